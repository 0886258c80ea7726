// Stand-in for com.github.lzyzsd.jsbridge.CallBackFunction (JsBridge 1.0.4, not served): sends a handler's
// answer back to the page's callback.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
