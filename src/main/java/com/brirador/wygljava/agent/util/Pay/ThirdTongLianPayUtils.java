/*
 * Drives card and QR-code payments, refunds, reprints and status queries through an external app
 * started by explicit component, and turns its results into order sync records. Each operation
 * packs string extras into a map, logs it to the server and starts PLUGIN_PKGNAME's MainActivity
 * for a result under its own request code. The host activity must forward onActivityResult to
 * setOnActivityResult, which dispatches on that code. The payOrder field is shared state: pay,
 * refundsOrder and queryTongLianOrderStatus set it before launching, and the result handler and
 * syncPay read it afterwards, so a result should only arrive after one of those calls.
 */
package com.brirador.wygljava.agent.util.Pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.brirador.wygljava.activity.charge.ChargePayOrderDetailActivity;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSyncE;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.LogCat;
import com.brirador.wygljava.agent.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdTongLianPayUtils extends ThirdPayUtils {
	/**
	 * Public so the host can recognise the result of the detail screen opened after a failed
	 * payment; the other request codes stay private because only this class handles them.
	 */
	public static final int TONGLIAN_REQUESTCODE_DETAIL = 74;// 同联绿城版控件->跳转订单详情
	private static final int TONGLIAN_REQUESTCODE_PAY = 70;// 同联绿城版控件 支付
	private static final int TONGLIAN_REQUESTCODE_REPRINT = 71;// 同联绿城版控件 打印
	private static final int TONGLIAN_REQUESTCODE_REFUND = 72;// 同联绿城版控件 撤销
	private static final int TONGLIAN_REQUESTCODE_QUERY = 73;// 同联绿城版控件 查询
	private static final String TAG = "ThirdTongLianPayUtils";
	/**
	 * Last order sent to the external app; each pay, refund or query call overwrites it, and it is
	 * read when the result comes back.
	 */
	private ChargePayOrderSubmitE payOrder;

	public ThirdTongLianPayUtils(Activity activity) {
		super(activity);
	}

	@Override
	public void setThirdOnPayListener(ThirdOnPayListener mListener) {
		this.mListener = mListener;
	}

	

	/**
	 * Package of the external payment app; startTongLianActivity targets its ".MainActivity".
	 */
	public static final String PLUGIN_PKGNAME = "com.landicorp.android.allinpay";

	/**
	 * Reprint results and unknown request codes fall through with no action.
	 */
	@Override
	public void setOnActivityResult(int requestCode, int resultCode, Intent data) {

		// 支付回调
		if (requestCode == TONGLIAN_REQUESTCODE_PAY) {
			// 支付回调
			logIntent(mActivity, "通联绿城版pos支付回调," + payOrder.OrderNo, data, true);
			// -1 is the value of Activity.RESULT_OK; result codes other than OK and CANCELED are
			// ignored.
			switch (resultCode) {
			case -1:
				JSONObject jsonObject = new JSONObject();
				if (data != null) {
					// 从Extras中取出支付结果信息
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						// Every extra is copied into JSON so syncPay can read traceNo,
						// referenceNo, date, time and the card or QR type fields by name.
						Set<String> keySet = bundle.keySet();
						for (String key : keySet) {
							Log.d(TAG, key + ": " + bundle.get(key));
							try {
								jsonObject.put(key, bundle.get(key));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// 本地方法 支付成功
						syncPay(jsonObject);
					}
				}
				break;
			case Activity.RESULT_CANCELED:
				// 支付失败
				if (data != null) {
					String reason = data.getStringExtra("reason");
					if (reason != null) {
						toastShow(reason);
						//失败原因
						if (reason.contains("用户取消")) {
							if (mListener != null) {
								mListener.onActionCanceled();
							}
						}else {
							//其他失败原因处理
							Intent intentDetail = new Intent(mActivity,
									ChargePayOrderDetailActivity.class);
							intentDetail.putExtra("OrderNo", payOrder.OrderNo);
							intentDetail.putExtra("IsUnusual", true);
							mActivity.startActivityForResult(intentDetail,
									TONGLIAN_REQUESTCODE_DETAIL);
						}
					}

				}
				break;
			}
		}
		// 撤销回调
		else if (requestCode == TONGLIAN_REQUESTCODE_REFUND) {
			logIntent(mActivity, "通联绿城版pos撤销回调," + payOrder.OrderNo, data, true);
			//撤销操作
			switch (resultCode) {
			// Unlike payment, a successful refund is reported without reading any returned data.
			case -1:
				if (mListener != null) {
					mListener.onOrderRefundsSuccess();
				}
				break;
			case Activity.RESULT_CANCELED:
				// 撤销失败
				if (data != null) {
					String reason = data.getStringExtra("reason");
					if (reason != null) {
						toastShow(reason);
					}
				}
				break;
			}

		}
		// 查询回调
		else if (requestCode == TONGLIAN_REQUESTCODE_QUERY) {
			// 查询回调
			logIntent(mActivity, "通联绿城版pos查询回调," + payOrder.OrderNo, data, true);
			// A successful query returns transaction fields that are synced exactly as a fresh
			// payment, using the stub payOrder built by queryTongLianOrderStatus.
			switch (resultCode) {
			case -1:
				JSONObject jsonObject = new JSONObject();
				if (data != null) {
					// 从Extras中取出支付结果信息
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						Set<String> keySet = bundle.keySet();
						for (String key : keySet) {
							Log.d(TAG, key + ": " + bundle.get(key));
							try {
								jsonObject.put(key, bundle.get(key));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// 本地方法 支付成功
						syncPay(jsonObject);
					}

				}
				break;
			case Activity.RESULT_CANCELED:
				// 支付失败
				if (data != null) {
					String reason = data.getStringExtra("reason");
					if (reason != null) {
						toastShow(reason);
					}

				}
				break;
			}
		}
	}

	@Override
	public void pay(ChargePayOrderSubmitE payOrder, final int payType) {
		this.payOrder = payOrder;
		// =======绿城版本
		// 参数设置
		final HashMap<String, String> transData = new HashMap<>();
		// formatAmount receives a twelve-zero pattern, so the amount goes out as a fixed-width
		// string.
		transData.put("amount", formatAmount(payOrder.PayAmount,
				"000000000000"));
		transData.put("telNo", getPhone(mUserInfo.getMobilePhone()));
		//交易信息
		transData.put("accountOrgNo", payOrder.CW_CompanyCode);
		transData.put("customNo", payOrder.CustomerCode);
		transData.put("departNo", payOrder.CW_Code);
		// Precinct name and address are joined with "->" and passed through Utils.getFixedString
		// with 100.
		transData.put("saleInfo", Utils.getFixedString(payOrder.PrecinctShortName+"->"+payOrder.OrderAddress,100));
		transData.put("ext_order_no", payOrder.OrderNo);
		safeRun(new Runnable() {
			@Override
			public void run() {
				// payType 5 selects a card sale and 6 a scan-code sale; any other value shows a
				// toast and launches nothing.
				if (payType == 5) {
					transData.put("transName", "消费");
				} else if (payType == 6) {
					transData.put("transName", "扫码消费");
				} else {
					toastShow("payType not supported");
					return;
				}
				com.brirador.wygljava.agent.util.LogCat.logOnServer(mActivity,
						"通联绿城版pos支付," + payOrder.OrderNo,
						new JSONObject(transData));
				// 跳转activity
				startTongLianActivity(transData,
						TONGLIAN_REQUESTCODE_PAY);
			}
		});
	}

	@Override
	public void refundsOrder(ChargePayOrderDetailE orderDetailSelected) {
		// A stub holding only OrderNo is enough, since the refund result handler reads nothing
		// else.
		payOrder = new ChargePayOrderSubmitE();
		payOrder.OrderNo = orderDetailSelected.OrderNo;
		// =======绿城版本 撤销
		// 参数设置
		HashMap<String, String> transData = new HashMap<>();
		try {
			// Payments whose type name contains "卡" are reversed as card sales with a phone
			// number; all others are refunded as scan-code payments.
			if (orderDetailSelected.PayTypeName.contains("卡")) {
				transData.put("transName", "消费撤销");
				transData.put("telNo", getPhone(mUserInfo.getMobilePhone()));
			}
			else {
				transData.put("transName", "扫码退款");
			}
			// ThirdTransData is the JSON that syncPay stored at payment time; a missing traceNo or
			// unparsable text lands in the catch and shows a failure toast without launching.
			JSONObject payData = new JSONObject(orderDetailSelected.ThirdTransData);
			transData.put("oldTrace", payData.getString("traceNo"));
			// referenceNo is optional here, although syncPay always writes it.
			if (payData.has("referenceNo"))
				transData.put("referenceNo", payData.getString("referenceNo"));
			com.brirador.wygljava.agent.util.LogCat.logOnServer(mActivity,
					"通联绿城版pos撤销," + payOrder.OrderNo,
					new JSONObject(transData));
			// 跳转activity
			startTongLianActivity(transData,
					TONGLIAN_REQUESTCODE_REFUND);
		} catch (Exception e) {
			e.printStackTrace();
			toastShow("撤销失败");
		}

	}

	@Override
	public void print(List<ChargePayOrderDetailE> orderDetailSelected) {
		// =======绿城版本 打印
		HashMap<String, String> transData = new HashMap<>();
		transData.put("transName", "打印");
		// 跳转activity
		startTongLianActivity(transData, TONGLIAN_REQUESTCODE_REPRINT);
	}

	@Override
	public void cancelOrder(ChargePayOrderDetailE orderDetailSelected) {

	}

	// Util
	private String getPhone(String phone) {
		// Fallback returned when the phone fails Utils.isMobilePhone or the check throws.
		String ret = "13000000000";
		try {
			if (Utils.isMobilePhone(phone)) {
				ret = phone;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * All values travel as String extras; because the component is explicit,
	 * startActivityForResult throws ActivityNotFoundException when that package is not installed.
	 */
	private void startTongLianActivity(HashMap<String, String> transData,
			int requestCode) {
		Intent intent = new Intent();
		Iterator<String> keys = transData.keySet().iterator();
		while (keys.hasNext()) {
			String key = keys.next();
			intent.putExtra(key, transData.get(key));
		}
		// 通联自己的apk
		ComponentName componentName = new ComponentName(PLUGIN_PKGNAME,
				PLUGIN_PKGNAME+ ".MainActivity");
		intent.setComponent(componentName);
		mActivity.startActivityForResult(intent, requestCode);
	}

	private void logIntent(Context context, String filename, Intent intent,
			boolean onServer) {
		// The true flag makes fastjson keep insertion order, so logged keys follow the bundle's
		// iteration order.
		com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject(
				true);
		if (intent != null) {

			// 从Extras中取出支付结果信息
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				Set<String> keySet = bundle.keySet();
				for (String key : keySet) {
					Log.d(TAG, key + ": " + bundle.get(key));
					jsonObject.put(key, bundle.get(key));
				}
			}
		}
		// With onServer false the extras reach only the debug log.
		if (onServer)
			LogCat.logOnServer(context, filename, jsonObject);
	}

	//查询订单支付状态
	public void queryTongLianOrderStatus(Activity activity,ChargePayOrderDetailE orderDetailSelected) {
		// =======绿城版本 查询
		HashMap<String, String> transData = new HashMap<>();
		
		// OrderTime must match "yyyy.MM.dd HH:mm:ss"; orgdate is then yyyyMMdd, and since getMonth
		// is zero-based, a March order gives index 2, written as "03".
		Date date =  DataUtils.getDate(orderDetailSelected.OrderTime, "yyyy.MM.dd HH:mm:ss");
		Calendar cal = Calendar.getInstance();	  
		cal.setTime(date);
		int dateYear = cal.get(Calendar.YEAR);
		int month =  date.getMonth();
		int day = date.getDate();
		String orgdate =dateYear+ String.format("%02d", month+1)+String.format("%02d", day);//月份+1了
		// Stub order so syncPay, reached from the query result, has the order number and amount.
		payOrder = new ChargePayOrderSubmitE();
		payOrder.OrderNo = orderDetailSelected.OrderNo;
		payOrder.PayAmount = orderDetailSelected.OrderAmount;
		transData.put("transName", "订单交易结果查询");
		transData.put("orgdate", orgdate);//交易日期
		transData.put("ext_order_no", orderDetailSelected.OrderNo);
		JSONObject jsonOb = new JSONObject(transData);
		Log.d(TAG,jsonOb.toString());
		LogCat.logOnServer(activity, "通联绿城版pos订单查询,", jsonOb);
		// 跳转activity
		startTongLianActivity(transData, TONGLIAN_REQUESTCODE_QUERY);
	}

	private void syncPay(final JSONObject jsonObject) {
		// ChargePayOrderSyncE starts from payOrder; the fields below overwrite what its
		// constructor set.
		final ChargePayOrderSyncE orderSync = new ChargePayOrderSyncE(payOrder);
		try {
			// If either key is missing, the JSONException skips every assignment below and the
			// record is submitted with only the constructor's values.
			String traceNo = jsonObject.getString("traceNo");
			String referenceNo = jsonObject.getString("referenceNo");

			orderSync.SquareTypeID = getSquareTypeID(jsonObject);

			String datestr = DataUtils.getDateStrFormat(new Date(), "yyyyMMdd");
			// BillNo is the device's current date as yyyyMMdd followed directly by referenceNo.
			orderSync.BillNo = datestr + referenceNo;
			orderSync.PayDate = getPayDate(jsonObject, orderSync.PayDate);
			orderSync.Remark = jsonObject.toString();
			// Holds exactly the two keys that refundsOrder later reads back.
			orderSync.ThirdTransData = "{\"traceNo\":\"" + traceNo + "\", " +
					"\"referenceNo\":\"" + referenceNo + "\"}";
		} catch (JSONException e) {
			e.printStackTrace();
		}

		submitPaySuccess(mActivity, orderSync, new Runnable() {
			@Override
			public void run() {
				// Passed to submitPaySuccess as the callback that reports success to the listener.
				mListener.onPaySuccess(orderSync);
			}
		});
	}

	/**
	 * 根据返回信息确定支付类型。 微信：112，支付宝：113， IC刷卡（借记卡）：114， IC刷卡（贷记卡）：115
	 */
	private String getSquareTypeID(JSONObject jo) {
		// "111" remains when neither a QR type nor a card type matches.
		String ret = "111";
		try {
			String codeType = "";
			if (jo.has("qrCodeType"))
				codeType = jo.getString("qrCodeType");
			else if (jo.has("codeType"))
				codeType = jo.getString("codeType");

			// Either a code containing "000"/"001" or the wallet's name is accepted, read from
			// qrCodeType first, else codeType.
			if (codeType.contains("000") || codeType.equals("微信支付")) {
				ret = "112";
			} else if (codeType.contains("001") || codeType.equals("支付宝支付")) {
				ret = "113";
			}
		} catch (JSONException e) {
			// 未发现qrCodeType，说明刷卡方式，继续处理。
		}

		// The card check runs only when no QR type matched; "借" gives debit 114, "贷" credit 115,
		// and any other type keeps 111.
		if ("111".equals(ret))
			try {
				String type = jo.getString("type");
				if ("借".equals(type)) { // 借记卡
					ret = "114";
				} else if ("贷".equals(type)) { // 贷记卡
					ret = "115";
				}
			} catch (JSONException e) {
				// ignore
			}

		return ret;
	}

	private String getPayDate(JSONObject jo, String defvalue) {
		String ret = defvalue;
		try {
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			// The result carries month and day only, so the device's current year Y is prefixed:
			// "0131" and "130000" become "Y0131 130000", then "Y-01-31 13:00:00".
			String date = jo.getString("date"); // "0131"
			String time = jo.getString("time"); // "130000",

			// Empty date or time returns defvalue, the record's existing PayDate.
			if (TextUtils.isEmpty(date) || TextUtils.isEmpty(time)) {
				return ret; // ignore empty
			}

			ret = year + date + " " + time;

			// 返回 2016-01-31 13:00:00 的格式。
			try {
				SimpleDateFormat dateformat = new SimpleDateFormat(
						"yyyyMMdd HHmmss");
				Date dateobj = dateformat.parse(ret);

				dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				ret = dateformat.format(dateobj);
				Log.e("YYJ", ret);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;

	}
}
