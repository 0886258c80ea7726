/*
 * Lets the user add or edit one temporary payment for a house and customer, and returns the record
 * to the calling screen as an activity result. initData reads the intent extras, fills the form
 * from an existing record or creates a new one, sets default dates and asks the server for charge
 * standards. onHttpSuccess fills lstChargeID from the reply. The charge-item dialog then calls
 * selectChargeID, which copies the chosen fee into tempPay and the form. Save checks tempPay with
 * checkInputData before returning it. In edit mode the title-bar delete removes the record's
 * lstTempUnpay on a pool thread. The listeners all change the shared tempPay field.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryTempPayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeTempPayChargeIDE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ThreadPoolHelper;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerWheelPicker;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.NumberRuleEditText;
import com.brirador.wygljava.views.basic_views.PreImeEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChargeTempPayAddNewActivity extends ChargeBaseActivity {

	@BindView(R.id.titleBar)
	HomeTitleBar titleBar;

	@BindView(R.id.tv_house_name)
	TextView tvHouseName;
	@BindView(R.id.tv_customer_name)
	TextView tvCustomerName;
	@BindView(R.id.tb_split)
	ToggleButton tbSplit;
	@BindView(R.id.ll_split)
	LinearLayout llSplit;
	@BindView(R.id.ll_select_type)
	LinearLayout llSelectType;


	@BindView(R.id.ll_select_month)
	LinearLayout llSelectMonth;
	@BindView(R.id.tv_month_fee)
	TextView tvMonthFee;
	@BindView(R.id.et_month)
	PreImeEditText etMonth;

	@BindView(R.id.tv_charge_item_id)
	TextView tvChargeItemId;
	@BindView(R.id.tv_charge_item_id_again)
	TextView tvChargeItemIdAgain;
	@BindView(R.id.tv_charge_item_name)
	TextView tvChargeItemName;
	@BindView(R.id.et_charge_balance)
	NumberRuleEditText etChargeBalance;
	@BindView(R.id.et_remark)
	EditText etRemark;
	@BindView(R.id.ll_select_date)
	LinearLayout llSelectDate;
	@BindView(R.id.tv_start_date)
	TextView tvStartDate;
	@BindView(R.id.tv_end_date)
	TextView tvEndDate;

	private boolean isEditMode;// 是否编辑模式。

	/**
	 * Holds the house and customer passed in by the caller; setChargeQuery reads it without a null
	 * check, so the extra must be present.
	 */
	private ChargeQueryE chargeQueryE;
	/**
	 * The record being built. It is created with defaults when the caller passes none and is
	 * returned as the result on save.
	 */
	private ChargeQueryTempPayAddE tempPay;
	private B_Charge bllOn;

	/**
	 * Multiplied by the month count in the tv_add and tv_del handlers; it is 0 when the chosen
	 * standard has no monthly fee.
	 */
	private double mChargeSum;// 单价

	/**
	 * Filled only in onHttpSuccess, so until a reply arrives the picker shows "无收费标准" instead of a
	 * dialog.
	 */
	private List<ChargeTempPayChargeIDE> lstChargeID;

	@Override
	protected int getContentView() {
		return R.layout.activity_charge_temp_pay_add_new;
	}


	@Override
	protected void initView() {
		titleBar.setCenterTitle("新增临时缴款");
		titleBar.setLeftBtnVisibleFH(View.VISIBLE);


		// Six matches the integer-part length checked in the balance watcher below.
		etChargeBalance.setIntegerNum(6);
		etChargeBalance.setIsShowToast(false);
	}

	@Override
	protected void initData() {
		chargeQueryE = (ChargeQueryE) getIntent().getSerializableExtra("ChargeQueryE");
		tempPay = (ChargeQueryTempPayAddE) getIntent().getSerializableExtra("ChargeQueryTempPayAddE");
		isEditMode =  getIntent().getBooleanExtra("isEditMode", false);

		if (isEditMode) {
			titleBar.setCenterTitle("编辑临时缴款");
			titleBar.setRightBtnVisibleXZ(View.VISIBLE);
			titleBar.setRightBtnTextXZ("删除");
			tvChargeItemId.setVisibility(View.GONE);
			tvChargeItemIdAgain.setVisibility(View.VISIBLE);
		}

		// setTempPayData reads the field this.tempPay, not its parameter, so the field must
		// already be assigned, as it is by the extra above.
		if (tempPay != null) {
			setTempPayData(tempPay);
		}else {
			// A new record starts with IsSplit, IsOrder and PayType all set to 1.
			tempPay = new ChargeQueryTempPayAddE();
			tempPay.IsSplit = 1;
			tempPay.IsOrder = 1;
			tempPay.PayType = 1;
		}

		// These must exist before setChargeQuery runs, because it sends the charge-standard
		// request through bllOn.
		lstChargeID = new ArrayList<>();
		bllOn = new B_Charge();

		// Empty dates fall back to today, so a new record starts with the same start and end date.
		String nowDate = DataUtils.getNowToFormatShort();
		setCalcDate(TextUtils.isEmpty(tempPay.CalcStartDate) ? nowDate : tempPay.CalcStartDate,
				TextUtils.isEmpty(tempPay.CalcEndDate) ? nowDate : tempPay.CalcEndDate);
		setChargeQuery(chargeQueryE);
	}

	@Override
	protected void initListener() {
		titleBar.setCommonTopbarRightBtnListenerXZ(new HomeTitleBar.CommonTopbarRightBtnListenerXZ() {
			@Override
			public void onAction() {//删除信息。
				showLoadingMessage();
				ThreadPoolHelper.getInstance().execute(new Runnable() {
					@Override
					public void run() {
						B_Charge bllCharge = new B_Charge();
						// Runs off the UI thread because it calls the server. An empty or null
						// result means success; anything else is shown as a toast.
						final String result = ChargeTempPayNewActivity.deleteFromServer(tempPay.lstTempUnpay, bllCharge, mHttpTask);

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dialogDismiss();
								if (TextUtils.isEmpty(result)) {
									Intent intent = new Intent();
									// Clearing tempPay first means the result extra
									// "ChargeQueryPrePayAddE" carries null.
									tempPay = null;
									intent.putExtra("ChargeQueryPrePayAddE", tempPay);
									setResult(Activity.RESULT_OK, intent);
									finish();
								}else {
									toastShow(result, Toast.LENGTH_SHORT);
								}
							}
						});
					}
				});
			}
		});


		etChargeBalance.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Runs before the edit, so it measures the current text. The integer part is the
				// characters before the first '.', or the whole string if there is none. For
				// example, "1234567.5" has its '.' at index 7, which is over 6, so the warning
				// shows.
				String et = etChargeBalance.getText().toString();
				int length = 0;
				if (et.contains(".")) {
					length = et.indexOf(".");
				}else {
					length = et.length();
				}

				if (length > 6) {
					toastShow("100万及以上金额，请通过其他方式缴款", Toast.LENGTH_SHORT);
				}

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps tempPay.Balance in step with every edit; empty or unparsable text stores
				// 0.
				double inputAmount = getInputAmount();
				tempPay.Balance = inputAmount;
			}
		});

	}
	/**
	 * 获取收费标准
	 */
	private void runRunnableGetChargeIDAndName(long houseId, long customerId) {
		// With no house id no request is sent, and lstChargeID stays empty.
		if (houseId > 0) {
			BaseRequestBean brb = new BaseRequestBean<>();
			brb.t = bllOn;
			brb.Data = bllOn.getChargeIDAndName(houseId, customerId, 2);
			mHttpTask.doRequest(brb);
		}
	}

	private void selectChargeID(int which) {
		// An index outside the list clears ChargeID, so checkInputData later rejects the record
		// with "请选择费用类型".
		if (lstChargeID != null && which >= 0 && which < lstChargeID.size()) {
			tvChargeItemId.setVisibility(View.GONE);
			tvChargeItemIdAgain.setVisibility(View.VISIBLE);

			// The balance is cleared first, so a standard with a zero ChargeSum leaves the field
			// empty for manual entry.
			etChargeBalance.setText("");
			tempPay.ChargeID = lstChargeID.get(which).ChargeID;
			tempPay.ChargeName = lstChargeID.get(which).ChargeName;
			tempPay.ChargeSum = lstChargeID.get(which).ChargeSum;
			llSelectType.setVisibility(View.VISIBLE);
			llSelectDate.setVisibility(View.VISIBLE);
			int split = LocalStoreSingleton.getInstance().getAppSettingByIndex(46);
			// The split row is shown only when app setting 46 is 0.
			llSplit.setVisibility(split == 0 ? View.VISIBLE : View.GONE);
			tvChargeItemName.setText(lstChargeID.get(which).ChargeName);

			// A nonzero fee pre-fills one month's amount. For example, a ChargeSum of 120.0 puts
			// "120.0" in the balance and "1个月" in the month field.
			if (lstChargeID.get(which).ChargeSum != 0.0) {
				etChargeBalance.setText(lstChargeID.get(which).ChargeSum + "");
				etMonth.setText("1个月");
			}

			mChargeSum = lstChargeID.get(which).ChargeSum;

			if (lstChargeID.get(which).ChargeSum != 0.0) {
				tvMonthFee.setVisibility(View.VISIBLE);
				llSelectMonth.setVisibility(View.VISIBLE);
				tvMonthFee.setText("（单月" + lstChargeID.get(which).ChargeItemName
						+ lstChargeID.get(which).ChargeSum + "元)");
			}else {
				tvMonthFee.setVisibility(View.GONE);
				llSelectMonth.setVisibility(View.GONE);
			}
		}else {
			tempPay.ChargeID = 0;
			tempPay.ChargeName = "";
			tvChargeItemId.setText("");
		}
	}

	/**
	 * Parses the trimmed balance text. A NumberFormatException is swallowed, so empty or invalid
	 * input returns 0.
	 */
	private double getInputAmount() {
		String strValue = etChargeBalance.getText().toString().trim();
		double result = 0;
		try {
			result = Double.valueOf(strValue);
		} catch (NumberFormatException e) {
		}
		return result;
	}

	/**
	 * 初始化计费周期
	 * @param calcStartDate
	 * @param calcEndDate
	 */
	private void setCalcDate(String calcStartDate,String calcEndDate) {
		// An empty or null argument keeps the stored value, which lets selectDate change one end
		// of the period and pass null for the other.
		if (!TextUtils.isEmpty(calcStartDate)) {
			tempPay.CalcStartDate = calcStartDate;
		}
		if (!TextUtils.isEmpty(calcEndDate)) {
			tempPay.CalcEndDate = calcEndDate;
		}
		tvStartDate.setText(tempPay.CalcStartDate);
		tvEndDate.setText(tempPay.CalcEndDate);

	}

	/**
	 * 选择日期
	 * @param isSelectStartDate true：选择开始日期，false：选择结束日期
	 */
	private void selectDate(final boolean isSelectStartDate) {
		String defaultSelectString = isSelectStartDate ? tempPay.CalcStartDate : tempPay.CalcEndDate;
		// Assumes the stored date is in yyyy-MM-dd form; initData always sets both dates before
		// any picker can open.
		Date defaultDate = DataUtils.getDate(defaultSelectString, "yyyy-MM-dd");
		Calendar instance = Calendar.getInstance();
		instance.setTime(defaultDate);
		long currentMonthTimeMillis = instance.getTimeInMillis();
		DateTimerWheelPicker.showDatePicker((FragmentActivity)mActivity, isSelectStartDate ? "开始时间": "结束时间", currentMonthTimeMillis, 0, 0, new OnDateSetListener() {
			@Override
			public void onDateSet(TimePickerDialog timePickerView, long millSeconds) {
				if (isSelectStartDate) {//选中日期
					Date dateSelect = new Date(millSeconds);
					String dateSelectStr = getDateStr(dateSelect);
					setCalcDate(dateSelectStr, null);

					// Choosing a start date opens the end-date picker straight away.
					selectDate(false);
				}else {
					Date dateSelect = new Date(millSeconds);
					String dateSelectStr = getDateStr(dateSelect);
					setCalcDate(null, dateSelectStr);
				}
			}
		});
	}

	private String getDateStr(Date date) {
		return DataUtils.getDateStrFormat(date , "yyyy-MM-dd");
	}

	/**
	 * 设置查询条件显示
	 * @param chargeQueryE
	 */
	private void setChargeQuery(ChargeQueryE chargeQueryE) {
		tvHouseName.setText(getHouseNameFormatStr(chargeQueryE.HouseName));
		tvCustomerName.setText(chargeQueryE.CustomerName);

		runRunnableGetChargeIDAndName(chargeQueryE.HouseID, chargeQueryE.CustomerID);//收费标准。
		// Copies house and customer into tempPay, so checkInputData can test HouseID.
		tempPay.HouseID = chargeQueryE.HouseID;
		tempPay.CustomerID = chargeQueryE.CustomerID;
		tempPay.CustomerName = chargeQueryE.CustomerName;
	}

	private void setTempPayData(ChargeQueryTempPayAddE tempPay) {
		// this.tempPay and the parameter are the same object when called from initData.
		tbSplit.setChecked(this.tempPay.IsSplit  == 1 ? true : false);

		llSelectType.setVisibility(View.VISIBLE);
		tvChargeItemName.setText(this.tempPay.ChargeName);
		etChargeBalance.setText(this.tempPay.Balance+"");
		etRemark.setText(this.tempPay.Remark);

		llSelectDate.setVisibility(View.VISIBLE);
		setCalcDate(this.tempPay.CalcStartDate,this.tempPay.CalcEndDate);
		mChargeSum = this.tempPay.ChargeSum;

		// A nonzero unit fee gets a monthly-fee label built from ChargeName; otherwise the month
		// stepper is hidden.
		if (this.tempPay.ChargeSum != 0.0) {
			tvMonthFee.setText("（单月" + this.tempPay.ChargeName
					+ this.tempPay.ChargeSum + "元)");
		}else {
			tvMonthFee.setVisibility(View.GONE);
			llSelectMonth.setVisibility(View.GONE);
		}
	}

	/**
	 * 检查输入数据。
	 * @return
	 */
	public String checkInputData(ChargeQueryTempPayAddE tempPay) {
		// The checks run in order and the first failing message is returned; null means the record
		// is valid.
		if (tempPay.HouseID <= 0) {
			return "无房产信息";
		}
		if (tempPay.ChargeID <= 0) {
			return "请选择费用类型";
		}
		if (tempPay.Balance <= 0.0) {
			return "请输入收费金额";
		}

		// Compares the strings character by character, which matches date order only for
		// zero-padded yyyy-MM-dd text.
		if (tempPay.CalcStartDate.compareTo(tempPay.CalcEndDate) > 0) {
			return "计费周期开始日期不得大于结束日期";
		}

		return null;
	}


	@Override
	public void onHttpSuccess(BaseResponseData result, String requestCode) {
		super.onHttpSuccess(result, requestCode);
		// Record is turned into text with toString and parsed by fastjson into
		// ChargeTempPayChargeIDE items. Clearing first makes a repeat reply replace the list
		// instead of adding to it.
		if (requestCode.equals("5010")) {
			List record = result.Record;
			lstChargeID.clear();
			if (record != null && !record.isEmpty()) {
				List<ChargeTempPayChargeIDE> translateArray = JSON.parseArray(record.toString(), ChargeTempPayChargeIDE.class);
				lstChargeID.addAll(translateArray);
			}

		}
	}


	@OnCheckedChanged(R.id.tb_split)
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		tempPay.IsSplit = isChecked ? 1 : 0;
	}

	@OnClick({R.id.btn_save, R.id.tv_charge_item_id_again, R.id.tv_charge_item_id, R.id.tv_del, R.id.tv_add, R.id.ll_start_date,
		R.id.ll_end_date, R.id.iv_reset_date})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_charge_item_id:
			case R.id.tv_charge_item_id_again:
				if (lstChargeID.isEmpty()) {
					toastShow("无收费标准", Toast.LENGTH_SHORT);
					return;
				}
				int size = lstChargeID.size();
				if (size > 0) {
					String[] chargeItems = new String[size];
					// Stays -1 when the current ChargeID is not in the list, so the dialog opens
					// with nothing checked.
					int whichChecked = -1;
					for (int i = 0; i < size; i++) {
						chargeItems[i] = lstChargeID.get(i).ChargeName;

						if (tempPay.ChargeID == lstChargeID.get(i).ChargeID) {
							whichChecked = i;
						}
					}

					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
					builder.setTitle("请选择");
					builder.setSingleChoiceItems(chargeItems, whichChecked, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							selectChargeID(which);
						}
					});
					builder.setNegativeButton("取消", null);
					builder.show();
				}
				break;

			case R.id.tv_del:
				// Strips the "个月" suffix and parses the count; text that is not a number ends the
				// case with no change.
				String strValueDel = etMonth.getText().toString().trim();
				strValueDel = strValueDel.replace("个月","");
				int month;
				try {
					month = Integer.valueOf(strValueDel);
				} catch (NumberFormatException e) {
					break;
				}
				int monthSub = month - 1;
				// The count never goes below 1. For example, "3个月" with mChargeSum 100 becomes
				// "2个月" and a balance of 200.0.
				if (month > 1) {
					etMonth.setText(monthSub + "个月");
					etChargeBalance.setText(monthSub * mChargeSum + "");
				}
				break;
			case R.id.tv_add:
				String strValueAdd = etMonth.getText().toString().trim();
				strValueAdd = strValueAdd.replace("个月","");
				try {
					month = Integer.valueOf(strValueAdd);
				} catch (NumberFormatException e) {
					break;
				}
				monthSub = month + 1;
				// The count never goes above 12. At 11 it becomes 12; at 12 the click does
				// nothing.
				if (month < 12) {
					etMonth.setText(monthSub + "个月");
					etChargeBalance.setText(monthSub * mChargeSum + "");
				}
				break;
			case R.id.btn_save:
				Intent intent = new Intent();
				// An empty field keeps the last Balance, which the text watcher has already set to
				// 0 when the field was cleared.
				if (!TextUtils.isEmpty(etChargeBalance.getText().toString().trim())) {
					tempPay.Balance = getInputAmount();
				}
				String checkInputData = checkInputData(tempPay);
				if (!TextUtils.isEmpty(checkInputData)) {
					toastShow(checkInputData, Toast.LENGTH_SHORT);
				}else {
					// The remark is read only at save time, since no listener watches that field.
					tempPay.Remark = etRemark.getText().toString().trim();//备注赋值。
					intent.putExtra("ChargeQueryTempPayAddE", tempPay);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
				break;

			case R.id.ll_start_date:
				selectDate(true);
				break;
			case R.id.ll_end_date:
				selectDate(false);
				break;
			case R.id.iv_reset_date:
				// Resets both ends of the period to today's date.
				String nowDate = getDateStr(new Date());
				setCalcDate(nowDate, nowDate);
				break;
		}
	}
}
