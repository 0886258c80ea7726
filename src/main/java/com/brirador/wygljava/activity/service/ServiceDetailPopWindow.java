/*
 * Shows one service record's details in a full-screen popup. Its inner panel lnlDetail slides up
 * from the bottom to open and slides back down before the popup closes. The constructor inflates
 * the layout, reads the display size, binds views in initView and builds both slide animations
 * from the display height. Callers set mStyleID and, if they want, a listener, then call
 * showPopupWindow, which shows the window, starts the slide-in and fills the views from a
 * ServiceDetailE and a data-dictionary list. The close label, the outer container and the edit
 * label all close through dismissPopupWindow, and the edit label then calls the listener.
 */
package com.brirador.wygljava.activity.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirador.delegate.widget.XTextView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.service.ServiceStyleType;
import com.brirador.wygljava.agent.data.entity.service.DataDicE;
import com.brirador.wygljava.agent.data.entity.service.ServiceDetailE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;

import java.lang.ref.WeakReference;
import java.util.List;

public class ServiceDetailPopWindow extends PopupWindow {

    private View mContentView;
    /**
     * Style code the caller sets before showing. It picks the complaint tag labels in
     * showPopupWindow and the complaint-type row in initData, while the other style checks in
     * initData read serviceDetail.StyleID instead.
     */
    public String mStyleID;

    /**
     * Held weakly so the popup does not keep the activity alive; once the activity is collected,
     * get() returns null and that null is passed on as it is.
     */
    private WeakReference<Activity> mActivityRef;

    private LinearLayout lnlWindow, lnlDetail;
    private TextView tvClose, tvEdit;
    private OnActionListener listener;
    private XTextView tvComplainType;
    private XTextView tvReceptionUser, tvServiceId, tvServiceClassify, tvServiceSource, tvRepairArea, tvServiceKind, tvServiceType, tvAppointDate, tvExpectedDate, tvMaterial;
    private TranslateAnimation tblIn, tblOut;
    /**
     * Display size in pixels, read once in the constructor; only height is used, as the slide
     * distance.
     */
    private int width, height;
    private int animDuration = 200;
    private Handler handler = new Handler();
    /**
     * Indexed directly by serviceDetail.ServiceKind, so a kind of 0 shows the first label and 4
     * the last.
     */
    private String[] serviceKind = new String[]{ "客户报事", "内部报事", "", "工程巡检", "工程维保" };

    public ServiceDetailPopWindow(Activity context) {

        mContentView = LayoutInflater.from(context).inflate(
                R.layout.basic_pop_window_service_detail, null);

        mActivityRef = new WeakReference<>(context);

        // The size must be read before initAnimation runs, because the animations copy height when
        // they are built.
        Display display = context.getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();

        this.setContentView(mContentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // With clipping off, the window may extend past the screen edges, so the match-parent size
        // can cover areas such as a navigation bar.
        this.setClippingEnabled(false);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // 使其聚集
        // 设置允许在外点击消失
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 设置背景透明
        this.setAnimationStyle(R.style.anim_pop_window);

        initView();
        initAnimation();
    }

    private void initView() {

        tvClose = mContentView.findViewById(R.id.tv_close);
        tvEdit = mContentView.findViewById(R.id.tv_edit);

        // Both close paths go through dismissPopupWindow, so the panel slides out before the
        // window is removed.
        tvClose.setOnClickListener(view -> dismissPopupWindow());
        // The close is started before the listener runs, and the listener is optional.
        tvEdit.setOnClickListener(view -> {
            dismissPopupWindow();
            if (listener != null) {
                listener.OnEdit();
            }
        });
        lnlWindow = mContentView.findViewById(R.id.lnlWindow);
        lnlDetail = mContentView.findViewById(R.id.lnlDetail);
        // Taps on the full-screen outer container also close the popup.
        lnlWindow.setOnClickListener(view -> dismissPopupWindow());

        tvServiceClassify = mContentView.findViewById(R.id.tv_service_classify);
        tvComplainType = mContentView.findViewById(R.id.tv_complain_type);
        tvServiceSource = mContentView.findViewById(R.id.tv_service_source);
        tvRepairArea = mContentView.findViewById(R.id.tv_repair_area);
        tvServiceKind = mContentView.findViewById(R.id.tv_service_kind);
        tvServiceType = mContentView.findViewById(R.id.tv_service_type);
        tvAppointDate = mContentView.findViewById(R.id.tv_appoint_date);
        tvExpectedDate = mContentView.findViewById(R.id.tv_expected_date);
        tvMaterial = mContentView.findViewById(R.id.tv_material);

        tvReceptionUser = mContentView.findViewById(R.id.tv_reception_user);
        tvServiceId = mContentView.findViewById(R.id.tv_service_id);

        // 如果是阳光城项目，去除是否有偿
        if (GlobalApplication.getInstance().isYangGuangCheng(mActivityRef.get())) {
            tvServiceType.setVisibility(View.GONE);
            tvRepairArea.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the views from serviceDetail and changes nothing when it is null. Each dictionary
     * entry with ParamTypeID "3015" whose ParamValue equals Sources sets the source text, so the
     * last match wins and no match keeps the earlier text. The repair area shows the first label
     * of a pair for Site 1 and the second for any other value; company ID "197" picks which pair.
     * A date whose parsed year equals 8099 shows as blank.
     */
    @SuppressLint("SetTextI18n")
    private void initData(ServiceDetailE serviceDetail, List<DataDicE> dataDicList, boolean updateBtnEnable) {
        if (serviceDetail != null) {

            if (GlobalApplication.getInstance().isCompanyShengGao() && ServiceStyleType.complain.isStyle(mStyleID)) {
                tvComplainType.setVisibility(View.VISIBLE);
                tvComplainType.setText(TextUtils.isEmpty(serviceDetail.MultiServiceTypeName) ? "" : serviceDetail.MultiServiceTypeName);
            }
            tvServiceClassify.setText(serviceDetail.ServiceTypeName);
            if (dataDicList != null) {
                for (DataDicE item : dataDicList) {
                    if (item.ParamTypeID.equals("3015")) {
                        if (item.ParamValue.equals(serviceDetail.Sources))
                            tvServiceSource.setText(item.ParamValueName);
                    }
                }
            }
            if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                tvRepairArea.setText(serviceDetail.Site == 1 ? "公区" : "室内");
            } else {
                tvRepairArea.setText(serviceDetail.Site == 1 ? "公共" : "业主");
            }
            // Example: ServiceKind 3 shows serviceKind[3], while 2 shows an empty string.
            tvServiceKind.setText(serviceKind[serviceDetail.ServiceKind]);
            tvServiceType.setText(serviceDetail.IsChargePay == 0 ? "无偿" : "有偿");
            String appointDate = DataUtils.getDate(serviceDetail.AppointDate).getYear() != 8099 ? DataUtils.getDateTimeFormatNormal(serviceDetail.AppointDate) : "";
            tvAppointDate.setText(appointDate);
            String date = DataUtils.getDate(serviceDetail.ExpectedDate).getYear() != 8099 ? DataUtils.getDateTimeFormatNormal(serviceDetail.ExpectedDate) : "";
            tvExpectedDate.setText(date);
            tvReceptionUser.setText(serviceDetail.ReceptionUserName);
            tvServiceId.setText(serviceDetail.ServicesID);

            // The edit label first follows updateBtnEnable; the isYangGuangCheng check below can
            // then hide it whatever that flag says.
            tvEdit.setVisibility(updateBtnEnable ? View.VISIBLE : View.GONE);
            // 阳光城项目隐藏编辑按钮
            if (GlobalApplication.getInstance().isYangGuangCheng(mActivityRef.get())) {
                tvEdit.setVisibility(View.GONE);
            }

            // The material row shows only for repair-style records with a non-empty name. Its text
            // is still set, to "" when the name is empty.
            tvMaterial.setVisibility((ServiceStyleType.repair.isStyle(serviceDetail.StyleID) && !TextUtils.isEmpty(serviceDetail.MaterialName)) ? View.VISIBLE : View.GONE);
            tvMaterial.setText(TextUtils.isEmpty(serviceDetail.MaterialName) ? "" : serviceDetail.MaterialName);

            // Best-effort block: any exception stops the rest of it silently and keeps the values
            // set above. A null StyleID stops it before anything is changed, and a StyleSoures
            // outside 1..length shows an empty source.
            try {
                if (GlobalApplication.getInstance().isCompanyShengGao()) {
                    if (serviceDetail.StyleID.toLowerCase().equals(ServiceStyleType.complain.mStyleCode)) {
                        tvServiceType.setVisibility(View.GONE);
                        tvRepairArea.setTagText("投诉来源");
                        tvServiceKind.setTagText("投诉性质");
                        tvServiceKind.setText(serviceDetail.LevelName);
                        // StyleSoures counts from 1, so a value of 1 picks mComplainSourceList[0].
                        int sourceIndex = serviceDetail.StyleSoures - 1;
                        tvRepairArea.setText(sourceIndex >= 0 && sourceIndex < ServiceAddFlowstyleW.mComplainSourceList.length ? ServiceAddFlowstyleW.mComplainSourceList[sourceIndex] : "");
                    }
                    if (serviceDetail.StyleID.toLowerCase().equals(ServiceStyleType.advisory.mStyleCode)) {
                        tvRepairArea.setVisibility(View.GONE);
                        tvServiceType.setVisibility(View.GONE);
                        tvExpectedDate.setVisibility(View.GONE);
                    }
                }
            }catch (Exception ignored){}
        }
    }

    /**
     * The slide-in moves lnlDetail from one display height below its place up into place, and the
     * slide-out does the reverse. Fill-after holds the panel at its end position, so after a
     * slide-out it stays off-screen until the next slide-in.
     */
    private void initAnimation() {
        tblIn = new TranslateAnimation(0, 0, height, 0);
        tblIn.setDuration(animDuration);
        tblIn.setFillAfter(true);
        tblOut = new TranslateAnimation(0, 0, 0, height);
        tblOut.setDuration(animDuration);
        tblOut.setFillAfter(true);
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * Works as a toggle. When the popup is hidden, it sets complaint tag labels if
     * isCompanyShengGao is true and mStyleID is "8", shows the window at the bottom of parent's
     * window, starts the slide-in, and only then fills the data. When the popup is already
     * showing, it calls dismiss directly, with no slide-out.
     */
    public void showPopupWindow(View parent, ServiceDetailE serviceDetail, List<DataDicE> dataDicList,
                                boolean updateBtnEnable) {
        if (!this.isShowing()) {
            if (GlobalApplication.getInstance().isCompanyShengGao() && !TextUtils.isEmpty(mStyleID) && mStyleID.equals("8")) {
                tvServiceClassify.setTagText("投诉归属");
                tvServiceSource.setTagText("投诉方式");
            }
            // 判断是否有虚拟导航栏
            if (Utils.checkDeviceHasNavigationBar(mActivityRef.get())) {
            	this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            } else {
                this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            }
            lnlDetail.startAnimation(tblIn);
            initData(serviceDetail, dataDicList, updateBtnEnable);
        } else {
            this.dismiss();
        }
    }

    /**
     * Starts the slide-out and removes the window animDuration + 50 ms later, which is 250 ms with
     * the defaults, so the 200 ms animation can finish first. Nothing happens when the popup is
     * not showing.
     */
    public void dismissPopupWindow() {
        if (isShowing()) {
            lnlDetail.startAnimation(tblOut);
            handler.postDelayed(this::dismiss, animDuration + 50);
        }
    }

    /**
     * Callback run when the edit label is tapped, after the close has started.
     */
    public interface OnActionListener {
        void OnEdit();
    }

}
