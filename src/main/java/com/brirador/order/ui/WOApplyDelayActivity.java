/*
 * Screen for requesting a delay on a work order. Submitting checks the day count and the reason,
 * then runs an RxJava Observable. If photos were taken, they are uploaded first and the upload's
 * group id is emitted; otherwise an empty id is emitted at once. onNext shows loading and calls
 * the presenter, passing null when there is no group id. Success sets RESULT_OK and detaches the
 * screen.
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
 * 描述：工单详情-申请延期
 */
public class WOApplyDelayActivity extends WOBaseActivity implements WOApplyDelayContract.View {
    @InjectPresenter
    private WOApplyDelayPresenter mPresenter;
    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.et_delay_day)
    CountEditText etDelayDay;
    @BindView(R.id.et_apply_delay_reason)
    CountEditText etApplyDelayReason;
    @BindView(R.id.take_photo)
    TakePhotoLayout takePhoto;

    private WorkOrderBean mOrderBean;
    private WOActionBean mActionBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wo_apply_delay;
    }

    @Override
    protected void initView() {
        // Both extras are Serializable beans; only the order's id is used when submitting.
        mOrderBean = (WorkOrderBean) getIntent().getSerializableExtra("extra_work_order");
        mActionBean = (WOActionBean) getIntent().getSerializableExtra("extra_action");

        // Uses the shared photo setup, which caps the picker at nine photos.
        initTakePhoto(takePhoto);
    }

    @Override
    protected void initData() {
    }

    /**
     * Wired by the generated binding through Butter Knife's debouncing listener, which drops taps
     * that come in quick succession.
     */
    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        checkParam();
    }

    private void checkParam() {
        String delayDayStr = etDelayDay.getText().toString().trim();
        if (TextUtils.isEmpty(delayDayStr)) {
            ToastUtil.show("请输入延迟天数");
            return;
        }
        // The trimmed text is taken as a whole number of days, so "3" gives 3.
        int delayDay = Integer.parseInt(delayDayStr);
        String remark = etApplyDelayReason.getText().toString().trim();
        if (TextUtils.isEmpty(remark)) {
            // The reason field's hint doubles as the prompt, so changing the hint changes this
            // toast.
            ToastUtil.show(etApplyDelayReason.getHint().toString().trim());
            return;
        }

        // No schedulers are set, so subscribe runs on the calling thread; the thread that onNext
        // runs on after an upload depends on the upload callback.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // With no photos, the upload is skipped and an empty id is emitted; onNext then
                // sends null for the file group.
                if (takePhoto.getFileList().isEmpty()) {
                    emitter.onNext("");
                    return;
                }

                showLoading("上传附件");
                UploadManager.getInstance().setFormMulti(true)
                        .upload(ApplicationHelper.getWOUploadUrl(), takePhoto.getFileList(), new UploadObserver<FileResultBean>() {
                            @Override
                            public void onSuccess(List<FileResultBean> result) {
                                // Only the first result's groupId is forwarded.
                                emitter.onNext(result.get(0).groupId);
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                // Wraps the failure message in a new Throwable, which ends the
                                // stream in onError.
                                emitter.onError(new Throwable(e.getMessage()));
                            }

                            @Override
                            public void onProgress(long currentBytesWritten, long contentLength, int progress, int fileCount, boolean isSuccess) {

                            }
                        });
            }
        }).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String groupId) {
                // Replaces the upload label with the default loading indicator for the request.
                showLoading();
                // An empty group id becomes null, so a delay request without photos sends no file
                // group.
                mPresenter.applyDelayOrder(mOrderBean.id, remark, delayDay, TextUtils.isEmpty(groupId) ? null : groupId);
            }

            @Override
            public void onError(Throwable e) {
                // Closes the upload loading and shows the failure message.
                closeLoading();
                showErrorMsg(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onDelaySuccess() {
        // The toast text follows the screen title, with "成功" appended.
        ToastUtil.show(titleView.getTitle() + "成功");
        setResult(RESULT_OK);
        AppManager.getInstance().detachLastActivity();
    }
}
