/*
 * Sets the layout and attaches the fragment that does all the editing of custom work menus.
 */
package com.brirador.wygljava.activity.userInfo;

import android.os.Bundle;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.fragment.NewUI201801.SaveCustomWorkMenusFragment;

/**
 * 编辑工作台常用应用：承载 SaveCustomWorkMenusFragment
 */
public class SaveCustomWorkMenusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_save_custom_work_menus);
        // Adds the fragment only on first creation. After a restore the fragment manager brings
        // the old one back, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frl_save_custom_work_menus, new SaveCustomWorkMenusFragment())
                    .commit();
        }
    }
}
