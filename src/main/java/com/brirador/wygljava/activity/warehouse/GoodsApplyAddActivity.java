/*
 * Screen for filling in and saving a material requisition bill: the user picks a date, category,
 * department and verifier, adds materials from a picker or by scanning, and saves with the title
 * bar's right text. Material rows live in billDataWithMaterialEs and the adapter. Picker results
 * and scan responses merge into them through addWarehouseGoodsE, and the adapter reports the
 * running total back through Changed. Requests go through mHttpTask, and their responses come back
 * to onHttpSuccess, which dispatches on the flag string. When started with a nonzero TYPE extra,
 * it also requests the bill's detail and line list by BillID, and bindData copies the detail into
 * the form and into the values later sent on save.
 */
package com.brirador.wygljava.activity.warehouse;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.colleague.DepartmentSelectActivity;
import com.brirador.wygljava.adapter.WareHouseGoodsInStoreListAdapter;
import com.brirador.wygljava.agent.data.bean.warehouse.BWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.warehouse.GoodsApplyBean;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseBillDataWithMaterialE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseGoodsE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerPicker;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.ParamTypeSelActivity;
import com.xkw.saoma.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 新增物料申领单
 */

public class GoodsApplyAddActivity extends BaseActivity implements WareHouseGoodsInStoreListAdapter.OnNumcChanged {
    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.tv_data)
    TextView tvData;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_verify)
    TextView tvVerify;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.ll_add)
    LinearLayout llAdd;
    @BindView(R.id.ll_scan)
    LinearLayout llScan;
    @BindView(R.id.ll_bill)
    LinearLayout llBill;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.list_view)
    FullSizeListView listView;
    private Unbinder bind;
    /**
     * Names of the intent extras read in onCreate for the mode and for the bill being edited.
     */
    public final String TYPE = "TYPE"; //传递的标识
    public final String BillID = "BillID";//传递的单据ID
    /**
     * Request codes that onActivityResult uses to tell which launched screen is answering; each
     * screen started from onViewClicked has its own.
     */
    private static final int REQUEST_CODE = 100;
    private static final int REQUEST_CODE_QR_SCAN = 101;
    private static final int REQUEST_CODE_CATEGORY = 103;
    private static final int REQUEST_CODE_DEPARTMENT = 104;
    private static final int REQUEST_CODE_VERIFY = 105;
    /**
     * Flag strings compared in onHttpSuccess to tell which request a response belongs to.
     */
    private final String SCAN = "6000107"; //获取扫码内容
    private final String BILL_ADD_BILL = "6000332"; //保存申领单
    private final String GoodsApplyBillList = "6000331"; //申领列表
    private final String GoodsApplyBillDetail = "6000330"; //申领详情
    private WareHouseGoodsInStoreListAdapter adapter; //adapter适配器
    /**
     * Mode taken from the TYPE extra: 0 starts empty, any other value loads an existing bill in
     * initData, and on save both 0 and 2 send bill ID 0.
     */
    private int type = 0; //type=0新增
    private int billID = 0; //出库单据ID
    private String dateFormat = "yyyy-MM-dd";
    private Calendar cal = Calendar.getInstance();
    /**
     * Rows of the bill shown by the list; the merge paths reassign this to the adapter's list
     * before editing, so changes land in what is shown.
     */
    private List<WarehouseBillDataWithMaterialE> billDataWithMaterialEs = new ArrayList<>();
    private String remark; //备注
    /**
     * Default usage code sent on save; bindData replaces it with the loaded bill's value.
     */
    private String usage = "3050200515";//申领用途
    private String inOutOpdate; //出库日期
    /**
     * Set from the warehouse held in LocalStoreSingleton when the screen is built; bindData may
     * replace it, while scan lookups still read the singleton directly.
     */
    private long storeHouseID = LocalStoreSingleton.getInstance().getWarehouseID(); //仓库ID
    private long sendUserID = 0; // 单据审核人用户ID
    private long serviceID = 0;//关联单据ID
    private int serviceType = 0;//关联单据类型
    private String drawDepartmentID = "";//领用部门
    private String materialApplyClassify = ""; //申领分类ID
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_apply_add);
        bind = ButterKnife.bind(this);

        // Each extra is read only if present, so a missing one keeps the field default above (0
        // for the IDs and the type).
        if (getIntent().hasExtra("ServiceID")) {
            serviceID = getIntent().getLongExtra("ServiceID", 0);
        }
        if (getIntent().hasExtra("serviceType")) {
            serviceType = getIntent().getIntExtra("serviceType", 0);
        }
        if (getIntent().hasExtra(TYPE)) {
            type = getIntent().getIntExtra(TYPE, 0);
        }
        if (getIntent().hasExtra(BillID)) {
            billID = getIntent().getIntExtra(BillID, 0);
        }

        initData();
    }


    private void initData() {
        titleView.showBack(true);
        titleView.setTitle("新增物料申领单");
        titleView.setRightText("保存");
        // The adapter gets this activity as its OnNumcChanged listener, so total changes arrive in
        // Changed.
        adapter = new WareHouseGoodsInStoreListAdapter(GoodsApplyAddActivity.this, billDataWithMaterialEs, this, 1);
        listView.setAdapter(adapter);
        titleView.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runAddNewOutStoreBillData();
            }
        });
        //编辑操作则请求信息回填
        if (type != 0) {
            // Edit mode asks for the bill's detail and its material list by billID; the form still
            // shows today's date until bindData replaces it.
            runRePairData(billID);
            getListData(billID);
        }
        // The default date is now, held in two forms: inOutOpdate for the save request and a short
        // string for display; the date picker and bindData both keep the two in step.
        inOutOpdate = DataUtils.getNowToFormatMilliseconds();
        tvData.setText(DataUtils.getNowToFormatShort());
    }


    /**
     * 合计金额变化回调
     */
    @Override
    public void Changed(float sum) {
        // Total formatted to two decimals, e.g. sum 12.5 gives "￥12.50".
        final String finalS = "￥" + String.format("%.2f", sum);
        // The update is posted on mHandler 200 ms later rather than set at once.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An AuthorityControlID of "1" hides the amount behind "￥***"; any other value
                // shows the figure.
                if (!LocalStoreSingleton.getInstance().getAuthorityControlID().equals("1")) {
                    tvMoney.setText(finalS);
                } else {
                    tvMoney.setText("￥***");
                }
            }
        }, 200);
    }



    @Override
    public void onHttpSuccess(BaseResponseData responseData, String flag) {
        super.onHttpSuccess(responseData, flag);
        // Scan lookup: a null or empty Record counts as no match; otherwise only the first parsed
        // item is added.
        if (flag.equals(SCAN)) { //获取扫码内容:根据商品编号获取商品
            List<WarehouseGoodsE> mData = new ArrayList<>();
            if (responseData.Record != null && !responseData.Record.isEmpty()) {
                mData = JSON.parseArray(responseData.Record.toString(), WarehouseGoodsE.class);
            }
            if (mData.size() > 0) {
                //存在此商品，赋值
                billDataWithMaterialEs = adapter.getBillDataWithMaterialEs();
                addWarehouseGoodsE(mData.get(0));
                adapter.update(billDataWithMaterialEs);
            } else {
                toastShow("服务器不存在该物料", 0);
            }
        } else if (flag.equals(BILL_ADD_BILL)) { //保存申领单
            // Success is accepted on either the 0000 code or the success message; only then is
            // RESULT_OK returned and the screen closed, and on any other reply it stays open.
            if (responseData.NWRespCode.equals("0000") || responseData.NWErrMsg.equals("处理成功！")) {
                toastShow("保存成功!", 0);
                setResult(RESULT_OK);
                finish();
            }
        }else if (flag.equals(GoodsApplyBillList)) { //申领列表
            List<WarehouseBillDataWithMaterialE> mData = new ArrayList<>();
            if (responseData.Record != null && !responseData.Record.isEmpty()) {
                mData = JSON.parseArray(responseData.Record.toString(), WarehouseBillDataWithMaterialE.class);
            }
            // Rows are appended, not replaced, so rows already in the list stay there.
            billDataWithMaterialEs.addAll(mData);
            adapter.notifyDataSetChanged();
        } else if (flag.equals(GoodsApplyBillDetail)) { // 申领详情
            List<GoodsApplyBean> mData = new ArrayList<>();
            if (responseData.Record != null && !responseData.Record.isEmpty()) {
                mData = JSON.parseArray(responseData.Record.toString(), GoodsApplyBean.class);
            }
            // bindData uses only the first detail record; an empty result leaves the form
            // untouched.
            if (mData.size() > 0) {
                bindData(mData);
            }
        }
    }
    @Override
    public void onHttpFailure(BaseResponseData responseData, String flag) {
        super.onHttpFailure(responseData, flag);
    }
    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
    }

    @OnClick({R.id.tv_data, R.id.tv_category, R.id.tv_department, R.id.tv_verify, R.id.ll_add, R.id.ll_scan})
    public void onViewClicked(View view) {
        // Most launches reuse the activity's own intent, so the screens opened carry its original
        // extras (ServiceID, TYPE, BillID) plus those added here; setClass changes that intent in
        // place.
        Intent intent = getIntent();
        switch (view.getId()) {
            case R.id.tv_data:
                if (inOutOpdate != null) {
                    // Start the picker at the date currently held, so reopening it shows the last
                    // choice or the loaded bill's date.
                    cal.setTime(DataUtils.getDate(DataUtils.getDateTimeStr2(inOutOpdate)));
                }
                new DateTimerPicker().pickDate(this, cal, -1, -1, new DateTimerPicker.OnSelectedDateListener() {
                    @Override
                    public void onSelected(Calendar ca) {
                        tvData.setText(DataUtils.getDateStrFormat(ca.getTime(), dateFormat));
                        // Stored in the /Date(millis+0800)/ form sent on save, e.g. a choice at
                        // millis 1000 becomes "/Date(1000+0800)/"; the display shows only
                        // yyyy-MM-dd.
                        inOutOpdate = "/Date(" + ca.getTime().getTime() + "+0800)/";
                    }
                });
                break;
            case R.id.tv_category: //选择申领分类
                intent.setClass(this, ParamTypeSelActivity.class);
                intent.putExtra("exitAnim", R.anim.basic_push_right_out);
                intent.putExtra("title", "申领分类");
                intent.putExtra("isRadio", true);

                // The parameter type and app code are fixed values passed to the selector; its
                // choice comes back to onActivityResult with result code 1000.
                intent.putExtra("ParamTypeID", "30502023001");
                intent.putExtra("appCode", "9904");
                startActivityForResult(intent, REQUEST_CODE_CATEGORY);
                overridePendingTransition(R.anim.basic_push_left_in, R.anim.basic_push_right_out);
                break;
            case R.id.tv_department: //选择申领部门
                intent.setClass(this, DepartmentSelectActivity.class);
                intent.putExtra("IsAllowNoChoice",false); //true 可以不选择
                startActivityForResult(intent, REQUEST_CODE_DEPARTMENT);
                break;
            case R.id.tv_verify: //选择审核人
                intent.setClass(this, BillVerifyActivity.class);
                startActivityForResult(intent, REQUEST_CODE_VERIFY);
                break;
            case R.id.ll_add: //选择申领物料
                // Goods selection uses a fresh Intent, unlike the other launches.
                startActivityForResult(new Intent(this, WarehouseSelectGoodsMainActivity.class), REQUEST_CODE);
                break;
            case R.id.ll_scan: //Scan扫描物料
                intent.setClass(this, MipcaActivityCapture.class);
                startActivityForResult(intent, REQUEST_CODE_QR_SCAN);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) { //添加货物
            // Rows picked in the goods screen arrive as a serializable list under RESULT_LIST and
            // are merged one by one, so a material picked twice raises the count of its row.
            billDataWithMaterialEs = adapter.getBillDataWithMaterialEs();
            List<WarehouseGoodsE> mData1 = new ArrayList<>();
            mData1 = (List<WarehouseGoodsE>) data.getSerializableExtra("RESULT_LIST");
            for (WarehouseGoodsE modelE : mData1) {
                addWarehouseGoodsE(modelE);
            }
            adapter.update(billDataWithMaterialEs);
        } else if (requestCode == REQUEST_CODE_QR_SCAN && resultCode == RESULT_OK) {  //扫描条形码
            runGetListData(true, data.getStringExtra("result"));
        } else if (requestCode == REQUEST_CODE_CATEGORY && resultCode == 1000) {  //申领分类
            materialApplyClassify = data.getStringExtra("ParamValue");
            String pName = data.getStringExtra("ParamValueName");
            tvCategory.setText(pName);
            LogUtil.e("----------->" + materialApplyClassify);
        } else if (requestCode == REQUEST_CODE_DEPARTMENT && resultCode == RESULT_OK) {  //领用部门
            drawDepartmentID = data.getStringExtra("DepartmentID");
            String pName = data.getStringExtra("DepartmentName");
            tvDepartment.setText(pName);
            LogUtil.e("----------->" + drawDepartmentID);
        }
        // A separate if rather than another else branch; the request codes are distinct, so at
        // most one branch runs.
        if (requestCode == REQUEST_CODE_VERIFY && resultCode == RESULT_OK) { //获取审核人信息
            // A reply without UserID leaves sendUserID at -1.
            sendUserID = data.getLongExtra("UserID", -1);
            String UserName = data.getStringExtra("UserName");
            tvVerify.setText(UserName);
        }
    }

    /**
     * 添加对应的物料并计数
     */
    private void addWarehouseGoodsE(WarehouseGoodsE modelE) {
        // Linear search for a row with the same material ID; when none matches, i ends equal to
        // the list size.
        int i;
        for (i = 0; i < billDataWithMaterialEs.size(); i++) {
            if (modelE.ID == billDataWithMaterialEs.get(i).MaterialID) {
                break;
            }
        }

        if (i < billDataWithMaterialEs.size()) {
            // An existing row gets one more unit and its price added to the total, e.g. Amount 2,
            // Price 3.5, Balance 7.0 becomes 3 and 10.5.
            billDataWithMaterialEs.get(i).Amount = billDataWithMaterialEs.get(i).Amount + 1;
            billDataWithMaterialEs.get(i).Balance = billDataWithMaterialEs.get(i).Balance + billDataWithMaterialEs.get(i).Price;
        } else {
            // A new row starts at one unit with Balance equal to the material's reference price
            // and copies the descriptive fields from the goods record.
            WarehouseBillDataWithMaterialE newMaterial = new WarehouseBillDataWithMaterialE();
            newMaterial.Amount = 1;
            newMaterial.Price = modelE.RefPrice;
            newMaterial.Balance = newMaterial.Price;
            newMaterial.MaterialID = modelE.ID;
            newMaterial.MaterialCode = modelE.MaterialCode;
            newMaterial.MaterialName = modelE.MaterialName;
            newMaterial.MaterialSpec = modelE.Spec;
            newMaterial.Unit = modelE.Unit;
            newMaterial.MaterialClass = modelE.AncestorName;
            newMaterial.Brand = modelE.Brand;
            newMaterial.MaterialClassName = modelE.MaterialClassName;
            billDataWithMaterialEs.add(newMaterial);
        }
    }

    /**
     * 保存申领单
     */
    private void runAddNewOutStoreBillData() {
        // Types 0 and 2 send bill ID 0; other types keep the loaded billID, so the save refers to
        // that bill.
        if (type == 0 || type == 2) {
            billID = 0;
        }
        remark = etRemark.getText().toString().trim();
        // Checks run in the order date, category, department, verifier, items; the first that
        // fails shows its toast and returns before any request. A field still showing the
        // placeholder 请选择, or blank, counts as unset.
        if (tvData.getText().toString().trim().equals("请选择")||TextUtils.isEmpty(tvData.getText().toString().trim())) {
            toastShow("请选择申领日期", 0);
            return;
        }
        if (tvCategory.getText().toString().trim().equals("请选择")||TextUtils.isEmpty(tvCategory.getText().toString().trim())) {
            toastShow("请选择申领分类", 0);
            return;
        }
        if (tvDepartment.getText().toString().trim().equals("请选择")||TextUtils.isEmpty(tvDepartment.getText().toString().trim())) {
            toastShow("请选择申领部门", 0);
            return;
        }
        if (tvVerify.getText().toString().trim().equals("请选择")||TextUtils.isEmpty(tvVerify.getText().toString().trim())) {
            toastShow("请选择单据审核人", 0);
            return;
        }
        // Rows are read from the adapter, which holds the merged scanned, picked and loaded rows.
        if (adapter.getBillDataWithMaterialEs() == null || adapter.getBillDataWithMaterialEs().size() == 0) {
            toastShow("请选择申领物品", 0);
            return;
        }
        showLoadingMessage();
        BaseRequestBean requestBean = new BaseRequestBean();
        BWarehouseAbout bModel = new BWarehouseAbout();
        requestBean.t = bModel;
        // All form values go in one payload; department and category are the IDs set by the
        // selectors or bindData, not the names shown.
        requestBean.Data = bModel.saveGoodsApplyData(billID, storeHouseID, usage, serviceID, serviceType, sendUserID, inOutOpdate,
                drawDepartmentID, materialApplyClassify, adapter.getBillDataWithMaterialEs(), remark); //保存
        mHttpTask.doRequest(requestBean);
    }


    /**
     * 获取扫码内容:根据商品编号获取商品
     */
    private void runGetListData(boolean showloadingbar, String code) {
        if (showloadingbar) {
            showLoadingMessage();
        }
        BaseRequestBean requestBean = new BaseRequestBean();
        BWarehouseAbout bModel = new BWarehouseAbout();
        requestBean.t = bModel;
        // Looks up the scanned code in the singleton's warehouse; the other arguments are fixed.
        requestBean.Data = bModel.getGoodsListPickData(LocalStoreSingleton.getInstance().getWarehouseID(),
                -1, code, -1, 1);
        mHttpTask.doRequest(requestBean);
    }


    /**
     * 获取回填的信息
     */
    private void runRePairData(int billID) {
        showLoadingMessage();
        BaseRequestBean requestBean = new BaseRequestBean();
        BWarehouseAbout bModel = new BWarehouseAbout();
        requestBean.t = bModel;
        requestBean.Data = bModel.getOutStoreBillDetail(billID);
        mHttpTask.doRequest(requestBean);
    }


    /**
     * 获取申领列表
     */
    private void getListData(int billID) {
        showLoadingMessage();
        BaseRequestBean requestBean = new BaseRequestBean();
        BWarehouseAbout bModel = new BWarehouseAbout();
        requestBean.t = bModel;
        requestBean.Data = bModel.getOutStoreBillList("", billID, 0, 0, "",
                "", "", "", 0, 1, 0, 0, 0);
        mHttpTask.doRequest(requestBean);
    }

    /**
     * 回填数据
     */
    private void bindData(List<GoodsApplyBean> mData) {
        // Fills the shown texts from the first record; the date is shown as received, not
        // reformatted.
        tvData.setText(mData.get(0).InOutOpdate); //出库日期
        tvCategory.setText(mData.get(0).MaterialApplyClassifyName); //申领分类
        tvDepartment.setText(mData.get(0).DrawDepartmentName); //领用部门
        tvVerify.setText(mData.get(0).CheckUserName); //审核人
        etRemark.setText(mData.get(0).Remark); //备注

        // Copies the IDs and codes that runAddNewOutStoreBillData sends, so saving an edited bill
        // sends the loaded values unless the user picks new ones.
        inOutOpdate = mData.get(0).InOutOpdate;
        sendUserID = mData.get(0).CheckUserID;
        usage = mData.get(0).Usage;
        serviceID = mData.get(0).ServiceID;
        serviceType = mData.get(0).ServiceType;
        storeHouseID = mData.get(0).StoreHouseID;
        // Concatenation with "" turns the classify value into the string the save request takes.
        materialApplyClassify = "" + mData.get(0).MaterialApplyClassify;
        drawDepartmentID = mData.get(0).DrawDepartmentID;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreate; the null check covers the case where
        // bind was never set.
        if (bind != null) {
            bind.unbind();
        }
    }
}
