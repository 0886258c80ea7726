/*
 * Screen for entering or viewing one inspection problem point, returned to its caller through
 * setResult. initView reads the problem bean, the record detail, the list position and a schedule
 * rule string from the Intent, then snapshots the bean so later edits can be detected. Text
 * watchers, a severity list, a date picker and two picker activities write into the bean, and each
 * change calls setView to redraw the fields from it. Saving checks the required fields, copies the
 * photos into the bean and returns it with its position. A bean whose uploadStatus is nonzero
 * opens read-only, with its stored photos fetched through the presenter.
 */
package com.brirador.wygljava.activity.undertake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.LogUtil;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.delegate.widget.photo.TakePhotoLayout;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.task.TaskUserSelect;
import com.brirador.wygljava.activity.undertake.bean.UndertakePrecinctBean;
import com.brirador.wygljava.activity.undertake.bean.UndertakeProblemAddressBean;
import com.brirador.wygljava.activity.undertake.bean.UndertakeSql;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerPicker;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.mvpmodule.bean.PublicParamBean;
import com.brirador.wygljava.mvpmodule.ui.PublicParamPresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UndertakeAddProblemActivity extends BaseActivity implements UndertakeAddProblemContract.View {

    /**
     * Request codes for the two picker activities; onActivityResult uses them to decide which bean
     * fields to fill.
     */
    private static final int RESULT_SELECT_RESPONSE_SUCCESS = 100;
    private static final int RESULT_SELECT_PRECINCT_SUCCESS = 101;
    public static final String EXTRA_PROBLEM = "extra_problem";
    public static final String EXTRA_POSITION = "extra_position";
    public static final String EXTRA_SCHEDULE_RULE = "extra_schedule_rule";

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.tv_check_standard)
    TextView tvCheckStandard;
    @BindView(R.id.tv_check_position)
    XTextView tvCheckPosition;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.et_problem)
    EditText etProblem;
    @BindView(R.id.et_rectify_advice)
    EditText etRectifyAdvice;
    @BindView(R.id.tv_rectify_date)
    TextView tvRectifyDate;
    @BindView(R.id.tv_response_user)
    TextView tvResponseUser;
    @BindView(R.id.take_photo)
    TakePhotoLayout takePhoto;
    @BindView(R.id.tv_save)
    TextView tvSave;

    @InjectPresenter
    private UndertakeAddProblemPresenter mPresenter;
    @InjectPresenter
    private PublicParamPresenter mPublicParamPresenter;

    private List<PublicParamBean> mLevelParamList = new ArrayList<>();
    private QualityRecordDetailE mRecordDetail;
    private UndertakeProblemAddressBean mProblemBean;

    private Calendar mCalendar;
    private int mPosition = -1;
    private UndertakeSql mDb;
    /**
     * Overwritten in initView by the Intent extra; each character is a flag, read by
     * getScheduleRuleByIndex and checked for "1" in checkParam.
     */
    private String mScheduleRule = "0011";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_undertake_add_problem;
    }


    @Override
    protected void initView() {
        setStatusBar(getResources().getColor(R.color.main_color), true);
        mDb = new UndertakeSql(mContext);
        mRecordDetail = (QualityRecordDetailE) getIntent().getSerializableExtra("QualityRecordDetail");
        mProblemBean = (UndertakeProblemAddressBean) getIntent().getSerializableExtra(EXTRA_PROBLEM);
        // Must run before setView, because setView moves the bean's photos into takePhoto and
        // empties PhotoList, so the snapshot still holds the original photos.
        mProblemBean.takeSnapshot();    // 初始化页面前 保存对象快照  用与判断用户是否又编辑过属性

        // Stays -1 when the caller sends no position; it is passed back unchanged on save.
        mPosition = getIntent().getIntExtra(EXTRA_POSITION, mPosition);
        // If the extra is absent this becomes null, and getScheduleRuleByIndex then returns "0"
        // for every index, so no extra field is required.
        mScheduleRule = getIntent().getStringExtra(EXTRA_SCHEDULE_RULE);
        mCalendar = Calendar.getInstance();

        final UndertakeAddProblemActivity activity = this;
        // When editable and edited, the back button goes through onBackPressed to get the confirm
        // dialog; otherwise it closes the screen at once.
        titleView.setTitle("新增问题点").setBackClickListener(v -> {
            if (!activity.isReadOnly() && activity.isModify()) {
                activity.onBackPressed();
            } else {
                AppManager.getInstance().detachLastActivity();
            }
        });
        takePhoto.setMaxCount(9);
        initTakePhoto(takePhoto, "承接查验", LocalStoreSingleton.getInstance().getPrecinctName(), LocalStoreSingleton.getInstance().getUserName());

        // setView fills the widgets before setReadOnly locks them. The watchers added by
        // initListener check isReadOnly themselves, so in read-only mode they leave the bean
        // untouched.
        setView();
        initListener();
        setReadOnly();
    }

    private void setReadOnly() {
        if (!isReadOnly()) return;
        UIUtil.setEdit2ReadOnly(etAddress, true);
        UIUtil.setEdit2ReadOnly(etProblem, true);
        UIUtil.setEdit2ReadOnly(etRectifyAdvice, true);
        tvSave.setVisibility(View.GONE);
        takePhoto.setReadOnly(true);
        // Stored photos are fetched only for a positive file group ID; the loading shown here is
        // closed in either presenter callback.
        if (mProblemBean.ProblemFileID > 0) {
            showLoading();
            mPresenter.loadFileGroupInfo(mProblemBean.ProblemFileID);
        }
    }

    private boolean isReadOnly() {
        // Any nonzero upload status counts as read-only.
        return mProblemBean.uploadStatus != 0;
    }

    /**
     * Copies the current photos into the bean while comparing with the snapshot, so added or
     * removed photos count as edits, then empties the bean's list again.
     */
    private boolean isModify() {
        mProblemBean.PhotoList.clear();
        mProblemBean.PhotoList.addAll(takePhoto.getFileList());
        boolean modified = mProblemBean.hasModify();
        mProblemBean.PhotoList.clear();
        return modified;
    }

    @Override
    public void onBackPressed() {
        // The dialog's "退出" action closes without saving; "继续编辑" only dismisses it and keeps the
        // screen.
        if (!isReadOnly() && isModify()) {
            DialogManager.getInstance().showWOConfirmDialog(mContext, "您编辑的内容还未保存\n确认退出?", "退出", "继续编辑", (dialog, view) -> {
                dialog.dismiss();
                AppManager.getInstance().detachLastActivity();
            });
        } else {
            super.onBackPressed();
        }
    }

    private void initListener() {
        final UndertakeAddProblemActivity activity = this;

        tvCheckPosition.setOnClickListener(v -> {
            if (activity.isReadOnly()) return;
            Intent intent = new Intent(activity.mContext, UndertakeSelectPrecinctActivity.class);
            // Starts the precinct picker at the top level (parent id -1); the picked precinct
            // comes back in onActivityResult.
            intent.putExtra("extra_parent_id", -1L);
            Bundle bundle = new Bundle();
            bundle.putSerializable("QualityRecordDetail", activity.mRecordDetail);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, RESULT_SELECT_PRECINCT_SUCCESS);
        });

        tvSave.setOnClickListener(v -> activity.checkParam());

        tvLevel.setOnClickListener(v -> {
            if (activity.isReadOnly()) return;
            // The spinner shows only when the list still has to be read from the database; cached
            // lists open the dialog straight away.
            if (activity.mLevelParamList.isEmpty()) {
                activity.showLoading();
            }
            // The severity options are loaded on the io thread once per screen and cached in
            // mLevelParamList; later taps emit the cached list.
            Observable.create((ObservableOnSubscribe<List<PublicParamBean>>) emitter -> {
                if (activity.mLevelParamList.isEmpty()) {
                    activity.mLevelParamList.clear();
                    activity.mLevelParamList.addAll(activity.mDb.loadPublicParam(activity.mRecordDetail.RecordID));
                    emitter.onNext(activity.mLevelParamList);
                } else {
                    emitter.onNext(activity.mLevelParamList);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(publicParamBeans -> {
                activity.closeLoading();
                DialogManager.getInstance().showListDialog(activity.mContext, publicParamBeans, R.layout.adapter_dialog_list, (holder, bean, position, dialog) -> {
                    holder.setText(R.id.tv_name, bean.ParamValueName).setOnClickListener(v1 -> {
                        dialog.dismiss();
                        // Stores the chosen option and redraws all fields from the bean.
                        activity.mProblemBean.SeverityParam = bean;
                        activity.setView();
                    });
                });
            }, throwable -> {
                activity.closeLoading();
                activity.showErrorMsg(throwable.getMessage());
            });
        });

        tvRectifyDate.setOnClickListener(v -> {
            if (activity.isReadOnly()) return;
            // The picker opens at the current mCalendar time; the chosen day is stored as a
            // "yyyy-MM-dd" string in ReviseLimit.
            new DateTimerPicker().pickDate(activity.mContext, activity.mCalendar,
                    activity.mCalendar.getTime().getTime(), -1L, strartCal -> {
                        activity.mProblemBean.ReviseLimit = DataUtils.getDateStrFormat(strartCal.getTime(), "yyyy-MM-dd");
                        activity.setView();
                    });
        });

        tvResponseUser.setOnClickListener(v -> {
            if (activity.isReadOnly()) return;
            Intent intent = new Intent(activity.mContext, TaskUserSelect.class);
            // The picked user comes back as the "UserID" and "UserName" extras.
            intent.putExtra("isUserSelect", true);
            activity.startActivityForResult(intent, RESULT_SELECT_RESPONSE_SUCCESS);
        });

        etAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (activity.isReadOnly()) return;
                // Empty text is stored as null, so a cleared field counts as missing in
                // checkParam.
                activity.mProblemBean.CheckPosition = TextUtils.isEmpty(s) ? null : s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etProblem.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (activity.isReadOnly()) return;
                activity.mProblemBean.ProblemDescribe = TextUtils.isEmpty(s) ? null : s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etRectifyAdvice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (activity.isReadOnly()) return;
                activity.mProblemBean.ProblemAdvise = TextUtils.isEmpty(s) ? null : s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, showing that field's hint
     * as the toast. The address and severity are always required. The description is required when
     * rule flag 2 is "1", the responsible user when app setting 96 is 1, and at least one photo
     * when rule flag 3 is "1". Only when every check passes is the bean returned.
     */
    private void checkParam() {
        if (TextUtils.isEmpty(mProblemBean.CheckPosition)) {
            ToastUtil.show(etAddress.getHint().toString());
            return;
        }
        if (mProblemBean.SeverityParam == null) {
            ToastUtil.show(tvLevel.getHint().toString());
            return;
        }
        if (getScheduleRuleByIndex(2).equals("1")) {
            // 问题描述不能为空
            if (TextUtils.isEmpty(mProblemBean.ProblemDescribe)) {
                ToastUtil.show(etProblem.getHint().toString());
                return;
            }
        }
        if (LocalStoreSingleton.getInstance().getAppSettingByIndex(96) == 1 &&
                TextUtils.isEmpty(mProblemBean.RectificationUserID)) {
            ToastUtil.show(tvResponseUser.getHint().toString());
            return;
        }
        if (getScheduleRuleByIndex(3).equals("1")) {
            // 附件不能为空
            if (takePhoto.getFileList().isEmpty()) {
                ToastUtil.show("请选择附件");
                return;
            }
        }
        // Photos live in takePhoto while editing, so they are copied into the bean only now, just
        // before it is returned.
        mProblemBean.PhotoList.clear();
        mProblemBean.PhotoList.addAll(takePhoto.getFileList());
        mProblemBean.clearSnapshot();   // 清空对象快照
        Intent intent = new Intent();
        // The caller gets the same position it sent, or -1 if it sent none.
        intent.putExtra(EXTRA_POSITION, mPosition);
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_PROBLEM, mProblemBean);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        AppManager.getInstance().detachLastActivity();
    }

    /**
     * Returns one character of mScheduleRule as a string. For "0011", index 2 gives "1" and index
     * 0 gives "0". A null rule or an index past its end throws inside the try, and the default "0"
     * is returned.
     */
    private String getScheduleRuleByIndex(int index) {
        String str = "0";
        try {
            str = "" + mScheduleRule.charAt(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    private void setView() {
        // Shows CheckMethod, or ItemName when CheckMethod is null or empty, passed through
        // Utils.ToSBC.
        tvCheckStandard.setText(Utils.ToSBC(mRecordDetail.CheckMethod == null || mRecordDetail.CheckMethod.isEmpty()?
                mRecordDetail.ItemName : mRecordDetail.CheckMethod));
        etAddress.setText(mProblemBean.CheckPosition);
        tvLevel.setText(mProblemBean.SeverityParam == null ? "" : mProblemBean.SeverityParam.ParamValueName);
        etProblem.setText(mProblemBean.ProblemDescribe);
        etRectifyAdvice.setText(mProblemBean.ProblemAdvise);
        tvRectifyDate.setText(mProblemBean.ReviseLimit);
        tvResponseUser.setText(mProblemBean.RectificationUserName);
        tvCheckPosition.setText(mProblemBean.positionName);

        // The photos are handed to takePhoto once and the list is emptied, so the setView calls
        // made after each picker don't add the same photos again.
        if (!mProblemBean.PhotoList.isEmpty()) {
            for (String filePath : mProblemBean.PhotoList) {
                takePhoto.addPhoto(filePath);
            }
            mProblemBean.PhotoList.clear();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RESULT_SELECT_RESPONSE_SUCCESS:
                    // A missing UserID reads as 0 and is stored as "0", which is not empty, so it
                    // passes the responsible-user check.
                    mProblemBean.RectificationUserID = data.getIntExtra("UserID", 0) + "";
                    mProblemBean.RectificationUserName = data.getStringExtra("UserName");
                    LogUtil.d(mProblemBean.toString());
                    setView();
                    break;
                case RESULT_SELECT_PRECINCT_SUCCESS:
                    // The picked precinct arrives under "extra_result"; its Position and ID become
                    // the bean's position name and id.
                    UndertakePrecinctBean problemPrecinctBean = (UndertakePrecinctBean) data.getSerializableExtra("extra_result");
                    mProblemBean.positionName = problemPrecinctBean.Position;
                    mProblemBean.positionID = problemPrecinctBean.ID;
                    LogUtil.d(mProblemBean.toString());
                    setView();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onLoadFileGroupInfoSuccess(List<PhotoE> urls) {
        LogUtil.d(urls.toString());
        for (PhotoE url : urls) {
            String absoluteUrl = MenuUtils.GetImageUrlByID(url.ID);
            takePhoto.addPhoto(absoluteUrl);
            LogUtil.d("url = " + absoluteUrl);
        }
    }
}
