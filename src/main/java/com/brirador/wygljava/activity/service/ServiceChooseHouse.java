/*
 * Lets the user pick a customer or house record by searching on one field, chosen by the
 * KeywordType extra (1 contact name, 2 phone, 3 house and address), within the precinct given by
 * PrecinctID. It loads an unfiltered list on start, re-queries on every non-empty edit, and fills
 * lstCustomer from replies tagged 602001, which the adapter shows directly. The user can return a
 * listed record, return the typed keyword written into the CustomerE passed in, or clear the field
 * with the title bar's button. Every choice is returned under the CustomerE key with RESULT_OK,
 * and the screen then closes.
 */
package com.brirador.wygljava.activity.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.entity.service.CustomerE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

public class ServiceChooseHouse extends BaseActivity {
	private HomeTitleBar titleBar;

	private EditText edtSearch;

	private TextView txvSearchCancel;

	private LinearLayout lnlKeyword;

	private TextView txvKeyword;

	private PullToRefreshListView lsvSearchResult;

	private SearchResultAdapter adpSearchResult;

	/**
	 * Shared with the adapter by reference, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private List<CustomerE> lstCustomer;

	/**
	 * Record passed in by the caller. Typed-keyword and clear selections write into this same
	 * object and return it.
	 */
	private CustomerE cE;

	private B_Service bllOn;

	/**
	 * Decides which field is searched and which CustomerE fields a typed keyword replaces. Only 1,
	 * 2 and 3 have any effect.
	 */
	private int keywordType;

	private long precinctID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_service_choose_house);

		initView();

		initData();

		initListener();
	}

	private void initView() {
		titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
		titleBar.setLeftBtnVisibleFH(View.VISIBLE);

		titleBar.setRightBtnVisibleBC(View.VISIBLE);
		titleBar.setRightBtnBCText("清除");

		edtSearch = (EditText) findViewById(R.id.edtSearch);
		txvSearchCancel = (TextView) findViewById(R.id.txvSearchCancel);
		lnlKeyword = (LinearLayout) findViewById(R.id.lnlKeyword);
		txvKeyword = (TextView) findViewById(R.id.txvKeyword);
		lsvSearchResult = (PullToRefreshListView) findViewById(R.id.lsvSearchResult);
	}

	private void initData() {
		bllOn = new B_Service();

		Intent intent = getIntent();
		cE = (CustomerE) intent.getSerializableExtra("CustomerE");
		keywordType = intent.getIntExtra("KeywordType", 0);
		precinctID = intent.getLongExtra("PrecinctID", 0);

		if (keywordType == 1) {
			edtSearch.setHint("请输入联系人");
		} else if (keywordType == 2) {
			edtSearch.setHint("请输入联系电话");
			// Phone searches use a numeric keypad.
			edtSearch.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		} else if (keywordType == 3) {
			edtSearch.setHint("请输入房号和地址");
		}

		lnlKeyword.setVisibility(View.GONE);

		lstCustomer = new ArrayList<CustomerE>();

		adpSearchResult = new SearchResultAdapter(this, lstCustomer);
		lsvSearchResult.setAdapter(adpSearchResult);

		// An empty keyword fetches the initial list before the user types anything.
		runRunnableGetCustomer("");
	}

	private void initListener() {
		titleBar.setCommonTopbarRightBtnListenerBC(new HomeTitleBar.CommonTopbarRightBtnListenerBC() {
			@Override
			public void onAction() {
				// Clearing returns the caller's record with the searched field set to an empty
				// string.
				onSelect("");
			}
		});

		edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The editor action only hides the keyboard, because searching already happens as
				// the text changes.
				PublicFunction.closeKeyBoard(ServiceChooseHouse.this);
				return true;
			}
		});

		edtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String keyword = edtSearch.getText().toString().trim();

				txvKeyword.setText(keyword);
				// An empty box hides the keyword row but sends no request, so the last results
				// stay listed until the cancel button reloads them.
				if (!TextUtils.isEmpty(keyword)) {
					lnlKeyword.setVisibility(View.VISIBLE);
					runRunnableGetCustomer(keyword);
				} else {
					lnlKeyword.setVisibility(View.GONE);
				}
			}
		});

		txvSearchCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting empty text triggers the watcher, which only hides the keyword row. The
				// explicit call that follows reloads the unfiltered list.
				edtSearch.setText("");
				runRunnableGetCustomer("");
			}
		});

		lnlKeyword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns the typed keyword itself as the choice, for when no listed record fits.
				onSelect(txvKeyword.getText().toString().trim());
			}
		});

		lsvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Positions from the pull-to-refresh list include its header row, so position 1
				// maps to lstCustomer index 0.
				onSelect(lstCustomer.get(position - 1));
			}
		});
	}

	/**
	 * Writes the keyword into the searched field. For names and houses the ids are zeroed, so the
	 * record no longer points at a stored customer or house, while a phone keyword keeps the ids.
	 * The keyword may be empty, as it is when sent from the clear button.
	 */
	private void onSelect(String keyword) {
		CustomerE _cE = cE;
		if (keywordType == 1) {
			_cE.CustomerName = keyword;
			_cE.CustomerID = 0;
		} else if (keywordType == 2) {
			_cE.MobilePhone = keyword;
		} else if (keywordType == 3) {
			_cE.HouseName = keyword;
			_cE.CustomerID = 0;
			_cE.HouseID = 0;
		}

		onSelect(cE);
	}

	private void onSelect(CustomerE _cE) {
		Intent it = new Intent();

		Bundle data = new Bundle();
		data.putSerializable("CustomerE", _cE);

		it.putExtras(data);
		setResult(RESULT_OK, it);
		finish();
	}

	/**
	 * Each call sends a new query with the current keyword type and precinct, and the reply is
	 * handled in onHttpSuccess.
	 */
	private void runRunnableGetCustomer(String keyword) {
		CustomerE cE = new CustomerE();
		CustomerE.GetCustomerE m = cE.new GetCustomerE();
		m.Keyword = keyword;
		m.KeywordType = keywordType;
		m.PrecinctID = precinctID;

		BaseRequestBean request = bllOn.getCustomer(m);
		mHttpTask.doRequest(request);
	}

	@Override
	public void onHttpSuccess(BaseResponseData keyE, String method) {
		super.onHttpSuccess(keyE, method);
		if (method.equals("602001")) {
			final List qRecord = keyE.Record;

			// Cleared before parsing, so a null or empty reply leaves an empty list on screen.
			lstCustomer.clear();

			if (qRecord != null && !qRecord.isEmpty()) {
				// The records are turned back into JSON text and parsed into CustomerE objects.
				List<CustomerE> lst = JSON.parseArray(qRecord.toString(), CustomerE.class);
				lstCustomer.addAll(lst);
			}

			adpSearchResult.notifyDataSetChanged();
		}
	}

	private static class SearchResultAdapter extends BaseAdapter {
		private Context context;

		private List<CustomerE> list;

		private LayoutInflater inflater;

		public SearchResultAdapter(Context context, List<CustomerE> list) {
			this.context = context;
			this.list = list;

			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final CustomerE sE = list.get(position);

			ViewHolder holder;

			// Rows are recycled: the holder caches the three text views the first time a row is
			// inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.basic_list_item_service_choose_house, null);

				holder = new ViewHolder();
				holder.txvCustomerName = (TextView) convertView.findViewById(R.id.txvCustomerName);
				holder.txvMobilePhone = (TextView) convertView.findViewById(R.id.txvMobilePhone);
				holder.txvHouseName = (TextView) convertView.findViewById(R.id.txvHouseName);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.txvCustomerName.setText(sE.CustomerName);
			String mobilePhone;
			// Numbers longer than 7 characters have their fourth to seventh characters masked, so
			// 12345678901 becomes 123****8901. Shorter or null values are shown as they are.
			if(null != sE.MobilePhone && sE.MobilePhone.length() > 7){
				mobilePhone = sE.MobilePhone.substring(0, 3) + "****" + sE.MobilePhone.substring(7, sE.MobilePhone.length()) ;
			}else {
				mobilePhone = sE.MobilePhone;
			}
			holder.txvMobilePhone.setText(mobilePhone);
			holder.txvHouseName.setText(sE.HouseName);
			return convertView;
		}

		private class ViewHolder {
			public TextView txvCustomerName;

			public TextView txvMobilePhone;

			public TextView txvHouseName;
		}
	}
}
