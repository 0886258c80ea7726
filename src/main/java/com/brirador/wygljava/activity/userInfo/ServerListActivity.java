/*
 * Lists the servers stored for this app's package and lets the user switch to one or delete one.
 * Before the list is loaded, the server currently held in the stored "Server_ROOT_KEY" /
 * "ServerUrl" / "Server_ROOT" / "v10_server_url" values is added to the store if it is missing.
 * Tapping another row asks for confirmation, then calls logout(true), saves the chosen entry and
 * returns RESULT_OK. Long-pressing another row deletes it from the store and the list. The adapter
 * and the handlers share one list object, so a removal shows up once notifyDataSetChanged is
 * called.
 */
package com.brirador.wygljava.activity.userInfo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.agent.data.bean.system.B_SystemServer_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.common.ServerE;
import com.brirador.wygljava.agent.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ServerListActivity extends BaseActionBarActivity {
	private LinearLayout lnlTopBack;
	private TextView txvTopTitle;
	private ListView lsvServer;

	private B_SystemServer_Sql bllSystemServer;
	/**
	 * Filled by getAllByPackageName and later replaced with delete's result; only Code is read,
	 * and a negative value means failure.
	 */
	private ReturnCodeE rc = new ReturnCodeE();

	private List<ServerE> lstServer = new ArrayList<>();
	private ServerAdapter serverAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_server_list);

		bllSystemServer = B_SystemServer_Sql.getInstance(this);

		initView();
		// Must follow initView, because initData sets the adapter on lsvServer.
		initData();
	}

	private void initView() {
		lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
		txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
		lsvServer = (ListView) findViewById(R.id.lsvServer);

		txvTopTitle.setText("服务器列表");
	}

	private void initData() {
		// 如果当前服务器不在列表中，加入列表
		saveCurrentServer();

		// 获取当前服务器列表
		lstServer = bllSystemServer.getAllByPackageName(getPackageName().toLowerCase(), rc);

		// ArrayAdapter keeps this same list as its backing data, so lstServer.remove in the
		// long-press handler changes what the adapter shows.
		serverAdapter = new ServerAdapter(this, lstServer);
		lsvServer.setAdapter(serverAdapter);
	}

	/**
	 * An empty stored name skips this step entirely. Otherwise the entry is saved only when
	 * getCount reports no match, so reopening the screen does not add a duplicate.
	 */
	private void saveCurrentServer() {
		if (!Utils.getData(getApplicationContext(), "Server_ROOT_KEY").isEmpty()) {
			ServerE curServerT = new ServerE();
			curServerT.ServerName = Utils.getData(getApplicationContext(), "Server_ROOT_KEY");
			curServerT.ServerAddress = Utils.getData(getApplicationContext(), "ServerUrl");
			curServerT.WyglAddress = Utils.getData(getApplicationContext(), "Server_ROOT");
			curServerT.v10ServerAddress = Utils.getData(getApplicationContext(), "v10_server_url");

			int curCount = bllSystemServer.getCount(curServerT);

			if (curCount <= 0) {
				bllSystemServer.save(curServerT);
			}
		}
	}

	@Override
	protected void onResume() {
		// Setting the listeners on each resume replaces the earlier ones on the same views, so
		// they never stack.
		super.onResume();

		// 返回
		lnlTopBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// 选择服务器
		lsvServer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The current server is identified by name, not by address; tapping it only shows
				// a toast.
				if (ServerE.isEquals(Utils.getData(getApplicationContext(), "Server_ROOT_KEY"),
						lstServer.get(position).ServerName)) {
					toastShow("当前已选择", Toast.LENGTH_SHORT);
				} else {
					// The formatted entry is captured before the dialog opens, so confirm() uses
					// it without re-reading the list by position.
					final ServerE serverE = lstServer.get(position).getFormat();
					showConfirmDialog("警告", "更换服务器将清空手机缓存数据，确认操作？", new OnDialogListener() {

						@Override
						public void confirm() {
							// The caller's SELECT_SERVER branch treats RESULT_OK as a completed
							// switch and closes itself as well.
							logout(true);

							serverE.save();

							setResult(Activity.RESULT_OK);
							finish();
						}

						@Override
						public void cancel() {
						}
					});
				}
			}
		});
		// 删除服务器
		lsvServer.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long id) {
				if (ServerE.isEquals(Utils.getData(getApplicationContext(), "Server_ROOT_KEY"),
						lstServer.get(position).ServerName)) {
					toastShow("不允许删除当前服务器", Toast.LENGTH_SHORT);
				} else {
					showConfirmDialog("提醒", "确定要删除该服务器吗", new OnDialogListener() {

						@Override
						public void confirm() {
							// Deletion is by ServerName; position is the row that was long-pressed
							// when the dialog opened.
							rc = bllSystemServer.delete(lstServer.get(position).ServerName);
							if (rc.Code < 0) {
								toastShow("删除失败", Toast.LENGTH_SHORT);
							} else {
								// The row leaves the list only after the store reports Code >= 0,
								// so a failed delete leaves the list unchanged.
								lstServer.remove(position);
								serverAdapter.notifyDataSetChanged();
							}
						}

						@Override
						public void cancel() {
						}
					});
				}
				// Returning true consumes the long press, so the ordinary item click does not also
				// fire for the same touch.
				return true;
			}
		});
	}

	public class ServerAdapter extends ArrayAdapter<ServerE> {

		private List<ServerE> lst;
		private LayoutInflater INFLATER;

		public ServerAdapter(Context context, List<ServerE> list) {
			// Resource id 0 is passed because getView inflates its own row layout and never uses
			// the default one.
			super(context, 0, list);
			this.lst = list;
			INFLATER = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ServerE item = getItem(position);
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = INFLATER.inflate(R.layout.basic_list_item_server, parent, false);

				viewHolder = new ViewHolder();
				// The holder is stored under a keyed tag, and the same key must be used with
				// getTag below.
				convertView.setTag(R.layout.basic_list_item_server, viewHolder);

				viewHolder.txvServerName = (TextView) convertView.findViewById(R.id.txvServerName);
				viewHolder.txvServerAddress = (TextView) convertView.findViewById(R.id.txvServerAddress);
				viewHolder.txvWyglAddress = (TextView) convertView.findViewById(R.id.txvWyglAddress);
				viewHolder.imvChoose = (ImageView) convertView.findViewById(R.id.imvChoose);
			} else {
				viewHolder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_server);
			}

			if (item != null) {
				// 服务器名称
				viewHolder.txvServerName.setText(item.ServerName);

				if (!item.v10ServerAddress.isEmpty()) {
					viewHolder.txvServerAddress.setText(getLongUrl(item.v10ServerAddress));
					viewHolder.txvWyglAddress.setVisibility(View.GONE);
				} else {
					// 服务器地址
					viewHolder.txvServerAddress.setText(getLongUrl(item.ServerAddress));
					viewHolder.txvWyglAddress.setText(getLongUrl(item.WyglAddress));
					viewHolder.txvWyglAddress.setVisibility(View.VISIBLE);
				}

				// 当前选中标识
				if (ServerE.isEquals(Utils.getData(getApplicationContext(), "Server_ROOT_KEY"),
						item.ServerName)) {
					viewHolder.imvChoose.setVisibility(View.VISIBLE);
				} else {
					viewHolder.imvChoose.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		private String getShortUrl(String url) {
			if (url != null) {
				String withoutHttp = url.startsWith("http://") ? url.substring(7, url.length()) : url;

				if (url.startsWith("https://")) {
					url = url.substring(8, url.length());
				} else {
					url = withoutHttp;
				}
			}
			return url;
		}

		private String getLongUrl(String url) {
			if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
				url = "http://" + url;
			}
			return url;
		}

		private class ViewHolder {
			public TextView txvServerName;
			public TextView txvServerAddress;
			public TextView txvWyglAddress;
			public ImageView imvChoose;
		}
	}
}
