/*
 * Lets the user split one unpaid charge bill into two date ranges whose amounts add up to that
 * bill. show(ty, selectList, listener) inflates a fresh layout and wires it up. After that, a
 * picked date runs testSplit directly. When isChengxinhang is set, a typed total runs assistSplit
 * instead, which derives a date and then calls testSplit. Both paths fill lstSplitResult with two
 * items and display their dates and amounts. The two amount fields share the flag field to keep
 * each other at the bill's total, and commit passes the date and parts to OnActionListener without
 * dismissing the dialog.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDetailHouseE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerWheelPicker;
import com.brirador.wygljava.agent.util.Pay.ChargePayUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.NumberRuleEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Bottom-anchored, full-width dialog. Its state (splitItem, splitDate, lstSplitResult) is rebuilt
 * on every show call and on every recalculation.
 */
public class ChargeQueryDetailSplitAlertDialog extends AlertDialog {
	
	private View viewBackground;
	private Activity activity;
	private LayoutInflater inflater;

	private TextView txvTitle;
	private TextView txvChargeSelected;
	private NumberRuleEditText edtChargeSum;
	private ImageView imvClose;
	private LinearLayout lnlChargeSplitAssist;
	private TextView txvSplitDate;
	private RelativeLayout rllSplitResult;
	private TextView txvSplitResultDate1;
	private NumberRuleEditText txvSplitResultAmount1;
	private TextView txvSplitResultDate2;
	private NumberRuleEditText txvSplitResultAmount2;
	private Button btnCommit;
	
	/**
	 * Receives the result on commit. The dialog stays open, so the listener gets the dialog and
	 * must dismiss it itself.
	 */
	private OnActionListener listener;
	public interface OnActionListener {
		void onSubmit(Dialog dialog,Date splitDate,List<ChargeQueryUnpayE> lstSplitResult);
	}
	/**
	 * Unpaid items already chosen for payment. Their summed amount is the baseline for the typed
	 * total, and assistSplit skips them.
	 */
	private List<ChargeQueryUnpayE> selectList;
	/**
	 * Source of the title and of the unpaid items scanned for the split. show refuses to open when
	 * this has no unpaid items.
	 */
	private ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE ty;
	private Date splitDate;								//需要拆分的日期
	private List<ChargeQueryUnpayE> lstSplitResult;		//拆分的结果

	private ChargeQueryUnpayE splitItem;				//执行拆分的项
	private Toast toast;
	
	private boolean isChengxinhang;
	private boolean isGreenTown;
	private boolean isV10Server;
	/**
	 * Echo guard shared by both amount watchers. True means the next change is handled. Handling a
	 * change clears it before writing the other field, so that field's watcher only flips it back
	 * to true instead of rewriting the first field.
	 */
	private boolean flag;


	/**
	 * Reads the company and server mode once. These decide whether the typed-total row is shown
	 * and whether the amount fields can be edited.
	 */
	public ChargeQueryDetailSplitAlertDialog(Activity activity) {
		super(activity, AlertDialog.THEME_TRADITIONAL);
		this.activity = activity;
		this.inflater = LayoutInflater.from(this.activity);
		isChengxinhang = GlobalApplication.getInstance().isCompanyChengXinHang();
		isGreenTown = "2".equals(LocalStoreSingleton.getInstance().getCompanyID());
		isV10Server = HttpTask.getIsSaasServer();
	}

	@Override
	public void show() {
		// The window only exists after super.show, so gravity, animation and width must be set
		// after this call.
		super.show();
		Window window = getWindow();
		// 设置窗口弹出动画
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.PopupMenuAnimBottomInBottomOut);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// 设置屏幕宽度
		@SuppressWarnings("deprecation")
		Display display = activity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = display.getWidth();//一直菜单宽度与屏幕宽度相同
		window.setAttributes(lp);

	}
	
	/**
	 * Silently does nothing when there are no unpaid items. The content view is inflated after
	 * show, so each call gets new views with fresh listeners and reset data.
	 */
	public void show(ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE ty,List<ChargeQueryUnpayE> selectList, OnActionListener listener) {
		if (ty == null || ty.lstChargeUnpay == null || ty.lstChargeUnpay.isEmpty()) {
			return;
		}
		this.ty = ty;
		this.selectList = selectList;
		this.listener 	= listener;
		
		show();

		View view = inflater.inflate(R.layout.basic_dialog_charge_query_detail_split, null);
		setContentView(view);
		initView(view);
		initData();
		initListener();
	}
	
	private void initView(View view) {
		viewBackground = view.findViewById(R.id.viewBackground);
		imvClose = (ImageView) view.findViewById(R.id.imvClose);
		txvTitle = (TextView) view.findViewById(R.id.txvTitle);
		txvChargeSelected = (TextView) view.findViewById(R.id.txvChargeSelected);
		edtChargeSum = (NumberRuleEditText) view.findViewById(R.id.edtChargeSum);
		lnlChargeSplitAssist = (LinearLayout)view.findViewById(R.id.lnlChargeSplitAssist);
		lnlChargeSplitAssist.setVisibility(View.GONE);
		txvSplitDate = (TextView)view.findViewById(R.id.txvSplitDate);
		rllSplitResult = (RelativeLayout) view.findViewById(R.id.rllSplitResult);
		rllSplitResult.setVisibility(View.GONE);
		txvSplitResultDate1 = (TextView) view.findViewById(R.id.txvSplitResultDate1);
		txvSplitResultAmount1 = (NumberRuleEditText) view.findViewById(R.id.txvSplitResultAmount1);
		txvSplitResultAmount1.setIsShowToast(false);
		txvSplitResultDate2 = (TextView) view.findViewById(R.id.txvSplitResultDate2);
		txvSplitResultAmount2 = (NumberRuleEditText) view.findViewById(R.id.txvSplitResultAmount2);
		txvSplitResultAmount2.setIsShowToast(false);
		btnCommit = (Button)view.findViewById(R.id.btnCommit);
		// The typed-total row is hidden in initView and shown only for this company.
		if (isChengxinhang) {
			lnlChargeSplitAssist.setVisibility(View.VISIBLE);
		}
		if (!isGreenTown && !isV10Server) {// 绿城以及SAAS平台，可直接更改其中一个金额的值
			txvSplitResultAmount1.setFocusable(false);
			txvSplitResultAmount2.setFocusable(false);
		}
	}
	
	/**
	 * Clears any earlier split and shows the summed amount of the selected items, rounded to two
	 * places. The typed-total watcher later subtracts this number.
	 */
	private void initData() {
		
		splitDate = null;
		lstSplitResult = new ArrayList<ChargeQueryUnpayE>();
		txvTitle.setText(ty.ChargeItemName+" "+ty.CalcStartDate+"-"+ty.CalcEndDate);
		txvChargeSelected.setText(Utils.getRound(ChargePayUtils.getPayAmount(selectList), 2));
		edtChargeSum.setSelection(edtChargeSum.getText().length());;
	}
	
	
	
	private void initListener() {
		
		// Shared by all three input fields.
		View.OnFocusChangeListener imFocusListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// The dialog window may block the input method. Clearing this flag lets the
					// keyboard open for the focused input field.
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

				}
			}
		};
		txvSplitResultAmount1.setOnFocusChangeListener(imFocusListener);
		txvSplitResultAmount2.setOnFocusChangeListener(imFocusListener);
		edtChargeSum.setOnFocusChangeListener(imFocusListener);
		viewBackground.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		imvClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		
		
		edtChargeSum.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Leftover = typed total minus the selected sum. For example, a total of 250 with
				// 100 selected leaves 150 for the other bills. If either text fails to parse,
				// including when it is empty, the leftover becomes 0 and assistSplit just clears
				// the result.
				BigDecimal assistResult = new BigDecimal("0");
				try {
					BigDecimal b1 = new BigDecimal(txvChargeSelected.getText().toString());
					BigDecimal b2 = new BigDecimal(edtChargeSum.getText().toString());
					assistResult = b2.subtract(b1);
				} catch (Exception e) {
					assistResult = new BigDecimal("0");
				}
				assistSplit(assistResult);
			}
		});
		
		txvSplitDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Calendar calendar = Calendar.getInstance();
				if(null != splitDate){
					calendar.setTime(splitDate);
				}
				Date minDate = null;
				Date maxDate = null;
				// Picker bounds span the earliest start and latest end of every item's BillDate,
				// disabled items included. Entries that don't have exactly two dash-separated
				// parts are ignored. With none usable, both bounds stay 0.
				for (ChargeQueryUnpayE item : ty.lstChargeUnpay) {	
					String[] dateArr = item.BillDate.split("-");
					if(dateArr.length != 2) continue;
					if(minDate == null || minDate.compareTo(getDate(dateArr[0])) > 0){
						minDate = getDate(dateArr[0]);
					}
					if(maxDate == null || maxDate.compareTo(getDate(dateArr[1])) < 0){
						maxDate = getDate(dateArr[1]);
					}
				}
				long minTime = 0L;
				if(null != minDate){
					minTime = minDate.getTime();
				}else{
					minTime = 0L;
				}
				long maxTime = 0L;
				if(null != maxDate){
					maxTime = maxDate.getTime();
				}else{
					maxTime = 0L;
				}
				
				// Opens at the previous split date if there is one, otherwise at the current time.
				// Choosing a date recomputes the split straight away.
				DateTimerWheelPicker.showDatePicker((FragmentActivity)activity, "请选择", calendar.getTimeInMillis(),minTime,maxTime, new OnDateSetListener() {
					
					@Override
					public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
						splitDate = new Date(millseconds);
						txvSplitDate.setText(getDateStr(splitDate));
						testSplit();
					}
				});
				
			}
		});

		btnCommit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Fewer than two parts means no bill contains the chosen date, the typed total
				// needed no split, or the item was skipped. Commit is refused in all these cases.
				if (lstSplitResult.size() < 2) {
					toastShow("无效的拆分日期");
				} else {
					if (listener != null) {
						// Edited amounts replace the computed ones only when both fields are
						// filled. A parse failure shows a toast and stops before the listener is
						// called.
						if(!TextUtils.isEmpty(txvSplitResultAmount1.getText().toString().trim()) && !TextUtils.isEmpty(txvSplitResultAmount2.getText().toString().trim())){
							//由于输入改变split的数量 仅修改split数据
							try {
								lstSplitResult.get(0).BillAmount = Double.valueOf(txvSplitResultAmount1.getText().toString().trim());
								lstSplitResult.get(1).BillAmount = Double.valueOf(txvSplitResultAmount2.getText().toString().trim());
							} catch (NumberFormatException e) {
								toastShow("输入数据有误,请检查");
								return;
							}
						}
						listener.onSubmit(ChargeQueryDetailSplitAlertDialog.this,splitDate,lstSplitResult);
					}
				}
			}
		});

		txvSplitResultAmount1.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					// When the value is not above the split bill and has at most two decimals, the
					// other field is set to the remainder. For example, with a bill of 80, typing
					// 30 sets the other field to 50.00 and enables commit.
					if(flag){
						flag = false;
						if(!TextUtils.isEmpty(s.toString())){
							double count = Double.valueOf(s.toString());

							// A value above the whole bill disables commit and leaves the other
							// field unchanged.
							if (count > splitItem.BillAmount) {
								flag = true;
								toastShow("输入合计金额大于总金额");
								btnCommit.setClickable(false);
								btnCommit.setBackgroundResource(R.drawable.charge_pay_order_detail_btn_gray);
							}else{
								// Counts the digits after the point. For "12.345", the length is 6
								// and the point is at index 2, so 6 - 1 - 2 = 3, which is more
								// than 2 and is rejected.
								if(s.toString().contains(".") && (s.length() -1-s.toString().indexOf(".")) > 2){
									flag = true;
									toastShow("输入金额最多保留两位小数");
								}else {
									btnCommit.setClickable(true);
									btnCommit.setBackgroundResource(R.drawable.charge_pay_order_detail_btn_blue);
									txvSplitResultAmount2.setText(Utils.getRound(Utils.doubleSub(splitItem.BillAmount, Double.valueOf(s.toString())), 2));
									txvSplitResultAmount2.setSelection(txvSplitResultAmount2.getText().toString().length());
								}
							}
						}else{
							btnCommit.setClickable(false);
							btnCommit.setBackgroundResource(R.drawable.charge_pay_order_detail_btn_gray);
							// An empty field gives the whole bill to the other part and disables
							// commit.
							txvSplitResultAmount2.setText(splitItem.BillAmount+"");
							txvSplitResultAmount1.setSelection(0);

						}

					}else{
						flag = true;
					}

				}catch (Exception e){
					// Any failure, such as text that is not a number, restores the guard so the
					// next edit is handled.
					flag = true;
					toastShow("输入数据有误,请检查");
				}
			}
		});

		// Mirror of the first amount watcher with the two fields swapped. It uses the same cap,
		// the same two-decimal rule and the same echo guard.
		txvSplitResultAmount2.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				try {
					if(flag){
						flag = false;
						if(!TextUtils.isEmpty(s.toString())){
							double count = Double.valueOf(s.toString());

							if (count > splitItem.BillAmount) {
								flag = true;
								toastShow("输入合计金额大于总金额");
								btnCommit.setClickable(false);
								btnCommit.setBackgroundResource(R.drawable.charge_pay_order_detail_btn_gray);
							}else{
								if(s.toString().contains(".") && (s.length() -1-s.toString().indexOf(".")) > 2){
									flag = true;
									toastShow("输入金额最多保留两位小数");
								}else {
									btnCommit.setClickable(true);
									btnCommit.setBackgroundResource(R.drawable.charge_pay_order_detail_btn_blue);
									txvSplitResultAmount1.setText(Utils.getRound(Utils.doubleSub(splitItem.BillAmount, Double.valueOf(s.toString())), 2));
									txvSplitResultAmount1.setSelection(txvSplitResultAmount1.getText().toString().length());
								}
							}
						}else{

							btnCommit.setClickable(false);
							btnCommit.setBackgroundResource(R.drawable.charge_pay_order_detail_btn_gray);
							txvSplitResultAmount1.setText(splitItem.BillAmount+"");
							txvSplitResultAmount2.setSelection(0);
						}

					}else{
						flag = true;
					}

				}catch (Exception e){
					flag = true;
					toastShow("输入数据有误,请检查");
				}


			}
		});
	}
	
	/**
	 * Reuses one Toast, so a new message replaces the one on screen instead of queueing behind it.
	 */
	private void toastShow(String message){
		if(toast == null){
			toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
		}else{
			toast.setText(message);
		}
		toast.show();
	}
	
	/**
	 * BillDate holds two dates in this pattern joined by "-", and split dates are shown in the
	 * same pattern.
	 */
	private Date getDate(String dateStr){
		return DataUtils.getDate(dateStr, "yyyyMMdd");
	}
	
	private String getDateStr(Date date){
		return DataUtils.getDateStrFormat(date,"yyyyMMdd");
	}
	
	private double getDays(Date date1,Date date2){
		// Whole days between the dates (integer division drops any partial day), plus one, so both
		// ends are counted. For example, dates nine days apart give 10.
		return (date2.getTime() - date1.getTime()) / (1000 * 3600 * 24) + 1;
	}
	
	/**
	 * Needs splitDate to be set. It picks the first enabled bill whose start is at or before the
	 * split date and whose end is strictly after it. The part that ends on the split date is
	 * prorated by days, and the next day to the end gets the remainder.
	 */
	private void testSplit(){
		
		lstSplitResult.clear();
		
		splitItem = null;		
		Date startDate = null;
		Date endDate = null;
		for (ChargeQueryUnpayE item : ty.lstChargeUnpay) {	
			if(item.getIsEnable()==false) continue;
			String[] dateArr = item.BillDate.split("-");
			if(dateArr.length != 2) continue;
			startDate = getDate(dateArr[0]);
			endDate = getDate(dateArr[1]);
			if(splitDate.compareTo(startDate) < 0 || splitDate.compareTo(endDate) >= 0) continue;
			splitItem = item;
			break;
		}
		// When no bill contains the date, the result is hidden and lstSplitResult stays empty, so
		// commit will refuse.
		if(splitItem == null){
			rllSplitResult.setVisibility(View.GONE);
			btnCommit.setBackgroundResource(R.drawable.charge_pay_order_detail_btn_gray);//重置按钮状态
			return;
		}
		
		
		//绿城合同号以p开头的费用不做拆分
		if(GlobalApplication.getInstance().isCompanyLvCheng()){
			// The bill is found, but the method returns before any parts are added, so the result
			// area is not updated and commit refuses.
			if(!TextUtils.isEmpty(splitItem.ContractNo)){
				if(splitItem.ContractNo.startsWith("p")){
					return;
				}
			}
		}
		

		rllSplitResult.setVisibility(View.VISIBLE);
		btnCommit.setBackgroundResource(R.drawable.charge_pay_order_detail_btn_blue);

		
		//分成两项费用
		ChargeQueryUnpayE result1 = new ChargeQueryUnpayE();
		result1.ChargeDetailIDList = splitItem.ChargeDetailIDList;
		result1.BillDate = getDateStr(startDate)+"-"+getDateStr(splitDate);
		// Proration by inclusive days. A bill of 100 over 10 days, split on its third day, gives
		// 3/10 × 100 = 30.00.
		result1.BillAmount = getDays(startDate, splitDate)/getDays(startDate, endDate)* splitItem.BillAmount;
		result1.BillAmount = Double.valueOf(Utils.getRound(result1.BillAmount, 2));
		lstSplitResult.add(result1);
		txvSplitResultDate1.setText(result1.BillDate);
		// Setting this text and the next one fires both amount watchers, which may rewrite one
		// field from the other.
		txvSplitResultAmount1.setText(Utils.getRound(result1.BillAmount, 2));
		
		ChargeQueryUnpayE result2 = new ChargeQueryUnpayE();
		result2.ChargeDetailIDList = splitItem.ChargeDetailIDList;
		result2.BillDate = getDateStr(DataUtils.getDateAfter(splitDate, 1))+"-"+getDateStr(endDate);
		// Uses the rounded first part, so the two parts always add back to the original amount,
		// for example 100 − 30 = 70.
		result2.BillAmount = splitItem.BillAmount - result1.BillAmount;
		lstSplitResult.add(result2);
		txvSplitResultDate2.setText(result2.BillDate);
		txvSplitResultAmount2.setText(Utils.getRound(result2.BillAmount, 2));
		
	}
	
	/**
	 * Works from the leftover money rather than from a date. It covers the remaining unpaid bills
	 * in list order and splits the first bill the money can't fully cover, with the leftover as
	 * that bill's first part.
	 */
	private void assistSplit(BigDecimal assistResult){
		
		splitItem = null;
		splitDate = null;
		lstSplitResult.clear();
		
		// Zero or negative leftover: there is nothing to split, so the result is cleared.
		if(assistResult.doubleValue() <= 0){
			txvSplitDate.setText("");
			rllSplitResult.setVisibility(View.GONE);
			btnCommit.setBackgroundResource(R.drawable.charge_pay_order_detail_btn_gray);//重置按钮状态
			return;
		}
			
		//以剩余的金额做为Split的上限
		double chargeSum = assistResult.doubleValue();
		//依次扣除能被剩余金额完全覆盖的费用，找出需要拆分的费用
		for (ChargeQueryUnpayE item : ty.lstChargeUnpay) {	
			if(item.getIsEnable()==false) continue;
			//已选列表中的费用跳过
			if(selectList.contains(item)){
				continue;
			}
			//罚款不可拆分，直接跳过
			if(item.IsFines){
				continue;
			}
			// BigDecimal subtraction keeps the comparisons below exact. For example, 150 against
			// bills of 100 then 80 leaves 50 after the first, and the second becomes the split
			// item with chargeSum 50.
			double remain = BigDecimal.valueOf(chargeSum).subtract(BigDecimal.valueOf(item.BillAmount)).doubleValue();
			//金额正好覆盖，无需拆分
			if(remain == 0){
				txvSplitDate.setText("");
				rllSplitResult.setVisibility(View.GONE);
				btnCommit.setBackgroundResource(R.drawable.charge_pay_order_detail_btn_gray);//重置按钮状态
				return;
			}
			if(remain > 0){
				chargeSum = remain;
				continue;
			}
			//不够覆盖的费用即为需要拆分的费用
			splitItem = item;
			
			break;
		}
		
		// Everything was covered with money to spare, or every bill was skipped.
		if(splitItem == null){
			txvSplitDate.setText("");
			rllSplitResult.setVisibility(View.GONE);
			btnCommit.setBackgroundResource(R.drawable.charge_pay_order_detail_btn_gray);//重置按钮状态
			return;
		}
		
		//得到拆分日期
		String[] dateArr = splitItem.BillDate.split("-");
		if(dateArr.length == 2){
			Date startDate =getDate(dateArr[0]);
			Date endDate = getDate(dateArr[1]);
			// Days of the split bill that the leftover pays for, computed over the day span. For
			// example, 50 of 80 over a 31-day bill gives 50/80 × 30 = 18.75, and intValue keeps
			// 18.
			BigDecimal dayCount = new BigDecimal(chargeSum / splitItem.BillAmount * (getDays(startDate, endDate)-1));//去一个零头
			dayCount.setScale(0,BigDecimal.ROUND_DOWN);
			splitDate = DataUtils.addDays(startDate, dayCount.intValue());
			// These two checks keep the split date off the bill's start and end. An end date would
			// fail testSplit's strict range check, and a start date would leave a one-day first
			// part.
			if(DataUtils.isSameDate(splitDate,startDate)){
				splitDate = DataUtils.addDays(startDate, 1);
			}
			if(DataUtils.isSameDate(splitDate,endDate)){
				splitDate = DataUtils.addDays(endDate, -1);
			}
			txvSplitDate.setText(getDateStr(splitDate));
		}
		
		// Builds the two parts for the derived date. The amounts below then replace the day-based
		// proration.
		testSplit();
		
		//更改拆分结果
		if(lstSplitResult.size() >= 2){
			// The first part gets exactly the leftover money and the second part the rest, for
			// example 50.00 and 30.00 of 80. The stored parts are reread from the fields so they
			// match what is displayed.
			txvSplitResultAmount1.setText(Utils.getRound(chargeSum, 2));
			txvSplitResultAmount2.setText(Utils.getRound(splitItem.BillAmount - chargeSum, 2));
			lstSplitResult.get(0).BillAmount = Double.parseDouble(txvSplitResultAmount1.getText().toString());
			lstSplitResult.get(1).BillAmount = Double.parseDouble(txvSplitResultAmount2.getText().toString());
			rllSplitResult.setVisibility(View.VISIBLE);
			btnCommit.setBackgroundResource(R.drawable.charge_pay_order_detail_btn_blue);//重置按钮状态
		}
		
	}

}
