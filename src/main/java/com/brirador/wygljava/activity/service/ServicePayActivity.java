/*
 * Screen for creating a temporary payment for one house and then paying it. On start it reads
 * customer, house, precinct and service IDs from the intent, requests that house's charge
 * standards, and picks the first one returned. The pay button validates the form, runs
 * clearTempData to delete unpaid records left by an earlier attempt on a pool thread, then submits
 * tempPay; the reply is parsed into unpaid records that go to ChargePayUtils, or the screen simply
 * returns RESULT_OK. tempPay is the one shared request object that every picker, toggle and text
 * field writes into.
 */
package com.brirador.wygljava.activity.service;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderBillE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryTempPayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeTempPayChargeIDE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.ThreadPoolHelper;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerWheelPicker;
import com.brirador.wygljava.agent.util.Pay.ChargePayUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.fragment.charge.ChargeTempAddFragment;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.NumberRuleEditText;
import com.brirador.wygljava.views.basic_views.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 缴费
 *
 */
public class ServicePayActivity extends BaseActionBarActivity{

	/** 请求码：搜索用户 */
    private final int GOTO_SEARCH = 1;
	
	/** 标题栏 */
	private HomeTitleBar titleBar;
    
	/**
	 * These only display values held in tempPay; tapping them opens the charge-standard list and
	 * the start and end date pickers.
	 */
	private TextView txvChargeID, txvCalcStartDate, txvCalcEndDate;
	
	private NumberRuleEditText edtBalance;
	private ToggleButton tgbIsSplit;
	private EditText edtRemark;
	private TextView txvPayValue;
	private Button btnPay;
	
	/** 收费标准 */
	private List<ChargeTempPayChargeIDE> lstChargeID;
	/**
	 * Reused across taps; setSingleChoiceItems replaces its items each time the list is shown.
	 */
	private AlertDialog.Builder adgChargeID;
	
	/** 业务对象 */
	private B_Charge bllOn;
	private ChargePayUtils payUtils;
	
	/**
	 * Request body built up from the form; it also keeps the unpaid records from the last add so
	 * they can be deleted before a retry or on back.
	 */
	private ChargeQueryTempPayAddE tempPay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_service_pay);
		
		initView();
		initData();
		initListener();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
		titleBar.setCenterTitle("新增临时缴款");
		titleBar.setLeftBtnVisibleFH(View.VISIBLE);
		
		txvChargeID = findViewById(R.id.txvChargeID);
		txvCalcStartDate = findViewById(R.id.txvCalcStartDate);
		txvCalcEndDate = findViewById(R.id.txvCalcEndDate);
		
		edtBalance = findViewById(R.id.edtBalance);
		tgbIsSplit = findViewById(R.id.tgbIsSplit);
		edtRemark = findViewById(R.id.edtRemark);
		txvPayValue = findViewById(R.id.txvPayValue);
		btnPay = findViewById(R.id.btnPay);
		
		edtBalance.setIntegerNum(6);
		edtBalance.setIsShowToast(false);
		// Shows a total of zero before anything is typed.
		txvPayValue.setText(getPayValueText(0));
	}
	
	/**
	 * 初始化数据
	 */
	
	private boolean isNeedPay = true;//是否跳转缴费
	private void initData() {
		Intent intent = getIntent();
		bllOn = new B_Charge();
		payUtils = new ChargePayUtils(this, mHttpTask);
        tempPay = new ChargeQueryTempPayAddE();
        tempPay.PayType = 1;
        tempPay.IsOrder = 1;
        
        // selectCustomAndHouse also sends the charge-standard request, so that request is already
        // out before the house check below runs.
        selectCustomAndHouse(intent.getLongExtra("CustomerID", 0), "", intent.getLongExtra("HouseID", 0), "");
        long PrecinctID = intent.getLongExtra("PrecinctID", 0);
        tempPay.ServicesID = intent.getLongExtra("ServicesID", 0);
        // When false, a successful add returns RESULT_OK without opening payment.
        isNeedPay = intent.getBooleanExtra("IsNeedPay", true);
        lstChargeID = new ArrayList<>();
        adgChargeID = new AlertDialog.Builder(this);
        adgChargeID. setTitle("请选择");
        // Both ends of the billing period start as today's date in short format.
        setCalcDate(true, DataUtils.getNowToFormatShort());
        setCalcDate(false, DataUtils.getNowToFormatShort());
        tempPay.IsSplit = 1;
        // A missing house, or a house ID equal to the precinct ID, blocks the screen: the dialog's
        // confirm callback closes the activity.
        if(tempPay.HouseID <= 0 || tempPay.HouseID == PrecinctID){
        	showErrorMsg("无房产信息");
		}

	}

	/**
	 * The confirm callback finishes the activity; the cancel callback is empty.
	 */
	private void showErrorMsg(String errorMsg){
		showConfirmDialog("提醒", errorMsg, "确定", null, true, new OnDialogListener() {

			@Override
			public void confirm() {
				finish();
			}

			@Override
			public void cancel() {

			}
		});
	}
	
	/**
	  * 初始化监听器
	 */
	private void initListener() {
		
		// 标题栏
		titleBar.setCommonTopbarLeftBtnListenerFH(new HomeTitleBar.CommonTopbarLeftBtnListenerFH() {
			
			@Override
			public void onAction() {
				// Routed through onBackPressed so leftover unpaid records are deleted before
				// closing.
				onBackPressed();
			}
		});
		
		// 收费标准
		txvChargeID.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectChargeID(true);
			}
		});
		
		// 缴费金额
		edtBalance.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Reads the text before the pending edit, so the warning fires on the keystroke
				// after the integer part passes six digits; e.g. "1234567.5" has its dot at index
				// 7, and 7 > 6 shows the toast.
				String money = edtBalance.getText().toString();
				int integerLength = money.length();
				if(money.contains(".")){
					integerLength = money.indexOf(".");
				}
				
				if (integerLength > 6){
					toastShow("100万及以上金额，请通过其他方式缴款", Toast.LENGTH_SHORT);
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Recomputes the displayed total on every edit; empty text counts as 0.
				float balance = getInputAmount();
				txvPayValue.setText(getPayValueText(balance));
			}
		});
		//计费开始时间
		txvCalcStartDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				selectDate(true);
			}
		});
		//计费结束时间
		txvCalcEndDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				selectDate(false);
			}
		});
		tgbIsSplit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Stores the toggle in tempPay.IsSplit as 1 or 0; initData starts it at 1.
				tempPay.IsSplit = isChecked ? 1 : 0;
			}
		});
		
		// 缴费
		btnPay.setOnClickListener(new OnNoDoubleClickListener() {
			
			@Override
			public void onNoDoubleClick(View v) {
				// 缴费金额
				tempPay.Balance = getInputAmount();	  
				// 备注
				tempPay.Remark = edtRemark.getText().toString().trim();	  
				//验证
				if(tempPay.HouseID <= 0){
					toastShow("无房产信息", Toast.LENGTH_SHORT);
					return;
				}		
				if(tempPay.ChargeID <= 0){
					toastShow("请选择收费标准", Toast.LENGTH_SHORT);
					return;
				}	
				if(tempPay.Balance <= 0){
					toastShow("请输入缴款金额", Toast.LENGTH_SHORT);
					return;
				}
				// Both dates are zero-padded yyyy-MM-dd strings, so String.compareTo orders them
				// the same way the calendar does.
				if (tempPay.CalcStartDate.compareTo(tempPay.CalcEndDate) > 0) {
					toastShow("计费周期开始日期不得大于结束日期", Toast.LENGTH_SHORT);
					return;
				}
				// Earlier unpaid records are deleted first; the new temporary payment is submitted
				// only when that deletion returns no error message.
				clearTempData(new Runnable() {

					@Override
					public void run() {
						runRunnableAddTempPay();
					}
				});
			}
		});

		// Only a completed payment is acted on: it returns RESULT_OK and closes; the other
		// callbacks are empty.
		payUtils.setOnResultListener(new ChargePayUtils.OnResultListener() {

			@Override
			public void onPaySuccess() {
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onPrintBillSuccess(ChargePayOrderBillE PayOrderBillE) {

			}

			@Override
			public void onActionCanceled(String msg) {

			}

			@Override
			public void onOrderCancelSuccess() {

			}

			@Override
			public void onOrderRefundsSuccess() {

			}
		});
	}
	
	/**
	  * 获取收费标准
	 */
	private void runRunnableGetChargeIDAndName(long HouseID) {
        showLoadingMessage();
        BaseRequestBean requestBean = new BaseRequestBean();
        requestBean.t = bllOn;
        // Asks bllOn to build the request for this house with the fixed arguments 0 and 6; the
        // reply arrives in onHttpSuccess.
        requestBean.Data = bllOn.getChargeIDAndName(HouseID, 0, 6);
        mHttpTask.doRequest(requestBean);
	}
	
	/**
	 * 新增缴款
	 */
	private void runRunnableAddTempPay() {
		// 提示
		showLoadingMessage();
		// 缴款
		BaseRequestBean requestBean = bllOn.AddTempPay(tempPay);
        mHttpTask.doRequest(requestBean);
	}
	
	@Override
	public void onHttpSuccess(BaseResponseData responseData, String funName) {
		super.onHttpSuccess(responseData, funName);

		// Every response goes to payUtils first, because it shares mHttpTask and must react to its
		// own requests.
		payUtils.onHttpSuccess(responseData, funName);

		// 有户对应的收费标准
		if(funName.equals("5010")) {
			List<Object> lstResult = responseData.Record;
			if(lstResult != null && !lstResult.isEmpty()){
				List<ChargeTempPayChargeIDE> lstData = JSON.parseArray(lstResult.toString(), ChargeTempPayChargeIDE.class);
				// Appends to the existing list rather than replacing it, then selects the first
				// entry.
				lstChargeID.addAll(lstData);
				selectChargeID(false);
			}
		}
		// 新增缴款
		else if(funName.equals("5005")) {
			List<Object> lstResult = responseData.Record;
			// A missing or empty Record counts as a failed add and only shows a toast.
			if(lstResult != null && !lstResult.isEmpty()){
				List<ChargeQueryUnpayE> lstTempUnpay = JSON.parseArray(lstResult.toString(), ChargeQueryUnpayE.class);
				onAddTempChargeSuccess(lstTempUnpay);
			}
			else{
				toastShow("生成临时缴款失败", Toast.LENGTH_SHORT);
			}
		}
	}
	
	/**
	  * 新增收费成功回调
	 */
	private void onAddTempChargeSuccess(List<ChargeQueryUnpayE> lstTempUnpay){
		// Kept so clearTempData can delete these records if the user retries or leaves.
		tempPay.lstTempUnpay = lstTempUnpay;
		
		//缴费
		if (isNeedPay){
			payUtils.pay(btnPay, tempPay.lstTempUnpay);
		}else{
			setResult(RESULT_OK);
			finish();
		}
	}
	
	/**
	 * 选择客户及房产
	 */
	private void selectCustomAndHouse(long CustomerID, String CustomerName, long HouseID, String HouseName){
		tempPay.CustomerID = CustomerID;
        tempPay.HouseID = HouseID;
        // Changing the house always reloads its charge standards.
        runRunnableGetChargeIDAndName(tempPay.HouseID);
	}
	
	/**
	  * 选择收费标准
	 */
	private void selectChargeID(boolean isClick){
		// With -1 the dialog opens with nothing checked when the current ChargeID is not in the
		// list.
		int selected = -1;
		if(isClick){
			final int count = lstChargeID.size();
			// With an empty list the tap does nothing.
			if(count > 0){
				String[] arrShow =new String[count];
				for(int i = 0; i < count; i ++){
					arrShow[i] = lstChargeID.get(i).ChargeName;
					if(tempPay.ChargeID == lstChargeID.get(i).ChargeID){
						selected = i;
					}
				}
				adgChargeID.setSingleChoiceItems(arrShow, selected, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int witch) {
						dialog.dismiss();
				    	tempPay.ChargeID = lstChargeID.get(witch).ChargeID;
				    	txvChargeID.setText(lstChargeID.get(witch).ChargeName);
					}
				});
				
				adgChargeID.show();
			}
			
		}
		else{
			// The non-click path runs after the list loads: the first entry becomes the default,
			// or the choice is cleared when there is none.
			if(!lstChargeID.isEmpty()){
				tempPay.ChargeID = lstChargeID.get(0).ChargeID;
				txvChargeID.setText(lstChargeID.get(0).ChargeName);
			}
			else{
				tempPay.ChargeID = 0;
				txvChargeID.setText("");
			}
		}
	}


	/**
	 * 选择时间
	 */
	private void selectDate(final boolean dateType){
		Calendar c = Calendar.getInstance();
		// The picker opens on the date currently stored for that end of the period.
		c.setTime(DataUtils.getDate(dateType?tempPay.CalcStartDate:tempPay.CalcEndDate, "yyyy-MM-dd"));
		DateTimerWheelPicker.showDatePicker(this, dateType? "开始时间": "结束时间", c.getTimeInMillis(), 0, 0, new OnDateSetListener() {
			@Override
			public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
				// Picking a start date leads straight into the end-date picker; picking an end
				// date stops there.
				setCalcDate(dateType, DataUtils.getDateStrFormat(new Date(millseconds), "yyyy-MM-dd"));
				//当选择开始时日期时，自动选择结束日期
				if(dateType)
					selectDate(false);
			}
		});
	}

	/**
	 * 设置计费周期数据显示
	 */
	private void setCalcDate(boolean dateType, String value){
		if(dateType){
			tempPay.CalcStartDate = value;
			txvCalcStartDate.setText(value);
		}else{
			tempPay.CalcEndDate = value;
			txvCalcEndDate.setText(value);
		}
	}
	
	/**
	 * 合计金额
	 */
	private Spanned getPayValueText(float value){
		// Wraps the amount, passed through Utils.getRound with 2, in a red font tag.
		return Html.fromHtml("合计金额: <font color='#ff0000'>￥" + Utils.getRound(value,2) + "</font>");
	}
	
	/**
	  * 获取输入的金额
	 */
	private float getInputAmount(){
		String value = edtBalance.getText().toString().trim();
		// Empty input is read as 0, which the pay check then rejects as no amount.
		return Float.valueOf(value.isEmpty()?"0":value);
	}

	/**
	 * 清除临时数据
	 */
	private void clearTempData(final Runnable action){
		// 提示
		showLoadingMessage();
		// 线程
		ThreadPoolHelper.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				// Runs on the pool thread; an empty result string means the deletion succeeded.
				final String result = ChargeTempAddFragment.deleteFromServer(tempPay.lstTempUnpay, bllOn, mHttpTask);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// The loading indicator is dismissed 300 ms later whatever the outcome.
						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								dialogDismiss();
							}

						}, 300);

						if(TextUtils.isEmpty(result)){
							action.run();
						}
						else{
							toastShow(result, Toast.LENGTH_SHORT);
						}
					}
				});
			}
		});
	}
	
	/**
	  * 拦截返回按钮
	 */
	@Override
	public void onBackPressed() {
		// Back never closes at once: finish runs only after the leftover records are deleted, and
		// a deletion error keeps the screen open with a toast.
		clearTempData(new Runnable() {

			@Override
			public void run() {
				finish();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		payUtils.onActivityResult(requestCode, resultCode, data);

		// A returned search result replaces the customer and house and reloads the charge
		// standards.
		if(requestCode == GOTO_SEARCH && resultCode == RESULT_OK){
			selectCustomAndHouse(data.getLongExtra("CustomerID", 0), data.getStringExtra("CustomerName"), data.getLongExtra("HouseID", 0), data.getStringExtra("HouseName"));
		}
	}
}
