// Stand-in for com.lidroid.xutils.http.RequestParams (xUtils 2, not served): headers and a body - either a
// whole entity or form fields (sent as multipart when a field is a file).
package com.lidroid.xutils.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Builds OkHttp headers and bodies, where xUtils 2 builds Apache HttpClient entities. A set entity
 * is sent as it is and wins over any form fields. Fields alone go URL-encoded. A single file among
 * them makes the whole body multipart, with each file typed application/octet-stream.
 */
public class RequestParams {

    private final List<String[]> headers = new ArrayList<>();
    private final List<Object[]> bodyParams = new ArrayList<>();
    private HttpEntity bodyEntity;
    private String contentType;

    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Object[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new Object[]{name, file});
    }

    public void addHeadersTo(Request.Builder builder) {
        for (String[] header : headers) builder.addHeader(header[0], header[1]);
    }

    /** The request body, or null when there is none. */
    public RequestBody toRequestBody() {
        if (bodyEntity != null) {
            final HttpEntity entity = bodyEntity;
            Header entityType = entity.getContentType();
            String type = contentType != null ? contentType : entityType != null ? entityType.getValue() : null;
            final MediaType mediaType = type == null ? null : MediaType.parse(type);
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return mediaType;
                }

                @Override
                public long contentLength() {
                    return entity.getContentLength();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    entity.writeTo(sink.outputStream());
                }
            };
        }
        if (bodyParams.isEmpty()) return null;
        boolean hasFile = false;
        for (Object[] param : bodyParams) hasFile |= param[1] instanceof File;
        if (!hasFile) {
            FormBody.Builder form = new FormBody.Builder();
            for (Object[] param : bodyParams) form.add((String) param[0], String.valueOf(param[1]));
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Object[] param : bodyParams) {
            if (param[1] instanceof File) {
                File file = (File) param[1];
                multipart.addFormDataPart((String) param[0], file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            } else {
                multipart.addFormDataPart((String) param[0], String.valueOf(param[1]));
            }
        }
        return multipart.build();
    }
}
