/*
 * Builds a new asset in-stock bill on one screen. The header is kept in billDataWithoutMaterialE,
 * and the item lines live in the adapter's list, which billDataWithMaterialEs is pointed back to
 * before each change. Each header field is chosen in a separate picker activity started for
 * result, and onActivityResult writes the returned value into both the header object and its
 * TextView. The purchase flag switches between two field groups and rebuilds the adapter in mode 0
 * or 1, which drops any lines already entered. Saving checks the header and every line, then
 * uploads one photo per line in sequence through getfileID and upPic, and sends the bill only
 * after the last upload.
 */
package com.brirador.wygljava.activity.assetsWarehouse;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.entity.FileUploadEntity;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.colleague.DepartmentSelectActivity;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.activity.warehouse.WarehouseSelectAvtivity;
import com.brirador.wygljava.adapter.AssetsWareHouseGoodsInStoreListAdapter;
import com.brirador.wygljava.agent.data.bean.assetsWarehouse.BAssetsWarehouseAbout;
import com.brirador.wygljava.agent.data.bean.userInfo.B_GetFileID;
import com.brirador.wygljava.agent.data.bean.warehouse.BWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWareEMSAndGZDDataE;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseBillDataWithMaterialE;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseBillDataWithoutMaterialE;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseMaterialE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.UploadTask;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerPicker;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.ParamTypeSelActivity;
import com.xkw.saoma.MipcaActivityCapture;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 新增入库单
 */
public class AssetsWarehouseInAddAndChangeActivity extends BaseActivity implements AssetsWareHouseGoodsInStoreListAdapter.OnNumcChanged {

    /**
     * Request codes for startActivityForResult. onActivityResult tells the returned pickers apart
     * by these values, so each must stay distinct from the others and from QR_SCAN.
     */
    public final int GetMaterials = 99;
    public final int GetGZD = 100;
    public final int GetEMS1 = 101;
    public final int GetEMS2 = 102;
    public final int GetEMS3 = 103;

    /**
     * GetIsGzrk, GetBusType and GetBelongPrecinct are answered by ParamTypeSelActivity and are
     * accepted only with result code 1000. GetPrecinct is accepted only with 1, and the rest only
     * with RESULT_OK.
     */
    public final int GetPrecinct = 104;
    public final int GetDepartment = 105;
    public final int GetIsGzrk = 106;
    public final int GetBusType = 107;
    public final int GetDQCompany = 108;
    public final int GetBelongPrecinct = 109;
    public final int GetWarehouse = 110;

    public final String TYPE = "TYPE";
    public final String BillID = "BillID";

    /**
     * Holds the status that onHttpSuccess derives from a response; a Code at or below zero makes
     * that method show Summary and stop.
     */
    private ReturnCodeE rc = new ReturnCodeE();

    private HomeTitleBar hometitle;
    private LinearLayout lylt_scan;
    private ImageView iv_add;
    private LinearLayout lylt_isgz_true;//是否购置为是时显示
    private LinearLayout lylt_isgz_true1;//是否购置为是时显示
    private LinearLayout lylt_isgz_true2;//是否购置为是时显示
    private LinearLayout lylt_isgz_false;//是否购置为否时显示
    private LinearLayout lylt_isgz_false1;//是否购置为否时显示
    private LinearLayout lylt_iskxt;//跨系统调拨时显示
    private FullSizeListView lv_data;
    private TextView tv_is_gzrk;//是否购置入库
    private TextView tv_instore_BusType;//入库类型
    private TextView tv_instore_gzd;//购置单
    private TextView tv_instore_date;//申请日期
    private TextView tv_ysdate;//验收时间
    private TextView tv_instore_projectName;//申请项目
    private TextView tv_instore_belong_precinct;//所属项目
    private TextView tv_instore_person1;//需求部门验收人
    private TextView tv_instore_person2;//采购员
    private TextView tv_instore_person3;//财务人员
    private TextView tv_instore_department;//申请部门
    private TextView tv_instore_allworth;//总价值
    private TextView tv_instore_come_from;//入库仓别
    private TextView tv_instore_dqcompany;//地区物业公司
    private TextView tv_instore_fptitle;//购置单发票抬头
    private TextView tv_instore_fptitlesdw;//购置单隶属单位
    private EditText edt_instore_kxtrkd;//跨系统调拨入库单号

    /**
     * Replaced by setView whenever the purchase flag changes; its list is the one the save path
     * checks and uploads.
     */
    private AssetsWareHouseGoodsInStoreListAdapter adapter;
    /**
     * Text returned by the QR scanner, sent as the query of runGetListData.
     */
    private String QueryCondition;

    /**
     * Item lines of the bill. setView hands this list to a new adapter, and later code reassigns
     * it from adapter.getBillDataWithMaterialEs() before adding or reading lines, so both refer to
     * the adapter's current list.
     */
    private List<AssetsWarehouseBillDataWithMaterialE> billDataWithMaterialEs = new ArrayList<>();
    /**
     * Header of the bill. Pickers fill its fields, and runAddNewInStoreBillData reads them,
     * treating null, 0 or -1 as unset depending on the field.
     */
    private AssetsWarehouseBillDataWithoutMaterialE billDataWithoutMaterialE = new AssetsWarehouseBillDataWithoutMaterialE();

    /**
     * Pattern for every date this screen shows or stores, so the text in a view and the string in
     * the bill are always the same.
     */
    private String dateFormat = "yyyy-MM-dd";
    /**
     * Shared by both date pickers; each click resets it first, so one picker's choice does not
     * become the other's starting point.
     */
    private Calendar cal = Calendar.getInstance();
    private final int QR_SCAN = 15;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_assetswarehouse_in_add);
        //控件绑定
        initView();
        //初始化信息
        initData();
    }

    /**
     * Binds the views and fills the application date with today. The same string goes to the view
     * and to InOutStockDate, so the date check on save passes from the start.
     */
    private void initView() {
        hometitle = (HomeTitleBar) findViewById(R.id.hometitle);
        lylt_scan = (LinearLayout) findViewById(R.id.lylt_scan);
        lylt_isgz_true = (LinearLayout) findViewById(R.id.lylt_isgz_true);
        lylt_isgz_true1 = (LinearLayout) findViewById(R.id.lylt_isgz_true1);
        lylt_isgz_true2 = (LinearLayout) findViewById(R.id.lylt_isgz_true2);
        lylt_isgz_false = (LinearLayout) findViewById(R.id.lylt_isgz_false);
        lylt_isgz_false1 = (LinearLayout) findViewById(R.id.lylt_isgz_false1);
        lylt_iskxt = (LinearLayout) findViewById(R.id.lylt_iskxt);
        lv_data = (FullSizeListView) findViewById(R.id.lv_data);
        tv_is_gzrk = (TextView) findViewById(R.id.tv_is_gzrk);
        tv_instore_BusType = (TextView) findViewById(R.id.tv_instore_BusType);
        tv_instore_gzd = (TextView) findViewById(R.id.tv_instore_gzd);
        tv_instore_date = (TextView) findViewById(R.id.tv_instore_date);
        tv_ysdate = (TextView) findViewById(R.id.tv_ysdate);
        tv_instore_projectName = (TextView) findViewById(R.id.tv_instore_projectName);
        tv_instore_belong_precinct = (TextView) findViewById(R.id.tv_instore_belong_precinct);
        tv_instore_person1 = (TextView) findViewById(R.id.tv_instore_person1);
        tv_instore_person2 = (TextView) findViewById(R.id.tv_instore_person2);
        tv_instore_person3 = (TextView) findViewById(R.id.tv_instore_person3);
        tv_instore_department = (TextView) findViewById(R.id.tv_instore_department);
        tv_instore_allworth = (TextView) findViewById(R.id.tv_instore_allworth);
        tv_instore_come_from = (TextView) findViewById(R.id.tv_instore_come_from);
        tv_instore_dqcompany = (TextView) findViewById(R.id.tv_instore_dqcompany);
        tv_instore_fptitle = (TextView) findViewById(R.id.tv_instore_fptitle);
        tv_instore_fptitlesdw = (TextView) findViewById(R.id.tv_instore_fptitlesdw);
        edt_instore_kxtrkd = (EditText) findViewById(R.id.edt_instore_kxtrkd);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        tv_instore_date.setText(DataUtils.getDateStrFormat(cal.getTime(), dateFormat));
        billDataWithoutMaterialE.InOutStockDate = DataUtils.getDateStrFormat(cal.getTime(), dateFormat);

    }

    /**
     * Shows the field groups for the current isGZRK value: 0 selects the non-purchase groups and
     * any other value the purchase groups. It then clears the line list and installs a fresh
     * adapter in mode 0 or 1, so lines entered before a switch are discarded. The same list object
     * is reused, so billDataWithMaterialEs stays shared with the new adapter.
     */
    private void setView() {

        if (billDataWithoutMaterialE.isGZRK == 0) {
            lylt_isgz_false.setVisibility(View.VISIBLE);
            lylt_isgz_false1.setVisibility(View.VISIBLE);
            lylt_isgz_true.setVisibility(View.GONE);
            lylt_isgz_true1.setVisibility(View.GONE);
            lylt_isgz_true2.setVisibility(View.GONE);
            billDataWithMaterialEs.clear();
            adapter = new AssetsWareHouseGoodsInStoreListAdapter(AssetsWarehouseInAddAndChangeActivity.this, billDataWithMaterialEs, AssetsWarehouseInAddAndChangeActivity.this, 0);
            lv_data.setAdapter(adapter);
        } else {
            lylt_isgz_false1.setVisibility(View.GONE);
            lylt_isgz_false.setVisibility(View.GONE);
            lylt_isgz_true.setVisibility(View.VISIBLE);
            lylt_isgz_true1.setVisibility(View.VISIBLE);
            lylt_isgz_true2.setVisibility(View.VISIBLE);
            billDataWithMaterialEs.clear();
            adapter = new AssetsWareHouseGoodsInStoreListAdapter(AssetsWarehouseInAddAndChangeActivity.this, billDataWithMaterialEs, AssetsWarehouseInAddAndChangeActivity.this, 1);
            lv_data.setAdapter(adapter);
        }
    }

    /**
     * Starts in non-purchase mode with the flag at 0 and the label 否. setView needs both set
     * before it runs; the method then sets up the title bar and its save button.
     */
    private void initData() {
        billDataWithoutMaterialE.isGZRK = 0;
        tv_is_gzrk.setText("否");

        setView();


        hometitle.setLeftBtnVisibleFH(View.VISIBLE);

        hometitle.setCenterTitle("新增入库单");
        hometitle.setRightBtnVisibleBC(View.VISIBLE);

        hometitle.requestFocus();

        hometitle.setCommonTopbarRightBtnListenerBC(new HomeTitleBar.CommonTopbarRightBtnListenerBC() {
            @Override
            public void onAction() {
                // Saving needs at least one line; the detailed checks run in
                // runAddNewInStoreBillData.
                if (adapter.getBillDataWithMaterialEs().size() == 0) {
                    toastShow("请先选择物品", Toast.LENGTH_SHORT);
                    return;
                }
                runAddNewInStoreBillData();
            }
        });
    }

    /**
     * Registers the click handlers on every resume. setOnClickListener replaces the previous
     * listener, so repeating this does not stack handlers.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tv_instore_projectName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AssetsWarehouseInAddAndChangeActivity.this, SettingPrecinctActivity.class);
                startActivityForResult(intent, GetPrecinct);//项目选择
            }
        });

        tv_instore_belong_precinct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the activity's own launch intent instead of a new one, so extras put here
                // stay on it between clicks. That is why oldDetail is removed when there is no
                // previous choice; otherwise a value left by another picker would be passed along.
                Intent intent = getIntent();
                intent.setClass(AssetsWarehouseInAddAndChangeActivity.this, ParamTypeSelActivity.class);
                intent.putExtra("exitAnim", R.anim.basic_push_right_out);
                if (billDataWithoutMaterialE.HouseTypeName != null)
                    intent.putExtra("oldDetail", billDataWithoutMaterialE.HouseTypeName);
                else
                    intent.removeExtra("oldDetail");
                intent.putExtra("title", "所属项目");
                intent.putExtra("isRadio", true);
                intent.putExtra("ParamTypeID", "-1025");
                startActivityForResult(intent, GetBelongPrecinct);
                AssetsWarehouseInAddAndChangeActivity.this.overridePendingTransition(
                        R.anim.basic_push_left_in, R.anim.basic_push_right_out);
            }
        });


        tv_instore_department.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AssetsWarehouseInAddAndChangeActivity.this, DepartmentSelectActivity.class);
                startActivityForResult(intent, GetDepartment);
            }
        });

        tv_instore_dqcompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the same department picker as the applying department. The result is told
                // apart only by request code and stored as CompanyId.
                Intent intent = new Intent(AssetsWarehouseInAddAndChangeActivity.this, DepartmentSelectActivity.class);
                startActivityForResult(intent, GetDQCompany);
            }
        });

        tv_instore_person1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three person pickers open the same selector with isSelectEMS 1 and differ
                // only in isSelectEMSMore: 0 here, 1 for the buyer and finance pickers. The
                // returned list is joined into comma-separated names and accounts in
                // onActivityResult.
                Intent intent = new Intent();
                intent.setClass(AssetsWarehouseInAddAndChangeActivity.this, AssetsWarehouseEMSAndGZDSelectAvtivity.class);
                intent.putExtra("isSelectEMS", 1);
                intent.putExtra("isSelectEMSMore", 0);
                startActivityForResult(intent, GetEMS1);
            }
        });

        tv_instore_person2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(AssetsWarehouseInAddAndChangeActivity.this, AssetsWarehouseEMSAndGZDSelectAvtivity.class);
                intent.putExtra("isSelectEMS", 1);
                intent.putExtra("isSelectEMSMore", 1);
                startActivityForResult(intent, GetEMS2);
            }
        });

        tv_instore_person3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(AssetsWarehouseInAddAndChangeActivity.this, AssetsWarehouseEMSAndGZDSelectAvtivity.class);
                intent.putExtra("isSelectEMS", 1);
                intent.putExtra("isSelectEMSMore", 1);
                startActivityForResult(intent, GetEMS3);
            }
        });

        tv_instore_gzd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isSelectEMS 0 opens the same selector for a purchase bill; onActivityResult uses
                // only the first returned entry.
                Intent intent = new Intent();
                intent.setClass(AssetsWarehouseInAddAndChangeActivity.this, AssetsWarehouseEMSAndGZDSelectAvtivity.class);
                intent.putExtra("isSelectEMS", 0);
                intent.putExtra("isSelectEMSMore", 0);
                startActivityForResult(intent, GetGZD);

            }
        });

        lylt_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scanned text comes back under result with QR_SCAN and starts a material
                // lookup.
                Intent intent = new Intent(AssetsWarehouseInAddAndChangeActivity.this, MipcaActivityCapture.class);
                startActivityForResult(intent, QR_SCAN);
            }
        });

        tv_instore_BusType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = getIntent();
                intent.setClass(AssetsWarehouseInAddAndChangeActivity.this, ParamTypeSelActivity.class);
                intent.putExtra("exitAnim", R.anim.basic_push_right_out);
                if (billDataWithoutMaterialE.BusTypeName != null)
                    intent.putExtra("oldDetail", billDataWithoutMaterialE.BusTypeName);
                else
                    intent.removeExtra("oldDetail");
                intent.putExtra("title", "入库类型");
                intent.putExtra("isRadio", true);
                intent.putExtra("ParamTypeID", "-1024");
                startActivityForResult(intent, GetBusType);
                AssetsWarehouseInAddAndChangeActivity.this.overridePendingTransition(
                        R.anim.basic_push_left_in, R.anim.basic_push_right_out);
            }
        });

        tv_is_gzrk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the label currently shown as the previous choice. A returned name of 是
                // sets isGZRK to 1; any other name sets it to 0.
                Intent intent = getIntent();
                intent.setClass(AssetsWarehouseInAddAndChangeActivity.this, ParamTypeSelActivity.class);
                intent.putExtra("exitAnim", R.anim.basic_push_right_out);
                intent.putExtra("oldDetail", tv_is_gzrk.getText());
                intent.putExtra("title", "是否购置入库");
                intent.putExtra("isRadio", true);
                intent.putExtra("ParamTypeID", "-983");
                startActivityForResult(intent, GetIsGzrk);
                AssetsWarehouseInAddAndChangeActivity.this.overridePendingTransition(
                        R.anim.basic_push_left_in, R.anim.basic_push_right_out);
            }
        });

        tv_instore_come_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The warehouse picker needs a project first, so HouseId 0 is treated as no
                // project chosen.
                if (billDataWithoutMaterialE.HouseId == 0) {
                    toastShow("清先选择申请项目", Toast.LENGTH_SHORT);
                    return;
                }
                Intent intent = new Intent(AssetsWarehouseInAddAndChangeActivity.this, WarehouseSelectAvtivity.class);

                intent.putExtra("IsAssets", 1);
                intent.putExtra("IsJustGet", 1);

                startActivityForResult(intent, GetWarehouse);

            }
        });

        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Materials chosen here come back as RESULT_LIST, and each becomes a new line with
                // only its ID, code and name filled in.
                Intent intent = new Intent();
                intent.setClass(AssetsWarehouseInAddAndChangeActivity.this, AssetsWarehouseAssetsSelectAvtivity.class);
                startActivityForResult(intent, GetMaterials);
            }
        });

        tv_instore_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the picker at the stored application date when there is one, parsing the
                // stored string with the same pattern it was written with.
                if (billDataWithoutMaterialE.InOutStockDate != null)
                    cal.setTime(DataUtils.getDate(billDataWithoutMaterialE.InOutStockDate, dateFormat));
                DateTimerPicker dataPickTool = new DateTimerPicker();
                // Both bounds are -1 here, while the acceptance-date picker passes the current
                // time as its first bound.
                dataPickTool.pickDate(AssetsWarehouseInAddAndChangeActivity.this, cal, -1L, -1L, new DateTimerPicker.OnSelectedDateListener() {
                    @Override
                    public void onSelected(Calendar cal) {
                        tv_instore_date.setText(DataUtils.getDateStrFormat(cal.getTime(), dateFormat));
                        billDataWithoutMaterialE.InOutStockDate = DataUtils.getDateStrFormat(cal.getTime(), dateFormat);
                    }
                });
            }
        });

        tv_ysdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Always starts from the current time, not from an acceptance date chosen earlier.
                cal.setTime(new Date());
                DateTimerPicker dataPickTool = new DateTimerPicker();
                dataPickTool.pickDate(AssetsWarehouseInAddAndChangeActivity.this, cal, cal.getTime().getTime(), -1L, new DateTimerPicker.OnSelectedDateListener() {
                    @Override
                    public void onSelected(Calendar cal) {
                        tv_ysdate.setText(DataUtils.getDateStrFormat(cal.getTime(), dateFormat));
                        // Stored as a date-only string; runAddNewInStoreBillData requires it only
                        // in purchase mode.
                        billDataWithoutMaterialE.ReceptionTime = DataUtils.getDateStrFormat(cal.getTime(), dateFormat);
                    }
                });
            }
        });


    }


    /**
     * 新增入库单
     */
    private void runAddNewInStoreBillData() {
        // Checks run in order, and the first failure shows a toast and returns, so only one
        // missing field is reported per tap. The date, project, regional company and warehouse are
        // required in both modes.
        if (billDataWithoutMaterialE.InOutStockDate == null) {
            toastShow("请选择申请日期", Toast.LENGTH_SHORT);
            return;
        }
        if (billDataWithoutMaterialE.HouseId == 0) {
            toastShow("请选择申请项目", Toast.LENGTH_SHORT);
            return;
        }

        if (billDataWithoutMaterialE.CompanyId == null) {
            toastShow("请选择地区物业公司", Toast.LENGTH_SHORT);
            return;
        }

        if (billDataWithoutMaterialE.StoreHouseId == 0) {
            toastShow("请选择仓库名称", Toast.LENGTH_SHORT);
            return;
        }

        // Purchase mode sets BusType to 9001 before its checks, replacing any value from the
        // bus-type picker. It then requires all three persons, the acceptance time, a purchase
        // bill and the applying department.
        if (billDataWithoutMaterialE.isGZRK == 1) {
            billDataWithoutMaterialE.BusType = "9001";
            if (billDataWithoutMaterialE.DeptReceiverAccount == null || billDataWithoutMaterialE.DeptReceiveName == null) {
                toastShow("请选择需求部门验收人", Toast.LENGTH_SHORT);
                return;
            }
            if (billDataWithoutMaterialE.ReceptionTime == null) {
                toastShow("请选择验收时间", Toast.LENGTH_SHORT);
                return;
            }
            if (billDataWithoutMaterialE.BuyerAccount == null || billDataWithoutMaterialE.BuyerName == null) {
                toastShow("请选择采购员", Toast.LENGTH_SHORT);
                return;
            }

            if (billDataWithoutMaterialE.FinancialAccount == null || billDataWithoutMaterialE.FinancialName == null) {
                toastShow("请选择财务人员", Toast.LENGTH_SHORT);
                return;
            }

            if (billDataWithoutMaterialE.FromBuyBillId == 0) {
                toastShow("请选择购置单号", Toast.LENGTH_SHORT);
                return;
            }

            if (billDataWithoutMaterialE.ApplyDeptId == null) {
                toastShow("请选择申请部门", Toast.LENGTH_SHORT);
                return;
            }
        } else {

            // Non-purchase mode needs the belonging project, with -1 meaning unset, and a bus
            // type.
            if (billDataWithoutMaterialE.HouseType == -1) {
                toastShow("请选择所属项目", Toast.LENGTH_SHORT);
                return;
            }

            if (billDataWithoutMaterialE.BusType == null) {
                toastShow("请选择入库类型", Toast.LENGTH_SHORT);
                return;
            }

            // For bus type 9104 the bill number is read from the edit box only at save time. Input
            // that is blank after trimming, such as only spaces, is rejected.
            if (billDataWithoutMaterialE.BusType.equals("9104")) {//跨系统调拨入库
                billDataWithoutMaterialE.FromBillNo = edt_instore_kxtrkd.getText().toString().trim();
                if (billDataWithoutMaterialE.FromBillNo.equals("")) {
                    toastShow("请选择跨系统调拨入库单号", Toast.LENGTH_SHORT);
                    return;
                }
            }
        }

        // The applicant is always the logged-in user from local storage, not a field picked on
        // this screen.
        billDataWithoutMaterialE.ApplyUserName = LocalStoreSingleton.getInstance().getUserName();
        billDataWithoutMaterialE.ApplyUserAccount = LocalStoreSingleton.getInstance().getUserAccount();

        // Reads the adapter's list, so edits made in the rows are what gets checked and sent.
        billDataWithMaterialEs = adapter.getBillDataWithMaterialEs();
        for (int i = 0; i < billDataWithMaterialEs.size(); i++) {
            AssetsWarehouseBillDataWithMaterialE assetsWarehouseOutAddOrChangeE = billDataWithMaterialEs.get(i);

            // In purchase mode a line may not ask for more than AvailableAmount, which
            // onHttpSuccess computes from the purchase line. In the other mode each line needs an
            // invoice title and an NC code instead.
            if (billDataWithoutMaterialE.isGZRK == 1) {
                if (assetsWarehouseOutAddOrChangeE.Amount > assetsWarehouseOutAddOrChangeE.AvailableAmount) {
                    toastShow("第" + (i + 1) + "项资产的数量必须小于" + assetsWarehouseOutAddOrChangeE.AvailableAmount, Toast.LENGTH_SHORT);

                    return;
                }
            } else {
                if (assetsWarehouseOutAddOrChangeE.Invoice == null || assetsWarehouseOutAddOrChangeE.Invoice.equals("")) {
                    toastShow("请输入第" + (i + 1) + "项资产的发票抬头", Toast.LENGTH_SHORT);
                    return;
                }

                if (assetsWarehouseOutAddOrChangeE.NCCode == null || assetsWarehouseOutAddOrChangeE.NCCode.equals("")) {
                    toastShow("请输入第" + (i + 1) + "项资产的NC财务编码", Toast.LENGTH_SHORT);
                    return;
                }
            }
            // AssetClass 0 is the unset value given to lines loaded from a purchase bill.
            if (assetsWarehouseOutAddOrChangeE.AssetClass == 0) {
                toastShow("请选择第" + (i + 1) + "项资产的资产类别", Toast.LENGTH_SHORT);
                return;
            }
            // A single line with class 3 sets IsContainFixedAsset to 1 for the whole bill; nothing
            // here sets it back.
            if (assetsWarehouseOutAddOrChangeE.AssetClass == 3) {
                billDataWithoutMaterialE.IsContainFixedAsset = "1";
            }
            if (assetsWarehouseOutAddOrChangeE.Unit == null || assetsWarehouseOutAddOrChangeE.Unit.equals("")) {
                toastShow("请输入第" + (i + 1) + "项资产的单位", Toast.LENGTH_SHORT);
                return;
            }
            // The rate is text that must parse as a float above zero; values such as 0 or -2 are
            // rejected.
            if (assetsWarehouseOutAddOrChangeE.UnitConvertRate == null || assetsWarehouseOutAddOrChangeE.UnitConvertRate.equals("")) {
                toastShow("请输入第" + (i + 1) + "项资产的单位/最小计量单位换算比例", Toast.LENGTH_SHORT);
                return;
            } else {
                if (Float.valueOf(assetsWarehouseOutAddOrChangeE.UnitConvertRate) <= 0) {
                    toastShow("第" + (i + 1) + "项资产的单位/最小计量单位换算比例必须大于0", Toast.LENGTH_SHORT);
                    return;
                }
            }

            if (assetsWarehouseOutAddOrChangeE.Price <= 0) {
                toastShow("第" + (i + 1) + "项资产的单价必须大于0", Toast.LENGTH_SHORT);
                return;
            }

            if (assetsWarehouseOutAddOrChangeE.Amount <= 0) {
                toastShow("第" + (i + 1) + "项资产的数量必须大于0", Toast.LENGTH_SHORT);
                return;
            }

            // The line total is price times amount; for example, price 2.5 and amount 4 give 10.
            // It is stored on the line before the photo check, so a line that fails that check
            // still keeps the new total.
            billDataWithMaterialEs.get(i).TotalMoney = assetsWarehouseOutAddOrChangeE.Price * assetsWarehouseOutAddOrChangeE.Amount;
            // Each line needs at least one photo, because the upload chain sends lst.get(0) of
            // every line.
            if (assetsWarehouseOutAddOrChangeE.lst.size() == 0) {
                toastShow("请选择第" + (i + 1) + "项资产的资产图片", Toast.LENGTH_SHORT);
                return;
            }
        }
        // Starts the sequential upload at the first line. The loading dialog stays up until a
        // failure dismisses it or the final response arrives.
        showLoadingMessage();
        upPos = 0;
        getfileID(billDataWithMaterialEs.get(upPos).lst.get(0));
    }

    /**
     * Index of the line whose photo is being uploaded. getfileID, upPic and the upload callback
     * all read it, so only one upload chain may run at a time.
     */
    private int upPos = 0;

    /**
     * Gets a file ID for the current line only when it has none, then uploads. Because PicFileID
     * is kept on the line, saving again after a failed upload skips the ID request for lines that
     * already have one.
     */
    private void getfileID(final String path) {
        if (billDataWithMaterialEs.get(upPos).PicFileID == null || billDataWithMaterialEs.get(upPos).PicFileID.equals("")) {
            //获取fileID
            HttpTask mHttpTask = new HttpTask(this, new HttpTask.HttpTaskImplements() {
                @Override
                public void onHttpSuccess(BaseResponseData responseData, String requestCode) {
                    // Only this request code advances the chain; the record is cast to B_GetFileID
                    // and its FileID is stored as text.
                    if (requestCode.equals("3050020")) {
                        B_GetFileID bean = (B_GetFileID) responseData.record;
                        billDataWithMaterialEs.get(upPos).PicFileID = "" + bean.FileID;

                        upPic(path);
                    }
                }

                @Override
                public void onHttpFailure(BaseResponseData responseData, String requestCode) {
                    // A failure stops the chain at the current line and clears the dialog; later
                    // lines are not tried.
                    dialogDismiss();
                    if (responseData != null && responseData.NWErrMsg != null) {
                        toastShow(responseData.NWErrMsg, Toast.LENGTH_SHORT);
                    } else {
                        toastShow("请求失败!~", Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onHttpFinish() {
                }
            });

            BaseRequestBean rbody = new BaseRequestBean();
            B_GetFileID mBGetFileID = new B_GetFileID();
            rbody.t = mBGetFileID;
            rbody.Data = mBGetFileID.getUploadReqData();
            mHttpTask.doRequest(rbody);
        } else {
            upPic(path);
        }
    }

    /**
     * Uploads the file at path as the whole multipart body to a URL built from the line's
     * PicFileID. A missing local file ends the chain with a toast.
     */
    private void upPic(final String path) {
        File file = new File(path);

        if (!file.exists()) {
            dialogDismiss();
            toastShow("文件不存在", Toast.LENGTH_SHORT);
            return;
        }

        String uploadHost = B_GetFileID.getUrlWithSub(billDataWithMaterialEs.get(upPos).PicFileID);

        Log.d("OMGuploadHost", uploadHost);

        RequestParams params = new RequestParams();
        FileUploadEntity entity = new FileUploadEntity(file, "multipart/form-data");
        params.setBodyEntity(entity);
        UploadTask.getHttpUtils().send(HttpRequest.HttpMethod.POST, uploadHost,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Moves to the next line and repeats getfileID. With three lines, upPos
                        // goes 0, 1, 2, and at 3 it equals the size, so the bill is sent once.
                        upPos += 1;
                        if (upPos < billDataWithMaterialEs.size()) {
                            getfileID(billDataWithMaterialEs.get(upPos).lst.get(0));
                            return;
                        }

                        // The bill request is posted to the UI thread and sent through the
                        // activity's shared mHttpTask, whose responses arrive in onHttpSuccess
                        // below.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BaseRequestBean rbody = new BaseRequestBean();
                                BAssetsWarehouseAbout mbAssetsWarehouseAbout = new BAssetsWarehouseAbout();
                                rbody.t = mbAssetsWarehouseAbout;
                                rbody.Data = mbAssetsWarehouseAbout.addInsStoreBill(billDataWithMaterialEs, billDataWithoutMaterialE);
                                mHttpTask.doRequest(rbody);
                            }
                        });

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // The dialog and toast are updated inside runOnUiThread, as for the final
                        // request.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialogDismiss();
                                toastShow("图片上传失败", Toast.LENGTH_SHORT);
                            }
                        });
                        Log.d("OMG", msg);
                    }
                });
    }

    /**
     * Turns the response code into rc: -999 gives code -999, 0000 gives 1, and any other code with
     * no records gives -998 and a no-records message. A code at or below zero shows the summary
     * and ends handling; otherwise the request code picks the branch.
     */
    @Override
    public void onHttpSuccess(BaseResponseData responseData, String requestCode) {
        super.onHttpSuccess(responseData, requestCode);
        //获取返回列表
        if (responseData.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = responseData.NWErrMsg;
        } else if (responseData.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = responseData.NWErrMsg;
        } else {
            if (responseData.records == null) {
                rc.Code = -998;
                rc.Summary = "没有记录";
            }
        }

        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
            return;
        }

        // Either of these request codes means the bill was accepted: the caller gets RESULT_OK and
        // the screen closes.
        if (requestCode.equals("3050014") || requestCode.equals("3050012")) {
            toastShow("上传成功", Toast.LENGTH_SHORT);
            setResult(RESULT_OK);
            finish();
        }

        //根据ID获取真实数据
        if (requestCode.equals("3050009")) {
            List<Object> lst = responseData.Record;

            // Lines from a purchase bill replace all current lines. Each keeps its source ID in
            // FromDetailID and gets AvailableAmount as amount minus in-stock amount; for example,
            // 10 bought with 3 already in stock leaves 7. The editable fields are then reset to
            // defaults the user must fill.
            billDataWithMaterialEs.clear();

            if (lst != null && !lst.isEmpty()) {
                // Record is a list of plain objects, so it is turned back into text and parsed
                // again with fastjson into typed lines.
                List<AssetsWarehouseBillDataWithMaterialE> assetsWarehouseOutAddOrChangeEs = JSON.parseArray(lst.toString(), AssetsWarehouseBillDataWithMaterialE.class);
                for (int i = 0; i < assetsWarehouseOutAddOrChangeEs.size(); i++) {
                    AssetsWarehouseBillDataWithMaterialE assetsWarehouseOutAddOrChangeE = assetsWarehouseOutAddOrChangeEs.get(i);
                    assetsWarehouseOutAddOrChangeE.FromDetailID = assetsWarehouseOutAddOrChangeE.ID + "";
                    assetsWarehouseOutAddOrChangeE.AvailableAmount = assetsWarehouseOutAddOrChangeE.Amount - assetsWarehouseOutAddOrChangeE.InStockAmount;
                    assetsWarehouseOutAddOrChangeE.Amount = 1;//默认值
                    assetsWarehouseOutAddOrChangeE.Price = 1;//默认值
                    assetsWarehouseOutAddOrChangeE.AssetClass = 0;//默认值
                    assetsWarehouseOutAddOrChangeE.Unit = null;//默认值
                    assetsWarehouseOutAddOrChangeE.UnitConvertRate = null;//默认值
                    assetsWarehouseOutAddOrChangeE.Remark = "";//默认值
                    billDataWithMaterialEs.add(assetsWarehouseOutAddOrChangeE);
                }

                adapter.update(billDataWithMaterialEs);
            } else {
                toastShow("该购置单中资产为空", Toast.LENGTH_SHORT);

            }
        }

        // Only the first returned material is added, appended to the adapter's current lines. An
        // empty or null record shows a toast that the material was not found.
        if (requestCode.equals("6000107")) {
            List<Object> lst = responseData.Record;
            List<AssetsWarehouseMaterialE> alst = new ArrayList<>();
            if (lst != null && !lst.isEmpty()) {
                alst = JSON.parseArray(lst.toString(), AssetsWarehouseMaterialE.class);
            }
            if (alst.size() > 0) {
                billDataWithMaterialEs = adapter.getBillDataWithMaterialEs();
                addWarehouseGoodsE(alst.get(0));
                adapter.update(billDataWithMaterialEs);
            } else {
                toastShow("服务器不存在该物料", Toast.LENGTH_SHORT);

            }
        }

    }

    /**
     * Adds nothing to BaseActivity's handling of failed requests sent through mHttpTask.
     */
    @Override
    public void onHttpFailure(BaseResponseData responseData, String requestCode) {
        super.onHttpFailure(responseData, requestCode);
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
    }

    /**
     * Creates a line with only the material's ID (as text), code and name, and appends it to
     * billDataWithMaterialEs. Callers point that field at the adapter's list first and call
     * adapter.update afterwards.
     */
    private void addWarehouseGoodsE(AssetsWarehouseMaterialE goodsE) {

        AssetsWarehouseBillDataWithMaterialE assetsWarehouseOutAddOrChangeE = new AssetsWarehouseBillDataWithMaterialE();
        assetsWarehouseOutAddOrChangeE.MaterialID = goodsE.ID + "";
        assetsWarehouseOutAddOrChangeE.MaterialCode = goodsE.MaterialCode;
        assetsWarehouseOutAddOrChangeE.MaterialName = goodsE.MaterialName;

        billDataWithMaterialEs.add(assetsWarehouseOutAddOrChangeE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result with RESULT_OK goes to the adapter's photo picker first,
        // whatever the request code, and then falls through to the checks below.
        if (adapter.getPickgvPhotos() != null && resultCode == RESULT_OK) {
            adapter.getPickgvPhotos().getMeidaPath(requestCode, resultCode, data);
        }

        // The project picker answers with result code 1 rather than RESULT_OK. A missing
        // PrecinctID gives 0, which the save check treats as no project.
        if (requestCode == GetPrecinct && resultCode == 1)//项目选择
        {
            int ProjectID;
            String ProjectName;
            ProjectID = data.getIntExtra("PrecinctID", 0);
            ProjectName = data.getStringExtra("PrecinctName");

            tv_instore_projectName.setText(ProjectName);
            billDataWithoutMaterialE.HouseId = ProjectID;

        }

        if (requestCode == GetMaterials && resultCode == RESULT_OK)//物品选择
        {
            billDataWithMaterialEs = adapter.getBillDataWithMaterialEs();
            List<AssetsWarehouseMaterialE> goodsEs = new ArrayList<>();
            // The picked list arrives as a Serializable extra and is cast without a type check.
            goodsEs = (List<AssetsWarehouseMaterialE>) data.getSerializableExtra("RESULT_LIST");
            for (AssetsWarehouseMaterialE goodsE : goodsEs) {
                addWarehouseGoodsE(goodsE);
            }
            adapter.update(billDataWithMaterialEs);

        }

        if ((requestCode == GetEMS1 || requestCode == GetEMS2 || requestCode == GetEMS3) && resultCode == RESULT_OK)//人员选择
        {

            List<AssetsWareEMSAndGZDDataE> goodsEs = new ArrayList<>();
            goodsEs = (List<AssetsWareEMSAndGZDDataE>) data.getSerializableExtra("BACKDATE");
            // Joins the picked people with commas and no trailing comma; for example, two picks
            // give names A,B and accounts a1,a2. An empty list leaves both as empty strings.
            String Names = "", Accounts = "";
            for (int i = 0; i < goodsEs.size(); i++) {
                if (i < goodsEs.size() - 1) {
                    Names += goodsEs.get(i).USERNAME + ",";
                    Accounts += goodsEs.get(i).ACCOUNT + ",";
                } else {
                    Names += goodsEs.get(i).USERNAME;
                    Accounts += goodsEs.get(i).ACCOUNT;
                }
            }

            if (requestCode == GetEMS1) {
                billDataWithoutMaterialE.DeptReceiverAccount = Accounts;
                billDataWithoutMaterialE.DeptReceiveName = Names;
                tv_instore_person1.setText(billDataWithoutMaterialE.DeptReceiveName);
            }

            if (requestCode == GetEMS2) {
                billDataWithoutMaterialE.BuyerAccount = Accounts;
                billDataWithoutMaterialE.BuyerName = Names;
                tv_instore_person2.setText(billDataWithoutMaterialE.BuyerName);
            }

            if (requestCode == GetEMS3) {
                billDataWithoutMaterialE.FinancialAccount = Accounts;
                billDataWithoutMaterialE.FinancialName = Names;
                tv_instore_person3.setText(billDataWithoutMaterialE.FinancialName);
            }

        }

        if (requestCode == GetGZD && resultCode == RESULT_OK)//购置单选择
        {

            List<AssetsWareEMSAndGZDDataE> goodsEs = new ArrayList<>();
            goodsEs = (List<AssetsWareEMSAndGZDDataE>) data.getSerializableExtra("BACKDATE");
            // Only the first selected purchase bill is used. Invoice type 0 is shown as 物业, and
            // any other value as 地产.
            billDataWithoutMaterialE.FromBuyBillId = goodsEs.get(0).ID;
            billDataWithoutMaterialE.FromBillNo = goodsEs.get(0).BillNo;
            billDataWithoutMaterialE.Invoice = goodsEs.get(0).Invoice;
            billDataWithoutMaterialE.InvoiceType = goodsEs.get(0).InvoiceType;


            tv_instore_fptitle.setText(billDataWithoutMaterialE.Invoice);
            tv_instore_fptitlesdw.setText(billDataWithoutMaterialE.InvoiceType == 0 ? "物业" : "地产");
            tv_instore_gzd.setText(goodsEs.get(0).BillNo);

            // Requests the lines of the chosen bill; the current lines are cleared here, and
            // onHttpSuccess fills the list when the answer arrives.
            runGetMaterials(billDataWithoutMaterialE.FromBuyBillId);

            billDataWithMaterialEs.clear();
            adapter.update(billDataWithMaterialEs);
        }


        if (requestCode == GetDepartment && resultCode == RESULT_OK)//部门选择
        {
            String ID = data.getStringExtra("DepartmentID");
            String Name = data.getStringExtra("DepartmentName");
            // The ID comes as text and is parsed as a long; negative IDs are ignored and leave the
            // old choice in place.
            if (Long.valueOf(ID) >= 0) {
                tv_instore_department.setText(Name);
                billDataWithoutMaterialE.ApplyDeptId = ID;
            }
        }

        if (requestCode == GetDQCompany && resultCode == RESULT_OK)//地区物业公司选择
        {
            String ID = data.getStringExtra("DepartmentID");
            String Name = data.getStringExtra("DepartmentName");
            if (Long.valueOf(ID) >= 0) {
                tv_instore_dqcompany.setText(Name);
                billDataWithoutMaterialE.CompanyId = ID;
            }
        }

        if (requestCode == GetWarehouse && resultCode == RESULT_OK)//仓库选择
        {
            int ID = data.getIntExtra("ID", 0);
            String Name = data.getStringExtra("StoreHouseName");
            // Only a positive ID is stored; 0, the default when the extra is missing, leaves the
            // warehouse unset.
            if (ID > 0) {
                tv_instore_come_from.setText(Name);
                billDataWithoutMaterialE.StoreHouseId = ID;
            }
        }

        // Changing the flag calls setView, which empties the line list even when the same value is
        // picked again.
        if (requestCode == GetIsGzrk && resultCode == 1000)//购置入库
        {
            String ParamValueName = data.getStringExtra("ParamValueName");
            billDataWithoutMaterialE.isGZRK = ParamValueName.equals("是") ? 1 : 0;
            tv_is_gzrk.setText(ParamValueName);
            setView();
        }

        if (requestCode == GetBusType && resultCode == 1000)//入库类型选择
        {
            String ParamValueName = data.getStringExtra("ParamValueName");
            String BusType = data.getStringExtra("ParamValue");
            billDataWithoutMaterialE.BusTypeName = ParamValueName;
            billDataWithoutMaterialE.BusType = BusType;
            tv_instore_BusType.setText(ParamValueName);

            // The edit box for the cross-system bill number appears only for bus type 9104,
            // matching the check done on save.
            if (billDataWithoutMaterialE.BusType.equals("9104")) {
                lylt_iskxt.setVisibility(View.VISIBLE);
            } else {
                lylt_iskxt.setVisibility(View.GONE);
            }
        }

        if (requestCode == GetBelongPrecinct && resultCode == 1000)//所属项目
        {
            String ParamValueName = data.getStringExtra("ParamValueName");
            String HouseType = data.getStringExtra("ParamValue");
            billDataWithoutMaterialE.HouseTypeName = ParamValueName;
            // The value comes as text and is parsed into the integer HouseType that the save check
            // compares with -1.
            billDataWithoutMaterialE.HouseType = Integer.valueOf(HouseType);
            tv_instore_belong_precinct.setText(ParamValueName);
        }

        // The scan result becomes QueryCondition and is looked up at once, with the loading
        // message shown.
        if (requestCode == QR_SCAN && resultCode == RESULT_OK) {
            QueryCondition = data.getStringExtra("result");
            runGetListData(true);
        }

    }

    /**
     * Called by the adapter with the new total of all lines. It shows the total with two decimals
     * after a 200 ms delay on mHandler; for example, 1234.5 becomes ￥1234.50.
     */
    @Override
    public void Changed(float TotalMoney) {
        billDataWithMaterialEs = adapter.getBillDataWithMaterialEs();
        final String  finalS = "￥" + String.format("%.2f", TotalMoney);
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run() {
                tv_instore_allworth.setText(finalS);
            }
        }, 200);
    }



    /**
     * Asks for the goods matching QueryCondition in the warehouse stored locally for the user; the
     * response arrives in onHttpSuccess through mHttpTask.
     */
    private void runGetListData(boolean isShowMessage) {
        if (isShowMessage)
            showLoadingMessage();
        BaseRequestBean requestBody = new BaseRequestBean();
        BWarehouseAbout mbWarehouseAbout = new BWarehouseAbout();
        requestBody.t = mbWarehouseAbout;
        requestBody.Data = mbWarehouseAbout.getGoodsListPickData(
                LocalStoreSingleton.getInstance().getWarehouseID(), -1L,
                QueryCondition, -1, 1);
        mHttpTask.doRequest(requestBody);
    }

    /**
     * Loads the lines of purchase bill id for the purchase-mode list and shows the loading message
     * until the response comes.
     */
    private void runGetMaterials(int id) {

        showLoadingMessage();
        BaseRequestBean rbody = new BaseRequestBean();
        BAssetsWarehouseAbout mbAssetsWarehouseAbout = new BAssetsWarehouseAbout();
        rbody.t = mbAssetsWarehouseAbout;
        rbody.Data = mbAssetsWarehouseAbout.getInsStoreDataByBillID(id);
        mHttpTask.doRequest(rbody);

    }
}
