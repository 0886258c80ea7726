/*
 * Builds JSON request bodies for the learning and exam endpoints, hands each body to a
 * Retrofit-generated service, and returns that service's Observable unchanged. One lazily created
 * instance holds the service proxy. Each public method fills a fresh map with an NWCode operation
 * string and its arguments, serializes the map with Gson through getBody, and calls the service
 * method of the same name. Numeric ids and counters are concatenated into strings before they go
 * in the map, so they reach the server as JSON strings, not numbers.
 */
package com.brirador.delegate.http;

import com.google.gson.Gson;
import com.brirador.core.http.RetrofitHelper;
import com.brirador.core.http.result.HttpResult;
import com.brirador.delegate.api.ApiLearnService;
import com.brirador.delegate.bean.learn.LearnCourseBean;
import com.brirador.delegate.bean.learn.LearnCourseDetailBean;
import com.brirador.delegate.bean.learn.LearnCourseTypeBean;
import com.brirador.delegate.bean.learn.LearnExamBean;
import com.brirador.delegate.bean.learn.LearnNoteBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ApiLearnRetrofit {

    /**
     * Declared volatile so that any thread that reads a non-null reference also sees the service
     * field the constructor wrote.
     */
    private static volatile ApiLearnRetrofit mInstance;//单例实例

    /**
     * Every request names its server operation under this key, and each method puts it into the
     * map first.
     */
    private static final String NWCode = "NWCode";
    private ApiLearnService mApiService;

    /**
     * Double-checked locking: the unlocked check avoids synchronizing once the instance exists,
     * and the second check inside the lock stops two threads that both saw null from each building
     * an instance.
     */
    public static ApiLearnRetrofit getInstance() {

        if (mInstance == null) {
            synchronized (ApiRetrofit.class) {
                if (mInstance == null) {
                    mInstance = new ApiLearnRetrofit();
                }
            }
        }

        return mInstance;
    }

    private ApiLearnRetrofit() {
        // The proxy is created once per instance from RetrofitHelper's shared Retrofit, and every
        // method below reuses it.
        mApiService = RetrofitHelper.getInstance().getRetrofit().create(ApiLearnService.class);
    }

    /**
     * A null map becomes an empty map, so the body is "{}". Gson writes each value by its runtime
     * type: strings become JSON strings and lists become arrays.
     */
    private RequestBody getBody(Map<String, Object> paramMap) {
        if (paramMap == null) {
            paramMap = new HashMap<>();
        }
        Gson gson = new Gson();
        String requestParams = gson.toJson(paramMap);
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestParams);
    }

    private RequestBody getBody(List paramList) {
        if (paramList == null) {
            paramList = new ArrayList();
        }
        Gson gson = new Gson();
        String requestParams = gson.toJson(paramList);
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestParams);

    }

    /**
     * 获取课程类型
     */
    public Observable<HttpResult<List<LearnCourseTypeBean>>> loadLearnCourseType() {

        Map<String, Object> paramMap = new HashMap<>();
        // The body carries only the operation code, giving {"NWCode":"HR_getTrainClassAll"}.
        paramMap.put(NWCode, "HR_getTrainClassAll");


        return mApiService.loadLearnCourseType(getBody(paramMap));
    }

    /**
     * 获取学习课程列表
     */
    public Observable<HttpResult<List<LearnCourseBean>>> loadLearnCourseList(String courseTypeID, int learnType) {

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put(NWCode, "HR_trainManageService_getLessonStudyInfo");
        // Concatenation turns the id into text. For example "12" stays "12", but a null id becomes
        // the literal string "null" rather than being left out.
        paramMap.put("classID", "" + courseTypeID);
        // The int is sent as a string, so learnType 3 becomes "3".
        paramMap.put("status", "" + learnType);


        return mApiService.loadLearnCourseList(getBody(paramMap));
    }

    /**
     * 获取课程详情
     */
    public Observable<HttpResult<List<LearnCourseBean>>> loadLearnCourseInfo(String courseID) {

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put(NWCode, "HR_trainManageService_getLessonStudyDetail");
        // Here courseID is stored as is. If it is null, Gson's default settings drop the entry, so
        // the key is missing rather than holding "null".
        paramMap.put("LessonID", courseID);


        return mApiService.loadLearnCourseInfo(getBody(paramMap));
    }

    /**
     * 课程报名
     */
    public Observable<HttpResult<Object>> learnCourseApply(String courseID) {

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put(NWCode, "HR_trainManageService_lessonChoice");
        paramMap.put("LessonID", courseID);


        // The result is typed as Object, so callers can rely only on the HttpResult wrapper and
        // not on any typed payload.
        return mApiService.learnCourseApply(getBody(paramMap));
    }

    /**
     * 我的考试
     */
    public Observable<HttpResult<List<LearnExamBean>>> loadLearnMineExam() {

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put(NWCode, "HR_trainManageService_getMyExam");


        return mApiService.loadLearnMineExam(getBody(paramMap));
    }

    /**
     * 我的成绩
     */
    public Observable<HttpResult<List<LearnExamBean>>> loadLearnMineScore() {

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put(NWCode, "HR_trainManageService_getMyScore");


        return mApiService.loadLearnMineScore(getBody(paramMap));
    }

    /**
     * 开始考试
     */
    public Observable<HttpResult<List<LearnExamBean>>> startLearnExam(String examID, long userID) {

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put(NWCode, "HR_trainManageService_loadExam");
        // The exam id goes under UserTestPaperID, and finishLearnExam, submitLearnExamResult and
        // loadScoreDetail use the same key.
        paramMap.put("UserTestPaperID", examID);
        // The long user id is sent as a decimal string, so 1001L becomes "1001".
        paramMap.put("UserId", "" + userID);


        return mApiService.startLearnExam(getBody(paramMap));
    }

    /**
     * 完成考试
     */
    public Observable<HttpResult<Object>> finishLearnExam(String examID, long userID) {

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put(NWCode, "HR_trainManageService_finishExam");
        paramMap.put("UserTestPaperID", examID);
        paramMap.put("UserId", "" + userID);


        return mApiService.finishLearnExam(getBody(paramMap));
    }

    /**
     * 考试结果提交
     */
    public Observable<HttpResult<Object>> submitLearnExamResult(String examID, long userID, List<Map<String, Object>> answerList) {

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put(NWCode, "HR_trainManageService_answer");
        paramMap.put("UserTestPaperID", examID);
        paramMap.put("UserId", "" + userID);
        // The answer list is nested as a JSON array of objects, with each map's values written by
        // their runtime type, for example [{"k":"v"}].
        paramMap.put("AnswerList", answerList);

        return mApiService.submitLearnExamResult(getBody(paramMap));
    }

    /**
     * 查询笔记
     */
    public Observable<HttpResult<List<LearnNoteBean>>> loadLearnNote(String courseID, long userID) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put(NWCode, "HR_trainManageService_getRecord");
        paramMap.put("LessonID", courseID);
        paramMap.put("UserId", "" + userID);


        return mApiService.loadLearnNote(getBody(paramMap));
    }

    /**
     * 保存笔记
     */
    public Observable<HttpResult<Object>> saveLearnNote(String courseID, String title, String content, int status, long userID) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put(NWCode, "HR_trainManageService_saveRecord");
        paramMap.put("LessonID", courseID);
        paramMap.put("Title", title);
        paramMap.put("Content", content);
        paramMap.put("Status", "" + status);
        paramMap.put("UserId", "" + userID);


        return mApiService.saveLearnNote(getBody(paramMap));
    }

    /**
     * 考试结果明细
     */
    public Observable<HttpResult<List<LearnExamBean>>> loadScoreDetail(String examID, long userID) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put(NWCode, "HR_trainManageService_getDetailScore");
        paramMap.put("UserTestPaperID", examID);
        paramMap.put("UserId", "" + userID);


        return mApiService.loadScoreDetail(getBody(paramMap));
    }

    /**
     * 开始学习
     */
    public Observable<HttpResult<List<LearnCourseDetailBean>>> startLearnCourse(String classID, long userID) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put(NWCode, "HR_trainManageService_startStudy");
        // The classID argument is stored under the key CourseID, not classID.
        paramMap.put("CourseID", classID);
        paramMap.put("UserId", "" + userID);


        return mApiService.startLearnCourse(getBody(paramMap));
    }

    /**
     * 结束学习
     */
    public Observable<HttpResult<Object>> stopLearnCourse(String logID, String studyID, long second, String playTime, long userID) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put(NWCode, "HR_trainManageService_endStudy");
        paramMap.put("LogID", logID);
        paramMap.put("StudyID", studyID);
        // The seconds value is stringified, so 90 becomes "90". PlayTime is passed through in
        // whatever format the caller supplies.
        paramMap.put("Second", "" + second);
        paramMap.put("PlayTime", playTime);
        paramMap.put("UserId", "" + userID);


        return mApiService.stopLearnCourse(getBody(paramMap));
    }

    /**
     * 完成学习
     */
    public Observable<HttpResult<Object>> finishStudy(String lessonID, long userID) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put(NWCode, "HR_trainManageService_finishStudy");
        paramMap.put("LessonID", lessonID);
        paramMap.put("UserId", "" + userID);


        return mApiService.finishStudy(getBody(paramMap));
    }
}
