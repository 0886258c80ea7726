/*
 * Declares the learning-module calls as Retrofit endpoints. Each one returns an RxJava Observable
 * that carries an HttpResult wrapper around the parsed payload. Every method posts a caller-built
 * RequestBody to the same relative path and tags it with the same serviceType header. The body is
 * therefore the only per-call input, and the annotations alone never tell two calls apart. With
 * Retrofit's RxJava 2 adapter, the request is sent only when the Observable is subscribed.
 */
package com.brirador.delegate.api;

import com.brirador.core.http.result.HttpResult;
import com.brirador.delegate.bean.learn.LearnCourseBean;
import com.brirador.delegate.bean.learn.LearnCourseDetailBean;
import com.brirador.delegate.bean.learn.LearnCourseTypeBean;
import com.brirador.delegate.bean.learn.LearnExamBean;
import com.brirador.delegate.bean.learn.LearnNoteBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ApiLearnService {
    /**
     * Relative POST path that every method here shares. Retrofit resolves it against the base URL,
     * so no method has a route of its own.
     */
    String API_CODE = "apiCode";
    /**
     * Written in Retrofit's name:value header form, so each request gets a header named
     * serviceType with the value netApiCode.
     */
    String SERVICE_TYPE = "serviceType:netApiCode";

    @Headers(ApiLearnService.SERVICE_TYPE)
    @POST(ApiLearnService.API_CODE)
    Observable<HttpResult<List<LearnCourseBean>>> loadLearnCourseList(@Body RequestBody body);

    @Headers(ApiLearnService.SERVICE_TYPE)
    @POST(ApiLearnService.API_CODE)
    Observable<HttpResult<List<LearnCourseBean>>> loadLearnCourseInfo(@Body RequestBody body);

    @Headers(ApiLearnService.SERVICE_TYPE)
    @POST(ApiLearnService.API_CODE)
    Observable<HttpResult<List<LearnCourseTypeBean>>> loadLearnCourseType(@Body RequestBody body);

    @Headers(ApiLearnService.SERVICE_TYPE)
    @POST(ApiLearnService.API_CODE)
    Observable<HttpResult<List<LearnExamBean>>> loadLearnMineExam(@Body RequestBody body);

    /**
     * Starting an exam yields a list of LearnExamBean, which is the same element type the exam and
     * score queries return.
     */
    @Headers(ApiLearnService.SERVICE_TYPE)
    @POST(ApiLearnService.API_CODE)
    Observable<HttpResult<List<LearnExamBean>>> startLearnExam(@Body RequestBody body);

    @Headers(ApiLearnService.SERVICE_TYPE)
    @POST(ApiLearnService.API_CODE)
    Observable<HttpResult<List<LearnCourseDetailBean>>> startLearnCourse(@Body RequestBody body);

    /**
     * The calls from here down to learnCourseApply declare an Object payload, as saveLearnNote
     * does, so no bean mapping is set for their results.
     */
    @Headers(ApiLearnService.SERVICE_TYPE)
    @POST(ApiLearnService.API_CODE)
    Observable<HttpResult<Object>> finishStudy(@Body RequestBody body);

    @Headers(ApiLearnService.SERVICE_TYPE)
    @POST(ApiLearnService.API_CODE)
    Observable<HttpResult<Object>> stopLearnCourse(@Body RequestBody body);

    @Headers(ApiLearnService.SERVICE_TYPE)
    @POST(ApiLearnService.API_CODE)
    Observable<HttpResult<Object>> submitLearnExamResult(@Body RequestBody body);

    @Headers(ApiLearnService.SERVICE_TYPE)
    @POST(ApiLearnService.API_CODE)
    Observable<HttpResult<Object>> finishLearnExam(@Body RequestBody body);

    @Headers(ApiLearnService.SERVICE_TYPE)
    @POST(ApiLearnService.API_CODE)
    Observable<HttpResult<Object>> learnCourseApply(@Body RequestBody body);

    @Headers(ApiLearnService.SERVICE_TYPE)
    @POST(ApiLearnService.API_CODE)
    Observable<HttpResult<List<LearnExamBean>>> loadLearnMineScore(@Body RequestBody body);

    @Headers(ApiLearnService.SERVICE_TYPE)
    @POST(ApiLearnService.API_CODE)
    Observable<HttpResult<List<LearnExamBean>>> loadScoreDetail(@Body RequestBody body);

    @Headers(ApiLearnService.SERVICE_TYPE)
    @POST(ApiLearnService.API_CODE)
    Observable<HttpResult<List<LearnNoteBean>>> loadLearnNote(@Body RequestBody body);

    @Headers(ApiLearnService.SERVICE_TYPE)
    @POST(ApiLearnService.API_CODE)
    Observable<HttpResult<Object>> saveLearnNote(@Body RequestBody body);

}
