/*
 * Shows one customer's unpaid bills and paid records in two tabs, and lets staff collect payment
 * for the unpaid bills they select. onCreate sets up the views and adapters, then refreshList
 * requests the unpaid list (5001); when that reply arrives, onHttpSuccess filters the records by
 * Type, shows the first house's bills and then requests the paid list (5008). bindData switches
 * the visible list and footer to match the current tab. The pay button opens a pay-type popup, and
 * doPayByPayType then submits a QR order, opens the scanner or opens the cash screen. Each result
 * comes back through onHttpSuccess or onActivityResult and leads to the order detail screen, whose
 * return reloads both lists.
 */
package com.brirador.wygljava.activity.work;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.charge.ChargePayCashActivity;
import com.brirador.wygljava.activity.charge.ChargePayOrderDetailActivity;
import com.brirador.wygljava.activity.charge.ChargePayQrCodeActivity;
import com.brirador.wygljava.activity.charge.ChargePayTypePopWindow;
import com.brirador.wygljava.adapter.WorkOwnerPaidListAdapter;
import com.brirador.wygljava.adapter.WorkOwnerUnpayListAdapter;
import com.brirador.wygljava.agent.data.bean.work.BCharge;
import com.brirador.wygljava.agent.data.bean.work.BOwnerInfoOtherQuery;
import com.brirador.wygljava.agent.data.bean.work.BOwnerInfoPaymentQuery;
import com.brirador.wygljava.agent.data.bean.work.BOwnerInfoQuery;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayTypeE;
import com.brirador.wygljava.agent.data.entity.work.OwnerChargeNeedPayListE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.xkw.saoma.MipcaActivityCapture;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户详情->缴费信息
 *
 */
public class OwnerInfoPaymentActivity extends BaseActivity {
	/**
	 * onHttpSuccess compares resquestCode with these two codes to decide which list the returned
	 * records fill.
	 */
	private final String APP_CODE_GET_PAID_LIST = "5008";
	private final String APP_CODE_GET_UNPAY_LIST = "5001";
	/**
	 * The tab positions follow this array, so onTabSelected treats position 0 as unpaid and 1 as
	 * paid.
	 */
	private String[] mTitles = new String[] { "待缴费信息", "已缴费记录" };

	private TextView payment_info_title_lay, ownerinfo_name, empty_txt;
	private FullSizeListView ownerinfo_payment_list_unpay;
	private FullSizeListView ownerinfo_payment_list_paid;
	private LinearLayout lnlTopBack;
	private LinearLayout empty_message;
	private TextView txtPhone, txtAddress,txvSelectHouseName;
	private WorkOwnerPaidListAdapter workOwnerPaidListAdapter;
	private WorkOwnerUnpayListAdapter workOwnerUnpayListAdapter;

	private RelativeLayout rllAll;
	private CheckBox cbAll;
	private TextView txvPayValue;
	private Button btnPay;
	private LinearLayout lnlPay;

	private TabLayout tl_tab;
	/**
	 * Read from the intent, with -1 when it is missing. Only 6 and 7 let records through the
	 * filters in onHttpSuccess: 6 keeps ChargeItemTypeID 1 and 7 keeps every other type, so any
	 * other value leaves both lists empty.
	 */
	private Integer Type = 0;

	/**
	 * ChargeNeedPayListAll holds every unpaid record that passed the Type filter for all houses
	 * and is replaced on each unpaid load. ChargeNeedPayList is the subset for the chosen houses;
	 * it is the same instance the unpay adapter was built with, so it is only cleared and
	 * refilled, never reassigned.
	 */
	private List<OwnerChargeNeedPayListE> ChargeNeedPayListAll = new ArrayList<>();
	private List<OwnerChargeNeedPayListE> ChargeNeedPayList = new ArrayList<>();
	private BCharge chargeBusiness;
	private BOwnerInfoOtherQuery ownerInfoOtherQuery;
	/**
	 * Shared with the paid adapter in the same way, so the paid branch clears it in place rather
	 * than replacing it.
	 */
	private List<BOwnerInfoPaymentQuery> ChargePaidList = new ArrayList<BOwnerInfoPaymentQuery>();
	/**
	 * True while the paid tab is shown; bindData and getPayValueText read it to pick the layout
	 * and the total's colour.
	 */
	private boolean isInPaidButton = false;// 是否在缴费按钮（tab）中
	/**
	 * Both are reset to 0 on each load and summed from BillAmount or ChargePaid of the records
	 * that pass the Type filter.
	 */
	private double unpayAmount, paidAmount;//待缴金额, 已缴金额
	private BOwnerInfoQuery bOwnerInfoQuery;
	/**
	 * Taken from an int extra and widened to long, so a missing extra gives -1.
	 */
	private long houseID;
	/**
	 * One checked flag per distinct house in the house picker, in the same order as that dialog's
	 * lists; it is set to null on every unpaid load so the next dialog rebuilds it for the new set
	 * of houses.
	 */
	private boolean[] selects;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_work_owner_info_payment);

		initView();
		initData();
	}

	/**
	 * Only looks up views and sets fixed text; the listeners are attached in onResume.
	 */
	private void initView() {
		payment_info_title_lay = (TextView) findViewById(R.id.payment_info_title_lay);
		payment_info_title_lay.setText("缴费信息");
		lnlTopBack = findViewById(R.id.lnlTopBack);
		ownerinfo_name = findViewById(R.id.ownerinfo_name);
		empty_txt = findViewById(R.id.empty_txt);
		empty_message = findViewById(R.id.empty_message);
		txvSelectHouseName=findViewById(R.id.txvSelectHouseName);
		mRefreshLayout = findViewById(R.id.pull_refresh_scrollview);
		tl_tab = findViewById(R.id.tl_tab);
		ownerinfo_payment_list_unpay = findViewById(R.id.ownerinfo_payment_list_unpay);
		ownerinfo_payment_list_paid = findViewById(R.id.ownerinfo_payment_list_paid);
		txtPhone = findViewById(R.id.txtPhone);
		txtAddress = findViewById(R.id.txtAddress);
		// setCompoundDrawables draws a drawable at the bounds it already has, so the 30x30 bounds
		// must be set first or the phone icon has no size.
		Drawable drawable = getResources().getDrawable(R.drawable.phone);
		drawable.setBounds(0, 0, 30, 30);
		txtPhone.setCompoundDrawables(null, null, drawable, null);

		lnlPay = findViewById(R.id.lnlPay);
		rllAll = findViewById(R.id.rllAll);
		cbAll = findViewById(R.id.cbAll);
		txvPayValue = findViewById(R.id.txvPayValue);
		// The footer shows a zero total until the adapter reports a selection.
		txvPayValue.setText(getPayValueText(0));
		btnPay = findViewById(R.id.btnPay);
	}

	/**
	 * The adapters are created before refreshList because runRunnable calls into the unpay
	 * adapter. initPayType runs first so a stored pay type is ready when the pay button is used.
	 */
	private void initData() {
		for (int i = 0; i < mTitles.length; i++) {
			tl_tab.addTab(tl_tab.newTab().setText(mTitles[i]));
		}
		Intent it = getIntent();
		Type = it.getIntExtra("Type", -1);
		houseID= it.getIntExtra("HouseID", -1);
		// The BOwnerInfoOtherQuery extra is required, because the next check dereferences it.
		ownerInfoOtherQuery = (BOwnerInfoOtherQuery) it.getSerializableExtra("BOwnerInfoOtherQuery");
		bOwnerInfoQuery = (BOwnerInfoQuery) it.getSerializableExtra("BOwnerInfoQuery");
		
		//界面初始化
		if(ownerInfoOtherQuery.ChargeNeedPayList == null){
			ownerInfoOtherQuery.ChargeNeedPayList = new ArrayList<>();
		}
		if (bOwnerInfoQuery != null) {
			if (bOwnerInfoQuery.CustomerName != null) {
				ownerinfo_name.setText(bOwnerInfoQuery.CustomerName);
			}
			// The phone row is hidden when there is no number; its click handler in onResume dials
			// DisplayPhone.
			if (bOwnerInfoQuery.DisplayPhone == null || bOwnerInfoQuery.DisplayPhone.equals("")) {
				txtPhone.setVisibility(View.GONE);
			} else {
				txtPhone.setText(bOwnerInfoQuery.DisplayPhone);
			}
			if (bOwnerInfoQuery.HouseName != null) {
				txtAddress.setText(bOwnerInfoQuery.HouseName);
			}
		}

		workOwnerPaidListAdapter = new WorkOwnerPaidListAdapter(this, ChargePaidList);
		ownerinfo_payment_list_paid.setAdapter(workOwnerPaidListAdapter);
		workOwnerUnpayListAdapter = new WorkOwnerUnpayListAdapter(this, ChargeNeedPayList);
		ownerinfo_payment_list_unpay.setAdapter(workOwnerUnpayListAdapter);

		chargeBusiness = new BCharge();

		initPayType();
		refreshList();
	}

	private ChargePayTypeE currentPayType;
	private List<ChargePayTypeE> lstPayType;

	/**
	 * Restores the pay type last saved by showPayPopWindow by matching its stored ID. If no type
	 * matches, currentPayType stays null until the user picks one in the popup, which sets it
	 * before paying.
	 */
	private void initPayType() {
		lstPayType = ChargePayTypeE.getPayType(this);

		//读取上次选择的支付方式
		int lastPayTypeID = LocalStoreSingleton.getInstance().getPayTypeID();
		for (ChargePayTypeE cpt : lstPayType) {
			if (cpt.ID == lastPayTypeID) {
				currentPayType = cpt;
				break;
			}
		}
	}

	private void refreshList() {
		runRunnable(APP_CODE_GET_UNPAY_LIST);
	}

	/**
	 * Both the unpaid and the paid loads go through here and differ only in methodCode. The
	 * request carries the customer ID and houseID; without bOwnerInfoQuery, Data is never set.
	 */
	private void runRunnable(String methodCode) {
		showLoadingMessage();
		// Any bill selection is cleared on every load, because the selected objects would not
		// belong to the lists about to be rebuilt.
		workOwnerUnpayListAdapter.selectItemList(false);
		BaseRequestBean bean = new BaseRequestBean();
		bean.t = chargeBusiness;
		if (bOwnerInfoQuery != null) {
			bean.Data = chargeBusiness.getPaidList(methodCode, bOwnerInfoQuery.ID.intValue(), houseID);
		}

		mHttpTask.doRequest(bean);
	}

	/**
	 * setOnClickListener replaces any earlier listener, so attaching them again on each resume
	 * does not stack handlers.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		lnlTopBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		txtPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.callPhone(OwnerInfoPaymentActivity.this, bOwnerInfoQuery.DisplayPhone);
			}
		});

		rllAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selects everything unless everything is already selected. For example, 2 of 3
				// selected becomes all 3, and 3 of 3 selected becomes none.
				workOwnerUnpayListAdapter.selectItemList(workOwnerUnpayListAdapter.getSelectList().size() < ChargeNeedPayList.size());
			}
		});

		mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				refreshList();
			}
		});

		// 设置选择监听
		tl_tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Switching tabs only flips the flag and rebinds the loaded data; no new request
				// is sent.
				switch (tab.getPosition()) {
				case 0:// 缴费待缴费信息
					isInPaidButton = false;
					bindData(null);
					break;
				case 1:// 缴费已缴费记录
					isInPaidButton = true;
					bindData(null);
					break;
				default:
					break;
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		txvSelectHouseName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Until an unpaid load returns records there are no houses to choose from.
				if (ChargeNeedPayListAll == null || ChargeNeedPayListAll.isEmpty()) {
					return;
				}

				// Collects distinct houses in first-seen order. For example, records for houses A,
				// B, A give IDs [A, B] with the matching names at the same indexes.
				final List<Long> lstHouseID = new ArrayList<>();
				final List<String> lstHouseName = new ArrayList<>();
				for (OwnerChargeNeedPayListE owner : ChargeNeedPayListAll) {
					if (!lstHouseID.contains(owner.HouseID)) {
						lstHouseID.add(owner.HouseID);
						lstHouseName.add(owner.HouseName);
					}
				}

				// The array is created once per load, sized to the distinct houses in first-seen order,
				// which is the same order as lstHouseID and lstHouseName. Index 0 starts checked
				// to match the default house filter.
				if (selects == null) {
					selects = new boolean[lstHouseName.size()];
					if (!lstHouseName.isEmpty()) {
						selects[0] = true;
					}
				}

				// The dialog writes into selects as boxes are toggled, so this copy is what Cancel
				// or Back restore.
				final boolean[] lastSelects = selects.clone();

				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(OwnerInfoPaymentActivity.this);
				builder.setTitle("请选择");
				// A null listener here is replaced after show() with one that does not dismiss the
				// dialog, so it can stay open when nothing is checked.
				builder.setPositiveButton("确定", null);
				builder.setMultiChoiceItems(lstHouseName.toArray(new String[lstHouseName.size()]), selects, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						selects[which] = isChecked;
					}
				});
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						selects = lastSelects;
					}
				});

				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						selects = lastSelects;
					}
				});
				final android.app.AlertDialog dialog = builder.create();
				dialog.show();

				// getButton only returns the button once the dialog has been shown, so the
				// listener is attached after show().
				Button btnOK = dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
				btnOK.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final List<Long> lstID = new ArrayList<>();
						List<String> lstName = new ArrayList<>();

						// Turns the checked flags into house IDs and names by index. The check
						// below requires at least one house whenever there are houses to choose
						// from.
						for (int i = 0; i < selects.length; i++) {
							if (selects[i]) {
								lstID.add(lstHouseID.get(i));
								lstName.add(lstHouseName.get(i));
							}
						}
						if (selects.length > 0 && lstID.isEmpty()) {
							toastShow("至少选中一项", 0);
							return;
						}

						// Clearing the selection after filtering keeps bills of houses that are no
						// longer listed out of the total.
						setUnpayListByHouseID(lstID, lstName);
						workOwnerUnpayListAdapter.selectItemList(false);
						dialog.dismiss();
					}
				});
			}
		});

		// A paid row opens the detail by its ChargeDetailID with no order number and no auto
		// print, and no result is awaited.
		ownerinfo_payment_list_paid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				gotoPayOrderDetail(null, ChargePaidList.get(position).ChargeDetailID, false);
			}
		});

		// Called whenever the bill selection changes. The select-all box is checked only when the
		// list is non-empty and every bill is selected, and paying is enabled only for a positive
		// total. For example, bills of 120.5 and 30 give 150.5 and the label 收费(2).
		workOwnerUnpayListAdapter.setOnItemClickListener(new WorkOwnerUnpayListAdapter.OnItemSelectChangedListener() {
			@Override
			public void onChanged(List<OwnerChargeNeedPayListE> lstSelect) {
				float payValue = getPayValueAll(lstSelect);
				txvPayValue.setText(getPayValueText(payValue));

				cbAll.setChecked(!ChargeNeedPayList.isEmpty() && lstSelect.size() >= ChargeNeedPayList.size());
				btnPay.setText("收费(" + lstSelect.size() + ")");

				btnPay.setEnabled(payValue > 0);
				btnPay.setBackgroundResource(payValue > 0 ? R.drawable.matter_owner_pay_button_main_bg : R.drawable.matter_owner_pay_button_gray_bg);
			}
		});

		btnPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPayPopWindow();
			}
		});
	}

	/**
	 * The chosen type's ID is stored so that initPayType restores it next time, and payment starts
	 * at once with that type.
	 */
	private void showPayPopWindow() {
		ChargePayTypePopWindow popWindow = new ChargePayTypePopWindow(this, lstPayType, currentPayType, new ChargePayTypePopWindow.OnItemSelectListener() {
			@Override
			public void select(int position) {
				// The ID is stored before paying, so the choice is remembered even if the payment
				// is not completed.
				LocalStoreSingleton.getInstance().storePayTypeID(lstPayType.get(position).ID);
				currentPayType = lstPayType.get(position);
				doPayByPayType();
			}
		});
		popWindow.showPopupWindow(btnPay);
	}

	/**
	 * Request codes for startActivityForResult that onActivityResult switches on; PAY_SUCCESS is
	 * used for the detail screen opened after a payment.
	 */
	private final int PAY_BY_CASH = 9;//现金支付
	private final int PAY_BY_SCAN = 10;//支付-扫付款码
	private final int PAY_BY_QR = 11;//支付-反扫
	private final int PAY_SUCCESS = 12;

	/**
	 * 不同支付方式的动作
	 */
	private void doPayByPayType() {
		// Pay-type IDs 0 and 2 submit an order and wait for a QR code, 1 and 3 open the scanner
		// first, and -1 opens the cash screen. Any other ID does nothing.
		if (currentPayType.ID == 0 || currentPayType.ID == 2) {//二维码支付
			submitOrderAndGetPayQrCode();
		} else if (currentPayType.ID == 1 || currentPayType.ID == 3) {//支付-反扫
			startActivityForResult(new Intent(this, MipcaActivityCapture.class), PAY_BY_QR);
		} else if (currentPayType.ID == -1) {//现金支付
			// payOrder is built from the current selection before the cash screen receives it.
			setOrderRequestData(null);
			Intent intent = new Intent(this, ChargePayCashActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("PayOrder", payOrder);
			intent.putExtras(bundle);
			startActivityForResult(intent, PAY_BY_CASH);
		}
	}

	/**
	 * 所有选中账单的待缴费值
	 */
	private float getPayValueAll(List<OwnerChargeNeedPayListE> lstSelect) {
		// The sum is kept as a float for display only; the submitted amount is summed separately
		// with BigDecimal in setOrderRequestData.
		float result = 0;
		for (OwnerChargeNeedPayListE oc : lstSelect) {
			result += oc.BillAmount;
		}
		return result;
	}

	/**
	 * 合计缴费text
	 */
	private Spanned getPayValueText(float payValue) {
		// The colour is chosen at call time: red on the unpaid tab and grey on the paid tab, with
		// the value rounded to two places.
		return Html.fromHtml("合计: " + "<font color='" + (isInPaidButton ? "#666666" : "#ff0000") + "'>" + "￥" + Utils.getRound(payValue, 2) + "</font>");
	}

	/**
	 * 格式化金额
	 *
	 * @param value 待格式化金额
	 * @return 金额text
	 */
	private String getFormatPayAmount(double value) {
		// Amounts above 10000 are divided by 10000 and given the 万元 suffix, so 25000 becomes 2.5
		// before rounding. Exactly 10000 stays in 元.
		return (value > 10000 ? (Utils.getRound(value / 10000, 2) + "万元") : (Utils.getRound(value, 2) + "元"));
	}

	/**
	 * Dispatches on the request code. 5008 and 5001 fill the paid and unpaid lists, 5102 opens the
	 * QR screen, and 5103 handles a scanned-code payment.
	 */
	@Override
	public void onHttpSuccess(BaseResponseData maBaseResponseData, String resquestCode) {
		super.onHttpSuccess(maBaseResponseData, resquestCode);

		// Paid records use the same Type filter as unpaid ones. The list is cleared in place
		// because the paid adapter holds it.
		if (resquestCode.equals(APP_CODE_GET_PAID_LIST)) { // 1，已缴费信息
			List<JSONObject> recordList = maBaseResponseData.Record;
			BOwnerInfoPaymentQuery ownerInfoPaymentQuery;
			ChargePaidList.clear();
			paidAmount = 0;

			for (int i = 0; i < recordList.size(); i++) {
				ownerInfoPaymentQuery = JSON.parseObject(recordList.get(i).toJSONString(), BOwnerInfoPaymentQuery.class);

				if ((Type == 6) && (ownerInfoPaymentQuery.ChargeItemTypeID == 1)) {
					ChargePaidList.add(ownerInfoPaymentQuery);
					paidAmount += ownerInfoPaymentQuery.ChargePaid;
				}
				if ((Type == 7) && (ownerInfoPaymentQuery.ChargeItemTypeID != 1)) {
					ChargePaidList.add(ownerInfoPaymentQuery);
					paidAmount += ownerInfoPaymentQuery.ChargePaid;
				}
			}

			bindData(resquestCode);
		} else if (resquestCode.equals(APP_CODE_GET_UNPAY_LIST)) {// 2，待缴费信息
			List<JSONObject> recordList = maBaseResponseData.Record;
			OwnerChargeNeedPayListE ownerChargeNeedPayList;
			// The house flags are reset because the set of houses can change between loads.
			ChargeNeedPayListAll = new ArrayList<>(); //每次获取后清空，避免重复
			selects = null;
			unpayAmount = 0;

			for (JSONObject json : recordList) {
				ownerChargeNeedPayList = JSON.parseObject(json.toJSONString(), OwnerChargeNeedPayListE.class);

				if ((Type == 6) && (ownerChargeNeedPayList.ChargeItemTypeID == 1)) {
					ChargeNeedPayListAll.add(ownerChargeNeedPayList);
					unpayAmount += ownerChargeNeedPayList.BillAmount;
				}
				if ((Type == 7) && (ownerChargeNeedPayList.ChargeItemTypeID != 1)) {
					ChargeNeedPayListAll.add(ownerChargeNeedPayList);
					unpayAmount += ownerChargeNeedPayList.BillAmount;
				}
			}

			// By default only the first record's house is shown. With no records, house 0 and a
			// blank label are used, which leaves ChargeNeedPayList empty.
			if (!ChargeNeedPayListAll.isEmpty()) {
				setUnpayListByHouseID(ChargeNeedPayListAll.get(0).HouseID, ChargeNeedPayListAll.get(0).HouseName);
			} else {
				setUnpayListByHouseID(0, "");
			}

			//待缴费加载完后再加载已缴费
			runRunnable(APP_CODE_GET_PAID_LIST);

			// The paid request is started only after the unpaid reply arrives, so the two loads
			// run in sequence. The unpaid list is bound straight away without waiting for the paid
			// reply.
			bindData(resquestCode);
		} else if (resquestCode.equals("5102")) {
			//二维码
			List<JSONObject> recordList = maBaseResponseData.Record;
			// The QR image URL is the server's images path followed by Return_code. If no record
			// came back, payOrder keeps the values set before the request.
			if (recordList != null && !recordList.isEmpty()) {
				payOrder.Dynamic_id = MenuUtils.GetServerUrl("images/") + recordList.get(0).getString("Return_code");
				payOrder.OrderNo = recordList.get(0).getString("OrderNo");
			}

			Intent intent = new Intent(this, ChargePayQrCodeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("PayOrder", payOrder);
			intent.putExtras(bundle);
			startActivityForResult(intent, PAY_BY_SCAN);
		} else if (resquestCode.equals("5103")) {
			// A Return_code of "10000" is treated as success and opens the detail screen with auto
			// print. Any other code is shown as the toast text, an empty code shows a generic
			// failure, and a missing record shows nothing.
			List<JSONObject> recordList = maBaseResponseData.Record;
			if (recordList != null && !recordList.isEmpty()) {
				String code = recordList.get(0).getString("Return_code");
				if (!TextUtils.isEmpty(code)) {
					if (code.equals("10000")) {
						payOrder.OrderNo = recordList.get(0).getString("OrderNo");
						gotoPayOrderDetail(payOrder.OrderNo, 0, true);
					} else {
						toastShow(code, 0);
					}
				} else {
					toastShow("支付失败!", 0);
				}
			}
		}
	}

	/**
	 * 绑定数据
	 */

	private synchronized void bindData(String appCode) {
		// Only the adapter whose data has just arrived is notified; calls from a tab switch pass
		// null and notify neither. The visibility changes below then follow isInPaidButton.
		if (appCode != null && appCode.equals(APP_CODE_GET_PAID_LIST)) {
			workOwnerPaidListAdapter.notifyDataSetChanged();
		} else if (appCode != null && appCode.equals(APP_CODE_GET_UNPAY_LIST)) {
			workOwnerUnpayListAdapter.notifyDataSetChanged();
		}

		if (isInPaidButton) {
			if (ChargePaidList.size() == 0) {
				empty_txt.setText("没有已缴款账单");
				empty_message.setVisibility(View.VISIBLE);
				ownerinfo_payment_list_paid.setVisibility(View.GONE);
				ownerinfo_payment_list_unpay.setVisibility(View.GONE);
			} else {
				empty_message.setVisibility(View.GONE);
				ownerinfo_payment_list_paid.setVisibility(View.VISIBLE);
				ownerinfo_payment_list_unpay.setVisibility(View.GONE);
			}
			rllAll.setVisibility(View.GONE);
			txvSelectHouseName.setVisibility(View.GONE);
			// On the paid tab the adapter is given an empty selection, so the pay footer shows no
			// selected bills there.
			workOwnerUnpayListAdapter.performChange(new ArrayList<OwnerChargeNeedPayListE>());
		} else {
			if (ChargeNeedPayList.size() == 0) {
				empty_txt.setText("没有待缴款账单");
				empty_message.setVisibility(View.VISIBLE);
				ownerinfo_payment_list_paid.setVisibility(View.GONE);
				ownerinfo_payment_list_unpay.setVisibility(View.GONE);
				txvSelectHouseName.setVisibility(View.GONE);
			} else {
				empty_message.setVisibility(View.GONE);
				ownerinfo_payment_list_paid.setVisibility(View.GONE);
				ownerinfo_payment_list_unpay.setVisibility(View.VISIBLE);
				txvSelectHouseName.setVisibility(View.VISIBLE);
			}
			rllAll.setVisibility(View.VISIBLE);
			// On the unpaid tab the current selection is given back to the adapter, so the footer
			// is redrawn with the unpaid colour.
			workOwnerUnpayListAdapter.performChange(workOwnerUnpayListAdapter.getSelectList());
		}
	}

	/**
	 * Wraps one house in one-element lists; the long is boxed to Long, so contains() matches each
	 * record's HouseID by value.
	 */
	private void setUnpayListByHouseID(long lstHouseID, String houseName) {
		setUnpayListByHouseID(Arrays.asList(lstHouseID), Arrays.asList(houseName));
	}

	/**
	 * Refills the adapter's list in place with the bills of the given houses; a null or empty ID
	 * list leaves it empty.
	 */
	private void setUnpayListByHouseID(List<Long> lstHouseID, List<String> lstHouseName) {
		ChargeNeedPayList.clear();
		if (lstHouseID != null && !lstHouseID.isEmpty()) {
			for (OwnerChargeNeedPayListE oc : ChargeNeedPayListAll) {
				if (lstHouseID.contains(oc.HouseID)) {
					ChargeNeedPayList.add(oc);
				}
			}
		}

		// Only the first chosen name is shown, so picking houses B and C shows B.
		if (lstHouseName != null && !lstHouseName.isEmpty()) {
			txvSelectHouseName.setText(lstHouseName.get(0));
		} else {
			txvSelectHouseName.setText("");
		}
	}

	/**
	 * Only RESULT_OK continues the scanner and cash flows. Cancelling the QR screen and any return
	 * from the detail screen reload both lists.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			// The QR and cash screens return a PayOrder whose OrderNo opens the detail screen with
			// auto print.
			case PAY_BY_SCAN://二维码-支付
				// Cancelling the QR screen reloads both lists.
				if (resultCode == RESULT_OK) {
					gotoPayOrderDetail(((ChargePayOrderSubmitE) data.getSerializableExtra("PayOrder")).OrderNo, 0, true);
				} else if (resultCode == RESULT_CANCELED) {
					refreshList();
				}
				break;
			case PAY_BY_QR://扫码-支付
				if (resultCode == RESULT_OK) {
					// The scanned payment code is under the "result" extra and is sent in the
					// order's Dynamic_id.
					String paycode = data.getStringExtra("result");
					submitOrderAndGetPayResult(paycode);
				}
				break;
			case PAY_BY_CASH://现金支付
				if (resultCode == RESULT_OK) {
					gotoPayOrderDetail(((ChargePayOrderSubmitE) data.getSerializableExtra("PayOrder")).OrderNo, 0, true);
				}
				break;
			// The detail screen was opened after a payment, so both lists are reloaded to drop the
			// paid bills whatever result comes back.
			case PAY_SUCCESS:
				refreshList();
				break;
		}
	}

	/****************************** 提交订单并获取二维码 ************************************************************/
	private void submitOrderAndGetPayQrCode() {
		// payOrder is built from the selection before sending; the 5102 branch of onHttpSuccess
		// handles the reply.
		showLoadingMessage();

		setOrderRequestData(null);

		BaseRequestBean maBaseRequestBean = chargeBusiness.submitOrderAndGetPayQrCode(payOrder);
		mHttpTask.doRequest(maBaseRequestBean);
	}

	/****************************** 扫码 -- 提交订单并获取支付结果 ************************************************************/
	private void submitOrderAndGetPayResult(String paycode) {
		// Same as the QR submit, except that the scanned code goes into Dynamic_id and the reply
		// is handled in the 5103 branch.
		showLoadingMessage();

		setOrderRequestData(paycode);

		BaseRequestBean maBaseRequestBean = chargeBusiness.submitOrderAndGetPayResult(payOrder);
		mHttpTask.doRequest(maBaseRequestBean);
	}

	private ChargePayOrderSubmitE payOrder;

	/**
	 * 设置提交请求数据
	 */
	private void setOrderRequestData(String paycode) {
		// With no bills selected it returns early and leaves payOrder as it was. Otherwise the
		// header fields come from the first selected bill and the rest from the whole selection.
		List<OwnerChargeNeedPayListE> selectData = workOwnerUnpayListAdapter.getSelectList();

		if (selectData == null || selectData.isEmpty()) {
			return;
		}
		OwnerChargeNeedPayListE oc = selectData.get(0);
		String contractNo = "";
		BigDecimal amount = new BigDecimal(0);
		String date = "";
		Map<String, String> map = new HashMap<>();
		for (int i = 0; i < selectData.size(); i++) {
			OwnerChargeNeedPayListE owner = selectData.get(i);
			contractNo += (i == 0 ? "" : ",") + owner.ContractNo;
			// Float.toString gives the short decimal form (0.1f becomes "0.1"), so the BigDecimal
			// sum does not carry the float's binary error.
			amount = amount.add(new BigDecimal(Float.toString(owner.BillAmount)));

			if (map.containsKey(owner.ChargeItemName)) {
				String newDates = map.get(owner.ChargeItemName) + "," + owner.BillDate;
				map.put(owner.ChargeItemName, newDates);
			} else {
				map.put(owner.ChargeItemName, owner.BillDate);
			}
		}

		// The dates are grouped per charge item. For example, two bills of item X and one of item
		// Y give ",X" plus X's formatted dates followed by ",Y" plus Y's date; the item order
		// follows HashMap iteration and is not fixed.
		for (Map.Entry<String, String> entry : map.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			date += "," + key + DataUtils.getSeriesFormatDate(value.toString());
		}

		payOrder = new ChargePayOrderSubmitE();
		payOrder.ContractNo = contractNo;
		payOrder.PayAmount = amount.floatValue();
		// The short name is preferred, falling back to the full name when it is empty.
		payOrder.PrecinctShortName = TextUtils.isEmpty(oc.PrecinctShortName)?oc.PrecinctName:oc.PrecinctShortName;
		payOrder.OrderAddress = oc.HouseName;
		payOrder.Subject = oc.CustomerName + "(" + oc.HouseName + ")" + date;
		// currentPayType must be set by now; showPayPopWindow sets it before doPayByPayType runs.
		payOrder.PayType = currentPayType.platform;
		payOrder.Dynamic_id = paycode;
	}

	private void gotoPayOrderDetail(String orderNO, long chargeDetailID, boolean autoPrint) {
		// With autoPrint the detail screen is opened for a PAY_SUCCESS result, so returning from
		// it reloads the lists after a payment. Without it, the screen only shows a past record.
		Intent payOrderDetailIntent = new Intent(OwnerInfoPaymentActivity.this, ChargePayOrderDetailActivity.class);
		payOrderDetailIntent.putExtra("OrderNo", orderNO);
		payOrderDetailIntent.putExtra("ChargeDetailID", chargeDetailID);

		if (autoPrint) {
			payOrderDetailIntent.putExtra("IsAutoPrint", true);
			startActivityForResult(payOrderDetailIntent, PAY_SUCCESS);
		} else {
			startActivity(payOrderDetailIntent);
		}
	}
}
