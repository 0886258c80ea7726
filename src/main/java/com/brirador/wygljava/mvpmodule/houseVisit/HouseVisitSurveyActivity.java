/*
 * Shows a house-visit survey form. On start it requests a single location fix and asks the
 * presenter for the questions of the survey object named in the launch intent. The questions come
 * back through loadSurveyTopicList into the list the adapter displays. Tapping submit walks every
 * question and flags unanswered ones in red, then either reports how many are missing or packs the
 * chosen answers into one separator-delimited string. The presenter submits that string with the
 * stored coordinates, and after finishSubmitTopic the user confirms and the screen closes with
 * RESULT_OK.
 */
package com.brirador.wygljava.mvpmodule.houseVisit;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.house_visit.HouseVisitTopicBean;
import com.brirador.delegate.dialog.AlertDialog;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.dialog.listener.OnDialogClickListener;
import com.brirador.delegate.globle.BDLocationCallback;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.application.GlobalApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 回访调查
 */

public class HouseVisitSurveyActivity extends BaseActivity implements HouseVisitSurveyContract.View{

    @InjectPresenter
    HouseVisitSurveyPresenter mPresenter;

    /**
     * These view fields are assigned in the HouseVisitSurveyActivity_ViewBinding constructor and
     * set back to null by its unbind, so they are usable only between those two calls.
     */
    @BindView(R.id.title_view)
    CommonTitleView titleView;          //标题
    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;            //客户名
    @BindView(R.id.tv_mobile_phone)
    TextView tvMobilePhone;             //手机号
    @BindView(R.id.tv_house_name)
    TextView tvHouseName;               //房屋名
    @BindView(R.id.lv_survey_topic)
    ListView lvSurveyTopic;             //回访调查题目Listview
    @BindView(R.id.tv_submit)
    TextView tvSubmit;                  //提交按钮

    /**
     * Read from the launch intent, where it is -1 if the extra is absent, and sent unchanged with
     * both the load request and the submit request.
     */
    private int SurveyObjectID;
    /**
     * Handed to the adapter, and when it equals 已拜访 the submit button is hidden, so no submit can
     * start for that status.
     */
    private String SurveyStatus;
    /**
     * Created once in initView and afterwards only cleared and refilled, so the adapter and the
     * submit loop always work on the same instance.
     */
    private List<HouseVisitTopicBean.QuestionDetailListBean> mTopicList;       //回访调查集合
    private HouseVisitSurveyAdapter mAdapter;                                  //回访调查适配器
    private StringBuilder mBuilder;
    /**
     * Reset at the start of each submit tap; any nonzero value blocks the submit and is the number
     * shown in the warning dialog.
     */
    private int noQuestionCheckNum = 0;                                                        //未选择题目数量
    /**
     * The coordinates are filled only by a successful location callback, so they are still null at
     * submit time if no fix has arrived; AnswerInfo holds the last string sent.
     */
    private String SurveyLat, SurveyLng, SurveyLocation, AnswerInfo;
    /**
     * The list position to scroll to is derived from the first unanswered question's ID minus one.
     */
    private int firstNoCheckPosition = 0;
    /**
     * A per-question flag reused across loop passes; only question kinds 1 and 2 ever set it to
     * true.
     */
    private boolean isQuestionCheck;

    /**
     * initData calls methods on mAdapter, so the adapter built here must exist before initData
     * runs.
     */
    @Override
    protected void initView() {
        mTopicList = new ArrayList<>();
        mAdapter = new HouseVisitSurveyAdapter(mContext, mTopicList, R.layout.item_house_visit_survey_group);
        lvSurveyTopic.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Starting location first gives the fix the whole loading time to arrive; submit uses
        // whatever values exist at tap time.
        getLocation();
        // The default -1 is what gets sent when the launching screen supplied no ID.
        SurveyObjectID = getIntent().getIntExtra("SurveyObjectID", -1);
        SurveyStatus = getIntent().getStringExtra("SurveyStatus");
        mAdapter.setSurveyStatus(SurveyStatus);
        // Putting the constant first means a null status, such as a missing extra, simply leaves
        // the button visible.
        if("已拜访".equals(SurveyStatus)){
            tvSubmit.setVisibility(View.GONE);
        }
        showLoading();
        // The presenter's answer comes back through loadSurveyTopicList.
        mPresenter.getSurveyTopicList(SurveyObjectID);
    }

    /**
     * 获取经纬度和地点
     */
    private void getLocation() {
        // The client is shared through the application object; the callback below stops it on the
        // first result it gets.
        final LocationClient mLocationClient = GlobalApplication.getInstance().getLocationClient();
        GlobalApplication.getInstance().setMyLocationListenerCallBack(new BDLocationCallback() {
            @Override
            public void onLocationCallback(BDLocation location, String lat, String lng, String errorMessage) {
                mLocationClient.stop();
                // On an error or an empty address the earlier coordinates are kept, which are null
                // if no fix has succeeded yet.
                if (!TextUtils.isEmpty(errorMessage) || TextUtils.isEmpty(location.getAddrStr())) {
                    return;
                }
                SurveyLat = lat;
                SurveyLng = lng;
                SurveyLocation = location.getAddrStr();
            }
        });
        // Started after the callback is registered, so the callback is in place before any result
        // can be delivered.
        mLocationClient.start();
    }

    @Override
    public void loadSurveyTopicList(HouseVisitTopicBean bean) {
        // The list is refilled in place rather than reassigned, which keeps the instance that
        // initView handed to the adapter.
        mTopicList.clear();
        mTopicList.addAll(bean.getQuestionDetailList());
        titleView.setTitle(bean.getSurveyPlanName());
        tvCustomerName.setText(bean.getCustomerName());
        tvMobilePhone.setText(bean.getMobilePhone());
        tvHouseName.setText(bean.getHouseName());
        // One refresh after the header texts are set redraws the list for the new questions.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishSubmitTopic() {
        DialogManager.getInstance().showConfirmNoTitleDialog(mContext, "提交完成", new OnDialogClickListener() {
            @Override
            public void onClick(AlertDialog dialog, View view) {
                // RESULT_OK is set only when the user taps the confirm button, immediately before
                // the activity finishes.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        //设置Builder，准备调用接口提交选定的AnswerId
        mBuilder = new StringBuilder("");
        // Reset on each tap so that unanswered counts from an earlier attempt do not add up.
        noQuestionCheckNum = 0;
        //将为红的状态刷新，重新支持选择判断
        for (HouseVisitTopicBean.QuestionDetailListBean questionBean : mTopicList) {
            isQuestionCheck = false;
            // Every question starts with its ID followed by ￡ whatever its kind; for example,
            // question 1 writes 1￡.
            mBuilder.append(questionBean.getQuestionID()+"￡");
            for(HouseVisitTopicBean.QuestionDetailListBean.AnswerDetailListBean answerBean : questionBean.getAnswerDetailList()){
                // Kind 1 keeps only the first checked answer: it writes the answer ID, ￡ and the
                // closing ￥, then stops scanning. For example, answer 11 gives 1￡11￡￥.
                if(questionBean.getQuestionKind() == 1){
                    if(answerBean.getIsChecked() == 1){
                        mBuilder.append(answerBean.getAnswerID()+"￡");
                        mBuilder.append("￥");
                        questionBean.setIsNeedRed(false);
                        isQuestionCheck = true;
                        break;
                    }else{
                        continue;
                    }
                }else if(questionBean.getQuestionKind() == 2){
                    // Kind 2 collects every checked answer, each followed by §; for example,
                    // answers 21 and 22 give 2￡21§22§ until the trailing § is replaced below.
                    if(answerBean.getIsChecked() == 1){
                        mBuilder.append(answerBean.getAnswerID()+"§");
                        questionBean.setIsNeedRed(false);
                        isQuestionCheck = true;
                    }else{
                        continue;
                    }
                }else{
                    // Any other kind writes every answer as its ID, ￡, its text value (nothing
                    // when null) and ￥; for example, answer 31 with value abc gives 31￡abc￥.
                    mBuilder.append(answerBean.getAnswerID()+"￡");

                    if(answerBean.getResultAnswerValue() == null){
                        mBuilder.append("￥");
                    }else{
                        mBuilder.append(answerBean.getResultAnswerValue()+"￥");
                    }

                }
            }

            // Swaps the trailing § for ￡￥ so a multi-choice entry ends like a single-choice one;
            // for example, 2￡21§22§ becomes 2￡21§22￡￥.
            if(questionBean.getQuestionKind() == 2 && isQuestionCheck){
                mBuilder.deleteCharAt(mBuilder.length()-1);
                mBuilder.append("￡");
                mBuilder.append("￥");
            }

            // Kind 6 is never counted as unanswered; flagged questions turn red once the adapter
            // refreshes after the dialog.
            if(!isQuestionCheck && questionBean.getQuestionKind() != 6){
                noQuestionCheckNum++;
                questionBean.setIsNeedRed(true);
                if(noQuestionCheckNum == 1){
                    // Only the first unanswered question sets the scroll target; for example,
                    // question ID 3 gives position 2.
                    firstNoCheckPosition = questionBean.getQuestionID() - 1;
                }
            }
        }

        if(noQuestionCheckNum != 0){
            DialogManager.getInstance().showConfirmNoCancelAndTitleDialog(mContext, "还有" + noQuestionCheckNum + "项未选择，请继续完成", new OnDialogClickListener() {
                @Override
                public void onClick(AlertDialog dialog, View view) {
                    // Posting to the list runs the refresh, which shows the red flags, and the
                    // scroll on a later pass of the UI thread, after this click handler has
                    // returned.
                    lvSurveyTopic.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                            lvSurveyTopic.smoothScrollToPosition(firstNoCheckPosition);
                        }
                    });
                    dialog.dismiss();
                }
            });
        }else{
            // Drops the last question's closing ￥. Nothing is submitted while no question is
            // loaded, since an empty builder has no character to delete.
            if(mBuilder.length() == 0){
                return;
            }
            // With the examples above, 1￡11￡￥2￡21§22￡￥ becomes 1￡11￡￥2￡21§22￡ before it is sent.
            mBuilder.deleteCharAt(mBuilder.length()-1);
            AnswerInfo = mBuilder.toString();
            // The coordinates passed here can still be null if the location callback never
            // succeeded.
            mPresenter.submitSurveyTopicList(SurveyObjectID, AnswerInfo, SurveyLat, SurveyLng, SurveyLocation);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_house_visit_survey;
    }

    @Override
    protected void onDestroy() {
        GlobalApplication app = GlobalApplication.getInstance();
        // Asks the application to stop the shared location client before the activity is torn
        // down.
        app.stopLocation(app.getLocationClient());
        super.onDestroy();
    }
}
