/*
 * Shows a two-column picker, with groups on the left, the selected group's consultants on the
 * right, and an on/off toggle, and returns the choice through the launching Intent. onCreate reads
 * the current GroupName, ConsultantID and IsAlterBussiness extras, starts the data request, builds
 * empty lists and adapters, and wires the buttons and rows. onHttpSuccess later fills rightList
 * with one entry per distinct GroupID, each holding its consultants in tempRightList, and
 * preselects the incoming choice. rightChildList is what the right column shows. It is refilled
 * from the selected group's tempRightList and shares the same objects with it, so selection flags
 * set through either list are seen through both. Confirm and clear return result 3000 with
 * isConfirm; a touch outside the rows returns 3100.
 */
package com.brirador.wygljava.views.basic_views.cornersMenu;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.ListIconTitle45dpAdapter;
import com.brirador.wygljava.adapter.ListTitleBtn45dpAdapter;
import com.brirador.wygljava.agent.data.bean.customer.B_CustomerDistribution;
import com.brirador.wygljava.agent.domain.ListIconTitle45dpObject;
import com.brirador.wygljava.agent.domain.ListTitleBtn45dpObject;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.application.Constants;
import com.brirador.wygljava.views.basic_views.FullSizeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 右上角弹出的两列选择框：第一列为分组，第二列为经纪人
 */

public class CornersMenuDialogExtend extends BaseActivity {

	private String TAG = "CornersMenuDialog";

	private Intent intent;

	private View screenView;

	public List<ListTitleBtn45dpObject> rightChildList;// 第二层列表项
	public List<ListIconTitle45dpObject> rightList;// 第一层列表项

	private ListIconTitle45dpAdapter dropDownRightLeftAdapter;
	private ListTitleBtn45dpAdapter dropDownRightAdapter;

	/**
	 * Live toggle state shown by the select icon; copied into IsAlterBussiness only on confirm or
	 * a touch outside.
	 */
	private boolean dropDownBtnSelect = false;
	/**
	 * Starts as the incoming selection and is overwritten by confirm, clear or a touch outside;
	 * onHttpSuccess matches group titles against it to preselect.
	 */
	private String GroupName = "";
	private int ConsultantID = 0;
	private boolean IsAlterBussiness = false;
	private RelativeLayout corners_menu_type_list_lay_lay;
	private int triangleMarginLeftOrRight = 0;
	private int exitAnim = 0;

	public CornersMenuDialogExtend() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		intent = getIntent();

		if (intent.hasExtra("triangleMarginLeftOrRight"))
			this.triangleMarginLeftOrRight = intent.getIntExtra("triangleMarginLeftOrRight", 0);
		if (intent.hasExtra("exitAnim"))
			this.exitAnim = intent.getIntExtra("exitAnim", 0);
		if (intent.hasExtra("GroupName"))
			GroupName = intent.getStringExtra("GroupName");
		if (intent.hasExtra("ConsultantID"))
			ConsultantID = intent.getIntExtra("ConsultantID", 0);
		if (intent.hasExtra("IsAlterBussiness"))
			IsAlterBussiness = intent.getBooleanExtra("IsAlterBussiness", false);

		setContentView(R.layout.basic_corners_menu_top_right_extend);

		// 控制三角形的位置
		RelativeLayout triangleLayout = (RelativeLayout) this.findViewById(R.id.corners_menu_type_triangle);
		corners_menu_type_list_lay_lay = (RelativeLayout) this.findViewById(R.id.corners_menu_type_list_lay_lay);

		// 控制对话框宽度
		Window win = this.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		// Forces the window to the width stored in Constants.WINDOWS_WIDTH_PX.
		lp.width = Constants.WINDOWS_WIDTH_PX;
		win.setAttributes(lp);

		RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) triangleLayout.getLayoutParams();
		// Only the right margin is applied, since this layout always places the triangle
		// top-right.
		rParams.rightMargin = triangleMarginLeftOrRight;

		triangleLayout.setLayoutParams(rParams);

		// Starts loading the group and consultant records; they arrive in onHttpSuccess, which
		// fills the lists created below.
		initData();

		rightList = new ArrayList<ListIconTitle45dpObject>();
		rightChildList = new ArrayList<ListTitleBtn45dpObject>();

		// Inflated without a parent and attached to corners_menu_type_list_lay_lay as the last
		// step of onCreate.
		screenView = getLayoutInflater().inflate(R.layout.basic_drop_down_two_column, null);

		FullSizeListView fullSizeListView = (FullSizeListView) screenView.findViewById(R.id.list_drop_down_left_column);
		dropDownRightLeftAdapter = new ListIconTitle45dpAdapter(CornersMenuDialogExtend.this, rightList,
				mDefaultLoadImageOptions);
		dropDownRightLeftAdapter.isShowIcon = false;
		dropDownRightLeftAdapter.arrowNeedShow = true;
		dropDownRightLeftAdapter.isTitleGray = true;
		fullSizeListView.setDividerHeight(0);
		fullSizeListView.setAdapter(dropDownRightLeftAdapter);

		ListView rightListView = (ListView) screenView.findViewById(R.id.list_drop_down_right_column);
		dropDownRightAdapter = new ListTitleBtn45dpAdapter(CornersMenuDialogExtend.this, rightChildList,
				mDefaultLoadImageOptions);
		dropDownRightAdapter.isShowIcon = false;
		dropDownRightAdapter.arrowNeedShow = true;
		dropDownRightAdapter.isTitleGray = true;
		dropDownRightAdapter.isRadio = true;
		rightListView.setDividerHeight(0);
		rightListView.setAdapter(dropDownRightAdapter);

		LinearLayout dropDownBtnSelectLay = (LinearLayout) screenView.findViewById(R.id.list_drop_down_btn_select_lay);
		dropDownBtnSelectLay.setVisibility(View.VISIBLE);
		screenView.findViewById(R.id.list_drop_down_btn_split_view).setVisibility(View.GONE);

		final ImageView list_drop_down_btn_select = (ImageView) screenView.findViewById(R.id.list_drop_down_btn_select);

		// The toggle starts from the incoming value; icon 03 marks it on and 01 marks it off.
		dropDownBtnSelect = IsAlterBussiness;
		if (IsAlterBussiness) {
			list_drop_down_btn_select.setImageResource(R.mipmap.customer_icon_select_03);
		} else {
			list_drop_down_btn_select.setImageResource(R.mipmap.customer_icon_select_01);
		}

		final Button list_drop_down_btn_clear = (Button) screenView.findViewById(R.id.list_drop_down_btn_clear);
		final Button list_drop_down_btn_confirm = (Button) screenView.findViewById(R.id.list_drop_down_btn_confirm);

		dropDownBtnSelectLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dropDownBtnSelect) {
					dropDownBtnSelect = false;
					list_drop_down_btn_select.setImageResource(R.mipmap.customer_icon_select_01);
				} else {
					dropDownBtnSelect = true;
					list_drop_down_btn_select.setImageResource(R.mipmap.customer_icon_select_03);
				}
			}
		});

		list_drop_down_btn_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Clears the consultant flags in every group, not only the group on show; group
				// flags are left as they are.
				for (int i = 0; i < rightList.size(); i++) {

					List<ListTitleBtn45dpObject> tempRightList = rightList.get(i).tempRightList;

					for (int j = 0; j < tempRightList.size(); j++) {
						rightList.get(i).tempRightList.get(j).isSelect = false;
					}
				}
				dropDownRightAdapter.notifyDataSetChanged();

				GroupName = "";
				ConsultantID = 0;
				IsAlterBussiness = false;

				// Clear returns an empty selection, with GroupName "", ConsultantID 0 and
				// isConfirm false, under the same result code as confirm.
				intent.putExtra("GroupName", GroupName);
				intent.putExtra("ConsultantID", ConsultantID);
				intent.putExtra("IsAlterBussiness", IsAlterBussiness);
				intent.putExtra("isConfirm", false);

				setResult(3000, intent);
				finish();

			}
		});

		list_drop_down_btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// If several rows are flagged, the last one wins. If no group is flagged, the
				// incoming GroupName stays. If no consultant is flagged, ConsultantID becomes 0.
				for (int i = 0; i < rightList.size(); i++) {

					ListIconTitle45dpObject parentDropDownObject = rightList.get(i);

					if (parentDropDownObject.isSelect) {
						GroupName = parentDropDownObject.title;
					}
				}

				ConsultantID = 0;
				// Only the consultants of the group on show are scanned. If a consultant was
				// flagged in group A and the user then tapped group B, no B row is flagged,
				// ConsultantID stays 0 and the toast appears.
				for (int i = 0; i < rightChildList.size(); i++) {

					ListTitleBtn45dpObject childDropDownObject = rightChildList.get(i);

					if (childDropDownObject.isSelect) {
						ConsultantID = childDropDownObject.thisPosition;
					}
				}

				IsAlterBussiness = dropDownBtnSelect;

				// Confirm is refused and the popup stays open, though GroupName and
				// IsAlterBussiness have already been updated from the current picks.
				if (ConsultantID == 0) {
					toastShow("请先选择经纪人", 0);
					return;
				}

				intent.putExtra("GroupName", GroupName);
				intent.putExtra("ConsultantID", ConsultantID);
				intent.putExtra("IsAlterBussiness", IsAlterBussiness);
				intent.putExtra("isConfirm", true);

				setResult(3000, intent);
				finish();
			}
		});

		fullSizeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// After a tap exactly one group is flagged; consultant flags are kept, so
				// returning to a group shows its earlier pick.
				for (int j = 0; j < rightList.size(); j++) {
					rightList.get(j).isSelect = false;
				}

				ListIconTitle45dpObject parentDropDownObject = rightList.get(position);
				parentDropDownObject.isSelect = true;

				rightChildList.clear();
				// addAll copies references, so a flag set on a right-column row also changes that
				// object inside the group's tempRightList.
				rightChildList.addAll(rightList.get(position).tempRightList);

				dropDownRightLeftAdapter.notifyDataSetChanged();
				dropDownRightAdapter.notifyDataSetChanged();
			}
		});

		rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				ListTitleBtn45dpObject childDropDownObject = rightChildList.get(position);

				// isRadio is set true in onCreate, so the radio branch runs. It clears every
				// consultant in every group before flagging the tapped one, which leaves at most
				// one consultant flagged overall.
				if (!dropDownRightAdapter.isRadio) {
					childDropDownObject.isSelect = !childDropDownObject.isSelect;
				} else {
					for (int j = 0; j < rightList.size(); j++) {

						for (int k = 0; k < rightList.get(j).tempRightList.size(); k++) {
							rightList.get(j).tempRightList.get(k).isSelect = false;
						}
					}

					childDropDownObject.isSelect = true;
				}
				dropDownRightAdapter.notifyDataSetChanged();
			}
		});

		corners_menu_type_list_lay_lay.addView(screenView);

	}

	private void initData() {
		showLoadingMessage();// 显示"加载中"

		BaseRequestBean requestBean = new BaseRequestBean();
		B_CustomerDistribution bean = new B_CustomerDistribution();
		requestBean.t = bean;
		requestBean.Data = bean.getReqData();
		mHttpTask.doRequest(requestBean);
	}

	@Override
	public void onHttpSuccess(BaseResponseData responseData, String interfaceFlag) {
		super.onHttpSuccess(responseData, interfaceFlag);

		Log.d(TAG, "responseData=" + responseData);

		// This empty-data reply, code "-1" with that message, empties both columns whatever the
		// interfaceFlag.
		if (responseData.NWRespCode.equals("-1") && responseData.NWErrMsg.equals("数据为空")) {

			rightList.clear();
			rightChildList.clear();

			dropDownRightLeftAdapter.notifyDataSetChanged();
			dropDownRightAdapter.notifyDataSetChanged();

			return;
		}

		// Only replies carrying interface flag "53" are parsed; other flags are ignored here.
		if (interfaceFlag.equals("53")) {

			// 解析接口返回值
			List records = responseData.records;
			if (records.size() != 0) {
				// Groups are added in first-seen order, and this ID list stops duplicates. Each
				// new group rescans all records for its consultants, so records
				// (G1,C5),(G2,C7),(G1,C9) yield G1 with [C5,C9], then G2 with [C7].
				List<Integer> tempGroupIDList = new ArrayList<Integer>();

				for (int i = 0; i < records.size(); i++) {

					// 获取第i个item
					B_CustomerDistribution item = (B_CustomerDistribution) records.get(i);

					if (!tempGroupIDList.contains(item.GroupID)) {

						tempGroupIDList.add(item.GroupID);

						// 构建第一层数据的列表项
						ListIconTitle45dpObject leftDropDownObject = new ListIconTitle45dpObject();

						leftDropDownObject.thisPosition = item.GroupID;// 放入此item下的GroupID
						leftDropDownObject.title = item.GroupName + "";// 放入此item下的GroupName

						// 将第一层列表项下的第二个列表的值放在一个临时变量中
						leftDropDownObject.tempRightList = new ArrayList<ListTitleBtn45dpObject>();

						for (int j = 0; j < records.size(); j++) {

							B_CustomerDistribution subItem = (B_CustomerDistribution) records.get(j);

							if (leftDropDownObject.thisPosition == subItem.GroupID) {
								// 构建第二层数据的列表项
								ListTitleBtn45dpObject tempRightDropDownObject = new ListTitleBtn45dpObject();

								tempRightDropDownObject.thisPosition = subItem.ConsultantID;// 放入此item下的ConsultantID
								tempRightDropDownObject.title = subItem.ConsultantName;// 放入此item下的ConsultantName

								// A consultant is preselected only when its group title equals the
								// incoming GroupName and its ID equals the incoming ConsultantID.
								if (leftDropDownObject.title.equals(GroupName)
										&& tempRightDropDownObject.thisPosition == ConsultantID) {
									tempRightDropDownObject.isSelect = true;
								} else {
									tempRightDropDownObject.isSelect = false;
								}

								leftDropDownObject.tempRightList.add(tempRightDropDownObject);
							}
						}

						// Groups are matched by title, not ID. If several groups share the title,
						// each is flagged and the right column ends up showing the last one's
						// consultants.
						if (leftDropDownObject.title.equals(GroupName)) {

							leftDropDownObject.isSelect = true;
							rightChildList.clear();
							rightChildList.addAll(leftDropDownObject.tempRightList);

						} else {

							leftDropDownObject.isSelect = false;
						}

						rightList.add(leftDropDownObject);
					}
				}

				// With no incoming group, the first group is selected so the right column is not
				// empty. A non-empty GroupName that matches no title leaves nothing selected.
				if (GroupName.length() == 0) {
					if (rightList.size() > 0) {
						rightList.get(0).isSelect = true;
						rightChildList.clear();
						rightChildList.addAll(rightList.get(0).tempRightList);
					}
				}
				dropDownRightLeftAdapter.notifyDataSetChanged();
				dropDownRightAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Uses the same scans as confirm, but ConsultantID is not reset first, so the incoming ID
		// survives when nothing is flagged. No check is made and no isConfirm extra is set.
		for (int j = 0; j < rightList.size(); j++) {

			ListIconTitle45dpObject parentDropDownObject = rightList.get(j);

			if (parentDropDownObject.isSelect) {
				GroupName = parentDropDownObject.title;
			}
		}

		for (int i = 0; i < rightChildList.size(); i++) {

			ListTitleBtn45dpObject childDropDownObject = rightChildList.get(i);

			if (childDropDownObject.isSelect) {
				ConsultantID = childDropDownObject.thisPosition;
			}
		}

		IsAlterBussiness = dropDownBtnSelect;

		intent.putExtra("GroupName", GroupName);
		intent.putExtra("ConsultantID", ConsultantID);
		intent.putExtra("IsAlterBussiness", IsAlterBussiness);

		setResult(3100, intent);
		finish();

		return true;
	}

	@Override
	public void finish() {
		super.finish();

		if (exitAnim != 0) {
			// Follows super.finish so the given exit animation replaces the default one.
			overridePendingTransition(0, exitAnim);
		}
	}
}
