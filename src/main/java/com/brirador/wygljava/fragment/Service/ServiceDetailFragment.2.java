package com.brirador.wygljava.fragment.Service;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.brirador.delegate.widget.XTextView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.activity.service.ServiceUpgradePopWindow;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.entity.service.ServiceDetailE;
import com.brirador.wygljava.agent.data.entity.service.ServiceLevelE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.fragment.BaseFragmentUpload;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail page of one service record, with warranty and complaint level editors and the upgrade
 * pop-up callback.
 */
public class ServiceDetailFragment extends BaseFragmentUpload implements ServiceUpgradePopWindow.UpgradeImplements {
    private ServiceDetail activity;
    private View mRootView;

    private LinearLayout llIsWarranty;
    private TextView tvIsWarranty;
    private XTextView tvComplaintIsWarranty;
    private XTextView tvAdvisoryIsWarranty;

    private TextView tvComplaintLevel;

    private boolean mCanOperate;
    private FrameLayout flToolBar;
    
    private int IsComplainUpt; // 投诉分级是否可修改 1：可以修改  0：不可以修改
    
    public ServiceDetailE sdE;
    private FileTask fileTask;
    private DisplayImageOptions options;
    private B_Photo_Sql bPhotoSql;
    
    private boolean isHd;
    private boolean isLvDiQuan;
    private boolean isOnLine;
    private boolean isYJL;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.basic_viewpager_service_detail_1, container, false);
        mRootView = v;
        activity = (ServiceDetail) getActivity();
        isOnLine = activity.isOnLine;
        // Compared as a string, so getCompanyID() must not return null here.
        isLvDiQuan = LocalStoreSingleton.getInstance().getCompanyID().equals("167");
        isHd = GlobalApplication.getInstance().isPackageHengDa(getContext());
        isYJL = GlobalApplication.getInstance().isPackageYaZhuShou(getActivity());

        bPhotoSql = new B_Photo_Sql(activity);
        fileTask = new FileTask(activity, mHttpTask);

        // The same placeholder image is used for an empty URI, while loading and on failure.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.service_load_img)
                .showImageOnLoading(R.drawable.service_load_img) //显示图片的时候在ImageView上的默认图片
                .showImageOnFail(R.drawable.service_load_img) //图片加载失败的时候在ImageView上的默认图片
                .build();

        // Without arguments the toolbar is left visible, mCanOperate stays false and flToolBar
        // stays null.
        if (getArguments() != null) {
            mCanOperate = getArguments().getBoolean("extra_can_operate", mCanOperate);
            flToolBar = (FrameLayout) v.findViewById(R.id.fl_tool_bar);
            if (!mCanOperate) {
                flToolBar.setVisibility(View.GONE);
            }
        }

        initFrameFragment(v);
        initView(v);
        initData();
        listenerLay();
        listenerToolBar();
        listenerDoStep();
        initOperateMore();

        if (LocalStoreSingleton.getInstance().getCompanyID().equals("248")) {
            updateTransferOrderName();
        }

        return v;
    }

    /**
     * The three warranty labels always show the same value and open the same dialog, so changing
     * any of them updates all three.
     */
    private void initWarranty() {
        llIsWarranty = (LinearLayout) mRootView.findViewById(R.id.ll_is_warranty);
        tvIsWarranty = (TextView) mRootView.findViewById(R.id.tv_is_warranty);
        tvComplaintIsWarranty = (XTextView) mRootView.findViewById(R.id.tv_complaint_is_warranty);
        tvAdvisoryIsWarranty = (XTextView) mRootView.findViewById(R.id.tv_advisory_is_warranty);

        // The row and labels are made visible only when isCompanyHuaShang() is true; the click
        // listeners are set either way.
        if (GlobalApplication.getInstance().isCompanyHuaShang()) {
            llIsWarranty.setVisibility(View.VISIBLE);
            tvComplaintIsWarranty.setVisibility(View.VISIBLE);
            tvAdvisoryIsWarranty.setVisibility(View.VISIBLE);
        }
        tvIsWarranty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateIsWarranty();
            }
        });
        tvComplaintIsWarranty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateIsWarranty();
            }
        });
        tvAdvisoryIsWarranty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateIsWarranty();
            }
        });

        // A null or unknown code leaves all three labels as the layout set them.
        if (sdE.IsWarranty != null) {
            switch (sdE.IsWarranty) {
                case 1:
                    tvIsWarranty.setText("否");
                    tvComplaintIsWarranty.setText("否");
                    tvAdvisoryIsWarranty.setText("否");
                    break;
                case 2:
                    tvIsWarranty.setText("是");
                    tvComplaintIsWarranty.setText("是");
                    tvAdvisoryIsWarranty.setText("是");
                    break;
            }
        }
    }

    private void updateIsWarranty() {
        // Keep this order; the position picked is turned straight into the stored IsWarranty code.
        final String[] items = new String[]{"否", "是"};
        new AlertDialog.Builder(getContext())
                .setTitle("请选择")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Index plus one is the stored code: "否" at index 0 becomes 1 and "是" at
                        // index 1 becomes 2, matching the switch in initWarranty().
                        sdE.IsWarranty = which + 1;
                        tvIsWarranty.setText(items[which]);
                        tvComplaintIsWarranty.setText(items[which]);
                        tvAdvisoryIsWarranty.setText(items[which]);
                    }
                }).show();
    }

    /**
     * Reads sdE and IsComplainUpt, so both must be set before this runs.
     */
    private void initComplaintLevel() {
        tvComplaintLevel = (TextView) mRootView.findViewById(R.id.tv_complaint_level);

        if (GlobalApplication.getInstance().isCompanyShengGao() ) {
            // A disabled view does not fire its click listener, so the level can only be shown,
            // not changed.
            if (IsComplainUpt == 0) {//投诉分级不可修改
                tvComplaintLevel.setEnabled(false);
            }
            tvComplaintLevel.setVisibility(View.VISIBLE);
            tvComplaintLevel.setText(TextUtils.isEmpty(sdE.LevelName) ? "" : sdE.LevelName);
            tvComplaintLevel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // With no levels there is nothing to pick, so no dialog is opened.
                    if (mServiceLevelList.isEmpty()) {
                        toastShow("没有可选项", Toast.LENGTH_SHORT);
                        return;
                    }

                    List<CharSequence> charSequenceList = new ArrayList<>();
                    for (ServiceLevelE serviceLevelE : mServiceLevelList) {
                        charSequenceList.add(serviceLevelE.LevelName);
                    }
                    final String[] items = charSequenceList.toArray(new String[charSequenceList.size()]);

                    new AlertDialog.Builder(getContext())
                            .setTitle("请选择")
                            .setItems(items, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Items were built from mServiceLevelList in the same order,
                                    // so the picked index points to the same entry.
                                    sdE.ServiceLevel = mServiceLevelList.get(which).LevelID;
                                    sdE.LevelName = mServiceLevelList.get(which).LevelName;
                                    tvComplaintLevel.setText(sdE.LevelName);
                                }
                            }).show();
                }
            });
            // The loading message is shown before the level request is sent.
            showLoadingMessage();
            runRunnableLevel(sdE.StyleID);
        }
    }

    private List<ServiceLevelE> mServiceLevelList;

    /**
     * Builds a request whose Data comes from getServiceLevel(styleID) and sends it through the
     * shared mHttpTask.
     */
    public void runRunnableLevel(String styleID) {
        BaseRequestBean<Object> requestBean = new BaseRequestBean<>();
        B_Service bean = new B_Service();
        requestBean.t = bean;

        //参数处理
        requestBean.Data = bean.getServiceLevel(styleID);

        //请求
        mHttpTask.doRequest(requestBean);
    }

}
