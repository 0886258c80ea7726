/*
 * Runs one fitment inspection from local storage. It loads a plan by plan ID or house ID, then
 * loads its check items and shows one stage's items at a time, letting the user pick a stage when
 * there are several. Tapping an item opens FitmentInspectAbnormal, whose result returns through
 * onActivityResult into lstItem; updateSrcData then copies those edits into the full lstItemSrc
 * before a stage switch or a save. Saving requires every item of the shown stage to be checked,
 * then writes the plan status, next-step flag and all items through B_FitmentInspect_Sql and
 * finishes with RESULT_OK.
 */
package com.brirador.wygljava.activity.fitmentInspect;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.fitmentInspect.B_FitmentInspect_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.fitmentInspect.FitmentInspectE;
import com.brirador.wygljava.agent.data.entity.fitmentInspect.FitmentInspectItemE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FitmentInspectItem extends BaseActivity {
	/**
	 * Request code for the item result screen, matched again in onActivityResult.
	 */
	private final int FITMENT_INSPECT_ABNORMAL = 10;
	//View
	private LinearLayout lnlRoot;
	private LinearLayout lnlTopTitle;
	private TextView txvTopTitle;
	private LinearLayout lnlTopBack;
	private TextView txvSave;
	private TextView txvHouseName;
	private TextView txvNoItem;
	private ListView lsvItem;
	private TextView txvNextStep;
	
	//Data
	private AlertDialog.Builder dlg;
	/**
	 * Shared result holder passed to every B_FitmentInspect_Sql call.
	 */
	private ReturnCodeE rc = new ReturnCodeE();
	private ItemAdapter adp;
	/**
	 * Every item of the plan across all stages, in rowID order; this is the list doSave writes.
	 */
	private List<FitmentInspectItemE> lstItemSrc = new ArrayList<FitmentInspectItemE>();
	/**
	 * Items of the stage currently shown. The adapter displays this list, and returned edits land
	 * here first.
	 */
	private List<FitmentInspectItemE> lstItem = new ArrayList<FitmentInspectItemE>();
	/**
	 * Stage names returned by GetItemName, ordered by StageOrderID and offered in the stage
	 * picker.
	 */
	private List<String> lstItemName = new ArrayList<String>();
	private B_FitmentInspect_Sql bllOff;
	private FitmentInspectE plan = new FitmentInspectE();
	/**
	 * Index in lstItem of the item last opened, so the returned result replaces the right entry.
	 */
	private int POSITION = 0;
	/**
	 * Cleared when the plan is opened by plan ID or has no items. It gates the save button and the
	 * item screen only while isNeedQrCode is set.
	 */
	private boolean isCanSave = true;
	private boolean isNeedQrCode = false;
	/**
	 * Indexed by PlanStatus 0, 1 or 2, as computed in doSave.
	 */
	private String[] PlanStatusNameArr = {"未巡检", "部分巡检", "已完成"};
	/**
	 * Indexed by NextStepFlag minus one, so flags 1 to 4 map to these four labels.
	 */
	private String[] nextStepNameArr = {"保持", "下步", "完成", "暂停"};
	//--弹出菜单
	private FitmentNextStepPopWindow popWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_fitmentinspect_item);
		// Created before initData, which runs all its queries on it.
		bllOff = new B_FitmentInspect_Sql(this);
		initView();
		initData();
	}

	private void initView(){
		lnlRoot = (LinearLayout)this.findViewById(R.id.lnlRoot);
		lnlTopTitle = (LinearLayout)findViewById(R.id.lnlTopTitle);
		txvTopTitle = (TextView)findViewById(R.id.txvTopTitle);
		lnlTopBack = (LinearLayout)findViewById(R.id.lnlTopBack);
		txvSave = (TextView)this.findViewById(R.id.txvSave);
		txvHouseName = (TextView)this.findViewById(R.id.txvHouseName);
		lsvItem = (ListView)this.findViewById(R.id.lsvItem);
		txvNoItem = (TextView)this.findViewById(R.id.txvNoItem);
        txvNextStep = (TextView)this.findViewById(R.id.txvNextStep);

        // The save button stays hidden until bindData finds items for a stage.
        txvSave.setVisibility(View.INVISIBLE);
        txvNextStep.setVisibility(View.GONE);
	}
	
	private void initData(){
        int planID = getIntent().getIntExtra("FitmentInspectID", 0);
        long houseID = getIntent().getLongExtra("HouseID", 0);
		// The QR-code rule applies only when app setting index 2 equals 1.
		isNeedQrCode = LocalStoreSingleton.getInstance().getAppSettingByIndex(2) == 1;
		
		GetListByQueryE queryE = null;
		// A positive plan ID selects that plan directly and disables saving; otherwise the first
		// plan returned for the house is used.
		if(planID > 0){
			queryE = new GetListByQueryE(" and ID = " + planID);
			isCanSave = false;
		}
		else{
			queryE = new GetListByQueryE(" and HouseID = " + houseID);
		}
		List<FitmentInspectE> lstPlan = bllOff.GetByQueryByHouseID(queryE, rc);
		if(lstPlan != null && !lstPlan.isEmpty()){
			plan = lstPlan.get(0);
			txvHouseName.setText(plan.HouseName);
			// Date.getYear counts from 1900, so a start time parsed as 1900 or earlier is treated
			// as unset and replaced by the current time.
			if(DataUtils.getDate(plan.OpStartTime, "yyyy-MM-dd HH:mm").getYear() <= 0) {
				plan.OpStartTime = DataUtils.getDateStrFormat(new Date(), "yyyy-MM-dd HH:mm");
			}
			
			// The same query object is reused, so Condition and OrderStr are overwritten before
			// each call.
			queryE.Condition = " and FitmentInspectPlanID = " + plan.ID;
			queryE.OrderStr = " a.rowID ";
			lstItemSrc = bllOff.GetByQueryItem(queryE, rc);
			
			queryE.Condition = " and FitmentInspectPlanID = " + plan.ID;
			queryE.OrderStr = " a.StageOrderID ";
			lstItemName = bllOff.GetItemName(queryE, rc);
			if(lstItemName != null && !lstItemName.isEmpty()){
				// A single stage binds immediately. Several stages open the picker, and cancelling
				// that first picker closes the screen.
				if(lstItemName.size() == 1){
					bindData(lstItemName.get(0));
				}
				else{
					showDlg(true);
				}
			}
			else{
				txvNoItem.setVisibility(View.VISIBLE);
				isCanSave = false;
			}
			
			// The pop-up is built only when a plan exists; the save path for IsAuto 1 shows it.
			popWindow = new FitmentNextStepPopWindow(this);
			initPopWindowListener(popWindow);
		}
		else{
			txvNoItem.setVisibility(View.VISIBLE);
			isCanSave = false;
			// With no local plan, confirming the dialog closes the activity.
			showConfirmDialog("提醒", "您尚未下载或没有此巡查记录", "确定", null, true, new OnDialogListener() {
				@Override
				public void confirm() { finish(); }
				
				@Override
				public void cancel() { } 
			});
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
		lnlTopBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Tapping the title reopens the stage picker unless the shown stage is partly done.
		lnlTopTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(lstItemName != null && !lstItemName.isEmpty()){
					//需检查是否全部完成
					if(!checkIsAllDone(false)) { return; } 
					showDlg(false);
				}
			}
		});
		
		txvSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!checkIsAllDone(true)) { return; }
				// Auto plans let the user choose the next step in the pop-up. Other plans save
				// with flag 0, which keeps the stored NextStepFlag.
				if(plan.IsAuto == 1){
					popWindow.showPopupWindow(lnlRoot);
				}
				else{
					doSave(0);
				}
			}
		});
		
		lsvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				POSITION = position;
				Intent intent = new Intent(FitmentInspectItem.this, FitmentInspectAbnormal.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("Item", (Serializable) lstItem.get(position));
				bundle.putString("OperationType", plan.OperationType);
				intent.putExtras(bundle);
				// Without the QR-code setting, the item screen may always save; with it, this
				// screen's isCanSave decides.
				intent.putExtra("IsCanSave", isNeedQrCode ? isCanSave : true);
				startActivityForResult(intent, FITMENT_INSPECT_ABNORMAL);
			}
		});
	}
	
	private void showDlg(final boolean isNeedToFinish){
		// The builder and its item array are made only once, from lstItemName at the first call,
		// and later calls reuse them.
		if(dlg == null){
			dlg = new AlertDialog.Builder(FitmentInspectItem.this);
			dlg.setTitle("请选择装修阶段");
			final String[] ItemNameArr = new String[lstItemName.size()];
			lstItemName.toArray(ItemNameArr);
			dlg.setItems(ItemNameArr, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					bindData(ItemNameArr[which]);
				}
			});
		}
		
		// The cancel listener is re-set on every call, so only the latest isNeedToFinish decides
		// whether cancelling closes the screen.
		dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(isNeedToFinish) {
					finish();
				}
			}
		});
		dlg.show();
	}
	
	/**
	 * Counts the items of the shown stage whose ItemResult is 0. Saving needs none left. Switching
	 * stages is allowed when none or all are left, so a stage is never left half done. For
	 * example, with 4 items, 0 or 4 left passes, while 1 to 3 left fails with a toast. An empty
	 * stage passes both checks.
	 */
	private boolean checkIsAllDone(boolean isSave){
		//需检查是否全部完成
		int undoneCount = 0;
		for(FitmentInspectItemE entity : lstItem){
			if(entity.ItemResult == 0){
				undoneCount++;
			}
		}
		
		if (isSave) {
			if (undoneCount > 0) {
				toastShow("您还剩" + undoneCount + "项未巡查，请完成后再保存！", Toast.LENGTH_SHORT);
				return false;
			}
		} else {
			if (undoneCount > 0 && undoneCount < lstItem.size()) {
				toastShow("您还剩" + undoneCount + "项未巡查，请完成后再切换装修阶段！", Toast.LENGTH_SHORT);
				return false;
			}
		}
		return true;
	}

    //next step pop window
    private void initPopWindowListener(FitmentNextStepPopWindow popWindow) {
        // Each pop-up choice saves with its own flag: stay uses 1, next uses 2 and cancel uses 4.
        // Done goes through selectFitmentDoneStep, which saves with 3 only after its checks pass.
        popWindow.setOnItemClickListener(new FitmentNextStepPopWindow.OnClickListener() {
            @Override
            public void stayNowStep() {
                doSave(1);
            }

            @Override
            public void gotoNextStep() {
                doSave(2);
            }

            @Override
            public void doneStep() {
                selectFitmentDoneStep();
            }

            @Override
            public void cancelStep() {
                doSave(4);
            }

            @Override
            public void clickFinish() {

            }
        });
    }

    //选择装修完毕
    private void selectFitmentDoneStep() {
        // Counts the plan's outstanding rectification records; any that remain block completion
        // with a notice and nothing is saved.
        GetListByQueryE queryE =  new GetListByQueryE();
        queryE.Condition = " and FitmentInspectPlanID = " + plan.ID;
        int count = bllOff.getPlanTotalReorganizeCount(queryE, rc);
        //存在未完成的整改，需要检查
        if(count > 0) {
            showConfirmDialog("提醒", "存在未完成整改的违规记录，请检查！", "确定", null, true, null);
        } else {
            showConfirmDialog("提醒", "是否完成装修验收？", "是", "否", true, new OnDialogListener() {
                @Override
                public void confirm() {
                    doSave(3);
                }

                @Override
                public void cancel() {

                }
            });
        }
    }
	
	/**
	 * Folds stage edits into lstItemSrc first, then resets IsUpload to 0. A flag of 0 keeps the
	 * old NextStepFlag.
	 */
	private void doSave(int nextStepFlag){
		updateSrcData();
		plan.IsUpload = 0;
		if(nextStepFlag > 0){
			plan.NextStepFlag = nextStepFlag;
		}

		// Status covers the whole plan, not just the shown stage. With 6 items, 0 undone gives 2,
		// 6 undone gives 0 and 2 undone gives 1. An empty source list counts 0 undone and so gives
		// 2.
		int undoneCount = 0;
		for(FitmentInspectItemE entity : lstItemSrc){
			if(entity.ItemResult == 0){
                undoneCount++;
            }
		}
		if(undoneCount == 0){
			plan.PlanStatus = 2;
		}
		else if(undoneCount == lstItemSrc.size()){
			plan.PlanStatus = 0;
		}
		else{
			plan.PlanStatus = 1;
		}
		plan.PlanStatusName = PlanStatusNameArr[plan.PlanStatus];
		// Stamps the end time and the current user before writing the plan and all its items in
		// one update call.
		plan.OpEndTime = DataUtils.getDateStrFormat(new Date(), "yyyy-MM-dd HH:mm");
		plan.OpUserID = LocalStoreSingleton.getInstance().getUserId();
		plan.OpUserName = LocalStoreSingleton.getInstance().getUserName();
		bllOff.updateFitmentInspect(plan, lstItemSrc, rc);

		showConfirmDialog("提醒", nextStepFlag == -1 ? "暂存成功" : "保存成功", "确定", null, true, new OnDialogListener() {
			@Override
			public void confirm() {
                // Closes the pop-up before returning RESULT_OK and finishing.
                popWindow.dismissPopupWindow(false);
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void cancel() { }
		});
	}
	
	private void bindData(String itemName){
		// Saves the previous stage's pending edits into lstItemSrc before lstItem is rebuilt;
		// without this they would be lost.
		updateSrcData();
		
		txvTopTitle.setText(itemName);
        // Only flags 1 to 4 have a label, so flag 2, for example, shows nextStepNameArr[1].
        if(plan.NextStepFlag > 0 && plan.NextStepFlag < 5) {
            txvNextStep.setVisibility(View.VISIBLE);
            txvNextStep.setText(nextStepNameArr[plan.NextStepFlag - 1]);
        } else {
            txvNextStep.setVisibility(View.GONE);
        }
		lstItem.clear();
		for(FitmentInspectItemE entity : lstItemSrc){
			// Stage membership is decided by an exact ItemName match, and ItemName must be
			// non-null.
			if(entity.ItemName.equals(itemName)){
				lstItem.add(entity);
			}
		}
		if(lstItem != null && !lstItem.isEmpty()){
			txvNoItem.setVisibility(View.GONE);
			// With the QR-code setting, save shows only if isCanSave is true; without it, any
			// stage with items can save.
			if(isNeedQrCode) {
				txvSave.setVisibility(isCanSave ? View.VISIBLE : View.INVISIBLE);
			} else {
				txvSave.setVisibility(View.VISIBLE);
			}
			// A new adapter is made for each stage and wraps lstItem itself, so later set calls on
			// lstItem appear after notifyDataSetChanged.
			adp = new ItemAdapter(FitmentInspectItem.this, lstItem);
			lsvItem.setAdapter(adp);
		}
		else{
			txvNoItem.setVisibility(View.VISIBLE);
			txvSave.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Matches by ID rather than position because lstItem is a filtered subset; every matching
	 * source entry is replaced by the current stage object.
	 */
	private void updateSrcData(){
		for(int i=0; i< lstItem.size(); i++){
			for(int j=0; j< lstItemSrc.size(); j++){
				if(lstItem.get(i).ID == lstItemSrc.get(j).ID){
					lstItemSrc.set(j, lstItem.get(i));
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == FITMENT_INSPECT_ABNORMAL){
			if(resultCode == RESULT_OK){
				// Replaces the entry at POSITION with the returned item; on cancel only a redraw
				// is done.
				lstItem.set(POSITION, (FitmentInspectItemE)data.getSerializableExtra("Item"));
				adp.notifyDataSetChanged();
			}
			else if(resultCode == RESULT_CANCELED){
				adp.notifyDataSetChanged();
			}
		}
	}

	//Class Adapter
	public class ItemAdapter extends ArrayAdapter<FitmentInspectItemE> {
		private LayoutInflater INFLATER;
		/**
		 * Indexed by ItemResult, so results must be 0, 1 or 2, and 0 means not yet checked, as in
		 * checkIsAllDone.
		 */
		private String[] itemResultStr = {"未巡查", "正常", "异常"};
		/**
		 * Text colours that run parallel to itemResultStr, parsed with Color.parseColor.
		 */
		private String[] itemResultColor = {"#F4700B", "#999999", "#FF0000"};

		public ItemAdapter(Context context, List<FitmentInspectItemE> _List) {
			super(context, 0, _List);
			INFLATER = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FitmentInspectItemE item = getItem(position);

			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = INFLATER.inflate(R.layout.basic_list_item_fitmentinspect_item, parent, false);
				viewHolder = new ViewHolder();
				// The holder is stored with the layout ID as its tag key, so recycled rows skip
				// findViewById.
				convertView.setTag(R.layout.basic_list_item_fitmentinspect_item, viewHolder);

				viewHolder.txvTaskIdx = (TextView) convertView.findViewById(R.id.txvTaskIdx);
				viewHolder.txvItemContent = (TextView) convertView.findViewById(R.id.txvContent);
				viewHolder.txvItemResult = (TextView) convertView.findViewById(R.id.txvItemResult);
			} else {
				viewHolder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_fitmentinspect_item);
			}
			// Shows a 1-based row number.
			viewHolder.txvTaskIdx.setText("" + (position + 1));
			viewHolder.txvItemContent.setText(item.ItemContent);

			viewHolder.txvItemResult.setText(itemResultStr[item.ItemResult]);
			viewHolder.txvItemResult.setTextColor(Color.parseColor(itemResultColor[item.ItemResult]));
			return convertView;
		}

		private class ViewHolder {
			public TextView txvTaskIdx;//编号
			public TextView txvItemContent;
			public TextView txvItemResult;
		}

	}
}
