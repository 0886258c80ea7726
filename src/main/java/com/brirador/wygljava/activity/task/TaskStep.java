/*
 * Shows one task's details and its steps, and lets the user add a follow-up or finishing step,
 * delete the last step, or hand the task to another user. onCreate binds the views, reads the task
 * ID from the intent and requests the task. onHttpSuccess parses the reply into TASKE, and
 * BindList fills the header, the step list and the photo grid. New or opened steps go to
 * TaskStepPhoto for a result, and an OK result reloads the whole task. Reassignment goes through
 * TaskUserSelect and a confirmation dialog. REFRESH_LIST records that a step was appended, so the
 * caller gets RESULT_OK when this screen closes.
 */
package com.brirador.wygljava.activity.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.GridHttpImgAdapter;
import com.brirador.wygljava.agent.data.bean.matter.BMessageCenter;
import com.brirador.wygljava.agent.data.bean.task.B_Task;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.task.TaskE_dateString;
import com.brirador.wygljava.agent.data.entity.task.TaskStepE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.BriradorNotify;
import com.brirador.wygljava.views.basic_views.FullSizeGridView;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.ImageActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TaskStep extends BaseActivity{
	private LinearLayout lnlTopBack; 
	private EditText txtOpRemark;
	private Button btnFinish,btnSave, btnAssign; 
    private RelativeLayout rlBottom; 
	private FullSizeListView lsvStep;
	private ScrollView scrollView1;
	private GridHttpImgAdapter gridImageAdapter;
	private FullSizeGridView gvPhotos; 
    private TextView txvTitle,txvTaskIdx,txvTaskName,txvTaskContent,txvSendUserName,txvTaskCode,txvTaskLayerName,txvFollowUserName,txvHouseName,txvTaskStatusName;
    
	private List<OpTypeE> lstType; 
    /**
     * IDs of the task's attached files. BindList rebuilds it and the grid adapter shows it; the
     * grid click handler joins it into one string.
     */
    private List<Long> arrPhoto;    
    private OpTypeAdapter adp; 
    private StepAdapter stepAdp;
	private AlertDialog.Builder dlg;
	/**
	 * ID is the task ID taken from the intent. STEP_ID is only ever set to 0, so every step built
	 * by the Save and Finish buttons carries ID 0.
	 */
	private long ID,STEP_ID = 0;
	private TaskE_dateString TASKE; 
	/**
	 * Request codes that let onActivityResult tell a TaskStepPhoto result from a TaskUserSelect
	 * result.
	 */
	private int  WIN_MODEL_REQUEST_Photo = 566;
	private int  user_sel = 567;
	/**
	 * 0 until BindList_Save appends a step, then 1; both exit paths check it before finishing.
	 */
	private int REFRESH_LIST = 0;
	  
	/**
	 * Outcome of the latest response. It lives across calls, so a response code other than -999 or
	 * 0000 leaves the previous Code and Summary in place.
	 */
	ReturnCodeE rc = new ReturnCodeE();
    private B_Task BT = new B_Task();
    /**
     * Created on the UI thread; used only to delay the scroll after a step is added.
     */
    private Handler handler = new Handler();  
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_task_step);
		
        initView();
		initData();
	}
	
	private void initView(){ 
		lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
		txvTitle = (TextView) findViewById(R.id.txvTopTitle);
		txvTaskIdx = (TextView) findViewById(R.id.txvTaskIdx);
		txvTaskName = (TextView) findViewById(R.id.txvTaskName);
		txvTaskContent = (TextView) findViewById(R.id.txvTaskContent);
		txvSendUserName = (TextView) findViewById(R.id.txvSendUserName);
		txvTaskCode = (TextView) findViewById(R.id.txvTaskCode);
		txvTaskLayerName = (TextView) findViewById(R.id.txvTaskLayerName);
		txvFollowUserName = (TextView) findViewById(R.id.txvFollowUserName);
		txvHouseName = (TextView) findViewById(R.id.txvHouseName);
		txvTaskStatusName = (TextView) findViewById(R.id.txvTaskStatusName);
		
		lsvStep = (FullSizeListView) findViewById(R.id.lsvStep); 
		btnSave = (Button) findViewById(R.id.btnSave);
        btnFinish = (Button) findViewById(R.id.btnFinish); 
        btnAssign = (Button) findViewById(R.id.btnAssign);
        rlBottom = (RelativeLayout) findViewById(R.id.rlBottom);
        txtOpRemark = (EditText) findViewById(R.id.txtOpRemark);
        scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
        gvPhotos = (FullSizeGridView) findViewById(R.id.gvPhotos); 
        dlg = new AlertDialog.Builder(this);
		dlg.setCancelable(true);
		dlg.setTitle("操作选项");
	}
	
	@Override
	public void onBackPressed() { 
		// The caller receives RESULT_OK only if a step was added here; otherwise it gets the
		// default result.
		if(REFRESH_LIST == 1)
			setResult(Activity.RESULT_OK);
		super.onBackPressed();
	}	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Listeners are set again on every resume; each call replaces the previous listener rather
		// than adding one.
		lnlTopBack.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View arg0) { 
				if(REFRESH_LIST == 1)
					setResult(Activity.RESULT_OK);
				TaskStep.this.finish();
			}
		});
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {   
				// TASKE stays null until the first task response succeeds, so a tap before loading
				// does nothing.
				if (TASKE == null)
					return;
				TaskStepE te = new TaskStepE();
				te.ID = STEP_ID;
				te.TaskID = TASKE.ID;
				te.OpUserID = LocalStoreSingleton.getInstance().getUserId();
				te.OpRemark = txtOpRemark.getText().toString().trim();
				te.OpDate = (new SimpleDateFormat("yyyy-MM-dd MM:ss")).format(new Date());
				// Status 1 marks a follow-up step and 2 (set by the Finish button) a completing
				// step; ShowByStep and getIsFinish read these values from the last step.
				te.StepStatus = 1;
				te.StepName = "跟进任务";
				// Save sends nothing to the server; it opens TaskStepPhoto, and the step list is
				// reloaded when that screen returns OK.
				Save(te);
			}
		});
		btnFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {     
				if (TASKE == null)
					return;
				TaskStepE te = new TaskStepE();
				te.ID = STEP_ID;
				te.TaskID = TASKE.ID;
				te.OpUserID = LocalStoreSingleton.getInstance().getUserId();
				te.OpRemark = txtOpRemark.getText().toString().trim();
				te.OpDate = (new SimpleDateFormat("yyyy-MM-dd MM:ss")).format(new Date());
				te.StepStatus = 2;
				te.StepName = "完成任务";
				Save(te);				
			}
		});
		btnAssign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {   
				Intent ii = new Intent(TaskStep.this,TaskUserSelect.class); 
				ii.putExtra("isUserSelect", true);
				TaskStep.this.startActivityForResult(ii, user_sel);  
			}
		});
		gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {  
				// Joins the IDs with commas, e.g. [12, 7, 30] gives "12,7,30"; pos tells
				// ImageActivity which of them to show first.
				String tmpImgUrl="";
				for (int i=0;i<arrPhoto.size();i++){
					if (i==0)
						tmpImgUrl = String.valueOf(arrPhoto.get(i));
					else
						tmpImgUrl += "," + String.valueOf(arrPhoto.get(i));
				}
				Intent intent = new Intent(TaskStep.this, ImageActivity.class);
				intent.putExtra("Position", pos);
				intent.putExtra("ImgUrls", tmpImgUrl);
				startActivity(intent);
			}
		}); 
		
		lsvStep.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int pos, long id) { 
				// Opens the tapped step in TaskStepPhoto. IsLast is true only for the final row,
				// e.g. pos 3 when there are 4 steps.
				TaskStepE sE = stepAdp.getItem(pos); 
				Intent iiDetail = new Intent(TaskStep.this, TaskStepPhoto.class);
				iiDetail.putExtra("ID", sE.ID);
				iiDetail.putExtra("StepStatus", (int)sE.StepStatus);
				iiDetail.putExtra("StepName", sE.StepName);
				iiDetail.putExtra("OpRemark", sE.OpRemark);
				iiDetail.putExtra("FileCount", sE.FileCount);
				iiDetail.putExtra("FileID", sE.FileID);
				iiDetail.putExtra("Position",pos);
				iiDetail.putExtra("IsLast",pos==stepAdp.getCount()-1); 
				TaskStep.this.startActivityForResult(iiDetail, WIN_MODEL_REQUEST_Photo);
			}
		});
		
		lsvStep.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() { 
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,final int pos, long id) {   
				AlertDialog.Builder builder = new AlertDialog.Builder(TaskStep.this);
				builder.setTitle("提醒"); 
				builder.setMessage("确定要删除步骤吗？");
				builder.setNegativeButton("取消", null);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The step is read again by position when the user confirms, not when the
						// dialog opens.
						TaskStepE sE = stepAdp.getItem(pos);
						runRunnable_Del(sE.ID); 
					}
				});  
				// Assignment steps can never be deleted, and other steps only when they are last.
				// Returning true consumes the long press, so no normal click follows.
				TaskStepE sE = stepAdp.getItem(pos);
				if (sE.StepName.equals("指派任务")){
					toastShow("指派任务步骤不能操作！", Toast.LENGTH_SHORT);
				}else if (pos==stepAdp.getCount()-1){
					builder.show(); 
				} else
					toastShow("只能操作最后一个步骤！", Toast.LENGTH_SHORT);
				return true;
			}
		});
	}
	
	private void  initData(){ 
		txvTitle.setText("任务详细"); 	  
		// Clears the header so layout placeholder text does not show before the task arrives.
		txvTaskName.setText(""); 
		txvTaskContent.setText("");
		txvSendUserName.setText("");
		txvTaskStatusName.setText("");
		txvTaskCode.setText("");
		txvTaskLayerName.setText(""); 
		txvHouseName.setText(""); 
		txvFollowUserName.setText("");
		lstType = GetTypeList();
		adp = new OpTypeAdapter(this,lstType);
	 	arrPhoto = new ArrayList<Long>();
		ID = getIntent().getLongExtra("ID",0);
		// A missing or non-positive ID (the default is 0) shows an error and skips every request,
		// so the screen stays empty.
		if ((1 * ID) <= 0){
			toastShow("参数错误！", Toast.LENGTH_SHORT); 
			return;
		} 
		if(getIntent().hasExtra("PushMsgID"))
			runRunnable_SetReaded(getIntent().getIntExtra("PushMsgID", 0));
		
		if(getIntent().hasExtra("BusinessKind")){
			int BusinessKind = getIntent().getIntExtra("BusinessKind",0);
			// The index comes from the intent, so a value outside the array's bounds throws
			// ArrayIndexOutOfBoundsException.
			BriradorNotify.MsgPushCount[BusinessKind] = 0;
		}  
		runRunnable();
	}
	
	/**
	 * All requests share mHttpTask and come back through onHttpSuccess, where apiCode tells them
	 * apart.
	 */
	private void runRunnable(){
		showLoadingMessage();
		BaseRequestBean rq = new BaseRequestBean();
		rq.t = BT;
		rq.Data = BT.getTaskStep(ID);
		mHttpTask.doRequest(rq);
	}
	
	private void runRunnable_Del(long stepID){
		showLoadingMessage();
		BaseRequestBean rq = new BaseRequestBean();
		rq.t = BT;
		rq.Data = BT.delTaskStep(stepID);
		mHttpTask.doRequest(rq);
	}
	
	private void runRunnable_Ass(int UserID){
		showLoadingMessage();
		BaseRequestBean rq = new BaseRequestBean();
		rq.t = BT;
		// Sends the task ID, the current user as assigner and the selected user as the new
		// handler.
		rq.Data = BT.AssignTaskStep(ID,LocalStoreSingleton.getInstance().getUserId(),UserID);
		mHttpTask.doRequest(rq);
	}

	private void runRunnable_Save(TaskStepE te){
		showLoadingMessage();
		// saveTaskStep builds the whole request bean itself, unlike the other request methods,
		// which fill t and Data here.
		BaseRequestBean rq = BT.saveTaskStep(te);
		mHttpTask.doRequest(rq);
	}
	
	/**
     * 执行阅读消息的方法
     */
    private void runRunnable_SetReaded(int MsgID){  
    	BaseRequestBean rq = new BaseRequestBean();  
		BMessageCenter mBMessageCenter = new BMessageCenter();
		rq.t = mBMessageCenter;
		rq.Data = mBMessageCenter.setMessageReaded(this, MsgID);  
	    mHttpTask.doRequest(rq);  
    } 
	@Override
	public void onHttpSuccess(BaseResponseData resp, String apiCode) {
		super.onHttpSuccess(resp, apiCode);
        // -999 marks a failure and 0000 a success, with the server message kept in Summary.
        if (resp.NWRespCode.equals("-999")){
        	rc.Code = -999;
        	rc.Summary = resp.NWErrMsg; 
        }else if(resp.NWRespCode.equals("0000")){
        	rc.Code = 1;
        	rc.Summary = resp.NWErrMsg;
        }
        // A failure shows the server message and stops before any API-specific handling.
        if(rc.Code <= 0){
        	toastShow(rc.Summary, Toast.LENGTH_SHORT); 
			return;
		}
		
		if(apiCode.equals("6202")){  
			List lst = resp.Record;
  	 		if (lst != null && lst.size()>0){
  				// Only the first record is used: it is turned back into JSON text and parsed as a
  				// TaskE_dateString.
  				TASKE = JSON.parseObject(((JSONObject) lst.get(0)).toJSONString(), TaskE_dateString.class); 
  	 			BindList();
  	 		}else{ 
				// An empty result means the task no longer exists; confirming the dialog closes
				// this screen.
				showConfirmDialog("提醒","该任务不存在","确定",null,true,new BaseActivity.OnDialogListener() {
					@Override
					public void confirm() {
						TaskStep.this.finish();
					}
					@Override
					public void cancel() {
						
					}
				});
  	 		}
		}  
		else if(apiCode.equals("6211") || apiCode.equals("6204")){   
  	 		// Reads the first record without a size check, then appends the step locally instead
  	 		// of reloading the task.
  	 		TaskStepE sE = JSON.parseObject(((JSONObject) resp.Record.get(0)).toJSONString(), TaskStepE.class); 
  	 		BindList_Save(sE);   
  	 		if(apiCode.equals("6204"))
  	 			btnAssign.setVisibility(View.GONE);
		} 
  	 	else if(apiCode.equals("6212")){   
  	 		// After a 6212 response the whole task is fetched again.
  	 		runRunnable();
		}   
		
	} 
	
	private void BindList(){
		// Step 
		stepAdp = new StepAdapter(this,TASKE.StepList);
		arrPhoto.clear();
		if(TASKE.FileList!=null&&TASKE.FileList.size()>0){
			for (int j = 0; j < TASKE.FileList.size(); j++) {
				arrPhoto.add(TASKE.FileList.get(j).ID);
			} 
		}
		gridImageAdapter = new GridHttpImgAdapter(this,arrPhoto);  
		txvTaskName.setText(TASKE.TaskName);
		txvTaskContent.setText(TASKE.TaskContent);
		txvSendUserName.setText("发起人：" + TASKE.SendUserName);
		txvTaskCode.setText(TASKE.TaskCode);
		txvTaskLayerName.setText(TASKE.TaskLayerName); 
		txvFollowUserName.setText("处理人：" + TASKE.FollowUserName); 
		txvHouseName.setText((null==TASKE.HouseName||TASKE.HouseName.isEmpty()==true)?"":TASKE.HouseName);
		// ShowByStep overwrites this text on both of its branches, so the text derived from the
		// last step is what remains on screen.
		txvTaskStatusName.setText(TASKE.TaskStatusName);
		
		lsvStep.setAdapter(stepAdp);
		gvPhotos.setAdapter(gridImageAdapter); 
		ShowByStep(stepAdp); 
		// Reassignment is offered only to the task's current handler; the completed-status check
		// below can hide the button again.
		btnAssign.setVisibility(TASKE.FollowUserID==LocalStoreSingleton.getInstance().getUserId()?View.VISIBLE:View.GONE);
		// The bottom bar with the remark field and buttons is hidden once the last step has status
		// 2.
		rlBottom.setVisibility(getIsFinish()?View.GONE:View.VISIBLE); 
		if(TASKE.TaskStatus>=2){//已完成
			btnSave.setVisibility(View.GONE);
			btnAssign.setVisibility(View.GONE);
		}
	}
	
	private void BindList_Save(TaskStepE sE){
		// Marks that the caller's list needs refreshing and resets STEP_ID for the next step.
		REFRESH_LIST = 1; 
		STEP_ID = 0;
		
		stepAdp.add(sE);
		stepAdp.notifyDataSetChanged();
 		txtOpRemark.setText("");
		ShowByStep(stepAdp);
		// The 200 ms delay lets the list lay out the new row before the scroll view jumps to its
		// bottom.
		handler.postDelayed(new Runnable() {				
			/**				
			 * 实现ScrollView的自动滚动				
			 */				
			@Override
			public void run() { 						
				scrollView1.fullScroll(ScrollView.FOCUS_DOWN); 						
			}				
		}, 200);
	}
	
	private void Save(TaskStepE te){   
		// Once the task is finished, nothing is opened; status 1 and status 2 each get their own
		// message, and any other status returns silently.
		if (getIsFinish()){
			if (te.StepStatus == 1)
				toastShow("任务已完成，不能跟进！", Toast.LENGTH_SHORT);
			else if (te.StepStatus ==2)
				toastShow("任务已完成，不能重复已完成！", Toast.LENGTH_SHORT);
			return;
		}
		// A new step is always the last one, so IsLast is true. OpUserID and TaskID go along
		// because the step does not exist on the server yet.
		Intent iiDetail = new Intent(TaskStep.this, TaskStepPhoto.class);
		iiDetail.putExtra("ID", te.ID);
		iiDetail.putExtra("StepStatus", (int)te.StepStatus);
		iiDetail.putExtra("StepName", te.StepName);
		iiDetail.putExtra("OpRemark", te.OpRemark);
		iiDetail.putExtra("FileCount", te.FileCount);
		iiDetail.putExtra("FileID", te.FileID);
		iiDetail.putExtra("IsLast",true); 
		iiDetail.putExtra("OpUserID", te.OpUserID);
		iiDetail.putExtra("TaskID", te.TaskID);
		TaskStep.this.startActivityForResult(iiDetail, WIN_MODEL_REQUEST_Photo);
	}
 
	/**
	 * Finished means the last step in the adapter has status 2; a null or empty adapter counts as
	 * not finished.
	 */
	private boolean getIsFinish(){
		boolean ret = false; 
		if (stepAdp!=null && stepAdp.getCount()>0){ 
			TaskStepE tmpE = stepAdp.getItem(stepAdp.getCount()-1);
			ret = tmpE.StepStatus==2;
		}  
		return ret;
	}
	 
	/**
	 * Sets the status label and the Save button from the last step: 1 shows "following up", 2
	 * shows "done" and hides Save, and any other status or an empty list shows "not handled".
	 */
	private void ShowByStep(StepAdapter adp){
		if (adp.getCount()>0){ 
			TaskStepE tmpE = adp.getItem(adp.getCount()-1);
			switch(tmpE.StepStatus){
			case 1:
				txvTaskStatusName.setText("跟进中");
				btnSave.setVisibility(View.VISIBLE);
				break;
			case 2:
				txvTaskStatusName.setText("已完成");
				btnSave.setVisibility(View.GONE);
				break;
			default:
				txvTaskStatusName.setText("未处理");
				btnSave.setVisibility(View.VISIBLE);
				break;
			} 
		} else{
			txvTaskStatusName.setText("未处理");
			btnSave.setVisibility(View.VISIBLE);
		} 
	}
	
	
	/**
	 * Builds two options: photo with TypeID 0 and delete with TypeID 2.
	 */
	private List<OpTypeE> GetTypeList(){
		List<OpTypeE> list = new ArrayList<OpTypeE>(); 
		
		OpTypeE tE = new OpTypeE();
		tE.TypeName = "照片";
		tE.TypeID = 0;
		list.add(tE); 
		
		tE = new OpTypeE();
		tE.TypeName = "删除";
		tE.TypeID = 2;
		list.add(tE); 
		
		return list;
	} 
	
	/**
	 * Renders OpTypeE items, filling only the title of each row.
	 */
	public class OpTypeAdapter extends ArrayAdapter<OpTypeE> {
		private LayoutInflater INFLATER;  

		public OpTypeAdapter(Activity activity, List<OpTypeE> lst) {
			super(activity, 0, lst);
			INFLATER = LayoutInflater.from(activity);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OpTypeE item = getItem(position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = INFLATER.inflate(R.layout.basic_list_item_task_alert, parent, false);
				holder = new ViewHolder();
				// The holder is stored under the layout's resource ID as tag key, and the same key
				// is used to read it back when a row is recycled.
				convertView.setTag(R.layout.basic_list_item_task_alert, holder);
				holder.tvListViewItemTitle = (TextView) convertView.findViewById(R.id.tvListViewItemTitle);
				holder.tvListViewItemTitleRight = (TextView) convertView.findViewById(R.id.tvListViewItemTitleRight);
				holder.tvListViewItemInfo1 = (TextView) convertView.findViewById(R.id.tvListViewItemInfo1);
				holder.tvListViewItemInfo2 = (TextView) convertView.findViewById(R.id.tvListViewItemInfo2);
			} else {
				holder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_task_alert);
			}  
			holder.tvListViewItemTitle.setText(item.TypeName);
			return convertView;
		}

		private class ViewHolder {
			public TextView tvListViewItemTitle;
			public TextView tvListViewItemTitleRight;
			public TextView tvListViewItemInfo1;
			public TextView tvListViewItemInfo2;
		}
	}
	
	public class StepAdapter extends ArrayAdapter<TaskStepE> {
		Activity context; 
		private LayoutInflater INFLATER;  

		public StepAdapter(Activity context, List<TaskStepE> lst) {
			super(context, 0, lst);
			this.context = context;
			INFLATER = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final TaskStepE item = getItem(position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = INFLATER.inflate(R.layout.basic_list_item_task_step, parent, false);
				holder = new ViewHolder();
				convertView.setTag(R.layout.basic_list_item_task_step, holder);  
				
				holder.txvStepIdx = (TextView) convertView.findViewById(R.id.txvStepIdx);
				holder.txvStepName = (TextView) convertView.findViewById(R.id.txvStepName);
				holder.txvOpUserName = (TextView) convertView.findViewById(R.id.txvOpUserName);
				holder.txvOpRemark= (TextView) convertView.findViewById(R.id.txvOpRemark);
				holder.txvOpDate = (TextView) convertView.findViewById(R.id.txvOpDate);
				holder.txvStepStatusName = (TextView) convertView.findViewById(R.id.txvStepStatusName);
				holder.txvFileCount = (TextView) convertView.findViewById(R.id.txvFileCount); 
			} else {
				holder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_task_step);
			}  
			
			// Shows a 1-based step number derived from the row position.
			holder.txvStepIdx.setText(String.valueOf(position+1)); 
			holder.txvStepName.setText(item.StepName);
			holder.txvOpUserName.setText(item.OpUserName);
			holder.txvOpRemark.setText(item.OpRemark);
			holder.txvOpDate.setText(DataUtils.getDateTimeFormatNormal(item.OpDate));
			holder.txvStepStatusName.setText(item.StepStatusName);
			holder.txvFileCount.setText("附件(" + item.FileCount + ")");
			// Both colours are set explicitly because recycled rows would otherwise keep the
			// colour of their previous item.
			if (item.FileCount > 0)
				holder.txvFileCount.setTextColor(Color.parseColor("#ff0000"));
			else
				holder.txvFileCount.setTextColor(Color.parseColor("#999999"));
			
			return convertView;
		}

		private class ViewHolder {    
			
			public TextView txvStepIdx; 
			public TextView txvStepName;
			public TextView txvOpUserName;
			public TextView txvOpRemark;
			public TextView txvOpDate; 
			public TextView txvStepStatusName; 
			public TextView txvFileCount; 
		}
	}
	
	/**
	 * A single dialog option: the label shown plus a numeric type code.
	 */
	public class OpTypeE{
		public int TypeID;
		public String TypeName;
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {	 
		super.onActivityResult(requestCode, resultCode, data);
        // An OK result from TaskStepPhoto reloads the task; any other result is ignored.
        if (requestCode == WIN_MODEL_REQUEST_Photo){ 
        	if (resultCode == Activity.RESULT_OK)
	        	runRunnable();
        }	
        else if (requestCode == user_sel) {   
        	if(resultCode == RESULT_OK){
	             
	             // 0 means no user came back. Choosing oneself is rejected, and any other user
	             // needs confirmation before the assignment request is sent.
	             final int UserID = data.getIntExtra("UserID", 0);
	             if (UserID > 0){
	            	 if (UserID == LocalStoreSingleton.getInstance().getUserId()){
	            		 toastShow("不能将任务指派给自己！", Toast.LENGTH_SHORT);
	            		 return;
	            	 }
	            	 String UserName = data.getStringExtra("UserName"); 
	            	 showConfirmDialog("提醒","确定将任务指派给" + UserName,new BaseActivity.OnDialogListener() {
						@Override
						public void confirm() { 
							runRunnable_Ass(UserID);
						}
						@Override
						public void cancel() {
							
						}
					});
	             }
	             else
					toastShow("处理失败，请重试！", Toast.LENGTH_SHORT);
        	}
        }  
    }
	 
}
