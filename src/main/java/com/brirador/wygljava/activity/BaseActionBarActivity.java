package com.brirador.wygljava.activity;

/**
 * 带 ActionBar（AppCompat）界面的基类：请求回调、提示框与 BaseActivity 相同
 */
public class BaseActionBarActivity extends BaseActivity {
}
