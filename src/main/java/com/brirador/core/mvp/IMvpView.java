package com.brirador.core.mvp;

/**
 * MVP 的 View 层标记接口
 */
public interface IMvpView {
}
