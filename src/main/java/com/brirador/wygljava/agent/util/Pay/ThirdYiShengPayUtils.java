/*
 * Drives an external POS app through explicit intents and handles its replies. Pay, refund, query,
 * reprint, print, sign-in and settlement each put an "option" and its fields into a string map,
 * which startYiShengActivity copies into intent extras. Replies come back through
 * setOnActivityResult, matched by request codes 71 to 78. A successful pay or query reply
 * ("result" equal to "00") becomes JSON, is mapped onto a sync record, submitted, then reported to
 * the listener. The payOrder field is shared: pay, refundsOrder and queryYiShengOrderStatus set it
 * and the reply handling reads its OrderNo, so a request must be started before its reply is
 * handled. A separate path uploads the signature picture named in an order's stored data on a
 * worker thread and writes an upload flag back to the server.
 */
package com.brirador.wygljava.agent.util.Pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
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
import com.brirador.wygljava.agent.util.Printer.PrinterTemplate;
import com.brirador.wygljava.agent.util.Utils;

import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 易生支付
 */
public class ThirdYiShengPayUtils extends ThirdPayUtils {

	private static final String TAG = "ThirdYiShengPayUtils";
	/**
	 * Order of the request in flight; set when a pay, refund or query starts and read by the
	 * result handler and syncPay to build the sync record.
	 */
	private ChargePayOrderSubmitE payOrder;
	/**
	 * Package of the external POS app; startYiShengActivity always targets its activity.PayService
	 * component.
	 */
	public static final String PLUGIN_PKGNAME = "net.worthtech.worthcasher";

	public ThirdYiShengPayUtils(Activity activity){
		super(activity);
	}

	@Override
	public void setThirdOnPayListener(ThirdOnPayListener listener){
		mListener = listener;
	}

	/**
	 * Matched in setOnActivityResult; PRINT is launched with startActivity so no reply ever
	 * arrives for it, and DETAIL is used for the in-app order detail screen, not the POS app.
	 */
	public static final int YISHENG_REQUESTCODE_PAY = 71;//支付（会进行数据上传）
	public static final int YISHENG_REQUESTCODE_REFUND = 72;//退款
	public static final int YISHENG_REQUESTCODE_PRINT = 73;//打印
	public static final int YISHENG_REQUESTCODE_QUERY = 74;//查询
	public static final int YISHENG_REQUESTCODE_DETAIL = 75;//跳转到订单详情
	public static final int YISHENG_REQUESTCODE_REPRINT = 76;//重打印订单
	public static final int YISHENG_REQUESTCODE_SIGN = 77;//签到
	public static final int YISHENG_REQUESTCODE_CLEAR = 78;//结算

	/**
	 * Every branch reads the "result" extra and treats "00" as success; on failure the "respmsg"
	 * extra carries the POS app's message.
	 */
	@Override
	public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
		//支付（会进行数据上传）
		if (requestCode == YISHENG_REQUESTCODE_PAY) {
			if (null != data) {
				String code = data.getStringExtra("result");
				// The whole reply is logged to the server under the order number before the code
				// is checked, so failed replies are recorded too.
				logIntent(mActivity,"易生pos回调,"+ payOrder.OrderNo, data,true);
				if (code.equals("00")) {
					// All extras become JSON and go to syncPay, which submits the payment and then
					// calls onPaySuccess.
					syncPay(dataToJSON(data));
				} else {
					toastShow(data.getStringExtra("respmsg"));
					if(mListener != null){
						mListener.onActionCanceled();
					}
				}
			} else {
				//无返回数据，跳转订单详情
				if(mListener != null){
					// With no reply data the order detail screen opens flagged IsUnusual, and only
					// when a listener is set.
					Intent dent = new Intent(mActivity, ChargePayOrderDetailActivity.class);
					dent.putExtra("OrderNo", payOrder.OrderNo);
					dent.putExtra("IsUnusual",true);
					mActivity.startActivityForResult(dent, YISHENG_REQUESTCODE_DETAIL);
				}
			}
			//退款
		}else if (requestCode == YISHENG_REQUESTCODE_REFUND) {
			if (null != data) {
				String code = data.getStringExtra("result");
				if (code.equals("00")) {
					if(mListener != null){
						mListener.onOrderRefundsSuccess();
					}
				} else {
					toastShow(data.getStringExtra("respmsg"));
				}
			} else {
				//无返回数据
				toastShow("撤销失败");
			}
			//查询
		}else if (requestCode == YISHENG_REQUESTCODE_QUERY) {
			if (null != data) {
				logIntent(mActivity, "易生pos查询回调,"+ payOrder.OrderNo,data,true);
				String code = data.getStringExtra("result");
				if (code.equals("00")) {
					// A successful query is synced exactly like a successful payment, using the
					// payOrder built in queryYiShengOrderStatus.
					syncPay(dataToJSON(data));
				} else {
					// Fallback text used when respmsg is null or empty.
					String msg = "未知订单";
					if (data.getStringExtra("respmsg") != null && !data.getStringExtra("respmsg").isEmpty()) {
						msg = data.getStringExtra("respmsg");
					}
					showDialog(mActivity, msg, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
						}
					});
				}
			} else {
				//无返回数据
				toastShow("查询失败");
			}
		} else if (requestCode == YISHENG_REQUESTCODE_REPRINT) {
			//重打印
			if (null != data) {
				String code = data.getStringExtra("result");
				if (code.equals("00")) {
					// Three seconds after a successful reprint, print(mLstOrder) runs; mLstOrder
					// is filled only by reprintTicket with isSign true, and print returns at once
					// on a null or empty list, so otherwise nothing more prints.
					getHandler().postDelayed(new Runnable() {
						@Override
						public void run() {
							print(mLstOrder);
						}
					}, 3000);
				} else {
					toastShow("打印失败");
				}
			}

		} else if (requestCode == YISHENG_REQUESTCODE_SIGN){
			//签到
			if (null != data) {
				String code = data.getStringExtra("result");
				if (code.equals("00")) {
					toastShow("签到成功");
				} else {
					toastShow("签到失败");
				}
			}

		} else if (requestCode == YISHENG_REQUESTCODE_CLEAR){
			//结算
			if (null != data) {
				String code = data.getStringExtra("result");
				if (code.equals("00")) {
					toastShow("结算成功");
				} else {
					toastShow("结算失败");
				}
			}

		}
	}

	/**
	 * Intentionally empty; no cancel request is sent to the POS app.
	 */
	@Override
	public void cancelOrder(ChargePayOrderDetailE order) {

	}

	@Override
	public void pay(final ChargePayOrderSubmitE payOrder, final int payType) {
		// Stored so the reply handling can read OrderNo when the POS app returns.
		this.payOrder = payOrder;
		final HashMap<String, String> transData = new HashMap<>();
		String orderDesc = payOrder.PrecinctShortName + payOrder.OrderAddress + "->" + payOrder.CustomerName;
		final DecimalFormat amountFmt = new DecimalFormat("0.00");
		transData.put("option", "consume");// 交易类型：消费
		// Amount always carries two decimals, e.g. PayAmount 12.5 becomes "12.50".
		transData.put("amount", String.valueOf(amountFmt.format(payOrder.PayAmount)));// 交易金额，保留两位小数
		transData.put("orderNo", payOrder.OrderNo);// 外部订单号
		safeRun(new Runnable() {
			@Override
			public void run() {
				// Only payType 5 (card) and 6 (phonePay) are sent; any other value shows a toast
				// and the POS app is not launched.
				if(payType == 5){
					transData.put("paytype", "card");// 付款方式
				}else if(payType == 6){
					transData.put("paytype", "phonePay");// 付款方式
				}else{
					toastShow("payType not supported");
					return;
				}
				LogCat.logOnServer(mActivity, "易生pos支付,"+ payOrder.OrderNo,new JSONObject(transData));
				startYiShengActivity(mActivity, transData, YISHENG_REQUESTCODE_PAY);
			}
		});
	}
	/**
	 * 启动第三方应用
	 */
	public static void startYiShengActivity(Activity activity, HashMap<String, String> transData, int requestCode) {
		// Each map entry becomes a string extra with the same key; the map itself is not changed.
		Intent intent = new Intent();
		Set<String> keySet = transData.keySet();
		for (String object : keySet) {
			intent.putExtra(object, transData.get(object));
		}
		//支付时启用电子签名
		if (requestCode == YISHENG_REQUESTCODE_PAY) {
			intent.putExtra("eSignature",true);
		}
		ComponentName com = new ComponentName(PLUGIN_PKGNAME,
				PLUGIN_PKGNAME + ".activity.PayService");
		intent.setComponent(com);

		// Print requests expect no reply, so they use startActivity; every other code returns
		// through setOnActivityResult.
		if (requestCode == YISHENG_REQUESTCODE_PRINT) {
			activity.startActivity(intent);
		}else{
			activity.startActivityForResult(intent, requestCode);
		}

	}

	public void reprintTicket(Activity activity, List<ChargePayOrderDetailE> lstOrder,boolean isSign) {
		try {
			// With isSign true a copy of the list is kept so the reply branch can print it after
			// the reprint succeeds.
			if(isSign){
				mLstOrder = new ArrayList<>();
				mLstOrder.addAll(lstOrder);
			}
			ChargePayOrderDetailE order = lstOrder.get(0);
			HashMap<String,String> map = new HashMap<>();
			// Only the first order is used; its stored third-party data must hold the "trace" of
			// the original transaction, and a JSON error only logs and launches nothing.
			JSONObject object = new JSONObject(order.ThirdTransData);
			map.put("option","reprintTicket");
			map.put("trace",object.getString("trace"));
			startYiShengActivity(activity,map, YISHENG_REQUESTCODE_REPRINT);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void refundsOrder(ChargePayOrderDetailE order) {
		// payOrder is replaced by a record holding just the order number, which is enough for
		// logging the refund.
		payOrder = new ChargePayOrderSubmitE();
		payOrder.OrderNo = order.OrderNo;
		HashMap<String, String> map = new HashMap<>();
		try {
			map.put("option", "refund");
			JSONObject jsonData = new JSONObject(order.ThirdTransData);
			// The refund refers to the original transaction by the trace saved with the order; a
			// JSON error shows a toast and nothing is launched.
			map.put("refundTrace", jsonData.getString("trace"));// 原交易流水号
			LogCat.logOnServer(mActivity, "易生pos撤销,"+ payOrder.OrderNo,new JSONObject(map));
			startYiShengActivity(mActivity,map, YISHENG_REQUESTCODE_REFUND);
		} catch (JSONException e) {
			e.printStackTrace();
			toastShow("撤销失败");
		}
	}

	@Override
	public void print(List<ChargePayOrderDetailE> lstOrder) {
		if (lstOrder == null || lstOrder.isEmpty()) {
			return;
		}
		// Only the first order is used to look up the print count.
		final ChargePayOrderDetailE order = lstOrder.get(0);
		getPrintCount(mActivity, order, new OnGetPrintCountListener() {
			@Override
			public void callback(int printCount) {
				// For this one company ID, the fetched bill URL is stored on the first order
				// before printing.
				if ("221".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
					runRunnableGetBillUrl(new OnGetBillUrlListener() {

						@Override
						public void callback(String billUrl) {
							order.billUrl = billUrl;
						}
					});
				}
				customPrint(lstOrder, printCount);
			}
		});
	}

	/**
	 * Launches two print jobs: the first built with the template flag false, the second five
	 * seconds later with the flag true; both reuse the same map with only "content" replaced.
	 */
	private void customPrint(final List<ChargePayOrderDetailE> lstOrder, final int printCount) {
		showLoading(mActivity, "打印中");
		String logOnServerPrint = PrinterTemplate.printOwnerPayOrderByYiSheng(mActivity, lstOrder, false,printCount);
		final HashMap<String, String> transData = new HashMap<>();
		transData.put("option", "print");
		transData.put("content", logOnServerPrint);
		startYiShengActivity(mActivity, transData, YISHENG_REQUESTCODE_PRINT);
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				String print = PrinterTemplate.printOwnerPayOrderByYiSheng(mActivity, lstOrder,true,printCount);
				transData.put("content", print);
				startYiShengActivity(mActivity, transData, YISHENG_REQUESTCODE_PRINT);
				// Loading stays up until two seconds after the second job is launched.
				hideLoading(2000);
			}
		}, 5000);
	}

	public void queryYiShengOrderStatus(Activity activity, String orderNo) {
		HashMap<String, String> map = new HashMap<>();
		// A fresh payOrder holding the order number and precinct name gives the query reply and
		// syncPay an order to build from.
		payOrder = new ChargePayOrderSubmitE();
		payOrder.OrderNo = orderNo;
		payOrder.PrecinctShortName = LocalStoreSingleton.getInstance().getPrecinctName();
		map.put("option", "check");// 交易类型：查询
		map.put("orderNo", orderNo);
		Log.d(TAG, new JSONObject(map).toString());
		LogCat.logOnServer(activity, "易生pos订单查询,", new JSONObject(map));
		startYiShengActivity(activity,map, YISHENG_REQUESTCODE_QUERY);
	}

	/**
	 * Copies every intent extra into an org.json object; a key whose put throws is skipped and the
	 * rest are still copied. Returns an empty object when there are no extras.
	 */
	public JSONObject dataToJSON(Intent data) {
		JSONObject jsonObject = new JSONObject();
		Bundle extras = data.getExtras();
		if (extras != null) {
			Set<String> keys = extras.keySet();
			for (String key : keys) {
				try {
					jsonObject.put(key, extras.get(key));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return jsonObject;
	}
	private void logIntent(Context context, String tag, Intent data,boolean isSave){
		// The true flag makes the fastjson object keep keys in insertion order, so logged extras
		// keep their bundle order.
		com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject(true);
		if (null != data) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				Set<String> keys = extras.keySet();
				for (String key : keys) {
					Log.d(TAG, key + ": " + extras.get(key));
					jsonObject.put(key, extras.get(key));
				}
			}
		}
		// Each extra is always written to logcat; the server log is sent only when isSave is true.
		if(isSave)
			LogCat.logOnServer(context, tag, jsonObject);
	}
	/**
	 * Fields are read in order, so if a key is missing the remaining fields stay at their
	 * constructor values, yet the sync is still submitted and onPaySuccess still follows.
	 */
	private void syncPay(final JSONObject json) {
		final ChargePayOrderSyncE orderSync = new ChargePayOrderSyncE(payOrder);
		try {
			String referenceNo = json.getString("referenceNo");
			String trace = json.getString("trace");
			orderSync.SquareTypeID = getSquareTypeID(json);
			orderSync.BillNo = referenceNo;

			orderSync.PayDate = getPayDate(json);
			orderSync.Remark = json.toString();
			// The raw printInfo string is kept as the order's third-party data; reprint, refund
			// and signature upload later parse "trace" and "sign_pic_path" from it.
			orderSync.ThirdTransData = json.getString("printInfo");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		submitPaySuccess(mActivity, orderSync, new Runnable() {
			@Override
			public void run() {
				mListener.onPaySuccess(orderSync);
			}
		});

	}

	/**
	 * Starts at "111"; a paytype containing one of two wallet substrings gives "112" or "113".
	 * Otherwise the card type decides: "借" gives "114", "贷" gives "115", e.g. paytype "card" with
	 * type "贷" returns "115". Missing keys keep the current value.
	 */
	private String getSquareTypeID(JSONObject json) {
		String squraTypeID = "111";
		try {
			String payType = json.getString("paytype");
			if (payType.contains("wechat")) {
				squraTypeID = "112";
			} else if (payType.contains("alipay")) {
				squraTypeID = "113";
			}
		} catch (JSONException e) {
		}
		if("111".equals(squraTypeID)){
			//按卡类型（借/贷）区分
			try {
				String cardReadType = json.getString("type");
				if("借".equals(cardReadType)){
					squraTypeID = "114";
				}else if("贷".equals(cardReadType)){
					squraTypeID = "115";
				}
			} catch (JSONException e) {
			}
		}
		return squraTypeID;
	}

	private String getPayDate(JSONObject json) {
		String date_time = "";
		try {
			// printInfo is itself a JSON string, so it is parsed a second time to reach date_time.
			JSONObject jsonInfo = new JSONObject(json.getString("printInfo"));
			date_time = jsonInfo.getString("date_time");
			if (!TextUtils.isEmpty(date_time)) {
				// Reformats "yyyyMMdd HHmmss" into "yyyy-MM-dd HH:mm:ss"; on any failure the
				// method returns what date_time held, "" if the key was missing or the raw text if
				// parsing failed.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd HHmmss");
				Date parse = simpleDateFormat.parse(date_time);
				simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				date_time = simpleDateFormat.format(parse);
				Log.e("YYJ", date_time);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date_time;
	}

	public void uploadSignPic(final Activity activity, List<ChargePayOrderDetailE> LstOrder) {
		try {
			final ChargePayOrderDetailE order = LstOrder.get(0);
			JSONObject jsonObject = new JSONObject(order.ThirdTransData);
			// The two codes tell apart a missing path key ("01") from a path whose file does not
			// exist ("02").
			if (!jsonObject.has("sign_pic_path")) {
				toastShow("01:电签附件未找到");
				return;
			}
			String signPicPath = jsonObject.getString("sign_pic_path");
			final File signPic = new File(signPicPath);
			if (!signPic.exists()) {
				toastShow("02:电签附件未找到");
				return;
			}
			showLoading(activity, "正在上传电签附件...");
			// The upload blocks, so it runs on the thread pool; any Code above zero counts as
			// success and triggers the server-side flag update.
			ThreadPoolHelper.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					ReturnCodeE returnCodeE = doUpload(order.FileID, signPic);
					if(returnCodeE.Code > 0){
						setSignPicIsUpload(order);
						toastShow("电签附件上传成功");
					}else{
						toastShow(returnCodeE.Summary);
					}
					hideLoading(500);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			toastShow(e.getMessage());
		}
	}

	/**
	 * Sends the file as the whole request body and expects a "code#summary" reply.
	 */
	private ReturnCodeE doUpload(long FileID, File filePath) {
		PhotoE photo = new PhotoE();
		photo.FileName = filePath.getAbsolutePath();
		String url = B_Photo.getUploadUrl(photo, FileID);
		RequestParams params = new RequestParams();
		//以文件作为请求体
		params.setBodyEntity(new FileUploadEntity(filePath, "multipart/form-data"));
		ReturnCodeE returnCodeE = new ReturnCodeE();
		try {
			//noinspection deprecation
			InputStream responseStream = UploadTask.getHttpUtils().sendSync(HttpRequest.HttpMethod.POST, url, params);
			String result = Utils.InputStreamTOString(responseStream, "UTF-8");
			// For example "1#ok" gives Code 1 and Summary "ok"; a reply without "#", a non-integer
			// code or any request error gives Code -9010 with the raw text or the exception
			// message.
			String[] results = result.split("#");
			if (results.length > 1) {
				try {
					returnCodeE.Code = Integer.parseInt(results[0]);
					returnCodeE.Summary = results[1];
				} catch (Exception e) {
					returnCodeE.Code = -9010;
					returnCodeE.Summary = result;
				}
			} else {
				returnCodeE.Code = -9010;
				returnCodeE.Summary = result;
			}
		} catch (Exception e) {
			returnCodeE.Code = -9010;
			returnCodeE.Summary = e.getMessage();
		}
		return returnCodeE;
	}

	private void setSignPicIsUpload(ChargePayOrderDetailE order) {
		try {
			// The flag is added to a freshly parsed copy and sent with a blocking request; the
			// local order keeps its old ThirdTransData, so getSignPicIsUpload on it still sees the
			// old value.
			JSONObject jsonObject = new JSONObject(order.ThirdTransData);
			jsonObject.put("signPic_isUpload",true);
			HttpTask task = new HttpTask(mActivity);
			BaseRequestBean<B_Charge> reqBean = new BaseRequestBean<>();
			B_Charge reqEntity = new B_Charge();
			reqBean.t = reqEntity;
			reqBean.Data = reqEntity.setIsSign(order.OrderNo,jsonObject.toString());
			task.doSyncRequest(reqBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false when the flag key is absent or on any exception, including an empty list or
	 * unparsable data.
	 */
	public static boolean getSignPicIsUpload(List<ChargePayOrderDetailE> LstOrder) {
		boolean signPic_isUpload = false;
		try {
			final ChargePayOrderDetailE order = LstOrder.get(0);
			JSONObject jsonObject = new JSONObject(order.ThirdTransData);
			if (jsonObject.has("signPic_isUpload")) {
				signPic_isUpload = jsonObject.getBoolean("signPic_isUpload");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signPic_isUpload;
	}

	/**
	 * Orders kept by reprintTicket when isSign is true and printed once a reprint reply succeeds.
	 */
	private List<ChargePayOrderDetailE> mLstOrder;
}
