/*
 * Records a follow-up on a work order: the user picks a follow-up type from a dictionary screen,
 * enters a reason, may attach photos, and submits. initView reads the order from the intent and
 * fills in the current user and time. onActivityResult stores the chosen type. The submit click
 * runs checkParam, which validates the input, uploads any photos, and passes the resulting group
 * id to the presenter's followUpOrder. On success the presenter calls onFollowUpSuccess, which
 * sets RESULT_OK and leaves the screen.
 */
package com.brirador.order.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.delegate.bean.DictionaryItemBean;
import com.brirador.delegate.bean.check_house.FileResultBean;
import com.brirador.delegate.bean.work_order.WOActionBean;
import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.globle.ApplicationHelper;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.http.upload.UploadManager;
import com.brirador.delegate.http.upload.UploadObserver;
import com.brirador.delegate.ui.SelectDictionaryActivity;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WOOrderFollowUpActivity extends WOBaseActivity implements WOOrderFollowUpContract.View {
    /**
     * Request code for the type picker; onActivityResult acts only when it gets this code back.
     */
    private final static int RESULT_SELECT_FOLLOW_UP_TYPE_SUCCESS = 10001;
    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.tv_follow_up_type)
    XTextView tvFollowUpType;
    @BindView(R.id.tv_follow_up_user)
    XTextView tvFollowUpUser;
    @BindView(R.id.tv_follow_up_time)
    XTextView tvFollowUpTime;
    @BindView(R.id.et_follow_up_type_reason)
    CountEditText etFollowUpTypeReason;
    @BindView(R.id.ll_follow_up_type_reason)
    LinearLayout llFollowUpTypeReason;
    /**
     * Set by the presenter injection rather than in this class; checkParam's submit path is its
     * only use here.
     */
    @InjectPresenter
    private WOOrderFollowUpPresenter mPresenter;

    @BindView(R.id.take_photo)
    TakePhotoLayout takePhoto;

    private WorkOrderBean mOrderBean;
    private WOActionBean mActionBean;
    /**
     * Null until a type is picked, and checkParam refuses to submit while it is null.
     */
    private DictionaryItemBean mFollowUpType;//跟进类型

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wo_follow_up;
    }

    @Override
    protected void initView() {
        // mOrderBean supplies the order id that is sent with the follow-up.
        mOrderBean = (WorkOrderBean) getIntent().getSerializableExtra("extra_work_order");
        mActionBean = (WOActionBean) getIntent().getSerializableExtra("extra_action");

        tvFollowUpUser.setText(LocalManager.getInstance().getWoUserName());
        // This is for display only: it shows when the screen opened, and the time is not part of
        // the request.
        tvFollowUpTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));

        initTakePhoto(takePhoto);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.tv_follow_up_type, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_follow_up_type:
                //选择跟进类型
                SelectDictionaryActivity.startSelectDictionary(this, "commentType", "选择跟进类型", RESULT_SELECT_FOLLOW_UP_TYPE_SUCCESS);
                break;
            case R.id.tv_submit:
                checkParam();
                break;
        }
    }

    private void checkParam() {
        // Checks run in order, type first and then reason; each failure shows a toast and stops
        // before any upload.
        if (mFollowUpType == null) {
            ToastUtil.show("请选择跟进类型");
            return;
        }

        final  String content = etFollowUpTypeReason.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            // The field's hint text also serves as the prompt when the reason is empty.
            ToastUtil.show(etFollowUpTypeReason.getHint().toString().trim());
            return;
        }

       // The Observable turns the optional upload into one value: an empty string when no photos
       // are attached, otherwise the uploaded group id. onNext therefore has a single submit path
       // for both cases.
       Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                if (takePhoto.getFileList().isEmpty()) {
                    emitter.onNext("");
                    return;
                }

                // The indicator goes up here with an upload message and again in onNext without
                // one, so it stays visible through both steps until the presenter or onError
                // closes it.
                showLoading("上传附件");
                UploadManager.getInstance().setFormMulti(true)
                        .upload(ApplicationHelper.getWOUploadUrl(), takePhoto.getFileList(), new UploadObserver<FileResultBean>() {
                            @Override
                            public void onProgress(long totalSize, long uploadBytes, int fileCount, int fileIndex, boolean done) {

                            }

                            @Override
                            public void onSuccess(List<FileResultBean> list) {

                                // Only the first result's groupId is forwarded to the submit step.
                                emitter.onNext(list.get(0).groupId);
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                // An upload failure goes to onError below, which closes loading
                                // and shows the message; followUpOrder is never called in that
                                // case.
                                emitter.onError(throwable);
                            }
                        });


            }
        })
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(String s) {
                        showLoading();
                        // An empty group id is sent as null, so a follow-up without photos carries
                        // no attachment id; the type is sent as the picked item's code, not its
                        // name.
                        mPresenter.followUpOrder(mOrderBean.id,mFollowUpType.dictionaryitemItemcode,content,TextUtils.isEmpty(s)?null:s);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        closeLoading();
                        showErrorMsg(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick returns early and keeps any earlier type selection.
        if (resultCode != RESULT_OK) {
            return;
        }

        //-------------------------选择跟进类型结果---------------------------------
        if (requestCode == RESULT_SELECT_FOLLOW_UP_TYPE_SUCCESS) {
            // The picked item replaces any earlier choice: its name is shown, and its item code is
            // what checkParam submits.
            mFollowUpType = (DictionaryItemBean) data.getSerializableExtra("extra_result");
            tvFollowUpType.setText(mFollowUpType.dictionaryitemItemname);
        }

    }


    @Override
    public void onFollowUpSuccess() {
        ToastUtil.show("跟进成功");
        // setResult has to run before the activity finishes for the caller to receive RESULT_OK.
        setResult(RESULT_OK);
        AppManager.getInstance().detachLastActivity();
    }
}
