package com.brirador.delegate.globle;

import com.baidu.location.BDLocation;

/**
 * 百度定位结果回调；定位失败时 errorMsg 非空
 */
public interface BDLocationCallback {
    void onLocationCallback(BDLocation location, String latitude, String longitude, String errorMsg);
}
