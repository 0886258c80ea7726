/*
 * Drives an external POS plugin app through explicit intents to pay, void, query, print and
 * reprint charge orders, then turns its results into server sync calls. Each operation builds a
 * string map of transaction fields, which startActivity packs into a Bundle and sends to the
 * plugin's support activity with a request code. The hosting activity must forward
 * onActivityResult to setOnActivityResult, which dispatches on that code. Pay and query results go
 * through dataToJSON into syncPay, which fills a ChargePayOrderSyncE, submits it and notifies the
 * listener. The payOrder field is shared state: the methods that start an order set it, and the
 * callbacks read its order number.
 */
package com.brirador.wygljava.agent.util.Pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.entity.FileUploadEntity;
import com.brirador.wygljava.activity.charge.ChargePayOrderDetailActivity;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargeChangingItemSumE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSyncE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ThreadPoolHelper;
import com.brirador.wygljava.agent.helper.UploadTask;
import com.brirador.wygljava.agent.util.LogCat;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.logic.charge.FuiouPrintContent;

import java.io.File;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdFuiouPayUtils extends ThirdPayUtils {
	private static final String TAG = "ThirdFuiouPayUtils";

	/**
	 * Both startActivity and startPrintActivity build their target component from this package
	 * plus ".support.PosSupportActivity", so changing it moves every call to another app.
	 */
	public static final String PLUGIN_PKGNAME = "com.fuiou.pay.fzgpos";

	/**
	 * setOnActivityResult handles only the PAY, REFUND, QUERY and PRINT codes; a result for any
	 * other code here is ignored by that method.
	 */
	public static final int REQUESTCODE_PAY = 71;// 支付
	public static final int REQUESTCODE_REFUND = 72;// 撤销
	public static final int REQUESTCODE_PRINT = 73;// 打印
	public static final int REQUESTCODE_QUERY = 74;// 查询
	public static final int REQUESTCODE_DETAIL = 75;// 跳转到订单详情
	public static final int REQUESTCODE_REPRINT = 76;// 重打上一笔
	public static final int REQUESTCODE_SIGN = 77;// 签名
	public static final int REQUESTCODE_CLEAR = 78;// 清除

	public ThirdFuiouPayUtils(Activity activity) {
		super(activity);
	}

	@Override
	public void setThirdOnPayListener(ThirdOnPayListener listener) {
		mListener = listener;
	}

	@Override
	public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUESTCODE_PAY) {// 付款
			logIntent(mActivity, "富友pos回调," + payOrder.OrderNo, data, true);
			switch (resultCode) {
			case Activity.RESULT_OK:
				if (data != null) {
					syncPay(dataToJSON(data));
				} else {
					if (mListener != null) {
						Intent intent = new Intent(mActivity, ChargePayOrderDetailActivity.class);
						intent.putExtra("OrderNo", payOrder.OrderNo);
						intent.putExtra("IsUnusual", true);
						mActivity.startActivityForResult(intent, REQUESTCODE_DETAIL);
					}
				}
				break;
			case Activity.RESULT_CANCELED:
				if (data != null) {
					// Cancellation with extras shows the plugin's "reason" string; cancellation
					// without extras only shows a toast and does not call onActionCanceled.
					fuiouFailedTip(data);
					if (mListener != null) {
						mListener.onActionCanceled();
					}
				} else {
					toastShow("POS 未返回支付结果");
				}
				break;
			}
		} else if (requestCode == REQUESTCODE_REFUND) {// 撤销
			logIntent(mActivity, "富友pos撤销回调," + payOrder.OrderNo, data, true);
			switch (resultCode) {
			case Activity.RESULT_OK:
				if (data != null && mListener != null) {
					mListener.onOrderRefundsSuccess();
				}
				break;
			case Activity.RESULT_CANCELED:
				if (data != null) {
					fuiouFailedTip(data);
				}
				break;
			default:
				toastShow("撤销失败, POS 未返回撤销结果 " + resultCode);
				break;
			}
		} else if (requestCode == REQUESTCODE_QUERY) {// 查询
			logIntent(mActivity, "富友pos查询回调," + payOrder.OrderNo, data, true);
			switch (resultCode) {
			case Activity.RESULT_OK:
				if (data != null) {
					syncPay(dataToJSON(data));
				}
				break;
			case Activity.RESULT_CANCELED:
				if (data != null) {
					fuiouFailedTip(data);
				}
				break;
			default:
				toastShow("查询失败,POS 未返回查询结果 " + resultCode);
				break;
			}
		} else if (requestCode == REQUESTCODE_PRINT) {// 打印
			logIntent(mActivity, "富友pos打印回调", data, true);
			switch (resultCode) {
			case Activity.RESULT_OK:
				// A successful print needs no follow-up, so nothing happens.
				break;
			case Activity.RESULT_CANCELED:
				if (data != null) {
					fuiouFailedTip(data);
				}
				break;
			default:
				toastShow("打印失败,POS 未返回打印结果 " + resultCode);
				break;
			}
		}
	}

	/**
	 * Shows the "reason" extra; when the intent has no extras nothing is shown.
	 */
	private void fuiouFailedTip(Intent data) {
		Bundle bundle = data.getExtras();
		if (bundle != null) {
			String reason = bundle.getString("reason");
			toastShow(reason);
		}
	}

	@Override
	public void pay(final ChargePayOrderSubmitE order, final int payType) {
		// Stored so the PAY callback can log the order number and syncPay can build the sync
		// entity from it.
		payOrder = order;
		final HashMap<String, String> transData = new HashMap<String, String>();
		String orderExplain = order.PrecinctShortName + order.OrderAddress + "->" + order.CustomerName;
		transData.put("amount", formatAmount(order.PayAmount, "000000000000"));// 金额
		transData.put("orderNumber", order.OrderNo);// 订单号

		safeRun(new Runnable() {
			@Override
			public void run() {

				// Only payType 5 and 6 are mapped to a plugin transType; any other value shows a
				// toast and returns before the plugin is started.
				if (payType == 5) {
					transData.put("transType", "21");
				} else if (payType == 6) {
					transData.put("transType", "112");
					transData.put("isFrontCamera", "false");// 是否切换摄像头
					transData.put("isPrintTicket", "false");// 是否需要打印小票
				} else {
					toastShow("payType not supported");
					return;
				}

				LogCat.logOnServer(mActivity, "富友pos支付," + order.OrderNo, new JSONObject(transData));
				startActivity(mActivity, transData, REQUESTCODE_PAY);
			}
		});
	}

	@Override
	public void refundsOrder(ChargePayOrderDetailE order) {
		// Rebuilt with just the order number, which is all the REFUND callback reads.
		payOrder = new ChargePayOrderSubmitE();
		payOrder.OrderNo = order.OrderNo;

		HashMap<String, String> transData = new HashMap<String, String>();
		try {
			JSONObject jsonObject = new JSONObject(order.ThirdTransData);
			// The stored pay type name decides the void path: a name containing that character
			// voids by the original trace number, any other name voids by reference number and the
			// scanned code, both taken from the ThirdTransData saved by syncPay.
			if (order.PayTypeName.contains("卡")) {
				transData.put("transType", "22");
				transData.put("isManagePwd", "false");
				transData.put("oldTrace", jsonObject.optString("traceNo"));
			} else {
				transData.put("referNo", jsonObject.optString("referenceNo"));
				transData.put("scanVoidQrcode", jsonObject.optString("cardNo"));
				transData.put("isPrintTicket", "false");
				transData.put("isManagePwd", "false");
				transData.put("transType", "102");// 撤销类型
			}
			// The amount comes from OrderAmount; pay uses PayAmount instead.
			transData.put("amount", formatAmount(order.OrderAmount, "000000000000"));

			LogCat.logOnServer(mActivity, "富友pos撤销," + payOrder.OrderNo, new JSONObject(transData));

			startActivity(mActivity, transData, REQUESTCODE_REFUND);
		} catch (JSONException e) {
			e.printStackTrace();
			toastShow(e.getMessage());
		}
	}

	@Override
	public void cancelOrder(ChargePayOrderDetailE order) {
	}

	@Override
	public void print(List<ChargePayOrderDetailE> lstOrder) {
		String printData = FuiouPrintContent.printOwnerPayOrder(lstOrder, false, 0, "");
		startPrintActivity(mActivity, printData);
	}

	public static void printChangingDetail(Activity activity, ChargeChangingItemSumE paySumE) {
		startPrintActivity(activity, FuiouPrintContent.printChangingDetail(paySumE));
	}

	private static void startPrintActivity(Activity activity, String printData) {
		Intent mIntent = new Intent();
		// The print path puts transType on the intent directly as an int and does not add the
		// "version" extra that startActivity adds.
		mIntent.putExtra("transType", 13);
		mIntent.setComponent(new ComponentName(PLUGIN_PKGNAME, PLUGIN_PKGNAME + ".support.PosSupportActivity"));
		mIntent.putExtra("data", printData);// 设置打印内容
		LogCat.logOnServer(activity, "富友pos打印", dataToJSON(mIntent));
		activity.startActivityForResult(mIntent, REQUESTCODE_PRINT);
	}

	/**
	 * Turns the string map into intent extras for the plugin and starts it for a result under
	 * requestCode.
	 */
	public static void startActivity(Activity activity, HashMap<String, String> transData, int requestCode) {
		Intent intent = new Intent();

		Bundle bundle = new Bundle();
		for (String key : transData.keySet()) {
			// The plugin receives transType as an int and every other key as a string; for example
			// "112" becomes the int 112. A non-numeric transType throws NumberFormatException
			// here.
			if (key.equals("transType")) {
				bundle.putInt(key, Integer.parseInt(transData.get(key)));
			} else {
				bundle.putString(key, transData.get(key));
			}
		}
		bundle.putString("version", "1.2.0");// 设置版本号
		intent.putExtras(bundle);
		intent.setComponent(new ComponentName(PLUGIN_PKGNAME, PLUGIN_PKGNAME + ".support.PosSupportActivity"));

		activity.startActivityForResult(intent, requestCode);
	}

	private ChargePayOrderSubmitE payOrder;
	/**
	 * Copy of the orders from the first reprint attempt, used as the fallback for local printing.
	 */
	private List<ChargePayOrderDetailE> mLstOrder;

	/** 让 POS 重打小票；交易数据中没有 trace 时改为本地打印 */
	public void reprintTicket(Activity activity, List<ChargePayOrderDetailE> lstOrder, boolean firstTime) {
		try {
			// Only the first call takes the copy, so later calls keep printing the original list.
			if (firstTime) {
				mLstOrder = new ArrayList<ChargePayOrderDetailE>();
				mLstOrder.addAll(lstOrder);
			}
			// Only the first order's trace is sent. An empty list throws
			// IndexOutOfBoundsException, which the JSONException handler below does not catch.
			ChargePayOrderDetailE payedOrder = lstOrder.get(0);
			HashMap<String, String> transData = new HashMap<String, String>();
			JSONObject jsonObject = new JSONObject(payedOrder.ThirdTransData);
			transData.put("option", "reprintTicket");
			transData.put("trace", jsonObject.getString("traceNo"));
			startActivity(activity, transData, REQUESTCODE_REPRINT);
		} catch (JSONException e) {
			e.printStackTrace();
			// Missing "traceNo" or unparseable ThirdTransData lands here and prints the saved list
			// locally through print.
			print(mLstOrder);
		}
	}

	public void queryOrderStatus(Activity activity, ChargePayOrderDetailE payedOrder) {
		// The QUERY callback sends its result to syncPay, which builds the sync entity from
		// payOrder, so the order number, precinct name and amount are filled in here first.
		payOrder = new ChargePayOrderSubmitE();
		payOrder.OrderNo = payedOrder.OrderNo;
		payOrder.PrecinctShortName = LocalStoreSingleton.getInstance().getPrecinctName();
		payOrder.PayAmount = payedOrder.OrderAmount;

		HashMap<String, String> transData = new HashMap<String, String>();
		transData.put("transType", "62");// 查询类型
		transData.put("orderNumber", payedOrder.OrderNo);
		transData.put("isPrintTicket", "false");// 是否需要打印小票
		transData.put("Time", getPayDate(payedOrder.OrderPayTime));
		LogCat.logOnServer(activity, "富友pos订单查询," + payedOrder.OrderNo, new JSONObject(transData));
		startActivity(activity, transData, REQUESTCODE_QUERY);
	}

	/**
	 * Reduces a time in "yyyy.MM.dd HH:mm:ss" form to its eight-digit "yyyyMMdd" date part. Text
	 * that cannot be parsed gives an empty string.
	 */
	private String getPayDate(String OrderPayTime) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		try {
			Date date = dateFormat.parse(OrderPayTime);

			SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
			String dateStr = dateFormat2.format(date);

			// Keeps only the text before the space, which drops the time.
			return dateStr.split(" ")[0];
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Copies every intent extra into an org.json object. A value that put rejects is skipped, and
	 * the other keys are still copied.
	 */
	public static JSONObject dataToJSON(Intent data) {
		JSONObject jsonObject = new JSONObject();
		Bundle bundle = data.getExtras();
		if (bundle != null) {
			for (String k : bundle.keySet()) {
				try {
					jsonObject.put(k, bundle.get(k));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return jsonObject;
	}

	private void logIntent(Context context, String title, Intent data, boolean syncServer) {
		// The fastjson constructor argument true makes the object keep keys in insertion order, so
		// the server log lists extras as they were iterated.
		com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject(true);

		if (data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				for (String k : bundle.keySet()) {
					Log.d(TAG, k + ": " + bundle.get(k));
					jsonObject.put(k, bundle.get(k));
				}
			}
		}

		if (syncServer) {
			LogCat.logOnServer(context, title, jsonObject);
		}
	}

	private void syncPay(JSONObject jsonObject) {

		// Starts from the submitted order, so payOrder must have been set by pay or
		// queryOrderStatus.
		final ChargePayOrderSyncE paySyncE = new ChargePayOrderSyncE(payOrder);

		try {
			// getString throws on the first missing key. Every field after it then keeps its
			// default, and the catch below lets submission go ahead anyway.
			String traceNo = jsonObject.getString("traceNo");// traceNo 凭证号
			String referenceNo = jsonObject.getString("referenceNo");// referenceNo
																		// 参考号
			String merchantId = jsonObject.getString("merchantId");// merchantId
																	// 商户号
			String merchantName = jsonObject.getString("merchantName");// merchantName
																		// 商户名称
			String terminalId = jsonObject.getString("terminalId");// terminalId
																	// 终端号
			String batchNo = jsonObject.getString("batchNo");// batchNo 批次号
			String cardNo = jsonObject.getString("cardNo");// cardNo 卡号

			paySyncE.SquareTypeID = getSquareTypeID(jsonObject);
			paySyncE.BillNo = traceNo;
			paySyncE.PayDate = getPayDate(jsonObject);// date time
			// Remark keeps the full plugin response, while ThirdTransData keeps only the seven
			// fields that refundsOrder, reprintTicket and uploadSignPic read back later.
			paySyncE.Remark = jsonObject.toString();
			paySyncE.ThirdTransData = "{\"traceNo\":\"" + traceNo + "\"" + ",\"referenceNo\":\"" + referenceNo + "\"" + ",\"merchantName\":\"" + merchantName + "\"" + ",\"terminalId\":\"" + terminalId + "\"" + ",\"merchantId\":\"" + merchantId + "\"" + ",\"batchNo\":\"" + batchNo + "\"" + ",\"cardNo\":\"" + cardNo + "\"" + "}";

		} catch (JSONException e) {
			e.printStackTrace();
		}

		submitPaySuccess(mActivity, paySyncE, new Runnable() {
			@Override
			public void run() {
				mListener.onPaySuccess(paySyncE);
			}
		});
	}

	/**
	 * Maps the plugin's transactionType text to a settlement type ID. The two wallet keywords give
	 * "112" and "113". A consumption entry is split by card kind using "type" into "114" or "115".
	 * Anything else, including a consumption with an unrecognised card kind, stays "111".
	 */
	private String getSquareTypeID(JSONObject jsonObject) {
		String squareTypeID = "111";

		String transactionType = jsonObject.optString("transactionType");

		if (transactionType.contains("微信")) {
			squareTypeID = "112";
		} else if (transactionType.contains("支付宝")) {
			squareTypeID = "113";
		} else if (transactionType.contains("消费")) {
			String type = jsonObject.optString("type");
			if (type.contains("借")) { // 借记卡
				squareTypeID = "114";
			} else if (type.contains("信")) { // 信用卡
				squareTypeID = "115";
			}
		}
		return squareTypeID;
	}

	/**
	 * The plugin sends the date as "MMdd" and the time as "HHmmss" with no year. The current year
	 * is added in front, the result is parsed as "yyyyMMdd HHmmss" and returned as "yyyy-MM-dd
	 * HH:mm:ss". If either part is empty or the text cannot be parsed, an empty string is
	 * returned.
	 */
	private String getPayDate(JSONObject jsonObject) {
		String dateStr = jsonObject.optString("date");// date 0830
		String timeStr = jsonObject.optString("time");// time 160216

		if (!TextUtils.isEmpty(dateStr) && !TextUtils.isEmpty(timeStr)) {
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy");
			Date now = new Date();
			dateStr = fmt.format(now) + dateStr + " " + timeStr;

			try {
				SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd HHmmss");
				Date date = df.parse(dateStr);

				SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				return df2.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return "";
	}

	/** 将个人电签上传到自己服务器，非富友服务器 */
	public void uploadSignPic(final Activity activity, final List<ChargePayOrderDetailE> orders) {
		try {
			// Only the first order's signature is uploaded. An empty list or bad JSON is caught by
			// the outer handler and shown as a toast.
			final ChargePayOrderDetailE order = orders.get(0);
			JSONObject jsonObject = new JSONObject(order.ThirdTransData);

			// Two separate codes tell a missing path key (01) apart from a path whose file is gone
			// (02).
			if (!jsonObject.has("sign_pic_path")) {
				toastShow("01:电签附件未找到");
				return;
			}
			String filePath = jsonObject.getString("sign_pic_path");
			final File file = new File(filePath);
			if (!file.exists()) {
				toastShow("02:电签附件未找到");
				return;
			}

			showLoading(activity, "正在上传电签附件...");
			// The upload and the flag update both run synchronously on this pool thread, so the UI
			// thread never waits on the network.
			ThreadPoolHelper.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					ReturnCodeE returnCode = doUpload(order.FileID, file);

					// Only a positive server code counts as success and triggers flagging the
					// order on the server.
					if (returnCode.Code > 0) {
						setSignPicIsUpload(order);
						toastShow("电签附件上传成功");
					} else {
						toastShow(returnCode.Summary);
					}
					// The loading dialog is hidden on success and on failure alike.
					hideLoading(500);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			toastShow(e.getMessage());
		}
	}

	private ReturnCodeE doUpload(long fileId, File file) {
		PhotoE photo = new PhotoE();
		photo.FileName = file.getAbsolutePath();
		String url = B_Photo.getUploadUrl(photo, fileId);

		RequestParams params = new RequestParams();
		params.setBodyEntity(new FileUploadEntity(file, "multipart/form-data"));

		// Every failure path sets Code -9010, so callers can test Code > 0 alone.
		ReturnCodeE returnCode = new ReturnCodeE();

		try {
			InputStream inputStream = UploadTask.getHttpUtils().sendSync(HttpRequest.HttpMethod.POST, url, params);
			String data = Utils.InputStreamTOString(inputStream, "UTF-8");

			// 服务器返回格式为 "code#summary"
			String[] arrs = data.split("#");
			if (arrs.length > 1) {
				try {
					returnCode.Code = Integer.parseInt(arrs[0]);
					returnCode.Summary = arrs[1];
				} catch (Exception e) {
					returnCode.Code = -9010;
					returnCode.Summary = data;
				}
			} else {
				returnCode.Code = -9010;
				returnCode.Summary = data;
			}
		} catch (Exception e) {
			returnCode.Code = -9010;
			returnCode.Summary = e.getMessage();
		}
		return returnCode;
	}

	/** 在服务器上标记电签已上传 */
	private void setSignPicIsUpload(ChargePayOrderDetailE order) {
		try {
			// The flag is added to a newly parsed copy, so the order's own ThirdTransData string
			// is not changed here. getSignPicIsUpload on this same in-memory order still reads the
			// old value.
			JSONObject jsonObject = new JSONObject(order.ThirdTransData);
			jsonObject.put("signPic_isUpload", true);

			HttpTask httpTask = new HttpTask(mActivity);
			BaseRequestBean<B_Charge> baseRequestBean = new BaseRequestBean<>();

			baseRequestBean.t = new B_Charge();
			baseRequestBean.Data = baseRequestBean.t.setIsSign(order.OrderNo, jsonObject.toString());
			// The request is synchronous and blocks the calling thread; uploadSignPic calls this
			// from its pool thread. Any failure is only printed.
			httpTask.doSyncRequest(baseRequestBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the upload flag from the first order's ThirdTransData. It returns false when the key
	 * is absent, the JSON is invalid or the list is empty.
	 */
	public static boolean getSignPicIsUpload(List<ChargePayOrderDetailE> lstOrder) {
		boolean isUpload = false;
		try {
			ChargePayOrderDetailE payedOrder = lstOrder.get(0);
			JSONObject jsonObject = new JSONObject(payedOrder.ThirdTransData);

			if (jsonObject.has("signPic_isUpload")) {
				isUpload = jsonObject.getBoolean("signPic_isUpload");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isUpload;
	}
}
