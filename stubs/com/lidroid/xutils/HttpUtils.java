// Stand-in for com.lidroid.xutils.HttpUtils (xUtils 2, not served): sends requests through OkHttp 3.
// send() and download() run in the background and report to their RequestCallBack on the main thread;
// sendSync() blocks and returns the body. An answer with a status of 300 or more is a failure.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class HttpUtils {

    private static final int DEFAULT_TIMEOUT = 15 * 1000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final OkHttpClient client;

    public HttpUtils() {
        this(DEFAULT_TIMEOUT);
    }

    public HttpUtils(int connTimeout) {
        client = new OkHttpClient.Builder()
                .connectTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                    final RequestCallBack<String> callBack) {
        return enqueue(method, url, params, callBack, new BodyReader<String>() {
            @Override
            public String read(ResponseBody body, HttpHandler<String> handler) throws IOException {
                return body.string();
            }
        });
    }

    public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
        try {
            Response response = client.newCall(buildRequest(method, url, params, null, null)).execute();
            if (response.code() >= 300) {
                response.close();
                throw new HttpException(response.code(), response.message());
            }
            return new ResponseStream(response.body());
        } catch (IOException | IllegalArgumentException e) {
            throw new HttpException(e);
        }
    }

    public HttpHandler<File> download(String url, final String target, final RequestCallBack<File> callback) {
        return enqueue(HttpRequest.HttpMethod.GET, url, null, callback, new BodyReader<File>() {
            @Override
            public File read(ResponseBody body, HttpHandler<File> handler) throws IOException {
                File file = new File(target);
                if (file.getParentFile() != null) file.getParentFile().mkdirs();
                long total = body.contentLength();
                long current = 0;
                int percent = -2;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) != -1 && !handler.isCancelled()) {
                        out.write(buffer, 0, n);
                        current += n;
                        percent = progress(callback, handler, total, current, false, percent);
                    }
                }
                return file;
            }
        });
    }

    private interface BodyReader<T> {
        T read(ResponseBody body, HttpHandler<T> handler) throws IOException;
    }

    private <T> HttpHandler<T> enqueue(HttpRequest.HttpMethod method, String url, RequestParams params,
                                       final RequestCallBack<T> callBack, final BodyReader<T> reader) {
        final HttpHandler<T> handler = new HttpHandler<>();
        final Request request;
        try {
            request = buildRequest(method, url, params, callBack, handler);
        } catch (IllegalArgumentException e) {
            final HttpException error = new HttpException(e);
            deliver(handler, callBack, new Runnable() {
                @Override
                public void run() {
                    callBack.onFailure(error, error.getMessage());
                }
            });
            return handler;
        }
        deliver(handler, callBack, new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        Call call = client.newCall(request);
        handler.attach(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                final HttpException error = new HttpException(e);
                deliver(handler, callBack, new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(error, e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (response.code() >= 300) {
                        final HttpException error = new HttpException(response.code(), response.message());
                        deliver(handler, callBack, new Runnable() {
                            @Override
                            public void run() {
                                callBack.onFailure(error, error.getMessage());
                            }
                        });
                        return;
                    }
                    final ResponseInfo<T> info = new ResponseInfo<>(reader.read(body, handler), response.code());
                    deliver(handler, callBack, new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
        return handler;
    }

    private static <T> void deliver(final HttpHandler<T> handler, final RequestCallBack<T> callBack, final Runnable action) {
        if (callBack == null) return;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isCancelled()) action.run();
            }
        });
    }

    /** Reports progress when the percentage has changed since lastPercent (every chunk if the size is unknown). */
    private static <T> int progress(final RequestCallBack<T> callBack, HttpHandler<T> handler, final long total,
                                    final long current, final boolean uploading, int lastPercent) {
        // The library paces onLoading in time, by the callback's rate, which is a second by
        // default. This stub paces it by whole-percent steps instead.
        int percent = total > 0 ? (int) (current * 100 / total) : -1;
        if (percent == lastPercent && current < total) return lastPercent;
        deliver(handler, callBack, new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, uploading);
            }
        });
        return percent;
    }

    private static <T> Request buildRequest(HttpRequest.HttpMethod method, String url, RequestParams params,
                                            RequestCallBack<T> callBack, HttpHandler<T> handler) {
        Request.Builder builder = new Request.Builder().url(url);
        RequestBody body = null;
        if (params != null) {
            params.addHeadersTo(builder);
            body = params.toRequestBody();
        }
        if (body != null && callBack != null) body = new ProgressBody<>(body, callBack, handler);
        if (method == HttpRequest.HttpMethod.GET) {
            builder.get();
        } else {
            builder.method(method.name(), body != null ? body : RequestBody.create(null, new byte[0]));
        }
        return builder.build();
    }

    /** Reports upload progress of a request body. */
    private static class ProgressBody<T> extends RequestBody {
        private final RequestBody delegate;
        private final RequestCallBack<T> callBack;
        private final HttpHandler<T> handler;

        ProgressBody(RequestBody delegate, RequestCallBack<T> callBack, HttpHandler<T> handler) {
            this.delegate = delegate;
            this.callBack = callBack;
            this.handler = handler;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;
                int percent = -2;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    percent = progress(callBack, handler, total, written, true, percent);
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
