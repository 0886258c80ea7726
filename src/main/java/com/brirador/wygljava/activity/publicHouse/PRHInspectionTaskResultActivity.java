/*
 * Records or shows the result of one inspection item; the task and the item arrive as intent
 * extras. In initView, the task's isFromScan flag and the item's ItemResult decide whether the
 * form is editable. When it is editable, the user picks normal or exception, writes a note and may
 * take up to three photos. Submit validates the input, asks for confirmation and has the presenter
 * save the result. onSubmitSuccess then uploads any photos tied to the item's ID and closes with
 * RESULT_OK. For an already inspected item, the saved result is fetched instead, and
 * onLoadResultSuccess fills a locked form and the photo grid.
 */
package com.brirador.wygljava.activity.publicHouse;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.dialog.AlertDialog;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.dialog.listener.OnDialogClickListener;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.http.upload.UploadManager;
import com.brirador.delegate.http.upload.UploadObserver;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.GridPhotoWall;
import com.brirador.delegate.widget.photo.TakePhotoLayout;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.publicHouse.bean.PRHTaskBean;
import com.brirador.wygljava.activity.publicHouse.bean.PRHTaskDetailBean;
import com.brirador.wygljava.activity.publicHouse.bean.PRHTaskResultBean;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.MenuUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc  : 巡检项处理结果
 */
public class PRHInspectionTaskResultActivity extends BaseActivity implements PRHInspectionTaskResultContract.View {
    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.rg_result)
    RadioGroup rgResult;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.fl_photo)
    FrameLayout flPhoto;
    @BindView(R.id.take_photo)
    TakePhotoLayout takePhoto;
    @BindView(R.id.gpw_photo)
    GridPhotoWall gpwPhoto;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Extra keys used by the caller for the task and the tapped item.
     */
    public static final String EXTRA_TASK = "extra_task";
    public static final String EXTRA_DETAIL = "extra_detail";
    private PRHTaskBean mTaskBean;
    /**
     * Set once in initView; later steps read the item's ID for loading, submitting and uploading.
     */
    private PRHTaskDetailBean mDetailBean;

    /**
     * FileKind stamped on every photo uploaded from this screen.
     */
    private static final int FILE_KIND = 111;
    @InjectPresenter
    private PRHInspectionTaskResultPresenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prh_inspection_task_result;
    }

    @Override
    protected void initView() {
        mTaskBean = (PRHTaskBean) getIntent().getSerializableExtra(EXTRA_TASK);
        mDetailBean = (PRHTaskDetailBean) getIntent().getSerializableExtra(EXTRA_DETAIL);
        titleView.setTitle(mDetailBean.ItemName);

        //不是扫码 或 不是未巡检,不可修改
        if (mTaskBean.isFromScan && mDetailBean.ItemResult == 0) {
            // Sets up the camera layout with a label and the precinct and user names from local
            // storage. It caps the layout at three photos and preselects normal, so a result is
            // selected from the start.
            initTakePhoto(takePhoto, "公租房巡检", LocalStoreSingleton.getInstance().getPrecinctName(), LocalStoreSingleton.getInstance().getUserName());
            takePhoto.setMaxCount(3);
            rgResult.check(R.id.rb_normal);
        } else {
            // Read-only branch: the radio buttons are made unclickable so the choice cannot
            // change, and the note field is made unfocusable so it cannot be typed into.
            for (int i = 0; i < rgResult.getChildCount(); i++) {
                rgResult.getChildAt(i).setClickable(false);
            }
            etContent.setFocusableInTouchMode(false);
            etContent.setFocusable(false);
            etContent.setClickable(false);

            switch (mDetailBean.ItemResult) {
                //0：未巡检，1：正常，2：异常
                case 0:
                    // An uninspected item that was not opened from a scan keeps its photo area but
                    // loses the submit button.
                    tvSubmit.setVisibility(View.GONE);
                    break;
                case 1:
                case 2:
                    // An inspected item also hides the photo-taking views and fetches its saved
                    // result. The photo frame comes back only if that result has files.
                    tvSubmit.setVisibility(View.GONE);
                    takePhoto.setVisibility(View.GONE);
                    flPhoto.setVisibility(View.GONE);
                    showLoading();
                    mPresenter.loadResult(mDetailBean.ID);
                    break;
            }


        }
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        checkParam();
    }

    private void checkParam() {
        // The note is trimmed, so a note of only spaces counts as empty. It is final so the dialog
        // callback below can capture it.
        final  String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("请输入内容");
            return;
        }
        // Photos are required only for an exception result; a normal result may be submitted with
        // none.
        if (rgResult.getCheckedRadioButtonId() == R.id.rb_exception && takePhoto.getFileList().isEmpty()) {
            ToastUtil.show("请选择异常附件");
            return;
        }
        DialogManager.getInstance().showWOConfirmDialog(mContext, "确定提交巡检结果?", "确定", "取消", new OnDialogClickListener() {
            @Override
            public void onClick(AlertDialog dialog, View view) {
                dialog.dismiss();
                showLoading();
                // The checked button maps to 1 for normal and 2 for anything else. It is sent with
                // the item ID, the note and the user ID from local storage; photos follow only
                // after the presenter reports success.
                mPresenter.submitResult(mDetailBean.ID,rgResult.getCheckedRadioButtonId() == R.id.rb_normal ? 1 : 2, content, LocalStoreSingleton.getInstance().getUserId());
            }
        });
    }

    @Override
    public void onLoadResultSuccess(PRHTaskResultBean bean) {
        // With no result there is nothing to show, so the screen closes after the message instead
        // of leaving an empty form.
        if (null == bean) {
            ToastUtil.show("获取巡检结果失败");
            AppManager.getInstance().detachLastActivity();
            return;
        }
        switch (bean.ItemResult) {
            //巡检结果 1正常  2异常
            case 1:
                rgResult.check(R.id.rb_normal);
                break;
            case 2:
                rgResult.check(R.id.rb_exception);
                break;
        }
        for (int i = 0; i < rgResult.getChildCount(); i++) {
            rgResult.getChildAt(i).setClickable(false);
        }
        // The saved note is shown in the field, which is then locked like the radio buttons.
        etContent.setText(bean.ItemRemark);
        etContent.setFocusableInTouchMode(false);
        etContent.setFocusable(false);
        etContent.setClickable(false);

        LogUtil.d("--->" + bean.toString());
        // Each saved file's ID becomes one image URL, in the same order, for the grid. With no
        // files, the frame stays hidden as initView left it.
        if (null != bean.FileList && !bean.FileList.isEmpty()) {
            flPhoto.setVisibility(View.VISIBLE);
            gpwPhoto.setVisibility(View.VISIBLE);
            List<String> list = new ArrayList<>();
            for (PhotoE e : bean.FileList) {
                list.add(MenuUtils.GetImageUrlByID(e.ID));
            }
            gpwPhoto.notifyData(list);
        }
    }

    @Override
    public void onSubmitSuccess() {
        // No scheduler is given, so this body runs on the calling thread, and the upload callbacks
        // decide when the subscriber's onNext arrives.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                //当无上传项时直接调用成功接口
                if (takePhoto.getFileList().isEmpty()) {
                    emitter.onNext(true);
                } else {
                    showLoading("上传附件");
                    List<String> urlList = new ArrayList<>();
                    // Builds one upload URL per photo. For three photos the records get FileIndex
                    // 0, 1 and 2, all with ServerTableID set to the item's ID. The URL list
                    // therefore lines up index for index with the file list passed to the upload.
                    for (int i = 0; i < takePhoto.getFileList().size(); i++) {
                        PhotoE e = new PhotoE();
                        e.FileKind = FILE_KIND;
                        e.FileName = takePhoto.getFileList().get(i);
                        e.FileIndex = i;
                        e.ServerTableID = mDetailBean.ID;
                        urlList.add(B_Photo.getUploadUrl(e));
                    }
                    LogUtil.d("--->" + urlList.toString());

                    UploadManager.getInstance().upload(urlList, takePhoto.getFileList(), new UploadObserver() {
                        @Override
                        public void onNext(Object o) {

                        }

                        @Override
                        public void onSuccess(List uploaded) {
                            // A finished upload emits true, which leads to the success message.
                            emitter.onNext(true);
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            ToastUtil.show("上传附件失败!");
                            // A failure is emitted as false rather than as an error, so the
                            // subscriber still closes the screen.
                            emitter.onNext(false);
                        }

                        @Override
                        public void onProgress(long totalSize, long uploadedSize, int taskNum, int taskIndex, boolean isNewTask) {

                        }
                    });
                }
            }
        }).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Boolean b) {
                closeLoading();
                // Both branches return RESULT_OK because the result itself was saved before
                // uploading began, so the detail list reloads either way; only the message
                // differs.
                if (b) {
                    setResult(RESULT_OK);
                    ToastUtil.show("保存成功");
                    AppManager.getInstance().detachLastActivity();
                } else {
                    setResult(RESULT_OK);
                    ToastUtil.show("上传附件失败");
                    AppManager.getInstance().detachLastActivity();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Reached if the subscribe body throws, since the upload callbacks emit values
                // rather than errors; the screen then stays open.
                closeLoading();
                showErrorMsg(throwable.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
