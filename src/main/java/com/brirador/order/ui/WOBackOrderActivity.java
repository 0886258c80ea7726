/*
 * Screen that sends a work order back to an earlier step: the user picks a back step in a
 * selection screen, enters a reason and may attach photos. initView reads the order and action
 * from the launching Intent and sets up the photo layout, and the click handler either opens the
 * step picker or validates and submits. Submitting first uploads any photos, reduces the upload
 * result to one group id string, and then calls the presenter's backOrder. The presenter answers
 * through onBackOrderSuccess or the base error display. The chosen step is held in mBackStep,
 * which only onActivityResult sets, so a step must be picked before submit passes validation.
 */
package com.brirador.order.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.delegate.bean.TypeWrapperBean;
import com.brirador.delegate.bean.check_house.FileResultBean;
import com.brirador.delegate.bean.work_order.WOActionBean;
import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.globle.ApplicationHelper;
import com.brirador.delegate.http.upload.UploadManager;
import com.brirador.delegate.http.upload.UploadObserver;
import com.brirador.delegate.ui.SelectTypeActivity;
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

import java.util.List;

public class WOBackOrderActivity extends WOBaseActivity implements WOBackOrderContract.View {


    /**
     * Request code used both to launch the step picker and to recognise its reply in
     * onActivityResult, so the two uses must match.
     */
    private static final int RESULT_SELECT_BACK_STEP_SUCCESS = 1011;
    @InjectPresenter
    private WOBackOrderPresenter mPresenter;

    CommonTitleView titleView;
    XTextView tvStep;
    CountEditText etContent;
    TakePhotoLayout takePhoto;

    private WorkOrderBean mOrderBean;
    private WOActionBean mActionBean;
    /**
     * Step picked in the selection screen; it stays null until onActivityResult receives a
     * RESULT_OK reply, and checkParam treats null as not yet chosen.
     */
    private TypeWrapperBean mBackStep;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The extras are read here rather than in initData; mOrderBean.id is later passed both to
        // the step picker and to backOrder.
        mOrderBean = (WorkOrderBean) getIntent().getSerializableExtra("extra_work_order");
        mActionBean = (WOActionBean) getIntent().getSerializableExtra("extra_action");
        initTakePhoto(takePhoto);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wo_back_order;
    }

    /**
     * Receives clicks from the step and submit views, which the view binding class wires to this
     * method; any other id is ignored.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_step) {
            SelectTypeActivity.startSelectType(this, String.valueOf(mOrderBean.id), "选择退回步骤", RESULT_SELECT_BACK_STEP_SUCCESS);
        } else if (id == R.id.tv_submit) {
            checkParam();
        }
    }

    private void checkParam() {
        if (mBackStep == null) {
            ToastUtil.show("请选择退回步骤");
            return;
        }

        // The text is trimmed, so a reason made only of spaces counts as empty, and the field's
        // own hint text is reused as the toast message.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(etContent.getHint().toString().trim());
            return;
        }

        // Wraps the optional upload in an Observable so both paths end in onNext with a group id
        // string: an empty string when no photos are attached, otherwise the group id of the first
        // upload result.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                if (takePhoto.getFileList().isEmpty()) {
                    emitter.onNext("");
                } else {
                    // Loading is shown here only on the upload path; onNext shows it again before
                    // the network call, and the presenter closes it.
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
                                    emitter.onError(e);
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
            public void onNext(String groupId) {
                showLoading();
                // An empty group id is sent as null, so no attachment group is sent when no photos
                // were taken.
                mPresenter.backOrder(mOrderBean.id, mBackStep.id, content, TextUtils.isEmpty(groupId) ? null : groupId);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match, so a cancelled picker leaves any earlier
        // step in place.
        if (requestCode == RESULT_SELECT_BACK_STEP_SUCCESS && resultCode == RESULT_OK) {
            mBackStep = (TypeWrapperBean) data.getSerializableExtra("extra_result");
            tvStep.setText(mBackStep.name);
        }
    }

    @Override
    public void onBackOrderSuccess() {
        ToastUtil.show("退回成功");
        // RESULT_OK tells the caller the back-order went through, before the screen is handed to
        // AppManager's detachLastActivity.
        setResult(RESULT_OK);
        AppManager.getInstance().detachLastActivity();
    }
}
