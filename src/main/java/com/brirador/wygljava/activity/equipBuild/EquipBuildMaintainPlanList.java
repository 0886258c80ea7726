/*
 * Shows the current user's building maintenance plans from the local database, filtered by status,
 * and syncs them with the server. On start it binds the list, counts plans not yet uploaded and
 * asks the server asynchronously for the plan IDs available for download, showing that count as a
 * badge while the list is empty. Tapping a row or scanning an equipment QR code opens the detail
 * screen, and a successful return refreshes the list. Upload and download run through the
 * overridden Upload_* and Down_* hooks. A download first clears the local table and is refused
 * while any plan is still waiting to upload.
 */
package com.brirador.wygljava.activity.equipBuild;

import com.brirador.wygljava.activity.equip.EquipMaintainPlanDetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.adapter.BuildMaintainAdapter;
import com.brirador.wygljava.adapter.ListEmptyAdapter;
import com.brirador.wygljava.agent.data.bean.equip.B_MaintainPlan;
import com.brirador.wygljava.agent.data.bean.equip.B_MaintainPlan_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.IDEntity;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_GetIDList;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanItemE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanMaterialE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_Save;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.MessageBox;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.xkw.saoma.MipcaActivityCapture;

import java.util.List;

public class EquipBuildMaintainPlanList extends BaseActivityUpload  {
    private static final String TAG = "EquipBuildMaintainPlanList";
    /**
     * Request codes that onActivityResult uses to tell a return from the detail screen apart from
     * a return from the QR scanner.
     */
    private static final int DETAIL_CODE = 100;
    private static final int WIN_MODEL_REQUEST_QR = 9010;
    /**
     * Local database access for plans, items and materials; BLLOn below builds the server
     * requests.
     */
    B_MaintainPlan_Sql BLL ;
    B_MaintainPlan BLLOn;
    ListView lsvMaintain;
    RadioGroup rdgIsCheck;
    TextView txvCount;
    MaintainPlanE Ent;

	/**
	 * Shared result holder written by the download click and the QR lookup; the other methods use
	 * their own local instance.
	 */
	ReturnCodeE rc = new ReturnCodeE();
	
	TextView txvDownCount; 
    TextView txvUpCount; 
    LinearLayout lnlUp; 
    LinearLayout lnlDown;
	/**
	 * Set to 1 when a download starts; while it is nonzero, onHttpFinish leaves the loading dialog
	 * open and onDown_Succ dismisses it.
	 */
	int DownUpDoing = 0;   //下载上传动作中
    List<IDEntity> DonwIDs;
    /**
     * Last count from initUpCount of plans whose IsUpload is null or 0.
     */
    int UpCount = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_equip_build_maintain_plan_list);
        // Both stores are created before initData, which queries BLL and sends the ID request
        // through BLLOn.
        BLL = new B_MaintainPlan_Sql(this);
        Ent = new MaintainPlanE();
        BLLOn = new B_MaintainPlan();
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every listener is set again on each resume, so they always refer to this instance; the
        // upload task is kept from the first resume.
        mTitleBar.setCommonTopbarRightBtnListenerXZ(new HomeTitleBar.CommonTopbarRightBtnListenerXZ() {
            @Override
            public void onAction() {
                Intent Int = new Intent(EquipBuildMaintainPlanList.this, MipcaActivityCapture.class);
                startActivityForResult(Int,WIN_MODEL_REQUEST_QR);
            }
        });
        lnlUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Upload starts only when some plan has IsUpload null or 0; FILE_KIND is passed as
				// the upload kind.
				if (initUpCount() <= 0) {
					toastShow("你没有需要上传的维保！", 2000);
				} else {
					mHttpUpload.runRunnableUpload("正在上传维保",1,FILE_KIND);
				}
			}
		});
		lnlDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A download wipes the local rows, so it is refused while any plan still waits to
				// upload.
				int Count = initUpCount();
				if(initUpCount()>0){
	                toastShow("你有" + Count + "条维保需上传，请上传后再下载！", 2000);
				} else {
					// The local table is cleared before downloading; if deleteAll returns a code
					// of 0 or below, the download does not start and the error is shown.
					rc = BLL.deleteAll();
					if(rc.Code>0){
						//将下载上传动作标记为下载中
						DownUpDoing = 1;
						// The button stays disabled until onDown_Succ or onDown_Err enables it
						// again, which blocks a second download while one is running.
						lnlDown.setEnabled(false);
						mHttpUpload.runRunnableDownload("正在下载维保",20);
					} else{
						showOpErr(rc);
					}
				}
			}
		});
        rdgIsCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                bindList();
            }
        });
        lsvMaintain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // isEmtpy guards the placeholder row of ListEmptyAdapter, so the cast below runs
                // only when the adapter holds plans.
                if(!isEmtpy) {
                    MaintainPlanE oEnt = (MaintainPlanE) lsvMaintain.getAdapter().getItem(position);
                    // When the QR setting requires scanning, a plan opened from the list gets
                    // IsCanCheck false; a scan always passes true.
                    goDetail(oEnt,!isNeedQrCode);
                }
            }
        });
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent dataResult) {
		super.onActivityResult(requestCode, resultCode, dataResult);
		// Only RESULT_OK from the detail screen refreshes the list and the pending-upload badge.
		if (requestCode == DETAIL_CODE) {
			if (resultCode == RESULT_OK) {
				bindList();
				initUpCount();
			}
		} else if(requestCode == WIN_MODEL_REQUEST_QR) {
            if (resultCode == RESULT_OK) {
                String QRStr = dataResult.getStringExtra("result");
                String[] QRArray = QRStr.split("∝");//二维码内容用 ∝ 分隔，首段为设备ID，至少4段
                // For example, "123∝x∝y∝z" splits into four parts and "123" goes to scannedNumber;
                // fewer than four parts shows the format error.
                if(QRArray.length>=4) {
                    Long EquipID = scannedNumber(QRArray[0], QRStr);
                    // A null result ends handling here, and this method shows no further message.
                    if (EquipID == null) return;
                    //获取该设备的建造维保信息 [取最近的一条 如果无 就跳转到新建界面]
                    List<MaintainPlanE> maintainList = BLL.getByQuery(new GetListByQueryE(" And A.EquipID="+EquipID," A.Status asc,A.BeginDate asc"), rc);
                    // The query orders by Status, then BeginDate, both ascending, and the first
                    // row is the one opened; with no row, the detail screen opens without an ID.
                    if(maintainList!=null&&maintainList.size()>0){
                        goDetail(maintainList.get(0),true);
                    }else {
                        goDetail(null,true);
                    }
                } else {
                    toastShow("二维码格式不正确:" + QRStr,0);
                }
            }
        }
    }

    /**
     * Upload kind passed to runRunnableUpload.
     */
    private short FILE_KIND = 9001;
    /**
     * 初始化页面
     */
    private void initView(){
        mTitleBar = (HomeTitleBar) findViewById(R.id.search_title_lay);
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        mTitleBar.setCenterTitle("建筑维保");
        mTitleBar.setRightBtnTextXZ("扫描");
        mTitleBar.setRightBtnVisibleXZ(View.VISIBLE);
        rdgIsCheck = (RadioGroup) findViewById(R.id.rdgIsCheck);
        lsvMaintain = (ListView) findViewById(R.id.lsvMaintain);
        //Page下方的总记录条数
        txvCount = (TextView) findViewById(R.id.txvCount);
		 //下方上传下载
		txvDownCount = (TextView) findViewById(R.id.txvDownCount);
		txvUpCount = (TextView) findViewById(R.id.txvUpCount);
		lnlUp = (LinearLayout) findViewById(R.id.lnlUp);
		lnlDown = (LinearLayout) findViewById (R.id.lnlDown);

    }
	/**
	 * 初始化数据
	 */
	boolean isEmtpy = true;
	/**
	 * Read in initData from app setting index 3; it decides whether plans opened from the list may
	 * be checked.
	 */
	private boolean isNeedQrCode = false;
	private void initData() {
        Intent Int = getIntent();
        if(Int.hasExtra("setCenterTitle")){
            mTitleBar.setCenterTitle(Int.getStringExtra("setCenterTitle"));
        }

        isNeedQrCode = LocalStoreSingleton.getInstance().getAppSettingByIndex(3) == 1;

	    // Clearing the flag lets onHttpFinish dismiss the loading dialog that runRunnable shows.
	    DownUpDoing = 0;
		bindList();
		initUpCount();
		runRunnable();
	}
	
	/**
	 * 初始化本地上传个数
	 */
	private int initUpCount() {
		ReturnCodeE rc = new ReturnCodeE();
		// The badge becomes visible for a positive count, but its visibility is left unchanged
		// when the count is zero.
		GetListByQueryE Query = new GetListByQueryE(" and ifnull(a.IsUpload,0)=0 ");
		UpCount = BLL.getCountByQuery(Query, rc);
		if(UpCount>0){
			txvUpCount.setText("" + UpCount);
			txvUpCount.setVisibility(View.VISIBLE);
		}
		return UpCount;
	}

    private void goDetail(MaintainPlanE oEnt,boolean isCanCheck){
        Intent Int = new Intent(EquipBuildMaintainPlanList.this,EquipMaintainPlanDetail.class);
        if(oEnt!=null) {
            Int.putExtra("ID", oEnt.ID);
        }
        Int.putExtra("IsCanCheck",isCanCheck);
        startActivityForResult(Int,DETAIL_CODE);
    }

    /**
     * 绑定listView
     */
    private void bindList(){

        // The first radio button maps to Status 1 and any other selection maps to Status 2.
        int Status = (rdgIsCheck.getCheckedRadioButtonId() == R.id.rb0) ? 1 : 2;

        ReturnCodeE rc = new ReturnCodeE();
        GetListByQueryE Query = new GetListByQueryE();
        // Only plans charged to the logged-in user are listed: the first 999 rows, ordered by
        // BeginDate, then ID.
        Query.Condition = " and a.Status='" + Status+"' and A.ChargeUserID="+LocalStoreSingleton.getInstance().getUserId();
        Query.OrderStr = " A.BeginDate asc,A.ID asc";
        Query.PageIndex = 0;
        Query.PageSize = 999;
        List<MaintainPlanE> oList = BLL.getByQuery(Query, rc);

        // On a query error, the previous adapter, isEmtpy and count text stay as they were.
        if(rc.Code<0){
            MessageBox.AlertMessage(EquipBuildMaintainPlanList.this, "操作失败。原因："+rc.Summary);
            return;
        }

        if(oList!=null&&oList.size()>0) {
            isEmtpy = false;
            lsvMaintain.setAdapter(new BuildMaintainAdapter(EquipBuildMaintainPlanList.this,oList));
        } else {
            isEmtpy = true;
            lsvMaintain.setAdapter(new ListEmptyAdapter(EquipBuildMaintainPlanList.this));
        }

        // Null and empty results both show a count of 0.
        txvCount.setText("共" + (oList != null ? oList.size() : 0) + "条");
    }

    //异步请求数据
    private void runRunnable(){
        showLoadingMessage();
        MaintainPlanE_GetIDList Request = new MaintainPlanE_GetIDList();
        Request.ChargeUserID = LocalStoreSingleton.getInstance().getUserId();
        // Same request as Down_GetIDList, but sent asynchronously, so its result arrives in
        // onHttpSuccess.
        Request.BeginDate = DataUtils.getNowToFormatLong();
        BaseRequestBean baseRequestBean = BLLOn.getIDList(Request);
        mHttpTask.doRequest(baseRequestBean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String name) {
        super.onHttpSuccess(data, name);
        // Only the response named Build203010 is handled; the badge is set only while the local
        // list is empty, and its number is the count of returned records.
        if (name.equals("Build203010")) {
        	int totalCount = data.Record.size();
        	if(txvDownCount!=null) {
				if(totalCount>0) {
					//将ID列表转换为类
					DonwIDs = JSON.parseArray(data.Record.toString(), IDEntity.class);
					if(isEmtpy){
						txvDownCount.setVisibility(View.VISIBLE);
						txvDownCount.setText(Integer.valueOf(totalCount).toString());
					}
				}
			}
        }
    }

    @Override
    public void onHttpFinish() {
        // Both callbacks are posted on mHandler with a 500 ms delay.
        if(mRefreshLayout!=null)
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.onRefreshComplete();
                }
            }, 500);
        // While a download is marked as running, dismissing the dialog is left to onDown_Succ.
        if(DownUpDoing == 0)
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialogDismiss();
                }
            }, 500);
    }

	    
	//上传维保

    
    @Override
    public List Upload_GetList(ReturnCodeE rc) {
        // Collects each plan with IsUpload null or 0, up to 9999 of them, then attaches its items
        // in ItemOrderID order and its materials, so each entry carries its children to the
        // server.
        GetListByQueryE Query = new GetListByQueryE();
        Query.Condition = " and ifnull(a.IsUpload,0)=0 ";
        Query.PageIndex = 0;
        Query.PageSize = 9999;
        List<MaintainPlanE_Save> ListM = BLL.getByQuery_Upload(Query, rc);
        
        for (MaintainPlanE_Save Ent : ListM) {
        	//子项列表
        	GetListByQueryE Query_Item = new GetListByQueryE();
        	Query_Item.Condition = " and MaintainPlanID=" + Ent.ID ;
        	Query_Item.PageIndex = 0;
        	Query_Item.PageSize = 9999;
        	Query_Item.OrderStr = " a.ItemOrderID asc";
        	List<MaintainPlanItemE> ListItem = BLL.getByQuery_Item(Query_Item, rc);
        	for (MaintainPlanItemE itemEnt : ListItem) {
        		Ent.ItemList.add(itemEnt);
			}
        	
        	//物料列表
        	GetListByQueryE Query_Material = new GetListByQueryE();
        	Query_Material.Condition = " and MaintainPlanID=" + Ent.ID ;
        	Query_Material.PageIndex = 0;
        	Query_Material.PageSize = 9999;
        	List<MaintainPlanMaterialE> ListMaterial = BLL.getByQuery_Material(Query_Material, rc);
        	for (MaintainPlanMaterialE matEnt : ListMaterial) {
        		Ent.MaterialList.add(matEnt);
			}
		}

        return ListM;
    }

    @Override
    public BaseResponseData Upload_Do(List List) {
        BaseRequestBean RequestBean = BLLOn.Save(List);
        // The request is sent synchronously and its response is returned directly to the caller.
        return mHttpTask.doSyncRequest(RequestBean);
    }

    @Override
    public ReturnCodeE Upload_CallBack(List List, long id) {
        // Marks the uploaded list in the local store through Callback_Upload; the id argument is
        // not used here.
        return BLL.Callback_Upload(List);
    }

    @Override
    public void onUpload_Succ(String strSummary) {
        toastShow(strSummary, 500);
		// Hides the pending badge and closes the loading dialog shown during the upload.
		txvUpCount.setVisibility(View.GONE);
		dialogDismiss();
    }
    
    
    //下载维保
	@Override
	public List<com.alibaba.fastjson.JSONObject> Down_GetIDList(ReturnCodeE rc) {
		MaintainPlanE_GetIDList Request = new MaintainPlanE_GetIDList();
		Request.ChargeUserID = LocalStoreSingleton.getInstance().getUserId();
        Request.BeginDate = DataUtils.getNowToFormatLong();
		BaseRequestBean baseRequestBean = BLLOn.getIDList(Request);
		// Sent synchronously; on failure, rc gets code -9010 and the network message, and
		// data.Record is still returned.
		BaseResponseData data = mHttpTask.doSyncRequest(baseRequestBean);
		if (!data.isSuccess()) {
			rc.Code = -9010;
			rc.Summary = data.NWErrMsg;
		}
		return data.Record;
	}

	@Override
	public List<com.alibaba.fastjson.JSONObject> Down_GetList(List<com.alibaba.fastjson.JSONObject> IDList,ReturnCodeE rc) {
		String IDStr = "";
		// Joins the IDs with commas, so IDs 5, 8 and 12 give "5,8,12"; an empty list leaves the
		// string empty.
		List<IDEntity> IDList_tmp = JSON.parseArray(IDList.toString(), IDEntity.class);
		for (IDEntity ID : IDList_tmp) {
			IDStr += (IDStr.length() > 0 ? "," : "") + ID.ID;
		}
		BaseRequestBean baseRequestBean = BLLOn.getByIDs(IDStr);
		BaseResponseData data = mHttpTask.doSyncRequest(baseRequestBean);
		if (!data.isSuccess()) {
			rc.Code = -9010;
			rc.Summary = data.NWErrMsg;
		}
		return data.Record;
	}

	@Override
	public ReturnCodeE Down_Save(List<com.alibaba.fastjson.JSONObject> Dt) {
		// Records are parsed into MaintainPlanE and stored by Save_Down, whose result code is
		// returned.
		List<MaintainPlanE> ListWO = JSON.parseArray(Dt.toString(), MaintainPlanE.class);
		return BLL.Save_Down(ListWO);
	}

	@Override
	public void onDown_Succ(String strSummary) {
		//刷新列表&清除界面
		bindList();
        dialogDismiss();
		txvDownCount.setVisibility(View.GONE);
		toastShow(strSummary,500);
		// Enables again the button that was disabled when the download started.
		lnlDown.setEnabled(true);
	}

    @Override
    public void onDown_Err(String strSummary) {
        super.onDown_Err(strSummary);
        // Enables the download button again after the base error handling, so the user can retry.
        lnlDown.setEnabled(true);
    }
}
