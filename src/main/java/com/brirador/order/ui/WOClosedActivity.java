/*
 * Closes a work order abnormally. The user must enter a reason and may attach photos. On submit, a
 * non-empty trimmed reason is required. Any photos are uploaded first to get a file group id, and
 * then the presenter sends the order id, reason and optional group id. On success, it shows a
 * toast built from the screen title, sets RESULT_OK and asks AppManager to detach the last
 * activity.
 */
package com.brirador.order.ui;

import android.text.TextUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.brirador.core.mvp.annotation.InjectPresenter;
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
import com.brirador.delegate.widget.photo.TakePhotoLayout;
import com.brirador.order.R;
import com.brirador.order.base.WOBaseActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 工单异常关闭
 */
public class WOClosedActivity extends WOBaseActivity implements WOClosedContract.View {

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.et_close_reason)
    CountEditText etCloseReason;
    @BindView(R.id.take_photo)
    TakePhotoLayout takePhoto;

    @InjectPresenter
    private WOClosedPresenter mPresenter;
    private WorkOrderBean mOrderBean;
    private WOActionBean mActionBean;

    @Override
    protected void initView() {
        mOrderBean = (WorkOrderBean) getIntent().getSerializableExtra("extra_work_order");
        mActionBean = (WOActionBean) getIntent().getSerializableExtra("extra_action");
        initTakePhoto(takePhoto);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wo_closed;
    }

    @Override
    protected void initData() {


    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        checkParam();
    }

    private void checkParam() {
        // Trimmed, so a reason made only of spaces is rejected.
        final String remark = etCloseReason.getText().toString().trim();
        if (TextUtils.isEmpty(remark)) {
            // The field's own hint text serves as the prompt, so the message follows whatever the
            // layout says.
            ToastUtil.show(etCloseReason.getHint().toString().trim());
            return;
        }

        // The emitted string is the file group id, and an empty string means there are no
        // attachments. Either way the result reaches the same onNext.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                if (takePhoto.getFileList().isEmpty()){
                    // 无附件
                    emitter.onNext("");
                } else {
                    showLoading("上传附件");
                    // 上传附件
                    UploadManager.getInstance()
                            .setFormMulti(true)
                            .upload(ApplicationHelper.getWOUploadUrl(), takePhoto.getFileList(), new UploadObserver<FileResultBean>() {

                                @Override
                                public void onSuccess(List<FileResultBean> fileList) {
                                    // Only the first uploaded file's group id is passed on.
                                    emitter.onNext(fileList.get(0).groupId);
                                }

                                @Override
                                public void onFailure(Throwable e) {
                                    emitter.onError(new Throwable(e.getMessage()));
                                }

                                @Override
                                public void onProgress(long progress, long total, int done, int size, boolean doneAll) {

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
                // An empty group id becomes null, so no id is sent when there were no attachments.
                mPresenter.closedOrder(mOrderBean.id, remark, TextUtils.isEmpty(fileGroupId) ? null : fileGroupId);
            }

            @Override
            public void onError(Throwable e) {
                // Closes the upload loading indicator before showing the upload error.
                closeLoading();
                showErrorMsg(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onClosedSuccess() {
        // The toast reuses the title text, for example the title followed by "成功".
        ToastUtil.show(titleView.getTitle() + "成功");
        setResult(RESULT_OK);
        AppManager.getInstance().detachLastActivity();
    }
}
