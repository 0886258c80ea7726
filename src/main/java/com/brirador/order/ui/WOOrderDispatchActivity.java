/*
 * Lets the user dispatch a work order: pick a category, one or more handling users and a required
 * completion date, add a reason and photos, then submit. The order and the current action arrive
 * as intent extras in initView, and those fields later feed both the picker screens and the
 * dispatch request. Category and user choices come back through onActivityResult. Submission in
 * checkParam uploads any photos first, then calls the presenter's dispatchOrder with the resulting
 * file group id. onDispatchOrderSuccess sets RESULT_OK for the caller and asks AppManager to
 * detach the last activity.
 */
package com.brirador.order.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.delegate.bean.UserBean;
import com.brirador.delegate.bean.check_house.FileResultBean;
import com.brirador.delegate.bean.work_order.WOActionBean;
import com.brirador.delegate.bean.work_order.WOClassifyBean;
import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.globle.ApplicationHelper;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.http.upload.UploadManager;
import com.brirador.delegate.http.upload.UploadObserver;
import com.brirador.delegate.utils.DateUtils;
import com.brirador.delegate.utils.TimePickerUtil;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.CountEditText;
import com.brirador.delegate.widget.XTextView;
import com.brirador.delegate.widget.photo.TakePhotoLayout;
import com.brirador.order.R;
import com.brirador.order.base.WOBaseActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WOOrderDispatchActivity extends WOBaseActivity implements WOOrderDispatchContract.View {

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.tv_order_category)
    XTextView tvOrderCategory;
    @BindView(R.id.tv_deal_user)
    XTextView tvDealUser;
    @BindView(R.id.tv_claim_complete_time)
    XTextView tvClaimCompleteTime;
    @BindView(R.id.ll_dispatch_order_reason)
    LinearLayout llDispatchOrderReason;
    @BindView(R.id.et_dispatch_order_reason)
    CountEditText etDispatchOrderReason;
    @BindView(R.id.take_photo)
    TakePhotoLayout takePhoto;

    /**
     * Request codes for the two picker screens; onActivityResult tells their results apart by
     * these values.
     */
    private static final int RESULT_SELECT_REPORT_CLASSIFY_SUCCESS = 1011;
    private static final int RESULT_SELECT_DEAL_USER_SUCCESS = 1012;
    /**
     * Key of the custom parameter that decides whether several handling users may be chosen.
     */
    public static final String CODE_VALUE = "assignGroup";

    /**
     * Replaced as a whole by each user-picker result; submission is refused while it is empty.
     */
    private List<UserBean> mDealUserList = new ArrayList<>(); //处理人列表
    private WorkOrderBean mOrderBean; //工单
    private Date mClaimCompleteDate; //要求完成时间
    /**
     * Stays null until the user picks a category; while it is null, the order's own serviceTypeId
     * is sent instead.
     */
    private WOClassifyBean mClassifyBean;//选择的分类
    private WOActionBean mActionBean; //当前动作
    private boolean isChooseUserSingle; //是否是单选

    @InjectPresenter
    private WOOrderDispatchPresenter mPresenter;

    @Override
    protected void initView() {
        // Both extras are used directly here and in the click handlers, so the caller must supply
        // a WOActionBean under extra_action and a WorkOrderBean under extra_work_order.
        mActionBean = (WOActionBean) getIntent().getSerializableExtra("extra_action");
        mOrderBean = (WorkOrderBean) getIntent().getSerializableExtra("extra_work_order");

        tvOrderCategory.setText(mOrderBean.serviceTypeName);
        //初始化照片录入控件
        initTakePhoto(takePhoto);
    }

    @Override
    protected void initData() {
        // Any value other than 1 makes the user picker single-choice: 1 gives false, while 0 or 2
        // give true.
        isChooseUserSingle = LocalManager.getInstance().getWOCustomParamByCode(CODE_VALUE) != 1;//参数为1是多选，其他为单选
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wo_dispatch;
    }

    @OnClick({R.id.tv_order_category, R.id.tv_deal_user, R.id.tv_claim_complete_time, R.id.tv_submit})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_order_category) {
            Intent intent = new Intent(mContext, WOSelectReportClassifyActivity.class);
            intent.putExtra("extra_style_id", mOrderBean.serviceStyleId);
            startActivityForResult(intent, RESULT_SELECT_REPORT_CLASSIFY_SUCCESS);
        } else if (id == R.id.tv_deal_user) {
            // The picker receives the order id, the action id and the single-choice flag, and
            // answers under RESULT_SELECT_DEAL_USER_SUCCESS.
            WOSelectDealUserActivity.startWoSelectDealUser(this, mOrderBean.id, mActionBean.id, isChooseUserSingle, RESULT_SELECT_DEAL_USER_SUCCESS);
        } else if (id == R.id.tv_claim_complete_time) {
            // The picker starts from the previously chosen date when there is one and passes 0
            // otherwise; the chosen date is kept whole but shown as yyyy-MM-dd.
            TimePickerUtil.picker(mContext, TimePickerUtil.TYPE_YYYY_MM_DD,
                    mClaimCompleteDate == null ? 0 : mClaimCompleteDate.getTime(),
                    System.currentTimeMillis(),
                    0,
                    new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            mClaimCompleteDate = date;
                            tvClaimCompleteTime.setText(DateUtils.getDateStrFormat(date, "yyyy-MM-dd"));
                        }
                    });
        } else if (id == R.id.tv_submit) {
            checkParam();
        }
    }

    /**
     * 校验相关参数
     */
    private void checkParam() {
        // A handling user is the only choice checked here; category, date, reason and photos may
        // all be left empty.
        if (mDealUserList.isEmpty()) {
            ToastUtil.show("请选择处理人");
            return;
        }

        // The reason is read once, before the async chain starts.
        String content = etDispatchOrderReason.getText().toString().trim();

        // The Observable turns the optional upload into a single file group id, which is an empty
        // string when there are no photos and otherwise the groupId of the first upload result.
        // The subscriber then sends the dispatch.
        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                if (takePhoto.getFileList().isEmpty()) {
                    emitter.onNext("");
                } else {
                    showLoading("上传附件...");
                    String url = ApplicationHelper.getWOUploadUrl();
                    UploadManager.getInstance().setFormMulti(true).upload(url, takePhoto.getFileList(), new UploadObserver<FileResultBean>() {
                        @Override
                        public void onProgress(long current, long total, int progress, int index, boolean isSuccess) {

                        }

                        @Override
                        public void onSuccess(List<FileResultBean> list) {
                            emitter.onNext(list.get(0).groupId);
                        }

                        @Override
                        public void onFailure(Throwable ex) {
                            // An upload failure becomes an error on the chain, which shows the
                            // message and closes loading instead of dispatching.
                            emitter.onError( new Throwable("上传图片失败 "+ ex.getMessage()));
                        }
                    });
                }
            }
        }).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String fileGroupId) {
                showLoading();
                // Sends the action's English name, the completion date formatted with a time of
                // day even though only the date is shown, and the picked category id or, if none
                // was picked, the order's serviceTypeId.
                mPresenter.dispatchOrder(mOrderBean.id, mActionBean.id, mActionBean.getActionNameEn(), content, fileGroupId, null, null,
                        DateUtils.getDateStrFormat(mClaimCompleteDate, "yyyy-MM-dd HH:mm:ss"), mClassifyBean == null ? mOrderBean.serviceTypeId : mClassifyBean.id, mDealUserList);
            }

            @Override
            public void onError(Throwable e) {
                showErrorMsg(e.getMessage());
                closeLoading();
            }

            @Override
            public void onComplete() {

            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current choices untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_SELECT_REPORT_CLASSIFY_SUCCESS:
                    mClassifyBean = (WOClassifyBean) data.getSerializableExtra("extra_result");
                    // The label shows the category's ancestorName, while its id is what gets
                    // submitted.
                    tvOrderCategory.setText(mClassifyBean.ancestorName);
                    break;
                case RESULT_SELECT_DEAL_USER_SUCCESS:
                    List<UserBean> selectUserList = (List<UserBean>) data.getSerializableExtra("extra_result");
                    // The previous selection is discarded, not merged with the new one.
                    mDealUserList.clear();
                    mDealUserList.addAll(selectUserList);
                    //显示选中的所有用户
                    StringBuffer buffer = new StringBuffer();
                    // Names are joined with commas and the trailing comma is removed, so users A
                    // and B give "A,B," and then "A,B"; an empty selection leaves the label blank.
                    for (UserBean userBean : mDealUserList) {
                        buffer.append(userBean.userName).append(",");
                    }
                    if (buffer.length() > 0)
                        buffer.delete(buffer.length() - 1, buffer.length());
                    tvDealUser.setText(buffer.toString());
                    break;
            }
        }
    }


    @Override
    public void onDispatchOrderSuccess() {

        // RESULT_OK tells the screen that started this one that the dispatch went through.
        setResult(RESULT_OK);

        ToastUtil.show("操作成功");
        AppManager.getInstance().detachLastActivity();
    }
}
