/*
 * Shows the attendance settings page by inflating a fixed layout; it holds no state or logic of
 * its own.
 */
package com.brirador.wygljava.fragment.signIn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirador.wygljava.R;
import com.brirador.wygljava.fragment.BaseFragment;

/**
 * 考勤设置页（底栏“设置”）
 */
public class SignSettingFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_sign_setting, container, false);
    }
}
