// Stand-in for com.lidroid.xutils.http.HttpHandler (xUtils 2, not served): a running request that can be
// cancelled; a cancelled request reports nothing more to its callback.
package com.lidroid.xutils.http;

import okhttp3.Call;

public class HttpHandler<T> {

    private volatile Call call;
    private volatile boolean cancelled;

    /** Called by HttpUtils once the request is under way. */
    public void attach(Call call) {
        this.call = call;
        if (cancelled) call.cancel();
    }

    public void cancel() {
        cancelled = true;
        if (call != null) call.cancel();
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
