/*
 * Implementers are notified with no arguments and must read the adapter again themselves.
 */
package com.brirador.delegate.widget.indicator;

/**
 * IndicatorAdapter 数据变化的观察者
 */
public interface IndicatorObserver {
    void notifyDataChanged();
}
