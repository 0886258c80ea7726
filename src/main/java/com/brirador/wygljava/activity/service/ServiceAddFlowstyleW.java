/*
 * Builds and submits a new service report (repair, complaint, consultation or service, chosen by
 * the FlowStyleID extra) through a form whose content lives in the shared ServiceCommitE scE.
 * onCreate fills scE and the views from intent extras, a locally cached draft or stored settings,
 * then requests the step list, service levels and report sources. Their replies arrive in
 * onHttpSuccess, where the step list enables btnNext and sets FixStepUserWay. Save writes scE and
 * its photo names to the local database as a draft. Next validates the form, fills the remaining
 * fields, then either opens the handler chooser or uploads at once through the BaseActivityUpload
 * hooks; onUpload_Succ deletes the draft and returns the BusinessID to the caller.
 */
package com.brirador.wygljava.activity.service;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.bean.EventBean;
import com.brirador.delegate.globle.BDLocationCallback;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.XTextView;
import com.brirador.delegate.widget.audio.AudioPlayView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.activity.publicHouse.PRHSelectAssertOrFaultActivity;
import com.brirador.wygljava.activity.publicHouse.bean.PRHAssertBean;
import com.brirador.wygljava.adapter.AutoCompleteTextViewAdapter;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.bean.service.B_Service_Sql;
import com.brirador.wygljava.agent.data.bean.service.BuildFilterBean;
import com.brirador.wygljava.agent.data.bean.service.EquipFilterBean;
import com.brirador.wygljava.agent.data.bean.service.ServiceFlowType;
import com.brirador.wygljava.agent.data.bean.service.ServiceStyleType;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.common.ParamDicE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equipBuild.EquipInfoE;
import com.brirador.wygljava.agent.data.entity.service.CustomerE;
import com.brirador.wygljava.agent.data.entity.service.DataDicE;
import com.brirador.wygljava.agent.data.entity.service.ServiceCommitE;
import com.brirador.wygljava.agent.data.entity.service.ServiceLevelE;
import com.brirador.wygljava.agent.data.entity.service.ServiceStepListE;
import com.brirador.wygljava.agent.data.entity.service.ServiceTypeE;
import com.brirador.wygljava.agent.data.entity.task.HXTaskDetailE;
import com.brirador.wygljava.agent.data.entity.work.WorkMenuE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ParamDicTask;
import com.brirador.wygljava.agent.helper.UploadTask;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.mvpmodule.bean.PublicParamBean;
import com.brirador.wygljava.mvpmodule.bean.ServiceFlowBean;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;
import com.brirador.wygljava.views.basic_views.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新增维修报事
 * 
 */
public class ServiceAddFlowstyleW extends BaseActivityUpload
{
	/**
	 * Only the presence of this extra matters: initData then reads the precinct from the int extra
	 * "PrecinctID" and its name from "precinctName", and skips the later precinct fallback.
	 */
	public static final String EXTRA_CHECK_REPAIR = "extra_check_repair";

	/**
	 * Intent key for a serialized equipment entity; initData copies its name, ID and HouseID into
	 * mEquipFilterBean and shows it as the related equipment.
	 */
	public static final String EXTRA_EQUIP_REPAIR = "extra_equip_repair";

	/**
	 * Intent key for a serialized building record; besides the related building, its HouseID and
	 * HouseName become the report's precinct.
	 */
	public static final String EXTRA_BUILD_REPAIR = "extra_build_repair";

	/**
	 * Intent key for a serialized HXTaskDetailE; when present the report is prefilled from that
	 * task, and its HouseID is used as the precinct.
	 */
	public static final String EXTRA_HX_TASK = "extra_hx_task";

	/**
	 * Required: initData calls equals on the value read with this key, so the screen cannot start
	 * without it. The codes w, 8, k and j choose the title, the visible rows and the default title
	 * suffix.
	 */
	public static final String EXTRA_FLOW_STYLE = "FlowStyleID";

	/**
	 * On a new report without an HX task, this extra fixes scE.ServiceKind (default 1) and hides
	 * the kind picker and contact fields; without it the kind is 0.
	 */
	public static final String EXTRA_SERVICE_KIND = "ServiceKind";

	/**
	 * Marker extra; under a company flag it makes addServiceFromEquip describe mEquipInfo in the
	 * detail text and makes Upload_GetList send kind 1 with WyglEquipID 0.
	 */
	public static final String EXTRA_FROM_EQUIP = "from_equip";

	/**
	 * Request codes matched in onActivityResult; all of them must stay distinct from each other
	 * and from SETPRECINCT, CHOOSEUSER and CHOOSETYPE.
	 */
	private static final int RESULT_SELECT_PRH_SUCCESS = 20000;

	private static final int RESULT_SELECT_FLOW_SUCCESS = 20001;

	private static final int RESULT_SELECT_COMPLAIN_TYPE_SUCCESS = 21120;

	private static final int RESULT_SELECT_EQUIP = 21110;

	private static final int RESULT_SELECT_BUILD = 21111;

	/**
	 * Precinct picker request; unlike the others its reply counts as success with resultCode 1,
	 * not RESULT_OK.
	 */
	private final int SETPRECINCT = 10;
	/**
	 * Handler chooser request; a RESULT_OK reply stores the chosen users and advice and starts the
	 * upload.
	 */
	private final int CHOOSEUSER = 11;
	/**
	 * Service type picker request; a RESULT_OK reply sets the type and may refresh the step list.
	 */
	private final int CHOOSETYPE = 12;

	/**
	 * Last result code, shared by the local save in btnSave and the response-code parsing in
	 * onHttpSuccess; that parsing leaves it unchanged for response codes it does not recognise.
	 */
	ReturnCodeE rc = new ReturnCodeE();
	/**
	 * Local database access for cached report drafts, used to load, store, update and delete them
	 * by ServiceID.
	 */
	private B_Service_Sql bll = null;
	private B_Photo_Sql bPhotoDB = null;
	/**
	 * Builds the network request beans; the requests are then sent through mHttpTask and answered
	 * by keyTag.
	 */
	B_Service bllOn = new B_Service();
	/**
	 * ID of the cached draft the screen was opened from, 0 for a new report; btnSave reuses it for
	 * updates and onUpload_Succ deletes the draft with it.
	 */
	private int ServiceID = 0;
	/**
	 * Step-user mode taken from the step list reply or the picked flow; 1 or less makes Next open
	 * the handler chooser, larger values upload directly.
	 */
	private int FixStepUserWay = 0;
	/**
	 * File kind stored with draft photos and passed to the upload; loading and saving must use the
	 * same value to find the same photo rows.
	 */
	short FILE_KIND = 10;
	/**
	 * Set false while the code itself writes into the autocomplete fields, so the TextWatchers
	 * skip their customer query and twHomeAddress does not reset cE.
	 */
	private boolean isInput = true;
	// 1:姓名 2:电话 3：地址
	private int whitchEdittext = 0;
	/**
	 * State of the simple/detail toggle; setViewMode flips it, see there for the exact sequence.
	 */
	private boolean isSimple = true;
	// 外部传入的设备or楼栋信息
	private com.brirador.wygljava.agent.data.entity.equip.EquipInfoE mEquipInfo;
	private EquipFilterBean mEquipFilterBean = new EquipFilterBean();
	private EquipInfoE mBuildInfo;
	private BuildFilterBean mBuildFilterBean = new BuildFilterBean();
	private HXTaskDetailE mHXTask;

	private LinearLayout lnlTopBack, lnlServiceKind, lylt_name, ll_contact_name,
			lnlDetail;
	private LinearLayout llServiceType;
	private TextView txvTopTitle, txvTopOp, txvPrecinct, txvIsNight, txvAppointDate,
			txvCustomerClass, txvServiceLevel, txvServiceSite, txvServiceSource,
			txvChargePay;
	private TextView tvRelationEquip,tvRelationBuild;
	private TextView tvEquipAndFault;
	private XTextView tvMaterial;
	private ImageView imvServiceKind1, imvServiceKind0;
	private XTextView tvWarranty;
	private AudioPlayView audioPlayView;
	private RelativeLayout rlRelationBuild;
	private View rlRelationEquip;
	private RelativeLayout rllIsDirectReply;
	private RelativeLayout rllServiceSite;
	private RelativeLayout rlComplainSource;
	private RelativeLayout rllChargePay;
	private TextView txvServiceType;
	private TextView tvServiceLevelKey,tvServiceSourceKey;
	private RelativeLayout rlServiceLevel;
	private RelativeLayout rlIsNight;
	private RelativeLayout rlAppointCome;
	private String styleID;
	private List<PublicParamBean> mMaterialList;
	private TextView tvServiceTypeKey;
	/**
	 * 投诉归属
	 */
	private XTextView tvComplainType;
	private TextView tvComplainSource;
	private AutoCompleteTextView edtHomeAddress;
	private EditText edtSpotCircs, etTitle;
	private EditText etDetail;
	private ToggleButton tglIsDirectReply;
	private MediaTakerGridView gvPhotos;
	private AutoCompleteTextViewAdapter edtAdp;
	private AutoCompleteTextView edtContactName, etContactName,
			edtContactPhone;
	private Button btnNext, btnSave, btn_me;
	private boolean isCache = false;// 是否是缓存数据
	private RelativeLayout lnlPrecinct;
	/**
	 * The report being built; every picker, the save button and the upload read and write this one
	 * object, and a cached draft replaces it in initData.
	 */
	ServiceCommitE scE = new ServiceCommitE();
	private GridImageAdapter mMediaAdapter;
	/**
	 * Photo paths or URLs shown in the grid; handed to mMediaAdapter, and replaced by the draft's
	 * photo names before the adapter is created.
	 */
	private List<String> mMediaList = new ArrayList<String>();
	private ServiceFlowBean mFlowBean;
	private PRHAssertBean mPRHFaultBean;
	private PRHAssertBean mPRHEquipBean;
	/**
	 * Customer picked from the suggestions; null after the address is typed by hand, in which case
	 * CustomerID and CustomerRoomID are sent as 0.
	 */
	CustomerE cE = new CustomerE();
	/**
	 * Service levels and report sources are appended by onHttpSuccess and read by their pickers;
	 * lstCE holds the latest customer suggestions.
	 */
	List<ServiceLevelE> lstSlE = new ArrayList<ServiceLevelE>();
	List<DataDicE> lstDdE = new ArrayList<DataDicE>();
	List<CustomerE> lstCE = new ArrayList<CustomerE>();

	private LocationClient mLocationClient;
	private BDLocationCallback mLocationCallBack;
	private LocationE locationE;
	/**
	 * Pseudo suggestion shown first in the address list; picking it fills the address from a
	 * location fix instead of from a customer.
	 */
	private CustomerE defaultLocationItem;

	/**
	 * Complaint source labels; the chosen index plus one becomes scE.StyleSoures, so the first
	 * entry stores 1 and the last stores 5.
	 */
	public static String[] mComplainSourceList = new String[] { "总部400", "物业400", "片区",
			"分部", "项目" };

	/**
	 * Returns the add-report screen to start: this class, unless the package check or company ID
	 * "197" selects the ServiceAddFlowstyleWHD variant.
	 */
	public static Class<?> getCls() {
		if (!GlobalApplication.getInstance().isPackageHengDa(GlobalApplication.getInstance().getApplicationContext())
				&& !"197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
			return ServiceAddFlowstyleW.class;
		}
		return ServiceAddFlowstyleWHD.class;
	}

	/**
	 * Undoes the EventBus registration made in onCreate before releasing the location callback.
	 */
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Only this screen's own callback is released: a screen below that registers again in its
		// onResume (HXTaskDetailActivity) has resumed before this one is destroyed.
		mApplication.stopLocation(mLocationClient, mLocationCallBack);
		super.onDestroy();
	}

	/**
	 * The init calls run in a fixed order: initView creates the views the others touch, initData
	 * sets styleID and scE, and initFlowStyle must come before EventBus registration because a
	 * sticky event is delivered during register and onReceiveEvent uses tvFlow and styleID.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_service_add_flowstyle_w);

		if (getIntent().hasExtra(EXTRA_HX_TASK)) {
			mHXTask = (HXTaskDetailE) getIntent().getSerializableExtra(
					EXTRA_HX_TASK);
			// Set before initData so code running during initialisation already sees the task's
			// precinct.
			scE.PrecinctID = mHXTask.HouseID;
			scE.PrecinctName = mHXTask.HouseName;
		}

		bll = new B_Service_Sql(this);
		bPhotoDB = new B_Photo_Sql(this);

		initAudio();
		initView();
		initData();
		initFlowStyle();
		initWarranty();
		initPRH();
		initMaterial();

		EventBus.getDefault().register(this);

		// A complaint under a company flag needs a title; btnNext enforces the same condition.
		if (styleID.equals(ServiceStyleType.complain.mStyleCode)&&GlobalApplication.getInstance().isCompanyShengGao())
			etTitle.setHint("请输入标题(必填)...");
		
		updateView();
		
		// Reapplied after initData, which overwrites PrecinctID from the PrecinctID extra or the
		// stored precinct; locationE also only exists once initData has built it.
		if (mHXTask != null) {
			scE.PrecinctID = mHXTask.HouseID;
			scE.PrecinctName = mHXTask.HouseName;
			scE.ServiceKind = getIntent().getIntExtra(EXTRA_SERVICE_KIND, 1);
			imvServiceKind1.setImageResource(R.drawable.service_kind1_selected);
			imvServiceKind0.setImageResource(R.drawable.service_kind0_unselected);
			edtContactName.setVisibility(View.GONE);
			etContactName.setVisibility(View.GONE);
			lylt_name.setVisibility(View.GONE);
			ll_contact_name.setVisibility(View.GONE);
			edtContactPhone.setVisibility(View.GONE);
			txvPrecinct.setText(scE.PrecinctName);
			locationE.projectName = mHXTask.HouseName;
			etTitle.setText("随手拍转工单");
			etDetail.setText(mHXTask.TaskContent);
			// Refreshes the site from the kind just set, e.g. kind 1 gives Site 1 labelled 公共.
			setServiceKind();

			// The task's photos are shown as server URLs; Upload_GetFileList skips entries
			// starting with http, so only the FileID in ReportPhoto links them to the report.
			scE.ReportPhoto = mHXTask.FileID;
			if (mHXTask.FileList != null && !mHXTask.FileList.isEmpty()) {
				for (PhotoE photoE : mHXTask.FileList) {
					mMediaList.add(MenuUtils.GetImageUrlByID(photoE.ID));
				}
				mMediaAdapter.notifyDataSetChanged();
				gvPhotos.setRemoveLevel(2);
			}

		}
	}

	/**
	 * Material selection exists only for the repair style; clicks are ignored until loadMaterial
	 * has stored a list.
	 */
	private void initMaterial() {
		tvMaterial = (XTextView) findViewById(R.id.tv_material);
		if (!ServiceStyleType.repair.isStyle(styleID)) {
			return;
		}
		tvMaterial.setVisibility(View.VISIBLE);
		loadMaterial();
		tvMaterial.setOnClickListener(view -> {
			if (mMaterialList == null) {
				return;
			}
			selectMaterial();
		});
	}

	/**
	 * Lists the loaded materials by name and stores the chosen ParamValueID in scE.Material; an
	 * empty list only shows a toast.
	 */
	private void selectMaterial() {
		if (mMaterialList.isEmpty()) {
			ToastUtil.show("材料未配置");
			return;
		}
		String[] items = new String[mMaterialList.size()];
		for (int i = 0; i < mMaterialList.size(); i++)
			items[i] = mMaterialList.get(i).ParamValueName;
		new AlertDialog.Builder(mContext).setTitle("请选择")
				.setItems(items, (di, which) -> {
					tvMaterial.setText(mMaterialList.get(which).ParamValueName);
					scE.Material = mMaterialList.get(which).ParamValueID;
				}).show();
	}

	/**
	 * Fetches public parameter "620098" and preselects the first entry, so a repair carries a
	 * material whenever any exist; an empty list or a failed request hides the row. Both callbacks
	 * return early once the screen is finishing, so they never touch a closing screen's views.
	 */
	private void loadMaterial() {
		this.showLoadingMessage();
		this.getModel().loadPublicParam("620098", new HttpObserver<List<PublicParamBean>>() {
			@Override
			public void onSuccess(List<PublicParamBean> paramBeans) {
				if(isFinishing()) return;
				dialogDismiss();
				mMaterialList = paramBeans;
				if(!mMaterialList.isEmpty()){
					scE.Material = mMaterialList.get(0).ParamValueID;
					tvMaterial.setText(mMaterialList.get(0).ParamValueName);
				} else {
					tvMaterial.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(String msg,Throwable e) {
				if (isFinishing()) return;
				dialogDismiss();
				tvMaterial.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * The flow row is only made visible by onReceiveEvent; the picker is told the current style
	 * and returns a ServiceFlowBean under RESULT_SELECT_FLOW_SUCCESS.
	 */
	private void initFlowStyle() {
		tvFlow=(XTextView)findViewById(R.id.tv_flow);
		tvFlow.setOnClickListener(view -> {
			Intent intent = new Intent(this, SelectServiceFlowListActivity.class);
			intent.putExtra("extra_flow_style", styleID);
			startActivityForResult(intent, RESULT_SELECT_FLOW_SUCCESS);
		});
	}

	/**
	 * Sticky, so a menu event posted before this screen opened arrives during register in
	 * onCreate. A 7710E menu event with a value shows the flow picker for complaints; once it is
	 * visible, Next demands a chosen flow, and precinct or type changes no longer refresh the step
	 * list.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
	public void onReceiveEvent(EventBean<WorkMenuE> event) {
		if (event.mType == EventBean.TYPE_MENU_7710E && event.mValue != null) {
			ServiceStyleType styleType = ServiceStyleType.getStyleByCode(styleID);
			if (styleType == ServiceStyleType.complain) {
				tvFlow.setVisibility(View.VISIBLE);
			}
		}
	}
// ------------------- PRH begin -------------------

	private void initPRH() {
		// The equipment/fault picker is shown only under a company flag; it is opened for the
		// chosen customer's HouseID, or 0 when no customer is chosen.
		tvEquipAndFault = (TextView) findViewById(R.id.tv_equip_and_fault);
		tvEquipAndFault.setVisibility(GlobalApplication.getInstance().isCompanyXiaMenYouZheng() ? View.VISIBLE : View.GONE);
		tvEquipAndFault.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						PRHSelectAssertOrFaultActivity.class);
				intent.putExtra("extra_title",
						"选择设备");
				intent.putExtra("extra_id",cE==null?0L:cE.HouseID);
				intent.putExtra("extra_type",
						1);
				startActivityForResult(intent, RESULT_SELECT_PRH_SUCCESS);
			}
		});
	}

	/**
	 * Writes the chosen equipment and fault as "equipment, fault" into the row and over the detail
	 * text; with no fault it only clears the row. The null check matters because twHomeAddress can
	 * call this from initData, before initPRH has bound tvEquipAndFault.
	 */
	private void setPRH() {
		if(tvEquipAndFault==null||etDetail==null)
			return;
		if (mPRHFaultBean == null) {
			tvEquipAndFault.setText("");
		} else {
			tvEquipAndFault.setText(mPRHEquipBean.Name + ", "
					+ mPRHFaultBean.Name);
			etDetail.setText(mPRHEquipBean.Name + ", " + mPRHFaultBean.Name);
		}

	}

	// ---------------- PRH end -------------------

	private void initAudio() {
		// The record row is visible only under a package flag, yet the audio view is always wired.
		// onPlayClick returns false for every path; failure code 1 reports a too-short recording,
		// 2 a cancelled one, other codes show nothing.
		rlRecord = (RelativeLayout) findViewById(R.id.rl_record);
		audioPlayView = (AudioPlayView) findViewById(R.id.audio_play);
		boolean isXS = GlobalApplication.getInstance().isPackageXS(mContext);
		rlRecord.setVisibility(isXS ? View.VISIBLE : View.GONE);
		audioPlayView.setActivity(this);
		audioPlayView.setOnAudioPlayListener(new AudioPlayView.OnAudioPlayListener() {

			@Override
			public boolean onPlayClick(String path) {
				return false;
			}

			@Override
			public void onRecordSuccess(String path, float mTime) {
				ToastUtil.show("录音成功");
			}
			@Override
			public void onRecordFail(int code) {
				switch (code) {
				case 1:
					ToastUtil.show("录音时间太短");
					break;
				case 2:
					ToastUtil.show("取消录音");
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * The answer is stored as index plus one, so 否 gives IsWarranty 1 and 是 gives 2. It stays null
	 * until chosen; Next rejects null under the same company flag and Upload_GetList sends it as
	 * -1.
	 */
	private void initWarranty() {
		tvWarranty = (XTextView) findViewById(R.id.tv_warranty);
		if (GlobalApplication.getInstance().isCompanyHuaShang()) {
			tvWarranty.setVisibility(View.VISIBLE);
		}
		tvWarranty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final String[] items = {"否","是"};
				new AlertDialog.Builder(ServiceAddFlowstyleW.this).setTitle("请选择").setItems(items,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								scE.IsWarranty = which + 1;
								tvWarranty.setText(items[which]);
							}
						}).show();
			}
		});
	}

	/**
	 * Binds all views. One package uses an alternate set of service-type views, so later code must
	 * go through tvServiceTypeKey, llServiceType and txvServiceType rather than the IDs. The
	 * phone-hiding check runs as soon as the phone field is bound.
	 */
	private void initView() {
		tvComplainType=(XTextView)findViewById(R.id.tv_complain_type);
		if (GlobalApplication.getInstance().isPackageGuoXin()) {
			tvServiceTypeKey = (TextView) findViewById(R.id.tv_service_type_keyGX);
			llServiceType = (LinearLayout) findViewById(R.id.tvServiceTypeBackGX);
			txvServiceType = (TextView) findViewById(R.id.txvServiceTypeGX);
		} else {
			tvServiceTypeKey = (TextView) findViewById(R.id.tv_service_type_key);
			llServiceType = (LinearLayout) findViewById(R.id.tvServiceTypeBack);
			txvServiceType = (TextView) findViewById(R.id.txvServiceType);
		}
		llServiceType.setVisibility(View.VISIBLE);
		tvServiceLevelKey = (TextView) findViewById(R.id.tv_service_level_key);
		tvServiceSourceKey = (TextView) findViewById(R.id.tv_service_source_key);
		rlServiceLevel = (RelativeLayout) findViewById(R.id.rl_service_level);
		rlIsNight = (RelativeLayout) findViewById(R.id.rl_is_night);
		rlAppointCome = (RelativeLayout) findViewById(R.id.rl_appoint_come);
		rlComplainSource=(RelativeLayout)findViewById(R.id.rl_complain_source);
		tvComplainSource=(TextView)findViewById(R.id.tv_complain_source);

		lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
		txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
		txvTopOp = (TextView) findViewById(R.id.txvTopOp);
		imvServiceKind1 = (ImageView) findViewById(R.id.imvServiceKind1);
		imvServiceKind0 = (ImageView) findViewById(R.id.imvServiceKind0);
		edtContactName = (AutoCompleteTextView) findViewById(R.id.edtContactName);
		etContactName = (AutoCompleteTextView) findViewById(R.id.tv_contact_name);
		edtContactPhone = (AutoCompleteTextView) findViewById(R.id.edtContactPhone);
		checkMobileShow();
		lnlPrecinct = (RelativeLayout) findViewById(R.id.lnlPrecinct);
		lnlDetail = (LinearLayout) findViewById(R.id.lnlDetail);
		btn_me = (Button) findViewById(R.id.btn_me);
		btnNext = (Button) findViewById(R.id.btnNext);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnNext.setEnabled(false);
		gvPhotos = (MediaTakerGridView) findViewById(R.id.gvPhotos);
		txvPrecinct = (TextView) findViewById(R.id.txvPrecinct);
		"134".equals(LocalStoreSingleton.getInstance().getCompanyID());

		// setCompoundDrawables needs explicit bounds, so the arrow is sized to its intrinsic width
		// and height.
		Drawable rightDraw = mContext.getResources().getDrawable(R.mipmap.arrow_right_01);
		rightDraw.setBounds(0, 0, rightDraw.getIntrinsicWidth(), rightDraw.getIntrinsicHeight());
		txvPrecinct.setCompoundDrawables(null, null, rightDraw, null);

		edtHomeAddress = (AutoCompleteTextView) findViewById(R.id.edtHomeAddress);
		etTitle = (EditText) findViewById(R.id.edtTitle);
		etDetail = (EditText) findViewById(R.id.edtDetail);
		txvCustomerClass = (TextView) findViewById(R.id.txvCustomerClass);
		txvServiceSite = (TextView) findViewById(R.id.txvServiceSite);
		txvChargePay = (TextView) findViewById(R.id.txvChargePay);
		txvAppointDate = (TextView) findViewById(R.id.txvAppointDate);
		txvServiceLevel = (TextView) findViewById(R.id.txvServiceLevel);
		txvServiceSource = (TextView) findViewById(R.id.txvServiceSource);
		txvIsNight = (TextView) findViewById(R.id.txvIsNight);
		rllServiceSite = (RelativeLayout) findViewById(R.id.rllServiceSite);
		rllChargePay = (RelativeLayout) findViewById(R.id.rllChargePay);
		rllIsDirectReply = (RelativeLayout) findViewById(R.id.rllIsDirectReply);
		edtSpotCircs = (EditText) findViewById(R.id.edtSpotCircs);
		tglIsDirectReply = (ToggleButton) findViewById(R.id.tglIsDirectReply);

		lnlServiceKind = (LinearLayout) findViewById(R.id.lnlServiceKind);
		lylt_name = (LinearLayout) findViewById(R.id.lylt_name);
		ll_contact_name = (LinearLayout) findViewById(R.id.ll_contact_name);

		// Created once so lstCE.contains finds this same instance and the location entry is never
		// added twice.
		defaultLocationItem = new CustomerE();
		defaultLocationItem.CustomerName = "获取定位信息";
		tvRelationEquip = (TextView) findViewById(R.id.tv_relation_equip);
		rlRelationEquip = findViewById(R.id.rl_relation_equip);

		tvRelationBuild = (TextView) findViewById(R.id.tv_relation_build);
		rlRelationBuild = (RelativeLayout) findViewById(R.id.rl_relation_build);
		// The related equipment and building rows are hidden under a package flag.
		if (!GlobalApplication.getInstance().isPackageHengDa(mContext)) {
			rlRelationEquip.setVisibility(View.VISIBLE);
			rlRelationBuild.setVisibility(View.VISIBLE);
		} else {
			rlRelationEquip.setVisibility(View.GONE);
			rlRelationBuild.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 指定公司隐藏联系电话
	 */
	private void checkMobileShow(){
		// Also called whenever the owner kind makes the contact fields visible again, since those
		// paths set the phone field visible first.
		boolean isHideMobile = LocalStoreSingleton.getInstance().getCompanyID().equals("186");
		if(isHideMobile){
			edtContactPhone.setVisibility(View.GONE);
		}
	}

	private void initData() {
		if (GlobalApplication.getInstance().isPackageHengDaLvYou(this))
			btn_me.setVisibility(View.VISIBLE);
		else
			btn_me.setVisibility(View.GONE);
		// App setting 14 equal to 0 starts with the detail section hidden: isSimple is true,
		// setViewMode(false) hides lnlDetail and labels the toggle 详细.
		this.isSimple = (LocalStoreSingleton.getInstance().getAppSettingByIndex(14)) == 0;
		setViewMode(!isSimple);
		// Only the first of the equipment, building and check extras present is used.
		if (getIntent().hasExtra(EXTRA_EQUIP_REPAIR)) {
			mEquipInfo = (com.brirador.wygljava.agent.data.entity.equip.EquipInfoE) getIntent()
					.getSerializableExtra(EXTRA_EQUIP_REPAIR);
			mEquipFilterBean.EquipName = mEquipInfo.EquipName;
			mEquipFilterBean.EquipID = mEquipInfo.ID;
			mEquipFilterBean.HouseId = mEquipInfo.HouseID;
			updateRelationEquip(mEquipFilterBean);
		} else if (getIntent().hasExtra(EXTRA_BUILD_REPAIR)) {
			mBuildInfo = (EquipInfoE) getIntent().getSerializableExtra(
					EXTRA_BUILD_REPAIR);
			mBuildFilterBean.BuildName = mBuildInfo.BuildName;
			mBuildFilterBean.BuildID = mBuildInfo.ID;
			mBuildFilterBean.HouseId = mBuildInfo.HouseID;
			scE.PrecinctID = mBuildInfo.HouseID;
			scE.PrecinctName = mBuildInfo.HouseName;
			txvPrecinct.setText(scE.PrecinctName);
			updateRelationBuild(mBuildFilterBean);
		} else if (getIntent().hasExtra(EXTRA_CHECK_REPAIR)) {
			scE.PrecinctID = getIntent().getIntExtra("PrecinctID", 0);
			scE.PrecinctName = getIntent().getStringExtra("precinctName");
			txvPrecinct.setText(scE.PrecinctName);
		}
		// styleID must be non-null here; it also seeds scE.StyleID, which the step list and level
		// requests read.
		this.styleID = getIntent().getStringExtra(EXTRA_FLOW_STYLE);
		scE.StyleID = this.styleID;
		// Repairs show the site and charge rows and start with Site 1.
		if (this.styleID.equals("w")) {
			txvTopTitle.setText("新增维修");
			rllServiceSite.setVisibility(View.VISIBLE);
			rllChargePay.setVisibility(View.VISIBLE);
			scE.Site = 1;
			if (!isCache)
				scE.Site = 1;
		} else if (this.styleID.equals("8")) {
			txvTopTitle.setText("新增投诉");
			if (GlobalApplication.getInstance().isCompanyShengGao()) {
				tvServiceTypeKey.setText("投诉归属");
				tvServiceLevelKey.setText("投诉性质");

				tvServiceSourceKey.setText("投诉方式");
				tvComplainType.setVisibility(View.VISIBLE);
			}
		} else if (this.styleID.equals("k")) {
			if (GlobalApplication.getInstance().isCompanyShengGao()) {
				txvTopTitle.setText("新增其它");
				// 隐藏预约到岗、服务等级和夜间服务
				rlAppointCome.setVisibility(View.GONE);
				rlServiceLevel.setVisibility(View.GONE);
				rlIsNight.setVisibility(View.GONE);
			} else {
				txvTopTitle.setText("新增咨询");

			}
			// Consultations are the only style with the direct-reply row; they start with direct
			// reply off and an empty reply.
			rllIsDirectReply.setVisibility(View.VISIBLE);
			scE.IsDirectReply = 0;
			scE.SpotCircs = "";
		} else if (this.styleID.equals("j")) {
			txvTopTitle.setText("新增服务");
		}

		if (GlobalApplication.getInstance().isYangGuangCheng(mContext)) {
			txvTopTitle.setText("新增报修");
		}

		// 如果是缓存
		ServiceID = getIntent().getIntExtra("ServiceID", 0);
		// A non-zero ServiceID loads that draft and replaces scE, discarding the style, kind and
		// precinct values set above. Appointment, expected and reception times are cleared so
		// stale times are not resubmitted, and the photos are found by ServiceID, SaveDate and
		// FILE_KIND.
		if (ServiceID != 0) {
			scE = bll.getServiceCommitE(ServiceID);

			scE.ServiceID = 0;// 强制更新为新报事
			scE.AppointBeginTime = null;
			scE.AppointEndTime = null;
			scE.ExpectedDate = null;
			scE.ReceptionDate = null;

			if ("".equals(scE.AppointDate)) {
				scE.AppointDate = null;
			}

			mMediaList = bPhotoDB.GetPhotoNameList(ServiceID, scE.SaveDate,
					FILE_KIND);
			isCache = true;
			Log.d("OMG", "OK");
		}
		// 如果不是缓存
		if (!isCache) {
			// With an HX task the kind is set later in onCreate, so only a plain ServiceKind extra
			// fixes it here and hides the owner contact fields; without the extra the report is
			// for an owner, kind 0.
			if (getIntent().hasExtra(EXTRA_SERVICE_KIND)) {
				if (mHXTask == null) {
					scE.ServiceKind = getIntent().getIntExtra(
							EXTRA_SERVICE_KIND, 1);
					lnlServiceKind.setVisibility(View.GONE);
					lylt_name.setVisibility(View.GONE);
					ll_contact_name.setVisibility(View.GONE);
					edtContactPhone.setVisibility(View.GONE);
				}
			} else {
				scE.ServiceKind = 0;
			}
		}

		// 有名称参数的，使用参数
		if (getIntent().hasExtra(EXTRA_BUILD_REPAIR)
				|| getIntent().hasExtra(EXTRA_CHECK_REPAIR)) {
			// Do Nothing
		} else if (getIntent().hasExtra("PrecinctID")) {
			// A caller-supplied precinct, read as a long, wins over the stored service precinct;
			// building and check repairs have already set theirs.
			txvPrecinct.setText(getIntent().getStringExtra("PrecinctName"));
			scE.PrecinctID = getIntent().getLongExtra("PrecinctID", 0);
		} else {
			txvPrecinct.setText(LocalStoreSingleton.getInstance()
					.getServicePrecinctName());
			scE.PrecinctID = LocalStoreSingleton.getInstance()
					.getServicePrecinctId();
		}

		List<Integer> items = new ArrayList<Integer>();
		items.add(R.drawable.service_take_photo);
		// locationE must exist before getLocation, whose callback writes the address into it, and
		// before gvPhotos.setOption receives it.
		locationE = new LocationE();
		locationE.functionName = "报事报修";
		locationE.projectName = LocalStoreSingleton.getInstance().getServicePrecinctName();
		locationE.Name = LocalStoreSingleton.getInstance().getUserName();
		ServiceDetail.getIsNeedPhotoLabel();
		getLocation();

		gvPhotos.setOption(1, locationE, true);
		
		mMediaAdapter = new GridImageAdapter(this, mMediaList,
				items, 60, 60);
		gvPhotos.setMeidaAdapter(this, true, true, false, false, 3, mMediaAdapter);

		// For company ID "197" the site defaults to 公区 and the kind-based site and charge defaults
		// are skipped.
		if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
			txvServiceSite.setText("公区");
			if (!isCache) {
				scE.SiteName = "公区";
			}
		} else {
			setServiceKind();
			setChargePay();
		}

		txvIsNight.setText("否");
		// A time after 08:45 and before 17:30 today counts as day service. E.g. at 20:10 nowtime
		// is after sTime22, so a new report gets IsNightService 1 labelled 是; a draft keeps its
		// stored value, and initCacheView later replaces the label.
		Date sTime8 = new Date();
		Date sTime22 = new Date();
		Date nowtime = new Date();// 现在时间
		sTime8.setHours(8);
		sTime8.setMinutes(45);

		sTime22.setHours(17);
		sTime22.setMinutes(30);

		if (nowtime.after(sTime8) && nowtime.before(sTime22)) {
			if (!isCache) {
				scE.IsNightService = 0;
				scE.IsNightServiceName = "否";
			}
			txvIsNight.setText("否");
		} else {
			if (!isCache) {
				scE.IsNightService = 1;
				scE.IsNightServiceName = "是";
			}
			txvIsNight.setText("是");
		}

		// The watchers are attached before addServiceFromEquip sets the address, so that setText
		// already runs twHomeAddress and a customer query.
		AutoCompleteTextViewInit();
		// These requests are answered by tag in onHttpSuccess; btnNext stays disabled until a step
		// list arrives.
		runRunnable();

		runRunnableLevel();
		runRunnableSources();
		addServiceFromEquip();

		// Draft values are written to the views last so they override the defaults chosen above.
		if (isCache) {
			initCacheView();
		}
	}
	
	/**
	 * For a complaint under a company flag, hides the appointment, night and relation rows and
	 * shows the complaint source row preset to its first entry, StyleSoures 1.
	 */
	private void updateView() {
		ServiceFlowType type=ServiceFlowType.parseType(styleID);
		switch(type)
		{
		case type_complain:
			if (GlobalApplication.getInstance().isCompanyShengGao()) {
				rlAppointCome.setVisibility(View.GONE);
				rlIsNight.setVisibility(View.GONE);
				rlRelationEquip.setVisibility(View.GONE);
				rlRelationBuild.setVisibility(View.GONE);
				rlComplainSource.setVisibility(View.VISIBLE);
							
				tvComplainSource.setText(mComplainSourceList[0]);
				scE.StyleSoures=1;
				
				tvComplainSource.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						selectComplainSource();
					}
				});
			}	
			break;
		default:
			break;

		}
	}
	
	/**
	 * Lets the user pick another complaint source; StyleSoures is the chosen index plus one.
	 */
	private void selectComplainSource() 
	{
		new AlertDialog.Builder(mContext).setTitle("请选择")
				.setItems(mComplainSourceList, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						tvComplainSource.setText(mComplainSourceList[which]);
						scE.StyleSoures=which+1;
					}
				}).show();
	}

	/**
	 * Copies a draft from scE into the views; the kind decides which contact fields show, matching
	 * the kind image handlers in onResume. cE is rebuilt last because setting the address text
	 * runs twHomeAddress, which clears cE; the stored customer IDs then survive a new save or
	 * submit.
	 */
	private void initCacheView() {
		txvServiceType.setText(scE.ServiceTypeName);
		txvPrecinct.setText(scE.PrecinctName);
		edtSpotCircs.setText(scE.SpotCircs);
		etTitle.setText(scE.Title);
		edtContactName.setText(scE.ContactName);
		etContactName.setText(scE.ContactName);
		edtContactPhone.setText(scE.ContactPhone);
		edtHomeAddress.setText(scE.ContactAddress);
		etDetail.setText(scE.Content);
		txvCustomerClass.setText(scE.CustomerClassName);
		txvServiceSite.setText(scE.SiteName);
		txvAppointDate.setText(scE.AppointDate);
		txvServiceLevel.setText(scE.ServiceLevelName);
		txvServiceSource.setText(scE.SourcesName);
		txvIsNight.setText(scE.IsNightServiceName);
		tvRelationEquip.setText(scE.MaintainEquipName);

		if (scE.IsDirectReply == 1) {
			tglIsDirectReply.setChecked(true);
			if (!GlobalApplication.getInstance().isCompanyShengGao()) {
				edtSpotCircs.setVisibility(View.VISIBLE);
			}
		}
		if (scE.ServiceKind == 1) {
			imvServiceKind1.setImageResource(R.drawable.service_kind1_selected);
			imvServiceKind0
					.setImageResource(R.drawable.service_kind0_unselected);
			edtContactName.setVisibility(View.GONE);
			etContactName.setVisibility(View.GONE);
			lylt_name.setVisibility(View.GONE);
			ll_contact_name.setVisibility(View.GONE);
			edtContactPhone.setVisibility(View.GONE);
		}
		if (scE.ServiceKind == 0) {
			imvServiceKind1
					.setImageResource(R.drawable.service_kind1_unselected);
			imvServiceKind0.setImageResource(R.drawable.service_kind0_selected);
			edtContactName.setVisibility(View.VISIBLE);
			etContactName.setVisibility(View.VISIBLE);
			lylt_name.setVisibility(View.VISIBLE);
			ll_contact_name.setVisibility(View.VISIBLE);
			edtContactPhone.setVisibility(View.VISIBLE);
			checkMobileShow();
		}
		cE = new CustomerE();
		cE.CustomerID = scE.CustomerID;
		cE.HouseID = scE.CustomerRoomID;

	}

	/**
	 * Registers a callback on the application's location client and starts it; the first fix stops
	 * the client and stores the address string in locationE.Addr when no unit is reported and the
	 * string is not empty. The callback is kept in mLocationCallBack so onDestroy can release it.
	 */
	private void getLocation() {
        // 定位初始化
        mLocationClient = mApplication.getLocationClient();
        mApplication.setMyLocationListenerCallBack(mLocationCallBack = new BDLocationCallback() {
			
			@Override
			public void onLocationCallback(BDLocation location, String building,
					String section, String unit) {
				mLocationClient.stop();
				if(TextUtils.isEmpty(unit)&&!TextUtils.isEmpty(location.getAddrStr()))
					locationE.Addr = location.getAddrStr();
			}
		});
        mLocationClient.start();
	}

	/**
	 * Prefills from equipment extras, always overwriting the address and detail, with empty
	 * strings when the extras are absent. EquipCode gets a full-width comma prefix, e.g. name A
	 * and code B01 give "A，B01". A positive EquipID locks the address field, and a missing
	 * PhotoPaths extra adds an empty list.
	 */
	private void addServiceFromEquip() {
		final String NULL_STRING = "";
		Intent intent = getIntent();
		String equipName = NULL_STRING;
		String equipCode = NULL_STRING;
		String errorInfo = NULL_STRING;
		ArrayList<String> photoPaths = new ArrayList<String>();

		if (intent.hasExtra("EquipID")) {
			scE.WyglEquipID = intent.getLongExtra("EquipID", 0);
		}

		if (intent.hasExtra("EquipName")) {
			equipName = intent.getStringExtra("EquipName");
		}
		if (intent.hasExtra("EquipCode")) {
			equipCode = "，" + intent.getStringExtra("EquipCode");
		}

		if (intent.hasExtra("ErrorInfo")) {
			errorInfo = intent.getStringExtra("ErrorInfo");
		}
		if (intent.hasExtra("PhotoPaths")) {
			photoPaths = intent.getStringArrayListExtra("PhotoPaths");
		}
		edtHomeAddress.setText(equipName + equipCode);
		edtHomeAddress.setEnabled(scE.WyglEquipID <= 0);
		etDetail.setText(errorInfo);
		mMediaAdapter.addItems(photoPaths);
		
		// Under a company flag, a report opened from equipment replaces those texts with the
		// equipment's name, ID and installed location.
		if (GlobalApplication.getInstance().isYangGuangCheng(mContext) && getIntent().hasExtra(EXTRA_FROM_EQUIP)&&mEquipInfo!=null) {
			edtHomeAddress.setText(mEquipInfo.EquipName+","+mEquipInfo.EquipID);
			StringBuffer equipInfo=new StringBuffer();
			equipInfo.append("设备编号:"+mEquipInfo.EquipID).append("\n");
			equipInfo.append("设备名称:"+mEquipInfo.EquipName).append("\n");
			equipInfo.append("设备安装位置:"+mEquipInfo.Location);
			etDetail.setText(equipInfo.toString());
		}
	}

	/**
	 * Builds a default title from style and kind: kind 1 uses the logged-in user's name, kind 0
	 * the customer name once both name fields are filled, otherwise the title is cleared. E.g.
	 * style w, kind 0, customer A gives "A维修". Kind-1 complaints under a company flag keep their
	 * title, and kinds other than 0 and 1 change nothing.
	 */
	private void setContentTitle() {
		if (this.styleID.equals("w")) {
			if (scE.ServiceKind == 1) {
				etTitle.setText(LocalStoreSingleton.getInstance().getUserName()
						+ "维修");
			} else if (scE.ServiceKind == 0) {
				if (!TextUtils.isEmpty(edtContactName.getText().toString()
						.trim())
						&& !TextUtils.isEmpty(etContactName.getText()
								.toString().trim())) {
					etTitle.setText(edtContactName.getText().toString().trim()
							+ "维修");
				} else {
					etTitle.setText("");
				}
			}
		} else if (this.styleID.equals("8")) {
			if (scE.ServiceKind == 1) {
				if (!GlobalApplication.getInstance().isCompanyShengGao()) {
					etTitle.setText(LocalStoreSingleton.getInstance()
							.getUserName() + "投诉");
				}
			} else if (scE.ServiceKind == 0) {
				if (!TextUtils.isEmpty(edtContactName.getText().toString()
						.trim())
						&& !TextUtils.isEmpty(etContactName.getText()
								.toString().trim())) {
					etTitle.setText(edtContactName.getText().toString().trim()
							+ "投诉");
				} else {
					etTitle.setText("");
				}
			}
		} else if (this.styleID.equals("k")) {
			if (scE.ServiceKind == 1) {
				if (GlobalApplication.getInstance().isCompanyShengGao()) {
					etTitle.setText(LocalStoreSingleton.getInstance()
							.getUserName() + "其它");
				} else {
					etTitle.setText(LocalStoreSingleton.getInstance()
							.getUserName() + "咨询");
				}
			} else if (scE.ServiceKind == 0) {
				if (!TextUtils.isEmpty(edtContactName.getText().toString()
						.trim())
						&& !TextUtils.isEmpty(etContactName.getText()
								.toString().trim())) {
					if (GlobalApplication.getInstance().isCompanyShengGao()) {
						etTitle.setText(edtContactName.getText().toString()
								.trim()
								+ "其它");
					} else {
						etTitle.setText(edtContactName.getText().toString()
								.trim()
								+ "咨询");
					}
				} else {
					etTitle.setText("");
				}
			}
		} else if (this.styleID.equals("j")) {
			if (scE.ServiceKind == 1) {
				etTitle.setText(LocalStoreSingleton.getInstance().getUserName()
						+ "服务");
			} else if (scE.ServiceKind == 0) {
				if (!TextUtils.isEmpty(edtContactName.getText().toString()
						.trim())
						&& !TextUtils.isEmpty(etContactName.getText()
								.toString().trim())) {
					etTitle.setText(edtContactName.getText().toString().trim()
							+ "服务");
				} else {
					etTitle.setText("");
				}
			}
		}
	}

	/**
	 * Maps kind to site: kind 1 is Site 1 公共, kind 0 is Site 2 业主, other kinds keep the current
	 * site; a draft keeps its stored SiteName.
	 */
	private void setServiceKind() {

		if (scE.ServiceKind == 1) {
			txvServiceSite.setText("公共");
			scE.Site = 1;
			if (!isCache) {
				scE.SiteName = "公共";
			}
		} else if (scE.ServiceKind == 0) {
			txvServiceSite.setText("业主");
			scE.Site = 2;
			if (!isCache) {
				scE.SiteName = "业主";
			}
		}
	}

	/**
	 * The index equals scE.IsChargePay: 无偿 is 0, 有偿 is 1.
	 */
	private String[] ChargePay = new String[] { "无偿", "有偿" };

	/**
	 * Only repairs get the unpaid default; other styles leave IsChargePay untouched.
	 */
	private void setChargePay() {
		if (this.styleID.equals("w")) {
			txvChargePay.setText(ChargePay[0]);
			scE.IsChargePay = 0;
		}
	}

	/**
	 * Every listener is assigned again on each resume; each assignment replaces the earlier one,
	 * so repeated resumes do not stack handlers.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Fills all contact fields with the logged-in user and rebuilds the default title.
		btn_me.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edtContactName.setText(LocalStoreSingleton.getInstance()
						.getUserName());
				etContactName.setText(LocalStoreSingleton.getInstance()
						.getUserName());
				edtContactPhone.setText(LocalStoreSingleton.getInstance()
						.getMobilePhone());
				setContentTitle();
			}
		});
		lnlTopBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		txvTopOp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setViewMode(isSimple);
			}
		});
		// Switching to kind 1 hides the owner contact fields and updates the title and site.
		imvServiceKind1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				scE.ServiceKind = 1;
				imvServiceKind1
						.setImageResource(R.drawable.service_kind1_selected);
				imvServiceKind0
						.setImageResource(R.drawable.service_kind0_unselected);
				edtContactName.setVisibility(View.GONE);
				etContactName.setVisibility(View.GONE);
				lylt_name.setVisibility(View.GONE);
				ll_contact_name.setVisibility(View.GONE);
				edtContactPhone.setVisibility(View.GONE);
				setContentTitle();
				setServiceKind();
			}
		});
		// Switching to kind 0 shows the contact fields again, then reapplies the phone hiding
		// check.
		imvServiceKind0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				scE.ServiceKind = 0;
				imvServiceKind1
						.setImageResource(R.drawable.service_kind1_unselected);
				imvServiceKind0
						.setImageResource(R.drawable.service_kind0_selected);
				edtContactName.setVisibility(View.VISIBLE);
				etContactName.setVisibility(View.VISIBLE);
				lylt_name.setVisibility(View.VISIBLE);
				ll_contact_name.setVisibility(View.VISIBLE);
				edtContactPhone.setVisibility(View.VISIBLE);
				checkMobileShow();
				setContentTitle();
				setServiceKind();
			}
		});

		// Saves the form as a local draft. A new draft draws random IDs below 10,000,000 until no
		// stored draft uses one; a draft opened from the cache keeps ServiceID and is updated in
		// place.
		btnSave.setOnClickListener(new OnNoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				scE.ServiceID = ServiceID;
				while (!isCache) {
					scE.ServiceID = (int) (Math.random() * 10000000);
					ServiceCommitE temp = bll.getServiceCommitE(scE.ServiceID);
					if (temp == null) {
						break;
					}
				}
				// SaveDate also becomes the photo record's Guid below, tying the photos to this
				// save.
				scE.SaveDate = DataUtils.getNowToFormatLong();
				String SpotCircs = edtSpotCircs.getText().toString().trim();
				scE.SpotCircs = SpotCircs;
				String title = etTitle.getText().toString().trim();
				scE.Title = title;
				scE.ContactName = edtContactName.getText().toString().trim();
				scE.ContactPhone = edtContactPhone.getText().toString().trim();
				if (cE != null) {
					scE.CustomerID = cE.CustomerID;
					scE.CustomerRoomID = cE.HouseID;
				} else {
					scE.CustomerID = 0;
					scE.CustomerRoomID = 0;
				}
				scE.ContactAddress = edtHomeAddress.getText().toString().trim();

				// An address is required unless the company flag applies to a public kind-1
				// report.
				if ((GlobalApplication.getInstance().isYangGuangCheng(mContext)&&scE.ServiceKind==1)||!scE.ContactAddress.isEmpty()) {
					scE.Content = etDetail.getText().toString().trim();

					if (scE.Content.equals("")) {
						toastShow("请输入详细情况描述", Toast.LENGTH_SHORT);
						return;
					}
					// 如果是缓存
					if (isCache) {
						rc = bll.updateServiceCommitE(scE);
					} else {
						rc = bll.storeServiceCommitE(scE);
					}
					// Only code 100 counts as stored; any other code leaves the screen open
					// without a message.
					if (rc.Code == 100) {
						toastShow("保存成功", Toast.LENGTH_SHORT);

						// The photo row is keyed by the draft ID and SaveDate with FILE_KIND,
						// matching how initData loads draft photos.
						PhotoE p = new PhotoE();
						p.ClientTableID = scE.ServiceID;
						p.ServerTableID = scE.ServiceID;
						p.Guid = scE.SaveDate;
						p.IsUpLoad = 0;
						p.FileKind = FILE_KIND;

						ReturnCodeE re1 = bPhotoDB.Save(p,
								mMediaAdapter.getFileNames());
						if (re1.Code < 0) {
							toastShow("附件保存失败", Toast.LENGTH_SHORT);
						} else {
							toastShow("保存成功", Toast.LENGTH_SHORT);
						}
						finish();
					}

				} else {
					toastShow("请输入房号和地址", Toast.LENGTH_SHORT);
					return;
				}
			}
		});

		// Validates in a fixed order and stops at the first problem with a toast: precinct, owner
		// contact fields, complaint title, address, detail, reply text, flow, type fields and
		// warranty. Only then are the remaining scE fields filled and the submission started.
		btnNext.setOnClickListener(new OnNoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				if (scE.PrecinctID <= 0) {
					toastShow("请选择房产项目", Toast.LENGTH_SHORT);
					return;
				}

				// Owner reports need the customer name, phone and contact person.
				if (scE.ServiceKind == 0) {
					if (edtContactName.getText().toString().trim().isEmpty()) {
						toastShow("请输入客户姓名", Toast.LENGTH_SHORT);
						return;
					}
					if (edtContactPhone.getText().toString().trim().isEmpty()) {
						toastShow("请输入联系电话", Toast.LENGTH_SHORT);
						return;
					}
					if (etContactName.getText().toString().trim().isEmpty()) {
						toastShow("请输入联系人", Toast.LENGTH_SHORT);
						return;
					}
				}

				if (styleID.equals(ServiceStyleType.complain.mStyleCode)
						&& GlobalApplication.getInstance()
								.isCompanyShengGao()
						&& etTitle.getText().toString().trim().isEmpty()) {
					toastShow("请输入标题", Toast.LENGTH_SHORT);
					return;
				}

				// Passes for a public report under the company flag, when app setting 58 is not 1,
				// or when an address is entered; otherwise the final toast asks for the address.
				if ((GlobalApplication.getInstance().isYangGuangCheng(mContext)&&scE.ServiceKind==1)||LocalStoreSingleton.getInstance().getAppSettingByIndex(58)!=1||!edtHomeAddress.getText().toString().trim().isEmpty()) {
					if (etDetail.getText().toString().trim().isEmpty()) {
						toastShow("请输入详细情况描述", Toast.LENGTH_SHORT);
						return;
					}
					// Consultations outside the company flag need reply text when direct reply is
					// on; the text becomes SpotCircs.
					if (scE.StyleID.equals("k")
							&& !GlobalApplication.getInstance()
									.isCompanyShengGao()) {
						if (scE.IsDirectReply == 1) {
							String spotCircs = edtSpotCircs.getText()
									.toString().trim();
							if (spotCircs == null || spotCircs.isEmpty()) {
								toastShow("请输入回复内容", Toast.LENGTH_SHORT);
								return;
							} else {
								scE.SpotCircs = spotCircs;
							}
						}
					}

					// A complaint with the flow picker visible needs a chosen flow, since only
					// that sets FlowID and FixStepUserWay.
					if ((styleID.equals(ServiceFlowType.type_complain.getType())))
						if (tvFlow.getVisibility() == View.VISIBLE) {
							if (mFlowBean == null) {
								toastShow("请选择流程", Toast.LENGTH_SHORT);
								return;
							}
						}
					// Complaints under the company flag need type, nature and source; other
					// reports need a type only when app setting 35 is 1.
					if ((styleID.equals(ServiceFlowType.type_complain.getType()))
							&& GlobalApplication.getInstance().isCompanyShengGao()) {
						if (scE.ServiceTypeID == 0) {
							toastShow("请选择投诉归属", Toast.LENGTH_SHORT);
							return;
						}
						if (scE.ServiceLevel == 0) {
							toastShow("请选择投诉性质", Toast.LENGTH_SHORT);
							return;
						}
						if (TextUtils.isEmpty(scE.Sources)) {
							toastShow("请选择报事来源", Toast.LENGTH_SHORT);
							return;
						}
					} else {
						if (scE.ServiceTypeID == 0) {
							if (LocalStoreSingleton.getInstance()
									.getAppSettingByIndex(35) == 1) {
								toastShow("请选择报事分类", Toast.LENGTH_SHORT);
								return;
							}
						}
					}
					if (GlobalApplication.getInstance().isCompanyHuaShang()
							&& scE.IsWarranty == null) {
						toastShow("请选择是否质保期内！", Toast.LENGTH_SHORT);
						return;
					}
					// A blank title keeps whatever title scE already holds, e.g. one restored from
					// a draft.
					String title = etTitle.getText().toString().trim();
					if (!TextUtils.isEmpty(title))
						scE.Title = title;
					// Kind 0 takes the contact person and phone from the form; kinds 3 and 4 get
					// the user as contact and a title from the EquipName extra and today's date;
					// other kinds get the user as contact and no phone.
					if (scE.ServiceKind == 0) {
						scE.ContactName = etContactName.getText().toString()
								.trim();
						scE.ContactPhone = edtContactPhone.getText().toString()
								.trim();
						scE.CustomerName = edtContactName.getText().toString()
								.trim();
					} else if (scE.ServiceKind == 3 || scE.ServiceKind == 4) {
						scE.ContactName = LocalStoreSingleton.getInstance()
								.getUserName();
						scE.Title = getIntent().getStringExtra("EquipName")
								+ "，" + DataUtils.getNowToFormatShort() + "的报修";
					} else {
						scE.ContactName = LocalStoreSingleton.getInstance()
								.getUserName();
						scE.ContactPhone = null;
						scE.CustomerName = edtContactName.getText().toString()
								.trim();
					}
					if (cE != null) {
						scE.CustomerID = cE.CustomerID;
						scE.CustomerRoomID = cE.HouseID;
					} else {
						scE.CustomerID = 0;
						scE.CustomerRoomID = 0;
					}
					scE.ContactAddress = edtHomeAddress.getText().toString()
							.trim();

					scE.Content = etDetail.getText().toString().trim();

					scE.CustomerUserID = LocalStoreSingleton.getInstance()
							.getUserId();
					scE.CustomerDepartmentID = LocalStoreSingleton.getInstance()
							.getDepartmentID();
					scE.CustomerDepartmentName = LocalStoreSingleton.getInstance()
							.getDepartmentName();

					// A low step-user mode without direct reply opens the chooser for step 1 of
					// FlowID; its reply starts the upload in onActivityResult. Otherwise the
					// upload starts here.
					if (FixStepUserWay <= 1 && scE.IsDirectReply != 1) {
						Intent chooseUser = new Intent(ServiceAddFlowstyleW.this,
								ServiceChooseUser.class);
						chooseUser.putExtra("title", "新增报事");
						chooseUser.putExtra("FlowID", scE.FlowID);
						chooseUser.putExtra("CurrStepID", 1);
						chooseUser.putExtra("PrecinctID", scE.PrecinctID);
						chooseUser.putExtra("HouseID", scE.CustomerRoomID);
						chooseUser.putExtra("IsGetCurrStepUser", 0);
						chooseUser.putExtra("isNext", true);
						startActivityForResult(chooseUser, CHOOSEUSER);
					} else {
						mHttpUpload.runRunnableUpload("正在提交", 1, FILE_KIND);
					}
					return;
				}
				toastShow("请输入房号和地址", Toast.LENGTH_SHORT);
			}
		});

		// Opens the precinct picker so it returns a selection without saving it as the user's
		// precinct.
		txvPrecinct.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				boolean isYZS = "134"
						.equals(LocalStoreSingleton.getInstance().getCompanyID())
						|| GlobalApplication.getInstance().isPackageYaZhuShou(
								mContext);
				Intent setPrecinct = new Intent(ServiceAddFlowstyleW.this,
						SettingPrecinctActivity.class);
				setPrecinct.putExtra("isSavePrecinct", false);
				setPrecinct.putExtra("isGetJustPrecinct", true);
				setPrecinct.putExtra("isComeFromService", true);
				startActivityForResult(setPrecinct, SETPRECINCT);
			}
		});
		txvCustomerClass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Loads parameter list "30250050" on every click; the choice stores both value and
				// name in scE.
				ParamDicTask task = new ParamDicTask(ServiceAddFlowstyleW.this,
						mHttpTask);
				task.getParamList("30250050",
						new ParamDicTask.OnReceiveDataListener() {
							@Override
							public void onReceive(final List<ParamDicE> list) {
								if (list.isEmpty()) {
									toastShow("没有可选项", Toast.LENGTH_SHORT);
									return;
								}
								List<String> itemNames = new ArrayList<String>();
								for (ParamDicE e : list) {
									itemNames.add(e.ParamValueName);
								}
								String[] items = itemNames
										.toArray(new String[itemNames.size()]);
								new AlertDialog.Builder(
										ServiceAddFlowstyleW.this)
										.setTitle("请选择")
										.setItems(
												items,
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														scE.CustomerClass = list
																.get(which).ParamValue;
														scE.CustomerClassName = list
																.get(which).ParamValueName;
														txvCustomerClass
																.setText(list
																		.get(which).ParamValueName);
													}
												}).show();
							}
						});
			}
		});
		// The picker title comes from the current type label, which may have been renamed for
		// complaints.
		txvServiceType.setOnClickListener(view -> {
			Intent intent = new Intent(mContext, ServiceGetType.class);
			intent.putExtra("StyleID", styleID);
			intent.putExtra("extra_title", tvServiceTypeKey.getText().toString().trim());
			startActivityForResult(intent, CHOOSETYPE);
		});
		// Opens the type picker in multi-select mode; the result arrives under
		// RESULT_SELECT_COMPLAIN_TYPE_SUCCESS.
		tvComplainType.setOnClickListener(view -> {
			Intent intent = new Intent(mContext, ServiceGetType.class);
			intent.putExtra("StyleID", styleID);
			intent.putExtra("extra_title", tvComplainType.getTagText().toString().trim());
			intent.putExtra("extra_model", 2);
			startActivityForResult(intent, RESULT_SELECT_COMPLAIN_TYPE_SUCCESS);
		});
		// Site labels depend on the company ID, but Site is always the index plus one, matching
		// setServiceKind's 1 and 2.
		txvServiceSite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String[] items;
				if ("197".equals(LocalStoreSingleton.getInstance()
						.getCompanyID())) {
					items = new String[] { "公区", "室内" };
				} else {
					items = new String[] { "公共", "业主" };
				}
				final String[] siteItems = items;
				new AlertDialog.Builder(ServiceAddFlowstyleW.this)
						.setTitle("请选择")
						.setItems(items,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										txvServiceSite
												.setText(siteItems[which]);
										scE.Site = which + 1;
										scE.SiteName = siteItems[which];
									}
								}).show();
			}
		});
		txvChargePay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new AlertDialog.Builder(ServiceAddFlowstyleW.this)
						.setTitle("请选择")
						.setItems(ChargePay,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										txvChargePay.setText(ChargePay[which]);
										scE.IsChargePay = which;
									}
								}).show();
			}
		});

		// IsNightService is the index, so 否 is 0 and 是 is 1, as in initData.
		txvIsNight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final String[] items = { "否", "是" };
				new AlertDialog.Builder(ServiceAddFlowstyleW.this)
						.setTitle("请选择")
						.setItems(items,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										scE.IsNightService = which;
										scE.IsNightServiceName = items[which];
										txvIsNight
												.setText(scE.IsNightServiceName);
									}
								}).show();
			}
		});
		// Appointment is picked as date then time; both dialogs start at the current time.
		txvAppointDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 先选日期，再选时间
				final Calendar p = Calendar.getInstance();
				final Date date = new Date();
				final TimePickerDialog timePickerDialog = new TimePickerDialog(
						ServiceAddFlowstyleW.this,
						new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker timePicker,
									int hour, int min) {
								date.setHours(hour);
								date.setMinutes(min);
								scE.AppointDate = DataUtils.getDateStrFormat(
										date, "yyyy-MM-dd HH:mm");
								txvAppointDate.setText(scE.AppointDate);
							}

						}, p.get(Calendar.HOUR_OF_DAY), p.get(Calendar.MINUTE),
						true);
				DatePickerDialog dateDlg = new DatePickerDialog(
						ServiceAddFlowstyleW.this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker datePicker,
									int year, int monthOfYear, int dayOfMonth) {

								// The chosen day is written into date before the time dialog
								// opens, so onTimeSet formats both, e.g. 14:05 yields the chosen
								// day followed by 14:05 in yyyy-MM-dd HH:mm; cancelling the time
								// dialog leaves AppointDate unchanged.
								DataUtils.setYearMonthDay(date, year, monthOfYear, dayOfMonth);
								timePickerDialog.show();
							}

						}, p.get(Calendar.YEAR), // 传入年份
						p.get(Calendar.MONTH), // 传入月份
						p.get(Calendar.DAY_OF_MONTH) // 传入天数

				);
				dateDlg.show();
			}
		});

		// Levels come from lstSlE, filled by the 602002 reply; the chosen LevelID goes to
		// scE.ServiceLevel.
		txvServiceLevel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (lstSlE == null || lstSlE.size() <= 0) {
					toastShow("没有可选项", Toast.LENGTH_SHORT);
					return;
				}

				List<String> itemNames = new ArrayList<String>();
				for (ServiceLevelE e : lstSlE) {
					itemNames.add(e.LevelName);
				}
				String[] items = itemNames.toArray(new String[itemNames.size()]);

				new AlertDialog.Builder(ServiceAddFlowstyleW.this)
						.setTitle("请选择")
						.setItems(items,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										scE.ServiceLevel = lstSlE.get(which).LevelID;
										scE.ServiceLevelName = lstSlE
												.get(which).LevelName;
										txvServiceLevel
												.setText(scE.ServiceLevelName);
									}
								}).show();
			}
		});
		txvServiceSource.setOnClickListener(new View.OnClickListener() {// 报事来源参数表编号（3015）
			@Override
			public void onClick(View view) {
				// Sources come from lstDdE, filled by the 9904 reply; the chosen ParamValue goes
				// to scE.Sources.
				if (lstDdE == null || lstDdE.size() <= 0) {
					toastShow("没有可选项", Toast.LENGTH_SHORT);
					return;
				}

				List<String> itemNames = new ArrayList<String>();
				for (DataDicE e : lstDdE) {
					itemNames.add(e.ParamValueName);
				}
				String[] items = itemNames.toArray(new String[itemNames.size()]);

				new AlertDialog.Builder(ServiceAddFlowstyleW.this)
						.setTitle("请选择")
						.setItems(items,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										scE.Sources = lstDdE.get(which).ParamValue;
										scE.SourcesName = lstDdE.get(which).ParamValueName;
										txvServiceSource
												.setText(scE.SourcesName);
									}
								}).show();
			}
		});
		// Turning direct reply on shows the reply field outside the company flag and labels the
		// button 提交; turning it off hides the field and labels it 下一步.
		tglIsDirectReply
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							scE.IsDirectReply = 1;
							if (!GlobalApplication.getInstance()
									.isCompanyShengGao()) {
								edtSpotCircs.setVisibility(View.VISIBLE);
							}
							btnNext.setText("提交");
						} else {
							scE.IsDirectReply = 0;
							edtSpotCircs.setVisibility(View.GONE);
							btnNext.setText("下一步");
						}
					}
				});
		// A HouseId of -1 is replaced by the stored service precinct before the filter is passed
		// to the picker.
		tvRelationEquip.setOnClickListener(view -> {
			Intent intent=new Intent(mContext,SelectEquipActivity.class);
			intent.putExtra("extra_title", "新增维修");
			intent.putExtra("extra_type",1);
			if(mEquipFilterBean.HouseId==-1)
				mEquipFilterBean.HouseId=LocalStoreSingleton.getInstance().getServicePrecinctId();
			Bundle extras=new Bundle();
			extras.putSerializable("extra_param", mEquipFilterBean);
			intent.putExtras(extras);
			startActivityForResult(intent, RESULT_SELECT_EQUIP);
		});
		// Same as the equipment picker, with type 2 and the building filter.
		tvRelationBuild.setOnClickListener(view -> {
			Intent intent=new Intent(mContext,SelectEquipActivity.class);
			intent.putExtra("extra_title", "新增维修");
			intent.putExtra("extra_type",2);
			if(mBuildFilterBean.HouseId==-1)
				mBuildFilterBean.HouseId=LocalStoreSingleton.getInstance().getServicePrecinctId();
			Bundle extras=new Bundle();
			extras.putSerializable("extra_param", mBuildFilterBean);
			intent.putExtras(extras);
			startActivityForResult(intent, RESULT_SELECT_BUILD);
		});
	}

	/**
	 * Shows lnlDetail when simple is true and stores the opposite in isSimple. E.g. isSimple true:
	 * the toggle calls setViewMode(true), the detail shows labelled 简洁 and isSimple becomes false,
	 * so the next tap hides it again.
	 */
	private void setViewMode(boolean simple) {
		if (simple) {
			txvTopOp.setText("简洁");
			lnlDetail.setVisibility(View.VISIBLE);
		} else {
			txvTopOp.setText("详细");
			lnlDetail.setVisibility(View.GONE);
		}
		isSimple = !simple;
	}

	/**********************************************************************************************
	 * 
	 * 
	 * 提示下拉
	 */

	private AdapterView.OnItemClickListener edtOnItemClickListener = new AdapterView.OnItemClickListener() {
		// Handles a picked suggestion from any of the three fields; isInput is false throughout so
		// the setText calls below do not run the watchers. The previous equipment/fault choice is
		// cleared because it belonged to the previous house.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			isInput = false;
			cE = (CustomerE) edtAdp.getItem(position);
			mPRHEquipBean=null;
			mPRHFaultBean=null;
			setPRH();
			// The location entry clears the address and starts a fix only if the client is not
			// already running; the fix writes the address with isInput off.
			if (edtAdp.isGetLocation(position,cE)) {
				edtHomeAddress.setText("");
				if (mLocationClient == null)
					mLocationClient = mApplication.getLocationClient();
				if (!mLocationClient.isStarted()) {
					GlobalApplication.getInstance().setMyLocationListenerCallBack(mLocationCallBack = new BDLocationCallback() {
						
						@Override
						public void onLocationCallback(BDLocation location, String building,
								String section, String unit) {
							mLocationClient.stop();
							ServiceAddFlowstyleW.this.isInput = false;
							edtHomeAddress.setText(location.getAddrStr());
							ServiceAddFlowstyleW.this.isInput = true;
						}
					});
					mLocationClient.start();
				}
			} else {
				// A real customer fills all contact fields and moves each cursor to the end of its
				// text.
				edtContactName.setText(cE.CustomerName);
				etContactName.setText(cE.CustomerName);
				edtContactPhone.setText(cE.MobilePhone);
				edtHomeAddress.setText(cE.HouseName);
				edtContactName.setSelection(edtContactName.getText().length());
				edtContactPhone
						.setSelection(edtContactPhone.getText().length());
				edtHomeAddress.setSelection(edtHomeAddress.getText().length());
				setContentTitle();
			}
			isInput = true;
		}
	};

	/**
	 * Suggestions start from the first typed character and all three fields share one item
	 * listener.
	 */
	private void AutoCompleteTextViewInit() {

		edtContactName.setOverScrollMode(View.OVER_SCROLL_NEVER);
		edtContactName.setThreshold(1);
		edtContactName.addTextChangedListener(twContactName);
		edtContactName.setOnItemClickListener(edtOnItemClickListener);

		edtContactPhone.setOverScrollMode(View.OVER_SCROLL_NEVER);
		edtContactPhone.setThreshold(1);
		edtContactPhone.addTextChangedListener(twContactPhone);
		edtContactPhone.setOnItemClickListener(edtOnItemClickListener);

		edtHomeAddress.setOverScrollMode(View.OVER_SCROLL_NEVER);
		edtHomeAddress.setThreshold(1);
		edtHomeAddress.addTextChangedListener(twHomeAddress);
		edtHomeAddress.setOnItemClickListener(edtOnItemClickListener);
		edtHomeAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				// Focus gains the location entry at the top; losing focus with app setting 54
				// equal to 1 and no picked customer clears the address, so only picked addresses
				// remain.
				if (b) {
					if(!lstCE.contains(defaultLocationItem))
						lstCE.add(0, defaultLocationItem);
					edtAdp = new AutoCompleteTextViewAdapter(lstCE, ServiceAddFlowstyleW.this);
					edtHomeAddress.setAdapter(edtAdp);
					edtAdp.notifyDataSetChanged();
				}else if(LocalStoreSingleton.getInstance().getAppSettingByIndex(54) == 1 && cE == null)
					edtHomeAddress.setText("");
			}
		});
	}

	/**
	 * Each edit rebuilds the adapter on the current suggestions and queries customers by name,
	 * type 1; whitchEdittext tells onHttpSuccess which field gets the reply.
	 */
	private TextWatcher twContactName = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(!isInput) return;
			whitchEdittext = 1;
			edtAdp = new AutoCompleteTextViewAdapter(lstCE, ServiceAddFlowstyleW.this);
			edtContactName.setAdapter(edtAdp);
			edtAdp.notifyDataSetChanged();
			runRunnableGetCustomer(edtContactName.getText().toString().trim(), 1);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	/**
	 * Same as twContactName, querying by phone, type 2.
	 */
	private TextWatcher twContactPhone = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (!isInput) return;
			whitchEdittext = 2;
			edtAdp = new AutoCompleteTextViewAdapter(lstCE, ServiceAddFlowstyleW.this);
			edtContactPhone.setAdapter(edtAdp);
			edtAdp.notifyDataSetChanged();

			runRunnableGetCustomer(edtContactPhone.getText().toString().trim(), 2);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	/**
	 * Typing an address forgets the picked customer and equipment/fault choice before querying by
	 * address, type 3.
	 */
	private TextWatcher twHomeAddress = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (!isInput) return;
			cE = null;
			mPRHEquipBean=null;
			mPRHFaultBean=null;
			setPRH();
			whitchEdittext = 3;
			edtAdp = new AutoCompleteTextViewAdapter(lstCE, ServiceAddFlowstyleW.this);
			edtHomeAddress.setAdapter(edtAdp);
			edtAdp.notifyDataSetChanged();

			runRunnableGetCustomer(edtHomeAddress.getText().toString().trim(), 3);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Requests the step list for the style and precinct; kinds 3 and 4 send an empty style, and an
	 * HX task's HouseID replaces the precinct.
	 */
	private void runRunnable() {
		showLoadingMessage();

		ServiceStepListE stepListE = new ServiceStepListE();
		ServiceStepListE.GetStepListE e = stepListE.new GetStepListE();
		if (scE.ServiceKind == 3 || scE.ServiceKind == 4) {
			e.FlowStyleID = "";
		} else {
			e.FlowStyleID = scE.StyleID;
		}
		e.PrecinctID = scE.PrecinctID;
		if (mHXTask != null) {
			e.PrecinctID = mHXTask.HouseID;
		}
		BaseRequestBean brb = bllOn.getStepList(e);
		mHttpTask.doRequest(brb);
	}

	/**
	 * Requests the service levels for the current style.
	 */
	public void runRunnableLevel() {
		BaseRequestBean brb = new BaseRequestBean();
		B_Service b = new B_Service();
		brb.t = b;
		brb.Data = b.getServiceLevel(scE.StyleID);
		mHttpTask.doRequest(brb);
	}

	/**
	 * Requests the report sources from parameter table "3015".
	 */
	public void runRunnableSources() {
		BaseRequestBean brb = new BaseRequestBean();
		B_Service b = new B_Service();
		brb.t = b;
		brb.Data = b.getServiceParamType("3015");
		mHttpTask.doRequest(brb);
	}

	/**
	 * Customer search is scoped to the current precinct.
	 */
	public void runRunnableGetCustomer(String text, int keyWordType) {
		CustomerE e = new CustomerE();
		CustomerE.GetCustomerE p = e.new GetCustomerE();
		p.Keyword = text;
		p.KeywordType = keyWordType;
		p.PrecinctID = scE.PrecinctID;
		BaseRequestBean brb = bllOn.getCustomer(p);
		mHttpTask.doRequest(brb);
	}

	/**
	 * Requests the step list for a chosen service type.
	 */
	public void runRunnableGetStepList(long TypeID) {
		BaseRequestBean brb = new BaseRequestBean();
		B_Service b = new B_Service();
		brb.t = b;
		brb.Data = b.getStepList(TypeID);
		mHttpTask.doRequest(brb);
	}

	private XTextView tvFlow;
	private RelativeLayout rlRecord;

	/**
	 * Customer suggestions and step lists are handled before the response-code check. Other
	 * replies update rc from NWRespCode and stop with a toast when the code is negative.
	 */
	@Override
	public void onHttpSuccess(BaseResponseData data, String keyTag) {
		super.onHttpSuccess(data, keyTag);
		if (keyTag.equals("602001")) {
			List<JSONObject> list = data.Record;
			if (list == null) {
				return;
			}

			// Each reply replaces the suggestions; the location entry is re-added only for the
			// address field.
			lstCE.clear();
			for (int i = 0; i < list.size(); i++) {
				CustomerE e = JSON.parseObject(list.get(i).toJSONString(),
						CustomerE.class);
				lstCE.add(e);
			}
			edtAdp = new AutoCompleteTextViewAdapter(lstCE, this);

			if (whitchEdittext == 1) {
				edtContactName.setAdapter(edtAdp);
			} else if (whitchEdittext == 2) {
				edtContactPhone.setAdapter(edtAdp);
			} else if (whitchEdittext == 3) {
				// 地址联想首项加入获取定位
				if (!GlobalApplication.getInstance().isYangGuangCheng(mContext) && !lstCE.contains(defaultLocationItem))
					lstCE.add(0, defaultLocationItem);
				edtHomeAddress.setAdapter(edtAdp);
			}
			edtAdp.notifyDataSetChanged();
			return;
		}
		// An empty step list from 602007 disables Next through showPrecinctMsg; a non-empty one
		// takes its first record's flow and step mode and enables Next.
		if (keyTag.equals("602007")||keyTag.equals("602025")) {
			List<JSONObject> list = data.Record;
			if (list == null || list.size() == 0) {
				if (keyTag.equals("602007"))
					showPrecinctMsg(data);
				return;
			}
			ServiceStepListE e = JSON.parseObject(list.get(0).toJSONString(),
					ServiceStepListE.class);
			FixStepUserWay = e.FixStepUserWay;
			scE.FlowID = e.FlowID;

			btnNext.setEnabled(true);
			btnNext.setBackgroundColor(Color.parseColor("#018BED"));

			if (FixStepUserWay <= 1)
				btnNext.setText("下一步");
			else {
				btnNext.setText("提交");
			}
		}
		// -999 and 0000 take the server message, a null records field gives -998 with 数据为空, any
		// other reply keeps the previous rc.
		if (data.NWRespCode.equals("-999")) {
			rc.Code = -999;
			rc.Summary = data.NWErrMsg;
		} else if (data.NWRespCode.equals("0000")) {
			rc.Code = 1;
			rc.Summary = data.NWErrMsg;
		} else if (data.records == null) {
			rc.Code = -998;
			rc.Summary = "数据为空";
		}

		if (rc.Code < 0) {
			toastShow(rc.Summary, Toast.LENGTH_SHORT);
			return;
		}

		// Levels are appended, not replaced.
		if (keyTag.equals("602002")) {// 服务等级
			List<JSONObject> list = data.Record;
			if (list == null) {
				txvServiceLevel.setText("");
				return;
			}

			for (int i = 0; i < list.size(); i++) {
				ServiceLevelE e = JSON.parseObject(list.get(i).toJSONString(),
						ServiceLevelE.class);
				lstSlE.add(e);
			}
		}

		// Sources are appended; on a new report the entry whose ParamValue is "7" becomes the
		// default source.
		if (keyTag.equals("9904")) {
			List<JSONObject> list = data.Record;
			if (list == null) {
				txvServiceSource.setText("");
				return;
			}

			for (int i = 0; i < list.size(); i++) {
				DataDicE e = JSON.parseObject(list.get(i).toJSONString(),
						DataDicE.class);
				lstDdE.add(e);
				if (!isCache) {
					if (e.ParamValue.equals("7")) {
						scE.Sources = e.ParamValue;
						txvServiceSource.setText(e.ParamValueName);
						scE.SourcesName = e.ParamValueName;
					}

				}
			}
		}

	}
	
	/**
	 * A failed 602007 request reuses the empty step-list handling instead of the base error
	 * handling.
	 */
	@Override
	public void onHttpFailure(BaseResponseData data, String keyTag) {
		if (keyTag.equals("602007")) {
			showPrecinctMsg(data);
		}else 
			super.onHttpFailure(data, keyTag);
	}

	/**
	 * With an HX task the button is left as it is. Otherwise Next is disabled and greyed, and the
	 * dialog asks for a project when none is set or shows the server message, falling back to
	 * 请求失败！.
	 */
	private void showPrecinctMsg(BaseResponseData data) {
		if(mHXTask!=null)
			return;
		btnNext.setEnabled(false);
		btnNext.setBackgroundColor(Color.parseColor("#999999"));
		String msg=data!=null&&data.NWErrMsg!=null?data.NWErrMsg:"请求失败！";
		showConfirmDialog("提醒", scE.PrecinctID <= 0 ? "请选择当前项目！" : msg, "确定",
				null, true, null);
	}

	/**
	 * Sends scE as a single-item list after final adjustments: the equipment-origin case under the
	 * company flag, equipment/fault IDs when both are chosen, and -1 for an unanswered warranty.
	 */
	@Override
	public List Upload_GetList(ReturnCodeE returnCodeE) {
		List l = new ArrayList();
		if (GlobalApplication.getInstance().isYangGuangCheng(mContext) && getIntent().hasExtra(EXTRA_FROM_EQUIP)) {
			scE.WyglEquipID = 0;
			scE.ServiceKind = 1;
		}
		if (mPRHFaultBean != null && mPRHEquipBean != null) {
			scE.PublicRoomEquipID = mPRHEquipBean.ID;
			scE.PublicRoomFaultID = mPRHFaultBean.ID;
		}
		scE.IsWarranty = scE.IsWarranty == null ? -1 : scE.IsWarranty;
		l.add(scE);
		return l;
	}

	/**
	 * Sends the report with a synchronous request and returns its reply to the upload task.
	 */
	@Override
	public BaseResponseData Upload_Do(List data) {
		BaseRequestBean brb = bllOn.addService(data);
		return mHttpTask.doSyncRequest(brb);
	}

	/**
	 * Uploads local photos and any recording, each with PhotoType "2"; paths starting with http
	 * are already on the server and skipped.
	 */
	@Override
	public List<PhotoE> Upload_GetFileList(List data, int index,
			ReturnCodeE returnCodeE) {
		List<PhotoE> l = new ArrayList<PhotoE>();
		for (String url : mMediaAdapter.getFileNames()) {
			if (url.startsWith("http")) {
				continue;
			}
			PhotoE photoE = new PhotoE();
			photoE.FileName = url;
			photoE.PhotoType = "2";
			l.add(photoE);
		}
		String recordFile = audioPlayView.getRecordFile();
		if (!TextUtils.isEmpty(recordFile)) {
			PhotoE photoE = new PhotoE();
			photoE.FileName = recordFile;
			photoE.PhotoType = "2";
			l.add(photoE);
		}
		return l;
	}

	/**
	 * Sets the BusinessID result before the base class handles the callback.
	 */
	@Override
	public ReturnCodeE Upload_CallBack(List data, long businessID) {
		Intent intent = new Intent();
		intent.putExtra("BusinessID", businessID);
		setResult(RESULT_OK, intent);
		return super.Upload_CallBack(data);
	}

	/**
	 * The message comes from the first record's Message when present, else 提交成功; under a company
	 * flag it is replaced by a fixed text.
	 */
	@Override
	public void onUpload_Succ(String tip) {
		this.dialogDismiss();
		List<JSONObject> list = UploadTask.responseData.Record;
		String msg = "提交成功";
		if (list != null && list.get(0).get("Message") != null) {
			msg = list.get(0).get("Message").toString();
		}
		if (GlobalApplication.getInstance()
				.isYangGuangCheng(mContext)) {
			msg = "新增报事成功!";
		}
		// Deletes the draft this screen was opened from; ServiceID is 0 for a new report.
		bll.dellServiceCommitByServiceID(ServiceID);
		showConfirmDialog("提醒", msg, "确定", null, true,
				new BaseActivity.OnDialogListener() {

					@Override
					public void confirm() {
						Intent intent = new Intent();
						long businessID = 0;
						// Any failure reading BusinessID leaves it at 0.
						try {
							businessID = list.get(0)
									.getLong("BusinessID");
						} catch (Exception e) {

						}
						intent.putExtra("BusinessID",
								businessID);
						setResult(RESULT_OK, intent);
						finish();
					}

					@Override
					public void cancel() {

					}
				});

	}

	/**
	 * Shows the error before dismissing the progress dialog.
	 */
	@Override
	public void onUpload_Err(String msg) {
		this.showConfirmDialog("提醒", msg, "确定", null, true, null);
		dialogDismiss();
	}

	/**
	 * Dispatches results by request code; a missing or non-success result changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is first offered to the photo grid, which handles its own media requests.
		gvPhotos.getMeidaPath(requestCode, resultCode, data);
		switch (requestCode) {
		case CHOOSEUSER:
			if (resultCode == RESULT_OK) {
				scE.BindUsers = data.getStringExtra("Users");
				scE.Advice = data.getStringExtra("Advice");
				mHttpUpload.runRunnableUpload("正在提交", 1, FILE_KIND);
			}
			break;
		case SETPRECINCT:
			if (resultCode == 1) {
				int PrecinctID = data.getIntExtra("PrecinctID", 0);
				String PrecinctName = data.getStringExtra("PrecinctName");
				scE.PrecinctID = PrecinctID;
				scE.PrecinctName = PrecinctName;
				txvPrecinct.setText(PrecinctName);
				locationE.projectName = PrecinctName;
				// The step list is refreshed for the new precinct unless a flow is picked by hand.
				if (tvFlow.getVisibility() != View.VISIBLE) {
					runRunnable();
				}
			}
			break;
		case CHOOSETYPE:
			if (resultCode == RESULT_OK) {
				// 填充类型
				scE.ServiceTypeID = data.getLongExtra("ServiceTypeID", 0);
				scE.ServiceTypeName = data.getStringExtra("ServiceTypeName");
				txvServiceType.setText(scE.ServiceTypeName);

				// A new type refreshes the step list unless a flow is picked by hand.
				if (tvFlow.getVisibility() != View.VISIBLE) {
					runRunnableGetStepList(scE.ServiceTypeID);
				}
			}
			break;
		case RESULT_SELECT_PRH_SUCCESS:
			if (resultCode == RESULT_OK) {
				mPRHEquipBean = (PRHAssertBean) data.getSerializableExtra("extra_result_equip");
				mPRHFaultBean = (PRHAssertBean) data.getSerializableExtra("extra_result_fault");
				setPRH();
			}
			break;
		case RESULT_SELECT_FLOW_SUCCESS:
			if (resultCode == RESULT_OK) {
				mFlowBean = (ServiceFlowBean) data.getSerializableExtra("extra_result");
				tvFlow.setText(mFlowBean.FlowName);
				scE.FlowID = mFlowBean.FlowID;
				FixStepUserWay=mFlowBean.FixStepUserWay;
				btnNext.setEnabled(true);
				btnNext.setBackgroundColor(Color.parseColor("#018BED"));
				if (FixStepUserWay <= 1)
					btnNext.setText("下一步");
				else {
					btnNext.setText("提交");
				}
			}
			break;
		case RESULT_SELECT_COMPLAIN_TYPE_SUCCESS:
			if (resultCode == RESULT_OK) {
				// Joins the chosen IDs and names with commas, e.g. types 12 and 15 give
				// MultiServiceTypeID "12,15".
				List<ServiceTypeE>types=(List<ServiceTypeE>) data.getSerializableExtra("extra_multi_result");
				StringBuffer IDs=new StringBuffer();
				StringBuffer tags=new StringBuffer();
				for(int i=0;i<types.size();i++)
				{
					ServiceTypeE type=types.get(i);
					IDs.append(type.ServiceTypeID);
					tags.append(type.ServiceTypeName);
					if(i<types.size()-1)
					{
						IDs.append(",");
						tags.append(",");
					}
				}
				scE.MultiServiceTypeID=IDs.toString();
				tvComplainType.setText(tags.toString());
			}
			break;
		case RESULT_SELECT_EQUIP:
			if(resultCode==RESULT_OK)
			{
				EquipFilterBean result=(EquipFilterBean) data.getSerializableExtra("extra_select_success");
				updateRelationEquip(result);
			}
			break;
		case RESULT_SELECT_BUILD:
			if(resultCode==RESULT_OK)
			{
				BuildFilterBean result=(BuildFilterBean) data.getSerializableExtra("extra_select_success_build");
				updateRelationBuild(result);
			}
			break;
		}

	}

	/**
	 * Ignores a null result; the filter's HouseId stays as it was and scE gets the chosen
	 * equipment ID and name.
	 */
	private void updateRelationEquip(EquipFilterBean result) {
		if(result==null)
			return;
		mEquipFilterBean.EquipID=result.EquipID;
		mEquipFilterBean.EquipName=result.EquipName;
		tvRelationEquip.setText(mEquipFilterBean.EquipName);
		scE.MaintainEquipID=mEquipFilterBean.EquipID;
		scE.MaintainEquipName=mEquipFilterBean.EquipName;
	}

	/**
	 * Same as updateRelationEquip for the building, writing MaintainBuildID and MaintainBuildName.
	 */
	private void updateRelationBuild(BuildFilterBean result) {
		if (result == null) {
			return;
		}

		mBuildFilterBean.BuildID = result.BuildID;
		mBuildFilterBean.BuildName = result.BuildName;

		tvRelationBuild.setText(mBuildFilterBean.BuildName);

		scE.MaintainBuildID = mBuildFilterBean.BuildID;
		scE.MaintainBuildName = mBuildFilterBean.BuildName;
	}

}
