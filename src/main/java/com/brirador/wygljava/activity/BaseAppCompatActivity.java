package com.brirador.wygljava.activity;

/**
 * 启动页等 AppCompat 界面的基类：请求回调、提示框与 BaseActivity 相同
 */
public class BaseAppCompatActivity extends BaseActivity {
}
