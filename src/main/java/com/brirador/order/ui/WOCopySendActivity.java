/*
 * Lets the user copy a work order to chosen users with a required remark and optional photos. The
 * order and the action come from intent extras in initView. Tapping the recipient field opens
 * WOSelectDealUserActivity, and its result refills mCopyUserList and the label. Submitting
 * validates the input, uploads any photos to get a file group id, and then calls the presenter.
 * The presenter's success path calls onCopySendSuccess, which returns RESULT_OK and leaves the
 * screen.
 */
package com.brirador.order.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.delegate.bean.UserBean;
import com.brirador.delegate.bean.check_house.FileResultBean;
import com.brirador.delegate.bean.work_order.WOActionBean;
import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.globle.ApplicationHelper;
import com.brirador.delegate.http.upload.UploadManager;
import com.brirador.delegate.http.upload.UploadObserver;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.CountEditText;
import com.brirador.delegate.widget.XTextView;
import com.brirador.delegate.widget.photo.TakePhotoLayout;
import com.brirador.order.R;
import com.brirador.order.R2;
import com.brirador.order.base.WOBaseActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

//详情-抄送
public class WOCopySendActivity extends WOBaseActivity implements WOCopySendContract.View {

    /**
     * Request code used both to launch the user picker and to recognize its result in
     * onActivityResult.
     */
    private static final int RESULT_SELECT_TRANSFER_SUCCESS = 1001;
    /**
     * Holds the users from the latest pick. Each pick replaces the contents rather than adding to
     * them.
     */
    private List<UserBean> mCopyUserList = new ArrayList<>();

    @BindView(R2.id.title_view)
    CommonTitleView titleView;
    @BindView(R2.id.tv_send_to_user)
    XTextView tvSendToUser;
    @BindView(R2.id.et_copy_send_remark)
    CountEditText etCopySendRemark;
    @BindView(R2.id.take_photo)
    TakePhotoLayout takePhoto;
    @InjectPresenter
    private WOCopySendPresenter mPresenter;

    private WorkOrderBean mOrderBean;
    private WOActionBean mActionBean;

    @Override
    protected void initView() {
        // Both extras are needed, since the click handlers read ids from mOrderBean and
        // mActionBean. The keys must match the ones the launching screen puts.
        mOrderBean = (WorkOrderBean) getIntent().getSerializableExtra("extra_work_order");
        mActionBean = (WOActionBean) getIntent().getSerializableExtra("extra_action");
        initTakePhoto(takePhoto);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wo_copy_send;
    }

    @OnClick({R2.id.tv_send_to_user, R2.id.tv_submit})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_send_to_user) {
            WOSelectDealUserActivity.startWoSelectDealUser(this, mOrderBean.id, mActionBean.id, false, RESULT_SELECT_TRANSFER_SUCCESS);
        } else if (id == R.id.tv_submit) {
            checkParam();
        }
    }

    /**
     * 提交前检查参数
     */
    private void checkParam() {
        // Checks recipients first, then the remark. The remark's hint text doubles as the error
        // message.
        if (mCopyUserList.isEmpty()) {
            ToastUtil.show("请选择被抄送人");
            return;
        }
        final String remark = etCopySendRemark.getText().toString().trim();
        if (TextUtils.isEmpty(remark)) {
            ToastUtil.show(etCopySendRemark.getHint().toString().trim());
            return;
        }

        //附件先上传，再提交
        Observable.<String>create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                if (takePhoto.getFileList().isEmpty()) {
                    emitter.onNext("");//无需上传文件
                } else {
                    // This loading indicator is replaced by showLoading() before submitting, or
                    // closed in onError if the upload fails.
                    showLoading("上传附件");
                    UploadManager.getInstance()
                            .setFormMulti(true)
                            .upload(ApplicationHelper.getWOUploadUrl(), takePhoto.getFileList(), new UploadObserver<FileResultBean>() {
                                @Override
                                public void onProgress(long currentLength, long totalLength, int progress, int currentFile, boolean done) {

                                }

                                @Override
                                public void onSuccess(List<FileResultBean> result) {
                                    emitter.onNext(result.get(0).groupId);
                                }

                                @Override
                                public void onFailure(Throwable e) {
                                    // Only the message is carried on; the original exception type
                                    // is dropped.
                                    emitter.onError(new Throwable(e.getMessage()));
                                }
                            });
                }
            }
        })
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String fileGroupId) {
                        showLoading();
                        // An empty group id becomes null, so no attachment group is sent with the
                        // copy request.
                        mPresenter.copySendOrder(mActionBean.getActionNameEn(), mOrderBean.id, remark, TextUtils.isEmpty(fileGroupId) ? null : fileGroupId, mCopyUserList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures from the upload step land here. Failures from the copy request
                        // itself are handled by the presenter.
                        closeLoading();
                        showErrorMsg(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            //选择抄送人完成
            if (requestCode == RESULT_SELECT_TRANSFER_SUCCESS) {
                // The picker returns its selection under extra_result as a serializable list of
                // UserBean.
                List<UserBean> userList = (List<UserBean>) data.getSerializableExtra("extra_result");
                mCopyUserList.clear();
                mCopyUserList.addAll(userList);
                StringBuffer buffer = new StringBuffer();
                for (UserBean userBean : userList) {
                    buffer.append(userBean.userName)
                            .append(", ");
                }
                // Trims the trailing ", " separator: users A and B give "A, B, ", which becomes
                // "A, B". An empty selection leaves the buffer empty, so the label is cleared.
                if (buffer.length() > 0) {
                    buffer.delete(buffer.length() - 2, buffer.length());
                }
                tvSendToUser.setText(buffer.toString());
            }
        }
    }

    @Override
    public void onCopySendSuccess() {
        ToastUtil.show("抄送成功");
        // The result is set before the screen is detached, so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        AppManager.getInstance().detachLastActivity();
    }
}
