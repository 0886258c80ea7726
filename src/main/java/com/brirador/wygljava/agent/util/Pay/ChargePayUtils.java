/*
 * Runs the charge payment flow for a host Activity. It filters the selected unpaid charges, builds
 * a ChargePayOrderSubmitE order from them, creates the order through HttpTask, then routes payment
 * by pay type to a QR-code screen, a scanner, the cash screen or the ThirdPayUtils delegate.
 * Server replies come back through onHttpSuccess, keyed by message ID, and screen results through
 * onActivityResult; both advance the shared payOrder and report to the registered
 * OnResultListener. It also cancels, refunds, issues bills, prints and queries status for existing
 * orders, and offers static amount rounding helpers. Third-party pay callbacks are registered only
 * when setOnResultListener is called.
 */
package com.brirador.wygljava.agent.util.Pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.dialog.listener.OnDialogClickListener;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargePayBillPrintAlertDialog;
import com.brirador.wygljava.activity.charge.ChargePayBillShowAlertDialog;
import com.brirador.wygljava.activity.charge.ChargePayBillTypeAlertDialog;
import com.brirador.wygljava.activity.charge.ChargePayCashActivity;
import com.brirador.wygljava.activity.charge.ChargePayOrderDetailActivity;
import com.brirador.wygljava.activity.charge.ChargePayOrderShowAlertDialog;
import com.brirador.wygljava.activity.charge.ChargePayQrCodeActivity;
import com.brirador.wygljava.activity.charge.ChargePayTypePopWindow;
import com.brirador.wygljava.activity.charge.ChargeUnPayDetailActivity;
import com.brirador.wygljava.agent.data.bean.charge.B_ChargePay;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge_Sql;
import com.brirador.wygljava.agent.data.entity.charge.ChargeDiscountSubmitE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeGetRuleE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayBankE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayBillE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayConfigE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderBillE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitResultE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSyncE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayTypeE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDepositPayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryPrePayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeSelectCustomerE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeZJOrderE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ThreadPoolHelper;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Printer.PrinterUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.fragment.charge.ChargeDepositAddFragment;
import com.brirador.wygljava.fragment.charge.ChargePreAddFragment;
import com.brirador.wygljava.views.basic_views.ItemAlertDialog;
import com.brirador.wygljava.views.basic_views.PasswordAuthDialog;
import com.xkw.saoma.MipcaActivityCapture;

import info.wangchen.simplehud.SimpleHUD;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChargePayUtils {

	private ChargeSelectCustomerE customerE;
	/**
	 * Obtained from ThirdPayUtils.getInstance. patchSign, queryOrderStatus and reprintTicket cast
	 * it to a concrete subclass, so they assume the returned instance matches the terminal package
	 * they check for.
	 */
	private ThirdPayUtils thirdPayUtils;
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult. They must stay
	 * distinct from codes 7 and 100, which this class also uses.
	 */
	private final int PAY_BY_CASH = 9;
	private final int PAY_BY_SCAN = 10;
	private final int PAY_BY_QR = 11;
	private final int PAY_SUCCESS = 12;
	private Toast toast;
	private B_ChargePay bllOn;
	private B_Charge_Sql bllOff;
	private HttpTask httpTask;
	private Activity activity;
	private OnResultListener listener;
	private ChargePayBillTypeAlertDialog billTypeAlertDialog;
	/**
	 * Static, so the three-second bill-print throttle in runRunnableDoPrintBill applies across all
	 * instances.
	 */
	private static long lastRequestTime;
	/**
	 * Order currently being paid or operated on. setOrderRequestData, setOrderOperateData and
	 * queryOrderStatus each replace it. HTTP replies and third-party callbacks read whichever
	 * order was set last.
	 */
	private ChargePayOrderSubmitE payOrder;
	/**
	 * Deduplicated charges from the latest pay call, as returned by getCheckedChargeList.
	 */
	private List<ChargeQueryUnpayE> lstCharge;
	private List<ChargePayTypeE> lstPayType;
	/**
	 * Starts as the pay type whose ID matches the stored one. It stays null if none matches, until
	 * setPayType assigns it.
	 */
	private ChargePayTypeE currentPayType;
	/**
	 * Set by the bank picker and copied into each new order. It keeps the last choice until
	 * another bank is picked.
	 */
	private String PayBankID;
	/**
	 * Set only by the refund-reason dialog, and sent with every server refund request made
	 * afterwards.
	 */
	private String RefundReason;
	/**
	 * When true, setPayType refuses to reuse an existing order whose stored amount differs from
	 * the recomputed amount.
	 */
	private boolean isCheckOrderAmount;

	/**
	 * activity must be assigned before initPayType and thirdInit run, because both read it.
	 */
	public ChargePayUtils(Activity activity, HttpTask httpTask) {
		this.activity = activity;
		this.httpTask = httpTask;
		bllOn = new B_ChargePay();
		bllOff = B_Charge_Sql.getInstance(activity);
		initPayType();
		thirdInit();
	}

	public void pay(View v, List<ChargeQueryUnpayE> lstCharge) {
		// Delegates with the amount check disabled.
		pay(v, lstCharge, false);
	}

	/**
	 * 缴费
	 * 
	 * @param v
	 */
	public void pay(View v, List<ChargeQueryUnpayE> lstCharge, boolean isCheckOrderAmount) {
		// Filtering happens first, so every later step, including the bank-picker path, works on
		// the deduplicated list.
		this.lstCharge = getCheckedChargeList(lstCharge);
		this.isCheckOrderAmount = isCheckOrderAmount;
		// With app setting 64 at 0, payment goes straight to pay-type selection. Otherwise a bank
		// must be picked first, and that choice then calls selectPayType.
		if (LocalStoreSingleton.getInstance().getAppSettingByIndex(64) == 0) {
			selectPayType(v);
		} else {
			selectPayBank(v);
		}
	}

	public void pay(List<ChargeQueryUnpayE> lstCharge) {
		// Stores the filtered list for later payment and opens the unpaid-detail screen under
		// request code 7.
		this.lstCharge = getCheckedChargeList(lstCharge);
		Intent intent = new Intent(activity, ChargeUnPayDetailActivity.class);
		intent.putExtra("lstCharge", (Serializable) lstCharge);
		activity.startActivityForResult(intent, 7);
	}

	/**
	 * 选择支付方式
	 * 
	 * @param v
	 */
	public void selectPayType(View v) {
		// A single configured pay type is applied directly, without showing the popup.
		if (lstPayType.size() == 1) {
			setPayType(0);
		} else {
			showPayPopWindow(v);
		}
	}

	/**
	 * 取消订单
	 * 
	 * @param lstOrder
	 */
	public void cancelOrder(List<ChargePayOrderDetailE> lstOrder) {
		// Only the first order's number is cancelled; a null or empty list does nothing.
		if (lstOrder != null && !lstOrder.isEmpty()) {
			cancelOrder(lstOrder.get(0).OrderNo);
		}
	}

	public void cancelOrder(String orderNo) {
		// The server's reply arrives in onHttpSuccess as message 5108.
		runRunnableDoOrderCancel(orderNo);
	}

	/**
	 * 退款
	 * 
	 * @param lstOrder
	 */
	public void refundsOrder(final List<ChargePayOrderDetailE> lstOrder) {
		// For this company ID the password check is skipped in favour of a confirm dialog. Others
		// must enter the cancel password from the pay config. If the config cannot be fetched, the
		// flow falls back to the confirm dialog. flag is always 0 here.
		if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
			refundsOrderConfirm(lstOrder, 0);
		} else {
			ThirdPayUtils.getPayConfig(activity, false, new ThirdPayUtils.OnGetPayConfigListener() {
				@Override
				public void onSuccess(ChargePayConfigE payConfig) {
					PasswordAuthDialog.show(activity, null, "请输入撤销密码", "验证", "取消", payConfig.CancelPassword,
							new PasswordAuthDialog.OnActionListener() {
								@Override
								public void onConfirm() {
									refundsOrderSubmit(lstOrder, 0);
								}

								@Override
								public void onCancel() {

								}
							});
				}

				@Override
				public void onFailed() {
					refundsOrderConfirm(lstOrder, 0);
				}
			});
		}
	}

	private void refundsOrderConfirm(final List<ChargePayOrderDetailE> lstOrder, final int flag) {
		// Most packages get a yes/no confirmation. The other package flavor instead demands a
		// refund reason.
		if (!GlobalApplication.getInstance().isPackageChargeEasyYS(activity)){
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("提醒");
			builder.setMessage("确定要撤销交易吗？");
			builder.setNegativeButton("取消", null);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					refundsOrderSubmit(lstOrder, flag);
				}
			});
			builder.show();
		}else {

			DialogManager.getInstance().showCenterEditDialog(activity, "退款原因", "请输入退款原因...",
					new OnDialogClickListener() {

						@Override
						public void onClick(com.brirador.delegate.dialog.AlertDialog dialog, View view) {
							EditText editView = (EditText) dialog.getView(R.id.et_dialog_content);
							// Stored in the field so runRunnableDoOrderRefunds sends it. An empty
							// reason after trimming leaves the dialog open and only shows a toast.
							RefundReason = editView.getText().toString().trim();
							if (TextUtils.isEmpty(RefundReason)) {
								toastShow("请输入退款原因！");
							} else {
								refundsOrderSubmit(lstOrder, flag);
								dialog.dismiss();
							}
						}

					});

		}
	}

	private void refundsOrderSubmit(List<ChargePayOrderDetailE> lstOrder, int flag) {
		if (lstOrder != null && !lstOrder.isEmpty()) {
			// Only the first order is refunded. setOrderOperateData replaces payOrder, so the
			// third-party refund callbacks later read this order's number, amount and pay type.
			ChargePayOrderDetailE order = lstOrder.get(0);
			setOrderOperateData(order);
			// Dots become dashes and then all dashes become slashes, so dot- and dash-separated
			// pay times reach the short-format converter in the same shape. The result is compared
			// with today's short date.
			String payDate = order.OrderPayTime;
			if (payDate.contains("."))
				payDate = payDate.replace(".", "-");
			payDate = DataUtils.getDateNormalFormatShort(payDate.replace("-", "/"));
			// An order with a non-empty income source other than the POS value is rejected. An
			// empty source is allowed through.
			if((!TextUtils.isEmpty(order.SourceIncome)) && !"pos机".equals(order.SourceIncome)){
				toastShow("不允许撤销非POS交易!");
			}else {
				// && binds tighter than ||, so the branch runs when the order is not day-closed
				// and was paid today, or whenever the server is not SaaS. Inside it, third-party
				// orders refund through the terminal, except PayType 4.
				if (!"1".equals(order.isDayClosing) && payDate.equals(DataUtils.getNowToFormatShort()) || !HttpTask.getIsSaasServer()) {
					if(isThirdPay(order) && order.PayType != 4){
						thirdRefundsOrder(order);
					}else {
						String shortName = TextUtils.isEmpty(order.PrecinctShortName) ? order.PrecinctName : order.PrecinctShortName;
						// The precinct short name falls back to the full name. Both server paths
						// send the same refund request, answered as message 5109.
						runRunnableDoOrderRefunds(order.OrderNo, order.OrderAmount, shortName, order.PayType);
					}
				}else {
					String shortName = TextUtils.isEmpty(order.PrecinctShortName) ? order.PrecinctName : order.PrecinctShortName;
					runRunnableDoOrderRefunds(order.OrderNo, order.OrderAmount, shortName, order.PayType);
				}
			}
		}
	}

	/**
	 * 补传签购单
	 * 
	 * @param activity
	 * @param lstOrder
	 */
	public void patchSign(Activity activity, List<ChargePayOrderDetailE> lstOrder) {
		// Only the two listed terminal packages support a signature re-upload. On any other device
		// nothing happens.
		if (Utils.checkPackage(activity, "cn.com.qdone.android.payment.xinefuplugin")) {
			((ThirdQingDongPayUtils) thirdPayUtils).patchSignature(activity, lstOrder);
		} else if (Utils.checkPackage(activity, "net.worthtech.worthcasher")) {
			((ThirdYiShengPayUtils) thirdPayUtils).uploadSignPic(activity, lstOrder);
		}
	}

	/**
	 * 查询订单支付状态
	 * 
	 * @param activity
	 * @param order
	 */
	public void queryOrderStatus(Activity activity, ChargePayOrderDetailE order) {
		// payOrder is reset to just this order number, so third-party callbacks fired by the query
		// refer to this order.
		payOrder = new ChargePayOrderSubmitE();
		payOrder.OrderNo = order.OrderNo;
		// Checks run in order and the first match wins. The company-ID check comes before the last
		// two package checks. In the branch guarded by company 172, a different company does
		// nothing.
		if (Utils.checkPackage(activity, "net.worthtech.worthcasher")) {
			ThirdYiShengPayUtils thirdYiShengPayUtils = (ThirdYiShengPayUtils) thirdPayUtils;
			thirdYiShengPayUtils.queryYiShengOrderStatus(activity, order.OrderNo);
		} else if (Utils.checkPackage(activity, "com.echase.cashier")) {
			ThirdNongHangYJLPayUtils thirdNongHangPayUtils = (ThirdNongHangYJLPayUtils) thirdPayUtils;
			thirdNongHangPayUtils.queryNongHangYJLOrderStatus(order.OrderNo);
		} else if (Utils.checkPackage(activity, "com.landicorp.android.allinpay")) {
			ThirdTongLianPayUtils tongLianPayUtils = (ThirdTongLianPayUtils) thirdPayUtils;
			tongLianPayUtils.queryTongLianOrderStatus(activity, order);
		} else if (Utils.checkPackage(activity, "com.allinpay.usdk")) {
			ThirdTongLianUSDKPayUtils thirdTongLianUSDKPayUtils = (ThirdTongLianUSDKPayUtils) thirdPayUtils;
			thirdTongLianUSDKPayUtils.queryTongLianUSDKOrderStatus(activity, order);
		} else if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
			ThirdYinLianPayUtils thirdYinLianPayUtils = (ThirdYinLianPayUtils) thirdPayUtils;
			thirdYinLianPayUtils.queryYinLianHDOrderStatus(activity, order.OrderNo);
		} else if (Utils.checkPackage(activity, "com.symetor.smartpos.bankpay")) {
			if ("172".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
				ThirdJianHangYJLPayUtils thirdJianHangYJLPayUtils = (ThirdJianHangYJLPayUtils) thirdPayUtils;
				thirdJianHangYJLPayUtils.queryJianHangOrderStatus(activity, order.OrderNo);
			}
		} else if (Utils.checkPackage(activity, "cn.com.qdone.android.payment.xinefuplugin")) {
			ThirdQingDongPayUtils qingDongPayUtils = (ThirdQingDongPayUtils) thirdPayUtils;

			qingDongPayUtils.queryOrderStatus(activity, order.OrderNo, order.OrderTime, null);
		}
	}

	/**
	 * 重打印小票
	 * 
	 * @param activity
	 * @param lstOrder
	 * @param isCash
	 */
	public void reprintTicket(Activity activity, List<ChargePayOrderDetailE> lstOrder, boolean isCash) {
		// The cast is unconditional, so this is only valid on devices where the delegate is the
		// matching subclass.
		ThirdYiShengPayUtils yiShengPayUtils = (ThirdYiShengPayUtils) thirdPayUtils;
		yiShengPayUtils.reprintTicket(activity, lstOrder, isCash);
	}

	/**
	 * 打印
	 * 
	 * @param printerUtils
	 * @param lstOrder
	 */
	public void print(PrinterUtils printerUtils, List<ChargePayOrderDetailE> lstOrder, boolean isReceive) {
		// The first order decides the route. A third-party order prints through the terminal;
		// otherwise the local printer prints, and a null printer does nothing.
		if (lstOrder != null && !lstOrder.isEmpty()) {
			if (isThirdPay(lstOrder.get(0))) {
				thirdPrint(lstOrder);
			} else if (printerUtils != null) {
				printerUtils.print(activity, isReceive);
			}
		}
	}

	/**
	 * 开票
	 * 
	 * @param lstOrder
	 * @param chargeDetailIDList
	 * @param PrintType
	 */
	public void issueBill(final List<ChargePayOrderDetailE> lstOrder, final String chargeDetailIDList,
			final int PrintType) {
		// A null or empty list returns before any dialog is created.
		if (lstOrder == null || lstOrder.isEmpty())
			return;
		// Kept in a field so a request-100 customer result can update its title and the 5110 reply
		// can dismiss it.
		billTypeAlertDialog = new ChargePayBillTypeAlertDialog(activity);
		if (activity != null && !activity.isFinishing()) {
			billTypeAlertDialog.show(lstOrder, new ChargePayBillPrintAlertDialog.OnActionListener() {
				@Override
				public void confirm(ChargePayBillE billE) {
					// The bill is always requested for the first order's number.
					runRunnableDoPrintBill(lstOrder.get(0).OrderNo, chargeDetailIDList, billE);
				}
			}, PrintType);
		}
	}

	/**
	 * 查询发票
	 * 
	 * @param lstBill
	 * @param flag
	 */
	public void showBill(List<ChargePayOrderBillE> lstBill, int flag) {
		new ChargePayBillShowAlertDialog(activity).show(lstBill, flag);
	}

	/**
	 * 预览订单
	 * 
	 * @param orderNo
	 * @return
	 */
	public ChargePayOrderShowAlertDialog showOrder(String orderNo) {
		// The dialog is returned already shown, so callers can keep a handle to it.
		ChargePayOrderShowAlertDialog showAlertDialog = new ChargePayOrderShowAlertDialog(activity, orderNo);
		showAlertDialog.show();
		return showAlertDialog;
	}

	/**
	 * 获取支付金额(四舍五入)
	 * 
	 * @param lstCharge
	 * @return
	 */
	public static double getPayAmount(List<ChargeQueryUnpayE> lstCharge) {
		return getPayAmount(lstCharge, true);
	}

	/**
	 * Sums the charges per ChargeID, rounds each sum and then subtracts discounts. For example,
	 * two rows with ChargeID 5 and amounts 0.1 and 0.2 sum exactly to 0.3, because BigDecimal is
	 * built from their strings. A plain double sum would give 0.30000000000000004. Mantissa and
	 * round type come from the first row of each ChargeID.
	 */
	public static double getPayAmount(List<ChargeQueryUnpayE> lstCharge, boolean isReduceDiscount) {
		// 合并相同ChargeID、进行四舍五入后合计
		Map<Long, ChargeQueryUnpayE> map = new HashMap<>();
		BigDecimal payAmount = new BigDecimal("0");
		for (ChargeQueryUnpayE unpayE : lstCharge) {
			ChargeQueryUnpayE queryUnpayE;
			if (map.containsKey(unpayE.ChargeID)) {
				queryUnpayE = map.get(unpayE.ChargeID);
			} else {
				queryUnpayE = new ChargeQueryUnpayE();
				queryUnpayE.BillAmount = 0;
				queryUnpayE.ChargeID = unpayE.ChargeID;
				queryUnpayE.Mantissa = unpayE.Mantissa;
				queryUnpayE.ChargeRoundType = unpayE.ChargeRoundType;
				map.put(unpayE.ChargeID, queryUnpayE);
			}
			queryUnpayE.BillAmount = new BigDecimal(queryUnpayE.BillAmount + "")
					.add(new BigDecimal(unpayE.BillAmount + "")).doubleValue();
		}
		for (Map.Entry<Long, ChargeQueryUnpayE> entrySet : map.entrySet()) {
			ChargeQueryUnpayE unpayE = entrySet.getValue();
			// getIsNotRound looks at the whole list, so one discounted charge turns off rounding
			// for every group.
			String amount = (getIsNotRound(lstCharge) == 0 ? doChargeRound(unpayE.BillAmount, unpayE.Mantissa, unpayE.ChargeRoundType) : unpayE.BillAmount + "");
			payAmount = payAmount.add(new BigDecimal(amount));
		}
		// Each discounted row subtracts its own finalAmount. For example, groups of 0.3 and 20
		// with one finalAmount of 5 give 15.3.
		if (isReduceDiscount){
			for (ChargeQueryUnpayE unpayE : lstCharge) {
				if (unpayE.DiscountSetting != null) {
					payAmount = payAmount.subtract(new BigDecimal(unpayE.DiscountSetting.finalAmount + ""));
				}
			}
		}
		// Converted back to double only at the end, so intermediate sums stay exact.
		return payAmount.doubleValue();
	}

	private static int getIsNotRound(List<ChargeQueryUnpayE> lstCharge) {
		// Returns 1 if any charge carries a DiscountSetting, and 0 otherwise, including for an
		// empty list.
		int isNotRound = 0;

		for (ChargeQueryUnpayE charge : lstCharge) {
			if (charge.DiscountSetting != null) {
				isNotRound = 1;
			}
		}
		return isNotRound;
	}

	/**
	 * V10 收费标准取整：mantissa 1 四舍五入，2 舍去，其他不处理（不受系统设置控制）
	 */
	public static String doV10ChargeRound(double amount, int mantissa, int chargeRoundType) {
		// Unlike doChargeRound, app setting 39 is ignored. Any other mantissa returns the plain
		// double text, so 12.5 gives "12.5".
		return mantissa == 1 ? Utils.getRound(amount, chargeRoundType)
				: mantissa == 2 ? Utils.getRoundDown(amount, chargeRoundType) : amount + "";
	}

	private static String doChargeRound(double amount, int mantissa, int ChargeRoundType) {
		String result = "";
		// 是否按尾数处理方式取整由系统设置控制
		boolean isRoundByRoundType = LocalStoreSingleton.getInstance().getAppSettingByIndex(39) == 1;
		// When the setting is off, amounts pass through unrounded whatever their mantissa.
		if (isRoundByRoundType) {
			if (mantissa == 1) {
				result = Utils.getRound(amount, ChargeRoundType);
			} else if (mantissa == 2) {
				result = Utils.getRoundDown(amount, ChargeRoundType);
			} else {
				result = amount + "";
			}
		} else {
			result = amount + "";
		}
		return result;
	}

	public void setOnResultListener(OnResultListener listener) {
		// Each call registers a fresh third-party callback bound to this instance.
		this.listener = listener;
		thirdSetListener();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// PAY_BY_SCAN is the code used for the QR display screen opened from the 5102 reply. Its
		// OK result carries back the paid order.
		if (requestCode == PAY_BY_SCAN) { // 扫描支付
			if (resultCode == Activity.RESULT_OK) {
				ChargePayOrderSubmitE orderSubmitE = (ChargePayOrderSubmitE) data.getSerializableExtra("PayOrder");
				gotoPayOrderDetail(orderSubmitE.OrderNo, 0L);
			} else {
				if (listener != null)
					listener.onActionCanceled(payOrder.OrderNo);
			}
		} else if (requestCode == PAY_BY_QR) { // 二维码支付
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getStringExtra("result");
				submitOrderAndGetPayResult(result);
			} else {
				if (listener != null)
					listener.onActionCanceled(payOrder.OrderNo);
			}
		} else if (requestCode == PAY_BY_CASH) { // 现金支付
			if (resultCode == Activity.RESULT_OK) {
				ChargePayOrderSubmitE orderSubmitE = (ChargePayOrderSubmitE) data.getSerializableExtra("PayOrder");
				gotoPayOrderDetail(orderSubmitE.OrderNo, 0L);
			} else {
				if (listener != null)
					listener.onActionCanceled(payOrder.OrderNo);
			}
		} else if (requestCode == PAY_SUCCESS) { // 支付成功
			if (listener != null)
				listener.onPaySuccess();
		} else if (requestCode == 100
				&& resultCode == Activity.RESULT_OK) {
			customerE = (ChargeSelectCustomerE) data.getSerializableExtra("chargeSelectCustomer");
			billTypeAlertDialog.updateBillTitle(customerE);
		}

		// Every result also reaches the third-party delegate, including those already handled
		// above.
		thirdSetOnActivityResult(requestCode, resultCode, data);
	}

	public void onHttpSuccess(BaseResponseData responseData, String MsgId) {
		// The server returns an image name, which is appended to the server's images URL. Without
		// a record, Dynamic_id keeps its previous value and the QR screen still opens.
		if (MsgId.equals("5102")) { // 微信二维码
			List<JSONObject> lstResult = responseData.Record;
			if (lstResult != null && !lstResult.isEmpty()) {
				payOrder.Dynamic_id = MenuUtils.GetServerUrl("images/") + lstResult.get(0).getString("Return_code");
			}
			if (activity != null) {
				Intent intent2 = new Intent(activity, ChargePayQrCodeActivity.class);
				Bundle data2 = new Bundle();
				data2.putSerializable("PayOrder", payOrder);
				intent2.putExtras(data2);
				activity.startActivityForResult(intent2, PAY_BY_SCAN);
			}
		} else if (MsgId.equals("5103")) { // 微信二维码扫描支付
			List<JSONObject> lstResult = responseData.Record;
			if (lstResult != null && !lstResult.isEmpty()) {
				// Only return code "10000" counts as paid. An empty record list shows nothing and
				// fires no callback.
				if ("10000".equals(lstResult.get(0).getString("Return_code"))) {
					gotoPayOrderDetail(payOrder.OrderNo, 0L);
				} else {
					toastShow("支付失败!");
					if (listener != null)
						listener.onActionCanceled(payOrder.OrderNo);
				}
			}
		} else if (MsgId.equals("5108")) {
			if (listener != null)
				listener.onOrderCancelSuccess();
		} else if (MsgId.equals("5109")) {
			if (listener != null)
				listener.onOrderRefundsSuccess();
		} else if (MsgId.equals("5110")) {
			List<JSONObject> lstResult = responseData.Record;
			if (lstResult != null && !lstResult.isEmpty()) {
				ChargePayOrderBillE payOrderBillE = JSON.parseObject(lstResult.get(0).toString(),
						ChargePayOrderBillE.class);
				if (listener != null)
					listener.onPrintBillSuccess(payOrderBillE);
				if (billTypeAlertDialog != null) {
					billTypeAlertDialog.dismissAll();
				}
			} else {
				toastShow("票据返回为空!");
			}
		} else if (MsgId.equals("5101")) { // 新建订单
			List<JSONObject> lstResult = responseData.Record;
			String orderNo = null;
			if (lstResult != null && !lstResult.isEmpty()) {
				ChargePayOrderSubmitResultE orderSubmitResultE = JSON.parseObject(lstResult.get(0).toString(),
						ChargePayOrderSubmitResultE.class);
				orderNo = orderSubmitResultE.OrderNo;
				payOrder.PreSaleNo = orderSubmitResultE.PreSaleNo;
				payOrder.CW_Code = orderSubmitResultE.CW_Code;
				payOrder.CustomerCode = orderSubmitResultE.CustomerCode;
				payOrder.CW_CompanyCode = orderSubmitResultE.CW_CompanyCode;
			}
			if (!TextUtils.isEmpty(orderNo)) {
				if (GlobalApplication.getInstance().isCompanyZhongJun()) {
					// This company flavor needs a second order step with the amount scaled by 100
					// and rounded to zero places, so 12.5 is sent as 1250.
					submitOrderAndGetOrderNoZJ(orderNo, Utils.getRound(new BigDecimal(Utils.getRound(payOrder.PayAmount,2)).multiply(new BigDecimal("100")).doubleValue(),0));
				} else {
					doPayByPayType(orderNo);
				}
			} else {
				// orderNo is null on this path, so the listener receives null.
				toastShow("订单生成失败!");
				if (listener != null)
					listener.onActionCanceled(orderNo);
			}
		}
	}

	/**
	 * 初始化支付方式
	 */
	private void initPayType() {
		// Selects the stored pay type by ID. With no match, currentPayType stays null.
		lstPayType = ChargePayTypeE.getPayType(activity);
		int typeID = LocalStoreSingleton.getInstance().getPayTypeID();
		for (ChargePayTypeE payTypeE : lstPayType) {
			if (payTypeE.ID == typeID) {
				currentPayType = payTypeE;
				break;
			}
		}
	}

	/**
	 * 显示支付方式窗口
	 * 
	 * @param v
	 */
	private void showPayPopWindow(View v) {
		// Nothing is shown when activity is null.
		if (activity != null)
			new ChargePayTypePopWindow(activity, lstPayType, currentPayType, new ChargePayTypePopWindow.OnItemSelectListener() {
						@Override
						public void select(int i) {
							setPayType(i);
						}
					}).showPopupWindow(v);
	}

	private void setPayType(int i) {
		// Persisted, so the next instance preselects this type in initPayType.
		LocalStoreSingleton.getInstance().storePayTypeID(lstPayType.get(i).ID);
		currentPayType = lstPayType.get(i);
		// The Handler binds to the calling UI thread's Looper. The order is built on a worker
		// thread because setNongHangYJLData makes a blocking network call; a false result stops
		// the flow after its toast.
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (setOrderRequestData(null)) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// When the charges already belong to an order and its amount differs
							// from the recomputed PayAmount, the user is told to regenerate the
							// order and nothing is submitted.
							if (isCheckOrderAmount
									&& lstCharge != null && !lstCharge.isEmpty()
									&& !TextUtils.isEmpty(lstCharge.get(0).OrderNo)
									&& lstCharge.get(0).OrderAmount != payOrder.PayAmount) {
								AlertDialog.Builder builder = new AlertDialog.Builder(activity);
								builder.setTitle("提醒");
								builder.setMessage("订单金额发生变化，请重新生成订单");
								builder.setPositiveButton("确定", null);
								builder.show();
							}else {
								createOrder();
							}
						}
					});
				}
			}
		}).start();
	}

	private void createOrder() {
		// setOrderRequestData returns true without building payOrder when lstCharge is empty, so
		// payOrder can still be null here. An existing order number skips creation.
		if (payOrder != null) {
			if (!TextUtils.isEmpty(payOrder.OrderNo)) {
				doPayByPayType(payOrder.OrderNo);
			} else {
				submitOrderAndGetOrderNo();
			}
		} else {
			toastShow("数据异常，请稍后再试！");
		}
	}

	private void doPayByPayType(String orderNo) {
		// Pay type IDs 0 and 2 get a server QR code, 1 and 3 use the scanner, and -1 is cash. IDs
		// 4 to 11 go to the third-party delegate. Any other ID does nothing.
		payOrder.OrderNo = orderNo;
		if (currentPayType.ID == 0 || currentPayType.ID == 2) { // 生成支付二维码
			submitOrderAndGetPayQrCode();
		} else if (currentPayType.ID == 1
				|| currentPayType.ID == 3) { // 扫码支付
			if (activity != null) {
				Intent intent = new Intent(activity, MipcaActivityCapture.class);
				activity.startActivityForResult(intent, PAY_BY_QR);
			}
		} else if (currentPayType.ID == -1) { // 现金支付
			if (activity != null) {
				Intent intent = new Intent(activity, ChargePayCashActivity.class);
				Bundle data = new Bundle();
				data.putSerializable("PayOrder", payOrder);
				intent.putExtras(data);
				activity.startActivityForResult(intent, PAY_BY_CASH);
			}
		} else if (currentPayType.ID == 4
				|| currentPayType.ID == 5
				|| currentPayType.ID == 6
				|| currentPayType.ID == 7
				|| currentPayType.ID == 9
				|| currentPayType.ID == 8
				|| currentPayType.ID == 10
				|| currentPayType.ID == 11) { // 第三方支付
			thirdPay();
		}
	}

	private void submitOrderAndGetPayQrCode() {
		showLoadingMessage();
		// The reply arrives as message 5102.
		BaseRequestBean reqBean = bllOn.submitOrderAndGetPayQrCode(payOrder);
		httpTask.doRequest(reqBean);
	}

	private void submitOrderAndGetPayResult(String code) {
		payOrder.Dynamic_id = code;
		showLoadingMessage();
		// The reply arrives as message 5103.
		BaseRequestBean reqBean = bllOn.submitOrderAndGetPayResult(payOrder);
		httpTask.doRequest(reqBean);
	}

	/**
	 * 取消订单
	 */
	private void runRunnableDoOrderCancel(String orderNo) {
		// The reply arrives as message 5108.
		showLoadingMessage();
		BaseRequestBean reqBean = new BaseRequestBean();
		reqBean.t = bllOn;
		reqBean.Data = bllOn.doOrderCancel(orderNo);
		httpTask.doRequest(reqBean);
	}

	/**
	 * 退单
	 */
	public void runRunnableDoOrderRefunds(String orderNo, double orderAmount,
			String PrecinctShortName, int payType) {
		// Sends whatever RefundReason was last entered. The reply arrives as message 5109.
		showLoadingMessage();
		BaseRequestBean reqBean = new BaseRequestBean();
		reqBean.t = bllOn;
		reqBean.Data = bllOn.doOrderRefunds(orderNo, orderAmount, PrecinctShortName,
				payType, RefundReason);
		httpTask.doRequest(reqBean);
	}

	/**
	 * 打印小票
	 */
	private void runRunnableDoPrintBill(String orderNo, String chargeDetailIDList,
			ChargePayBillE billE) {
		showLoadingMessage();
		BaseRequestBean reqBean = new BaseRequestBean();
		reqBean.t = bllOn;
		reqBean.Data = bllOn.doPrintBill(orderNo, chargeDetailIDList, billE);
		// For this company flavor, a call within 3000 ms of the last sent request is dropped. For
		// example, with the last send at 10000, a call at 12500 is skipped, while one at 13001 is
		// sent and becomes the new mark.
		long now = Calendar.getInstance().getTimeInMillis();
		if (GlobalApplication.getInstance().isCompanyDaMingCheng()) {
			if (now - lastRequestTime > 3000) {
				lastRequestTime = now;
				httpTask.doRequest(reqBean);
			}
		} else {
			httpTask.doRequest(reqBean);
		}
	}

	/**
	 * The reply arrives as message 5101 and continues in onHttpSuccess.
	 */
	private void submitOrderAndGetOrderNo() {
		showLoadingMessage();
		BaseRequestBean reqBean = new BaseRequestBean();
		reqBean.t = bllOn;
		reqBean.Data = bllOn.submitOrderAndGetOrderNo(payOrder);
		httpTask.doRequest(reqBean);
	}

	private void submitOrderAndGetOrderNoZJ(final String orderNo,final String OrderAmount) {
		// The loading message appears after a 500 ms delay, and the blocking request runs on the
		// pool thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				SimpleHUD.showLoadingMessage(activity, "正在创建订单...", false, false);
			}
		}, 500);

		ThreadPoolHelper.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				BaseRequestBean reqBean = new BaseRequestBean();
				reqBean.t = bllOn;
				reqBean.Data = bllOn.submitOrderAndGetOrderNoZJ(orderNo , OrderAmount);
				final BaseResponseData responseData = httpTask.doSyncRequest(reqBean);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ChargePayUtils.hideLoading(500);
						// On success the returned flow number is stored as expressNo before
						// paying. A failed or null response cancels the order. A success with no
						// records does nothing further.
						if (responseData != null && responseData.isSuccess()) {
							List<JSONObject> lstResult = responseData.Record;
							if (lstResult != null && !lstResult.isEmpty()) {
								ChargeZJOrderE chargeZJOrderE = JSON.parseObject(lstResult.get(0).toString(), ChargeZJOrderE.class);
								payOrder.expressNo = chargeZJOrderE.sce_flow_no;
								doPayByPayType(orderNo);
							}
						} else {
							cancelOrder(orderNo);
						}
					}
				});
			}
		});
	}
	
	private void selectPayBank(final View v) {
		// Banks are fetched on a pool thread with a separate B_ChargePay. A failed or empty
		// response shows nothing.
		ThreadPoolHelper.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				BaseRequestBean reqBean = new BaseRequestBean();
				B_ChargePay b_ChargePay = new B_ChargePay();
				reqBean.t = b_ChargePay;
				reqBean.Data = b_ChargePay.getPayBank();
				final BaseResponseData responseData = httpTask.doSyncRequest(reqBean);
				if (responseData != null && responseData.isSuccess()) {
					List<JSONObject> lstResult = responseData.Record;
					if (lstResult != null && !lstResult.isEmpty()) {
						final List<ChargePayBankE> lstPayBank = JSON.parseArray(lstResult.toString(), ChargePayBankE.class);
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ItemAlertDialog.ItemBuilder builder = new ItemAlertDialog.ItemBuilder(activity);
								builder.addTitle("请选择");
								for (final ChargePayBankE bankE : lstPayBank) {
									builder.addItem(bankE.PayBankName, new ItemAlertDialog.ItemBuilder.Callback() {
										@Override
										public void onItemClick(String itemName) {
											// Each item captures its own bank, which is stored
											// before continuing to pay-type selection.
											PayBankID = bankE.PayBankID;
											selectPayType(v);
										}
									});
								}
								builder.create().show();
							}
						});
						
					}
				}
			}
		});
	}

	/**
	 * 设置请求数据
	 * 
	 * @param dynamic_id
	 */
	private boolean setOrderRequestData(String dynamic_id) {
		// Returns true without touching payOrder when there is nothing to pay.
		if (lstCharge == null || lstCharge.isEmpty())
			return true;
		ChargeQueryUnpayE unpayE = lstCharge.get(0);
		// 房屋 合约
		String dContractNo = "";
		String chargeItemName = "";
		String addressName = "";
		Map<String, String> mapItemName = new HashMap<>();// 缴费月份
		List<String> lstHouse = new ArrayList<>(); // 房屋地址集合
		List<ChargeQueryDepositPayAddE> depositE = new ArrayList<>();// 缴费项目为押金集合
		List<ChargeQueryPrePayAddE> preE = new ArrayList<>();// 缴费项目为预存集合
		List<ChargeDiscountSubmitE> lstDiscount = new ArrayList();// 临时存储折扣后金额集合
		String contractNo = "";
		// 拆分出合约编号和欠费编号
		for (int i = 0; i < lstCharge.size(); i++) {
			ChargeQueryUnpayE unpay = lstCharge.get(i);
			if (!TextUtils.isEmpty(unpay.ContractNo)) {
				if (unpay.IsFines) {
					dContractNo = addString(dContractNo, unpay.ContractNo);
				} else {
					contractNo = addString(contractNo, unpay.ContractNo);
				}
			}
			// 处理BillDate字段
			if (mapItemName.containsKey(unpay.ChargeItemName)) {
				String billDate = mapItemName.get(unpay.ChargeItemName)
						+ "," + unpay.BillDate;
				mapItemName.put(unpay.ChargeItemName, billDate);
			} else {
				mapItemName.put(unpay.ChargeItemName, unpay.BillDate);
			}
			if (!lstHouse.contains(unpay.HouseName)) {
				lstHouse.add(unpay.HouseName); // 房屋集合
			}

			// 如果缴费项目为预存，处理方式不同
			if (unpay.ChargeItemTypeID == ChargeQueryUnpayE.PRE_CHARGE_TYPE) {
				ChargeQueryPrePayAddE chargeQueryPrePayAddE = ChargePreAddFragment
						.unpayToPre(unpay);
				preE.add(chargeQueryPrePayAddE);
			}

			if (unpay.ChargeItemTypeID == ChargeQueryUnpayE.DEPOSIT_CHARGE_TYPE) {
				ChargeQueryDepositPayAddE query = ChargeDepositAddFragment
						.unpayToDeposit(unpay);
				depositE.add(query);
			}

			ChargeDiscountSubmitE discount = ChargeDiscountSubmitE.newItem(unpay);
			if (discount != null)
				lstDiscount.add(discount);
		}

		// Each entry adds a leading comma, giving ",ItemA<dates>,ItemB<dates>". HashMap order
		// decides the item order.
		for (Map.Entry<String, String> entrySet : mapItemName.entrySet()) {
			Object key = entrySet.getKey();
			Object value = entrySet.getValue();
			chargeItemName = chargeItemName + "," + key
					+ DataUtils.getSeriesFormatDate(value.toString());

		}
		for (String strName : lstHouse) {
			// The house text is trimmed to what follows the first "->".
			addressName = addString(addressName, getHouseName(strName));
		}
		// Fine contract numbers are merged into contractNo unless already present. The commas
		// around both values prevent partial matches: contractNo "123,45" with "12" gives
		// ",123,45," without ",12,", so the result is "123,45,12".
		for (String string : dContractNo.split(",")) {
			if (!TextUtils.isEmpty(string) && !("," + contractNo + ",").contains("," + string + ",")) {
				contractNo = addString(contractNo, string);
			}
		}
		// Replaces any earlier order, so all fields below come from the current charges.
		payOrder = new ChargePayOrderSubmitE();

		payOrder.ContractNo = contractNo;
		payOrder.dContractNos = dContractNo;
		payOrder.PayAmount = getPayAmount(lstCharge);
		payOrder.PrecinctShortName = TextUtils.isEmpty(unpayE.PrecinctShortName) ? unpayE.PrecinctName : unpayE.PrecinctShortName;
		payOrder.OrderAddress = addressName;
		// Sync-pay orders leave the item names out of the subject.
		if (unpayE.IsSyncPay == 1) {
			payOrder.Subject = unpayE.CustomerName + "("
					+ unpayE.HouseName + ")";
		} else {
			payOrder.Subject = unpayE.CustomerName + "("
					+ unpayE.HouseName + ")"
					+ chargeItemName;
		}
		// The order stores the pay type's platform value, not its ID, which is why PayType 8 below
		// differs from pay type ID 8.
		payOrder.PayType = currentPayType.platform;
		payOrder.Dynamic_id = dynamic_id;
		// A non-empty order number copied from the first charge makes createOrder reuse that
		// order.
		payOrder.OrderNo = unpayE.OrderNo;
		payOrder.PreSaleNo = unpayE.PreSaleNo;
		payOrder.DepositDetail = depositE;
		payOrder.PreDetail = preE;
		if (!lstDiscount.isEmpty()) {
			// The discount mode is taken from the first discount item only.
			payOrder.DiscountMode = lstDiscount.get(0).DiscountMode;
			payOrder.DiscountList = lstDiscount;
		}
		payOrder.IsNotRound = getIsNotRound(lstCharge);
		payOrder.CW_CompanyCode = unpayE.CW_CompanyCode;
		payOrder.CW_Code = unpayE.CW_Code;
		payOrder.CustomerCode = unpayE.CustomerCode;
		payOrder.CustomerName = unpayE.CustomerName;
		payOrder.IsSyncPay = unpayE.IsSyncPay;
		payOrder.CustomerID = unpayE.CustomerID;
		payOrder.BillID = unpayE.BillID;
		payOrder.PushType = unpayE.PushType;
		payOrder.PayBankID = PayBankID;
		payOrder.Flag = unpayE.Flag;
		if (GlobalApplication.getInstance().isPackageChargeEasyYS(activity)) {
			payOrder.PayRemark = getBillRemark(lstCharge);
		}
        //农行聚合
		if (payOrder.PayType == 8) {
			// Split-account rules must be fetched for this platform. A false result aborts the
			// payment.
			return setNongHangYJLData();
		}
		return true;
	}

	/**
	 * 订单操作时设置请求数据
	 * 
	 * @param queryUnpay
	 */
	private void setOrderOperateData(ChargePayOrderDetailE queryUnpay) {
		payOrder = new ChargePayOrderSubmitE();
		payOrder.OrderNo = queryUnpay.OrderNo;
		payOrder.PayAmount = queryUnpay.OrderAmount;
		payOrder.PrecinctShortName = TextUtils.isEmpty(queryUnpay.PrecinctShortName) ? queryUnpay.PrecinctName
				: queryUnpay.PrecinctShortName;
		payOrder.PayType = queryUnpay.PayType;
	}

	/**
	 * 设置农行聚合支付分账明细信息
	 */
	private boolean setNongHangYJLData() {
		// Runs on setPayType's worker thread, hence the blocking request and toastShowUIThread.
		List<ChargeGetRuleE> customRuleEList = new ArrayList<>();
		List<ChargeQueryUnpayE> lstEPre = new ArrayList<ChargeQueryUnpayE>();
		List<ChargeQueryUnpayE> lstEDep = new ArrayList<ChargeQueryUnpayE>();
		Map<Long, List<ChargeQueryUnpayE>> map = new HashMap<Long, List<ChargeQueryUnpayE>>();
		BaseRequestBean reqBean = new BaseRequestBean();
		reqBean.t = bllOn;
		reqBean.Data = bllOn.getNongHangYJLRule();
		final BaseResponseData responseData = httpTask.doSyncRequest((reqBean));
		List<ChargeGetRuleE> chargeGetRuleEList = new ArrayList<>();
		if (responseData != null && responseData.isSuccess()) {
			List<JSONObject> lstResult = responseData.Record;
			if (lstResult != null && !lstResult.isEmpty()) {
				chargeGetRuleEList = JSON.parseArray(lstResult.toString(), ChargeGetRuleE.class);
			}
			//相同ChargeItemID的收费项做合并
			for (ChargeQueryUnpayE e : lstCharge) {
				//预收
				if (e.ChargeItemTypeID == ChargeQueryUnpayE.PRE_CHARGE_TYPE) {
					lstEPre.add(e);
				} else {
					//押金
					if (e.ChargeItemTypeID == ChargeQueryUnpayE.DEPOSIT_CHARGE_TYPE) {
						lstEDep.add(e);
					} else {
						//存储同项目
						if (!map.containsKey(e.ChargeItemID)) {
							List<ChargeQueryUnpayE> temp = new ArrayList<>();
							temp.add(e);
							map.put(e.ChargeItemID, temp);
						} else {
							map.get(e.ChargeItemID).add(e);
						}
					}
				}
			}

			// Every rule of data type 2 gets a split carrying the full prepayment total. If no
			// such rule exists, the whole payment is refused.
			if (lstEPre.size() > 0) {
				boolean isCreat = false;
				for (ChargeGetRuleE e : chargeGetRuleEList) {
					if (e.DataType == 2L) {
						ChargeGetRuleE e1 = createNongHangRule(e, lstEPre);
						e1.ProductName = "预收款";
						customRuleEList.add(e1);
						isCreat = true;
					}
				}
				if (!isCreat) {
					toastShowUIThread("该项目未开通聚合支付功能，请使用原有收费方式");
					return false;
				}
			}

			// Same as prepayment, using data type 3 rules for deposits.
			if (lstEDep.size() > 0) {
				boolean isCreat = false;
				for (ChargeGetRuleE e : chargeGetRuleEList) {
					if (e.DataType == 3L) {
						ChargeGetRuleE e1 = createNongHangRule(e, lstEDep);
						e1.ProductName = "押金";
						customRuleEList.add(e1);
						isCreat = true;
					}
				}
				if (!isCreat) {
					toastShowUIThread("该项目未开通聚合支付功能，请使用原有收费方式");
					return false;
				}
			}

			//根据收费项合并后的每个项生成对应的分润信息，只取第一条匹配的规则
			for (long ChargeItemID : map.keySet()){
				//管理后台收费项设置了分账
				boolean isCreat = false;
				// Only the first rule matching the item is used. An item with no rule aborts the
				// whole payment.
				for (ChargeGetRuleE e : chargeGetRuleEList) {
					if (e.ChargeItemID == ChargeItemID) {
						ChargeGetRuleE e1 = createNongHangRule(e, map.get(ChargeItemID));
						customRuleEList.add(e1);
						isCreat = true;
						break;
					}
				}
				if (!isCreat) {
					toastShowUIThread("该项目未开通聚合支付功能，请使用原有收费方式");
					return false;
				}
			}
			payOrder.SplitAccInfoItems.addAll(customRuleEList);
			return true;
		} else {
			// A null response shows a generic error; otherwise the server's error message is
			// shown.
			toastShowUIThread(responseData == null ? "数据异常，请稍后再试！" : responseData.NWErrMsg);
			return false;
		}
	}

	/**
	 * Copies the merchant fields and totals BillAmount exactly through BigDecimal strings, stored
	 * as text: 0.1 and 0.2 give "0.3". ProductName defaults to the rule's item name, which callers
	 * override for prepayment and deposit.
	 */
	public ChargeGetRuleE createNongHangRule(ChargeGetRuleE temp , List<ChargeQueryUnpayE> lstChargeE ){
		ChargeGetRuleE e = new ChargeGetRuleE();
		e.SubMerName = temp.SubMerName;
		e.SubMerID = temp.SubMerID;
		e.ProductName = temp.ChargeItemName;
		e.OrderOrg = temp.OrderOrg;
		e.SplitAmount = "0.0";
		for (ChargeQueryUnpayE Unpay : lstChargeE){
			e.SplitAmount = new BigDecimal(e.SplitAmount + "").add(new BigDecimal(Unpay.BillAmount + "")).doubleValue() + "";
		}
		return e;
	}

	/**
	 * Builds one block per house: a "precinct-house" header (or just the precinct when both names
	 * match), then each charge with its amount rounded to 2 places, plus its bill date except for
	 * deposits and prepayments. Blocks are separated by a blank line.
	 */
	private String getBillRemark(List<ChargeQueryUnpayE> lstCharge) {
		StringBuilder remark = new StringBuilder();
		Map<Long, List<ChargeQueryUnpayE>> mapOrderGroup = getOrderGroupByHouse(lstCharge);
		for (long houseID : mapOrderGroup.keySet()) {
			List<ChargeQueryUnpayE> lstOrder = mapOrderGroup.get(houseID);
			// The header is skipped when either name is empty, though the charge lines are still
			// written.
			if (!TextUtils.isEmpty(lstOrder.get(0).PrecinctShortName) && !TextUtils.isEmpty(lstOrder.get(0).HouseName)) {
				//房屋名称和楼盘名称相同时不重复打印
				if (!lstOrder.get(0).PrecinctShortName.equals(lstOrder.get(0).HouseName)){
					remark.append(lstOrder.get(0).PrecinctShortName + "-" + lstOrder.get(0).HouseName + "\n");
				}else{
					remark.append(lstOrder.get(0).PrecinctShortName + "\n");
				}
			}
			for (ChargeQueryUnpayE queryUnpay : lstOrder) {
				remark.append(queryUnpay.ChargeItemName + "  "
						+ Utils.getRound(queryUnpay.BillAmount, 2) + "\n");
				if (queryUnpay.ChargeItemTypeID != ChargeQueryUnpayE.DEPOSIT_CHARGE_TYPE
						&& queryUnpay.ChargeItemTypeID != ChargeQueryUnpayE.PRE_CHARGE_TYPE) {
					remark.append(queryUnpay.BillDate + "\n");
				}
			}
			remark.append("\n");
		}
		return remark.toString();
	}

	private HashMap<Long, List<ChargeQueryUnpayE>> getOrderGroupByHouse(List<ChargeQueryUnpayE> lstCharge) {
		// Groups charges by HouseID, keeping list order within each group. Group order follows the
		// HashMap.
		HashMap<Long, List<ChargeQueryUnpayE>> map = new HashMap<Long, List<ChargeQueryUnpayE>>();
		for (ChargeQueryUnpayE e : lstCharge) {
			long houseID = e.HouseID;
			List<ChargeQueryUnpayE> lstOrder = map.get(houseID);
			if (lstOrder == null) {
				lstOrder = new ArrayList<ChargeQueryUnpayE>();
				map.put(houseID, lstOrder);
			}
			lstOrder.add(e);
		}
		return map;
	}

	/**
	 * 跳转订单详情
	 * 
	 * @param orderNo
	 * @param ChargeDetailIDList
	 */
	private void gotoPayOrderDetail(String orderNo, long ChargeDetailIDList) {
		if (activity != null) {
			// If the host is already the order-detail screen, only the listener is told. Otherwise
			// the detail screen opens with auto-print under PAY_SUCCESS, whose result later
			// reports success.
			if (ChargePayOrderDetailActivity.class.getCanonicalName().equals(activity.getClass().getCanonicalName())) {
				if (listener != null)
					listener.onPaySuccess();
			} else {
				Intent intent = new Intent(activity, ChargePayOrderDetailActivity.class);
				intent.putExtra("OrderNo", orderNo);
				intent.putExtra("ChargeDetailID", ChargeDetailIDList);
				intent.putExtra("IsAutoPrint", true);
				activity.startActivityForResult(intent, PAY_SUCCESS);
			}
		}
	}

	/**
	 * Toast提示处理
	 * 
	 * @param msg
	 */
	private void toastShowUIThread(final String msg) {
		// Needed because setNongHangYJLData runs off the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				toastShow(msg);
			}
		});
	}

	private String addString(String str, String orgStr) {
		// Joins with a comma only after the first value: "" plus "a" gives "a", and "a" plus "b"
		// gives "a,b".
		return str + (TextUtils.isEmpty(str) ? "" : ",") + orgStr;
	}

	private String getHouseName(String addressName) {
		String str = addressName;
		if (!TextUtils.isEmpty(str)) {
			// Keeps only what follows the first "->", so "A->B->C" becomes "B->C". Text without
			// the marker is returned unchanged.
			if (str.contains("->")) {
				str = str.substring(str.indexOf("->") + ("->").length(), str.length());
			}
		}
		return str;
	}

	private List<ChargeQueryUnpayE> getCheckedChargeList(
			List<ChargeQueryUnpayE> lstChargeList) {
		// Keeps the first row per contract number and fine flag, so three non-fine rows and one
		// fine row of one contract yield two rows. Rows without a contract number are all kept.
		List<ChargeQueryUnpayE> chargeQueryUnpayES = new ArrayList<>();
		List<String> lstDCType = new ArrayList<>();
		for (ChargeQueryUnpayE Unpay : lstChargeList) {
			if (!TextUtils.isEmpty(Unpay.ContractNo)) {
				if (!lstDCType.contains(Unpay.ContractNo + "~" + Unpay.IsFines)) {
					chargeQueryUnpayES.add(Unpay);
					lstDCType.add(Unpay.ContractNo + "~" + Unpay.IsFines);
				}
			} else {
				chargeQueryUnpayES.add(Unpay);
			}
		}
		return chargeQueryUnpayES;
	}

	private void showLoadingMessage() {
		if (activity != null) {
			SimpleHUD.showLoadingMessage(activity, "请求中,请稍候...", false, false);
		}
	}

	public static void hideLoading(long delayPretendToDo) {
		// The Handler binds to the calling thread's Looper, so this must be called from a thread
		// that has one, such as the UI thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				SimpleHUD.dismiss();
			}
		}, delayPretendToDo);
	}

	private void toastShow(String msg) {
		if (activity != null) {
			// One Toast is reused, so a new message replaces the text on screen instead of
			// queuing.
			if (toast == null) {
				toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
			} else {
				toast.setText(msg);
			}
			toast.show();
		}
	}

	public interface OnResultListener {
		void onOrderCancelSuccess(); // 取消订单成功

		void onOrderRefundsSuccess(); // 退单成功 - 系统回调

		void onPaySuccess(); // 支付成功

		void onActionCanceled(String orderNo); // 行为取消

		void onPrintBillSuccess(ChargePayOrderBillE payOrderBillE); // 打印成功
	}

	// -----------------------------------------第三方---------------------------------------------------
	private void thirdInit() {
		thirdPayUtils = ThirdPayUtils.getInstance(activity);
	}

	private void thirdPay() {
		// The delegate receives the pay type ID, not the platform value stored in the order.
		thirdPayUtils.pay(payOrder, currentPayType.ID);
	}

	private void thirdCancelOrder(ChargePayOrderDetailE orderE) {
		thirdPayUtils.cancelOrder(orderE);
	}

	private void thirdRefundsOrder(ChargePayOrderDetailE orderE) {
		thirdPayUtils.refundsOrder(orderE);
	}

	private synchronized void thirdPrint(List<ChargePayOrderDetailE> lstOrder) {
		thirdPayUtils.print(lstOrder);
	}

	private void thirdSetListener() {
		// Success stores the order locally with status 1 and opens the detail screen. An uncertain
		// result opens the detail screen without storing. A foreground refund stores status 3 and
		// also sends the server refund for payOrder. A background refund stores status 3 and only
		// notifies the listener.
		thirdPayUtils.setThirdOnPayListener(new ThirdOnPayListener() {
			@Override
			public void onPaySuccess(ChargePayOrderSyncE syncE) { // 支付成功
				syncE.OrderStatus = 1;
				bllOff.storeOrder(syncE);
				gotoPayOrderDetail(syncE.OrderNo, 0L);
			}

			@Override
			public void onPayUnstable(ChargePayOrderSyncE syncE) { // 支付结果不确定
				gotoPayOrderDetail(syncE.OrderNo, 0L);
			}

			@Override
			public void onActionCanceled() { // 取消
				listener.onActionCanceled(payOrder == null ? "" : payOrder.OrderNo);
			}

			@Override
			public void onOrderCancelSuccess() { // 取消订单成功
				listener.onOrderCancelSuccess();
			}

			@Override
			public void onOrderRefundsSuccess() { // 退单成功
				ChargePayOrderSyncE syncE = new ChargePayOrderSyncE(payOrder);
				syncE.OrderStatus = 3;
				bllOff.storeOrder(syncE);
				runRunnableDoOrderRefunds(payOrder.OrderNo, payOrder.PayAmount,
						payOrder.PrecinctShortName, payOrder.PayType);
			}

			@Override
			public void OnBackgroundRefundsSuccess() { // 退单成功
				ChargePayOrderSyncE syncE = new ChargePayOrderSyncE(payOrder);
				syncE.OrderStatus = 3;
				bllOff.storeOrder(syncE);
				if (listener != null) {
					listener.onOrderRefundsSuccess();
				}
			}
		});
	}

	private void thirdSetOnActivityResult(int requestCode, int resultCode, Intent data) {
		thirdPayUtils.setOnActivityResult(requestCode, resultCode, data);
	}

	// 是否第三方支付
	public boolean isThirdPay(ChargePayOrderDetailE orderDetailE) {
		// Several checks depend only on the installed packages or the company ID, so on such a
		// device every order counts as third-party, whatever its pay type.
		return isQingDong(orderDetailE)
				|| isYinLian()
				|| isBaiFu(orderDetailE)
				|| isTongLian()
				|| isWenZhou()
				|| isUSDKTongLian()
				|| isYiSheng()
				|| isJianHang()
				|| isNongHang();
	}

	// PayType = 6
	public boolean isQingDong(ChargePayOrderDetailE orderDetailE) {
		return orderDetailE.PayType == 6;
	}

	// 银联支付: 判断是否装有银联智能终端程序
	public boolean isYinLian() {
		return Utils.checkPackage(activity, "com.ums.tss.mastercontrol");
	}

	// 百富支付: PayType = 7 或者 PayType = 4
	public boolean isBaiFu(ChargePayOrderDetailE orderDetailE) {
		// Requires both a matching pay type and the terminal package.
		return (orderDetailE.PayType == 7 || orderDetailE.PayType == 4)
				&& Utils.checkPackage(activity, "com.hxb.smartpos.bankpay");
	}
	
	// 通联支付: 判断是否装有通联智能终端程序
	public boolean isTongLian() {
		return Utils.checkPackage(activity, "com.landicorp.android.allinpay");
	}

	// 通联USDK: 判断是否装有通联智能终端程序
	public boolean isUSDKTongLian() {
		return Utils.checkPackage(activity, "com.allinpay.usdk");
	}

	// 温州支付: 按公司ID判断
	public boolean isWenZhou() {
		return "147".equals(LocalStoreSingleton.getInstance().getCompanyID());
	}

	// 亿生支付: 判断是否装有亿生智能终端程序
	public boolean isYiSheng() {
		return Utils.checkPackage(activity, "net.worthtech.worthcasher");
	}

	// 建行支付: 判断是否装有建行智能终端程序
	public boolean isJianHang() {
		return Utils.checkPackage(activity, "com.symetor.smartpos.bankpay");
	}

	//农行聚合支付
	public boolean isNongHang() {
		return Utils.checkPackage(activity, "com.echase.cashier");
	}
}
