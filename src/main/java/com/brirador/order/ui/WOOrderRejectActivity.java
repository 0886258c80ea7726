/*
 * Collects a rejection note and optional photo attachments for a work order, then submits the
 * rejection. The order and action arrive as serializable intent extras in initView. Tapping submit
 * validates the note, uploads any photos to get a file group id, and then asks
 * WOOrderRejectPresenter to reject. An RxJava Observable chains the optional upload to the submit
 * step. On success the activity sets RESULT_OK.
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
import com.brirador.order.R2;
import com.brirador.order.base.WOBaseActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

@Deprecated
public class WOOrderRejectActivity extends WOBaseActivity implements WOOrderRejectContract.View {

    @BindView(R2.id.title_view)
    CommonTitleView titleView;
    @BindView(R2.id.take_photo)
    TakePhotoLayout takePhoto;
    @BindView(R2.id.et_reject_content)
    CountEditText etRejectContent;

    @InjectPresenter
    private WOOrderRejectPresenter mPresenter;

    private WorkOrderBean mOrderBean;
    private WOActionBean mActionBean;

    @Override
    protected void initView() {
        // The launching intent must carry both extras, because their ids are read when the
        // rejection is sent.
        mOrderBean = (WorkOrderBean) getIntent().getSerializableExtra("extra_work_order");
        mActionBean = (WOActionBean) getIntent().getSerializableExtra("extra_action");
        initTakePhoto(takePhoto);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wo_order_reject;
    }

    @OnClick(R2.id.tv_submit)
    public void onViewClicked() {
        checkParam();
    }

    private void checkParam() {
        // The note is read at submit time and captured by the observer below, so edits made during
        // the upload do not change what is sent.
        String opinion = etRejectContent.getText().toString().toString();
        // An empty note shows a toast prompt and stops before any upload or network call.
        if (TextUtils.isEmpty(opinion)) {
            ToastUtil.show("请输入驳回说明");
            return;
        }

        // The Observable is created without a scheduler, so subscribe runs at once on the calling
        // thread. The upload callbacks later emit on whatever thread UploadManager calls them on.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                if (takePhoto.getFileList().isEmpty()) {
                    // With no photos, an empty group id is emitted at once, so the rejection is
                    // sent without attachments.
                    emitter.onNext("");
                } else {
                    showLoading("上传附件...");
                    String serviceUploadURL = ApplicationHelper.getWOUploadUrl();
                    UploadManager.getInstance()
                            .setFormMulti(true)
                            .upload(serviceUploadURL, takePhoto.getFileList(), new UploadObserver<FileResultBean>(){

                                @Override
                                public void onProgress(long done, long total, int index, int pieces, boolean hasFinish) {

                                }

                                @Override
                                public void onSuccess(List<FileResultBean> fileResultBeanList) {
                                    // Only the first result's group id is used as the attachment
                                    // group for the whole rejection.
                                    emitter.onNext(fileResultBeanList.get(0).groupId);
                                }

                                @Override
                                public void onFailure(Throwable e) {
                                    // An upload failure goes to onError, which closes loading and
                                    // shows the message, and no rejection is sent.
                                    emitter.onError(new Throwable("上传附件失败 " + e.getMessage()));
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
                // The indicator is shown again here because the no-photo path never showed one
                // before the network call.
                showLoading();
                mPresenter.rejectOrder(mOrderBean.id, mActionBean.id, mActionBean.getActionNameEn(), fileGroupId, opinion);
            }

            @Override
            public void onError(Throwable e) {
                closeLoading();
                showErrorMsg(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void onRejectOrderSuccess() {
        // The result is set before detachLastActivity is called, so it is in place for the caller
        // whatever that call does to this screen.
        setResult(RESULT_OK);
        ToastUtil.show("操作成功");
        AppManager.getInstance().detachLastActivity();
    }

}
