/*
 * Bottom-anchored, full-width dialog that collects input for one of four audit actions: audit or
 * return, extension request, rectification-complete report, and rectification review. Which form
 * is shown depends only on which listener subinterface the caller passes to show. Each form builds
 * an action entity from its fields when a button is tapped and hands it to that listener's save or
 * commit method. Commit checks one required field first, and the delay, revise-done and comment
 * forms also offer save, which skips that check. If a saved draft exists (IsTemp == 1), the delay,
 * revise-done and comment forms are prefilled from the audit detail. The revise-done form also
 * starts a location fix that tags the photos, and onStop stops it.
 */
package com.brirador.wygljava.fragment.Audit;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.brirador.delegate.globle.BDLocationCallback;
import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.entity.audit.AuditActionCommentE;
import com.brirador.wygljava.agent.data.entity.audit.AuditActionDelayE;
import com.brirador.wygljava.agent.data.entity.audit.AuditActionDoAuditE;
import com.brirador.wygljava.agent.data.entity.audit.AuditActionReviseDoneE;
import com.brirador.wygljava.agent.data.entity.audit.AuditDetailBaseInfoE;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.CustomRadioGroup;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 整改审核操作弹窗
 */

public class AuditDoActionAlertDialog extends android.app.AlertDialog {

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Replaced on each show call and read when a button is clicked, so handlers use the listener
     * from the latest show.
     */
    private OnBaseActionListener listener;
    private AuditDetailBaseInfoE auditDetail;
    /**
     * Set only when the revise-done form is built, and passed to stopLocation in onStop.
     */
    private BDLocationCallback mLocationCallBack;

    public AuditDoActionAlertDialog(Activity activity) {
        super(activity, android.app.AlertDialog.THEME_TRADITIONAL);
        this.activity = activity;

        inflater = LayoutInflater.from(this.activity);
    }

    /**
     * 按监听器类型显示对应的操作弹窗，操作类型默认为审核
     */
    public void show(AuditDetailBaseInfoE auditDetail, OnBaseActionListener listener) {
        // opType 0 means a normal audit; 1 means a return.
        show(auditDetail, listener, 0);
    }

    /**
     * 按监听器类型显示对应的操作弹窗
     */
    public void show(AuditDetailBaseInfoE auditDetail, OnBaseActionListener listener, int opType) {
        this.auditDetail = auditDetail;
        this.listener = listener;

        // show() runs before setContentView, so the custom layout chosen below is applied to a
        // dialog that has already been created.
        show();

        View dialogLayout = null;
        // The checks run in order, so a listener that implements several subinterfaces gets the
        // first matching form. A listener that matches none leaves the dialog's default content
        // unchanged.
        if (this.listener instanceof OnDoAuditActionListener) {//审核，退回
            dialogLayout = getDoAuditDialogView(opType);
        } else if (this.listener instanceof OnDelayActionListener) {//延期保存，提交
            dialogLayout = getDelayDialogView();
        } else if (this.listener instanceof OnReviseDoneActionListener) {//整改完成保存，提交
            dialogLayout = getReviseDoneDialogView();
        } else if (this.listener instanceof OnCommentActionListener) {//整改完成审核：保存，提交
            dialogLayout = getCommentDialogView();
        }

        if (dialogLayout != null) {
            setContentView(dialogLayout);
        }

        Window dialogWindow = getWindow();
        // Clearing this flag lets the EditText fields in the custom layout bring up the soft
        // keyboard.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.PopupMenuAnimBottomInBottomOut);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        Display d = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The dialog window is stretched to the full display width so it spans the screen along
        // the bottom edge.
        p.width = d.getWidth();
        dialogWindow.setAttributes(p);
    }

    @Override
    protected void onStop() {
        // The revise-done view registers and starts location again each time it is shown.
        GlobalApplication app = GlobalApplication.getInstance();
        app.stopLocation(app.getLocationClient(), mLocationCallBack);
        super.onStop();
    }

    private Toast toast;

    /**
     * A single Toast is reused, so a second message replaces the text of the first instead of
     * queueing behind it.
     */
    private void toastShow(String msg) {
        if (toast == null)
            toast = Toast.makeText(GlobalApplication.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT);
        else
            toast.setText(msg);
        toast.show();
    }

    private View getDoAuditDialogView(final int opType) {
        View mView = inflater.inflate(R.layout.basic_dialog_audit_do_audit, null);

        TextView txvTitle;
        final EditText edtRemark;
        final Button btnCommit;

        txvTitle = (TextView) mView.findViewById(R.id.txvTitle);
        edtRemark = (EditText) mView.findViewById(R.id.edtRemark);
        btnCommit = (Button) mView.findViewById(R.id.btnCommit);

        // The only visible difference between the audit and return forms is this title; opType is
        // also copied into the submitted entity.
        txvTitle.setText(opType == 0 ? "审核" : "退回");

        boolean isTemp = auditDetail != null && auditDetail.IsTemp == 1;

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    AuditActionDoAuditE entity = new AuditActionDoAuditE();
                    // One trimmed remark is written into all three remark fields of the entity.
                    entity.CreateAuditRemark = edtRemark.getText().toString().trim();
                    entity.Evaluate1ApprovalRemark = entity.CreateAuditRemark;//将综合评估意见赋值为同一个
                    entity.Evaluate2ApprovalRemark = entity.CreateAuditRemark;
                    entity.OpType = opType;//操作类型，正常审核：0，退回：1

                    if (v.getId() == btnCommit.getId()) {//提交
                        ((OnDoAuditActionListener) listener).commit(entity);
                    }
                }
            }
        });


        return mView;
    }


    private View getDelayDialogView() {
        View mView = inflater.inflate(R.layout.basic_dialog_audit_delay, null);

        final EditText edtDelayDays, edtDelayReason;
        TextView txvMinus, txvAdd;
        final Button btnSave, btnCommit;

        edtDelayDays = (EditText) mView.findViewById(R.id.edtDelayDays);
        edtDelayReason = (EditText) mView.findViewById(R.id.edtDelayReason);
        txvMinus = (TextView) mView.findViewById(R.id.txvMinus);
        txvAdd = (TextView) mView.findViewById(R.id.txvAdd);
        btnSave = (Button) mView.findViewById(R.id.btnSave);
        btnCommit = (Button) mView.findViewById(R.id.btnCommit);

        // The extension is fixed at 30 days and the field is disabled. The unit suffix is removed
        // again by getDelayDays, so 30 is submitted.
        edtDelayDays.setText("30天");
        edtDelayDays.setEnabled(false);

        //隐藏加减天数按钮
        txvMinus.setVisibility(View.GONE);
        txvAdd.setVisibility(View.GONE);

        if (auditDetail != null && auditDetail.IsTemp == 1) {//保存过，回显数据
            edtDelayReason.setText(auditDetail.DelayReason);
        }

        // These handlers stay attached even though the plus and minus buttons are hidden above.
        txvMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDelayDays(edtDelayDays, -1);
            }
        });

        txvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDelayDays(edtDelayDays, 1);
            }
        });

        View.OnClickListener saveOrCommitOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    AuditActionDelayE entity = new AuditActionDelayE();
                    String delayDaysStr = edtDelayDays.getText().toString().trim();
                    // The days are read from the field at click time, for example "30天" becomes
                    // 30.
                    entity.DelayDays = getDelayDays(delayDaysStr);
                    entity.DelayReason = edtDelayReason.getText().toString().trim();

                    if (v.getId() == btnSave.getId()) {//保存
                        ((OnDelayActionListener) listener).save(entity);
                    } else if (v.getId() == btnCommit.getId()) {//提交
                        // A reason is required only for commit; save accepts an empty reason so a
                        // partial draft can be stored.
                        if (entity.DelayReason.isEmpty()) {
                            toastShow("请填写延期原因");
                            return;
                        }
                        ((OnDelayActionListener) listener).commit(entity);
                    }
                }
            }
        };

        btnSave.setOnClickListener(saveOrCommitOnClickListener);
        btnCommit.setOnClickListener(saveOrCommitOnClickListener);


        return mView;
    }

    /**
     * The result is clamped at zero, so with "0" in the field a minus step still gives 0. The text
     * is written back without the unit suffix, and the cursor moves to the end.
     */
    private void setDelayDays(EditText edtDelayDays, int addValue) {
        String delayDaysStr = edtDelayDays.getText().toString().trim();
        int days = getDelayDays(delayDaysStr);
        days += addValue;
        if (days < 0) days = 0;

        edtDelayDays.setText(days + "");
        edtDelayDays.setSelection(edtDelayDays.getText().length());
    }

    /**
     * The unit character is removed before parsing. Empty or non-numeric text throws
     * NumberFormatException, which is swallowed, so the result is 0.
     */
    private int getDelayDays(String delayDaysStr) {
        int days = 0;
        try {
            days = Integer.valueOf(delayDaysStr.replace("天", ""));
        } catch (NumberFormatException e) {
        }
        return days;
    }

    /**
     * 整改完成保存，提交
     */
    private View getReviseDoneDialogView() {
        View mView = inflater.inflate(R.layout.basic_dialog_audit_revise_done, null);
        final EditText edtAuditedBodyOpinion;
        MediaTakerGridView gvPhotos;
        final Button btnSave, btnCommit;


        edtAuditedBodyOpinion = (EditText) mView.findViewById(R.id.edtAuditedBodyOpinion);
        gvPhotos = (MediaTakerGridView) mView.findViewById(R.id.gvPhotos);
        btnSave = (Button) mView.findViewById(R.id.btnSave);
        btnCommit = (Button) mView.findViewById(R.id.btnCommit);


        //启动定位
        final LocationE locationE = new LocationE();
        locationE.functionName = "移动审计";
        locationE.Name = LocalStoreSingleton.getInstance().getUserName();

        final GlobalApplication app = GlobalApplication.getInstance();
        app.setMyLocationListenerCallBack(mLocationCallBack = new BDLocationCallback() {
            @Override
            public void onLocationCallback(BDLocation location, String address, String highTemperature, String describe) {
                // The client is stopped after the first callback, so only one fix is taken each
                // time the form is built.
                app.getLocationClient().stop();

                // Addr is set only when describe is empty and the location has a non-empty
                // address; otherwise it keeps its earlier value.
                if (TextUtils.isEmpty(describe) && !TextUtils.isEmpty(location.getAddrStr())) {
                    locationE.Addr = location.getAddrStr();
                }
            }
        });
        app.getLocationClient().start();

        final GridImageAdapter adp = new GridImageAdapter(activity, new ArrayList<>());
        gvPhotos.setMeidaAdapter(activity, true, true, false, false, 9, adp, 1, locationE, true);

        if (auditDetail != null && auditDetail.IsTemp == 1) {//保存过，回显数据
            edtAuditedBodyOpinion.setText(auditDetail.AuditedBodyOpinion);
        }

        View.OnClickListener saveOrCommitOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    AuditActionReviseDoneE entity = new AuditActionReviseDoneE();
                    entity.AuditedBodyOpinion = edtAuditedBodyOpinion.getText().toString().trim();
                    // The completion time is taken when the button is clicked, not when the dialog
                    // opens.
                    entity.CorrectionFinishDate = DataUtils.getNowToFormatLong();

                    if (v.getId() == btnSave.getId()) {//保存
                        ((OnReviseDoneActionListener) listener).save(entity, adp.getFileNames());
                    } else if (v.getId() == btnCommit.getId()) {//提交
                        if (TextUtils.isEmpty(entity.AuditedBodyOpinion)) {
                            toastShow("请填写被审计部门意见");
                            return;
                        }
                        ((OnReviseDoneActionListener) listener).commit(entity, adp.getFileNames());
                    }
                }
            }
        };

        btnSave.setOnClickListener(saveOrCommitOnClickListener);
        btnCommit.setOnClickListener(saveOrCommitOnClickListener);


        return mView;
    }

    /**
     * 整改完成审核：保存，提交
     */
    private View getCommentDialogView() {
        View mView = inflater.inflate(R.layout.basic_dialog_audit_comment, null);
        final CustomRadioGroup crgIsPass;
        final EditText edtCorrectionFinishDelivery;
        final EditText edtCorrectionFinishRemark;
        final Button btnSave, btnCommit;


        crgIsPass = (CustomRadioGroup) mView.findViewById(R.id.crgIsPass);
        edtCorrectionFinishDelivery = (EditText) mView.findViewById(R.id.edtCorrectionFinishDelivery);
        edtCorrectionFinishRemark = (EditText) mView.findViewById(R.id.edtCorrectionFinishRemark);
        btnSave = (Button) mView.findViewById(R.id.btnSave);
        btnCommit = (Button) mView.findViewById(R.id.btnCommit);


        // One entity is created per form and kept across clicks, so the IsPass value chosen with
        // the radio group survives until save or commit.
        final AuditActionCommentE entity = new AuditActionCommentE();

        String[] arrStr = new String[]{"合格", "不合格"};
        // Index 0 ("合格") maps to IsPass 1 and index 1 ("不合格") maps to IsPass 0.
        final int[] arrIsPassFlag = new int[]{1, 0};
        crgIsPass.addButton(arrStr, 13, Color.parseColor("#333333"),
                Color.WHITE,
                R.drawable.hx_task_radio_button_bg);
        crgIsPass.setButtonLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50, 8);
        crgIsPass.setOnCheckedChangeListenerReturnPosition(new CustomRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int index) {
                entity.IsPass = arrIsPassFlag[index];
            }
        });

        int index = 0;
        if (auditDetail != null && auditDetail.IsTemp == 1) {//保存过，回显数据
            // A saved draft with IsPass 1 selects index 0; any other value selects index 1. With
            // no draft, index stays 0, so the form starts as passed.
            if (auditDetail.IsPass == 1)
                index = 0;
            else index = 1;

            edtCorrectionFinishDelivery.setText(auditDetail.CorrectionFinishDelivery);
            edtCorrectionFinishRemark.setText(auditDetail.CorrectionFinishRemark);
        }

        // IsPass is set directly, so the entity holds the starting choice whether or not
        // setChecked calls the change listener.
        entity.IsPass = arrIsPassFlag[index];
        crgIsPass.setChecked(index);

        View.OnClickListener saveOrCommitOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    entity.CorrectionFinishDelivery = edtCorrectionFinishDelivery.getText().toString().trim();
                    entity.CorrectionFinishRemark = edtCorrectionFinishRemark.getText().toString().trim();

                    if (v.getId() == btnSave.getId()) {//保存
                        ((OnCommentActionListener) listener).save(entity);
                    } else if (v.getId() == btnCommit.getId()) {//提交
                        // Only the completion remark is required for commit; the delivery text may
                        // be empty.
                        if (TextUtils.isEmpty(entity.CorrectionFinishRemark)) {
                            toastShow("请填写整改完成情况");
                            return;
                        }
                        ((OnCommentActionListener) listener).commit(entity);
                    }
                }
            }
        };

        btnSave.setOnClickListener(saveOrCommitOnClickListener);
        btnCommit.setOnClickListener(saveOrCommitOnClickListener);


        return mView;
    }

    /**
     * An empty marker interface whose only job is to let show accept any of the four action
     * listeners and pick the matching form by its subtype.
     */
    public interface OnBaseActionListener {

    }

    public interface OnDoAuditActionListener extends OnBaseActionListener {
        void commit(AuditActionDoAuditE entity);//提交
    }

    public interface OnDelayActionListener extends OnBaseActionListener {

        void save(AuditActionDelayE entity);//保存

        void commit(AuditActionDelayE entity);//提交
    }

    public interface OnReviseDoneActionListener extends OnBaseActionListener {
        /**
         * The file names are the photo grid's entries, passed next to the entity and not stored in
         * it.
         */
        void save(AuditActionReviseDoneE entity, List<String> lstFileName);//保存

        void commit(AuditActionReviseDoneE entity, List<String> lstFileName);//提交

    }

    public interface OnCommentActionListener extends OnBaseActionListener {
        void save(AuditActionCommentE entity);//保存

        void commit(AuditActionCommentE entity);//提交
    }


}
