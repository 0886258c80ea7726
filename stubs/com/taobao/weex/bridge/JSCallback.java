// Stand-in for com.taobao.weex.bridge.JSCallback (Weex SDK, not served): the callback a Weex page passes to
// a native module; invoke sends the result back to the page.
package com.taobao.weex.bridge;

public interface JSCallback {

    void invoke(Object data);
}
