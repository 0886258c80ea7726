/*
 * Lets the user pick one or more check points for a quality task item and returns them to the
 * caller. Categories load from the local database into the left list, with an added 全部 row of type
 * 0 at the top. Picking a category loads its points off the main thread into the right list, where
 * taps change the selection held by the right adapter. A search screen and an add-point dialog are
 * started for results and feed back into the same selection and lists. Confirming asks for
 * approval, then returns the chosen points under Points together with CheckContentID.
 */
package com.brirador.wygljava.activity.quality;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.HxAddPointLeftListAdapter;
import com.brirador.wygljava.adapter.HxAddPointRightListAdapter;
import com.brirador.wygljava.agent.data.bean.quality.Hx_B_QualityPlan_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxCheckPoint;
import com.brirador.wygljava.agent.data.entity.quality.HxCheckPointType;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.SearchView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class HxQualityAddPointActivity extends BaseActivity{

	private HomeTitleBar title_lay;
	private RelativeLayout edit_RL;
	private SearchView search_content;
	
	private LinearLayout llCreateCheckPoint;//添加检查点
	private LinearLayout lnlAction;
	private TextView txvInfo;//选中检查内容数量提示
	private Button btnOK;//底部确认

	private FullSizeListView leftListView;
	private HxAddPointLeftListAdapter leftListAdapter;
	private List<HxCheckPointType> leftListData = new ArrayList<>();
	private Hx_B_QualityPlan_Sql bSql;//数据库操作
	
	//右列表
	private FullSizeListView rightListView;
	private HxAddPointRightListAdapter rightListAdapter;

	/**
	 * Request codes that tell apart the add-point dialog result and the search result in
	 * onActivityResult.
	 */
	private static int createpoint = 99;
	private static int searchpoint = 88;
	
	/**
	 * mPointType and LeftPos describe the selected left row; runRunnable takes a snapshot of both
	 * when a load starts.
	 */
	private int mPointType;
	private int LeftPos = 0 ;
	/**
	 * Holds the list the right adapter currently shows. Right-list clicks index into it, so it is
	 * always replaced together with the adapter data.
	 */
	private ArrayList<HxCheckPoint> checkRightList = new ArrayList<>() ;

	private String NewpointName = "";
	private int ItemID = -99;
	private int CheckContentID = -99;
	private int QualityTaskID = -99;
	private int PrecinctID = -99;
	/**
	 * Passed through to the point query and to the search screen. It is null when the caller did
	 * not supply it, because getStringExtra returns null for a missing key.
	 */
	private String existPointGuids = "";
	private boolean isMultiSelect = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bSql = Hx_B_QualityPlan_Sql.getInstance(this);
		setContentView(R.layout.a_hx_quality_add_checkpoint);
		initView();
	}

	private void initView() {
		ItemID = getIntent().getIntExtra("ItemID",-99);
		CheckContentID = getIntent().getIntExtra("CheckContentID",-99);
		QualityTaskID = getIntent().getIntExtra("ID",-99);
		PrecinctID = getIntent().getIntExtra("PrecinctID",-99);
		isMultiSelect = getIntent().getBooleanExtra("isMultiSelect",false);
		existPointGuids = getIntent().getStringExtra("existPointGuids");

		// -99 marks an extra the caller left out; any missing id closes the screen with an error
		// message.
		if(ItemID == -99 || CheckContentID == -99 || QualityTaskID == -99 || PrecinctID ==-99) {
			toastShow("数据错误",Toast.LENGTH_SHORT);
			finish();
		}


		title_lay = (HomeTitleBar) findViewById(R.id.title_lay);
		title_lay.setLeftBtnVisibleFH(View.VISIBLE);
		title_lay.setCenterTitle("选择检查点");
		
		edit_RL = (RelativeLayout) findViewById(R.id.edit_RL);
		
		search_content = (SearchView) findViewById(R.id.search_content);	
		search_content.setCursorVisible(false);
		search_content.setHint("请输入搜索关键字 ");
		// With no input type the field never opens a keyboard. It works as a button that starts
		// the search screen, which is wired up in onResume.
		search_content.setInputType(InputType.TYPE_NULL);


		llCreateCheckPoint = (LinearLayout)findViewById(R.id.ll_create_check_point);//添加检查点


		lnlAction = (LinearLayout)findViewById(R.id.lnlAction);
		txvInfo = (TextView)findViewById(R.id.txvInfo);
		btnOK = (Button) findViewById(R.id.btnOK);
		btnOK.setText("确定");

		rightListView = (FullSizeListView)findViewById(R.id.rightListView);
		rightListAdapter = new HxAddPointRightListAdapter(this,checkRightList,isMultiSelect);
		rightListView.setAdapter(rightListAdapter);

		leftListView = (FullSizeListView) findViewById(R.id.leftListView);//大类
		leftListAdapter = new HxAddPointLeftListAdapter(this,leftListData);
		leftListView.setAdapter(leftListAdapter);



		//加载检查点分类
		initLeftList();
	}

	private void initLeftList() {
		showLoadingMessage();
		Observable.create(new ObservableOnSubscribe<List<HxCheckPointType>>() {
			@Override
			public void subscribe(ObservableEmitter<List<HxCheckPointType>> e) throws Exception {
				List<HxCheckPointType> list = bSql.getPointType(new ReturnCodeE());
				// The added 全部 row with type 0 goes first, so index 0 of the left list means all
				// categories and is the row selected on load.
				HxCheckPointType all = new HxCheckPointType();
				all.PointType = 0;
				all.PointTypeName = "全部";
				list.add(0,all);
				e.onNext(list);
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<List<HxCheckPointType>>() {
					@Override
					public void accept(List<HxCheckPointType> list) throws Exception {
						if(list.isEmpty()){
							dialogDismiss();
						}else {
							leftListData.addAll(list);
							leftListAdapter.update(list);
							leftListAdapter.setSelectedPosition(0);
							// Selecting row 0 and loading it fills the right list on first show.
							mPointType = leftListData.get(0).PointType;
							LeftPos = 0;
							runRunnable(true);
						}
					}
				});

	}
	
	//获取右侧数据
	private void runRunnable(final boolean refresh) {
		showLoadingMessage();
		// Copying the selected type and row before the background work starts ties the result to
		// the row that was selected then, even if the user picks another row while the query runs.
		final int pointType = mPointType;
		final int leftPos = LeftPos;
		Observable.create(new ObservableOnSubscribe<ArrayList<HxCheckPoint>>() {
			@Override
			public void subscribe(ObservableEmitter<ArrayList<HxCheckPoint>> e) throws Exception {
					// The result is cached on the left row that started the load so that a later
					// click on that row can reuse it. existPointGuids is passed to the query.
					e.onNext(bSql.getPointListByType("", pointType,QualityTaskID,ItemID,existPointGuids,new ReturnCodeE()));
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<ArrayList<HxCheckPoint>>() {
					@Override
					public void accept(ArrayList<HxCheckPoint> lst) throws Exception {
						leftListData.get(leftPos).points = lst;
						dialogDismiss();
						// If the user moved to another row during the load, the result is only
						// cached on its own row and the right list is left alone. For example,
						// start on row 2 and tap row 3 before the query returns: leftPos is 2 and
						// LeftPos is 3, so what row 3 shows is not overwritten.
						if (leftPos != LeftPos) return;
						checkRightList = lst;
						rightListAdapter.update(lst);
						// Type 0 is the 全部 row. The add-point entry is hidden there because a new
						// point takes mPointType as its type.
						llCreateCheckPoint.setVisibility(mPointType == 0 ? View.GONE : View.VISIBLE);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();

		//search搜索
		search_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
            	Intent intent = new Intent();
            	intent.setClass(HxQualityAddPointActivity.this, HxQualityAddPointSearchActivity.class);
				Bundle bundle = new Bundle();
				// The current selection is sent so the search screen can start with it. Its answer
				// comes back in onActivityResult under searchpoint.
				bundle.putSerializable("LstSelect",(Serializable) rightListAdapter.getSelect());
				intent.putExtras(bundle);

				intent.putExtra("IsMultiSelect",isMultiSelect);
				intent.putExtra("ItemID",ItemID);
				intent.putExtra("CheckContentID",CheckContentID);
				intent.putExtra("ID",QualityTaskID);
				intent.putExtra("PrecinctID",PrecinctID);
				intent.putExtra("existPointGuids",existPointGuids);
				startActivityForResult(intent, searchpoint);
			}
		});

		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the row that is already selected does nothing, so no reload happens.
				if (position == LeftPos) return;
            	leftListAdapter.setSelectedPosition(position);
            	LeftPos = position;
				mPointType = leftListData.get(LeftPos).PointType;

				// A cached list is reused only when it is non-empty and the row is not 全部. The 全部
				// row and rows with no cached points query again.
				if(leftListData.get(LeftPos).points.size() != 0 && leftListData.get(LeftPos).PointType != 0){
					checkRightList = leftListData.get(LeftPos).points;
					rightListAdapter.update(checkRightList);
					llCreateCheckPoint.setVisibility(mPointType == 0 ? View.GONE : View.VISIBLE);
				}else{
					runRunnable(true);
				}

			}
		});
		
		rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes checkRightList, which matches the rows the adapter shows
				// because both are updated together.
				onSelectByItemClick(checkRightList.get(position));
			}
		});

		//创建检查点
		llCreateCheckPoint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(HxQualityAddPointActivity.this, HxAddPointDialog.class);
				intent.putExtra("ItemID",ItemID);
				intent.putExtra("TaskID",QualityTaskID);
				startActivityForResult(intent, createpoint);
			}
		});
		//提交
		btnOK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With nothing selected the tap does nothing; setBottomBar also disables the
				// button in that state.
				final List<HxCheckPoint> lstSelect = rightListAdapter.getSelect();
				if (!lstSelect.isEmpty()){
					StringBuilder sb = new StringBuilder();
					StringBuilder sbTxv = new StringBuilder();
					// Builds the numbered text for the confirm dialog. For two points named A and
					// B, the message ends with a new line and 1、A, then a new line and 2、B.
					for(int i=0;i<lstSelect.size();i++){
						if(i>0) sb.append(",");
						sb.append(lstSelect.get(i).CheckPointID);
						sbTxv.append("\n");
						sbTxv.append(i+1);
						sbTxv.append("、");
						sbTxv.append(lstSelect.get(i).CheckPointName);
					}
					showConfirmDialog("提醒", "确定要添加以下检查点吗："+sbTxv.toString(), new OnDialogListener() {
						
						@Override
						public void confirm() {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("Points",(Serializable) lstSelect);
							intent.putExtras(bundle);
							intent.putExtra("CheckContentID",CheckContentID);
							HxQualityAddPointActivity.this.setResult(RESULT_OK, intent);
							finish();
						}
						
						@Override
						public void cancel() {}
					});
				}
			}
		});
	}

	@Override
	public void onHttpSuccess(BaseResponseData data, String requestCode) {
		super.onHttpSuccess(data, requestCode);
		// A success for request code 6131 reloads the right list for the current row, so the added
		// point shows up.
		if (requestCode.equals("6131")) {//添加检查点
			toastShow("添加成功", Toast.LENGTH_SHORT);
			runRunnable(true);
		}
	}

	// 数据列表选中
	private void onSelectByItemClick(HxCheckPoint chk) {
		rightListAdapter.setSelect(chk);
		rightListAdapter.notifyDataSetChanged();
		setBottomBar();
	}

	//数据搜索选中
	private void onSelectBySearch(List<HxCheckPoint> lst) {
		rightListAdapter.setSelect(lst);
		rightListAdapter.notifyDataSetChanged();
		setBottomBar();
	}

	/**
	 * 设置底部提示信息
	 */
	private void setBottomBar() {
		// For example, no selection gives a gray disabled button and 已选：. One selection shows its
		// name, and three selections show 已选：3个检查点.
		List<HxCheckPoint> lst = rightListAdapter.getSelect();
		btnOK.setText("确定");
		if (lst.size() == 0) {
			btnOK.setBackgroundResource(R.drawable.matter_owner_pay_button_gray_bg);
			btnOK.setEnabled(false);
			txvInfo.setText("已选：");
		} else {
			btnOK.setBackgroundResource(R.drawable.matter_owner_pay_button_main_bg);
			btnOK.setEnabled(true);
			if (lst.size() == 1) {
				txvInfo.setText("已选：" + lst.get(0).CheckPointName);
			} else {
				txvInfo.setText("已选：" + lst.size() + "个检查点");
			}
		}
	}

	// 处理新建检查点和搜索选择的返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == createpoint && resultCode == RESULT_OK) {
			NewpointName = data.getStringExtra("pointName");
			showLoadingMessage();
			// The new point gets a fresh random PointGuid, the current category type, the item and
			// task ids, and mobileAdd set to 1. It is then written through bSql on the main
			// thread.
			HxCheckPoint chk = new HxCheckPoint();
			chk.PointGuid = UUID.randomUUID().toString();
			chk.CheckPointName = NewpointName;
			chk.PointType = mPointType;
			chk.ItemID = ItemID;
			chk.TaskID = QualityTaskID;
			chk.mobileAdd = 1;
			ReturnCodeE reCode = new ReturnCodeE();
			ReturnCodeE errCode = bSql.addNewPoint(chk,reCode);
			// A positive Code means the insert worked, so the right list reloads; otherwise the
			// returned Summary is shown.
			if(errCode.Code > 0){
				runRunnable(true);
				toastShow("创建成功",Toast.LENGTH_SHORT);
			}else{
				toastShow(errCode.Summary,Toast.LENGTH_SHORT);
			}
			// The loading message is dismissed after 500 ms whatever the outcome. On success,
			// runRunnable also dismisses it when its query finishes.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					dialogDismiss();
				}
			}, 500);
		}
		if(requestCode == searchpoint && resultCode == RESULT_OK){
			// The search screen answers under the key Point, while the selection was sent to it as
			// LstSelect. The returned list is handed to the adapter's setSelect and the bottom bar
			// is refreshed.
			List<HxCheckPoint> lst = (List<HxCheckPoint>) data.getSerializableExtra("Point");
			onSelectBySearch(lst);
		}
	}
	
}
