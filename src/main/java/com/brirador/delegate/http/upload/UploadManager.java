/*
 * Uploads local files as multipart POSTs through one lazily created singleton OkHttp client.
 * Builder-style setters store one-shot options, which takeTask snapshots and resets at the start
 * of each upload, so they apply only to the next call. Paths are grouped into requests, and each
 * request is posted in turn on an RxJava io thread through post. post compresses images, reports
 * write progress on the main thread and turns the server reply into result items. These items are
 * converted to the observer's type argument and delivered on the main thread.
 */
package com.brirador.delegate.http.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brirador.core.http.result.HttpResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 文件上传（multipart）。setFormMulti/setFormName/rawImage/checkFileExist 只对紧接着的一次 upload 有效。
 * 图片默认压缩（长边不超过1280，JPEG 80）后上传，rawImage 时上传原图。
 * 服务器返回 {resultCode, resultMsg, resultData}，resultData 为文件结果列表或单个结果
 */
public class UploadManager {
    private static final long TIME_OUT = 60L;
    private static final int IMAGE_MAX_SIZE = 1280;
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile UploadManager mInstance;

    private final OkHttpClient mClient;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the calls in flight. post adds each call before executing it and removes it in
     * finally, so clearQueue only sees requests that are still running.
     */
    private final List<Call> mCalls = Collections.synchronizedList(new ArrayList<Call>());

    /**
     * These are one-shot options: takeTask copies them into an UploadTask and then restores these
     * defaults.
     */
    private boolean mFormMulti;
    private String mFormName = "files";
    private boolean mRawImage;
    private boolean mCheckFileExist;

    private UploadManager() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .build();
    }

    public static UploadManager getInstance() {
        if (mInstance == null) {
            synchronized (UploadManager.class) {
                if (mInstance == null) {
                    mInstance = new UploadManager();
                }
            }
        }
        return mInstance;
    }

    /** true：所有文件放在一个请求中上传；false（默认）：每个文件一个请求 */
    public UploadManager setFormMulti(boolean formMulti) {
        mFormMulti = formMulti;
        return this;
    }

    /** 文件的表单字段名，默认 files */
    public UploadManager setFormName(String formName) {
        mFormName = formName;
        return this;
    }

    /** 上传原图，不压缩 */
    public UploadManager rawImage() {
        mRawImage = true;
        return this;
    }

    /** true：不存在的文件跳过不传 */
    public UploadManager checkFileExist(boolean checkFileExist) {
        mCheckFileExist = checkFileExist;
        return this;
    }

    /** 取消之前尚未完成的上传 */
    public UploadManager clearQueue() {
        // Iterating a synchronized list requires holding its lock. A cancelled call makes the
        // blocked execute in post throw, and that exception reaches the caller as an error
        // callback.
        synchronized (mCalls) {
            for (Call call : mCalls) {
                call.cancel();
            }
            mCalls.clear();
        }
        return this;
    }

    public <T> void upload(String url, String path, UploadObserver<T> observer) {
        upload(url, Collections.singletonList(path), observer);
    }

    public <T> void upload(String url, List<String> paths, UploadObserver<T> observer) {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            urls.add(url);
        }
        upload(urls, paths, observer);
    }

    /**
     * 第i个文件上传到第i个地址
     */
    public <T> void upload(List<String> urls, List<String> paths, final UploadObserver<T> observer) {
        // Options are taken on the caller's thread, before the work moves to the io scheduler.
        // urls must have at least as many entries as paths, because each index is read from both
        // lists.
        final UploadTask task = takeTask();
        final List<String> urlList = new ArrayList<>();
        final List<List<String>> fileGroups = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            // With checkFileExist set, missing files are skipped entirely. If every path is
            // skipped, no request is sent and onComplete delivers an empty result list.
            if (task.checkFileExist && !new File(paths.get(i)).exists()) continue;
            // With formMulti, a file joins the first group only when its URL equals that group's
            // URL; every other URL gets its own one-file request. Example: urls A,A,B,A send
            // [p0,p1,p3] to A in one request and [p2] to B in another.
            if (task.formMulti && !fileGroups.isEmpty() && urls.get(i).equals(urlList.get(0))) {
                fileGroups.get(0).add(paths.get(i));
            } else {
                urlList.add(urls.get(i));
                fileGroups.add(new ArrayList<>(Collections.singletonList(paths.get(i))));
            }
        }
        // Read from the observer's class, so T is known only when the observer is an anonymous or
        // named direct subclass such as new UploadObserver<Foo>() {...}. Otherwise it is null and
        // raw items pass through.
        final Type resultType = getResultType(observer);
        Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                // Requests run one after another. The first failure throws and ends the stream
                // with onError, so later groups are never sent and results already collected never
                // reach onSuccess.
                for (int i = 0; i < urlList.size(); i++) {
                    Object data = post(task, urlList.get(i), fileGroups.get(i), observer, i + 1, urlList.size());
                    // A JSON array reply yields one emitted result per element. Any other non-null
                    // reply yields exactly one result.
                    for (Object item : toItems(data)) {
                        emitter.onNext(parse(item, resultType));
                    }
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 单个文件上传，返回服务器的文件ID
     */
    public void upload(final String url, final String path, final OnResultListener listener) {
        final UploadTask task = takeTask();
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                Object data = post(task, url, Collections.singletonList(path), null, 1, 1);
                // The file ID comes from the first item, or from the whole reply if it has no
                // items. A JSONObject supplies its fileId field; anything else is parsed as an
                // integer. Example: the reply text "1#42" becomes "42" in post, which yields 42.
                Object item = toItems(data).isEmpty() ? data : toItems(data).get(0);
                emitter.onNext(item instanceof JSONObject ? ((JSONObject) item).getIntValue("fileId")
                        : Integer.parseInt(String.valueOf(item)));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(fileId -> listener.success(fileId), e -> listener.error(e.getMessage()));
    }

    // 取出本次上传的设置，并恢复默认
    private synchronized UploadTask takeTask() {
        // synchronized so that two concurrent uploads cannot read the same options, or interleave
        // with the reset.
        UploadTask task = new UploadTask(mFormMulti, mFormName, mRawImage, mCheckFileExist);
        mFormMulti = false;
        mFormName = "files";
        mRawImage = false;
        mCheckFileExist = false;
        return task;
    }

    private Object post(UploadTask task, String url, List<String> paths, final UploadObserver<?> observer,
                        final int index, final int total) throws IOException {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        List<File> tempFiles = new ArrayList<>();
        for (String path : paths) {
            File source = new File(path);
            File file = task.rawImage ? source : compressImage(source);
            // compressImage may return the source file itself. Only a newly created file is
            // recorded, so that it can be deleted after the request.
            if (file != source) {
                tempFiles.add(file);
            }
            // Every part uses the same field name and is sent as octet-stream under the uploaded
            // file's name. A compressed image therefore arrives under its temp name, upload_….jpg.
            builder.addFormDataPart(task.formName, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        RequestBody body = new ProgressRequestBody(builder.build(), observer, index, total);
        Call call = mClient.newCall(new Request.Builder().url(url).post(body).build());
        mCalls.add(call);
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("上传失败 " + response.code());
            }
            String text = response.body().string();
            // FileUpload.aspx answers plain "code#summary" text, "1#" + the file ID on success
            if (text.matches("-?\\d+#.*")) {
                // Example: "1#42" returns "42", while "0#bad file" throws with the message "bad
                // file".
                if (!text.startsWith("1#")) {
                    throw new IOException(text.substring(text.indexOf('#') + 1));
                }
                return text.substring(2);
            }
            // Any other reply is parsed as JSON. An object containing resultCode is unwrapped
            // through HttpResult, and its resultData becomes the result; any other JSON value is
            // returned as it is.
            Object json = JSON.parse(text);
            if (json instanceof JSONObject && ((JSONObject) json).containsKey("resultCode")) {
                HttpResult<Object> result = ((JSONObject) json).toJavaObject(HttpResult.class);
                if (!result.isSuccess()) {
                    throw new IOException(TextUtils.isEmpty(result.resultMsg) ? "上传失败 " + result.resultCode : result.resultMsg);
                }
                return result.resultData;
            }
            return json;
        } finally {
            // Runs on both success and failure, so temporary compressed files are deleted either
            // way and the call leaves the in-flight list.
            mCalls.remove(call);
            for (File temp : tempFiles) {
                temp.delete();
            }
        }
    }

    private static List<Object> toItems(Object data) {
        List<Object> items = new ArrayList<>();
        if (data instanceof JSONArray) {
            items.addAll((JSONArray) data);
        } else if (data != null) {
            items.add(data);
        }
        return items;
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(Object item, Type type) {
        // Items are returned unconverted when no concrete type is known, or when the item is not a
        // JSON object, such as the plain file ID string.
        if (type == null || type == Object.class || !(item instanceof JSONObject)) {
            return (T) item;
        }
        return ((JSONObject) item).toJavaObject(type);
    }

    private static Type getResultType(Object observer) {
        // Only the observer's direct superclass is examined. If that superclass is not
        // parameterized, the result is null and items are passed through unconverted.
        Type type = observer.getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        return null;
    }

    /**
     * 图片压缩到长边不超过 IMAGE_MAX_SIZE，非图片或无需压缩时返回原文件
     */
    private static File compressImage(File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions. For a file that is not an image these stay
        // at or below zero, which is under the limit, so the file is returned unchanged.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int maxSide = Math.max(options.outWidth, options.outHeight);
        if (maxSide <= IMAGE_MAX_SIZE) {
            return file;
        }
        options.inJustDecodeBounds = false;
        int sampleSize = 1;
        // Doubles the sample size until the rounded-up quotient fits. Example: 4000 px gives 2000
        // at a sample size of 2, still too large, and 1000 at 4, which stops the loop. The result
        // can therefore end up well under the limit.
        while ((maxSide + sampleSize - 1) / sampleSize > IMAGE_MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        // If the full decode fails, the original file is uploaded instead.
        if (bitmap == null) {
            return file;
        }
        File out = File.createTempFile("upload_", ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } finally {
            bitmap.recycle();
        }
        return out;
    }

    /**
     * Snapshot of the one-shot options for a single upload call, so that later setter calls cannot
     * change an upload that has already started.
     */
    private static class UploadTask {
        final boolean formMulti;
        final String formName;
        final boolean rawImage;
        final boolean checkFileExist;

        UploadTask(boolean formMulti, String formName, boolean rawImage, boolean checkFileExist) {
            this.formMulti = formMulti;
            this.formName = formName;
            this.rawImage = rawImage;
            this.checkFileExist = checkFileExist;
        }
    }

    /**
     * 写出请求体时在主线程回调进度
     */
    private class ProgressRequestBody extends RequestBody {
        private final RequestBody mBody;
        private final UploadObserver<?> mObserver;
        private final int mIndex;
        private final int mTotal;

        ProgressRequestBody(RequestBody body, UploadObserver<?> observer, int index, int total) {
            mBody = body;
            mObserver = observer;
            mIndex = index;
            mTotal = total;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return mBody.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // done is reported when the bytes written so far equal this content length.
            final long total = contentLength();
            BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    final long current = written;
                    if (mObserver != null) {
                        mHandler.post(() -> mObserver.onProgress(current, total, mIndex, mTotal, current == total));
                    }
                }
            });
            mBody.writeTo(progressSink);
            // Flushing the wrapping buffer pushes its remaining bytes through write, which
            // produces the final progress callback with done true.
            progressSink.flush();
        }
    }

    /**
     * 单个文件上传的结果
     */
    public interface OnResultListener {
        void success(int fileID);

        void error(String error);
    }
}
