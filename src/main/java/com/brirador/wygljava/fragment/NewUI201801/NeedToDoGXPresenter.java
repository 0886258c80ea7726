/*
 * Loads several lists for the current user, four over HTTP and one from a local quality-plan
 * store, and delivers them together to the view as one HashMap keyed by string codes. loadData
 * chains five Observable.create stages with flatMap; each stage receives the same map, puts its
 * own list under its key and emits the map from its success or failure callback to start the next
 * stage. An HTTP failure only logs and passes the map on, so the view still gets a map, just
 * without that stage's key. The subscriber closes the loading state and calls onLoadDataSuccess,
 * while a Throwable raised in the chain closes loading and calls onLoadDataFailure. Three HTTP
 * stages turn records into NeedToDoE items carrying a running count per day.
 */
package com.brirador.wygljava.fragment.NewUI201801;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.wygljava.agent.data.bean.matter.BMatterTimer;
import com.brirador.wygljava.agent.data.bean.quality.B_QualityPlan_Sql;
import com.brirador.wygljava.agent.data.bean.qualityRecord.B_QualityRecord;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.bean.task.HX_B_Task;
import com.brirador.wygljava.agent.data.entity.common.NeedToDoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.matter.OATimerE;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordE;
import com.brirador.wygljava.agent.data.entity.service.ServiceE;
import com.brirador.wygljava.agent.data.entity.task.HXTaskDetailE;
import com.brirador.wygljava.agent.data.entity.task.HXTaskListReqE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.mvpmodule.ui.CommonModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NeedToDoGXPresenter extends BasePresenter<NeedToDoGXContract.View, CommonModel> implements NeedToDoGXContract.Presenter {
    /**
     * Local quality-plan store, fetched on the first run of the last stage and kept for later
     * loadData calls.
     */
    private B_QualityPlan_Sql qPlanDB;
    /**
     * Request builder for the quality-record stage, created with the presenter and reused by every
     * loadData call.
     */
    private B_QualityRecord reqQualityRecord = new B_QualityRecord();

    @Override
    public void loadData() {
        // Requests run one after another; each stage adds its list to the shared map
        Observable.create((ObservableOnSubscribe<HashMap<String, List>>) emitter -> {
            // The one map passed through every stage; later stages receive this same instance and
            // add to it, so the final result holds each key that was filled.
            final HashMap<String, List> map = new HashMap<>();
            QualityRecordE recordE = new QualityRecordE();
            QualityRecordE.QualityRecordE_GetByUserID innerRecordE = recordE.new QualityRecordE_GetByUserID();
            innerRecordE.PageIndex = 0;
            innerRecordE.PageSize = 20;
            // Filters records by the logged-in user's id, asking for page index 0 with a page size
            // of 20.
            innerRecordE.CheckUserID = LocalStoreSingleton.getInstance().getUserId();
            innerRecordE.SubmitStatus = 0;
            innerRecordE.IsExpired = 0;
            innerRecordE.DepartmentID = null;
            final BaseRequestBean recordList = reqQualityRecord.getRecordList(innerRecordE);
            // Every stage asks the view for its Context when it runs, so the view has to stay
            // attached until the chain finishes.
            new HttpTask(getView().getFragmentContext(), new HttpTask.HttpTaskImplements() {
                @Override
                public void onHttpSuccess(BaseResponseData _Data, String _FunctionCode) {
                    List<QualityRecordE> records;
                    List _list = _Data.Record;
                    // A null or empty Record still yields an empty list, so key 6302 is present
                    // after any success.
                    if (_list == null || _list.isEmpty()) records = new ArrayList<>();
                    else records = JSON.parseArray(_list.toString(), QualityRecordE.class);
                    map.put("6302", records);
                    emitter.onNext(map);
                }

                @Override
                public void onHttpFailure(BaseResponseData _Data, String _FunctionCode) {
                    LogUtil.d("onHttpFailure" + _FunctionCode);
                    // On failure the map goes on without 6302 so the next stage still runs; the
                    // subscriber never sees this error.
                    emitter.onNext(map);
                }

                @Override
                public void onHttpFinish() {

                }
            }).doRequest(recordList);
        }).flatMap((Function<HashMap<String, List>, ObservableSource<HashMap<String, List>>>) map -> Observable.create((ObservableOnSubscribe<HashMap<String, List>>) emitter -> {
            BaseRequestBean<BMatterTimer> baseRequestBean = new BaseRequestBean<>();
            BMatterTimer task = new BMatterTimer();
            baseRequestBean.t = task;
            // Builds the timer request with an empty first argument, the shared Fetch_PageSize,
            // then 1 and 0, and stores both the builder and its payload in the request bean.
            baseRequestBean.Data = task.getTimer(
                    "", LocalStoreSingleton.Fetch_PageSize, 1, 0);

            new HttpTask(getView().getFragmentContext(), new HttpTask.HttpTaskImplements() {
                @Override
                public void onHttpSuccess(BaseResponseData _Data, String _FunctionCode) {
                    // Expects the first record to be an object holding "RecordList"; an empty or
                    // null Record gives an empty list.
                    JSONArray _list = _Data.Record == null || _Data.Record.isEmpty() ? null
                            : ((JSONObject) _Data.Record.get(0)).getJSONArray("RecordList");
                    List<NeedToDoE> result = new ArrayList<>();
                    NeedToDoE item, previous = null;
                    if (_list != null && !_list.isEmpty()) {
                        // Treats every array element as a JSONObject; any other element type would
                        // fail the cast.
                        for (JSONObject jsonObject : (List<JSONObject>) (List) _list) {
                            OATimerE timerE = JSON.parseObject(jsonObject.toJSONString(), OATimerE.class);
                            item = new NeedToDoE();
                            item.Content = timerE.Content;
                            item.DateTime = timerE.CreateDateTime;
                            item.Title = timerE.Title;
                            item.UserName = timerE.CreateUserName;
                            item.TypeName = "工作提醒";
                            // TodayNum counts consecutive items sharing a calendar date: dates D1,
                            // D1, D2, D1 give 1, 2, 1, 1, since only the item just before is
                            // compared.
                            item.TodayNum = 1;
                            item.URL = timerE.URL;
                            if (previous != null &&
                                    DataUtils.isSameDate(DataUtils.getDate(item.DateTime), DataUtils.getDate(previous.DateTime))) {
                                item.TodayNum = previous.TodayNum + 1;
                            }
                            // RecordType tells the stages' items apart: 2 here, 9 in the task
                            // stage and 11 in the service stage, while obj keeps the parsed source
                            // record.
                            item.RecordType = 2;
                            item.obj = timerE;
                            result.add(item);
                            previous = item;
                        }
                    }
                    // A missing or empty RecordList still puts an empty list under 2514.
                    map.put("2514", result);
                    emitter.onNext(map);
                }

                @Override
                public void onHttpFailure(BaseResponseData _Data, String _FunctionCode) {
                    LogUtil.d("onHttpFailure" + _FunctionCode);
                    emitter.onNext(map);
                }

                @Override
                public void onHttpFinish() {

                }
            }).doRequest(baseRequestBean);
        })).flatMap(map -> Observable.create((ObservableOnSubscribe<HashMap<String, List>>) emitter -> {
            // Task query for the current user and precinct; PageSize 999 takes up to that many
            // tasks in one page, and the other fields are constant filter values.
            HXTaskListReqE reqE = new HXTaskListReqE();
            reqE.UserID = LocalStoreSingleton.getInstance().getUserId();
            reqE.TaskStatus = 2;
            reqE.DateBefore = 0;
            reqE.PageIndex = 0;
            reqE.TaskState = 1;
            reqE.IsDelay = 2;
            reqE.OrderBy = 1;
            reqE.TaskTag = 0;
            reqE.PageSize = 999;
            reqE.TaskSource = 0;
            reqE.PrecinctID = LocalStoreSingleton.getInstance().getPrecinctID();

            final BaseRequestBean taskList = new HX_B_Task().getTaskList(reqE);
            new HttpTask(getView().getFragmentContext(), new HttpTask.HttpTaskImplements() {
                @Override
                public void onHttpSuccess(BaseResponseData _Data, String _FunctionCode) {
                    List _list = _Data.Record;
                    List<HXTaskDetailE> reqList;
                    if (_list == null || _list.isEmpty()) reqList = new ArrayList<>();
                    else reqList = JSON.parseArray(new JSONArray(_list).toJSONString(), HXTaskDetailE.class);

                    NeedToDoE item, previous = null;
                    List<NeedToDoE> result = new ArrayList<>();
                    for (HXTaskDetailE task : reqList) {
                        item = new NeedToDoE();
                        item.Content = task.TaskContent;
                        item.DateTime = task.CreateDate;
                        item.Title = task.TaskName;
                        item.TypeName = "待办任务";
                        item.UserName = task.CreateUserName;
                        // TaskTag 1 and 2 pick the first two labels; any other value, including 0,
                        // falls to the third.
                        item.StatusName = task.TaskTag == 1 ? "一般" :
                                task.TaskTag == 2 ? "重要" : "紧急";
                        item.TodayNum = 1;
                        // Same consecutive-date count as the timer stage, compared against the
                        // task just before.
                        if (previous != null &&
                                DataUtils.isSameDate(DataUtils.getDate(item.DateTime), DataUtils.getDate(previous.DateTime))) {
                            item.TodayNum = previous.TodayNum + 1;
                        }
                        item.RecordType = 9;
                        item.obj = task;
                        result.add(item);
                        previous = item;
                    }
                    // Put even when no tasks came back, so 6221 holds an empty list rather than
                    // being absent.
                    map.put("6221", result);
                    emitter.onNext(map);
                }

                @Override
                public void onHttpFailure(BaseResponseData _Data, String _FunctionCode) {
                    LogUtil.d("onHttpFailure" + _FunctionCode);
                    emitter.onNext(map);
                }

                @Override
                public void onHttpFinish() {

                }
            }).doRequest(taskList);
        })).flatMap(map -> Observable.create((ObservableOnSubscribe<HashMap<String, List>>) emitter -> {
            B_Service taskModel = new B_Service();
            ServiceE reqE = new ServiceE();
            ServiceE.GetServiceList req = reqE.new GetServiceList();
            req.PageSize = LocalStoreSingleton.Fetch_PageSize;
            req.QueryType = 0;
            req.PageIndex = 0;
            // FlowStyleID is sent as this fixed comma-separated string and HouseID as 0L;
            // PageIndex 0 with Fetch_PageSize sets the page.
            req.FlowStyleID = "w,8,j,k";
            req.HouseID = 0L;

            final BaseRequestBean serviceList = taskModel.getServiceList(req);
            new HttpTask(getView().getFragmentContext(), new HttpTask.HttpTaskImplements() {
                @Override
                public void onHttpSuccess(BaseResponseData _Data, String _FunctionCode) {
                    List _list = _Data.Record;
                    List<NeedToDoE> result = new ArrayList<NeedToDoE>();
                    ServiceE task;
                    NeedToDoE item, previous = null;
                    if (_list != null && !_list.isEmpty()) {
                        for (int i = 0, size = _list.size(); i < size; i++) {
                            // Each Record element must be a JSONObject; it is re-serialized and
                            // parsed into a ServiceE.
                            JSONObject object = (JSONObject) _list.get(i);
                            task = JSON.parseObject(object.toJSONString(), ServiceE.class);
                            item = new NeedToDoE();
                            item.Content = task.Content;
                            item.DateTime = task.CreateDate;
                            // The service's ServicesID serves as the item title and the customer
                            // name as the user name.
                            item.Title = task.ServicesID;
                            item.TypeName = "待办工单";
                            item.UserName = task.CustomerName;
                            item.TodayNum = 1;
                            if (previous != null &&
                                    DataUtils.isSameDate(DataUtils.getDate(item.DateTime), DataUtils.getDate(previous.DateTime))) {
                                item.TodayNum = previous.TodayNum + 1;
                            }
                            item.RecordType = 11;
                            item.obj = task;
                            result.add(item);
                            previous = item;
                        }
                    }
                    // An empty or null Record still stores an empty list under 2519.
                    map.put("2519", result);
                    emitter.onNext(map);
                }

                @Override
                public void onHttpFailure(BaseResponseData _Data, String _FunctionCode) {
                    LogUtil.d("onHttpFailure" + _FunctionCode);
                    emitter.onNext(map);
                }

                @Override
                public void onHttpFinish() {

                }
            }).doRequest(serviceList);
        })).flatMap(new Function<HashMap<String, List>, ObservableSource<HashMap<String, List>>>() {
            @Override
            public ObservableSource<HashMap<String, List>> apply(@NotNull HashMap<String, List> map) throws Exception {
                // Reads local data synchronously inside subscribe, so an exception thrown here
                // reaches the error consumer through Observable.create.
                return Observable.create(new ObservableOnSubscribe<HashMap<String, List>>() {
                    @Override
                    public void subscribe(@NotNull ObservableEmitter<HashMap<String, List>> emitter) throws Exception {
                        // Fetches the plan store on first use only; later loadData calls reuse it
                        // without asking the view for a Context.
                        if (qPlanDB == null)
                            qPlanDB = B_QualityPlan_Sql.getInstance(getView().getFragmentContext());
                        ReturnCodeE returnCodeE = new ReturnCodeE();
                        List<QualityPlanE> plans = qPlanDB.getPlan(returnCodeE, 0, 0);
                        // A null result becomes an empty list so 6101 is present whenever this
                        // stage emits.
                        if (plans == null) plans = new ArrayList<>();
                        map.put("6101", plans);
                        emitter.onNext(map);
                    }
                });
            }
        }).subscribe(new Consumer<HashMap<String, List>>() {
            @Override
            public void accept(HashMap<String, List> map) throws Exception {
                // Receives the map after all five stages have emitted; some keys may be missing
                // where an HTTP stage failed.
                getView().closeLoading();
                getView().onLoadDataSuccess(map);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                // Only Throwables raised in the chain arrive here, since HTTP failures were
                // absorbed by their stages; getMessage may be null.
                LogUtil.d("---->" + e.getMessage());
                getView().closeLoading();
                getView().onLoadDataFailure(e.getMessage());
            }
        });

    }
}
