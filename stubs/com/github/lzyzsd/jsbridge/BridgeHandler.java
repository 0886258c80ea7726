// Stand-in for com.github.lzyzsd.jsbridge.BridgeHandler (JsBridge 1.0.4, not served): a native handler the
// page calls by name.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
