/*
 * Wraps an OkHttp ResponseBody so that reading it reports download progress. Content type and
 * length pass through unchanged. source() returns a buffered source that adds each chunk's byte
 * count to the shared DownloadInfo and emits that same DownloadInfo object after every read.
 */
package com.brirador.delegate.http.download;

import java.io.IOException;

import io.reactivex.ObservableEmitter;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 读取响应体时累计已下载长度，每读一段向观察者发送一次进度
 */
public class WrapperResponseBody extends ResponseBody {
    private final ResponseBody mResponseBody;
    private final ObservableEmitter<DownloadInfo> mEmitter;
    private final DownloadInfo mDownloadInfo;
    private BufferedSource mBufferedSource;

    public WrapperResponseBody(ResponseBody responseBody, ObservableEmitter<DownloadInfo> emitter, DownloadInfo downloadInfo) {
        mResponseBody = responseBody;
        mEmitter = emitter;
        mDownloadInfo = downloadInfo;
    }

    @Override
    public MediaType contentType() {
        return mResponseBody.contentType();
    }

    @Override
    public long contentLength() {
        return mResponseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The wrapping source is created once and cached, so repeated source() calls share one
        // running byte count instead of starting a new one.
        if (mBufferedSource == null) {
            mBufferedSource = Okio.buffer(new ForwardingSource(mResponseBody.source()) {
                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // A read of -1 marks the end of the stream: progress is left as it is, done is
                    // set, and one final emission follows.
                    if (read == -1) {
                        mDownloadInfo.setDone(true);
                    } else {
                        mDownloadInfo.setProgress(mDownloadInfo.getProgress() + read);
                    }
                    mEmitter.onNext(mDownloadInfo);
                    return read;
                }
            });
        }
        return mBufferedSource;
    }
}
