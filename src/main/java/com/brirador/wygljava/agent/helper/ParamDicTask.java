/*
 * Fetches parameter dictionary lists from the server and delivers them to a listener on the thread
 * that built this object. A public-constructor instance runs each request off the main thread: the
 * V9 path uses a new thread and can show a loading HUD, and the V10 path uses ThreadPoolHelper.
 * For each request a fresh private-constructor instance builds the request map and carries
 * APICode. That map goes to HttpTask.doSyncRequest, which blocks. The response records are then
 * turned into typed beans and posted back through the Handler.
 */
package com.brirador.wygljava.agent.helper;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.common.ParamDicE;
import com.brirador.wygljava.agent.data.entity.common.ParamDicV10E;

import info.wangchen.simplehud.SimpleHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ParamDicTask extends BBase {
    public int Code;
    public String Summary;

    /**
     * Tag for logging the network error message when a request does not succeed.
     */
    private String TAG=ParamDicTask.class.getName();

    private Context context;
    private HttpTask httpTask;
    private Handler handler;

    BaseRequestBean request;

    /**
     * Used only to build per-request instances; context, httpTask and handler stay null here, so
     * such an instance cannot run getParamList itself.
     */
    private ParamDicTask(){
        request=new BaseRequestBean();
        request.t=this;
    };

    public ParamDicTask(Context context, HttpTask httpTask) {
        this.context = context;
        this.httpTask = httpTask;
        // new Handler() binds to the Looper of the constructing thread, so this must run on a
        // Looper thread, and every listener callback and HUD dismissal later runs there.
        handler=new Handler();
    }

    /******************************监听方法 Start******************************/
    public synchronized void getParamList(String paramTypeID,OnReceiveDataListener onReceiveDataListener){
        // Defaults to showing the loading HUD.
        getParamList(paramTypeID,onReceiveDataListener,true);
    }
    public synchronized void getParamList(String paramTypeID,OnReceiveDataListener onReceiveDataListener,boolean isShowLoadingMessage){
        // Defaults isApp to 0.
        getParamList(paramTypeID,0,onReceiveDataListener,isShowLoadingMessage);
    }
    /**
     * The lock covers only showing the HUD and starting the thread; the request runs outside it,
     * so concurrent calls can overlap.
     */
    public synchronized void getParamList(final String paramTypeID, final int isApp, final OnReceiveDataListener onReceiveDataListener, final boolean isShowLoadingMessage){
        if(isShowLoadingMessage) SimpleHUD.showLoadingMessage(context, "请求中,请稍候...", false, false);
        //在请求网络线程处理完业务逻辑，并返回处理结果到UI
        new Thread(new Runnable() {
            @Override
            public void run() {
                //数据请求
                BaseResponseData res=runRunnableGetParamDic(paramTypeID,isApp);
                // Posting back lets the listener and SimpleHUD.dismiss run on the Handler's thread
                // instead of the worker.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //数据处理
                        final List<ParamDicE> list=new ArrayList<>();
                        if(res!=null){
                            if(res.isSuccess()){
                                List<Object> objectList=res.Record;

                                if(objectList!=null&&!objectList.isEmpty()) {
                                    // Record holds untyped objects, so it goes through JSON text
                                    // and fastjson's parseArray to become ParamDicE beans.
                                    JSONArray jsonArray = new JSONArray(objectList);
                                    String jsonString = jsonArray.toJSONString();
                                    List<ParamDicE> headList = JSON.parseArray(jsonString, ParamDicE.class);

                                    if (headList != null && !headList.isEmpty()) {
                                        list.clear();
                                        list.addAll(headList);
                                    }
                                }
                            }else{
                                // Failure is only logged; the caller gets the same empty list as
                                // when no data exists.
                                Log.d(TAG,res.NWErrMsg);
                            }
                        }
                        //监听
                        onReceiveDataListener.onReceive(list);
                        // Dismissed after the callback, so the HUD stays up while the listener
                        // runs.
                        if(isShowLoadingMessage) SimpleHUD.dismiss();
                    }
                });
            }
        }).start();

    }

    /**
     * Same flow as getParamList, but it uses the shared pool, shows no HUD, calls a different API
     * and yields ParamDicV10E beans.
     */
    public void getV10ParamList(final String codes, final int organizationId, final OnReceiveDataV10Listener onReceiveDataListener){
        //在请求网络线程处理完业务逻辑，并返回处理结果到UI
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //数据请求
                BaseResponseData res=runRunnableGetV10ParamDic(codes,organizationId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //数据处理
                        final List<ParamDicV10E> list=new ArrayList<>();
                        if(res!=null){
                            if(res.isSuccess()){
                                List<Object> objectList=res.Record;

                                if(objectList!=null&&!objectList.isEmpty()) {
                                    JSONArray jsonArray = new JSONArray(objectList);
                                    String jsonString = jsonArray.toJSONString();
                                    List<ParamDicV10E> headList = JSON.parseArray(jsonString, ParamDicV10E.class);

                                    if (headList != null && !headList.isEmpty()) {
                                        list.clear();
                                        list.addAll(headList);
                                    }
                                }
                            }else{
                                Log.d(TAG,res.NWErrMsg);
                            }
                        }
                        //监听
                        onReceiveDataListener.onReceive(list);
                    }
                });
            }
        });

    }

    public interface OnReceiveDataListener{
        void onReceive(List<ParamDicE> list);
    }
    public interface OnReceiveDataV10Listener{
        void onReceive(List<ParamDicV10E> list);
    }
    /******************************监听方法 End******************************/



    /******************************请求网络数据 Start******************************/
    private BaseResponseData runRunnableGetParamDic(final String paramTypeID, final int isApp){
        BaseRequestBean requestBean=new BaseRequestBean();
        // A fresh instance per request means APICode is set on its own object, never on this one
        // shared across calls.
        ParamDicTask paramDicTask=new ParamDicTask();
        requestBean.t=paramDicTask;
        requestBean.Data=paramDicTask.getParamType(paramTypeID,isApp);
        // Blocks until the response arrives; the posted runnable handles a null result.
        return httpTask.doSyncRequest(requestBean);
    }
    private BaseResponseData runRunnableGetV10ParamDic(final String codes, final int organizationId){
        BaseRequestBean requestBean=new BaseRequestBean();
        ParamDicTask paramDicTask=new ParamDicTask();
        requestBean.t=paramDicTask;
        requestBean.Data=paramDicTask.getV10ParamType(codes,organizationId);
        return httpTask.doSyncRequest(requestBean);
    }
    /******************************请求网络数据 End******************************/



    /******************************设置不同的API入参 Start******************************/
    private HashMap<String,String> getParamType(String paramTypeID,int isApp){
        // APICode is set on the per-request instance; IsApp is sent as text, e.g. 0 becomes "0".
        APICode= "9904";
        HashMap<String,String> reqData=super.getReqData();
        //添加API需要的入参
        reqData.put("ParamTypeID",paramTypeID);
        reqData.put("IsApp",isApp+"");
        return reqData;
    }
    private HashMap<String, Object> getV10ParamType(String codes, int organizationId){
        // Unlike getParamType, this starts from an empty map, not getReqData, and keeps
        // organizationId as an Integer.
        APICode= "5305";
        HashMap<String,Object> reqData=new HashMap<>();
        //添加API需要的入参
        reqData.put("codes",codes);
        reqData.put("organizationId",organizationId);
        return reqData;
    }
    /******************************设置不同的API入参 End********************************/
}
