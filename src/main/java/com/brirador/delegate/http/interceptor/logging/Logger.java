package com.brirador.delegate.http.interceptor.logging;

import okhttp3.internal.platform.Platform;

/** Log specifically for okhttp. */
public interface Logger {

    /**
     * The tag is ignored here; only the level and message reach the platform log.
     */
    Logger DEFAULT = (level, tag, msg) -> Platform.get().log(level, msg, null);

    /** Logs a line of a warning message. */
    void log(int level, String tag, String msg);
}
