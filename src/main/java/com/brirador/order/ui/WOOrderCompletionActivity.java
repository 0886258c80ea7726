/*
 * Screen where a work order is marked complete. It reads the flow template, order and action from
 * the launching intent, then uses the template to label fields, show the repair price row and set
 * photo models. Tapping submit runs checkParam, which checks required inputs and then uploads the
 * before, after and customer-confirmation photo lists one after another through an RxJava chain,
 * storing each upload's group id in a field. Once the chain's last stage emits, the presenter's
 * completeOrder is called with those ids, and success comes back through onCompleteOrderSuccess.
 * Re-classification goes through a second activity whose result replaces the service type sent on
 * submit.
 */
package com.brirador.order.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.bean.WOFlowTemplateBean;
import com.brirador.delegate.bean.check_house.FileResultBean;
import com.brirador.delegate.bean.work_order.WOActionBean;
import com.brirador.delegate.bean.work_order.WOClassifyBean;
import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.globle.ApplicationHelper;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.http.upload.UploadManager;
import com.brirador.delegate.http.upload.UploadObserver;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.CountEditText;
import com.brirador.delegate.widget.NumberRuleEditText;
import com.brirador.delegate.widget.XTextView;
import com.brirador.delegate.widget.photo.DefaultTakePhotoListener;
import com.brirador.delegate.widget.photo.TakePhotoLayout;
import com.brirador.order.R;
import com.brirador.order.R2;
import com.brirador.order.base.WOBaseActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.List;

public class WOOrderCompletionActivity extends WOBaseActivity implements WOOrderCompletionContract.View{

    /**
     * Request code for the classify picker started from the re-classify label; onActivityResult
     * only reads a result under this code.
     */
    private static final int RESULT_SELECT_REPORT_CLASSIFY_SUCCESS = 1011;

    @BindView(R2.id.title_view)
    CommonTitleView titleView;
    @BindView(R2.id.tv_re_classify)
    XTextView tvReClassify;
    @BindView(R2.id.tv_repair_price)
    XTextView tvRepairPrice;
    @BindView(R2.id.et_repair_price)
    NumberRuleEditText etRepairPrice;
        @BindView(R2.id.et_complete_instructions)
    CountEditText etCompleteInstructions;
    @BindView(R2.id.ll_complete_instructions)
    LinearLayout llCompleteInstructions;
    @BindView(R2.id.take_photo_before)
    TakePhotoLayout takePhotoBefore;
    @BindView(R2.id.ll_before_process_photo)
    LinearLayout llBeforeProcessPhoto;
    @BindView(R2.id.take_photo_after)
    TakePhotoLayout takePhotoAfter;
    @BindView(R2.id.ll_after_process_photo)
    LinearLayout llAfterProcessPhoto;
    @BindView(R2.id.take_photo_confirm)
    TakePhotoLayout takePhotoConfirm;
    @BindView(R2.id.ll_confirm_process_photo)
    LinearLayout llConfirmProcessPhoto;
    @BindView(R2.id.rl_repair_price)
    RelativeLayout rlRepairPrice;
    @BindView(R2.id.ll_wrapper)
    LinearLayout llWrapper;

    /**
     * Marked for injection; checkParam calls completeOrder on it only after all three upload
     * stages have emitted.
     */
    @InjectPresenter
    private WOOrderCompletionPresenter mPresenter;

    /**
     * Template entries from the intent; each is matched by fieldNameEn against view tags and fixed
     * field names to set labels, visibility and whether a field is required.
     */
    private List<WOFlowTemplateBean> mTemplateList;
    private WorkOrderBean mOrderBean;
    private WOActionBean mActionBean;
    /**
     * Null until the classify picker returns RESULT_OK; while null, submit sends the order's own
     * serviceTypeId.
     */
    private WOClassifyBean mClassifyBean;

    /**
     * Code of the custom parameter read in initView: a value of 0 selects photo model 3, anything
     * else selects model 1.
     */
    public static final String CODE_VALUE = "uploadPicture";
    /**
     * Upload group ids sent with the completion. Each stays "" until its photo list uploads, and
     * then holds the groupId of the first returned result. An empty list on a later submit leaves
     * the stored value untouched.
     */
    private String mBeforeGroupId = "";
    private String mAfterGroupId = "";
    private String mConfirmGroupId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wo_order_completion;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // initView dereferences the template list and the order bean directly, so the launcher is
        // expected to supply extra_template and extra_work_order.
        mTemplateList = (List<WOFlowTemplateBean>) getIntent().getSerializableExtra("extra_template");
        LogUtil.d("--->" + JSONObject.toJSONString(mTemplateList));

        mOrderBean = (WorkOrderBean) getIntent().getSerializableExtra("extra_work_order");
        mActionBean = (WOActionBean)getIntent().getSerializableExtra("extra_action");

        tvReClassify.setText(mOrderBean.serviceTypeName);

        // photo mode depends on the uploadPicture custom parameter
        int model = LocalManager.getInstance().getWOCustomParamByCode(CODE_VALUE)==0 ? 3 : 1;
        // The before and after layouts get the same model, and the confirmation layout gets it
        // with bit 4 also set, e.g. 3 becomes 7 and 1 becomes 5. Each model is applied only when
        // the layout's listener is a DefaultTakePhotoListener.
        initTakePhoto(takePhotoBefore);
        if(takePhotoBefore.getTakePhotoListener() instanceof DefaultTakePhotoListener){
            ((DefaultTakePhotoListener)takePhotoBefore.getTakePhotoListener()).setModel(model);
        }
        initTakePhoto(takePhotoAfter);
        if(takePhotoAfter.getTakePhotoListener() instanceof DefaultTakePhotoListener){
            ((DefaultTakePhotoListener)takePhotoAfter.getTakePhotoListener()).setModel(model);
        }
        initTakePhoto(takePhotoConfirm);
        if(takePhotoConfirm.getTakePhotoListener() instanceof DefaultTakePhotoListener){
            ((DefaultTakePhotoListener)takePhotoConfirm.getTakePhotoListener()).setModel(model | 4);
        }

        // Shows the repair price row only when an entry matches the row's tag with fieldKind 2 and
        // isEnable 1. That entry's defaultValue becomes the input hint, which checkParam also
        // shows as the toast when a required price is left empty.
        for (WOFlowTemplateBean bean : mTemplateList) {
        //1.2 修理金额
            if(bean.fieldNameEn.equals((String) rlRepairPrice.getTag()) && bean.fieldKind==2 && bean.isEnable==1){
                rlRepairPrice.setVisibility(View.VISIBLE);
                tvRepairPrice.setTagText(bean.fieldAlias);
                etRepairPrice.setHint(bean.defaultValue);
            }
        }

        // Each LinearLayout directly under llWrapper whose first child is an XTextView is treated
        // as a labelled field. The label's tag names the template field, and the first matching
        // entry sets its text, plus a * separator when isRequired is 1 or none otherwise. Labels
        // without a tag or without a matching entry keep their layout text.
        for (int i = 0;i<llWrapper.getChildCount();i++){
            View view = llWrapper.getChildAt(i);
            if(view instanceof LinearLayout){
                View v = ((LinearLayout)view).getChildAt(0);
                if(v instanceof XTextView){
                    String fieldNameEn = (String) v.getTag();
                    for (WOFlowTemplateBean bean : mTemplateList) {
                        if(fieldNameEn!=null && fieldNameEn.equals(bean.fieldNameEn)){
                            XTextView tv = (XTextView)v;
                            tv.setTagText(bean.fieldAlias);
                            if(bean.isRequired == 1) {
                                tv.setTagSeparator("*");
                            }else {
                                tv.setTagSeparator("");
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the first template entry with this field name and returns whether its isRequired is
     * 1. A null template list or no match counts as optional; for example, an accomplish_remark
     * entry with isRequired 1 makes an empty remark stop the submit.
     */
    private boolean isMandatory(String fieldNameEn){
        if(mTemplateList != null){
            for (WOFlowTemplateBean bean : mTemplateList) {
                if(bean.fieldNameEn.equals(fieldNameEn)){
                    return bean.isRequired==1;
                }
            }
        }

        return false;
    }

    @OnClick({R2.id.tv_re_classify, R2.id.tv_submit})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.tv_re_classify) {//重新归类
            // Passes the order's serviceStyleId as extra_style_id; the choice comes back in
            // onActivityResult under the request code above.
            Intent intent = new Intent(mContext, WOSelectReportClassifyActivity.class);
            intent.putExtra("extra_style_id", mOrderBean.serviceStyleId);
            startActivityForResult(intent, RESULT_SELECT_REPORT_CLASSIFY_SUCCESS);
        } else if (i == R.id.tv_submit) {
            checkParam();
        }
    }

    /**
     * Checks run in display order and stop at the first failure with a toast, so only one problem
     * is reported per tap. The price and remark checks show their input hints as the message. A
     * blank price is sent as 0, and "12.5" is sent as 12.5f.
     */
    private void checkParam() {
        //1.2 修理金额
        String price = etRepairPrice.getText().toString().trim();
        if (isMandatory((String) rlRepairPrice.getTag()) && TextUtils.isEmpty(price)){
            ToastUtil.show(etRepairPrice.getHint().toString().trim());
            return;
        }
        float payAmount = 0f;
        if(!price.isEmpty()){
            payAmount = Float.parseFloat(price);
        }
        //2.1 完成说明
        String remark = etCompleteInstructions.getText().toString().trim();
        // These field names must equal the template's fieldNameEn values for the requirement to
        // apply; a name absent from the template is never required.
        if (isMandatory("accomplish_remark") && TextUtils.isEmpty(remark)){
            ToastUtil.show(etCompleteInstructions.getHint().toString().trim());
            return;
        }
        //3.1 处理前
        if(isMandatory("accomplish_before_file_groupid") && takePhotoBefore.getFileList().isEmpty()){
            ToastUtil.show("请上传处理前照片");
            return;
        }
        //3.2 处理后
        if(isMandatory("accomplish_after_file_groupid") && takePhotoAfter.getFileList().isEmpty()){
            ToastUtil.show("请上传处理后照片");
            return;
        }
        //3.3 客户确定
        if(isMandatory("accomplish_sign_file_groupid") && takePhotoConfirm.getFileList().isEmpty()){
            ToastUtil.show("请上传客户确认照片");
            return;
        }

        /****************************3.附件上传******************************/
        final String url = ApplicationHelper.getWOUploadUrl();
        // payAmount is assigned twice, so the anonymous observer cannot capture it; this
        // single-assignment copy can, as can remark.
        float servicePayAmount = payAmount;
        // The three stages run strictly in order: flatMap subscribes to the next stage only when
        // the previous one emits. Each stage emits once, either right away for an empty list or
        // from the upload's success callback. Any upload failure goes to onError, which skips the
        // later stages and the completion call.
        Observable.create(new ObservableOnSubscribe<Boolean>() {//上传处理前
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                if(takePhotoBefore.getFileList().isEmpty()){
                    emitter.onNext(true);
                }else {
                    // Each stage replaces the loading message in turn. The final onNext shows the
                    // plain loader, which is closed by the presenter's callbacks or by onError
                    // below.
                    showLoading("上传处理前附件...");
                    UploadManager.getInstance()
                            .setFormMulti(true)//设置为多实例模式 多个文件共用一个groupId
                            .upload(url ,takePhotoBefore.getFileList(),new UploadObserver<FileResultBean>(){
                                @Override
                                public void onProgress(long currentSize, long totalSize, int countFinished, int totalFiles, boolean done) {

                                }
                                @Override
                                public void onSuccess(List<FileResultBean> userFileInfos) {
                                    mBeforeGroupId = userFileInfos.get(0).groupId;
                                    emitter.onNext(true);
                                }

                                @Override
                                public void onFailure(Throwable msg) {
                                    // Puts the cause's message after a stage-specific prefix so
                                    // onError can show it as is.
                                    emitter.onError(new Throwable("上传处理前附件失败 "+ msg.getMessage()));
                                }
                            });
                }
            }
        }).flatMap(new Function<Boolean, ObservableSource<Boolean>>() {//上传处理后
            @Override
            public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                // Created inside flatMap, so the after-photo list is read only once the before
                // stage has emitted.
                return Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                        if(takePhotoAfter.getFileList().isEmpty()){
                            emitter.onNext(true);
                        }else {
                            showLoading("上传处理后附件...");
                            UploadManager.getInstance()
                                    .setFormMulti(true)//设置为多实例模式 多个文件共用一个groupId
                                    .upload(url ,takePhotoAfter.getFileList(),new UploadObserver<FileResultBean>(){
                                        @Override
                                        public void onProgress(long currentSize, long totalSize, int countFinished, int totalFiles, boolean done) {

                                        }
                                        @Override
                                        public void onSuccess(List<FileResultBean> userFileInfos) {
                                            mAfterGroupId = userFileInfos.get(0).groupId;
                                            emitter.onNext(true);
                                        }

                                        @Override
                                        public void onFailure(Throwable msg) {
                                            emitter.onError(new Throwable("上传处理后附件失败 "+ msg.getMessage()));
                                        }
                                    });
                        }
                    }
                });
            }
        }).flatMap(new Function<Boolean, ObservableSource<Boolean>>() {//上传客户确认
            @Override
            public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                return Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                        if(takePhotoConfirm.getFileList().isEmpty()){
                            emitter.onNext(true);
                        }else {
                            showLoading("上传客户确认附件...");
                            UploadManager.getInstance()
                                    .setFormMulti(true)//设置为多实例模式 多个文件共用一个groupId
                                    .upload(url ,takePhotoConfirm.getFileList(),new UploadObserver<FileResultBean>(){
                                        @Override
                                        public void onProgress(long currentSize, long totalSize, int countFinished, int totalFiles, boolean done) {

                                        }
                                        @Override
                                        public void onSuccess(List<FileResultBean> userFileInfos) {
                                            mConfirmGroupId = userFileInfos.get(0).groupId;
                                            emitter.onNext(true);
                                        }

                                        @Override
                                        public void onFailure(Throwable msg) {
                                            emitter.onError(new Throwable("上传客户确认附件失败 "+ msg.getMessage()));
                                        }
                                    });
                        }
                    }
                });
            }
        }).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                // Reached once per submit, after all three stages. The classify id prefers the
                // picker's choice over the order's original service type.
                showLoading();
                mPresenter.completeOrder(mOrderBean.id, mActionBean.id, mActionBean.getActionNameEn(),
                        mClassifyBean == null ? mOrderBean.serviceTypeId : mClassifyBean.id,
                        mBeforeGroupId, mAfterGroupId, mConfirmGroupId, remark, servicePayAmount);
            }

            @Override
            public void onError(Throwable e) {
                // Closes the loader left open by whichever upload stage failed.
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
        // A cancelled picker leaves the previous classification and label in place.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RESULT_SELECT_REPORT_CLASSIFY_SUCCESS://重选分类
                    // The chosen classify bean replaces any earlier one, and its ancestorName
                    // becomes the label text.
                    mClassifyBean = (WOClassifyBean) data.getSerializableExtra("extra_result");
                    tvReClassify.setText(mClassifyBean.ancestorName);
                    break;

            }
        }
    }

    @Override
    public void onCompleteOrderSuccess() {
        // Marks the result OK for the launching screen, then shows the toast and asks AppManager
        // to detach the last activity.
        setResult(Activity.RESULT_OK);
        ToastUtil.show("操作成功");
        AppManager.getInstance().detachLastActivity();
    }
}
