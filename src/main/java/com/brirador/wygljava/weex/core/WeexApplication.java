package com.brirador.wygljava.weex.core;

import android.app.Application;

/**
 * GlobalApplication 的父类：Weex 页面由 Weex 类在应用内网页中打开，不需要页面引擎的初始化
 */
public class WeexApplication extends Application {
}
