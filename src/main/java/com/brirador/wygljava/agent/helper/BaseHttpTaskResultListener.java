/*
 * Single-method callback; implementers reload their own data when it is invoked.
 */
package com.brirador.wygljava.agent.helper;

/**
 * 项目切换成功（9907）后通知各页面重新加载
 */
public interface BaseHttpTaskResultListener {
    void titleChangeDoRefresh();
}
