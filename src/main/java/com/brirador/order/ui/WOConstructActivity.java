/*
 * Screen that starts construction on a work order, with an optional remark and optional photos.
 * initView reads the order from the launching Intent and sets up the photo layout. The submit
 * click runs checkParam, which uploads any photos and then calls the presenter's constructOrder
 * with the order id, the remark and the attachment group id. The presenter answers through
 * onConstructOrderSuccess, which sets RESULT_OK for the caller.
 */
package com.brirador.order.ui;

import android.view.View;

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

public class WOConstructActivity extends WOBaseActivity implements WOConstructContract.View {

    @InjectPresenter
    private WOConstructPresenter mPresenter;

    CommonTitleView titleView;
    CountEditText etArriveRemark;
    TakePhotoLayout takePhoto;

    private WorkOrderBean mOrderBean;
    private WOActionBean mActionBean;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mOrderBean = (WorkOrderBean) getIntent().getSerializableExtra("extra_work_order");
        mActionBean = (WOActionBean) getIntent().getSerializableExtra("extra_action");
        initTakePhoto(takePhoto);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wo_construct_order;
    }

    /**
     * Only clicks on the submit view are handled, and any other id is ignored.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_submit) {
            checkParam();
        }
    }

    private void checkParam() {
        // Unlike the back-order screen, the remark is not checked, so an empty remark is sent as
        // it is.
        String remark = etArriveRemark.getText().toString().trim();
        // Both branches emit one string: an empty string when no photos are attached, otherwise
        // the group id of the first upload result.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                if (takePhoto.getFileList().isEmpty()) {
                    emitter.onNext("");
                } else {
                    showLoading("上传附件");
                    UploadManager.getInstance()
                            .setFormMulti(true)
                            .upload(ApplicationHelper.getWOUploadUrl(), takePhoto.getFileList(), new UploadObserver<FileResultBean>() {
                                @Override
                                public void onSuccess(List<FileResultBean> fileResultBeans) {
                                    emitter.onNext(fileResultBeans.get(0).groupId);
                                }

                                @Override
                                public void onFailure(Throwable e) {
                                    // Only the upload error's message is carried over, in a new
                                    // Throwable, and onError shows that message.
                                    emitter.onError(new Throwable(e.getMessage()));
                                }

                                @Override
                                public void onProgress(long currentBytes, long totalBytes, int currentFile, int totalFiles, boolean done) {

                                }
                            });
                }
            }
        }).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String s) {
                // Loading is shown again before the network call, and the presenter closes it.
                showLoading();
                // Unlike the back-order screen, an empty group id is passed on as an empty string,
                // not null.
                mPresenter.constructOrder(mOrderBean.id,remark,s);
            }

            @Override
            public void onError(Throwable e) {
                // The loading state must be closed here because an upload failure never reaches
                // the presenter.
                closeLoading();
                showErrorMsg(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onConstructOrderSuccess() {
        // RESULT_OK signals success to the caller before the screen is handed to AppManager's
        // detachLastActivity.
        ToastUtil.show("开始施工成功");
        setResult(RESULT_OK);
        AppManager.getInstance().detachLastActivity();
    }
}
