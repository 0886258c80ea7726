/*
 * Shows a precinct's meter readings from the local database as a two-tab list, split by the
 * IsClosing flag, and syncs them with the server. On create it asks the server for the meter count
 * asynchronously; onHttpSuccess compares that count with the local rows and shows how many are
 * still to download. Download and upload run through the base class. The Down_ hooks fetch the
 * count, wipe the local meters, fetch page by page and save. The Upload_ hooks send each unsent
 * reading, then its photos, then mark it done. The shared fields isClosing, lstMeter and rc carry
 * state between these steps.
 */
package com.brirador.wygljava.activity.meterRead;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.meterRead.B_MeterRead;
import com.brirador.wygljava.agent.data.bean.meterRead.B_MeterRead_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.meterRead.MeterReadE;
import com.brirador.wygljava.agent.data.entity.meterRead.MeterReadE_Save;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.xkw.saoma.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 仪表抄表列表
 */
public class ProjectMeterReadActivity extends BaseActivityUpload {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_meterread_list);

		// 逻辑层
        bllOn = new B_MeterRead(); // 联网访问逻辑类
        bllOff = new B_MeterRead_Sql(this, 1);
        
		// 初始化
		initView();
		initData();
	}


	// 组件
	private TextView txvTopTitle;
	private LinearLayout lnlTopBack;
	private LinearLayout lnlTopTitle;
	private FrameLayout fmlScan;
	private RadioGroup rdgIsCheck;
	private RadioButton rb0, rb1;
	private TextView txvDownCount, txvUpCount;
	private LinearLayout lnlDown;
	private LinearLayout lnlUp;
	private ListView lsvMeter;
	private TextView txvNoMeter;
	private RelativeLayout rlTableType;

	/**
	 * 初始化View组件
	 */
	private void initView()
	{
		txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
		lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
		lnlTopTitle = (LinearLayout) findViewById(R.id.lnlTopTitle);
		fmlScan = (FrameLayout) findViewById(R.id.fmlScan);
		rdgIsCheck = (RadioGroup) findViewById(R.id.rdgIsCheck);
		rb0 = (RadioButton) findViewById(R.id.rb0);
		rb1 = (RadioButton) findViewById(R.id.rb1);	
		txvDownCount = (TextView) findViewById(R.id.txvDownCount);
		txvUpCount = (TextView) findViewById(R.id.txvUpCount);
		lnlDown = (LinearLayout) findViewById(R.id.lnlDown);
		lnlUp = (LinearLayout) findViewById(R.id.lnlUp);
		lsvMeter = (ListView) findViewById(R.id.lsvMeter);
		txvNoMeter = (TextView) findViewById(R.id.txvNoMeter);
		rlTableType = (RelativeLayout)findViewById(R.id.rl_table_type);
		// The table-type bar is hidden because this screen only ever shows table type 1 (see the
		// extras passed to MeterReadDetail).
		rlTableType.setVisibility(View.GONE);
	}

	/**
	 * 绑定数据
	 */
	private void initData()
	{
		// With no precinct selected (ID 0 or less), the default title is shown and bindData lists
		// nothing for that precinct.
		txvTopTitle.setText(LocalStoreSingleton.getInstance().getPrecinctID() > 0 ? LocalStoreSingleton.getInstance().getPrecinctName() : "仪表抄表");
		// The download badge stays hidden until onHttpSuccess has compared the server count with
		// the local one.
		txvDownCount.setVisibility(View.GONE);
		runRunnable();
		bindData(true);// 绑定当前table数据
	}

	@Override
	protected void onResume() 
	{
		// Listeners are attached here rather than in onCreate, so the first bindData(true) from
		// onCreate runs before any check-change listener exists.
		super.onResume();

		// 上传更新个数
		int downCount = getMeterUpLoadCount();
		if(downCount > 0)
		{
			txvUpCount.setText(downCount + "");
			txvUpCount.setVisibility(View.VISIBLE);
		}
		else
			txvUpCount.setVisibility(View.GONE);

		// 事件绑定
		lnlTopBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		lnlTopTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(ProjectMeterReadActivity.this, SettingPrecinctActivity.class);
				startActivityForResult(intent, SELECTPRECINCT);
			}
		});
		rdgIsCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{				
				// rb0 maps to isClosing 1 and rb1 to isClosing 0, and bindData filters rows by
				// that value.
				if(checkedId == rb0.getId())
				{
					setRadioGroup(1);
				}
				else if(checkedId == rb1.getId())
				{
					setRadioGroup(0);
				}
				
				bindData();
			}
		});
		
		lnlDown.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				int downCount = getMeterUpLoadCount();
				// A download first deletes all local meters (Down_GetIDList calls deleteMeter), so
				// readings that are not yet uploaded would be lost; the download is refused until
				// the count is 0.
				if (downCount > 0)
				{
					toastShow("你有" + downCount + "条结果需上传，请上传后再下载！", Toast.LENGTH_SHORT);
					return;
				}
				
				// 有小区Id时
				if (LocalStoreSingleton.getInstance().getPrecinctID() > 0)
				{
					// The button stays disabled until onDown_Succ or onDown_Err turns it back on,
					// which stops two downloads from overlapping.
					lnlDown.setEnabled(false);
					mHttpUpload.runRunnableDownload("正在下载", downUpSize);// 下载线程
				}
				else
				{
					Intent intent = new Intent(ProjectMeterReadActivity.this, SettingPrecinctActivity.class);
					// With no precinct chosen, the picker opens first, and onActivityResult starts
					// the download when it returns.
					startActivityForResult(intent, SELECTPRECINCT_DOWNLOAD);
				}
			}
		});
		lnlUp.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				if(getMeterUpLoadCount() <= 0)
				{
					toastShow("你沒有需要上传的结果！", Toast.LENGTH_SHORT);
					return;
				}
				
				// 上传线程
				mHttpUpload.runRunnableUpload("正在上传检查结果", 1, MeterReadDetail.FILE_KIND);
			}
		});
		
		lsvMeter.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent(ProjectMeterReadActivity.this, MeterReadDetail.class);
				intent.putExtra("extra_table_type", 1);
				// lstMeter is replaced on each bindData together with the adapter, so position
				// always indexes the rows currently shown.
				intent.putExtra("ID", lstMeter.get(position).ID);
				startActivityForResult(intent, UPDATE_METER_READ);
				
			}
		});
		
		fmlScan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// 二维码扫瞄
	            Intent intent = new Intent(ProjectMeterReadActivity.this, MipcaActivityCapture.class);
	            startActivityForResult(intent, QR_SCAN);
			}
		});
	}
	
	private void setRadioGroup(int type)
	{
		// isClosing is read by the next bindData query; values other than 0 or 1 change no
		// colours.
		isClosing = type;
		if(isClosing == 1)
		{
			rb0.setTextColor(Color.WHITE);
			rb1.setTextColor(getResources().getColor(R.color.MainColor));
		}
		else if(isClosing == 0)
		{
			rb1.setTextColor(Color.WHITE);
			rb0.setTextColor(getResources().getColor(R.color.MainColor));
		}
	}
	
	/**
	 * 返回需要上传的Meter数量
	 * @return
	 */
	private int getMeterUpLoadCount()
	{
		GetListByQueryE getListByQueryE = new GetListByQueryE();
		// No PrecinctID condition is added, so this count matches the upload list built by
		// Upload_GetList.
		getListByQueryE.Condition = " and a.IsUpLoad=0 ";
		return bllOff.getMeterCountByQuery(getListByQueryE, rc);
	}

	//region 页面请求码

	private static final int SELECTPRECINCT = 10;
	private static final int QR_SCAN = 15;
	private static final int UPDATE_METER_READ = 25; // 更新List行Index
	private static final int SELECTPRECINCT_DOWNLOAD = 30;

	//endregion

	/**
	 * 查询抄表个数
	 */
	private void runRunnable()
	{
		// The request is asynchronous; its reply reaches onHttpSuccess, where the count is
		// compared with local rows.
		BaseRequestBean<Object> requestBean = new BaseRequestBean<Object>(); 
		requestBean.t = new B_MeterRead();
		requestBean.Data = ((B_MeterRead)requestBean.t).getMeterCount(getApiHeader());
		mHttpTask.doRequest(requestBean, false);
	}

	@Override
	public void onHttpSuccess(BaseResponseData responseData, String MethodName) 
	{
		super.onHttpSuccess(responseData, MethodName);

		// The response code is mapped into the shared rc: "-999" gives -999, "0000" gives 1, and
		// any other code with null records gives -998. Any other case leaves rc as the last call
		// set it.
		if (responseData.NWRespCode.equals("-999"))
		{
			rc.Code = -999;
			rc.Summary = responseData.NWErrMsg;
		}
		else if (responseData.NWRespCode.equals("0000")) // 成功时
		{
			rc.Code = 1;
			rc.Summary = responseData.NWErrMsg;
		}
		else
		{
			// 没有更多数据时
			if (responseData.records == null)
			{
				rc.Code = -998;
				rc.Summary = "没有更多了";
			}
		}

		// Any non-positive rc is shown as a toast and stops further handling.
		if (rc.Code <= 0) {
			toastShow(rc.Summary, Toast.LENGTH_SHORT);
			return;
		}

		// 根据请求链接名分别对应做处理
		if (MethodName.contains("2027"))
		{
			List<JSONObject> list2 = responseData.Record;
			// 返回第一条信息为记录数
			int clinetCount = 0;
			// The first record carries the server's meter count; an empty or null list counts as
			// 0.
			if (list2 != null && !list2.isEmpty())
			{
				clinetCount = list2.get(0).getInteger("Count");
			}

			// 获取本地保存数
			GetListByQueryE getListByQueryE = new GetListByQueryE();
			getListByQueryE.Condition = " and PrecinctID = " + LocalStoreSingleton.getInstance().getPrecinctID();
			int localCount = bllOff.getMeterCountByQuery(getListByQueryE, rc);
			// For example, a server count of 30 and a local count of 12 show a badge of 18. A
			// local count of 30 or more hides it, and 0 and 0 gives the "no records" toast.
			if (localCount >= clinetCount) //与客户端数一样，即已经全部下载
			{
				txvDownCount.setVisibility(View.GONE);
				if (localCount == 0)
				{
					toastShow("你没有抄表记录！", Toast.LENGTH_SHORT);
				}
			}
			else // 未全部下载
			{
				txvDownCount.setText((clinetCount - localCount) + "");
				txvDownCount.setVisibility(View.VISIBLE);
				toastShow("你有" + txvDownCount.getText().toString() + "条抄表记录，请下载！", Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * local M_List 集合
	 */
	private List<MeterReadE> lstMeter = new ArrayList<MeterReadE>();
	/** 仪表抄表 Adapter */
	private MeterAdapter adp;

	/**
	 * bind M_List
	 */
	private void bindData()
	{
		bindData(false);
	}


	/**
	 * bind M_List
	 * @param isNeedSelectCurrent 判断是否需要选中相应的table
	 */
	private void bindData(boolean isNeedSelectCurrent)
	{
		// Forcing resets the view to the rb0 tab (isClosing 1) before the query runs.
		if(isNeedSelectCurrent)
		{
			rdgIsCheck.check(rb0.getId());
			setRadioGroup(1);
		}

		// 查询local data
		GetListByQueryE getListByQueryE = new GetListByQueryE();
		// Rows are limited to the current precinct and tab, and ordered by local row id so the
		// list numbering is stable.
		getListByQueryE.Condition = " and PrecinctID = " + LocalStoreSingleton.getInstance().getPrecinctID() + " and a.IsClosing = " + isClosing;
		getListByQueryE.OrderStr = " a.rowID ";
		lstMeter = bllOff.GetByQuery(getListByQueryE, rc);

		// 空时，自动切到另一table
		if(lstMeter.size() <= 0 && isNeedSelectCurrent)
		{
			rdgIsCheck.check(rb1.getId());
			setRadioGroup(0);
			bindData();
		}

		adp = new MeterAdapter(this, lstMeter); // 初始化Adapter
		lsvMeter.setAdapter(adp);

		// 空时，显示
		if (lstMeter.size() <= 0)
		{
			// The empty message tells the user to pick a project when no precinct is set, and
			// otherwise says no rows match.
			String emptyStr = LocalStoreSingleton.getInstance().getPrecinctID() > 0 ? "无符合条件的数据记录" : "请选择房产项目";
            txvNoMeter.setText(emptyStr);
			txvNoMeter.setVisibility(View.VISIBLE);
		}
		else
		{
			txvNoMeter.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Meter List Adapter
	 *
	 * 仪表抄表 Adapter
	 */
	public class MeterAdapter extends ArrayAdapter<MeterReadE>
	{
		List<MeterReadE> lst;

		private LayoutInflater INFLATER;

		public MeterAdapter(Context context, List<MeterReadE> objects)
		{
			// Resource 0 is passed because getView inflates the row layout itself and never uses
			// ArrayAdapter's default view.
			super(context, 0, objects);
			lst = objects;

			INFLATER = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder viewHolder;
			MeterReadE item = getItem(position);

			if (convertView == null)
			{
				convertView = INFLATER.inflate(R.layout.basic_list_item_meter, parent, false);
				viewHolder = new ViewHolder();
				// The holder is stored under the layout id as its tag key, so it can be fetched
				// back from a recycled convertView.
				convertView.setTag(R.layout.basic_list_item_meter, viewHolder);

				viewHolder.txvMeterID = (TextView) convertView.findViewById(R.id.txvMeterID);
				viewHolder.txvMeterTypeName = (TextView) convertView.findViewById(R.id.txvMeterTypeName);
                viewHolder.txvHouseName = (TextView) convertView.findViewById(R.id.txvHouseName);
				viewHolder.txvCurrentReadDegree = (TextView) convertView.findViewById(R.id.txvCurrentReadDegree);
                viewHolder.txvReaderUserName = (TextView) convertView.findViewById(R.id.txvReaderUserName);
				viewHolder.txvCurrentReadDate = (TextView) convertView.findViewById(R.id.txvCurrentReadDate);
                viewHolder.txvMeterIdx = (TextView) convertView.findViewById(R.id.txvMeterIdx);
			}
			else
			{
				viewHolder = (ViewHolder)convertView.getTag(R.layout.basic_list_item_meter);
			}

			// 绑定
			viewHolder.txvMeterID.setText(item.MeterID);
			viewHolder.txvMeterTypeName.setText(item.MeterTypeName);
			viewHolder.txvHouseName.setText(item.HouseName);
			viewHolder.txvCurrentReadDegree.setText(Utils.getRound(item.CurrentReadDegree, 4) + ""); // 保留小数点后4位
			viewHolder.txvReaderUserName.setText(item.ReaderUserName);
			Date currentReadDate = DataUtils.getDate(item.CurrentReadDate, "yyyy-MM-dd");
			// Date.getYear() counts from 1900, so a parsed date in 1900 or earlier (such as
			// "1900-01-01") shows as blank instead of the raw string.
			viewHolder.txvCurrentReadDate.setText(currentReadDate.getYear() <= 0 ? "" : item.CurrentReadDate);
			// The index shown is 1-based: position 0 shows "1".
			viewHolder.txvMeterIdx.setText((position + 1) + "");

			return convertView;
		}

		
		private class ViewHolder
		{
			public TextView txvMeterID;
			public TextView txvMeterTypeName;
			public TextView txvHouseName;
			public TextView txvCurrentReadDegree;
			public TextView txvReaderUserName;
			public TextView txvCurrentReadDate;
			public TextView txvMeterIdx;
		}
	}
	
	/**
	 * 本地数据库逻辑
	 */
	private B_MeterRead_Sql bllOff;
	/**
	 * 联网逻辑
	 */
	private B_MeterRead bllOn;
	/**
	 * The starting value 1 matches rb0, the tab that bindData(true) selects.
	 */
	private int isClosing = 1;
	
	/**
	 * This one ReturnCodeE is shared by database calls, HTTP replies and the download and upload
	 * hooks, so each call overwrites its Code and Summary.
	 */
	private ReturnCodeE rc = new ReturnCodeE();
	
	/**
	 * The page size is used both to number pages in Down_GetIDList and as the row count per
	 * meterDown request.
	 */
	private int downUpSize = 20;
	
	/**
	 * 下载列表
	 * @return
	 */
	@Override
	public List<JSONObject> Down_GetIDList(ReturnCodeE rc)
	{
		// 查询抄表个数
		BaseRequestBean<Object> clientInspectRequestBean = new BaseRequestBean<Object>();
		clientInspectRequestBean.t = new B_MeterRead();

		clientInspectRequestBean.Data = ((B_MeterRead)clientInspectRequestBean.t).getMeterCount(getApiHeader());
		// This is a blocking request, so it runs on the download worker rather than the UI thread.
		BaseResponseData baseResponseData = mHttpTask.doSyncRequest(clientInspectRequestBean);

		int cient_inspectCount = 0;
		if (baseResponseData.isSuccess())
		{
			List<JSONObject> list = baseResponseData.Record;
			// 返回第一条信息为记录数
			cient_inspectCount = list.get(0).getInteger("Count");
			// 删除以前下载数据
			bllOff.deleteMeter();
		}
		else
		{
			// On failure the count stays 0, so an empty list is returned along with the error in
			// rc.
			rc.Code = -9010;
			rc.Summary = baseResponseData.NWErrMsg;
		}

		//分页下载
		List<JSONObject> dataList = new ArrayList<JSONObject>();

		// One entry is made per record, tagged with its page. For example, 45 records give twenty
		// entries for page 0, twenty for page 1 and five for page 2.
		for (int i = 0; i < cient_inspectCount; i++) 
		{
			JSONObject data = new JSONObject();
			int pageIndex = i / downUpSize;
			data.put("PageIndex", pageIndex);
			dataList.add(data);
		}

		return dataList;
	}
	
	/**
	 * 下载IDList 后下载 InfoList
	 * @param IDEntity
	 * @param rc
	 * @return
	 */
	@Override
	public List<JSONObject> Down_GetList(List<JSONObject> IDEntity,ReturnCodeE rc) 
	{
		// Only the first entry's PageIndex is read, and the whole page of downUpSize rows is
		// fetched for it.
		int pageIndex = IDEntity.get(0).getInteger("PageIndex");
		// 下载
		BaseRequestBean<Object> selectClientInspectRequestBean = new BaseRequestBean<Object>();
		selectClientInspectRequestBean.t = new B_MeterRead();
		selectClientInspectRequestBean.Data = ((B_MeterRead)selectClientInspectRequestBean.t).meterDown(getApiHeader(), pageIndex, downUpSize);
		BaseResponseData baseResponseData2 = mHttpTask.doSyncRequest(selectClientInspectRequestBean);

		if (!baseResponseData2.isSuccess()) 
		{
			rc.Code = -9010;
			rc.Summary = baseResponseData2.NWErrMsg;
		}

		// Record is returned even on failure; the caller learns of the error through rc.
		return baseResponseData2.Record; 
	}

	/**
	 * 下载保存
	 * @param listAllFuckInfp
	 * @return
	 */
	@Override
	public ReturnCodeE Down_Save(List<JSONObject> listAllFuckInfp) 
	{
		// The JSON objects are turned into a string and parsed again to build typed MeterReadE
		// objects.
		String strlistAllClientInspectInfo = listAllFuckInfp.toString();
		List<MeterReadE> list = JSON.parseArray(strlistAllClientInspectInfo, MeterReadE.class);
		
		for (MeterReadE meterReadE : list) 
		{
			// Downloaded rows start with no attached photos, so the file count and link are reset
			// before saving.
			meterReadE.FileCount = 0;
			meterReadE.FileID = 0L;
		}

		return bllOff.saveMeter(list, rc);
	}
	
	/**
	 * 下载成功后操作
	 *
	 * @param msg
	 */
	@Override
	public void onDown_Succ(String msg)
	{
		// 重绑当前列表数据
		bindData(true);
		txvDownCount.setVisibility(View.GONE);

		toastShow(msg, 500);
		dialogDismiss();
		
		// This re-enables the button that the download click or the picker result disabled.
		lnlDown.setEnabled(true);
	}
	
	/**
	 * 下载失败后操作
	 * 
	 * @param msg
	 */
	@Override
	public void onDown_Err(String msg)
	{
		super.onDown_Err(msg);

		lnlDown.setEnabled(true);
	}

	/**
	 * 未Upload List
	 *
	 * @return
	 */
	@Override
	public List Upload_GetList(ReturnCodeE rc) {
		GetListByQueryE getListByQueryE = new GetListByQueryE();

		// This lists unsent readings in every precinct, the same set that getMeterUpLoadCount
		// counts.
		getListByQueryE.Condition = " and IsUpload = 0 ";
		return bllOff.GetByQuery(getListByQueryE, rc);
	}

	/**
	 * 上传结果
	 * @param list
	 * @return
	 */
	@Override
	public BaseResponseData Upload_Do(List list)
	{
		// Only the first element is sent, so each call uploads a single reading.
		MeterReadE meterReadE = (MeterReadE)list.get(0);
		MeterReadE_Save meterReadE_Save = new MeterReadE_Save();
		// The local row ID is sent as MeterID in the save entity.
		meterReadE_Save.MeterID = meterReadE.ID;
		meterReadE_Save.CurrentReadDegree = meterReadE.CurrentReadDegree;
		meterReadE_Save.CurrentReadDate = meterReadE.CurrentReadDate;
		meterReadE_Save.ReaderID = meterReadE.ReaderID;

		BaseRequestBean<Object> selectClientInspectRequestBean = bllOn.meterUpload(getApiHeader(), meterReadE_Save);
		BaseResponseData baseResponseData = mHttpTask.doSyncRequest(selectClientInspectRequestBean);

		if (baseResponseData.isSuccess())
		{
			List<JSONObject> list2 = baseResponseData.Record;

			if (list2 != null && !list2.isEmpty())
			{
				((MeterReadE)list.get(0)).ServerID = list2.get(0).getLongValue("ServerID");
			}
		}
		return baseResponseData;
	}

	/**
	 * 上传图片等文件
	 *
	 * @param list
	 * @param fileKind
	 * @param rc
	 * @return
	 */
	@Override
	public List<PhotoE> Upload_GetFileList(List list, int fileKind, ReturnCodeE rc) {
		// Photos are looked up by local ID and file kind, then packaged under the ServerID set by
		// Upload_Do.
		MeterReadE meterReadE = (MeterReadE)list.get(0);

		B_Photo_Sql b_Photo_Sql = new B_Photo_Sql(this);
		List<String> photoList = b_Photo_Sql.GetPhotoNameList(meterReadE.ID, (short)fileKind);

		return B_Photo.getUploadPhotos(meterReadE.ServerID, (short) fileKind, photoList);
	}

	/**
	 * UploadCallBack
	 * @param list
	 * @return
	 */
	@Override
	public ReturnCodeE Upload_CallBack(List list) {
		// The photos are uploaded now, so their local rows and the file link are cleared.
		MeterReadE meterReadE = (MeterReadE)list.get(0);
		new B_Photo_Sql(this).delete(meterReadE.ID, MeterReadDetail.FILE_KIND, null);
		bllOff.clearFileId(meterReadE.ID);
		// The final result comes from Callback_Upload, which receives the same one-item list.
		return bllOff.Callback_Upload(list);
	}

	/**
	 * 上传成功后操作
	 *
	 * @param msg
	 */
	@Override
	public void onUpload_Succ(String msg) {
		// A negative errCode replaces the success message with errMsg.
		msg = errCode < 0 ? errMsg : msg;
		toastShow(msg, 500);
		txvUpCount.setVisibility(View.GONE);

		dialogDismiss();
	}
	
	private int errCode = 0;
	private String errMsg = "";
	
	/**
	 * 页面返回
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// 选择项目返回
		if(resultCode == Activity.RESULT_FIRST_USER)
		{
			if(requestCode == SELECTPRECINCT)
			{
				// Running initData again refreshes the title, asks the server for a new count and
				// rebinds from the first tab.
				initData();
			}
			else if (requestCode == SELECTPRECINCT_DOWNLOAD)
			{
				txvTopTitle.setText(LocalStoreSingleton.getInstance().getPrecinctID() > 0 ? LocalStoreSingleton.getInstance().getPrecinctName() : "仪表抄表");
				txvDownCount.setVisibility(View.GONE);
				lnlDown.setEnabled(false);
				// This starts the download the same way the download button does once a precinct
				// is set.
				mHttpUpload.runRunnableDownload("正在下载", downUpSize);// 下载线程
			}
		}
		else if(resultCode == Activity.RESULT_OK)
		{
			// 二维码
			if(requestCode == QR_SCAN)
			{
	            String qrCode = data.getStringExtra("result"); // 二维码扫描结果

	    		String[] segs = (qrCode).split("∝");
				// A valid code has exactly four segments split on "∝", and only the first one is
				// used here.
				if(segs.length != 4) // 四个字段才合法
				{
					toastShow("二维码格式不正确:" + qrCode, Toast.LENGTH_SHORT);
					return;
				}

	            // A null result from scannedNumber ends handling without opening the detail
	            // screen.
	            Long meterID = scannedNumber(segs[0], qrCode);
	            if (meterID == null) return;

	            Intent intent = new Intent(ProjectMeterReadActivity.this, MeterReadDetail.class);
				intent.putExtra("extra_table_type", 1);
	            intent.putExtra("ID", meterID);
				startActivityForResult(intent, UPDATE_METER_READ);
	        }
			else if(requestCode == UPDATE_METER_READ) 
			{
				// Rebinding keeps the current tab, so an edited reading appears with its new
				// values.
				bindData();
			}
		}
	}

	private String getApiHeader()
	{
		// Every request made through B_MeterRead on this screen is built with this fixed header
		// value.
		return "Equip";
	}

}
