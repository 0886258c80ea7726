package com.brirador.core.mvp;

/**
 * MVP 的 Model 层标记接口
 */
public interface IMvpModel {
}
