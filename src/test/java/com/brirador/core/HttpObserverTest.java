/*
 * Checks RxHelper's transformers with a recording HttpObserver: a Gson-parsed HttpResult is passed
 * through the transformer and the test waits until finish is recorded, then asserts which
 * callbacks ran, in what order and with what values. It covers success with and without data,
 * server error codes, a transport failure, a failing success handler, and paged replies.
 */
package com.brirador.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.core.http.observer.RxHelper;
import com.brirador.core.http.result.HttpResult;
import com.brirador.core.http.result.Pager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
public class HttpObserverTest {

    /**
     * Logs each callback in order; onSuccess also logs the thread it ran on.
     */
    static class Recorder<T> extends HttpObserver<T> {
        final List<String> events = new ArrayList<>();
        T data;
        String errorCode;
        Throwable error;

        @Override
        public void onSuccess(T t) {
            data = t;
            events.add("success:" + Thread.currentThread().getName());
        }

        @Override
        public void onFailure(String errorCode, Throwable e) {
            this.errorCode = errorCode;
            this.error = e;
            events.add("failure");
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }
    }

    /**
     * The TypeToken carries the full generic type, so Gson builds the nested data as the right
     * type.
     */
    private static <T> HttpResult<T> parse(String json, TypeToken<HttpResult<T>> type) {
        return new Gson().fromJson(json, type.getType());
    }

    private static void runUntil(Recorder<?> recorder) throws InterruptedException {
        // Polls up to 200 times at 10 ms, about two seconds, running queued main-looper work each
        // round; it returns without failing on timeout, leaving the assertions to catch it.
        for (int i = 0; i < 200 && !recorder.events.contains("finish"); i++) {
            TimeUnit.MILLISECONDS.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void successReplyReachesOnSuccessOnTheMainThread() throws Exception {
        // NWRespCode 0000 with a Record array is a successful reply.
        HttpResult<List<String>> result = parse("{\"NWRespCode\":\"0000\",\"Record\":[\"a\",\"b\"]}",
                new TypeToken<HttpResult<List<String>>>() {});
        Recorder<List<String>> recorder = new Recorder<>();
        Observable.just(result).compose(RxHelper.<List<String>>transformer()).subscribe(recorder);
        runUntil(recorder);

        assertEquals(2, recorder.data.size());
        // Success must be logged on the same thread as the test, the one whose looper
        // idleMainLooper drains.
        assertEquals("success:" + Thread.currentThread().getName(), recorder.events.get(0));
        assertEquals("finish", recorder.events.get(1));
    }

    @Test
    public void successWithoutDataGivesAnEmptyValueOfTheObserversType() throws Exception {
        HttpResult<List<String>> list = parse("{\"resultCode\":\"0\"}", new TypeToken<HttpResult<List<String>>>() {});
        // The trailing {} makes an anonymous subclass whose generic superclass keeps List<String>,
        // so an empty value of that type can be made when the reply has no data.
        Recorder<List<String>> listRecorder = new Recorder<List<String>>() {};
        Observable.just(list).compose(RxHelper.<List<String>>transformer()).subscribe(listRecorder);
        runUntil(listRecorder);
        assertTrue(listRecorder.data.isEmpty());

        HttpResult<StringBuilder> bean = parse("{\"resultCode\":\"0\"}", new TypeToken<HttpResult<StringBuilder>>() {});
        Recorder<StringBuilder> beanRecorder = new Recorder<StringBuilder>() {};
        Observable.just(bean).compose(RxHelper.<StringBuilder>transformer()).subscribe(beanRecorder);
        runUntil(beanRecorder);
        // A bean type gets a fresh empty instance, here an empty StringBuilder.
        assertEquals("", beanRecorder.data.toString());
    }

    @Test
    public void errorReplyAndFailedCallReachOnFailure() throws Exception {
        HttpResult<String> result = parse("{\"resultCode\":\"-999\",\"resultMsg\":\"登录失效\"}",
                new TypeToken<HttpResult<String>>() {});
        Recorder<String> recorder = new Recorder<>();
        Observable.just(result).compose(RxHelper.<String>transformer()).subscribe(recorder);
        runUntil(recorder);
        // The server's resultCode becomes errorCode and resultMsg becomes the exception message.
        assertEquals("-999", recorder.errorCode);
        assertEquals("登录失效", recorder.error.getMessage());
        assertEquals("[failure, finish]", recorder.events.toString());

        Recorder<String> timeout = new Recorder<>();
        Observable.<HttpResult<String>>error(new SocketTimeoutException())
                .compose(RxHelper.<String>transformer()).subscribe(timeout);
        runUntil(timeout);
        // A failed call with no reply still ends with failure then finish, and the exception gets
        // a non-empty message although the timeout had none.
        assertEquals("[failure, finish]", timeout.events.toString());
        assertTrue(timeout.error.getMessage().length() > 0);
    }

    @Test
    public void successHandlerThatFailsIsReportedAsAFailureNotCalledAgain() throws Exception {
        HttpResult<List<String>> result = parse("{\"NWRespCode\":\"0000\",\"Record\":[\"a\"]}",
                new TypeToken<HttpResult<List<String>>>() {});
        Recorder<List<String>> recorder = new Recorder<List<String>>() {
            @Override
            public void onSuccess(List<String> list) {
                super.onSuccess(list);
                if (!list.isEmpty()) throw new ClassCastException("not a bean");
            }
        };
        Observable.just(result).compose(RxHelper.<List<String>>transformer()).subscribe(recorder);
        runUntil(recorder);
        // Expected events are success, failure, finish: the exception thrown in onSuccess is
        // reported as a failure and onSuccess is not called again.
        assertEquals(3, recorder.events.size());
        assertEquals("failure", recorder.events.get(1));
        assertEquals(1, recorder.data.size());
    }

    @Test
    public void pagedReplyCarriesItsPageInfo() throws Exception {
        HttpResult<List<String>> result = parse("{\"NWRespCode\":\"0\",\"Record\":[\"x\"],"
                + "\"PAGE_INFO\":{\"pageNum\":2,\"pageSize\":10,\"totalCount\":11}}", new TypeToken<HttpResult<List<String>>>() {});
        Recorder<Pager<List<String>>> recorder = new Recorder<>();
        // transformerWithPage wraps the data and PAGE_INFO into a Pager; NWRespCode 0 also counts
        // as success.
        Observable.just(result).compose(RxHelper.<List<String>>transformerWithPage()).subscribe(recorder);
        runUntil(recorder);
        assertEquals(Integer.valueOf(11), recorder.data.pageInfo.totalCount);
        assertEquals("x", recorder.data.data.get(0));
    }
}
