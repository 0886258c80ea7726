/*
 * Shows one problem record in rectify mode (status 0) or recheck mode (status 1), both read from
 * the launching intent, and lets the user submit a description, photos and, in recheck mode, a
 * pass or fail result. initView reads the extras, sets the labels that depend on the mode and
 * builds the process history adapter. initData asks the presenter for the record, and
 * onLoadProblemSuccess fills the header fields and the history. The submit button validates the
 * input, asks for confirmation in a dialog, then calls the presenter; onRectifyUndertakeSuccess
 * reports RESULT_OK and closes the screen. The load call and the submit call both use mNo and
 * mStatus.
 */
package com.brirador.wygljava.activity.undertake;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.GridViewOnScrollView;
import com.brirador.delegate.widget.ListViewOnScrollView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.delegate.widget.photo.TakePhotoLayout;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.undertake.bean.UndertakeProblemBean;
import com.brirador.wygljava.activity.undertake.bean.UndertakeProcessBean;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.house.adapter.NinePhotoLayoutAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 问题详情
 */
public class UndertakeProblemDetailActivity extends BaseActivity implements UndertakeProblemDetailContract.View {

    /**问题单No**/
    public static final String EXTRA_NO = "extra_no";

    /**
     * Every view field below is non-private so the companion binding class can assign it by id and
     * set it back to null on unbind.
     */
    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.tv_check_item)
    XTextView tvCheckItem;
    @BindView(R.id.tv_check_position)
    XTextView tvCheckPosition;
    @BindView(R.id.tv_problem_state)
    XTextView tvProblemState;
    @BindView(R.id.tv_check_user)
    XTextView tvCheckUser;
    @BindView(R.id.tv_check_time)
    XTextView tvCheckTime;
    @BindView(R.id.tv_check_project)
    XTextView tvCheckProject;
    @BindView(R.id.tv_plan_name)
    XTextView tvPlanName;
    @BindView(R.id.tv_rectify_time_limit)
    XTextView tvRectifyTimeLimit;
    @BindView(R.id.tv_rectify_date)
    XTextView tvRectifyDate;
    @BindView(R.id.tv_problem_remark)
    XTextView tvProblemRemark;
    @BindView(R.id.tv_rectify_advice)
    XTextView tvRectifyAdvice;
    @BindView(R.id.gv_photo_wall)
    GridViewOnScrollView gvPhotoWall;
    @BindView(R.id.list_view)
    ListViewOnScrollView listView;
    @BindView(R.id.ll_process)
    LinearLayout llProcess;
    @BindView(R.id.rl_recheck_result)
    RelativeLayout rlRecheckResult;
    @BindView(R.id.cb_result)
    CheckBox cbResult;
    @BindView(R.id.et_process)
    EditText etProcess;
    @BindView(R.id.take_photo)
    TakePhotoLayout takePhoto;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    /**问题单No**/
    private long mNo = 0;
    /**状态 0->问题整改  1->问题复检**/
    private int mStatus = 0;

    @InjectPresenter
    private UndertakeProblemDetailPresenter mPresenter;
    /**问题详情**/
    private UndertakeProblemBean mProblemBean;

    /**
     * mProcessList is created once in initAdapter and afterwards only cleared and refilled, never
     * replaced, before each notifyDataSetChanged.
     */
    private SimpleListAdapter<UndertakeProcessBean> mAdapter;
    private List<UndertakeProcessBean> mProcessList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_undertake_problem_detail;
    }

    @Override
    protected void initView() {
        setStatusBar(getResources().getColor(R.color.main_color),true);
        // Giving the scroll container focus first keeps the input field further down from taking
        // the initial focus.
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.requestFocus();
        // Missing extras fall back to the field defaults, so a missing number loads record 0 and a
        // missing status opens rectify mode; the status key is a literal string, not a constant.
        mNo = getIntent().getLongExtra(EXTRA_NO, mNo);
        mStatus = getIntent().getIntExtra("extra_status", mStatus);
        titleView.setTitle("问题详情");
        // Only recheck mode shows the pass/fail checkbox row; any status other than 0 gets the
        // recheck row and the recheck button label.
        rlRecheckResult.setVisibility(mStatus == 0 ? View.GONE : View.VISIBLE);
        tvSubmit.setText(mStatus == 0 ? "完成修复" : "完成复检");

        // Up to nine photos can be taken, and the caption passed to initTakePhoto follows the
        // mode, together with the stored precinct name and user name.
        takePhoto.setMaxCount(9);
        initTakePhoto(takePhoto, mStatus == 0 ? "查验整改" : "查验复检",
                LocalStoreSingleton.getInstance().getPrecinctName(), LocalStoreSingleton.getInstance().getUserName());

        // The hint is also the toast text when checkParam rejects an empty remark, so rectify mode
        // needs its hint set here; other status values get no hint.
        switch (mStatus) {
            case 0:
                etProcess.setHint("请输入整改描述");
                break;
            case 1:
                etProcess.setHint("请输入复检描述");
                break;
            default:
                break;
        }
        // initAdapter must run before any load result arrives, because onLoadProblemSuccess writes
        // into mProcessList and mAdapter.
        initListener();
        initAdapter();
    }

    private void initAdapter() {
        mProcessList = new ArrayList<>();
        mAdapter = new SimpleListAdapter<UndertakeProcessBean>(mContext, mProcessList, R.layout.adapter_undertake_process) {
            // Labels each history row by OpType: 0 for rectify, 1 for recheck, 2 for audit, and
            // the result line is hidden for type 0. An OpStatus of 0 shows as not passed, and any
            // other value shows as passed.
            @Override
            public void convert(ViewHolder holder, UndertakeProcessBean undertakeProcessBean, int position) {
                XTextView tvProcessUser = holder.getView(R.id.tv_process_user);
                XTextView tvProcessTime = holder.getView(R.id.tv_process_time);
                XTextView tvProcessDescribe = holder.getView(R.id.tv_process_describe);
                XTextView tvProcessResult = holder.getView(R.id.tv_process_result);
                holder.setText(R.id.tv_process_user, undertakeProcessBean.OpUserName);
                holder.setText(R.id.tv_process_time, undertakeProcessBean.OpDate);
                holder.setText(R.id.tv_process_describe, undertakeProcessBean.OpRemark);
                holder.setText(R.id.tv_process_result, undertakeProcessBean.OpStatus == 0 ? "不通过" : "通过");
                switch (undertakeProcessBean.OpType) {
                    case 0:
                        tvProcessUser.setTagText("整改人");
                        tvProcessTime.setTagText("整改时间");
                        tvProcessDescribe.setTagText("整改描述");
                        tvProcessResult.setTagText("整改结果");
                        tvProcessResult.setVisibility(View.GONE);
                        break;
                    case 1:
                        tvProcessUser.setTagText("复检人");
                        tvProcessTime.setTagText("复检时间");
                        tvProcessDescribe.setTagText("复检描述");
                        tvProcessResult.setTagText("复检结果");
                        tvProcessResult.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        tvProcessUser.setTagText("审核人");
                        tvProcessTime.setTagText("审核时间");
                        tvProcessDescribe.setTagText("审核描述");
                        tvProcessResult.setTagText("审核结果");
                        tvProcessResult.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }

                GridView gvPhoto = holder.getView(R.id.gv_photo_wall);
                // Rows are reused, so the grid is hidden first and shown again only when this row
                // has files; otherwise a reused row would keep the previous row's photos.
                gvPhoto.setVisibility(View.GONE);
                if (undertakeProcessBean.fileList != null && !undertakeProcessBean.fileList.isEmpty()) {
                    gvPhoto.setVisibility(View.VISIBLE);
                    List<String> list = new ArrayList<>();
                    for (PhotoE photoE : undertakeProcessBean.fileList) {
                        // MenuUtils turns each PhotoE ID into an image URL, and the URLs feed a
                        // new nine-photo adapter for this row.
                        list.add(MenuUtils.GetImageUrlByID(photoE.ID));
                    }
                    gvPhoto.setAdapter(new NinePhotoLayoutAdapter(mContext, list));
                }
            }
        };
        listView.setAdapter(mAdapter);

    }

    private void initListener() {
        tvSubmit.setOnClickListener(view -> checkParam());
    }

    /**
     * An empty remark (after trimming) blocks submission only in rectify mode; a recheck can be
     * sent with no text.
     */
    private void checkParam() {
        String remark = etProcess.getText().toString().trim();
        if (mStatus == 0 && TextUtils.isEmpty(remark)) {
            ToastUtil.show(etProcess.getHint().toString().trim());
            return;
        }
        // Nothing is sent until the user confirms in the dialog; the dialog is dismissed and
        // loading shown before the presenter call.
        DialogManager.getInstance().showConfirmNoTitleDialog(mContext, "是否确认提交?", (dialog, v) -> {
            dialog.dismiss();
            showLoading();
            // opStatus is always 1 in rectify mode; in recheck mode it is 1 when cbResult is
            // checked and 0 when it is not, so status 1 with the box unchecked sends 0. The
            // timestamp is the device's current local time as yyyy-MM-dd HH:mm:ss.
            mPresenter.rectifyUndertake(mNo, LocalStoreSingleton.getInstance().getUserId(),
                    mStatus, (mStatus == 1 && !cbResult.isChecked()) ? 0 : 1,
                    takePhoto.getFileList(), remark,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        });
    }

    @Override
    protected void initData() {
        // loadProblem uses mNo and mStatus, which initView reads from the intent, so initView must
        // run first.
        loadProblem();
    }

    private void loadProblem() {
        showLoading();
        mPresenter.loadProblemByNo(mNo, mStatus);
    }

    @Override
    public void onLoadProblemSuccess(UndertakeProblemBean bean) {
        mProblemBean = bean;
        LogUtil.d(mProblemBean.toString());
        // A null LogList leaves the existing history rows in place; a non-null list, even an empty
        // one, replaces them.
        if (mProblemBean.LogList != null) {
            mProcessList.clear();
            mProcessList.addAll(mProblemBean.LogList);
            mAdapter.notifyDataSetChanged();
        }
        setView();
    }

    @Override
    public void onRectifyUndertakeSuccess() {
        ToastUtil.show("提交成功");
        // RESULT_OK tells the launching screen that the submission went through, before
        // AppManager's detachLastActivity is called.
        setResult(RESULT_OK);
        AppManager.getInstance().detachLastActivity();
    }

    /**
     * Copies the loaded bean into the header views; if no bean has loaded yet it does nothing.
     */
    private void setView() {
        if (mProblemBean == null) {
            return;
        }
        tvCheckItem.setText(mProblemBean.ItemName);
        tvCheckPosition.setText(mProblemBean.CheckPosition);
        tvProblemState.setText(mProblemBean.ProblemStatusText);
        tvCheckUser.setText(mProblemBean.UserName);
        tvCheckTime.setText(mProblemBean.CheckDate);
        tvCheckProject.setText(mProblemBean.HouseName);
        tvPlanName.setText(mProblemBean.ScheduleName);
        tvProblemRemark.setText(mProblemBean.CheckRemark);
        tvRectifyAdvice.setText(mProblemBean.ReviseReQuirement);
        tvRectifyTimeLimit.setText(mProblemBean.LimitDate);
        // A LimitDate of exactly "1900-01-01" hides the time-limit row; any other value is shown
        // as given.
        tvRectifyTimeLimit.setVisibility(mProblemBean.LimitDate.equals("1900-01-01") ? View.GONE : View.VISIBLE);

        // The top photo wall gets an adapter only when the check has photos; with none, it keeps
        // whatever adapter it already had.
        if (mProblemBean.CheckFileList != null && !mProblemBean.CheckFileList.isEmpty()) {
            List<String> list = new ArrayList<>();
            for (PhotoE photoE : mProblemBean.CheckFileList) {
                list.add(MenuUtils.GetImageUrlByID(photoE.ID));
            }
            gvPhotoWall.setAdapter(new NinePhotoLayoutAdapter(mContext, list));
        }
    }

}
