/*
 * Shows one meter-reading record, loaded by the ID passed in the intent, and lets the user enter
 * this period's reading, pick the date and the reader, attach photos and save. onCreate chooses
 * the photo kind and the store from the table type, then runs initView, initData, bindData and
 * initFileView in that order, since binding and the photo setup both need the loaded meter.
 * onResume attaches the listeners, which all read and write the shared meter object. Edits to the
 * reading field go through a text watcher that keeps UseDegrees current. The save button checks
 * that field before writing the photos and then the meter back to the local store.
 */
package com.brirador.wygljava.activity.meterRead;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.task.TaskUserSelect;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.meterRead.B_MeterRead_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.meterRead.MeterReadE;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;
import com.brirador.wygljava.views.basic_views.PreImeEditText;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//抄表明细
public class MeterReadDetail extends BaseActivity implements PreImeEditText.ClearFocusImplements {

    /**
     * Intent extra holding the table type. A missing extra counts as 0; the value 1 also shows the
     * unit and position rows and changes how bindData rolls values.
     */
    public static final String EXTRA_TABLE_TYPE = "extra_table_type";
	private LinearLayout lnlTopBack,lnlTopOp;
	private TextView txvTopTitle,txvTopOp;
	
	private TextView txvMeterID,txvMeterTypeName,txvHouseName,txvLastReadDegree,txvLastUseDegrees,txvLastReadDate,txvUseDegrees,txvCurrentReadDate,txvReaderUserName;
	private PreImeEditText txtCurrentReadDegree;
	private TextView txvSmall,txvBig;
	private MediaTakerGridView gvPhotos;
	private ImageButton imgDown;
	/**本期抄表员选择回调参数*/
	private final int SELECTUSER = 10;
	
	private B_MeterRead_Sql bllOff;
	
	private DatePickerDialog dpd;

    private LinearLayout layout_position;

    private TextView txvPosition;
	
	private List<MeterReadE> lstMeter = new ArrayList<MeterReadE>();
	private MeterReadE meter;

	private ReturnCodeE rc = new ReturnCodeE();

	/**照片*/
	private B_Photo_Sql bPhotoDB;
	private GridImageAdapter adp;
	/**theFileTask*/
	private FileTask fileTask;
	
	/**
	 * Set in onCreate to 102 when the table type is 0 and to 103 otherwise. It tags every photo
	 * lookup, save, delete and download for this screen.
	 */
	public static short FILE_KIND = 102;
    private int mTableType;

    private View llUnit;
    private TextView tvUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_meterread_detail);

        mTableType = getIntent().getIntExtra(EXTRA_TABLE_TYPE, 0);
        if (mTableType == 0) {
            FILE_KIND = 102;
        } else {
            FILE_KIND = 103;
        }

        // The store gets the table type, so queries and updates go to the data set that matches
        // that type.
        bllOff = new B_MeterRead_Sql(this, mTableType);

        initView();
        initData();
    }

	/**初始化控件*/
	private void initView() {
		lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
		lnlTopOp = (LinearLayout) findViewById(R.id.lnlTopOp);
		txvTopTitle   = (TextView) findViewById(R.id.txvTopTitle);
		txvTopOp   = (TextView) findViewById(R.id.txvTopOp);
		
		txvTopTitle.setText("仪表抄表");
		txvTopOp.setText("保存");
		
		txvMeterID = (TextView) findViewById(R.id.txvMeterID);
		txvMeterTypeName = (TextView) findViewById(R.id.txvMeterTypeName);
		txvHouseName = (TextView) findViewById(R.id.txvHouseName);
		txvLastReadDegree= (TextView) findViewById(R.id.txvLastReadDegree);
		txvLastUseDegrees= (TextView) findViewById(R.id.txvLastUseDegrees);
		txvLastReadDate= (TextView) findViewById(R.id.txvLastReadDate);
		
		txvUseDegrees= (TextView) findViewById(R.id.txvUseDegrees);
		txvCurrentReadDate= (TextView) findViewById(R.id.txvCurrentReadDate);
		txvReaderUserName= (TextView) findViewById(R.id.txvReaderUserName);
		txtCurrentReadDegree = (PreImeEditText) findViewById(R.id.txtCurrentReadDegree);
        // Registers this activity for the field's clear-focus callback, which leads to
        // onClearFocus.
        txtCurrentReadDegree.initImplements(this);
		txvSmall   = (TextView) findViewById(R.id.txvSmall);
		txvBig   = (TextView) findViewById(R.id.txvBig);
		imgDown   = (ImageButton) findViewById(R.id.imgDown);
		gvPhotos   = (MediaTakerGridView) findViewById(R.id.gvPhotos);

        llUnit = findViewById(R.id.ll_unit);
        tvUnit = (TextView) findViewById(R.id.tv_unit);
        // The unit and position rows apply only to table type 1, and bindData fills the unit only
        // in that case.
        llUnit.setVisibility(mTableType == 1
                ? View.VISIBLE : View.GONE);

        txvPosition = (TextView) findViewById(R.id.txv_position);

        layout_position = (LinearLayout) findViewById(R.id.layout_position);
        layout_position.setVisibility(mTableType == 1
                ? View.VISIBLE : View.GONE);
	}

	/**初始化数据*/
	private void initData() {
		GetListByQueryE where = new GetListByQueryE();
		where.Condition = "and ID = " + getIntent().getLongExtra("ID",0);
		lstMeter = bllOff.GetByQuery(where, rc);
		// When no record is found, the confirm button of the dialog closes the screen. The meter
		// is never set, so binding and the photo setup are skipped.
		if(lstMeter == null || lstMeter.isEmpty())
		{
			showConfirmDialog("提醒", "您尚未下载或没有此仪表记录", "确定", null, true, new BaseActivity.OnDialogListener() {
				
				@Override
				public void confirm() {
					finish();
				}

				@Override
				public void cancel() {
				}
			});
		}
		else
		{
			meter = lstMeter.get(0);
			bindData();
			initFileView();
		}
	}

	/**初始化附件*/
	private void initFileView() {
		// 查看现场照片
		bPhotoDB = new B_Photo_Sql(this);
				
		// Names of the photos already stored on the device for this record and kind. The grid
		// starts from these.
		List<String> strPhotoNames = bPhotoDB.GetPhotoNameList(meter.ID,
				FILE_KIND);
		adp = new GridImageAdapter(this, strPhotoNames);
		gvPhotos.setMeidaAdapter(this, true, true, false, false, 9, adp);

		// When a download finishes, the new names are appended to the grid. The download button is
		// then hidden and the grid is shown.
		fileTask = new FileTask(this, mHttpTask, new FileTask.OnSuccListener() {

			@Override
			public void onSucc(List<String> netFileNames) {
				adp.addItems(netFileNames);
				adp.notifyDataSetChanged();
				imgDown.setVisibility(View.GONE);
				gvPhotos.setVisibility(View.VISIBLE);
			}
		}, null);
		// With no server files the grid shows at once. If the device holds a different count, only
		// the download button is shown. For example, with FileCount 3 and 1 local name, the button
		// appears.
		if (meter.FileCount == 0) {
			gvPhotos.setVisibility(View.VISIBLE);
		} else {
			if (strPhotoNames.size() != meter.FileCount) {
				imgDown.setVisibility(View.VISIBLE);
			} else {
				gvPhotos.setVisibility(View.VISIBLE);
			}
		}
	}

	/**绑定数据*/
	private void bindData() {
		txvMeterID.setText(meter.MeterID);
		txvMeterTypeName.setText(meter.MeterTypeName);
		txvHouseName.setText(meter.HouseName);

        if (mTableType == 1) {
            tvUnit.setText(meter.Unit);
        }

		// For a closing record or table type 1, the previous current values become the "last"
		// values. Usage is reset, the date becomes today, and the reader becomes the logged-in
		// user. For example, current 120.5 with usage 20 becomes last 120.5, last use 20 and use
		// 0. Otherwise the date cannot be edited and its icon is removed.
		if (meter.IsClosing == 1 || mTableType == 1)
		{
			meter.LastReadDegree = meter.CurrentReadDegree;
			meter.LastUseDegrees = meter.UseDegrees;
			meter.LastReadDate = meter.CurrentReadDate;
			meter.UseDegrees = 0;

            meter.CurrentReadDate = DataUtils.getDateStrFormat(new Date(), "yyyy-MM-dd");
            meter.ReaderUserName = LocalStoreSingleton.getInstance().getUserName();
            meter.ReaderID = LocalStoreSingleton.getInstance().getUserId();
        } else {
            txvCurrentReadDate.setEnabled(false);
            txvCurrentReadDate.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
		
		txvLastReadDegree.setText(Utils.getRound(meter.LastReadDegree,4));
		txvLastUseDegrees.setText(Utils.getRound(meter.LastUseDegrees,4));
		txvLastReadDate.setText(meter.LastReadDate);
		// A closing record shows an empty field, so the user must type the new reading.
		txtCurrentReadDegree.setText(meter.IsClosing == 1 ? "" : Utils.getRound(meter.CurrentReadDegree,4));
		
		txvUseDegrees.setText(Utils.getRound(meter.UseDegrees,4));
		txvCurrentReadDate.setText(meter.CurrentReadDate);
		txvReaderUserName.setText(meter.ReaderUserName);

        txvPosition.setText(meter.position);

	}

	@Override
	protected void onResume() {
		super.onResume();

		lnlTopBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		txtCurrentReadDegree.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Empty or unparsable text falls back to the last reading, which makes the usage
				// 0. For example, last 100 and text "112.5" give a usage of 12.5.
				try {
					meter.CurrentReadDegree = Double.valueOf(txtCurrentReadDegree.getText().toString().trim());
				} catch (Exception e) {
					meter.CurrentReadDegree = meter.LastReadDegree;
				}
				meter.UseDegrees = meter.CurrentReadDegree - meter.LastReadDegree;
				txvUseDegrees.setText(Utils.getRound(meter.UseDegrees,4));
			}
		});
		
		txvSmall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 减1
				if (meter.CurrentReadDegree - 1 >= meter.LastReadDegree) {
					txtCurrentReadDegree.setText(Utils.getRound(
							meter.CurrentReadDegree - 1,4));
				} else {
					txtCurrentReadDegree.setText(Utils
							.getRound(meter.LastReadDegree,4));
				}
			}
		});

		txvBig.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 加1
				if (meter.CurrentReadDegree + 1 <= meter.MaxDegree) {
					txtCurrentReadDegree.setText(Utils.getRound(
							meter.CurrentReadDegree + 1,4));
				} else {
					txtCurrentReadDegree.setText(Utils
							.getRound(meter.MaxDegree,4));
				}
			}
		});

		// 本期抄表日期
		txvCurrentReadDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDatePickerDialog();
			}
		});

		// 本期抄表人员
		txvReaderUserName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MeterReadDetail.this, TaskUserSelect.class);
				intent.putExtra("isUserSelect", true);
				startActivityForResult(intent, SELECTUSER);
			}
		});

		lnlTopOp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in order: empty input, negative usage, reading above MaxDegree, then
				// the photo rule. Each failure resets the input or shows a toast and saves
				// nothing.
				if (txtCurrentReadDegree.getText().toString().trim().isEmpty()) {
					toastShow("请输入本期读数！", Toast.LENGTH_SHORT);
					return;
				}
				
				// UseDegrees is the value the text watcher last computed, so a reading below the
				// last one shows up here as a negative number.
				if (meter.UseDegrees < 0) {
					txtCurrentReadDegree.setText(Utils.getRound(meter.LastReadDegree,4));
					toastShow("本期读数不能小于上期读数！", Toast.LENGTH_SHORT);
					return;
				}

				if (meter.CurrentReadDegree > meter.MaxDegree) {
					txtCurrentReadDegree.setText(Utils.getRound(meter.MaxDegree,4));
					toastShow("本期读数不能大于仪表回程！", Toast.LENGTH_SHORT);
					return;
				}

				// 特定安装包下此类仪表抄表时必须上传图片
				if (GlobalApplication.getInstance().isPackageHengDaLvYou(mContext)
                        && mTableType == 1
                        && adp.getFileNames().size() <= 0) {
					toastShow("请上传图片！", Toast.LENGTH_SHORT);
					return;
				}
				
				// Both table IDs point to the meter's ID, and IsUpLoad is 0.
				PhotoE photo = new PhotoE();
				photo.ClientTableID = meter.ID;
				photo.ServerTableID = meter.ID;
				photo.IsUpLoad = 0;
				photo.FileKind = FILE_KIND;

				// If saving the photos fails, a toast is shown but the meter is still saved.
				// FileCount changes only when the photo save succeeds.
				ReturnCodeE code = bPhotoDB.Save(photo, adp.getFileNames());
				if (code.Code < 0) {
					toastShow("附件保存失败！", Toast.LENGTH_SHORT);
				} else {
					meter.FileCount = adp.getFileNames().size();
				}
				
				// Clearing IsClosing means that reopening the record shows the saved reading
				// instead of rolling it into the last values again. RESULT_OK tells the caller
				// that the save went through.
				meter.IsClosing = 0;
				code = bllOff.updateMeter(meter, 0, code);
				if (code.Code < 0) {
					toastShow("保存失败！", Toast.LENGTH_SHORT);
				} else {
					setResult(Activity.RESULT_OK);
					finish();
				}
			}
		});
		
		imgDown.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Deletes the stored photo rows for this record and empties the grid before
				// fetching. The downloaded names then arrive through the FileTask success
				// callback.
				bPhotoDB.delete(meter.ID, FILE_KIND, new ReturnCodeE());
				adp.RemoveAll();
				fileTask.downloadByFileID(meter.ID, meter.FileID, FILE_KIND);
			}
		});
	}

	/**弹出本期抄表日期选择的DatePicker*/
	private void showDatePickerDialog() {
		// This Date is changed in place by the listener and then formatted back into
		// meter.CurrentReadDate.
		final Date CurrentReadDate = DataUtils.getDate(meter.CurrentReadDate, "yyyy-MM-dd");
		dpd = new DatePickerDialog(MeterReadDetail.this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				DataUtils.setYearMonthDay(CurrentReadDate, year, monthOfYear, dayOfMonth);
				meter.CurrentReadDate = DataUtils.getDateStrFormat(CurrentReadDate, "yyyy-MM-dd");
				txvCurrentReadDate.setText(meter.CurrentReadDate);
			}
		}, CurrentReadDate.getYear() + 1900, CurrentReadDate.getMonth(), CurrentReadDate.getDate());
		DatePicker datePicker = dpd.getDatePicker();
		// Only dates from the last reading date up to now can be picked.
		datePicker.setMinDate(DataUtils.getDate(meter.LastReadDate, "yyyy-MM-dd").getTime());
		
		datePicker.setMaxDate(new Date().getTime()); // 选择的时间不能够大于当前时间
		dpd.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to the photo grid first, so taken or picked media are handled before
		// the check for the user-selection request.
		gvPhotos.getMeidaPath(requestCode, resultCode, data);

		if ((requestCode == SELECTUSER) && (resultCode == Activity.RESULT_OK)) {
			// A missing or non-positive UserID leaves the reader unchanged and shows a failure
			// toast.
			long userId = data.getIntExtra("UserID", 0);
			if(userId > 0 ){
				meter.ReaderID = userId;
				meter.ReaderUserName = data.getStringExtra("UserName");
				txvReaderUserName.setText(meter.ReaderUserName);
			}
			else
			{
				toastShow("处理失败！", 0);
			}
		}
	}



    @Override
    public void onClearFocus(EditText editText, String preText) {
        // When the field loses focus and its earlier text was not empty, it is rewritten with the
        // parsed reading passed through Utils.getRound to 4 places. Because this changes the text,
        // the watcher recalculates the usage again.
        if(!preText.isEmpty()){
            txtCurrentReadDegree.setText(Utils.getRound(meter.CurrentReadDegree,4));
        }
    }

}
