/*
 * Shows one task's details and its processing steps, and lets the user follow up, complete, give
 * feedback on, assign, delete the last step of, or turn the task into a service order. onCreate
 * reads the task ID from the intent and requests the detail; onHttpSuccess parses each response by
 * its function ID into task, and bindData, bindStep and showStep render it. Adding a step goes
 * through the upload base class: the dialog builds newStep, Upload_Do sends it and replaces it
 * with the server's copy, Upload_GetFileList attaches the picked photos to that copy's ID, and
 * onUpload_Succ reloads the detail. Location tracking starts in onResume and stops in onPause, and
 * the address it finds is kept in locationE, which is passed to the photo picker.
 */
package com.brirador.wygljava.activity.task;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.globle.BDLocationCallback;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.activity.service.ServiceAddFlowstyleW;
import com.brirador.wygljava.adapter.GridHttpImgAdapter;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.adapter.HXTaskStepAdapter;
import com.brirador.wygljava.agent.data.bean.matter.BMessageCenter;
import com.brirador.wygljava.agent.data.bean.task.HX_B_Task;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.task.HXTaskDetailE;
import com.brirador.wygljava.agent.data.entity.task.TaskStepE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.BriradorNotify;
import com.brirador.wygljava.views.basic_views.FullSizeGridView;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.ImageActivity;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理任务
 */
public class HXTaskDetailActivity extends BaseActivityUpload {
	/**
	 * Request code for the service-order screen started from the title bar; a RESULT_OK under this
	 * code turns the task into a completed step.
	 */
	private static final int RESULT_ADD_SERVICE_SUCCESS = 10011;

	private TextView tvHouseKey, tvDepartmentKey, txvHouse, txvDepartment;
	private LinearLayout department_LL, house_LL;
	private EditText edtContent;
	private FullSizeGridView gvPhotos;
	private LinearLayout lnlInfo;
	private FullSizeListView lsvStep;
	private Button btnAssign, btnFollow, btnDone, btnFeedBack;
	private CommonTitleView titleView;
	private HXTaskDetailPopWindow popDetail;
	private ScrollView scrollView;

	// 服务类初始化-----------------------------------------------------
	private HX_B_Task bllOn;

	// 数据初始化-------------------------------------------------------
	private int myUserID; // 当前用户ID
	/**
	 * Replaced wholesale by each detail response; until then only ID is set, from the intent.
	 */
	private HXTaskDetailE task;
	/**
	 * The list the step adapter displays; it is only refilled from task.StepList in showStep, so
	 * positions in it match task.StepList after each refresh.
	 */
	private List<TaskStepE> lstStep;
	private HXTaskStepAdapter adpStep;
	/**
	 * Set just before a refresh that adds a step, so that showStep scrolls to the bottom once;
	 * cleared on HTTP failure so a later refresh does not scroll.
	 */
	private boolean isAddNewStep;
	/**
	 * Position of the step being deleted, kept until the delete response arrives and then removed
	 * from task.StepList.
	 */
	private int operateStepPos;
	private FileTask fileTask;
	private LocationClient mLocationClient;	// 定位
	/**
	 * Shared by the location callback (which fills Addr) and the add-step dialog (which fills
	 * project, function and user names) before it goes to the photo picker.
	 */
	private LocationE locationE = new LocationE(); // 定位信息

	/**
	 * Request code for picking the user to assign the task to.
	 */
	private final int SELECT_ASSIGN_TO_USER = 10; // 指派给
	// 存放文件的窗口类型----------------------------------------------------
	private final short FILE_KIND = 70; // 附件类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_hx_task_detail);
		setStatusBar(UIUtil.getColor(R.color.main_color), true);

		// Views must exist before initData, because initData attaches the step adapter to lsvStep.
		initView();
		initData();
	}

	private void initView() {
		titleView = findViewById(R.id.title_view);
		titleView.setTitle("处理任务");

		tvHouseKey = findViewById(R.id.tv_house_key);
		tvDepartmentKey = findViewById(R.id.tv_department_key);
		// Only relabels the two row captions; the data bound to them is the same either way.
		if (GlobalApplication.getInstance().isCompanyGuoXin()) {
			tvHouseKey.setText("项目");
			tvDepartmentKey.setText("责任部门");
		}
		scrollView = findViewById(R.id.scrollView);

		txvHouse = findViewById(R.id.txvHouse); // 房屋显示
		txvDepartment = findViewById(R.id.txvDepartment);
		department_LL = findViewById(R.id.department_LL);
		house_LL = findViewById(R.id.house_LL);
		edtContent = (EditText) findViewById(R.id.edtContent);
		// The task text is shown read-only; new remarks are typed in the add-step dialog.
		edtContent.setEnabled(false);
		gvPhotos = findViewById(R.id.gvPhotos);
		lnlInfo = findViewById(R.id.lnlInfo);
		lsvStep = findViewById(R.id.lsvStep);

		btnAssign = findViewById(R.id.btnAssign);
		// All four action buttons start hidden; showStep decides which to show once steps are
		// known.
		btnAssign.setVisibility(View.GONE);
		btnFollow = findViewById(R.id.btnFollow);
		btnFollow.setVisibility(View.GONE);
		btnDone = findViewById(R.id.btnDone);
		btnDone.setVisibility(View.GONE);
		btnFeedBack = findViewById(R.id.btnFeedBack);
		btnFeedBack.setVisibility(View.GONE);

		popDetail = new HXTaskDetailPopWindow(this);
	}

	private void initData() {
		task = new HXTaskDetailE();
		// A missing extra leaves ID at 0, and that value is still sent in the detail request.
		task.ID = getIntent().getLongExtra("ID", 0);

		lstStep = new ArrayList<TaskStepE>();
		// The adapter holds lstStep itself, so clearing and refilling that list in showStep is
		// what updates the rows.
		adpStep = new HXTaskStepAdapter(this, lstStep, mHttpTask);
		lsvStep.setAdapter(adpStep);

		bllOn = new HX_B_Task();

		fileTask = new FileTask(this, mHttpTask);
		myUserID = LocalStoreSingleton.getInstance().getUserId();

		if (getIntent().hasExtra("PushMsgID")) {
			// 如果是从推送消息界面进入的，需要将消息设置为已读
			runRunnable_SetReaded(getIntent().getIntExtra("PushMsgID", 0));
		}

		// 清除该业务类型的推送计数
		if (getIntent().hasExtra("BusinessKind")) {
			int kind = getIntent().getIntExtra("BusinessKind", 0);
			// Resets the push counter slot for the business kind passed in; a missing extra resets
			// slot 0.
			BriradorNotify.MsgPushCount[kind] = 0;
		}

		runRunnableGetTaskDetail();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Restarted on every resume because onPause stops the location client.
		getLocation();
		
		gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Joins every attachment ID with commas, e.g. IDs 5, 8, 9 give "5,8,9", and the
				// viewer opens at the tapped position.
				String imgIDs = "";
				for (int i = 0; i < task.FileList.size(); i++) {
					if (i == 0) {
						imgIDs = imgIDs + task.FileList.get(i).ID;
					} else {
						imgIDs = imgIDs + "," + task.FileList.get(i).ID;
					}
				}

				Intent intent = new Intent(HXTaskDetailActivity.this, ImageActivity.class);
				intent.putExtra("Position", arg2);
				intent.putExtra("ImgUrls", imgIDs);
				startActivity(intent);
			}
		});

		lnlInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popDetail.showPopupWindow(v, task);
			}
		});

		adpStep.setOnItemClickListener(new HXTaskStepAdapter.OnClickListener() {
			@Override
			public void onClick(final int pos) {
				// The item click is a delete request; it is allowed only for the last step, not an
				// assignment step, and only when the current user made it.
				if (lstStep.isEmpty()) {
					return;
				}

				if (pos != lstStep.size() - 1) {
					toastShow("只能删除最后一个步骤！", Toast.LENGTH_SHORT);
					return;
				}

				// 指派步骤不能删除
				if (lstStep.get(lstStep.size() - 1).StepName.equals("指派任务")) {
					toastShow("指派步骤不能删除！", Toast.LENGTH_SHORT);
					return;
				}

				// 只能删除自己处理的步骤
				if (lstStep.get(lstStep.size() - 1).OpUserID != myUserID) {
					toastShow("只能删除我处理的步骤！", Toast.LENGTH_SHORT);
					return;
				}

				showConfirmDialog("提醒", "确定要删除步骤吗？", new BaseActivity.OnDialogListener() {
					@Override
					public void confirm() {
						// Remembered here because the delete response does not say which step was
						// removed.
						operateStepPos = pos;
						runRunnableDeleteStep(lstStep.get(pos).ID);
					}

					@Override
					public void cancel() {
					}
				});
			}
		});

		btnAssign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(HXTaskDetailActivity.this, TaskUserSelect.class);
				mIntent.putExtra("isUserSelect", true);
				startActivityForResult(mIntent, SELECT_ASSIGN_TO_USER);
			}
		});

		btnFollow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Step status 1 means follow-up, 2 done, 3 feedback; the same number picks the
				// dialog's title and becomes the new step's StepStatus.
				showAddStepDialog(1);
			}
		});

		btnDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAddStepDialog(2);
			}
		});

		btnFeedBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAddStepDialog(3);
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with getLocation in onResume so the client is not left running in the background.
		mApplication.stopLocation(mLocationClient);
	}

	/* 网络请求 */

	private void runRunnableGetTaskDetail() {
		// The response comes back through onHttpSuccess under function ID 6202.
		showLoadingMessage();

		BaseRequestBean mRequestBean = new BaseRequestBean();
		mRequestBean.t = bllOn;
		mRequestBean.Data = bllOn.getTaskDetail(task.ID);

		mHttpTask.doRequest(mRequestBean);
	}

	private void runRunnableAssignTask(int toUserID) {
		showLoadingMessage();

		BaseRequestBean mRequestBean = new BaseRequestBean();
		mRequestBean.t = bllOn;
		// Sends the current user as the assigner and the chosen user as assignee.
		mRequestBean.Data = bllOn.assignTask(task.ID, myUserID, toUserID);

		mHttpTask.doRequest(mRequestBean);
	}

	private void runRunnableDeleteStep(long stepID) {
		showLoadingMessage();

		BaseRequestBean mRequestBean = new BaseRequestBean();
		mRequestBean.t = bllOn;
		mRequestBean.Data = bllOn.deleleTaskStep(stepID);

		mHttpTask.doRequest(mRequestBean);
	}

	/*
	 * 进入消息列表后点击推送消息进入，则将消息设置为已读
	 */
	private void runRunnable_SetReaded(int ID) {
		// Fires without a loading message, and its response is not handled below.
		BaseRequestBean mRequestBean = new BaseRequestBean();
		BMessageCenter mBLLMessage = new BMessageCenter();
		mRequestBean.t = mBLLMessage;
		mRequestBean.Data = mBLLMessage.setMessageReaded(this, ID);

		mHttpTask.doRequest(mRequestBean);
	}
	
	/**
	 * 数据请求成功
	 */
	@Override
	public void onHttpSuccess(BaseResponseData mBaseResponseData, String FunctionID) {
		super.onHttpSuccess(mBaseResponseData, FunctionID);

		// 处理任务详情
		if (FunctionID.equals("6202")) {
			// The detail arrives as the first element of Record; an empty or null list leaves the
			// old task and views untouched.
			List mList = mBaseResponseData.Record;
			if (mList != null && !mList.isEmpty()) {
				task = JSON.parseObject(((JSONObject) mList.get(0)).toJSONString(), HXTaskDetailE.class);

				// Both lists are replaced with empty ones so bindData and bindStep can loop over
				// them without null checks.
				if (task.StepList == null) {
					task.StepList = new ArrayList<TaskStepE>();
				}

				if (task.FileList == null) {
					task.FileList = new ArrayList<PhotoE>();
				}

				bindData();
			}
		} else if (FunctionID.equals("6212")) {
			// A positive Code means the delete succeeded; otherwise the server's Summary is shown
			// and the list is left as is.
			HX_B_Task record = (HX_B_Task) mBaseResponseData.record;
			if (record != null) {
				if (record.Code > 0) {
					// 删除步骤
					task.StepList.remove(operateStepPos);

					if (task.StepList == null || task.StepList.isEmpty()) {
						task.TaskStatus = 0;
					} else {
						// The task's status falls back to the new last step's status, e.g.
						// deleting a done step after a follow-up step gives status 1, "跟进中"; with
						// no steps left it returns to 0.
						task.TaskStatus = task.StepList.get(task.StepList.size() - 1).StepStatus;
					}

					String[] names = { "未处理", "跟进中", "已完成", "已反馈" };
					// A status outside 0..3 is shown as the first name rather than indexing past
					// the array.
					task.TaskStatusName = names[(task.TaskStatus >= 0 && task.TaskStatus < names.length) ? task.TaskStatus : 0];

					bindStep();

					setResult(RESULT_OK); // 更改结果为成功
				} else {
					toastShow(record.Summary, Toast.LENGTH_SHORT);
				}
			}
		} else if (FunctionID.equals("6204")) {
			List mList = mBaseResponseData.Record;
			if (mList != null && !mList.isEmpty()) {
				// Only the first record is used; its operator becomes the task's follower, which
				// feeds the assign-button check in showStep.
				TaskStepE newStep = JSON.parseObject(((JSONObject) mList.get(0)).toJSONString(), TaskStepE.class);

				task.FollowUserID = newStep.OpUserID;
				task.FollowUserName = newStep.OpUserName;
				task.StepList.add(newStep);
				isAddNewStep = true;

				bindStep();

				// Tells the calling screen that the task changed, so it can refresh when this one
				// closes.
				setResult(RESULT_OK); // 更改结果为成功
			}
		}
	}

	/**
	 * 数据请求失败
	 */
	@Override
	public void onHttpFailure(BaseResponseData mBaseResponseData, String FunctionID) {
		super.onHttpFailure(mBaseResponseData, FunctionID);

		// Without this reset, a failed add would make the next successful refresh scroll to the
		// bottom.
		isAddNewStep = false;
	}
	
	private void bindData() {
		txvHouse.setText(task.HouseName);
		txvDepartment.setText(task.DepartmentName);
		// The house and department rows are only ever hidden here, never shown again by this code.
		if ((task.HouseName == null) || (task.HouseName.equals(""))) {
			house_LL.setVisibility(View.GONE);
		}
		if ((task.DepartmentName == null) || (task.DepartmentName.equals(""))) {
			department_LL.setVisibility(View.GONE);
		}

		edtContent.setText(task.TaskContent);

		// The grid receives only file IDs; the tap handler in onResume builds the same ID list for
		// the viewer.
		List<Long> listId = new ArrayList<>();
		for (PhotoE p : task.FileList) {
			listId.add(p.ID);
		}
		adpFile = new GridHttpImgAdapter(this, listId);
		gvPhotos.setAdapter(adpFile);

		bindStep();
	}

	private void bindStep() {
		// 处理步骤详情中的文件显示
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Resolving each step's photo IDs through fileTask runs off the UI thread; steps
				// with FileID 0 have no files and are skipped.
				for (TaskStepE step : task.StepList) {
					if (step.FileID == 0) {
						continue;
					}

					step.PhotoIDs = fileTask.getPhotoIDStr(step.FileID);
				}

				// 更新列表datasource
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Posted back through mHandler so the adapter's list and the views are
						// touched only from that handler's thread.
						showStep();
					}
				});
			}
		}).start();
	}

	private void showStep() {
		lstStep.clear();
		lstStep.addAll(task.StepList);
		adpStep.notifyDataSetChanged();

		if (isAddNewStep) {
			isAddNewStep = false;

			// Delayed by 200 ms so the list has laid out its new rows before the scroll view is
			// moved to the end.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollView.fullScroll(ScrollView.FOCUS_DOWN); // 滚动到底部
				}
			}, 200);
		}

		// Visibility rules below look only at the last step, or treat the task as fresh when there
		// are none.
		TaskStepE step = (lstStep.isEmpty()) ? null : lstStep.get(lstStep.size() - 1);

		// 任务状态：0未处理、1跟进中、2已完成、3已反馈
		boolean isVisibleUndone = (step == null || step.StepStatus < 2) && task.TaskStatus < 2;
		// Follow-up and done show while both the last step and the task are below status 2; e.g.
		// last step 1 and task 1 show both, last step 2 hides both.
		btnFollow.setVisibility(isVisibleUndone ? View.VISIBLE : View.GONE);
		btnDone.setVisibility(isVisibleUndone ? View.VISIBLE : View.GONE);

		// 从任务发起”直接工单“，在完成任务之前添加”直接转工单“按钮
		if (isVisibleUndone && LocalStoreSingleton.getInstance().getAppSettingByIndexWithServerIndex(89) == 1) {
			// The order screen gets the whole task as a serializable extra and answers under
			// RESULT_ADD_SERVICE_SUCCESS.
			titleView.setRightText("发起工单").setRightTextClickListener(view -> {
				Intent intent = new Intent(mContext, ServiceAddFlowstyleW.class);
				intent.putExtra("ServiceKind", 1);
				intent.putExtra("FlowStyleID", "w");
				Bundle bundle = new Bundle();
				bundle.putSerializable("extra_hx_task", task);
				intent.putExtras(bundle);
				startActivityForResult(intent, RESULT_ADD_SERVICE_SUCCESS);
			});
		} else {
			// Clears the title action once the task is finished or the setting is off, since
			// showStep runs again after every change.
			titleView.setRightText("").setRightTextClickListener(null);
		}

		// 可以指派（转发）
		boolean isVisbleAssign = (step == null || step.OpUserID == myUserID) && task.FollowUserID == myUserID;
		// Assignment needs the current user to be the follower, to have made the last step (or
		// there are no steps), and the task to be still open.
		btnAssign.setVisibility((isVisbleAssign && isVisibleUndone) ? View.VISIBLE : View.GONE);

		// 可以完成反馈
		boolean isVisibleDone = step != null && step.StepStatus == 2 && task.TaskStatus == 2
				&& task.CreateUserID == myUserID;
		// Feedback is offered only to the task's creator, once both the last step and the task are
		// at status 2.
		btnFeedBack.setVisibility((isVisibleDone) ? View.VISIBLE : View.GONE);
	}

	/**
	 * State of the add-step dialog, kept in fields because the upload callbacks and
	 * onActivityResult read it after the dialog's own methods return.
	 */
	private AlertDialog dialogAddStep;
	private MediaTakerGridView addPhotos;
	private GridHttpImgAdapter adpFile;
	private TaskStepE newStep;
	private GridImageAdapter adpAdd;

	/**
	 * 显示添加步骤对话框
	 */
	private void showAddStepDialog(final int stepStatus) {
		// A new dialog is built on every button press, replacing the field, so the callbacks act
		// on the latest one.
		dialogAddStep = new AlertDialog.Builder(this, 1).show();
		View view = LayoutInflater.from(this).inflate(R.layout.basic_dialog_hx_task_add_step, null);

		setDialogView(view, stepStatus);

		dialogAddStep.setContentView(view);
		Window window = dialogAddStep.getWindow();
		// Clearing this flag lets the soft keyboard appear for the dialog's text input.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.PopupMenuAnimBottomInBottomOut);

		Display mDisplay = this.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams mLayoutParams = window.getAttributes();
		// Stretches the bottom-anchored dialog to the full screen width.
		mLayoutParams.width = mDisplay.getWidth();
		window.setAttributes(mLayoutParams);
	}

	private void setDialogView(View view, final int stepStatus) {
		TextView txvTitle = (TextView) view.findViewById(R.id.txvTitle); // 标题
		final EditText edtInput = (EditText) view.findViewById(R.id.edtInput);
		addPhotos = (MediaTakerGridView) view.findViewById(R.id.gvPhotos);
		final TextView txvAction = (TextView) view.findViewById(R.id.txvAction);

		// Index 0 is an empty placeholder so stepStatus 1..3 can index the array directly.
		String[] values = { "", "跟进", "完成", "反馈" };
		final String action = values[stepStatus];
		txvTitle.setText(action + "任务");
		txvAction.setText(action);

		// Filled before the picker gets locationE, so its project name matches what the house and
		// department rows show.
		setLocationProjectName();
		locationE.functionName = "任务派发";
		locationE.Name=LocalStoreSingleton.getInstance().getUserName();
		
		ArrayList<String> listFilePath = new ArrayList<>();
		adpAdd = new GridImageAdapter(this,listFilePath);
		// Picker results come back through onActivityResult, which forwards them to addPhotos.
		addPhotos.setMeidaAdapter(this, true, true, false, false, 9, adpAdd, 1, locationE,true);

		txvAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A blank or whitespace-only remark is rejected before any attachment check.
				String remark = edtInput.getText().toString().trim();
				if (remark.isEmpty()) {
					toastShow("请输入详细描述！", Toast.LENGTH_SHORT);
					return;
				}

				// When the company ID is "213", feedback steps skip the attachment rule; otherwise
				// every step needs at least one file while app setting 20 is 0.
				if (LocalStoreSingleton.getInstance().getCompanyID().equals("213")) {
					if (stepStatus != 3) {
						if (adpAdd.getFileNames().isEmpty() && (LocalStoreSingleton.getInstance().getAppSettingByIndex(20) == 0)) {
							toastShow("请添加附件！", Toast.LENGTH_SHORT);
							return;
						}
					}
				} else {
					if (adpAdd.getFileNames().isEmpty() && (LocalStoreSingleton.getInstance().getAppSettingByIndex(20) == 0)) {
						toastShow("请添加附件！", Toast.LENGTH_SHORT);
						return;
					}
				}

				// The step is only prepared here; the upload base class later asks for it through
				// Upload_GetList and sends it in Upload_Do.
				newStep = new TaskStepE();
				newStep.TaskID = task.ID;
				newStep.OpUserID = myUserID;
				newStep.OpDate = DataUtils.getNowToFormatNormal();
				newStep.StepStatus = (byte) stepStatus;
				newStep.StepName = action + "任务";
				newStep.OpRemark = remark;
				// FILE_KIND is passed through and comes back as fileKind in Upload_GetFileList.
				mHttpUpload.runRunnableUpload("正在" + action + "任务", 1, FILE_KIND);
			}
		});
	}

	/**
	 * Joins the shown names for locationE, e.g. "A" and "B" give "A/B", "A" and "" give "A", and
	 * two empty names give null.
	 */
	private void setLocationProjectName() {
		String houseName = txvHouse.getText().toString();
		String departmentName = txvDepartment.getText().toString();

		if (TextUtils.isEmpty(houseName) || TextUtils.isEmpty(departmentName)) {
			if (TextUtils.isEmpty(houseName) && TextUtils.isEmpty(departmentName)) {
				locationE.projectName = null;
			} else {
				locationE.projectName = houseName + departmentName;
			}
		} else {
			locationE.projectName = houseName + "/" + departmentName;
		}

	}

	/**
	 * The callback is registered before start so the first fix is not missed.
	 */
	private void getLocation() {
		mLocationClient = mApplication.getLocationClient();
		mApplication.setMyLocationListenerCallBack(new BDLocationCallback() {
			@Override
			public void onLocationCallback(BDLocation location, String CompanyID, String UserID, String locationErrMsg) {
				// Stops after the first result, so one fix per resume is taken.
				mLocationClient.stop();
				// An error message or an empty address leaves the previous address in place.
				if (TextUtils.isEmpty(locationErrMsg) && !TextUtils.isEmpty(location.getAddrStr())) {
					locationE.Addr = location.getAddrStr();
				}
			}
		});
		mLocationClient.start();
	}

	@Override
	public List Upload_GetList(ReturnCodeE mReturnCodeE) {
		List list = new ArrayList();
		// The single new step is the only item handed to Upload_Do.
		list.add(newStep);
		return list;
	}

	@Override
	public BaseResponseData Upload_Do(List tempWokers) {
		BaseRequestBean mRequestBean = bllOn.addTaskStep((TaskStepE) tempWokers.get(0));

		// Sent synchronously; the returned record, when present, replaces newStep so it carries
		// the server-assigned ID.
		BaseResponseData mBaseResponseData = mHttpTask.doSyncRequest(mRequestBean);
		// Must run before Record is read so the error dialog is queued whatever the record holds.
		showRequestError(mBaseResponseData);
		List mList = mBaseResponseData.Record;
		if (mList != null && !mList.isEmpty()) {
			newStep = JSON.parseObject(((JSONObject) mList.get(0)).toJSONString(), TaskStepE.class);
		}

		return mBaseResponseData;
	}

	/**
	 * 指定上传的文件清单
	 */
	@Override
	public List<PhotoE> Upload_GetFileList(List mList, int fileKind, ReturnCodeE mReturnCodeE) {
		List<PhotoE> lstTemp = new ArrayList<PhotoE>();

		// Expects Upload_Do to have replaced newStep with the server's copy; an ID of 0 means the
		// step was not saved and no files are listed.
		long stepID = newStep.ID;
		
		// Steps made from a service order (BusinessID set) never carry picked photos.
		if (stepID > 0 && newStep.BusinessID==0 && adpAdd!=null) {
			if (adpAdd.getFileNames() != null) {
				for (int i = 0; i < adpAdd.getFileNames().size(); i++) {
					PhotoE mPhotoE = new PhotoE();
					mPhotoE.ClientTableID = stepID;
					mPhotoE.ServerTableID = stepID;
					mPhotoE.IsUpLoad = 0;
					// Files keep the order they were picked in, e.g. three photos get FileIndex 0,
					// 1 and 2, all linked to the same step ID.
					mPhotoE.FileIndex = i;
					mPhotoE.FileKind = (short) fileKind;
					mPhotoE.FileName = adpAdd.getFileName(i); // 获取文件全名（路径）
					lstTemp.add(mPhotoE);
				}
			}

		}

		return lstTemp;
	}

	/**
	 * 上传完毕后，给业务系统一个机会处理
	 */
	@Override
	public ReturnCodeE Upload_CallBack(List mList) {
		return super.Upload_CallBack(mList);
	}

	/**
	 * 上传成功后刷新列表
	 */
	@Override
	public void onUpload_Succ(String msg) {
		// Closes the dialog only if it is still open, then reloads the detail so the new step and
		// its files come from the server.
		if (dialogAddStep != null && dialogAddStep.isShowing()) {
			dialogAddStep.dismiss();
		}

		isAddNewStep = true;
		runRunnableGetTaskDetail();

		setResult(RESULT_OK); // 更改结果为成功
	}

	/**
	 * 上传失败
	 */
	@Override
	public void onUpload_Err(String msg) {
		super.onUpload_Err(msg);
	}

	// 增加提醒框，点击确定后，dialog消，同时刷新界面
	private void showRequestError(BaseResponseData mBaseResponseData) {
		// Only the -9090 response code gets this dialog; other failures are left to the base
		// class.
		if ((mBaseResponseData != null) && mBaseResponseData.NWRespCode.equals("-9090")) {
			final String errMsg = mBaseResponseData.NWErrMsg;

			// Cleared after being copied into errMsg, so the dialog keeps the text.
			mBaseResponseData.NWErrMsg = "";
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Posted with runOnUiThread so the dialog is built on the UI thread whatever
					// thread calls this method.
					showConfirmDialog("提醒", errMsg, "确定", null, true, new BaseActivity.OnDialogListener() {
						@Override
						public void confirm() {
							if (dialogAddStep != null && dialogAddStep.isShowing()) {
								dialogAddStep.dismiss();
							}

							runRunnableGetTaskDetail();
						}

						@Override
						public void cancel() {

						}
					});

				}
			});

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A finished service order becomes a completed step with its BusinessID set and goes
		// through the same upload path as a manual step, without files.
		if (requestCode == RESULT_ADD_SERVICE_SUCCESS && resultCode == RESULT_OK) {
			long businessID = data.getLongExtra("BusinessID", 0);

			newStep = new TaskStepE();
			newStep.TaskID = task.ID;
			newStep.OpUserID = myUserID;
			newStep.OpDate = DataUtils.getNowToFormatNormal();
			newStep.StepStatus = 2;
			newStep.StepName = "完成任务";
			newStep.OpRemark = "任务已转工单";
			newStep.BusinessID = businessID;
			mHttpUpload.runRunnableUpload("正在完成任务", 1, FILE_KIND);
		}

		// Forwarded for every result so the picker in the add-step dialog receives its camera or
		// gallery results.
		if (addPhotos != null) {
			addPhotos.getMeidaPath(requestCode, resultCode, data);
		}

		if (requestCode == SELECT_ASSIGN_TO_USER && resultCode == RESULT_OK) {
			// 来自指派
			final int toUserID = data.getIntExtra("UserID", 0);
			String userName = data.getStringExtra("UserName");

			// Assigning to oneself is refused before the confirmation dialog appears.
			if (toUserID == myUserID) {
				toastShow("不能将任务指派给自己！", Toast.LENGTH_SHORT);
				return;
			}

			showConfirmDialog("提醒", "确定将任务指派给" + userName, new BaseActivity.OnDialogListener() {
				@Override
				public void confirm() {
					runRunnableAssignTask(toUserID);
				}

				@Override
				public void cancel() {

				}
			});
		}
	}
}
