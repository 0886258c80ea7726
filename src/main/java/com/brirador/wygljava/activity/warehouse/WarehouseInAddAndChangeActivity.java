/*
 * Screen for creating a warehouse stock-in bill, or editing (type 1) or copying (type 2) an
 * existing one, chosen by the TYPE and BillID intent extras. For edit or copy, initData sends two
 * requests; onHttpSuccess fills the header fields through setData and the item list through the
 * adapter. The listeners set up in onResume open pickers, and onActivityResult writes each picked
 * value into a header field that uses -1 for "not chosen". Items come from the goods picker or a
 * QR scan and are merged by addWarehouseGoodsE. The save button runs runAddNewInStoreBillData,
 * which validates and submits; a successful reply sets RESULT_OK and finishes.
 */
package com.brirador.wygljava.activity.warehouse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.task.TaskUserSelect;
import com.brirador.wygljava.adapter.WareHouseGoodsInStoreListAdapter;
import com.brirador.wygljava.agent.data.bean.warehouse.BWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.common.ParamDicE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseBillDataWithMaterialE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseBillDataWithoutMaterialE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseGoodsE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ParamDicTask;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerPicker;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.ParamTypeSelActivity;
import com.brirador.wygljava.weex.Weex;
import com.taobao.weex.bridge.JSCallback;
import com.xkw.saoma.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 仓库模块_物品管理_新增单据/修改单据
 */
public class WarehouseInAddAndChangeActivity extends BaseActivity implements WareHouseGoodsInStoreListAdapter.OnNumcChanged {
    private LinearLayout lylt_scan;
    private FullSizeListView lv_data;
    private TextView tv_all_worth, tv_instore_date, tv_instore_people, tv_instore_come_from, tv_instore_businesser, tv_instore_business_type, tv_billID;
    private WareHouseGoodsInStoreListAdapter adapter;
    private HomeTitleBar hometitle;
    private LinearLayout lylt_bill;
    private ImageView iv_add;
    private EditText edtContent;

    /**
     * Taken from Weex in onCreate and invoked only after a successful submit in the edit or copy
     * flows.
     */
    public JSCallback callback;
    public final int GetMaterials = 99;
    /**
     * Intent extra keys read in initData; both carry int values.
     */
    public final String TYPE = "TYPE";
    public final String BillID = "BillID";
    private int type = 0;//0添加入库单  1修改入库单  2复制入库单
    /**
     * Stays 0 when the extra is absent; it is used only when type is not 0, to load the existing
     * bill.
     */
    private int billID = 0;

    /**
     * Holds only Code and Summary, which onHttpSuccess rewrites from each response before deciding
     * whether to go on.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    /**
     * The adapter receives this same list at construction, but the field is later reassigned, so
     * callers read adapter.getBillDataWithMaterialEs() back into it before calling
     * addWarehouseGoodsE.
     */
    private List<WarehouseBillDataWithMaterialE> billDataWithMaterialEs = new ArrayList<>();
    private WarehouseBillDataWithoutMaterialE billDataWithoutMaterialE;

    /**
     * -1 means "not chosen yet". runAddNewInStoreBillData refuses to submit while BusinessFlag or
     * PurveyID is -1, and also BillSource unless the application's package check returns true. ID
     * stays 0 for a new bill.
     */
    private long ID, BusinessFlag = -1L, BillSource = -1L, PurveyID = -1L;
    /**
     * InOutOpdate is in the server's "/Date(millis+0800)/" form when set by the date picker.
     * initData seeds it with the current time, and setData overwrites it with the loaded bill's
     * value.
     */
    private String BillNo, InOutOpdate, BusinessFlagName, BillSourceName, PurveyCompanyName, Remark;
    /**
     * A boxed Long, so the -1 comparison in runAddNewInStoreBillData unboxes it.
     */
    private Long InOutUserID = -1L;

    /**
     * Text returned by the QR scanner and sent as the query in runGetListData.
     */
    private String QueryCondition;
    //入库日期
    private String dateFormat = "yyyy-MM-dd";
    /**
     * One calendar shared across every opening of the date picker; it is reset from InOutOpdate
     * before each opening.
     */
    private Calendar cal = Calendar.getInstance();

    /**
     * Request codes checked in onActivityResult. The two parameter pickers use the literals 1000
     * and 900 instead.
     */
    private final int SELECT_USER_RECHECK = 11;
    private final int QR_SCAN = 15;
    private final int GET_COMPANY = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_warehouse_in_add);

        // initView must run first, because initData uses lylt_bill, hometitle and tv_instore_date.
        initView();
        initData();

        callback = Weex.getCallback();
    }

    /**
     * Caches every view reference; later methods assume these are all non-null.
     */
    private void initView() {
        hometitle = (HomeTitleBar) this.findViewById(R.id.hometitle);
        lylt_scan = (LinearLayout) this.findViewById(R.id.lylt_scan);
        lylt_bill = (LinearLayout) this.findViewById(R.id.lylt_bill);
        lv_data = (FullSizeListView) this.findViewById(R.id.lv_data);
        tv_all_worth = (TextView) this.findViewById(R.id.tv_all_worth);
        tv_instore_date = (TextView) this.findViewById(R.id.tv_instore_date);
        tv_instore_people = (TextView) this.findViewById(R.id.tv_instore_people);
        tv_instore_come_from = (TextView) this.findViewById(R.id.tv_instore_come_from);
        tv_instore_businesser = (TextView) this.findViewById(R.id.tv_instore_businesser);
        tv_instore_business_type = (TextView) this.findViewById(R.id.tv_instore_business_type);
        tv_billID = (TextView) this.findViewById(R.id.tv_billID);

        iv_add = (ImageView) this.findViewById(R.id.iv_add);
        edtContent = (EditText) this.findViewById(R.id.edtContent);
    }

    private void initData() {
        // Without the extra, type keeps its default of 0, which is a new bill.
        if (getIntent().hasExtra(TYPE)) {
            type = getIntent().getIntExtra(TYPE, 0);
        }

        if (getIntent().hasExtra(BillID)) {
            billID = getIntent().getIntExtra(BillID, 0);
        }

        //新增或复制入库单，不显示单号
        if (type == 0 || type == 2) {
            lylt_bill.setVisibility(View.GONE);
        }

        // Edit and copy both load the stored bill. For a copy, runAddNewInStoreBillData later
        // clears ID and BillNo, so it is submitted like a new bill.
        if (type != 0) {
            //调用通过ID查询入库单 接口6000304
            runGetInsStoreDataByID(billID);
            //调用根据入库单ID查询明细 接口6000305
            runGetInsStoreMaterialDataByID(billID);
        }

        hometitle.setLeftBtnVisibleFH(View.VISIBLE);
        hometitle.setCenterTitle("新增入库单");
        hometitle.setRightBtnVisibleBC(View.VISIBLE);

        hometitle.requestFocus();
        // Save runs the same method in every mode; ID and BillNo decide whether an existing bill
        // is sent back.
        hometitle.setCommonTopbarRightBtnListenerBC(new HomeTitleBar.CommonTopbarRightBtnListenerBC() {
            @Override
            public void onAction() {
                //新增入库单
                runAddNewInStoreBillData();
            }
        });

        // This activity is passed twice: as the context and as the OnNumcChanged listener, so
        // total changes come back through Changed.
        adapter = new WareHouseGoodsInStoreListAdapter(this, billDataWithMaterialEs, this, 2);

        lv_data.setAdapter(adapter);

        //获取当前时间戳
        InOutOpdate = DataUtils.getNowToFormatMilliseconds();
        //获取当前时间
        tv_instore_date.setText(DataUtils.getNowToFormatShort());

    }

    //修改单据
    private void setData() {
        // Requires billDataWithoutMaterialE to be non-null; it is called only from the 6000304
        // branch after the first record has been parsed.
        ID = billDataWithoutMaterialE.ID;
        BillNo = billDataWithoutMaterialE.BillNo;
        InOutUserID = billDataWithoutMaterialE.InOutUserID;
        BusinessFlag = billDataWithoutMaterialE.BusinessFlag;
        InOutOpdate = billDataWithoutMaterialE.InOutOpdate;
        BusinessFlagName = billDataWithoutMaterialE.BusinessFlagName;

        tv_billID.setText(billDataWithoutMaterialE.BillNo);
        tv_instore_business_type.setText(billDataWithoutMaterialE.BusinessFlagName);
        tv_instore_date.setText(DataUtils.getDateTimeFormatShort(billDataWithoutMaterialE.InOutOpdate));
        tv_instore_people.setText(billDataWithoutMaterialE.InOutUserName);

        // The source name is resolved asynchronously by matching each dictionary entry's
        // ParamValueID against BillSource as a string; for example, a BillSource of 3 matches the
        // entry whose ID is "3". If nothing matches, BillSource stays -1 and the label stays
        // empty.
        new ParamDicTask(this, mHttpTask).getParamList("30506225", new ParamDicTask.OnReceiveDataListener() {
            @Override
            public void onReceive(List<ParamDicE> beans) {
                for (ParamDicE paramDicE : beans) {
                    if (paramDicE.ParamValueID.equals(billDataWithoutMaterialE.BillSource + "")) {
                        BillSource = billDataWithoutMaterialE.BillSource;
                        BillSourceName = paramDicE.ParamValueName;
                        tv_instore_come_from.setText(BillSourceName);
                        break;
                    }
                }
            }
        });

        // The supplier is copied directly, with no dictionary lookup.
        PurveyCompanyName = billDataWithoutMaterialE.PurveyCompanyName;
        PurveyID = billDataWithoutMaterialE.PurveyID;
        tv_instore_businesser.setText(billDataWithoutMaterialE.PurveyCompanyName);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Listeners are assigned again on each resume; each assignment replaces the previous
        // listener rather than adding another.
        lylt_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 二维码扫码
                Intent intent = new Intent();
                intent.setClass(WarehouseInAddAndChangeActivity.this, MipcaActivityCapture.class);
                startActivityForResult(intent, QR_SCAN);
            }
        });

        tv_instore_businesser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WarehouseInAddAndChangeActivity.this, WarehouseInstoreSelectCompanyAvtivity.class);
                startActivityForResult(intent, GET_COMPANY);
            }
        });

        tv_instore_people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WarehouseInAddAndChangeActivity.this, TaskUserSelect.class);
                intent.putExtra("isUserSelect", true);
                startActivityForResult(intent, SELECT_USER_RECHECK);
            }
        });

        //业务类型
        tv_instore_business_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses this activity's own launch Intent and changes its class and extras. That
                // is why oldDetail is removed when there is no selection: otherwise the value left
                // by the other picker would be sent along.
                Intent intent = getIntent();
                intent.setClass(WarehouseInAddAndChangeActivity.this, ParamTypeSelActivity.class);
                intent.putExtra("exitAnim", R.anim.basic_push_right_out);
                if (BusinessFlagName != null)
                    intent.putExtra("oldDetail", BusinessFlagName);
                else
                    intent.removeExtra("oldDetail");
                intent.putExtra("title", "业务类型");
                intent.putExtra("isRadio", true);
                //业务类型 入库_业务类型
                intent.putExtra("ParamTypeID", "1");
                intent.putExtra("appCode", "6000100");
                // The result for request 1000 is accepted in onActivityResult only when the picker
                // answers with resultCode 1000, not RESULT_OK.
                startActivityForResult(intent, 1000);
                WarehouseInAddAndChangeActivity.this.overridePendingTransition(R.anim.basic_push_left_in, R.anim.basic_push_right_out);
            }
        });

        //入库来源
        tv_instore_come_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                intent.setClass(WarehouseInAddAndChangeActivity.this, ParamTypeSelActivity.class);
                intent.putExtra("exitAnim", R.anim.basic_push_right_out);
                if (BillSourceName != null)
                    intent.putExtra("oldDetail", BillSourceName);
                else
                    intent.removeExtra("oldDetail");
                intent.putExtra("title", "入库来源");
                intent.putExtra("isRadio", true);
                //入库来源
                intent.putExtra("ParamTypeID", "30506225");
                intent.putExtra("appCode", "14");
                // Request 900 follows the same resultCode 1000 convention as the business-type
                // picker.
                startActivityForResult(intent, 900);
                WarehouseInAddAndChangeActivity.this.overridePendingTransition(R.anim.basic_push_left_in, R.anim.basic_push_right_out);
            }
        });

        //添加
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The goods picker returns its selection as the serializable RESULT_LIST extra.
                startActivityForResult(new Intent(WarehouseInAddAndChangeActivity.this, WarehouseSelectGoodsMainActivity.class), GetMaterials);
            }
        });

        tv_instore_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seeds the shared calendar so the picker opens on the current value and not on a
                // date picked earlier.
                if (InOutOpdate != null)
                    cal.setTime(DataUtils.getDate(InOutOpdate));

                DateTimerPicker dateTimerPicker = new DateTimerPicker();
                dateTimerPicker.pickDate(WarehouseInAddAndChangeActivity.this, cal, -1L, -1L, new DateTimerPicker.OnSelectedDateListener() {
                    @Override
                    public void onSelected(Calendar cal) {

                        tv_instore_date.setText(DataUtils.getDateStrFormat(cal.getTime(), dateFormat));
                        // Example: a selection at 86400000 ms stores "/Date(86400000+0800)/",
                        // while the label shows only yyyy-MM-dd.
                        InOutOpdate = "/Date(" + cal.getTime().getTime() + "+0800)/";

                    }
                });
            }
        });
    }

    /**
     * 根据ID获取入库单
     */
    private void runGetInsStoreDataByID(int billID) {
        // The request is built by BWarehouseAbout and sent through mHttpTask; its reply arrives
        // later in onHttpSuccess.
        BaseRequestBean data = new BaseRequestBean();
        BWarehouseAbout t = new BWarehouseAbout();
        data.t = t;
        data.Data = t.getInsStoreDataByID(billID);

        mHttpTask.doRequest(data);
    }

    /**
     * 根据入库单ID获取入库单物品
     */
    private void runGetInsStoreMaterialDataByID(int billID) {
        BaseRequestBean data = new BaseRequestBean();
        BWarehouseAbout t = new BWarehouseAbout();
        data.t = t;
        data.Data = t.getInsStoreMaterialDataByID(billID);

        mHttpTask.doRequest(data);
    }

    /**
     * 新增入库单
     */
    private void runAddNewInStoreBillData() {
        // New and copied bills are sent with ID 0 and no bill number, so a copy does not carry the
        // source bill's identity.
        if (type == 0 || type == 2) {
            ID = 0;
            BillNo = null;

        }

        // The checks run in order, and the first failure shows one toast and returns before any
        // request is made.
        if (InOutOpdate == null) {
            toastShow("请选择入库日期", Toast.LENGTH_SHORT);
            return;
        }

        if (InOutUserID == -1) {
            toastShow("请选择验货人", Toast.LENGTH_SHORT);
            return;
        }

        if (BusinessFlag == -1) {
            toastShow("请选择业务类型", Toast.LENGTH_SHORT);
            return;
        }

        if (!GlobalApplication.getInstance().isPackageHengDaLvYou(this)) {
            if (BillSource == -1) {
                toastShow("请选择入库来源", Toast.LENGTH_SHORT);
                return;
            }
        }
        if (PurveyID == -1) {
            toastShow("请选择供应商", Toast.LENGTH_SHORT);
            return;
        }
        // Counts the adapter's list, not the field, because the field may not be the list
        // currently shown.
        if (adapter.getBillDataWithMaterialEs().size() == 0) {
            toastShow("请选择入库物品", Toast.LENGTH_SHORT);
            return;
        }

        // The remark is trimmed, and an empty remark is allowed.
        Remark = edtContent.getText().toString().trim();

        // On an error reply the loading dialog is closed in onHttpSuccess; on success the activity
        // finishes.
        showLoadingMessage();
        BaseRequestBean data = new BaseRequestBean();
        BWarehouseAbout t = new BWarehouseAbout();
        data.t = t;
        data.Data = t.AddNewInStoreBillData(ID, BillNo, InOutOpdate, InOutUserID, BusinessFlag, adapter.getBillDataWithMaterialEs(), Remark, PurveyID, PurveyCompanyName, BillSource);

        mHttpTask.doRequest(data);
    }

    @Override
    public void onHttpSuccess(BaseResponseData response, String nwActionCode) {
        super.onHttpSuccess(response, nwActionCode);

        // rc is a field reused across responses. Every branch sets Code for this response.
        if (response.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = response.NWErrMsg;
        } else if (response.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = response.NWErrMsg;
        } else if (response.records == null) {
            rc.Code = -998;
            rc.Summary = "没有记录";
        } else {
            rc.Code = 1;
            rc.Summary = response.NWErrMsg;
        }

        // Only the -999 and -998 cases reach this branch, since every other case sets Code to 1.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
            return;
        }

        // The reply to the save request.
        if (nwActionCode.equals("6000301")) {
            toastShow("提交成功", Toast.LENGTH_SHORT);
            setResult(RESULT_OK);

            // Only the edit and copy flows notify the Weex callback; a new bill only returns
            // RESULT_OK.
            if (type == 1 || type == 2) {
                Weex.doCallback(callback);
            }
            finish();

        } else if (nwActionCode.equals("6000304")) {
            //单据
            List lstobj = response.Record;
            if (lstobj != null && !lstobj.isEmpty()) {
                // Only the first record is parsed, because a single bill is expected.
                billDataWithoutMaterialE = JSON.parseObject(lstobj.get(0).toString(), WarehouseBillDataWithoutMaterialE.class);

                setData();
            }

        } else if (nwActionCode.equals("6000305")) {
            List lstobj = response.Record;
            if (lstobj != null && !lstobj.isEmpty()) {
                // Replaces the field with a freshly parsed list and hands that list to the
                // adapter.
                billDataWithMaterialEs = JSON.parseArray(lstobj.toString(), WarehouseBillDataWithMaterialE.class);

                adapter.update(billDataWithMaterialEs);
            }
        } else if (nwActionCode.equals("6000107")) {//根据条码查询物品信息
            List lstobj = response.Record;
            List<WarehouseGoodsE> warehouseGoodsES = new ArrayList<>();
            if (lstobj != null && !lstobj.isEmpty()) {
                warehouseGoodsES = JSON.parseArray(lstobj.toString(), WarehouseGoodsE.class);
            }

            if (warehouseGoodsES.size() > 0) {
                // Re-reads the adapter's list so the merge below changes the list the adapter
                // shows. Only the first returned goods item is added.
                billDataWithMaterialEs = adapter.getBillDataWithMaterialEs();
                addWarehouseGoodsE(warehouseGoodsES.get(0));
                adapter.update(billDataWithMaterialEs);
            } else {
                toastShow("服务器不存在该物料", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Matches on MaterialID. A repeated item increases the existing line instead of adding a
     * second one. For example, a line with Amount 2, Price 5.0 and Balance 10.0 becomes Amount 3,
     * Balance 15.0.
     */
    private void addWarehouseGoodsE(WarehouseGoodsE bean) {
        int i;

        for (i = 0; i < billDataWithMaterialEs.size(); i++) {
            if (bean.ID == billDataWithMaterialEs.get(i).MaterialID) {
                break;
            }
        }

        // The loop leaves i equal to size when no line matched.
        if (i < billDataWithMaterialEs.size()) {
            billDataWithMaterialEs.get(i).Amount += 1;
            billDataWithMaterialEs.get(i).Balance += billDataWithMaterialEs.get(i).Price;
        } else {
            WarehouseBillDataWithMaterialE billDataWithMaterialE = new WarehouseBillDataWithMaterialE();
            // A new line starts at quantity 1, priced at the goods' RefPrice, so its Balance
            // equals that one price.
            billDataWithMaterialE.Amount = 1;
            billDataWithMaterialE.Price = bean.RefPrice;
            billDataWithMaterialE.Balance = billDataWithMaterialE.Price;

            billDataWithMaterialE.MaterialID = bean.ID;
            billDataWithMaterialE.MaterialCode = bean.MaterialCode;
            billDataWithMaterialE.MaterialName = bean.MaterialName;
            billDataWithMaterialE.MaterialSpec = bean.Spec;
            billDataWithMaterialE.Unit = bean.Unit;
            billDataWithMaterialE.MaterialClass = bean.AncestorName;//第一级分类
            billDataWithMaterialE.Brand = bean.Brand;//品牌
            billDataWithMaterialE.MaterialClassName = bean.MaterialClassName;//物品分类

            billDataWithMaterialEs.add(billDataWithMaterialE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GetMaterials && resultCode == RESULT_OK) {
            // Re-reads the adapter's list before merging, for the same reason as the barcode
            // branch. Each returned goods item is merged one at a time.
            billDataWithMaterialEs = adapter.getBillDataWithMaterialEs();
            List<WarehouseGoodsE> beans = new ArrayList<>();

            beans = (List<WarehouseGoodsE>) data.getSerializableExtra("RESULT_LIST");

            for (WarehouseGoodsE bean : beans) {
                addWarehouseGoodsE(bean);
            }

            adapter.update(billDataWithMaterialEs);
        }


        if (requestCode == GET_COMPANY && resultCode == RESULT_OK) {
            // The supplier ID is read as an int extra with a default of 0 and widened to the long
            // field.
            PurveyID = data.getIntExtra("PurveyID", 0);
            PurveyCompanyName = data.getStringExtra("PurveyCompanyName");

            tv_instore_businesser.setText(PurveyCompanyName);

        }
        //验货人选择
        if (requestCode == SELECT_USER_RECHECK && resultCode == RESULT_OK) {
            // 获取返回的验货人
            int userId = data.getIntExtra("UserID", 0);
            String userName = data.getStringExtra("UserName");
            tv_instore_people.setText(userName);
            InOutUserID = (long) userId;

        }

        //业务类型
        if (requestCode == 1000 && resultCode == 1000) {
            String ParamValue = data.getStringExtra("ParamValue");
            String ParamValueName = data.getStringExtra("ParamValueName");

            BusinessFlag = Long.parseLong(ParamValue);
            BusinessFlagName = ParamValueName;

            tv_instore_business_type.setText(BusinessFlagName);

        }

        //入库来源
        if (requestCode == 900 && resultCode == 1000) {
            String ParamValue = data.getStringExtra("ParamValue");
            String ParamValueName = data.getStringExtra("ParamValueName");

            BillSource = Long.parseLong(ParamValue);
            BillSourceName = ParamValueName;

            tv_instore_come_from.setText(BillSourceName);

        }

        // The scanned text becomes the query, and runGetListData(true) shows the loading dialog
        // while the lookup runs.
        if (requestCode == QR_SCAN && resultCode == RESULT_OK) {
            // 回传数据
            QueryCondition = data.getStringExtra("result");
            runGetListData(true);
        }
    }

    @Override
    public void Changed(float allWorth) {
        final String finalS = "￥" + String.format("%.2f", allWorth);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_all_worth.setText(finalS);
            }
        }, 200);
    }

    /**
     * isResetData only controls whether the loading dialog appears; the query always uses the
     * current QueryCondition and the stored warehouse ID.
     */
    private void runGetListData(boolean isResetData) {
        if (isResetData) {
            showLoadingMessage();
        }

        BaseRequestBean data = new BaseRequestBean();
        BWarehouseAbout t = new BWarehouseAbout();
        data.t = t;
        //（仓库主键ID, 开始ID, 查询条件（物品编号、名称））
        data.Data = t.getGoodsListPickData(LocalStoreSingleton.getInstance().getWarehouseID(), -1, QueryCondition, -1, 1);
        mHttpTask.doRequest(data);
    }
}
