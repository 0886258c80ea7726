/*
 * Collects the follow-up visit parameters for a work order and submits them. The template list
 * comes from the intent, with a required visit-result picker inserted first. Each row is drawn by
 * one of three delegates, chosen by how many values it has: a picker, a switch, or a text input.
 * Picker rows open a selection activity, and onActivityResult writes the choice back. Choosing "no
 * visit needed" collapses the list to the picker alone, while the other two choices restore it. On
 * submit, checkParam validates the rows and builds the request map, uploads any photos first, and
 * passes the map to the presenter.
 */
package com.brirador.order.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.DensityUtil;
import com.brirador.delegate.adapter.recycler.ItemViewDelegate;
import com.brirador.delegate.adapter.recycler.MultiRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.ViewHolder;
import com.brirador.delegate.bean.EventBean;
import com.brirador.delegate.bean.WOFlowTemplateBean;
import com.brirador.delegate.bean.check_house.FileResultBean;
import com.brirador.delegate.bean.work_order.WOActionBean;
import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.globle.ApplicationHelper;
import com.brirador.delegate.http.upload.UploadManager;
import com.brirador.delegate.http.upload.UploadObserver;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.OnOffView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.delegate.widget.photo.TakePhotoLayout;
import com.brirador.order.R;
import com.brirador.order.base.WOBaseActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 工单回访  选择参数
 */
public class WOBackAccessActivity extends WOBaseActivity implements WOBackAccessContract.View {

    /**
     * Request code for the parameter-selection activity; onActivityResult only applies results
     * that carry this code.
     */
    private static final int RESULT_SELECT_PARAM_SUCCESS = 1011;

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.take_photo)
    TakePhotoLayout takePhoto;
    @BindView(R.id.ll_take_photo)
    LinearLayout llTakePhoto;

    /**
     * Receives the filled request map through visitOrder and calls back onVisitOrderSuccess.
     */
    @InjectPresenter
    private WOBackAccessPresenter mPresenter;
    /**
     * The adapter holds mTemplateList itself, so clearing or refilling that list in place changes
     * what is shown after notifyDataSetChanged.
     */
    private MultiRecyclerAdapter<WOFlowTemplateBean> mAdapter;
    private List<WOFlowTemplateBean> mTemplateList;
    private WorkOrderBean mOrderBean;
    private WOActionBean mActionBean;
    /**
     * The template whose picker was opened last. It is set on click and cleared once its result
     * has been applied.
     */
    private WOFlowTemplateBean mCurrTemplateBean;
    //备份
    private int mBackAccessResult;
    /**
     * Holds the full template list while "no visit needed" has collapsed the screen. It is empty
     * otherwise, and that emptiness is what the restore and collapse branches test.
     */
    private List<WOFlowTemplateBean> mBackUpList;

    @Override
    protected void initView() {
        // The extra must be a modifiable list, because the visit-result row is inserted into it
        // just below.
        mTemplateList = (List<WOFlowTemplateBean>) getIntent().getSerializableExtra("extra_template");
        //回访结果
        WOFlowTemplateBean flowTemplateBean = new WOFlowTemplateBean();
        // Builds the synthetic visit-result row. Its three entries give valueList a size above
        // two, so the picker delegate draws it, and the keys 1 to 3 become its upload value.
        flowTemplateBean.fieldName = "回访结果";
        flowTemplateBean.isRequired = 1;
        flowTemplateBean.fieldKind = 5;
        flowTemplateBean.fieldNameEn = "visit_result";
        flowTemplateBean.fieldAlias = "请选择回访结果";
        Map<Integer, String> visitResultMap = new HashMap<>();
        visitResultMap.put(1, "成功回访");
        visitResultMap.put(2, "不成功回访");
        visitResultMap.put(3, "无需回访");
        flowTemplateBean.valueList = visitResultMap;
        // The row goes in at index 0 so that it shows first, and so that the collapse step can
        // keep it as element 0 of the backup.
        mTemplateList.add(0, flowTemplateBean);

        // An empty backup means the full list is currently shown.
        mBackUpList = new ArrayList<>();

        mOrderBean = (WorkOrderBean) getIntent().getSerializableExtra("extra_work_order");
        mActionBean = (WOActionBean) getIntent().getSerializableExtra("extra_action");

        initTakePhoto(takePhoto);

        initAdapter();
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Each row type is picked by valueList size. A valueList of exactly one entry matches none
        // of the three delegates.
        mAdapter = new MultiRecyclerAdapter<WOFlowTemplateBean>(mContext, mTemplateList)
                .addItemViewDelegate(new ItemViewDelegate<WOFlowTemplateBean>() {
                    @Override
                    public int getItemViewLayoutId() {
                        return R.layout.adapter_wo_back_access_select_param;
                    }

                    @Override
                    public boolean isForViewType(WOFlowTemplateBean bean, int position) {
                        // More than two options is drawn as a tappable picker that opens a
                        // separate selection screen.
                        return bean.valueList != null && bean.valueList.size() > 2;
                    }

                    @Override
                    public void convert(ViewHolder holder, final WOFlowTemplateBean bean, int position) {
                        XTextView tvSelect = holder.getView(R.id.tv_item_name);
                        tvSelect.setTagText(bean.fieldName);
                        tvSelect.setHint(bean.fieldAlias);
                        tvSelect.setText(bean.showValue);
                        tvSelect.setLineTopSize(0);
                        // A 1dp top divider is drawn only when the row above is a text input (null
                        // or empty valueList). Row 0 never gets one.
                        if (position > 0){
                            if(mTemplateList.get(position - 1).valueList == null || mTemplateList.get(position - 1).valueList.isEmpty()){
                                tvSelect.setLineTopSize(DensityUtil.dp2px(mContext,1));
                            }
                        }
                        tvSelect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The bean is posted as a sticky event so the selection activity
                                // can read it after it starts. mCurrTemplateBean remembers it so
                                // the returned index can be stored on it.
                                EventBus.getDefault().postSticky(new EventBean<>(EventBean.TYPE_WORK_ORDER_SELECT_ORDER_PARAM, bean));
                                mCurrTemplateBean = bean;
                                Intent intent = new Intent(mContext, WOSelectOrderParamActivity.class);
                                startActivityForResult(intent, RESULT_SELECT_PARAM_SUCCESS);
                            }
                        });
                    }
                }).addItemViewDelegate(new ItemViewDelegate<WOFlowTemplateBean>() {
                    @Override
                    public int getItemViewLayoutId() {
                        return R.layout.adapter_wo_back_access_switch;
                    }

                    @Override
                    public boolean isForViewType(WOFlowTemplateBean bean, int position) {
                        // Exactly two options become an on/off switch that stores 1 for on and 0
                        // for off.
                        return bean.valueList != null && bean.valueList.size() == 2;
                    }

                    @Override
                    public void convert(ViewHolder holder, final WOFlowTemplateBean bean, int position) {
                        holder.setText(R.id.tv_item_name, bean.fieldName);
                        OnOffView onOffView = holder.getView(R.id.oov_switch);
                        // The listener is attached before setChecked, so any callback from
                        // setChecked writes back the value it was just given.
                        onOffView.setOnSwitchListener(new OnOffView.OnSwitchListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                bean.uploadValue = b ? 1l : 0l;
                            }
                        });
                        // An unset value (-1) becomes 0 once the switch row is bound, so a bound
                        // switch always submits 0 or 1 and never fails the required check.
                        bean.uploadValue = bean.uploadValue == -1 ? 0l : bean.uploadValue;
                        onOffView.setChecked(bean.uploadValue == 1);
                    }
                }).addItemViewDelegate(new ItemViewDelegate<WOFlowTemplateBean>() {
                    @Override
                    public int getItemViewLayoutId() {
                        return R.layout.adapter_wo_back_access_input;
                    }

                    @Override
                    public boolean isForViewType(WOFlowTemplateBean bean, int position) {
                        // A null or empty valueList means free text, which is kept in uploadStr
                        // instead of uploadValue.
                        return bean.valueList == null || bean.valueList.isEmpty();
                    }

                    @Override
                    public void convert(ViewHolder holder, final WOFlowTemplateBean bean, int position) {
                        holder.setText(R.id.tv_item_name, bean.fieldName);
                        EditText etInput = holder.getView(R.id.cet_content);
                        etInput.setHint(bean.fieldAlias);
                        // Recycled views keep the watcher from their previous row under this tag.
                        // It is removed before setText, otherwise setting this bean's text would
                        // also overwrite the old bean's uploadStr.
                        Object oldWatcher = etInput.getTag(R.id.cet_content);
                        if (oldWatcher instanceof TextWatcher) {
                            etInput.removeTextChangedListener((TextWatcher) oldWatcher);
                        }
                        etInput.setText(bean.uploadStr);
                        TextWatcher watcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                // Each keystroke is copied straight into the bean, so checkParam
                                // reads the current text without touching the views.
                                bean.uploadStr = charSequence.toString();
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {

                            }
                        };
                        etInput.addTextChangedListener(watcher);
                        etInput.setTag(R.id.cet_content, watcher);
                    }
                });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from the picker screen are handled here, and only when the user confirmed.
        if (resultCode == RESULT_OK && requestCode == RESULT_SELECT_PARAM_SUCCESS) {
            // -111 marks a missing "result_pos" extra, and in that case nothing is changed.
            int resultPos = data.getIntExtra("result_pos", -111);

            if (resultPos != -111 && mCurrTemplateBean != null) {
                // The returned position is used as the valueList key. For the visit-result row,
                // position 3 shows "无需回访" and stores 3 as the upload value.
                mCurrTemplateBean.showValue = mCurrTemplateBean.valueList.get(resultPos);
                mCurrTemplateBean.uploadValue = resultPos;

                // Only the synthetic visit-result row reshapes the list; other pickers just store
                // their value.
                if (mCurrTemplateBean.fieldNameEn.equals("visit_result")){
                    mBackAccessResult = resultPos;
                    switch ((int) mCurrTemplateBean.uploadValue){
                        case 1:
                        case 2:

                            // Choosing 1 or 2 restores the full list and shows the photo section
                            // again, but only if an earlier 3 had collapsed it.
                            if(!mBackUpList.isEmpty()){
                                mTemplateList.clear();
                                mTemplateList.addAll(mBackUpList);
                                mBackUpList.clear();
                                llTakePhoto.setVisibility(View.VISIBLE);
                            }

                            break;

                        case 3:
                            // Choosing 3 backs up the full list and keeps only element 0, the
                            // visit-result row, and hides photos. The isEmpty guard stops a second
                            // choice of 3 from overwriting the backup with the one-row list.
                            if(mBackUpList.isEmpty()){
                                mBackUpList.addAll(mTemplateList);
                                mTemplateList.clear();
                                mTemplateList.add(mBackUpList.get(0));
                                llTakePhoto.setVisibility(View.GONE);
                            }
                            break;
                    }
                }

                // A full refresh is needed because rows may have been removed or restored, not
                // just edited.
                mAdapter.notifyDataSetChanged();
                // Cleared so that a later result cannot be applied to a row the user did not tap
                // this time.
                mCurrTemplateBean = null;
            }

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wo_back_access;
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        checkParam();
    }

    private void checkParam() {
        // Every submission carries the order id and the action's English name, and each template
        // row then adds one entry under its mapped request key.
        final Map<String, Object> map = new HashMap<>();
        map.put("serviceId", mOrderBean.id);
        map.put("actionNameEn", mActionBean.getActionNameEn());
        String key;

        // Only the rows currently in mTemplateList are checked and sent, so a collapsed screen
        // submits just the visit result.
        for (WOFlowTemplateBean templateBean : mTemplateList){
            if (templateBean.valueList == null || templateBean.valueList.isEmpty()) {

                // Whitespace-only text counts as empty. The text is still put in the map when it
                // is not required, even if it is null or blank.
                if (TextUtils.isEmpty(templateBean.uploadStr) || TextUtils.isEmpty(templateBean.uploadStr.trim())) {
                    // Required text fields block submission only for a successful visit (result
                    // 1). For results 2 or 3 they may be left blank.
                    if (templateBean.isRequired == 1 && mBackAccessResult == 1) {
                        ToastUtil.show("请输入" + templateBean.fieldName);
                        return;
                    }
                }

                key = WOCreateOrderActivity.getRequestKey(templateBean.fieldNameEn);
                map.put(key, templateBean.uploadStr);

            } else {

                // A value of -1 means nothing was chosen. Required visit_result is always
                // enforced, while other required selections are enforced only when the result is
                // 1. For example, with result 2, an unset required picker is sent as -1.
                if (templateBean.uploadValue == -1) {
                    if (templateBean.isRequired == 1 &&
                            (templateBean.fieldNameEn.equals("visit_result") || mBackAccessResult == 1)) {
                        ToastUtil.show("请选择" + templateBean.fieldName);
                        return;
                    }
                }

                key = WOCreateOrderActivity.getRequestKey(templateBean.fieldNameEn);
                map.put(key, templateBean.uploadValue);
            }
        }

        // Both paths, with or without attachments, deliver the same map to one Observer, so
        // submission continues from a single onNext.
        Observable.create(new ObservableOnSubscribe<Map>() {
            @Override
            public void subscribe(final ObservableEmitter<Map> emitter) throws Exception {
                if (takePhoto.getFileList().isEmpty()) {
                    // 无附件
                    emitter.onNext(map);
                } else {
                    // This loading indicator covers the upload only; the request itself shows its
                    // own loading in onNext.
                    showLoading("上传附件");
                    // 上传附件
                    UploadManager.getInstance()
                            .setFormMulti(true)
                            .upload(ApplicationHelper.getWOUploadUrl(), takePhoto.getFileList(), new UploadObserver<FileResultBean>() {

                                @Override
                                public void onSuccess(List<FileResultBean> fileList) {
                                    // Only the first uploaded file's group id is sent, as
                                    // "fileGroupid".
                                    map.put("fileGroupid", fileList.get(0).groupId);
                                    emitter.onNext(map);
                                }

                                @Override
                                public void onFailure(Throwable e) {
                                    // The failure is rewrapped so that onError can show its
                                    // message in a toast.
                                    emitter.onError(new Throwable(e.getMessage()));
                                }

                                @Override
                                public void onProgress(long progress, long total, int done, int size, boolean doneAll) {

                                }
                            });
                }
            }
        }).subscribe(new Observer<Map>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Map value) {
                // The presenter closes this loading indicator on both success and failure.
                showLoading();
                mPresenter.visitOrder(value);
            }

            @Override
            public void onError(Throwable e) {
                // Closes the upload loading indicator when the upload fails.
                closeLoading();
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onVisitOrderSuccess() {
        ToastUtil.show("回访成功");
        // RESULT_OK tells the calling screen that the visit was recorded.
        setResult(RESULT_OK);
        AppManager.getInstance().detachLastActivity();
    }
}
