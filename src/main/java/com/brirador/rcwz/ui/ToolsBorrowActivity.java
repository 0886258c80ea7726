/*
 * Reuses the simple list layout but only sets the title. initData loads nothing, so nothing fills
 * the list.
 */
package com.brirador.rcwz.ui;

import com.brirador.rcwz.R;
import com.brirador.rcwz.base.BaseActivity;
import com.brirador.rcwz.widget.CommonTitleView;

/**
 * 工器具借用（首页菜单打开；代码中没有该页面内容的线索，只显示标题）
 */
public class ToolsBorrowActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.wz_activity_simple_list;
    }

    @Override
    protected void initView() {
        CommonTitleView titleView = findViewById(R.id.title_view);
        titleView.setTitle("工器具借用").setTitleColor(R.color.wz_color_66645D).setTitleSize(15);
    }

    @Override
    protected void initData() {
    }
}
