/*
 * Runs one quality-inspection session for a check point: it loads the matching local plans, lets
 * the user pick one, lists that plan's check items with pass/fail radios or numeric inputs, and
 * writes the results back through the plan database. Plans are chosen either by an explicit plan
 * ID or by point, user and date. With a plan ID, the list stays read-only until a scanned QR code
 * names the same point ID. Per-item decisions come back from QualityAbnormal through
 * onActivityResult. GetCompCount keeps the progress bar, the score text and planE's totals in step
 * with lsItem, and toSave reads those totals.
 */
package com.brirador.wygljava.activity.quality;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirador.core.http.observer.HttpObserver;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.globle.BDLocationCallback;
import com.brirador.delegate.ui.BigImageActivity;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.quality.B_QualityPlan_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanDetailE;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.NumberRuleEditText;
import com.xkw.saoma.MipcaActivityCapture;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 功能：检查项列表
 */

public class QualityItems extends BaseActivity{
	/**
	 * The plan currently bound to the screen; the dialog, the save button, the location callback
	 * and GetCompCount all read or write it, so it must be set by Bind's callers before any of
	 * these run.
	 */
	private QualityPlanE planE;	
	/**
	 * A value above zero switches initData to a lookup by plan ID and makes the items read-only
	 * until a matching QR scan.
	 */
	private long planID =0;
	private String planDate="";
	/**
	 * Static, so one chooser builder and one plan list are shared by every instance of this
	 * activity; each initData call replaces them.
	 */
	static AlertDialog.Builder dlg = null;
	/**
	 * Filled by initData; its size decides whether a plan is auto-selected and whether toSave
	 * finishes or reopens the chooser.
	 */
	static List<QualityPlanE> lstPlan=new ArrayList<QualityPlanE>();

	//顶部布局
	private LinearLayout lnlTopBack;
	private Button btnTopMore;
	private TextView txvTitle;
	//检查点布局
	private TextView txvCheckScore;
	private TextView txvItemScore;
	private ProgressBar prgBar;
	private LinearLayout lnlLocation;
	private TextView txvLocation;
	//按钮布局
	private Button btnSave;
	//检查项列表布局
	private Button btnAll;
	private ListView lsvItem;

	private AlertDialog myDialog = null;


	private B_Photo_Sql mPhotoDb;

	//页面请求码
	private int WIN_MODEL_REQUEST_In = 0x236;
	/**
	 * Request codes that let onActivityResult tell a QualityAbnormal result apart from a scanner
	 * result.
	 */
	private int WIN_MODEL_REQUEST_QR = 0x235;
	/**
	 * The row last tapped for its name or focused for input; the adapter writes it through the
	 * activity reference.
	 */
	private int Position = 0;

	private long pointID=0;//从质量巡检计划中传来的检查点ID、通过扫码进入的检查点ID
	/**
	 * Set to 1 only after a scanned point ID equals pointID; Bind treats any nonzero value as
	 * permission to edit.
	 */
	private byte isScan=0;

	private LocationClient locationClient;
	/**
	 * 选择光标属性
	 */
	private int selectIndex = -1;
	/**
	 * selectIndex (-1 means none) and currentSelection remember which numeric input lost focus and
	 * where its cursor was, so getView can restore focus after a data-set refresh rebuilds the
	 * rows.
	 */
	private int currentSelection = 0;
	private ItemAdapter itemAdp;
	private B_QualityPlan_Sql qPlanDB;
	/**
	 * Holds the detail items of the bound plan. Bind clears and refills this same list instead of
	 * replacing it, so the adapters and the click handlers see the same contents.
	 */
	private List<QualityPlanDetailE> lsItem=new ArrayList<QualityPlanDetailE>();

	/**
	 * Recomputed by each Bind call; false makes the save button open the QR scanner instead of
	 * saving, and makes getView disable the row inputs.
	 */
	private boolean isCanEdit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_quality_items);
		// Both database helpers must exist before initView and initData, because initData queries
		// plans at once.
		qPlanDB=B_QualityPlan_Sql.getInstance(this);
		mPhotoDb=new B_Photo_Sql(mContext);

		initView();
		initData();

	}

	private void initView() {
		//顶部布局
		lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
		txvTitle = (TextView) findViewById(R.id.txvTopTitle);
		txvTitle.setText("品质检查");
		txvTitle.setBackgroundResource(R.drawable.abc_spinner_ab);
		btnTopMore = (Button) findViewById(R.id.btnTopMore);
		btnTopMore.setVisibility(View.GONE);
		Intent iGet = getIntent();
		// The point and plan IDs are sent as int extras and widened to long here; a missing extra
		// gives 0, which means "not given".
		pointID =  iGet.getIntExtra("PointID",0);		
		planID =  iGet.getIntExtra("PlanID",0);	
		planDate =  iGet.getStringExtra("PlanDate");
		//QualityPlan主表布局
		txvCheckScore = (TextView)findViewById(R.id.txvCheckScore);
		txvItemScore = (TextView)findViewById(R.id.txvItemScore);
		prgBar = (ProgressBar)findViewById(R.id.prgBar);
		lnlLocation = (LinearLayout) findViewById(R.id.lnlLocation);
		txvLocation = (TextView) findViewById(R.id.txvLocation);
		//按钮布局
		btnSave = (Button) findViewById(R.id.quality_items_btnSave);
		btnAll = (Button) findViewById(R.id.quality_items_btnAll);
		//QualityPlanDetail检查明细布局
		lsvItem=(ListView) findViewById(R.id.lstItem);
		// One reusable dialog for item descriptions; ShowContent replaces its content on every
		// call.
		myDialog = new AlertDialog.Builder(this).create();
		myDialog.setCancelable(true);
		myDialog.setCanceledOnTouchOutside(true);
		lnlTopBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

	}

	private void initData() {
		// With a plan ID the button first serves as "start check" and opens the scanner; the QR
		// handler relabels it as save.
		if (planID > 0){
			btnSave.setText("开始检查");
		}

		dlg = new AlertDialog.Builder(this);
		dlg.setCancelable(true);
		dlg.setTitle("选择检查");

		String condition;
		// The filter is raw SQL text appended to a query. Only the date string comes from outside
		// the numeric fields, so it alone passes through quoteLiteral, and it is wrapped in date()
		// so PlanDate <= day <= PlanEndDate is compared as dates.
		if (planID > 0) {
			condition = " and a.ID=" + planID;
		} else {
			String planDateLiteral = quoteLiteral(planDate);
			condition = " and a.PointID=" + pointID + " and a.PlanUserID=" + LocalStoreSingleton.getInstance().getUserId() +
					" and a.PlanDate<=date('" + planDateLiteral + "') and a.PlanEndDate>=date('" + planDateLiteral + "')";
		}
		GetListByQueryE qe = new GetListByQueryE();
		qe.Condition = condition;
		qe.PageIndex = 0;
		// Page 0 with size 999 loads every matching plan in one call.
		qe.PageSize = 999;
		ReturnCodeE code = new ReturnCodeE();
		lstPlan = qPlanDB.GetByQuery(qe, code);
		if (lstPlan != null && lstPlan.size() > 0) {
			PlanAdapter planadp = new PlanAdapter(this, lstPlan);
			dlg.setAdapter(planadp, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					planE = lstPlan.get(which);
					// Plans with IsImprove set to 1 can be viewed but not saved, so the save
					// button is hidden for them.
					if(planE.IsImprove==1){
						btnSave.setVisibility(View.GONE);
						toastShow("不允许对发起整改的检查点，重新修改检查结果！", 0);
					}else{
						btnSave.setVisibility(View.VISIBLE);
					}
					Bind(planE, lsItem);
				}
			});
			dlg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					toastShow("" + parent, 0);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});

			// With exactly one plan, it is bound directly without showing the chooser; otherwise
			// the user must choose first, and planE stays unset until then.
			if (lstPlan.size() == 1) {
				planE = lstPlan.get(0);
				if(planE.IsImprove==1){
					btnSave.setVisibility(View.GONE);
					toastShow("不允许对发起整改的检查点，重新修改检查结果！", 0);
				}
				Bind(planE,lsItem);
			} else {
				dlg.show();
			}

			lsvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				}
			});
			txvTitle.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dlg.show();
				}
			});
			lnlLocation.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					getLocation();
				}
			});
			btnSave.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Read-only mode turns the save button into a scanner launch; the scan result
					// arrives in onActivityResult under WIN_MODEL_REQUEST_QR.
					if(!isCanEdit){
						Intent openCameraIntent = new Intent(QualityItems.this,MipcaActivityCapture.class);
						startActivityForResult(openCameraIntent, WIN_MODEL_REQUEST_QR);
					}else{
						if (lsItem == null || lsItem.size() <= 0){
							return;
						}
						// Progress 0 means no item has been marked yet, so nothing is saved.
						if (prgBar.getProgress() == 0) {
							toastShow("请开始检查 ",0);
							return;
						}
						if(planE.IsImprove == 1){
							toastShow("操作失败！原因：不允许对发起整改的检查点，重新修改检查结果！", 0);
							return;
						}

						String schduleRule = null;
						if (planE != null){
							schduleRule = planE.SchduleRule;
						}
						// A rule shorter than 4 characters, or a missing one, falls back to
						// "0011". Characters 0 and 1 are read as flags; with the default both are
						// '0', so no attachment check runs.
						if (schduleRule == null || schduleRule.length() < 4) {
							schduleRule = "0011";
						}
						// When the second flag is '1', at least one photo must exist across all
						// detail IDs of this plan; the count is asked for with type code 60 and
						// the list of item IDs.
						if (schduleRule.charAt(1) == '1') {
							List<Integer> projectItemIds=new ArrayList<>();
							for (QualityPlanDetailE detailE : lsItem){
								projectItemIds.add(detailE.ID);
							}
							int photoCount = mPhotoDb.getQualityPhotoCount(60,projectItemIds);
							LogUtil.d("count = " + photoCount);
							if(photoCount < 1){
								toastShow("请至少上传一张附件!", 0);
								return;
							}
						}

						// When every item is checked, saving goes ahead at once; otherwise the
						// dialog states the gap, for example max 5 and progress 3 gives "2 items
						// unchecked".
						if (prgBar.getMax() == prgBar.getProgress()) {
							toSave();
							return;
						}
						showConfirmDialog("提示", "你还剩" + (prgBar.getMax() - prgBar.getProgress()) + "项未检查，确认保存？", "保存", "取消", true, new BaseActivity.OnDialogListener() {
							@Override
							public void confirm() {
								toSave();
							}

							@Override
							public void cancel() {}
						});
					}
				}
			});
			// Marks every item as passed in one step, but only when the first flag is '0' and
			// either the second flag is '0' or isPackageXS holds for this context.
			btnAll.setOnClickListener((v) ->{
				String schduleRule = null;
				if (planE != null){
					schduleRule = planE.SchduleRule;
				}
				if (schduleRule == null || schduleRule.length() < 4) {
					schduleRule = "0011";
				}
				if (schduleRule.charAt(0) == '0' && (schduleRule.charAt(1) == '0' || GlobalApplication.getInstance().isPackageXS(mContext))) {
					if (lsItem == null || lsItem.isEmpty()) {
						return;
					}
					for (QualityPlanDetailE detail : lsItem){
						// A null remark keeps any remark already on the item while setting the
						// pass state and full score.
						onCheckResult(detail,detail.ID,null,1);
					}
					itemAdp.notifyDataSetChanged();
					// Recounting after the loop gives a full progress bar and the summed item
					// scores.
					GetCompCount(lsItem);
				} else {
					toastShow("合格描述或附件必填时，不允许直接全部合格", 0);
				}
			});

		} else {
			// No plan matched, so the only choice offered closes the screen.
			showConfirmDialog("提醒", "您尚未下载或下载已过期，请重新下载或此检查点不需要检查！", "确定", null, true, new BaseActivity.OnDialogListener() {
				@Override
				public void confirm() {
					finish();
				}

				@Override
				public void cancel() {

				}
			});
		}
	}

	/**
	 * 保存
	 */
	private void toSave(){
		ReturnCodeE resultCode;
		String checkDate = DataUtils.getNowToFormatNormal();
		String remarks= "";
		// Non-empty item remarks are joined with newlines into the plan remark, for example "A"
		// and "B" become "A\nB"; empty ones are skipped.
		for(QualityPlanDetailE db : lsItem){
		    if(db.CheckRemark!=null && !db.CheckRemark.isEmpty()){
				remarks += remarks.isEmpty()?db.CheckRemark:("\n" + db.CheckRemark);
            }
		}
		planE.CheckRemark= remarks;
		planE.CheckEnd = checkDate;
		planE.CheckDate = checkDate;
		planE.ItemCount = prgBar.getMax();
		// The plan counts as checked only when every item is. IsUpload is reset to 0 only in that
		// case, so a partial save leaves it as loaded.
		if (prgBar.getMax() == prgBar.getProgress()) {
			planE.IsChecked = 1;
			planE.IsUpload = 0;
		} else {
			planE.IsChecked = 0;
		}
		planE.CheckUserID = LocalStoreSingleton.getInstance().getUserId();
		planE.IsSpotCheck = 1;//标记为现场巡更检查
		// Update receives both the plan and its items; a negative Code means failure, and its
		// Summary is shown to the user.
		resultCode = qPlanDB.Update(planE, lsItem);
		if (resultCode.Code < 0) {
			toastShow("操作失败！原因：" + resultCode.Summary, 0);
		} else {
			setResult(Activity.RESULT_OK);

			// With a single plan the work is done and the screen closes; otherwise the chooser
			// reopens so the next plan can be checked.
			if (lstPlan.size() == 1) {
				toastShow("操作成功！", 0);
				finish();
			} else {
				toastShow("操作成功！请选择其它检查", 0);
				dlg.show();
			}
		}
	}

	private void Bind(QualityPlanE planE, List<QualityPlanDetailE> lsItem) {
        // Editing is allowed when no plan ID was passed, or after a matching QR scan.
        isCanEdit = planID <= 0 || isScan != 0;
	    if(isCanEdit){
            lnlLocation.setEnabled(true);
            btnAll.setEnabled(true);
            // When the plan has no stored address, a location fix is started after 200 ms on the
            // UI thread, behind a loading message that the location callback dismisses.
            if(TextUtils.isEmpty(planE.AddrStr)){
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showLoadingMessage("正在获取定位信息...", false, false);
                                getLocation();
                            }
                        });
                    }
                }, 200);
            }
        }else{
            lnlLocation.setEnabled(false);
            btnAll.setEnabled(false);
        }
        txvTitle.setText(planE.ItemName);//显示标题
		float checkScore = planE.CheckScore;        
        // Scores are shown to one decimal place: 7.46 times 10 rounds to 75, and 75 / 10.0 gives
        // 7.5.
        txvCheckScore.setText(Math.round(checkScore*10)/10.0F + "分");
        txvItemScore.setText("(共" + Math.round(planE.ItemScore*10.0F)/10.0F+"分)");
		prgBar.setMax(planE.ItemCount);
        // The bar starts full for an already-checked plan and empty otherwise; GetCompCount later
        // recalculates it from the items.
        prgBar.setProgress(planE.IsChecked == 1 ? planE.ItemCount : 0);
		txvLocation.setText(planE.AddrStr);
		ReturnCodeE resultCode = new ReturnCodeE();
		int CheckInterval = planE.CheckInterval;
		// An unchecked plan is first tested against the check interval: the cutoff is
		// CheckInterval minutes before now, or 60 minutes when the interval is 0 or less, so at
		// 10:30 with interval 0 the cutoff is 09:30.
		if (planE.IsChecked == 0) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
			String checkStart=sdf.format(new Date());
			String checkDate=sdf2.format(new Date());
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.MINUTE, CheckInterval>0?(-CheckInterval):(-60));//前多少分钟
			checkStart=sdf.format(calendar.getTime());
			checkDate = sdf2.format(calendar.getTime());
			int ID =planE.ID;
			long PointID = planE.PointID;//检查点ID
			long ItemID = planE.ItemID;//项目ID
			String PlanDate = planE.PlanDate;//检查开始日期
			int CycleType = planE.CycleType;//周期单位
			// Looks for other plans (not this ID) with the same point, item, plan date and cycle
			// type and a cycle value above 1. The "yyyy-MM-dd HH:mm" text sorts in time order, so
			// the string comparison with CheckDate works as a time comparison.
			String condition =" and A.ID != " + ID +" and A.PointID="+ PointID + " and A.ItemID=" + ItemID + " and A.PlanDate = '" + quoteLiteral(PlanDate)
								+ "' and A.CycleType=" + CycleType + " and A.CycleValue>1 ";
			//间隔时间内已检查过的同类检查
			String Condition = condition + " and A.CheckDate > '"+ checkStart + "'";
			GetListByQueryE qe = new GetListByQueryE();
			qe.Condition = Condition;
			// If such a plan was checked after the cutoff, the item list is emptied, the save
			// button is hidden, and binding stops before CheckStart is set.
			if (qPlanDB.GetByQueryCount(qe, resultCode) > 0) {
				List<QualityPlanDetailE> db_Detail = new ArrayList<QualityPlanDetailE>();
				lsItem.clear();
				lsItem.addAll(db_Detail);
				itemAdp = new ItemAdapter(this, db_Detail);
				lsvItem.setAdapter(itemAdp);
				toastShow("暂时不能检查！原因：" + planE.CycleName + "检查，不能跟上次检查时间间隔太近！",0);
				btnSave.setVisibility(View.GONE);
				return;
			}
		}
		// The check start time is stamped each time a plan is bound and passes the interval test.
		planE.CheckStart = DataUtils.getNowToFormatNormal();

		GetListByQueryE qe = new GetListByQueryE();
		qe.Condition = " and a.PlanID=" + planE.ID;
		qe.PageIndex = 0;
		qe.PageSize = 999;
		List<QualityPlanDetailE>  list = qPlanDB.GetByQueryDetail(qe, resultCode);
		lsItem.clear();
		lsItem.addAll(list);
		if (list.size() <= 0){
			toastShow("该检查点暂无检查内容!", 0);
		}

		// PlanDetailList is rebuilt as JSON copies of the freshly loaded items, so it reflects the
		// database state at bind time, not later edits in lsItem.
		planE.PlanDetailList.clear();
		for (int i=0;i<list.size();i++){
			planE.PlanDetailList.add(JSON.toJSON(list.get(i)));
		}

		// The adapter is given the same list object that was copied into lsItem, so
		// notifyDataSetChanged after edits to lsItem's items redraws the right rows.
		itemAdp=new ItemAdapter(this, list);
		lsvItem.setAdapter(itemAdp);

	}

	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal; null stays null.
	 */
	private static String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Recomputes the progress and score from the items alone. With 3 items, where item 1 passed at
	 * 5 points, item 2 failed and item 3 is unchecked, the bar reads 2 of 3, the text "5.0分", and
	 * NoPassCount is 1. The checked count is returned.
	 */
	private int GetCompCount( List<QualityPlanDetailE> lsitem) {
		int noPassCount = 0;
		int checkedCount = 0;
		double itemCheckScore = 0;
		for (QualityPlanDetailE planE : lsitem) {
			if (planE.IsChecked == 1) {
				checkedCount++;
				if (planE.IsPass == 1) {
					itemCheckScore += planE.ItemScore;
				} else {
					noPassCount++;
				}
			}
		}
		prgBar.setMax(lsitem.size());
		prgBar.setProgress(checkedCount);
		txvCheckScore.setText((Math.round(itemCheckScore * 10)) / 10.0 + "分");
		// The plan's score and fail count are written here, so toSave relies on this having run
		// after the last edit.
		this.planE.CheckScore = (float) itemCheckScore;
		this.planE.NoPassCount = noPassCount;
		return checkedCount;
	}

	private void ShowContent(String Title, String Content, long fileGroupId) {
		// The dialog is shown before its content view is set, so the custom layout replaces the
		// standard one the AlertDialog puts in place when first shown; the views are then looked
		// up through its window.
		myDialog.show();
		myDialog.setContentView(R.layout.equip_dialog_content);
		Window window = myDialog.getWindow();
		TextView txvTitle = (TextView) window.findViewById(R.id.txvTitle);
		TextView txvContent = (TextView) window.findViewById(R.id.txvContent);
		LinearLayout lnlBox = (LinearLayout) window.findViewById(R.id.lnlBox);
		TextView fillLink = (TextView) window.findViewById(R.id.tv_file_link);
		// The attachment link appears only for a positive file group ID.
		fillLink.setVisibility(fileGroupId > 0 ? View.VISIBLE : View.GONE);
		fillLink.setOnClickListener((v) -> {
			showLoadingMessage();
			// Wraps the callback-style file group request in an Observable. An empty or null
			// result is turned into an error, so the user sees a toast instead of an empty image
			// viewer.
			Observable.<List<PhotoE>>create((emitter ) ->
					getModel().loadFileGroupInfo(fileGroupId, new HttpObserver<List<PhotoE>>() {

						@Override
						public void onSuccess(List<PhotoE> lst) {
							if (lst == null || lst.isEmpty()) {
								emitter.onError(new Throwable("没有获取到图片信息"));
							} else {
								emitter.onNext(lst);
							}
						}

						@Override
						public void onFailure(String msg, Throwable throwable) {
							emitter.onError(throwable);
						}
					})).subscribeOn(Schedulers.io())
					.subscribeOn(AndroidSchedulers.mainThread())
					.subscribe(lst -> {
						dialogDismiss();
						List<String> img = new ArrayList<>();
						for (PhotoE photo : lst) {
							// Each photo ID is turned into an image URL, and the viewer opens at
							// the first image.
							img.add(MenuUtils.GetImageUrlByID(photo.ID));
						}
						LogUtil.d(lst.toString());
						LogUtil.d(img.toString());
						BigImageActivity.startImageActivity(mContext, img, 0);
					}, throwable -> {
						dialogDismiss();
						ToastUtil.show(throwable.getMessage());
					});
		});
		txvTitle.setText(Title);
		txvContent.setText(Content);
		lnlBox.setOnClickListener(view -> myDialog.dismiss());
	}

	private void getLocation() {
		txvLocation.setText("");
		txvLocation.setHint("定位中...");
		// The client and its callback are registered only on the first call; later calls just
		// restart the same client.
		if (locationClient == null) {
			locationClient = mApplication.getLocationClient();
			mApplication.setMyLocationListenerCallBack(new BDLocationCallback() {

				@Override
				public void onLocationCallback(BDLocation location, String japi, String localAddrbyLatlng, String locErrorMsg) {
					// One fix is enough, so updates stop as soon as a result arrives.
					locationClient.stop();
					// A fix counts only when there is no error message and an address is present.
					// Otherwise the plan's location fields are cleared, while UserIDMac is still
					// set in both cases.
					if (TextUtils.isEmpty(locErrorMsg)&&!TextUtils.isEmpty(location.getAddrStr())) {
						planE.AddrStr=location.getAddrStr();
						planE.Pointlat = location.getLatitude() + "";
						planE.Pointlng = location.getLongitude() + "";
						planE.UserIDMac = LocalStoreSingleton.getInstance().getUserIDMac();
						txvLocation.setText(planE.AddrStr);
						txvLocation.setHint("");
					} else {
						planE.AddrStr="";
						planE.Pointlat = "";
						planE.Pointlng = "";
						planE.UserIDMac = LocalStoreSingleton.getInstance().getUserIDMac();
						txvLocation.setText("");
						txvLocation.setHint("未获取到定位信息");
					}
					dialogDismiss();
				}

			});
		}
		// Stopping before starting restarts the request even when an earlier one is still running.
		locationClient.stop();
		locationClient.start();
	}

	@Override
	protected void onDestroy() {
		// Releases the location client through the application before the activity is torn down.
		mApplication.stopLocation(locationClient);
		super.onDestroy();
	}

	public class ItemAdapter extends ArrayAdapter<QualityPlanDetailE> {
		private Context mContext;
		private LayoutInflater mInflater;
		private List<QualityPlanDetailE> lst;
		public List<QualityPlanDetailE> GetList() {
			return lst;
		}
		public ItemAdapter(Context context, List<QualityPlanDetailE> list) {
			super(context, 0, list);
			mInflater = LayoutInflater.from(context);
			lst = list;
			this.mContext = context;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The adapter is always built with this activity as its context, so the cast gives
			// access to its private state and methods.
			final QualityItems activity = (QualityItems) mContext;
			final QualityPlanDetailE t = getItem(position);
			final ViewHolder holder = new ViewHolder();
			// A new row is inflated on every call without reusing convertView, so each row's
			// listeners and holder are bound to exactly this position and item.
			View view = mInflater.inflate(R.layout.basic_list_item_quality_plan_detail, parent, false);
			view.setTag(R.layout.basic_list_item_quality_plan_detail, holder);
			holder.txvItemName = (TextView) view.findViewById(R.id.txvItemName);
			holder.txvItemName.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
			holder.rdoOK = (RadioButton) view.findViewById(R.id.rdoOK);
			holder.rdoBug = (RadioButton) view.findViewById(R.id.rdoBug);
			holder.rdgOKBug = (RadioGroup)view.findViewById(R.id.rdgOKBug);
			holder.txvMaxMin = (TextView) view.findViewById(R.id.txvMaxMin);
			holder.txtCheckValue = (NumberRuleEditText)view.findViewById(R.id.txtItemValue);
			holder.txtCheckValue.setIsAllowSigned(true);//可输入负数
			// The numeric input allows a sign, up to 6 integer digits and 2 decimal places.
			holder.txtCheckValue.setIntegerNum(6);
			holder.txtCheckValue.setFloatNum(2);
			holder.lnlInput = (LinearLayout)view.findViewById(R.id.lnlInput);
			//状态选择组件点击事件
			holder.rdoOK.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					gotoAbnormal(activity,t,position,holder,1);
				}});
			holder.rdoBug.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					gotoAbnormal(activity,t,position,holder,0);
				}});
			
			holder.txvItemName.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					activity.Position =position;
					// Names longer than 15 characters are cut to 15 plus an ellipsis in the dialog
					// title, and the full name is placed above the check method in the body.
					if(t.ItemName.length()>15){
						activity.ShowContent(t.ItemName.substring(0,15)+"…", t.ItemName + "\r\n" + t.CheckMethod, t.ItemFileID);
					}else{
						activity.ShowContent(t.ItemName, t.CheckMethod, t.ItemFileID);
					}
				}});
			TextWatcher watcher = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
					double checkValue = 0;
					try{
						// Unparseable text leaves the value at 0, while empty text marks the item
						// as unchecked instead.
						checkValue = Double.parseDouble(holder.txtCheckValue.getText().toString());
					}catch (NumberFormatException e){}
					if(holder.txtCheckValue.getText().toString().isEmpty()){
					    t.IsChecked = 0;
                    }else{
                        t.CheckValue = checkValue;
                        t.IsChecked = 1;
                        // The passing range is open at the bottom and closed at the top: with
                        // MinValue 0 and MaxValue 10, a value of 10 passes and a value of 0 fails.
                        if (t.CheckValue <= t.MaxValue && t.CheckValue > t.MinValue) {
                            t.IsPass = 1;
                            t.CheckScore = t.ItemScore;
                            holder.txvItemName.setTextColor(Color.parseColor("#000000"));
                        } else {
                            t.IsPass = 0;
                            t.CheckScore = 0;
                            holder.txvItemName.setTextColor(Color.parseColor("#f7778d"));
                        }
                    }
				    // Each keystroke recounts the whole list, so the progress bar and score follow
				    // typing live.
				    activity.GetCompCount(lst);
				}

				@Override
				public void afterTextChanged(Editable arg0) {}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {

				}
			};
			// The watcher is attached before the stored value is written into the field further
			// down, so that setText also runs it and recounts.
			holder.txtCheckValue.addTextChangedListener(watcher);

			//重置选择光标位置
			holder.txtCheckValue.setOnFocusChangeListener(new View.OnFocusChangeListener(){
				public void onFocusChange(View v,boolean hasFocus){
					if(!hasFocus){
						activity.selectIndex = position;
						activity.currentSelection = ((EditText)v).getSelectionStart() ;
					}else{
						activity.Position = position;
					}
				}});

			if (!QualityItems.this.isCanEdit){
                holder.rdoOK.setEnabled(false);
                holder.rdoBug.setEnabled(false);
                holder.txtCheckValue.setEnabled(false);
            }else{
                holder.rdoOK.setEnabled(true);
                holder.rdoBug.setEnabled(true);
                holder.txtCheckValue.setEnabled(true);
            }

			// Input type 2 shows the numeric field and hides the radios; any other type uses the
			// pass/fail radios.
			if (t.InputType==2) {
				holder.rdgOKBug.setVisibility(View.GONE);
				holder.lnlInput.setVisibility(View.VISIBLE);
			}else{
				holder.rdgOKBug.setVisibility(View.VISIBLE);
				holder.lnlInput.setVisibility(View.GONE);
			}
			holder.txvMaxMin.setText(Utils.getRound(t.MinValue, 2) + "~" + Utils.getRound(t.MaxValue, 2));

			holder.txvItemName.setText(t.ItemName);
			if (t.IsChecked == 1) {
			    if(t.IsPass == 1){
                    holder.txvItemName.setTextColor(Color.parseColor("#000000"));
                    holder.rdgOKBug.check(holder.rdoOK.getId());
                }else if(t.IsPass == 0){
			        holder.txvItemName.setTextColor(Color.parseColor("#f7778d"));
			        holder.rdgOKBug.check(holder.rdoBug.getId());
                }
				if (t.InputType==2) {
					holder.txtCheckValue.setText(Utils.getRound(t.CheckValue, 2));
				}
			}else {
                holder.txvItemName.setTextColor(Color.parseColor("#999999"));
			    holder.rdoOK.setChecked(false);
                holder.rdoBug.setChecked(false);
                holder.rdgOKBug.clearCheck();
                // An unchecked numeric item gets an empty field, which the watcher again reads as
                // unchecked.
                if (t.InputType==2) {
			        holder.txtCheckValue.setText("");
                }
            }

			//重新获取焦点并定位光标
			if(position == activity.selectIndex){
				if(holder.txtCheckValue.getText().length()<activity.currentSelection)
				{
					activity.currentSelection = holder.txtCheckValue.getText().length();
				}
				holder.txtCheckValue.requestFocus() ;
				holder.txtCheckValue.setSelection(activity.currentSelection);
			}

			return view;
		}

		/**
		 * Only the name color changes here; the item's pass state is set when QualityAbnormal
		 * returns. A cancelled return redraws the row from the unchanged item data.
		 */
		private void gotoAbnormal(QualityItems activity,QualityPlanDetailE t,int position,ViewHolder holder,int isPass){
			if (isPass ==1){//合格：字体颜色设置黑色；不合格：字体颜色设置红色
				holder.txvItemName.setTextColor(Color.parseColor("#000000"));
			}else{
				holder.txvItemName.setTextColor(Color.parseColor("#f7778d"));
			}
			activity.GetCompCount(lst);
			Intent intent = new Intent(mContext, QualityAbnormal.class);
			// Position comes back in the result and indexes lsItem, so the list order must not
			// change while QualityAbnormal is open.
			intent.putExtra("ID", t.ID);//Detail的ID
			intent.putExtra("Position", position);//第几条
			intent.putExtra("PointName", activity.planE.PointName);//检查点名称
			intent.putExtra("AddrStr", activity.planE.AddrStr);//检查点位置
			intent.putExtra("ItemName", t.ItemName);//检查项名称
			intent.putExtra("IsPass", isPass);//是否合格
			intent.putExtra("CheckRemark", t.CheckRemark);//描述
			intent.putExtra("SchduleRule", activity.planE.SchduleRule);
			intent.putExtra("extra_is_check",t.IsChecked);
			intent.putExtra("extra_check_score",t.CheckScore);
			intent.putExtra("extra_item_score",t.ItemScore);
			activity.startActivityForResult(intent, WIN_MODEL_REQUEST_In);
		}
		private class ViewHolder {
			public TextView txvItemName;
			public TextView txvMaxMin;
			public NumberRuleEditText  txtCheckValue;
			public RadioButton rdoOK;
			public RadioButton rdoBug;
			public RadioGroup rdgOKBug;
			public LinearLayout lnlInput;
		}
	}

	/**
	 * A pass gives the item its full ItemScore and a fail gives 0; the ID parameter is not used
	 * when marking.
	 */
	private void onCheckResult(QualityPlanDetailE planDetail,int ID,String VoiceRemark,int IsPass) {
		if(IsPass==1){
            planDetail.CheckScore = planDetail.ItemScore;
        }else{
            planDetail.CheckScore = 0;
        }
		if(VoiceRemark!=null) planDetail.CheckRemark= VoiceRemark;
		planDetail.IsPass=IsPass;
		planDetail.IsChecked=1;
	}
	//显示返回值
		@Override 
		  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data); 
			//返回结果
			if(requestCode==WIN_MODEL_REQUEST_In){
				if(resultCode == Activity.RESULT_OK){
					int Position =data.getIntExtra("Position", 0);
					int ID =data.getIntExtra("ID", 0);
					String VoiceRemark =data.getStringExtra("CheckRemark");
					int IsPass =data.getIntExtra("IsPass", 0);
					float extra_result_check_score = data.getFloatExtra("extra_result_check_score",0);
					// An empty list cannot be indexed, so it is only replaced. The adapter refresh
					// and recount below run for cancelled results too, which restores the rows
					// from the item data.
					if(lsItem == null || lsItem.isEmpty()){
					    lsItem = new ArrayList<>();
                    }else{
                        onCheckResult(lsItem.get(Position),ID,VoiceRemark,IsPass);
                        // The score sent back by QualityAbnormal replaces the full-or-zero score
                        // that onCheckResult just set.
                        lsItem.get(Position).CheckScore = extra_result_check_score;
                    }
				}
				itemAdp.notifyDataSetChanged();
				GetCompCount(lsItem);
			}else if(requestCode==WIN_MODEL_REQUEST_QR){
				if (resultCode == Activity.RESULT_OK) {
					String result = data.getStringExtra("result");
					// The scan text must split on "∝" into more than 3 fields with "@1" first; the
					// second field is read as the point ID.
					String[] qrs = result.split("∝");
					if(qrs.length<=3){
						toastShow("二维码格式不正确:" + result,0);
						return;
					}
					if (!qrs[0].equals("@1")){
						toastShow("二维码格式不正确:" + result,0);
						return;
					}

					Long pointID = scannedNumber(qrs[1], result);
					// A null from scannedNumber ends handling without a message here.
					if (pointID == null) return;
					// Only the point this screen was opened for unlocks editing; rebinding then
					// recomputes isCanEdit as true and may start a location fix.
					if (pointID == QualityItems.this.pointID){
						isScan = 1;//表示扫描了二维码
						btnSave.setText("保  存");
						Bind(planE, lsItem);
					}else{
						toastShow("你扫描的不是当前检查点！",0);
						return;
					}
				}
			}
		}

	public class PlanAdapter extends ArrayAdapter<QualityPlanE> {
		Activity context;
		private LayoutInflater INFLATER;
		public PlanAdapter(Activity context, List<QualityPlanE> list) {
			super(context, 0, list);
			this.context = context;
			INFLATER= LayoutInflater.from(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			QualityPlanE t = getItem(position);
			ViewHolder holder;
			// Unlike ItemAdapter, this adapter reuses convertView and keeps its holder in a tag
			// keyed by the layout ID.
			if (convertView == null) {
				convertView = INFLATER.inflate(R.layout.basic_list_item_quality_plan_small, parent, false);
				holder = new ViewHolder();
				convertView.setTag(R.layout.basic_list_item_quality_plan_small, holder);
				holder.tvItemName = (TextView) convertView.findViewById(R.id.tvItemName);				
				holder.tvPointName = (TextView) convertView.findViewById(R.id.tvPointName);
				holder.tvHouseName = (TextView) convertView.findViewById(R.id.tvHouseName);
				holder.tvItemScore =  (TextView) convertView.findViewById(R.id.tvItemScore);
				holder.tvPlanDate = (TextView) convertView.findViewById(R.id.tvPlanDate);
				holder.tvIsChecked = (TextView) convertView.findViewById(R.id.tvIsChecked);
			} else {
				holder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_quality_plan_small);
			}
			holder.tvItemName.setText(Utils.ToSBC(t.ItemName));
			holder.tvPointName.setText(Utils.ToSBC(t.PointName));
			holder.tvHouseName.setText(t.HouseName);
			holder.tvPlanDate.setText(t.PlanDate + "~" + t.PlanEndDate);
			holder.tvItemScore.setText("(共" + Math.round(t.ItemScore*10.0F)/10.0F + "分)");
			// IsChecked 0 is shown as "unchecked" in red; any other value counts as checked.
			if (t.IsChecked == 0) {
				holder.tvIsChecked.setTextColor(Color.parseColor("#ff0000"));
				holder.tvIsChecked.setText("未检查");
			}else {
				holder.tvIsChecked.setTextColor(Color.parseColor("#000000"));
				holder.tvIsChecked.setText("已检查");
			}
			return convertView;
		}

		private class ViewHolder {
			public TextView tvItemName;
			public TextView tvPointName;
			public TextView tvHouseName;
			public TextView tvItemScore;
			public TextView tvPlanDate;
			public TextView tvIsChecked;
		}
	}
}
