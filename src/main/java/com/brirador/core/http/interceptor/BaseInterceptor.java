/*
 * Gives interceptor subclasses helpers that turn a request body or a response body into UTF-8
 * text. The request is written into a fresh buffer, and a failed write gives "". The response is
 * fully buffered and a copy of that buffer is read, so the body stays readable further down the
 * chain.
 */
package com.brirador.core.http.interceptor;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * 拦截器基类：读出请求体和响应体的文本（不消费响应体）
 */
public abstract class BaseInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    protected String getRequestDetail(Request request) {
        RequestBody body = request.body();
        if (body == null) {
            return "";
        }
        try {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            return buffer.readString(UTF8);
        } catch (IOException e) {
            return "";
        }
    }

    protected String getResponseDetail(Response response) throws IOException {
        ResponseBody body = response.body();
        if (body == null) {
            return "";
        }
        BufferedSource source = body.source();
        // Asking for Long.MAX_VALUE bytes loads the whole body into the source's buffer; reading a
        // clone leaves that buffer untouched.
        source.request(Long.MAX_VALUE);
        return source.buffer().clone().readString(UTF8);
    }
}
