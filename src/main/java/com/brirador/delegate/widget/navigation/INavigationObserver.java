/*
 * Both callbacks take no arguments; the implementer reads the current state back from the adapter.
 */
package com.brirador.delegate.widget.navigation;

/**
 * 导航适配器的观察者：数据变化时重建视图，选中项变化时刷新视图
 */
public interface INavigationObserver {
    void notifyData();

    void notifyView();
}
