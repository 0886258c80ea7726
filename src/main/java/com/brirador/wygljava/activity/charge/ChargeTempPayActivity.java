/*
 * Runs a screen where temporary charges are recorded against a house and customer and then paid. A
 * query (house plus customer) comes either from a list passed in the intent or from a reset that
 * uses the precinct or opens a house-tree search. setChargeQuery first sends pending receivables
 * to the fragment's deleteFromServer and only then swaps the query and rebuilds the entry list.
 * The first entry is edited inside the embedded fragment and later entries come back from add and
 * edit screens into lstTempPay. Paying commits every entry through the fragment, whose callback
 * hands all gathered receivables to payUtils; a successful payment ends the screen with RESULT_OK.
 */
package com.brirador.wygljava.activity.charge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.dialog.listener.OnDialogClickListener;
import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.ChargeTempPayAdapter;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderBillE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryTempPayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ThreadPoolHelper;
import com.brirador.wygljava.agent.util.Pay.ChargePayUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.fragment.charge.ChargeTempAddFragment;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class ChargeTempPayActivity extends ChargeBaseActivity{
	/**
	 * Request codes for the screens this activity starts; onActivityResult branches on them, and
	 * it also handles the literal code 75 separately.
	 */
	private final int GOTO_SEARCH = 0x01;
	private final int ADD_NEW_TEMP_CHARGE = 0x02;
	private final int EDIT_TEMP_CHARGE = 0x03;
	private final int SELECT_CUSTOMER = 0x04;

	private HomeTitleBar titleBar;
	private ChargePayUtils payUtils;

	private ScrollView scrollView;
	private TextView txvHouseName;
	private EditText edtCustomerName;
	private ImageView imvReset;
	private ChargeTempAddFragment chargeTempAddFragment;
	private LinearLayout lnlTempPayList;
	private FullSizeListView lsvTempPay;
	private LinearLayout lnlAdd;
	private TextView txvPayValue;
	private Button btnPay;

	/**
	 * Non-null and non-empty means locked mode, where only these houses can be chosen; otherwise
	 * any house can be searched.
	 */
	private List<ChargeQueryE> lstChargeQuery;
	/**
	 * Assigned only inside the clearTempData callback, so it changes after the background delete
	 * step has run.
	 */
	private ChargeQueryE chargeQuery;
	/**
	 * Index 0 is the entry shown in the fragment; entries returned by the add screen are appended
	 * after it.
	 */
	private List<ChargeQueryTempPayAddE> lstTempPay;
	private ChargeTempPayAdapter adpTempPay;
	/**
	 * Cached receivables built from all entries; rebuilt by getTempUnpayListEnable when empty and
	 * refreshed for request code 75.
	 */
	private List<ChargeQueryUnpayE> lstTempUnpay;
	/**
	 * Row being edited, recorded on click so the EDIT_TEMP_CHARGE result can replace or remove
	 * that row.
	 */
	private int editPosition = -1;

	@Override
	protected int getContentView() {
		return R.layout.a_charge_temp_pay;
	}

	@Override
	protected void initView() {
		titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
		titleBar.setCenterTitle("临时缴款");
		titleBar.setLeftBtnVisibleFH(View.VISIBLE);
		titleBar.setRightBtnBCText("缴款记录");
		titleBar.setRightBtnVisibleBC(View.VISIBLE);

		scrollView = findViewById(R.id.scrollView);
		txvHouseName = findViewById(R.id.txvHouseName);
		edtCustomerName = findViewById(R.id.edtCustomerName);
		imvReset = findViewById(R.id.imvReset);
		chargeTempAddFragment = (ChargeTempAddFragment) getSupportFragmentManager().findFragmentById(R.id.chargeTempAddFragment);
		lnlTempPayList = findViewById(R.id.lnlTempPayList);
		lsvTempPay = findViewById(R.id.lsvTempPay);
		lstTempPay = new ArrayList<>();
		adpTempPay = new ChargeTempPayAdapter(this, lstTempPay);
		lsvTempPay.setAdapter(adpTempPay);
		lnlAdd = findViewById(R.id.lnlAdd);
		txvPayValue = findViewById(R.id.txvPayValue);
		btnPay = findViewById(R.id.btnPay);

		// In these modes the customer field cannot be typed into; a tap opens the search screen on
		// SAAS, otherwise the select screen, and the choice returns under SELECT_CUSTOMER.
		if (HttpTask.getIsSaasServer() || GlobalApplication.getInstance().isCompanyLvCheng()) {
			//SAAS版或指定公司时 弹出查询或者选择客户界面
			edtCustomerName.setFocusable(false);
			edtCustomerName.setFocusableInTouchMode(false);
			edtCustomerName.setBackgroundResource(R.drawable.all_click_selector);
			edtCustomerName.setOnClickListener(new OnNoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View v) {
					Intent intent;
					if (HttpTask.getIsSaasServer()) {
						intent = new Intent(mActivity, ChargeSearchCustomerActivity.class);
					} else {
						intent = new Intent(mActivity, ChargeSelectCustomerActivity.class);
						intent.putExtra("select_mode", "选择客户");
					}
					startActivityForResult(intent, SELECT_CUSTOMER);
				}
			});
		}
	}

	@Override
	protected void initData() {
		payUtils = new ChargePayUtils(this, mHttpTask);
		// May be null or empty, which selects unlimited mode.
		lstChargeQuery = (List<ChargeQueryE>) getIntent().getSerializableExtra("ChargeQueryList");
		// Locked mode starts on the first allowed house; unlimited mode resets, which may open the
		// house-tree search instead.
		if (getIsLimitChargeQuery()) {
			setChargeQuery(lstChargeQuery.get(0));
		} else {
			resetChargeQuery();
		}
	}

	@Override
	protected void initListener() {
		titleBar.setCommonTopbarLeftBtnListenerFH(new HomeTitleBar.CommonTopbarLeftBtnListenerFH() {
			@Override
			public void onAction() {
				onBackPressed();
			}
		});

		titleBar.setCommonTopbarRightBtnListenerBC(new HomeTitleBar.CommonTopbarRightBtnListenerBC() {
			@Override
			public void onAction() {
				//进入记录列表页面
				Intent intent = new Intent(mActivity, ChargeQueryListActivity.class);
				intent.putExtra("ChargeQueryListType", 2);
				intent.putExtra("CustomerID", chargeQuery.CustomerID);
				intent.putExtra("CustomerName", chargeQuery.CustomerName);
				intent.putExtra("HouseID", chargeQuery.HouseID);
				intent.putExtra("HouseName", chargeQuery.HouseName);
				intent.putExtra("TitleName", "临时缴款记录");
				intent.putExtra("IsTemp", 1);
				intent.putExtra("DateMode", 1);
				startActivity(intent);
			}
		});

		txvHouseName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getIsLimitChargeQuery()) {//锁定查询模式
					// Builds the house names for a single-choice dialog; checkedItem becomes the
					// index whose HouseID matches the current one, or stays -1 so nothing is
					// preselected. With three houses where the second matches, checkedItem is 1.
					int size = lstChargeQuery.size();
					if (size > 0) {
						int checkedItem = -1;
						String[] items = new String[size];
						for (int i = 0; i < size; i++) {
							items[i] = lstChargeQuery.get(i).HouseName;
							if (chargeQuery.HouseID == lstChargeQuery.get(i).HouseID) {
								checkedItem = i;
							}
						}

						AlertDialog.Builder builder = new AlertDialog.Builder(ChargeTempPayActivity.this);
						builder.setTitle("请选择");
						builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int pos) {
								dialog.dismiss();
								// Choosing a house goes through setChargeQuery, so pending data is
								// cleared and the list rebuilt.
								setChargeQuery(lstChargeQuery.get(pos));
							}
						});
						builder.setNegativeButton("取消", null);
						builder.show();
					}
				} else {//无限制查询模式
					Intent intent = new Intent(ChargeTempPayActivity.this, ChargeSearchByHouseTreeActivity.class);
					startActivityForResult(intent, GOTO_SEARCH);
				}
			}
		});

		imvReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetChargeQuery();
			}
		});

		lsvTempPay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				editPosition = position;
				ChargeTempEditActivity.startForResult(ChargeTempPayActivity.this, EDIT_TEMP_CHARGE, getChargeQuery(), lstTempPay.get(position), false);
			}
		});

		lnlAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//先校验当前填写的数据
				String errMsg = chargeTempAddFragment.checkInputData(chargeTempAddFragment.getTempPay());
				if (TextUtils.isEmpty(errMsg)) {
					//进入新增页面
					ChargeTempAddActivity.startForResult(ChargeTempPayActivity.this, ADD_NEW_TEMP_CHARGE, getChargeQuery(), "", false);
				} else {
					toastShow(errMsg, Toast.LENGTH_SHORT);
				}
			}
		});

		chargeTempAddFragment.setOnActionListener(new ChargeTempAddFragment.OnActionListener() {
			@Override
			public void OnAddTempPayToServer(List<ChargeQueryTempPayAddE> lstTempPays) {//临时缴款数据新增到服务器后，唤起缴费方法
				payUtils.pay(btnPay, getTempUnpayList());
			}

			@Override
			public void OnBalanceChanged(double newBalance) {//临时缴款余额改变
				// Writes the new balance into the fragment's entry object so the total below
				// includes it.
				chargeTempAddFragment.getTempPay().Balance = newBalance;
				setPayValue();
			}
		});

		btnPay.setOnClickListener(new OnNoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				//清除列表中当前没有提交成功的数据，然后提交
				clearTempData(new Runnable() {
					@Override
					public void run() {
						for (ChargeQueryTempPayAddE tempPayAdd:lstTempPay) {
							tempPayAdd.CustomerName = edtCustomerName.getText().toString().trim();
						}
						chargeTempAddFragment.doCommit(lstTempPay, true);
					}
				});
			}
		});

		payUtils.setOnResultListener(new ChargePayUtils.OnResultListener() {
			@Override
			public void onPaySuccess() {
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onActionCanceled(String errMsg) {

			}

			@Override
			public void onOrderCancelSuccess() {

			}

			@Override
			public void onOrderRefundsSuccess() {

			}

			@Override
			public void onPrintBillSuccess(ChargePayOrderBillE payOrderBill) {

			}
		});
	}

	@Override
	public void onHttpSuccess(BaseResponseData responseData, String resApi) {
		super.onHttpSuccess(responseData, resApi);
		payUtils.onHttpSuccess(responseData, resApi);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to payUtils before the local branches below run.
		payUtils.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GOTO_SEARCH) {
			if (resultCode == RESULT_OK) {

				//易好点项目，不允许录入车位下的临时缴款
				if (data.hasExtra("ResKind") && "9".equals(data.getStringExtra("ResKind")) &&
						GlobalApplication.getInstance().isPackageChargeEasyHD(mActivity)) {
					DialogManager.getInstance().showConfirmTitleDialog(mActivity, "提醒",
							"此入口，不允许录入车位下的临时缴款！", "确认", "",
							false, false, new OnDialogClickListener() {
								@Override
								public void onClick(com.brirador.delegate.dialog.AlertDialog dialog, View v) {
									dialog.dismiss();
									finish();
								}
							});
				}

				// Missing ID extras fall back to 0.
				long customerId = data.getLongExtra("CustomerID", 0L);
				String customerName = data.getStringExtra("CustomerName");
				long houseId = data.getLongExtra("HouseID", 0L);
				String houseName = data.getStringExtra("HouseName");
				ChargeQueryE chargeQueryE = new ChargeQueryE(customerId, customerName, houseId, houseName);
				setChargeQuery(chargeQueryE);
			} else {
				// Leaving the search without a result closes this screen as well.
				finish();
			}
		} else if (requestCode == ADD_NEW_TEMP_CHARGE) {
			if (resultCode == RESULT_OK) {
				ChargeQueryTempPayAddE chargeQueryTempPayAdd = (ChargeQueryTempPayAddE) data.getSerializableExtra("ChargeQueryTempPayAdd");
				addOneTempPay(chargeQueryTempPayAdd, true);
				setPayValue();
			}
		} else if (requestCode == EDIT_TEMP_CHARGE) {
			if (resultCode == RESULT_OK) {
				ChargeQueryTempPayAddE chargeQueryTempPayAdd = (ChargeQueryTempPayAddE) data.getSerializableExtra("ChargeQueryTempPayAdd");
				// A null extra from the edit screen means the row was deleted; otherwise the
				// returned entry replaces it.
				if (chargeQueryTempPayAdd == null) {
					lstTempPay.remove(editPosition);
				} else {
					lstTempPay.set(editPosition, chargeQueryTempPayAdd);
				}

				// Passing null only refreshes: the fragment is reloaded with entry 0, the adapter
				// and total updated.
				addOneTempPay(null, true);
				setPayValue();
			}
		} else if (requestCode == 75) {
			// Rebuilds the cache and sets every OrderStatus to 0, so the next
			// getTempUnpayListEnable returns none of them and clearTempData deletes nothing.
			lstTempUnpay = getTempUnpayList();
			for (ChargeQueryUnpayE unpayE:lstTempUnpay) {
				unpayE.OrderStatus = 0;
			}
		} else if (requestCode == SELECT_CUSTOMER) {
			if (resultCode == RESULT_OK) {
				long customerId = data.getLongExtra("CustomerID", 0L);
				String customerName = data.getStringExtra("CustomerName");
				// The chosen customer is applied to the current query and to every entry.
				chargeQuery.CustomerID = customerId;
				chargeQuery.CustomerName = customerName;

				edtCustomerName.setText(customerName);
				for (ChargeQueryTempPayAddE tempAdd:lstTempPay) {
					tempAdd.CustomerID = customerId;
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Leaving deletes pending receivables first, then finishes from the callback.
		clearTempData(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		});
	}

	/**
	 * 清除数据
	 */
	private void clearTempData(final Runnable runnable) {
		// The delete list is taken on the UI thread before the work starts; the delete runs on a
		// pool thread, then on the UI thread the loading dialog is dismissed 300 ms later while
		// the callback runs at once.
		showLoadingMessage();
		final List<ChargeQueryUnpayE> lstDelete = getTempUnpayListEnable();
		ThreadPoolHelper.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				chargeTempAddFragment.deleteFromServer(lstDelete);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								dialogDismiss();
							}
						}, 300);
						runnable.run();
					}
				});
			}
		});
	}

	/**
	 * 是否限制了查询范围
	 * @return 是否限制了查询范围
	 */
	private boolean getIsLimitChargeQuery() {
		return lstChargeQuery != null && !lstChargeQuery.isEmpty();
	}

	/**
	 * 重置条件
	 */
	private void resetChargeQuery() {
		//易好点项目或开启对应设置时进入房产树选择
		if (GlobalApplication.getInstance().isPackageChargeEasyHD(mActivity) ||
				LocalStoreSingleton.getInstance().getAppSettingByIndex(93) == 1) {
			Intent intent = new Intent(mActivity, ChargeSearchByHouseTreeActivity.class);
			startActivityForResult(intent, GOTO_SEARCH);
			return;
		}

		long houseId = LocalStoreSingleton.getInstance().getPrecinctID();
		String houseName = LocalStoreSingleton.getInstance().getPrecinctName();
		ChargeQueryE chargeQueryE = new ChargeQueryE(0L, "", houseId, houseName);
		setChargeQuery(chargeQueryE);
	}

	/**
	 * 设置缴款条件
	 * @param data 缴款条件
	 */
	private void setChargeQuery(final ChargeQueryE data) {
		clearTempData(new Runnable() {
			@Override
			public void run() {
				chargeQuery = data;
				txvHouseName.setText(getHouseNameFormatStr(data.HouseName));
				edtCustomerName.setText(data.CustomerName);
				// Customer entry is enabled only when the chosen house is the precinct itself; the
				// reset icon is hidden in that case or whenever tree-search mode is forced.
				boolean isHouse = data.HouseID == LocalStoreSingleton.getInstance().getPrecinctID();
				edtCustomerName.setEnabled(isHouse);
				edtCustomerName.setHint(isHouse ? "请输入客户名称" : "");
				if (GlobalApplication.getInstance().isCompanyLvCheng()) {
					edtCustomerName.setHint("请选择客户名称");
				}
				imvReset.setVisibility((isHouse ||
						GlobalApplication.getInstance().isPackageChargeEasyHD(mActivity) ||
						LocalStoreSingleton.getInstance().getAppSettingByIndex(93) == 1) ? View.GONE : View.VISIBLE);
				resetTempPayList();
			}
		});
	}

	private List<ChargeQueryE> getChargeQuery() {
		// Wraps the current query in a new one-element list for callers that take a list.
		List<ChargeQueryE> lstChargeQuery = new ArrayList<>();
		lstChargeQuery.add(chargeQuery);
		return lstChargeQuery;
	}

	/**
	 * 重置临时缴款数据列表
	 */
	private void resetTempPayList() {
		// The fragment receives the query with a null entry, and the entry it then exposes becomes
		// index 0, added without setting the fragment again.
		lstTempPay.clear();
		chargeTempAddFragment.setData(getChargeQuery(), null);
		addOneTempPay(chargeTempAddFragment.getTempPay(), false);
	}

	/**
	 * 添加一条数据
	 * @param tempPayAdd 要添加的数据
	 * @param isFragmentSetData 是否需要给Fragment设置数据
	 */
	private void addOneTempPay(final ChargeQueryTempPayAddE tempPayAdd, final boolean isFragmentSetData) {
		// Runs 300 ms later, so callers such as onActivityResult return before the list and views
		// change.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (tempPayAdd != null) {
					lstTempPay.add(tempPayAdd);
				}

				if (isFragmentSetData) {
					chargeTempAddFragment.setData(getChargeQuery(), lstTempPay.get(0));
				}

				adpTempPay.notifyDataSetChanged();
				setPayValue();
				// With one entry only the fragment is visible; with two or more the fragment is
				// hidden and the list shown, e.g. after one add the size is 2 and the list
				// appears.
				boolean isHasData = lstTempPay.size() > 1;
				chargeTempAddFragment.getView().setVisibility(isHasData ? View.GONE : View.VISIBLE);
				lnlTempPayList.setVisibility(isHasData ? View.VISIBLE : View.GONE);
				if (tempPayAdd != null && isHasData) {
					// Scrolls to the bottom only when an entry was just appended and the list is
					// showing, posted so layout finishes first.
					scrollView.post(new Runnable() {
						@Override
						public void run() {
							scrollView.fullScroll(ScrollView.FOCUS_DOWN);
						}
					});
				}
			}
		}, 300);
	}

	/**
	 * 获取所有临时缴款的应收列表
	 * @return 应收列表
	 */
	private List<ChargeQueryUnpayE> getTempUnpayList() {
		List<ChargeQueryUnpayE> lstTempUnpay = new ArrayList<>();
		// Flattens the receivables of every entry in order; entries whose list is null are
		// skipped.
		for (ChargeQueryTempPayAddE addE:lstTempPay) {
			if (addE.lstTempUnpay != null) {
				lstTempUnpay.addAll(addE.lstTempUnpay);
			}
		}
		return lstTempUnpay;
	}

	/**
	 * 获取所有临时缴款的可用应收列表
	 * @return 应收列表
	 */
	private List<ChargeQueryUnpayE> getTempUnpayListEnable() {
		List<ChargeQueryUnpayE> lstTempUnpay = new ArrayList<>();
		// A non-empty cache is reused; otherwise it is rebuilt from the entries. Only items with
		// OrderStatus above 0 are returned, so with statuses 0, 2 and 1 two items go to deletion.
		if (this.lstTempUnpay == null || this.lstTempUnpay.isEmpty()) {
			this.lstTempUnpay = getTempUnpayList();
		}
		for (ChargeQueryUnpayE unpayE:this.lstTempUnpay) {
			if (unpayE.OrderStatus > 0) {
				lstTempUnpay.add(unpayE);
			}
		}
		return lstTempUnpay;
	}

	/**
	 * 设置列表数据的缴款金额
	 */
	private void setPayValue() {
		double payValue = 0.0;
		// Sums every entry's Balance; e.g. 12.5 and 7.5 give 20, which enables the button, while a
		// total of 0 or less disables it and shows the gray background.
		for (ChargeQueryTempPayAddE tempPayAdd:lstTempPay) {
			payValue += tempPayAdd.Balance;
		}

		txvPayValue.setText("¥" + Utils.getRound(payValue, 2));
		btnPay.setEnabled(payValue > 0);
		btnPay.setBackgroundResource(payValue > 0 ? R.drawable.matter_owner_pay_button_main_bg : R.drawable.matter_owner_pay_button_gray_bg);
	}
}
