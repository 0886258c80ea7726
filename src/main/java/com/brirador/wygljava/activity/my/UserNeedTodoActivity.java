/*
 * Shows one category of to-do items in a single NeedToDoFragment placed in the content frame. The
 * category comes from getRecordType, which subclasses can override, and it is written back into
 * the intent before the fragment is built.
 */
package com.brirador.wygljava.activity.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.helper.FragmentHelper;
import com.brirador.wygljava.fragment.NewUI201801.NeedToDoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的待办：一类待办（intent 的 currentRecordType / currentRecordName）的列表，由 NeedToDoFragment 显示
 */
public class UserNeedTodoActivity extends BaseActivity {

    /**
     * 打开时显示的待办类别；子类（邮件、提醒、收文）给出固定类别
     */
    protected int getRecordType() {
        // Falls back to category 0 when the intent carries no such extra.
        return getIntent().getIntExtra("currentRecordType", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_user_need_todo);
        // Writing the resolved value back means a subclass's fixed category replaces whatever the
        // caller passed under the same key.
        getIntent().putExtra("currentRecordType", getRecordType());
        List<Fragment> list = new ArrayList<>();
        list.add(new NeedToDoFragment());
        // The helper gets a one-element list and index 0, so the only fragment is the one shown.
        new FragmentHelper(this, (FrameLayout) findViewById(R.id.content), list, 0);
    }
}
