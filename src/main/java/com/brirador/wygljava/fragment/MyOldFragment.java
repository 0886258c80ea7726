/*
 * Builds the same view as MyFragment, then changes the settings entry's click action to open
 * SettingOldActivity.
 */
package com.brirador.wygljava.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.my.SettingOldActivity;

/**
 * 我（旧界面）：与 MyFragment 相同，设置进入旧界面的设置（SettingOldActivity）
 */
public class MyOldFragment extends MyFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		// Set after super.onCreateView so it replaces the parent's listener on the settings row; a
		// view holds one click listener.
		rootView.findViewById(R.id.user_my_menu_setting).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SettingOldActivity.class);
				startActivity(intent);
			}
		});
		return rootView;
	}
}
