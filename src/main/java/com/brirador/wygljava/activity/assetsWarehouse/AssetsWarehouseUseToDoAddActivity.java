/*
 * Builds and submits a warehouse stock-out requisition. The screen collects picked items, a
 * stock-out category, a project-or-headquarters choice, a set of approvers and optional photos,
 * then sends them as one bill. The TYPE extra picks variant 1, 2 or 3, and setView uses it to
 * choose the visible approver panel and the default category. Each picker is started with
 * startActivityForResult, and onActivityResult writes its answer into the single
 * assetsWarehouseInUseToDoAddE header and refreshes the matching views. The title-bar save button
 * validates the form for the variant, then either posts the bill directly or first fetches a file
 * ID and uploads the photos one by one, posting the bill after the last upload.
 */
package com.brirador.wygljava.activity.assetsWarehouse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.entity.FileUploadEntity;
import com.brirador.core.utils.LogUtil;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.AssetsWareHouseUseToDoAddAndBackAdapter;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.B_ParamType;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.assetsWarehouse.BAssetsWarehouseAbout;
import com.brirador.wygljava.agent.data.bean.userInfo.B_GetFileID;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWareEMSAndGZDDataE;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseInUseToDoAddE;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseMaterialE;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseUseAndReturnWithMaterialE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.UploadTask;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;
import com.brirador.wygljava.views.basic_views.ParamTypeSelActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Relies on BaseActivity for mHttpTask, showLoadingMessage, dialogDismiss and toastShow. The HTTP
 * callbacks overridden near the end handle the reply to the bill posted through mHttpTask.
 */
public class AssetsWarehouseUseToDoAddActivity extends BaseActivity {

    //物品
    public final int GetMaterials = 99;

    //资产、材料部门管理员
    public final int GetEMS_Assetser = 101;
    //物业服务中心负责人
    public final int GetEMS_DeptCheckName = 102;
    //公司人事行政部负责人
    public final int GetEMS_CompanyLeader = 103;
    //部门责任人
    public final int GetEMS_DeptLeader = 104;
    //项目经营部资产管理人
    public final int GetEMS_ProjectManger = 105;

    //获取类型
    public final int GetBusType = 107;
    /**
     * Request codes let onActivityResult route each picker's answer. GetBusType and GetHouseType
     * expect result code 1000 from ParamTypeSelActivity, while the item and people pickers expect
     * RESULT_OK.
     */
    public final int GetHouseType = 108;

    /**
     * initData reads this key as an int to choose the variant. The item-picker launch in onResume
     * puts the BusType string under the same key, so that screen receives a category code here
     * rather than a variant number.
     */
    public final String TYPE = "TYPE";

    //默认类型
    public int type = 1;
    //仓库ID
    public int StoreHouseId = 0;

    //标题栏
    private HomeTitleBar hometitle;
    //行政、会所、维修
    private LinearLayout lylt_administration, lylt_club, lylt_repair, lylt_companyLeader, lylt_inDeptCheckName, lylt_add;
    //出库类型、出库项目
    private TextView tv_inoutstore_type, tv_inoutstore_project;
    //物业公司人事行政部负责人（行政）
    private TextView tv_companyLeader;
    //物业服务中心负责人
    private TextView tv_inDeptCheckName0, tv_inDeptCheckName1;
    //资产、材料管理员
    private TextView tv_assetser0, tv_assetser1;
    //部门负责人
    private TextView tv_deptLeader0, tv_deptLeader1, tv_deptLeader2;
    //项目经营部资产管理人
    private TextView tv_projectManger;
    //标题
    private EditText edt_title;
    //申请单号（行政）
    private EditText edt_billid0;
    //申请单号（会所）
    private EditText edt_billid1;
    /**
     * Row holding edt_billid1; initData gives it a grey background when the variant is not 1.
     */
    private LinearLayout llBillId1;
    //申请单号（维修）
    private EditText edt_billid2;
    //数据
    private FullSizeListView lv_data;
    //图片
    private MediaTakerGridView gvPhotos;

    /**
     * Result of the last reply as interpreted by onHttpSuccess: Code above 0 means success, -999
     * and -998 mean failure. The object persists between replies, so a reply that matches no
     * branch leaves the previous values in place.
     */
    private ReturnCodeE rc = new ReturnCodeE();

    //出库物品
    private List<AssetsWarehouseUseAndReturnWithMaterialE> select = new ArrayList<AssetsWarehouseUseAndReturnWithMaterialE>();
    /**
     * Built over `select`; the save check reads adapter.getBillDataWithMaterialEs() as the bill's
     * lines, so values edited in the list are the ones submitted.
     */
    private AssetsWareHouseUseToDoAddAndBackAdapter adapter;

    //单据
    private List<AssetsWarehouseUseAndReturnWithMaterialE> billDataWithMaterialEs = new ArrayList<AssetsWarehouseUseAndReturnWithMaterialE>();
    /**
     * Bill header shared by every picker, every validation and the photo flow, which stores FileID
     * on it; addUseToDoBill serialises it together with billDataWithMaterialEs.
     */
    private AssetsWarehouseInUseToDoAddE assetsWarehouseInUseToDoAddE = new AssetsWarehouseInUseToDoAddE();

    private String dateFormat = "yyyy-MM-dd";
    private Calendar cal = Calendar.getInstance();

    //照片上传
    private GridImageAdapter adp;
    private B_Photo_Sql bPhotoDB;
    private FileTask fileTask;
    
    /**
     * Recomputed on each variant-1 save: true when any line has AssetClass 3, which makes a
     * location-specific leader mandatory.
     */
    private boolean isMaterialType = false;

    private List<B_ParamType> mParamTypeList = new ArrayList<B_ParamType>();
    private List<B_ParamType> mWarehouseTypeList = new ArrayList<B_ParamType>();
    /**
     * Upload queue filled from adp.getFileNames() on each submit; upPic removes the head on every
     * call. Whether it is empty after an upload decides between uploading again and posting the
     * bill.
     */
    private List<String> mFilePathList = new ArrayList<String>(); //附件路径list

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_assetswarehouse_usetodo_add);

        // initView must come first because initData calls setView, which writes to the bound
        // views. initParamType and initWarehouseType only fill the lists that the pickers receive
        // on tap.
        initView();
        initData();
        initParamType();
        initWarehouseType();
    }
    
    //使用项目、本部
    private void initParamType() {
		// Two options for the project/headquarters picker: ParamValue "0" is headquarters and "1"
		// is project. These are the only values that setViewByHouseType and the variant-1 save
		// check test.
		B_ParamType mChooseDept = new B_ParamType();
		mChooseDept.ParamValue = "0";
		mChooseDept.ParamValueName = "本部";
		
		
		B_ParamType mChooseProj = new B_ParamType();
		mChooseProj.ParamValue = "1";
		mChooseProj.ParamValueName = "项目";
		
		mParamTypeList.add(mChooseDept);
		mParamTypeList.add(mChooseProj);
	}
    
    //领用出库类型
    private void initWarehouseType() {
		// Eight category options for the category picker; the chosen ParamValue becomes BusType in
		// onActivityResult. The list contains 9206, setView's default for variant 1, but not 9211
		// or 9210, the defaults for variants 2 and 3.
		B_ParamType mParamType1 = new B_ParamType();
		mParamType1.ParamValue = "9201";
		mParamType1.ParamValueName = "客户服务类出库";
		mWarehouseTypeList.add(mParamType1);
		
		B_ParamType mParamType2 = new B_ParamType();
		mParamType2.ParamValue = "9202";
		mParamType2.ParamValueName = "秩序维护类出库";
		mWarehouseTypeList.add(mParamType2);
		
		B_ParamType mParamType3 = new B_ParamType();
		mParamType3.ParamValue = "9203";
		mParamType3.ParamValueName = "案场服务类出库";
		mWarehouseTypeList.add(mParamType3);
		
		B_ParamType mParamType4 = new B_ParamType();
		mParamType4.ParamValue = "9204";
		mParamType4.ParamValueName = "采购经营类出库";
		mWarehouseTypeList.add(mParamType4);
		
		B_ParamType mParamType5 = new B_ParamType();
		mParamType5.ParamValue = "9205";
		mParamType5.ParamValueName = "工程维护类出库";
		mWarehouseTypeList.add(mParamType5);
		
		B_ParamType mParamType6 = new B_ParamType();
		mParamType6.ParamValue = "9206";
		mParamType6.ParamValueName = "人事行政类出库";
		mWarehouseTypeList.add(mParamType6);
		
		B_ParamType mParamType7 = new B_ParamType();
		mParamType7.ParamValue = "9207";
		mParamType7.ParamValueName = "培训类出库";
		mWarehouseTypeList.add(mParamType7);
		
		B_ParamType mParamType8 = new B_ParamType();
		mParamType8.ParamValue = "9209";
		mParamType8.ParamValueName = "盘亏出库";
		mWarehouseTypeList.add(mParamType8);
	}

    private void initView() {
        hometitle = (HomeTitleBar) findViewById(R.id.hometitle);
        lylt_administration = (LinearLayout) findViewById(R.id.lylt_administration);
        lylt_club = (LinearLayout) findViewById(R.id.lylt_club);
        lylt_repair = (LinearLayout) findViewById(R.id.lylt_repair);
        lylt_companyLeader = (LinearLayout) findViewById(R.id.lylt_companyLeader);
        lylt_inDeptCheckName = (LinearLayout) findViewById(R.id.lylt_inDeptCheckName);
        lylt_add = (LinearLayout) findViewById(R.id.lylt_add);


        tv_inoutstore_type = (TextView) findViewById(R.id.tv_inoutstore_type);
        tv_inoutstore_project = (TextView) findViewById(R.id.tv_inoutstore_project);
        tv_companyLeader = (TextView) findViewById(R.id.tv_companyLeader);
        tv_inDeptCheckName0 = (TextView) findViewById(R.id.tv_inDeptCheckName0);
        tv_inDeptCheckName1 = (TextView) findViewById(R.id.tv_inDeptCheckName1);
        tv_assetser0 = (TextView) findViewById(R.id.tv_assetser0);
        tv_assetser1 = (TextView) findViewById(R.id.tv_assetser1);
        tv_deptLeader0 = (TextView) findViewById(R.id.tv_deptLeader0);
        tv_deptLeader1 = (TextView) findViewById(R.id.tv_deptLeader1);
        tv_deptLeader2 = (TextView) findViewById(R.id.tv_deptLeader2);
        tv_projectManger = (TextView) findViewById(R.id.tv_projectManger);

        edt_title = (EditText) findViewById(R.id.edt_title);
        edt_billid0 = (EditText) findViewById(R.id.edt_billid0);
        edt_billid1 = (EditText) findViewById(R.id.edt_billid1);
        llBillId1 = (LinearLayout) findViewById(R.id.ll_bill_id_1);
        edt_billid2 = (EditText) findViewById(R.id.edt_billid2);

        lv_data = (FullSizeListView) findViewById(R.id.lv_data);
        gvPhotos = (MediaTakerGridView) findViewById(R.id.gvPhotos);

        // The photo grid starts with an empty path list; adp gathers the picked file paths that
        // runAddNewInStoreBillData later reads through getFileNames.
        ArrayList<String> list = new ArrayList<String>();
        adp = new GridImageAdapter(AssetsWarehouseUseToDoAddActivity.this, list);
        gvPhotos.setMeidaAdapter(AssetsWarehouseUseToDoAddActivity.this, true, true, false, false, 3, adp, 0, false);


        // The adapter shares the `select` list that onActivityResult appends to, and
        // adapter.update(select) refreshes it after each pick.
        adapter = new AssetsWareHouseUseToDoAddAndBackAdapter(this, select, 1);
        lv_data.setAdapter(adapter);
    }

    /**
     * Shows only the panel for the variant and sets the default category: types 1, 2 and 3 get
     * BusType 9206, 9211 and 9210. Any other type leaves the panels and category unchanged.
     * HouseType must already be non-null, because setViewByHouseType calls equals on it.
     */
    private void setView() {
        switch (type) {
            case 1://人事行政类
                lylt_administration.setVisibility(View.VISIBLE);
                lylt_club.setVisibility(View.GONE);
                lylt_repair.setVisibility(View.GONE);

                assetsWarehouseInUseToDoAddE.BusType = "9206";
                assetsWarehouseInUseToDoAddE.BusTypeName = "人事行政类出库";
                break;
            case 2://会所经营类
                lylt_administration.setVisibility(View.GONE);
                lylt_club.setVisibility(View.VISIBLE);
                lylt_repair.setVisibility(View.GONE);

                assetsWarehouseInUseToDoAddE.BusType = "9211";
                assetsWarehouseInUseToDoAddE.BusTypeName = "会所经营类";
                break;
            case 3://维保修类
                lylt_administration.setVisibility(View.GONE);
                lylt_club.setVisibility(View.GONE);
                lylt_repair.setVisibility(View.VISIBLE);

                assetsWarehouseInUseToDoAddE.BusType = "9210";
                assetsWarehouseInUseToDoAddE.BusTypeName = "维保修类";
                break;
            default:
                break;
        }
        tv_inoutstore_type.setText(assetsWarehouseInUseToDoAddE.BusTypeName);
        setViewByHouseType(assetsWarehouseInUseToDoAddE.HouseType);
    }

    private void initData() {
        // Without a TYPE extra the screen behaves as variant 1.
        type = getIntent().getIntExtra(TYPE, 1);

        // Only variant 1 leaves the club bill number editable; the other variants make the field
        // non-focusable and non-clickable and grey its row.
        if (type != 1) {
            edt_billid1.setFocusable(false);
            edt_billid1.setFocusableInTouchMode(false);
            edt_billid1.setClickable(false);
            llBillId1.setBackgroundColor(UIUtil.getColor(R.color.my_fragment_bg));
        }

        //领用分项目
        assetsWarehouseInUseToDoAddE.HouseTypeName = "项目";
        // Starting on project ("1") gives setViewByHouseType a non-null value. For variants other
        // than 1 it also stays fixed, because the location picker returns early for them.
        assetsWarehouseInUseToDoAddE.HouseType = "1";
		tv_inoutstore_project.setText(assetsWarehouseInUseToDoAddE.HouseTypeName);
        
        // Defaults to 1 when the extra is missing. The value is stored as text on the header and
        // passed back to the item picker.
        StoreHouseId = getIntent().getIntExtra("StoreHouseId", 1);

        // Header identity comes from the session singleton and the launching intent.
        // getStringExtra yields null for a missing manager extra, and that null goes into the
        // header.
        assetsWarehouseInUseToDoAddE.HouseId = "" + LocalStoreSingleton.getInstance().getPrecinctID();
        assetsWarehouseInUseToDoAddE.StoreHouseId = StoreHouseId + "";
        assetsWarehouseInUseToDoAddE.StockManagerUserID = getIntent().getStringExtra("SHManageUserID");
        assetsWarehouseInUseToDoAddE.StockManager = getIntent().getStringExtra("SHManageUserName");

        // Stock-out date is today, in the short format produced by DataUtils.
        assetsWarehouseInUseToDoAddE.InOutStockDate = DataUtils.getNowToFormatShort();
        assetsWarehouseInUseToDoAddE.ApplyUserAccount = LocalStoreSingleton.getInstance().getUserAccount();
        assetsWarehouseInUseToDoAddE.ApplyUserName = LocalStoreSingleton.getInstance().getUserName();
        assetsWarehouseInUseToDoAddE.ApplyDeptId = LocalStoreSingleton.getInstance().getDepartmentID();

        // Called only after HouseType is set above, since setView passes it on to
        // setViewByHouseType.
        setView();

        hometitle.setLeftBtnVisibleFH(View.VISIBLE);
        hometitle.setCenterTitle("领用出库单");
        hometitle.setRightBtnVisibleBC(View.VISIBLE);
        hometitle.requestFocus();
        // Save runs its checks in a fixed order and stops at the first failure with a toast; only
        // a form that passes every check reaches runAddNewInStoreBillData.
        hometitle.setCommonTopbarRightBtnListenerBC(new HomeTitleBar.CommonTopbarRightBtnListenerBC() {
            @Override
            public void onAction() {
                assetsWarehouseInUseToDoAddE.Title = edt_title.getText().toString().trim();
                //判断有无物品
                if (adapter.getBillDataWithMaterialEs().size() == 0) {
                    toastShow("请先选择物品", 0);
                    return;
                } else {
                    for (AssetsWarehouseUseAndReturnWithMaterialE dataE : adapter.getBillDataWithMaterialEs()) {
                        if (dataE.MinUnitAmount <= 0) {
                            toastShow("领用数量不能为0，请重新确认", 0);
                            return;
                        }
                    }
                    // This snapshot is what gets posted, including the delayed post after photo
                    // uploads.
                    billDataWithMaterialEs = adapter.getBillDataWithMaterialEs();
                }

                // initData sets "1", but a location-picker result without a ParamValue extra can
                // leave this null.
                if (null == assetsWarehouseInUseToDoAddE.HouseType) {
                    toastShow("请先选择项目/本部", 0);
                    return;
                }

                if (type == 1) {
                    assetsWarehouseInUseToDoAddE.RepairNo = edt_billid0.getText().toString().trim();

                    //领用物品中含资产类别为3的物品时
                    isMaterialType = false;
                    for(AssetsWarehouseUseAndReturnWithMaterialE dataE : adapter.getBillDataWithMaterialEs()){
                        if(dataE.AssetClass == 3){
                            isMaterialType = true;
                        }
                    }
                    // When an AssetClass 3 line is present, headquarters ("0") requires the
                    // company HR/admin leader and project ("1") requires the service-centre
                    // leader. Without such a line neither is required.
                    if(isMaterialType){
                        if (assetsWarehouseInUseToDoAddE.HouseType.equals("0") && assetsWarehouseInUseToDoAddE.CompanyLeader == null) {
                            toastShow("请先选择物业公司人事行政部负责人", 0);
                            return;
                        } else if (assetsWarehouseInUseToDoAddE.HouseType.equals("1") && assetsWarehouseInUseToDoAddE.InDeptCheckName == null) {
                            toastShow("请先选择物业服务中心负责人", 0);
                            return;
                        }
                    }
                    // Every variant-1 bill needs an asset/material manager and a department
                    // leader. These names stay null until the matching people picker returns.
                    if (assetsWarehouseInUseToDoAddE.AssetManageName == null) {
                        toastShow("请先选择资产、材料管理员", 0);
                        return;
                    } else if (assetsWarehouseInUseToDoAddE.OutDeptCheckName == null) {
                        toastShow("请先选择部门负责人", 0);
                        return;
                    }
                }

                // Variant 2 requires, in order, the department leader, the service-centre leader
                // and the project asset manager. Its bill number comes from the read-only club
                // field.
                if (type == 2) {
                    assetsWarehouseInUseToDoAddE.RepairNo = edt_billid1.getText().toString().trim();

                    if (assetsWarehouseInUseToDoAddE.OutDeptCheckName == null) {
                        toastShow("请先选择部门负责人", 0);
                        return;
                    } else if (assetsWarehouseInUseToDoAddE.InDeptCheckName == null) {
                        toastShow("请先选择物业服务中心负责人", 0);
                        return;
                    } else if (assetsWarehouseInUseToDoAddE.PropertyManagementName == null) {
                        toastShow("项目经营部资产管理员", 0);
                        return;
                    }
                }

                // Variant 3 requires the same two approvers as variant 1; its bill number comes
                // from the repair field.
                if (type == 3) {
                    if (assetsWarehouseInUseToDoAddE.AssetManageName == null) {
                        toastShow("请先选择资产、材料管理员", 0);
                        return;
                    } else if (assetsWarehouseInUseToDoAddE.OutDeptCheckName == null) {
                        toastShow("请先选择部门负责人", 0);
                        return;
                    }
                    assetsWarehouseInUseToDoAddE.RepairNo = edt_billid2.getText().toString().trim();
                }

                // Checked last, on `select`: each line needs a non-empty UsePlace before
                // submission.
                for (AssetsWarehouseUseAndReturnWithMaterialE dataE : select) {
                    if (TextUtils.isEmpty(dataE.UsePlace)) {
                        ToastUtil.show("请输入使用位置");
                        return;
                    }
                }

                runAddNewInStoreBillData();
            }
        });
    }

    /**
     * Listeners are set again on every resume; setOnClickListener replaces the previous listener,
     * so coming back from a picker does not stack handlers.
     */
    @Override
    protected void onResume() {
        super.onResume();
        lylt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copying the launching intent carries its extras, such as SHManageUserID, to the
                // item picker. TYPE and StoreHouseId are then overwritten, and setClass retargets
                // the copy.
                Intent intent = new Intent(getIntent());
                intent.putExtra(TYPE, assetsWarehouseInUseToDoAddE.BusType);//使用类别
                intent.putExtra("StoreHouseId", StoreHouseId);
                intent.setClass(AssetsWarehouseUseToDoAddActivity.this, AssetsWarehouseAssetsUseToDoAddGoodsActivity.class);
                startActivityForResult(intent, GetMaterials);
            }
        });

        tv_inoutstore_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(AssetsWarehouseUseToDoAddActivity.this, ParamTypeSelActivity.class);
                intent.putExtra("exitAnim", R.anim.basic_push_right_out);

                // The picker receives the current category name when one is set.
                if (assetsWarehouseInUseToDoAddE.BusTypeName != null) {
                    intent.putExtra("oldDetail", assetsWarehouseInUseToDoAddE.BusTypeName);
                }
                intent.putExtra("title", "出入库类型");
                intent.putExtra("isRadio", true);
                intent.putExtra("ParamTypeID", "-1026");
                Bundle data = new Bundle();
                // The cast holds because mWarehouseTypeList is an ArrayList, which is
                // Serializable.
                data.putSerializable("extra_param_type_data", (Serializable) mWarehouseTypeList);
                intent.putExtras(data);

                startActivityForResult(intent, GetBusType);
                overridePendingTransition(R.anim.basic_push_left_in, R.anim.basic_push_right_out);
            }
        });

        tv_inoutstore_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	
            	// Only variant 1 can switch between project and headquarters.
            	if(type != 1)return;
            	
                Intent intent = new Intent();
                intent.setClass(AssetsWarehouseUseToDoAddActivity.this, ParamTypeSelActivity.class);
                intent.putExtra("exitAnim", R.anim.basic_push_right_out);

                if (assetsWarehouseInUseToDoAddE.HouseTypeName != null) {
                    intent.putExtra("oldDetail", assetsWarehouseInUseToDoAddE.HouseTypeName);
                }
                intent.putExtra("title", "项目/本部");
                intent.putExtra("isRadio", true);
                intent.putExtra("ParamTypeID", "-1027");
                Bundle data = new Bundle();
                data.putSerializable("extra_param_type_data", (Serializable) mParamTypeList);
                intent.putExtras(data);

                startActivityForResult(intent, GetHouseType);
                overridePendingTransition(R.anim.basic_push_left_in, R.anim.basic_push_right_out);
            }
        });

        // Both manager views share one request code because each belongs to a different variant
        // panel and shows the same header field. All people pickers send identical extras, so only
        // the request code tells onActivityResult which field to fill.
        tv_assetser0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent();
                mIntent.setClass(AssetsWarehouseUseToDoAddActivity.this, AssetsWarehouseEMSAndGZDSelectAvtivity.class);
                mIntent.putExtra("isSelectEMS", 1);
                mIntent.putExtra("isSelectEMSMore", 1);
                startActivityForResult(mIntent, GetEMS_Assetser);
            }
        });

        tv_assetser1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent();
                mIntent.setClass(AssetsWarehouseUseToDoAddActivity.this, AssetsWarehouseEMSAndGZDSelectAvtivity.class);
                mIntent.putExtra("isSelectEMS", 1);
                mIntent.putExtra("isSelectEMSMore", 1);
                startActivityForResult(mIntent, GetEMS_Assetser);
            }
        });

        // The two service-centre views sit in different panels and both map to InDeptCheckName.
        tv_inDeptCheckName0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent();
                mIntent.setClass(AssetsWarehouseUseToDoAddActivity.this, AssetsWarehouseEMSAndGZDSelectAvtivity.class);
                mIntent.putExtra("isSelectEMS", 1);
                mIntent.putExtra("isSelectEMSMore", 1);
                startActivityForResult(mIntent, GetEMS_DeptCheckName);
            }
        });

        tv_inDeptCheckName1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent();
                mIntent.setClass(AssetsWarehouseUseToDoAddActivity.this, AssetsWarehouseEMSAndGZDSelectAvtivity.class);
                mIntent.putExtra("isSelectEMS", 1);
                mIntent.putExtra("isSelectEMSMore", 1);
                startActivityForResult(mIntent, GetEMS_DeptCheckName);
            }
        });

        tv_companyLeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent();
                mIntent.setClass(AssetsWarehouseUseToDoAddActivity.this, AssetsWarehouseEMSAndGZDSelectAvtivity.class);
                mIntent.putExtra("isSelectEMS", 1);
                mIntent.putExtra("isSelectEMSMore", 1);
                startActivityForResult(mIntent, GetEMS_CompanyLeader);
            }
        });

        // The three department-leader views, one per panel, share GetEMS_DeptLeader; the result
        // updates all three.
        tv_deptLeader0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent();
                mIntent.setClass(AssetsWarehouseUseToDoAddActivity.this, AssetsWarehouseEMSAndGZDSelectAvtivity.class);
                mIntent.putExtra("isSelectEMS", 1);
                mIntent.putExtra("isSelectEMSMore", 1);
                startActivityForResult(mIntent, GetEMS_DeptLeader);
            }
        });

        tv_deptLeader1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent();
                mIntent.setClass(AssetsWarehouseUseToDoAddActivity.this, AssetsWarehouseEMSAndGZDSelectAvtivity.class);
                mIntent.putExtra("isSelectEMS", 1);
                mIntent.putExtra("isSelectEMSMore", 1);
                startActivityForResult(mIntent, GetEMS_DeptLeader);
            }
        });

        tv_deptLeader2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent();
                mIntent.setClass(AssetsWarehouseUseToDoAddActivity.this, AssetsWarehouseEMSAndGZDSelectAvtivity.class);
                mIntent.putExtra("isSelectEMS", 1);
                mIntent.putExtra("isSelectEMSMore", 1);
                startActivityForResult(mIntent, GetEMS_DeptLeader);
            }
        });

        // Fills PropertyManagement and PropertyManagementName, which only the variant-2 check
        // requires.
        tv_projectManger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent();
                mIntent.setClass(AssetsWarehouseUseToDoAddActivity.this, AssetsWarehouseEMSAndGZDSelectAvtivity.class);
                mIntent.putExtra("isSelectEMS", 1);
                mIntent.putExtra("isSelectEMSMore", 1);
                startActivityForResult(mIntent, GetEMS_ProjectManger);
            }
        });
    }

    /**
     * 新增领用出库单
     */
    private void runAddNewInStoreBillData() {
        // The loading dialog stays up through the whole chain; the failure paths below dismiss it,
        // and a successful bill finishes the screen.
        showLoadingMessage();

        //先图片上传
        if (!adp.getFileNames().isEmpty()) {
            mFilePathList.clear();
            mFilePathList.addAll(adp.getFileNames());
            getfileID(adp.getFileNames().get(0));
        } else {
            //请求数据
            BaseRequestBean pInRequestBean = new BaseRequestBean();
            BAssetsWarehouseAbout pBAssetsWarehouseAbout = new BAssetsWarehouseAbout();
            pInRequestBean.t = pBAssetsWarehouseAbout;
            pInRequestBean.Data = pBAssetsWarehouseAbout.addUseToDoBill(billDataWithMaterialEs, assetsWarehouseInUseToDoAddE);
            mHttpTask.doRequest(pInRequestBean);
        }
    }

    /*******************************         图片处理        ***********************************/

    private void getfileID(final String path) {
        //获取fileid
        HttpTask fHttpTask = new HttpTask(AssetsWarehouseUseToDoAddActivity.this, new HttpTask.HttpTaskImplements() {
            @Override
            public void onHttpSuccess(BaseResponseData pResponseData, String pHandleCode) {
                if (pHandleCode.equals("3050020")) {
                    B_GetFileID bGetFileID = (B_GetFileID) pResponseData.record;
                    assetsWarehouseInUseToDoAddE.FileID = bGetFileID.FileID;
                    upPic(path);
                }
            }

            @Override
            public void onHttpFailure(BaseResponseData pResponseData, String pHandleCode) {
                // Shows the server's message when there is one, otherwise a generic failure text.
                dialogDismiss();
                if (pResponseData != null && pResponseData.NWErrMsg != null) {
                    toastShow(pResponseData.NWErrMsg, 0);
                } else {
                    toastShow("请求失败!~", 0);
                }
            }

            @Override
            public void onHttpFinish() {

            }
        });
        // The request body comes from B_GetFileID.getUploadReqData.
        BaseRequestBean Brquestbean = new BaseRequestBean();
        B_GetFileID b_getFileID = new B_GetFileID();
        Brquestbean.t = b_getFileID;
        Brquestbean.Data = b_getFileID.getUploadReqData();

        fHttpTask.doRequest(Brquestbean);
    }

    /**
     * Uploads one photo per call, always the head of mFilePathList. Each success calls upPic again
     * while paths remain, so three photos run as uploads 1, 2 and 3 and then the bill post. A
     * missing file ends the chain before any bill is sent.
     */
    private void upPic(final String path) {
        String filepath = mFilePathList.remove(0);
        LogUtil.e("filePath = " + filepath);
        final File file = new File(filepath);
        if (!file.exists()) {
            dialogDismiss();
            toastShow("文件不存在", 0);
            return;
        }
        // The upload URL is derived from the header's FileID, so every photo in the chain goes to
        // the same file ID.
        String uploadHost = B_GetFileID.getUrlWithSub(assetsWarehouseInUseToDoAddE.FileID + "");
        Log.d("OMGuploadHost", uploadHost);

        RequestParams requestParams = new RequestParams();
        // The whole file is sent as the request body with a multipart/form-data content type.
        FileUploadEntity fileUploadEntity = new FileUploadEntity(file, "multipart/form-data");
        requestParams.setBodyEntity(fileUploadEntity);

        UploadTask.getHttpUtils().send(HttpRequest.HttpMethod.POST, uploadHost, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                Log.d("OMG", "START");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Log.d("OMG", "total=" + total + "----current=" + current);
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                LogUtil.e("--------------------------" + response.toString());

                //是否还有数据
                if (!mFilePathList.isEmpty()) {
                    upPic("");
                    return;
                }

                LogUtil.e("============================" + response.toString());

                // Starting the bill request through runOnUiThread puts it on the main thread,
                // whatever thread delivers this callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //添加数据
                        BaseRequestBean pInRequestBean = new BaseRequestBean();
                        BAssetsWarehouseAbout pBAssetsWarehouseAbout = new BAssetsWarehouseAbout();
                        pInRequestBean.t = pBAssetsWarehouseAbout;
                        pInRequestBean.Data = pBAssetsWarehouseAbout.addUseToDoBill(billDataWithMaterialEs, assetsWarehouseInUseToDoAddE);
                        mHttpTask.doRequest(pInRequestBean);
                    }
                });
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Any upload failure stops the chain, and the bill is not posted; the next save
                // clears and refills the queue.
                Log.d("OMG", msg);
                dialogDismiss();
                toastShow("请求失败!~", 0);
            }
        });
    }


    @Override
    public void onHttpSuccess(BaseResponseData pResponseData, String pHandleCode) {
        super.onHttpSuccess(pResponseData, pHandleCode);

        if (pResponseData.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = pResponseData.NWErrMsg;
        } else if (pResponseData.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = pResponseData.NWErrMsg;
        } else {
            if (pResponseData.records == null) {
                rc.Code = -998;
                rc.Summary = "没有记录";
            }
        }

        // A failure toasts the summary and dismisses the dialog, leaving the form as it was for
        // another attempt.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, 0);
            dialogDismiss();
        } else {
            //新增单据
            if (pHandleCode.equals("3050127")) {
            	toastShow("上传成功", 0);
                // Only the add-bill handle code closes the screen.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData pResponseData, String pHandleCode) {
        // Pass-through; failure handling for mHttpTask requests is left to BaseActivity.
        super.onHttpFailure(pResponseData, pHandleCode);
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the photo grid first, so photo picks are handled there whatever the
        // request code; each block below then matches its own code.
        gvPhotos.getMeidaPath(requestCode, resultCode, data);
        //物品选择
        if (requestCode == GetMaterials && resultCode == Activity.RESULT_OK) {
            // Each returned material is appended to `select` as a new line, so picking again adds
            // to the existing lines. The starting quantity is 1 when stock is at least 1,
            // otherwise the whole stock: stock "12" gives 1 and stock "0.4" gives 0.4. StockAmount
            // and Amount hold the stock in both cases.
            List<AssetsWarehouseMaterialE> materialEs = (List<AssetsWarehouseMaterialE>) data.getSerializableExtra("RESULTS");
            for (AssetsWarehouseMaterialE dataE : materialEs) {
                AssetsWarehouseUseAndReturnWithMaterialE WithMaterialE = new AssetsWarehouseUseAndReturnWithMaterialE();
                // An empty stock string ends the loop with a toast and returns before
                // adapter.update, although lines built before it are already in `select`.
                if (dataE.Amount == null || dataE.Amount.equals("")) {
                    toastShow("该物品库存为空", 0);
                    return;
                } else if (Float.valueOf(dataE.Amount) >= 1) {
                    WithMaterialE.MinUnitAmount = 1;
                    WithMaterialE.StockAmount = Float.valueOf(dataE.Amount);
                    //上级库存
                    WithMaterialE.Amount = Float.valueOf(dataE.Amount);
                } else {
                    WithMaterialE.MinUnitAmount = Float.valueOf(dataE.Amount);
                    WithMaterialE.StockAmount = Float.valueOf(dataE.Amount);
                    //上级库存
                    WithMaterialE.Amount = Float.valueOf(dataE.Amount);
                }
                // MaterialID, MaterialType and Price are parsed from strings; a non-numeric value
                // throws NumberFormatException here.
                WithMaterialE.MaterialID = Long.valueOf(dataE.MaterialID);
                WithMaterialE.MaterialName = dataE.MaterialName;
                WithMaterialE.MaterialCode = dataE.MaterialCode;
                WithMaterialE.AssetClass = Integer.parseInt(dataE.MaterialType);
                WithMaterialE.AssetClassName = dataE.MaterialClassName;
                WithMaterialE.MinUnitName = dataE.MinUnitName;
                WithMaterialE.StockPrice = Float.parseFloat(dataE.Price);
                WithMaterialE.Brand = dataE.Brand;
                WithMaterialE.Spec = dataE.Spec;
                WithMaterialE.Model = dataE.Model;
                WithMaterialE.AssetCode = dataE.AssetCode;
                WithMaterialE.FileID = dataE.FileID;
                select.add(WithMaterialE);
            }
            adapter.update(select);
        }

        //类别
        if (requestCode == GetBusType && resultCode == 1000) {
            String paramName = data.getStringExtra("ParamValueName");
            String paramValue = data.getStringExtra("ParamValue");
            assetsWarehouseInUseToDoAddE.BusTypeName = paramName;
            assetsWarehouseInUseToDoAddE.BusType = paramValue;

            tv_inoutstore_type.setText(assetsWarehouseInUseToDoAddE.BusTypeName);
        }
        
        //项目、本部
        if (requestCode == GetHouseType && resultCode == 1000) {
            String paramName = data.getStringExtra("ParamValueName");
            String paramValue = data.getStringExtra("ParamValue");
            assetsWarehouseInUseToDoAddE.HouseTypeName = paramName;
            assetsWarehouseInUseToDoAddE.HouseType = paramValue;
			tv_inoutstore_project.setText(assetsWarehouseInUseToDoAddE.HouseTypeName);
            setViewByHouseType(assetsWarehouseInUseToDoAddE.HouseType);
        }

        //人员选择
        if (
                (requestCode == GetEMS_Assetser)
                        || (requestCode == GetEMS_DeptCheckName)
                        || (requestCode == GetEMS_CompanyLeader)
                        || (requestCode == GetEMS_DeptLeader)
                        || (requestCode == GetEMS_ProjectManger)) {
            if (resultCode == Activity.RESULT_OK) {
                List<AssetsWareEMSAndGZDDataE> selectDatas = (List<AssetsWareEMSAndGZDDataE>) data.getSerializableExtra("BACKDATE");
                String backname = "";
                String backId = "";
                // Joins names and accounts in the same order with no trailing comma. For example,
                // picks (A, a1) and (B, b2) give "A,B" and "a1,b2". An empty selection gives empty
                // strings, which are non-null and so pass the save checks.
                for (int i = 0; i < selectDatas.size(); i++) {
                    if (i < selectDatas.size() - 1) {
                        backname += selectDatas.get(i).USERNAME + ",";
                        backId += selectDatas.get(i).ACCOUNT + ",";
                    } else {
                        backname += selectDatas.get(i).USERNAME;
                        backId += selectDatas.get(i).ACCOUNT;
                    }
                }
                // Both manager views are updated because either may be the one showing in the
                // current panel.
                if (requestCode == GetEMS_Assetser) {
                    assetsWarehouseInUseToDoAddE.AssetManageAccount = backId;
                    assetsWarehouseInUseToDoAddE.AssetManageName = backname;

                    tv_assetser0.setText(assetsWarehouseInUseToDoAddE.AssetManageName);
                    tv_assetser1.setText(assetsWarehouseInUseToDoAddE.AssetManageName);
                }

                if (requestCode == GetEMS_DeptCheckName) {
                    assetsWarehouseInUseToDoAddE.InDeptCheckAccount = backId;
                    assetsWarehouseInUseToDoAddE.InDeptCheckName = backname;

                    tv_inDeptCheckName0.setText(assetsWarehouseInUseToDoAddE.InDeptCheckName);
                    tv_inDeptCheckName1.setText(assetsWarehouseInUseToDoAddE.InDeptCheckName);
                }

                if (requestCode == GetEMS_CompanyLeader) {
                    assetsWarehouseInUseToDoAddE.CompanyLeaderAccount = backId;
                    assetsWarehouseInUseToDoAddE.CompanyLeader = backname;

                    tv_companyLeader.setText(assetsWarehouseInUseToDoAddE.CompanyLeader);
                }

                if (requestCode == GetEMS_DeptLeader) {
                    assetsWarehouseInUseToDoAddE.OutDeptCheckAccount = backId;
                    assetsWarehouseInUseToDoAddE.OutDeptCheckName = backname;

                    tv_deptLeader0.setText(assetsWarehouseInUseToDoAddE.OutDeptCheckName);
                    tv_deptLeader1.setText(assetsWarehouseInUseToDoAddE.OutDeptCheckName);
                    tv_deptLeader2.setText(assetsWarehouseInUseToDoAddE.OutDeptCheckName);
                }

                if (requestCode == GetEMS_ProjectManger) {
                    assetsWarehouseInUseToDoAddE.PropertyManagement = backId;
                    assetsWarehouseInUseToDoAddE.PropertyManagementName = backname;

                    tv_projectManger.setText(assetsWarehouseInUseToDoAddE.PropertyManagementName);
                }
            }
        }
    }

    /**
     * 根据领用分项目所选择的项目或本部显示负责人
     *
     * @param houseType
     */
    private void setViewByHouseType(String houseType) {
        // Applies only to variant 1: "0" shows the company-leader row and hides the service-centre
        // row, and "1" does the reverse. Any other value leaves both rows unchanged, and a null
        // value throws NullPointerException.
        if (type != 1)
            return;
        if(houseType.equals("0")){
            lylt_companyLeader.setVisibility(View.VISIBLE);
            lylt_inDeptCheckName.setVisibility(View.GONE);
        }else if(houseType.equals("1")){
            lylt_companyLeader.setVisibility(View.GONE);
            lylt_inDeptCheckName.setVisibility(View.VISIBLE);
        }
    }
}
