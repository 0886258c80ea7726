/*
 * Marks a work order as arrived: it reads the order from the launching Intent, collects a remark
 * and photo attachments, uploads the attachments if any, and hands the resulting file group id
 * with the remark to the presenter. A custom work-order parameter decides whether remark and
 * attachments are required. The submit path runs through an RxJava Observable so that the upload
 * callback and the no-attachment case reach the same onNext, which starts the arrive request. On
 * success the result is set to RESULT_OK and the activity is removed through AppManager.
 */
package com.brirador.order.ui;

import android.text.TextUtils;
import android.view.View;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.delegate.bean.check_house.FileResultBean;
import com.brirador.delegate.bean.work_order.WOActionBean;
import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.globle.ApplicationHelper;
import com.brirador.delegate.globle.LocalManager;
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

public class WOArriveActivity extends WOBaseActivity implements WOArriveContract.View {

    @InjectPresenter
    private WOArrivePresenter        mPresenter;

    private WOActionBean mActionBean;
    private WorkOrderBean            mOrderBean;

    /**
     * Package-private so the binding class can assign these views; they are null until binding
     * runs and after unbind.
     */
    CommonTitleView titleView;
    CountEditText   etArriveRemark;//到达备注
    TakePhotoLayout takePhoto;


    private boolean isPhotoWhenArrive;

    @Override protected int getLayoutId() {
        return R.layout.activity_wo_arrive_order;
    }

    @Override protected void initView() {
        mOrderBean = (WorkOrderBean) getIntent().getSerializableExtra("extra_work_order");
        // Both values arrive as Serializable extras and are cast to their bean types.
        mActionBean = (WOActionBean) getIntent().getSerializableExtra("extra_action");
        // The flag is true when the param is 0 (also when it is not set). When true, both the
        // remark and the attachments become optional.
        isPhotoWhenArrive = LocalManager.getInstance().getWOCustomParamByCode("isPhotoWhenArrive") == 0;
        // Uses the bound TakePhotoLayout, so this relies on view binding having run before
        // initView.
        initTakePhoto(takePhoto);
    }

    @Override protected void initData() {

    }

    /**
     * Wired to the submit view's click by the binding class; clicks from other ids do nothing.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_submit) {
            checkParam();
        }
    }

    //检查到达备注及上传文件
    private void checkParam() {
        // Trimming makes whitespace-only input count as empty, and it is sent as an empty string
        // when a remark is optional.
        final String remark = etArriveRemark.getText().toString().trim();

        if (TextUtils.isEmpty(remark) && !isPhotoWhenArrive) {
            // The field's hint doubles as the prompt shown in the toast.
            ToastUtil.show(etArriveRemark.getHint().toString().trim());
            return;
        }

        // With no schedulers applied, subscribe runs on the calling thread as soon as the Observer
        // below subscribes, and the upload callbacks decide which thread reaches onNext.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                // Three cases: attachments missing but required gives a toast and no emission, so
                // nothing further happens; no attachments and optional emits an empty group id;
                // otherwise the files are uploaded first.
                if (takePhoto.getFileList().isEmpty() && !isPhotoWhenArrive) {
                    ToastUtil.show("请上传附件");
                } else {
                    if (takePhoto.getFileList().isEmpty() && isPhotoWhenArrive) {
                        emitter.onNext("");
                    } else {
                        // This indicator stays up into the arrive request, since onNext calls
                        // showLoading again and only onError or the presenter callbacks close it.
                        showLoading("上传附件");
                        UploadManager.getInstance().setFormMulti(true).upload(ApplicationHelper.getWOUploadUrl(), takePhoto.getFileList(), new UploadObserver<FileResultBean>() {
                            @Override
                            public void onProgress(long progress, long max, int index, int total, boolean upload) {

                            }

                            @Override
                            public void onSuccess(List<FileResultBean> result) {
                                // Only the first result's groupId is forwarded; ids on any other
                                // results are not read.
                                final String fileGroupId = result.get(0).groupId;
                                emitter.onNext(fileGroupId);
                            }

                            @Override
                            public void onFailure(Throwable error) {
                                // Only the message is wrapped into a new Throwable, so onError can
                                // display it while the original exception is not passed on.
                                emitter.onError(new Throwable(error.getMessage()));
                            }
                        });
                    }
                }
            }
        }).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String fileGroupId) {
                showLoading();
                // fileGroupId is an empty string when no attachments were uploaded.
                mPresenter.arriveOrder(mOrderBean.id, remark, fileGroupId);
            }

            @Override
            public void onError(Throwable e) {
                // Closes the upload indicator and shows the upload failure message; no arrive
                // request is sent.
                closeLoading();
                showErrorMsg(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onArriveOrderSuccess() {
        ToastUtil.show("到达成功");
        // RESULT_OK tells the calling screen the order changed before AppManager closes this
        // activity.
        setResult(RESULT_OK);
        AppManager.getInstance().detachLastActivity();
    }

}
