// Stand-in for com.lidroid.xutils.http.ResponseStream (xUtils 2, not served): the body of a synchronous
// answer, read as a stream or at once as text.
package com.lidroid.xutils.http;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class ResponseStream extends InputStream {

    private final ResponseBody body;
    private final InputStream in;

    public ResponseStream(ResponseBody body) {
        this.body = body;
        this.in = body.byteStream();
    }

    public String readString() throws IOException {
        try {
            return body.string();
        } finally {
            body.close();
        }
    }

    @Override
    public int read() throws IOException {
        return in.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return in.read(b, off, len);
    }

    @Override
    public void close() throws IOException {
        body.close();
    }
}
