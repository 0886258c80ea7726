package com.brirador.wygljava.activity.v4;

import com.brirador.wygljava.activity.BaseActivity;

/**
 * support-v4 Fragment 界面的基类：请求回调、提示框与 BaseActivity 相同
 */
public class BaseV4Activity extends BaseActivity {
}
