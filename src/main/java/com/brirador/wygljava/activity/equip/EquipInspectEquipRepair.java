/*
 * Shows one inspection item that was flagged as faulty and lets the user open or create a repair
 * order for it. onCreate opens the local photo store, binds views, then reads the launching
 * intent's extras into fields and loads the item's photos from that store. In onResume, the save
 * button takes one of two paths: with a known service ID it opens that order, otherwise addService
 * packs the item details and non-media photo paths into a new-repair screen. Either screen is
 * chosen by app setting 85: an external work-order activity launched through Constant.startWO, or
 * the built-in ServiceDetail or ServiceAddFlowstyleW screens. When the create screen returns an
 * order ID for request 565, the activity passes that ID back to its caller and finishes.
 */
package com.brirador.wygljava.activity.equip;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.globle.Constant;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.service.ServiceAddFlowstyleW;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.popupMenu.PhotoShowViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单管理-设备巡检有问题
 *
 */
public class EquipInspectEquipRepair extends BaseActivity {
    /**
     * The photo store must exist and the views must be bound before initData runs, because
     * initData writes into both.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_equip_inspect_equip_repair);
        bPhotoDB = new B_Photo_Sql(this);
        initView();
        initData();
    }

    /**
     * Request code shared by both create-repair launches in addService; onActivityResult only
     * reacts to this code.
     */
    int WIN_MODEL_REQUEST_R = 565;
    LinearLayout lnlTopBack;// 返回键
    TextView txvTitle;// 窗体标题
    Button btnSave;
    TextView txvItemName;
    TextView txvEquipName;
    TextView txvOpUserName;
    TextView txvItemRemark;
    TextView txvOpDate;
    EditText txtReCheckRemark;
    LinearLayout lnlReCheckRemark;
    TextView txvIsReport;
    GridView gvPhotos;

    String equipCode;
    String equipName;
    String Location;
    String itemName;
    String opDate;
    String TASKDATE;
    String opUserName;
    String itemRemark;
    long equipID;
    long id;
    long clientID;
    short isReport;
    long servicesID;
    String precinctName;
    long precinctID;
    B_Photo_Sql bPhotoDB;

    /**
     * 初始化界面
     */
    private void initView() {
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        txvTitle = (TextView) findViewById(R.id.txvTopTitle);
        btnSave = (Button) findViewById(R.id.btnSave);
        txvItemName = (TextView) findViewById(R.id.txvItemName);
        txvEquipName = (TextView) findViewById(R.id.txvEquipName);
        txvOpUserName = (TextView) findViewById(R.id.txvOpUserName);
        txvItemRemark = (TextView) findViewById(R.id.txvItemRemark);
        txvOpDate = (TextView) findViewById(R.id.txvOpDate);
        txtReCheckRemark = (EditText) findViewById(R.id.txtReCheckRemark);
        lnlReCheckRemark = (LinearLayout) findViewById(R.id.lnlReCheckRemark);
        txvIsReport = (TextView) findViewById(R.id.txvIsReport);
        gvPhotos = (GridView) findViewById(R.id.gvPhotos);
    }

    int EDIT_PICTURE = 2;
    /**
     * Set to 1 once a repair was created; the back button then reports RESULT_OK so the caller
     * knows to refresh.
     */
    int ISREPAIR = 0;

    /*
     * 响应控件事件
     */
    @Override
    protected void onResume() {
        // Listeners are reattached on every resume; each call replaces the previous listener, so
        // they do not stack.
        super.onResume();

        // 返回按钮
        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ISREPAIR == 1) {
                    EquipInspectEquipRepair.this.setResult(RESULT_OK);
                }
                finish();
            }
        });

        // 照片
        gvPhotos.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The viewer gets the file name through a static setter, not through the intent,
                // so it must be set before the activity starts.
                PhotoShowViewActivity
                        .setPaperSource(((GridImageAdapter) gvPhotos
                                .getAdapter()).getFileNames().get(position));
                Intent intent = new Intent(EquipInspectEquipRepair.this,
                        PhotoShowViewActivity.class);
                EquipInspectEquipRepair.this.startActivityForResult(intent,
                        EDIT_PICTURE);
            }
        });

        // 保存按钮
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A positive servicesID means a repair already exists, so the button opens it
                // instead of creating another one.
                if (servicesID > 0) {
                    Intent intent = new Intent();
                    // Setting 85 equal to 1 routes to the external work-order detail screen; any
                    // other value uses the built-in ServiceDetail screen.
                    if (LocalStoreSingleton.getInstance().getAppSettingByIndexWithServerIndex(85) == 1) {
                        intent.putExtra("extra_order_id", servicesID);
                        if (!Constant.startWO(EquipInspectEquipRepair.this, "com.brirador.order.ui.WOOrderDetailActivity", intent)) {
                            DialogManager.getInstance().showWOConfirmDialog(mContext, "V10工单模块未加载", "确定", (dialog, which) -> dialog.dismiss());
                        }
                        // Returns whether or not the module launched; the fallback dialog only
                        // tells the user the module is not loaded.
                        return;
                    } else {
                        intent.setClass(mContext, ServiceDetail.class);
                        intent.putExtra("ServiceID", servicesID);
                        startActivity(intent);
                    }
                } else {
                    // 跳转至新增报修页面
                    addService();
                }
            }
        });
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // Every field below comes from the launching intent; missing numeric extras default to 0
        // and missing strings become null.
        txvTitle.setText("巡检有问题");

        Intent intent = getIntent();
        equipID = intent.getLongExtra("EquipID", 0);
        equipName = intent.getStringExtra("EquipName");
        equipCode = intent.getStringExtra("EquipCode");
        Location = intent.getStringExtra("Location");
        itemName = intent.getStringExtra("ItemName");
        opDate = intent.getStringExtra("OpDate");
        TASKDATE = intent.getStringExtra("TASKDATE");
        opUserName = intent.getStringExtra("OpUserName");
        itemRemark = intent.getStringExtra("ItemRemark");
        id = intent.getLongExtra("ID", 0);
        clientID = intent.getLongExtra("ClientID", 0);
        isReport = intent.getShortExtra("IsReport", (short) 0);
        servicesID = intent.getLongExtra("ServicesID", 0);
        precinctName = intent.getStringExtra("PrecinctName");
        precinctID = intent.getLongExtra("PrecinctID", 0);

        txvItemName.setText(itemName);
        txvOpUserName.setText(opUserName);
        txvEquipName.setText(equipName);
        txvItemRemark.setText(itemRemark);
        // Drops the seconds for display, using the input and output patterns given here.
        txvOpDate.setText(DataUtils
                .getDateStrFormat(opDate, "yyyy-MM-dd HH:mm:ss",
                        "yyyy-MM-dd HH:mm"));

        // An item already reported relabels the button to view the repair, and hides it when no
        // service ID is known, since there would be nothing to open.
        if (isReport == 1) {
            txvIsReport.setText("已报修");
            txvIsReport.setTextColor(Color.BLACK);
            btnSave.setText("查看维修");
            if (servicesID <= 0) {
                btnSave.setVisibility(View.GONE);
            }
        }

        GridImageAdapter adp = new GridImageAdapter(this, new ArrayList<String>(), 80, 80);
        GridImageAdapter adpReCheck = new GridImageAdapter(this);
        gvPhotos.setAdapter(adp);

        // 获取照片
        lstPhotos.clear();
        lstPhotosReCheck.clear();
        // Without a local record ID no photos are queried, so both lists stay empty and the grid
        // is hidden below.
        if (clientID > 0) {
            // Kind 10 holds the inspection photos shown here; kind 11 is loaded separately into a
            // second adapter that is never attached to a view.
            lstPhotos = bPhotoDB.GetPhotoNameList(clientID, id,
                    FILE_KIND);
            lstPhotosReCheck = bPhotoDB.GetPhotoNameList(clientID, id,
                    (short) 11);
        }
        for (String item : lstPhotos) {
            adp.addOneItem(item);
        }
        adp.notifyDataSetChanged();
        for (String item : lstPhotosReCheck) {
            adpReCheck.addOneItem(item);
        }
        adpReCheck.notifyDataSetChanged();
        if (lstPhotos.size() <= 0) {
            gvPhotos.setVisibility(View.GONE);
        }
    }

    /**
     * 新增报修
     */
    private void addService() {
        // Builds the data for a new repair; the same Bundle is sent to either create screen, and
        // the external one also gets extra_* keys.
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putString("EquipName", equipName);
        b.putString("EquipCode", equipCode);
        // Cuts three characters off opDate, so a value ending in "08:15:30" is shown as "08:15".
        String info = "设备编号:" + equipCode + "\n设备名称:" + equipName
                + "\n设备安装位置:" + Location + "\n巡检项目:" + itemName + "\n计划巡检日期:"
                + TASKDATE + "\n巡检时间:"
                + opDate.substring(0, opDate.length() - 3) + "\n异常信息:"
                + itemRemark;
        b.putString("ErrorInfo", info);

        ArrayList<String> photoPaths = new ArrayList<>();
        for (String item : lstPhotos) {
            // Excludes audio and video files. The match is on the last occurrence at an index
            // above 0 anywhere in the name, so "a.mp3" and "x.mp4.jpg" are both dropped, while a
            // name that is exactly ".mp3" is kept.
            if (!(item.lastIndexOf(".amr") > 0 || item.lastIndexOf(".mp3") > 0 || item
                    .lastIndexOf(".3gp") > 0 || item.lastIndexOf(".mp4") > 0)) {
                photoPaths.add(item);
            }

        }

        b.putStringArrayList("PhotoPaths",photoPaths);
        b.putLong("EquipID", equipID);
        // The literal "w" flow style and service kind 3 are passed through unchanged to the create
        // screen.
        b.putString("FlowStyleID", "w");
        b.putInt("ServiceKind", 3);
        b.putString("PrecinctName", precinctName);
        b.putLong("PrecinctID", precinctID);
        intent.putExtras(b);
        // The same setting 85 switch as the save button; IDs are sent to the external module as
        // strings.
        if (LocalStoreSingleton.getInstance().getAppSettingByIndexWithServerIndex(85) == 1) {
            intent.putExtra("extra_business_kind", 0);
            intent.putExtra("extra_business_id", "" + id);
            intent.putExtra("extra_equip_id", "" + equipID);
            intent.putExtra("extra_equip_no", "" + equipCode);
            intent.putExtra("extra_equip_name", equipName);
            intent.putExtra("extra_kind_type", 1);
            intent.putExtra("extra_style_type", 1);
            intent.putExtra("extra_equip_info", info);

            Bundle bundle = new Bundle();
            // The photo list is also put under a second key as a Serializable, because the
            // external module reads extra_photo_urls.
            bundle.putSerializable("extra_photo_urls", photoPaths);
            intent.putExtras(bundle);

            // The request code is passed on, so a successful create still returns through
            // onActivityResult.
            if (!Constant.startWO(this, "com.brirador.order.ui.WOCreateOrderActivity", intent, this.WIN_MODEL_REQUEST_R)) {
                DialogManager.getInstance().showWOConfirmDialog(mContext, "V10工单模块未加载", "确定", (dialog, which) -> dialog.dismiss());
            }
            return;
        }
        intent.setClass(mContext, ServiceAddFlowstyleW.getCls());
        // ServiceAddFlowstyleW.getCls() supplies the class to launch, and the result comes back
        // under WIN_MODEL_REQUEST_R.
        startActivityForResult(intent, this.WIN_MODEL_REQUEST_R);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Shared equipment info held by Constant for the work-order module is cleared on every
        // return from the create screen, including a cancel.
        if (requestCode == this.WIN_MODEL_REQUEST_R) {
            Constant.clearWOEquipInfo();
            switch (resultCode) {
                case RESULT_OK: {
                    long businessID = data.getLongExtra("BusinessID", 0);

                    long extraOrderId = data.getLongExtra("extra_result_order_id", 0);
                    LogUtil.d("------------>" + extraOrderId);
                    // The built-in screen returns BusinessID and the external module returns
                    // extra_result_order_id; if both are 0 the page stays open.
                    if (businessID > 0 || extraOrderId > 0) {
                        LogUtil.d("------------>1" + extraOrderId);
                        // 界面改变
                        btnSave.setVisibility(View.GONE);
                        ISREPAIR = 1;

                        Intent intent = new Intent();
                        // BusinessID takes priority; for example BusinessID 0 with extraOrderId 57
                        // passes 57 back under the BusinessID key.
                        if (businessID > 0) {
                            intent.putExtra("BusinessID", businessID);
                        } else {
                            intent.putExtra("BusinessID", extraOrderId);
                        }
                        setResult(RESULT_OK, intent);

                        // Finishing here makes the hidden button and ISREPAIR matter only if the
                        // activity is reopened without being recreated.
                        finish();
                    }
                }
            }
        }

    }

    /**
     * Photo kind passed to GetPhotoNameList for this item's inspection photos.
     */
    private final short FILE_KIND = 10; // 文件类型

    /**
     * Both lists are replaced by the store's results in initData when clientID is positive.
     */
    List<String> lstPhotos = new ArrayList<>();
    List<String> lstPhotosReCheck = new ArrayList<>();

}
