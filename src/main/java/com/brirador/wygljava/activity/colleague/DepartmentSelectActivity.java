/*
 * Lets the user walk down a department or area tree loaded level by level from the server, and
 * returns the chosen entries to the calling activity. initData reads the intent flags and requests
 * the root level. Tapping a row records its position, marks it chosen and, unless the level cap is
 * reached, requests its children. The reply, handled in onHttpSuccess for the listed task names,
 * pushes the tapped row onto the adapter's path, refills the shared list and calls
 * bindNavigationBar to add or remove breadcrumb labels until there is one per path entry. Tapping
 * a breadcrumb label or the root label trims the path and reloads that level. The confirm button
 * returns the selection, while person-select mode returns the users of a department that has no
 * sub-departments.
 */
package com.brirador.wygljava.activity.colleague;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.colleague.BColleagueInfo;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：部门选择
 */

public class DepartmentSelectActivity extends BaseActivity {
	/**
	 * Result keys read by the caller; when nothing is chosen and that is allowed, the ID extra is
	 * "0" and the name extra is empty.
	 */
	public static final String EXTRA_RESULT_DEPARTMENT_ID = "DepartmentID";
	public static final String EXTRA_RESULT_DEPARTMENT_NAME = "DepartmentName";
	private HomeTitleBar titleBar;
	private HorizontalScrollView navigationScroll;
	private LinearLayout structure_lay;
	private TextView structure0;

	private ListView lsvDepartment;
	private DepartmentAdapter adp;
	private TextView txvNoDepartment;
	/**
	 * Breadcrumb labels shown after structure0, one per entry of adp.getPath(); backToPre and
	 * goToNext keep both lists the same size.
	 */
	private List<TextView> lstStructure = new ArrayList<>();

	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place, so
	 * notifyDataSetChanged shows the new level without a new adapter.
	 */
	private List<BColleagueInfo> lstDepartment;

	/**
	 * Set only in department mode, when a level is requested, so after an empty reply it still
	 * holds the department just tapped; runRunnableGetPeoPle fetches users for this ID.
	 */
	private String currentDepartmentID;// 当前显示的部门ID

	private boolean isAllowNoChoice;// 是否允许不选择

	/**
	 * In area mode levels are requested by user ID and area level, and each returned row gets
	 * AreaID and AreaName copied into DepartmentID and DepartmentName so the adapter and
	 * breadcrumbs work unchanged.
	 */
	private boolean isGetArea;

	private boolean isUserSelect = false;// 是否选人

	private String unit = "";// 区域位置

	private boolean isShowDepartmentAssigned = false;

	private boolean isMultiChoice = false;

	// 如传入的值为2，则2级部门下的部门不显示
	private int departmentLevel = 0;

	// 城市公司的级别，使其与departmentLevel不同是为了保证没有城市公司信息的时候按照departmentLevel走
	private int cityDepartmentLevel = 0;

	/**
	 * initView must run before initData, because initData sets the title bar and attaches the
	 * adapter to the ListView found there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_department_select);
		initView();
		initData();
	}

	private void initView() {
		titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
		titleBar.setLeftBtnVisibleFH(View.VISIBLE);
		titleBar.setRightBtnVisibleBC(View.VISIBLE);
		titleBar.setRightBtnBCText("确定");

		navigationScroll = (HorizontalScrollView) findViewById(R.id.navigationScroll);
		structure_lay = (LinearLayout) findViewById(R.id.structure_lay);
		structure0 = (TextView) findViewById(R.id.structure0);

		lsvDepartment = (ListView) findViewById(R.id.lsvDepartment);

		txvNoDepartment = (TextView) findViewById(R.id.txvNoDepartment);
	}

	private void initData() {
		isAllowNoChoice = getIntent().getBooleanExtra("IsAllowNoChoice",
				false);
		isGetArea = getIntent().getBooleanExtra("IsGetArea", false);
		// 选人
		isUserSelect = getIntent().getBooleanExtra("isUserSelect", false);
		unit = getIntent().getStringExtra("UNIT");
		departmentLevel = getIntent().getIntExtra("departmentLevel", 0);
		isShowDepartmentAssigned = getIntent().getBooleanExtra("isShowDepartmentAssigned", false);
		isMultiChoice = getIntent().getBooleanExtra("isMultiChoice", false);
		cityDepartmentLevel = getIntent().getIntExtra("cityDepartmentLevel", 0);

		// In person-select mode there is no confirm button, so the result is only sent from
		// runRunnableGetPeoPle.
		if (isUserSelect) {
			titleBar.setRightBtnVisibleBC(View.GONE);
		}
		titleBar.setCenterTitle(isGetArea ? "组织架构" : "选择部门");
		// 选择区域
		if (!TextUtils.isEmpty(unit) && unit.equals("受检单位")) {
			titleBar.setCenterTitle("选择单位");
		}

		lstDepartment = new ArrayList<>();
		adp = new DepartmentAdapter(this, lstDepartment);
		lsvDepartment.setAdapter(adp);

		// An empty ID with level 0 loads the top level; area mode turns the empty ID into "0".
		runRunnableGetDepartment("", 0);
	}

	/**
	 * Listeners are set again on every resume; both read the adapter's current selection and path
	 * when they fire, not when they are set.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		titleBar.setCommonTopbarRightBtnListenerBC(new HomeTitleBar.CommonTopbarRightBtnListenerBC() {
			@Override
			public void onAction() {
				List<BColleagueInfo> lstColleagueInfo = adp.getSelected();
				final List<BColleagueInfo> lstPath = adp.getPath();

				if (!isAllowNoChoice && lstColleagueInfo.isEmpty()) {
					toastShow("没有选中项！", Toast.LENGTH_SHORT);
					return;
				}

				// The path string joins every path entry with " > " and ends with the selected
				// name, e.g. path [A, B] with selection "C" gives "A > B > C".
				final String selectedID = lstColleagueInfo.isEmpty() ? "0" : BColleagueInfo
						.collectionToStringWithId(lstColleagueInfo);
				final String selectedName = lstColleagueInfo.isEmpty() ? "" : BColleagueInfo.collectionToStringWithName(lstColleagueInfo);

				Intent intent = new Intent();
				intent.putExtra(EXTRA_RESULT_DEPARTMENT_ID, selectedID);
				intent.putExtra(EXTRA_RESULT_DEPARTMENT_NAME, selectedName);
				StringBuilder path = new StringBuilder();
				for (int i = 0; i < lstPath.size(); i++) {
					path.append(lstPath.get(i).DepartmentName).append(" > ");
				}
				intent.putExtra("DepartmentNamePath", path.toString() + selectedName);
				// Level comes from the first selected entry only, and only in area mode.
				if (isGetArea && !lstColleagueInfo.isEmpty()) {
					intent.putExtra("Level", lstColleagueInfo.get(0).AreaLevel);
				}
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		structure0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing the full path length empties the path, so backPath reloads the root
				// level.
				adp.backPath(adp.getPath().size());
			}
		});
	}

	/**
	 * 请求网络获取部门
	 *
	 * @param departmentID
	 * @param areaLevel
	 */
	private void runRunnableGetDepartment(String departmentID, int areaLevel) {
		// The request also chooses how the reply is read: area mode substitutes "0" for an empty
		// ID and leaves currentDepartmentID untouched, while unit "受检单位" switches to
		// getColleague6399.
		showLoadingMessage();

		BaseRequestBean baseRequestBean = new BaseRequestBean();
		BColleagueInfo bColleagueInfo = new BColleagueInfo();
		baseRequestBean.t = bColleagueInfo;
		// 根据行政中心获取
		if (isGetArea) {
			if (TextUtils.isEmpty(departmentID)) {
				departmentID = "0";
			}

			baseRequestBean.Data = bColleagueInfo.getArea(LocalStoreSingleton.getInstance().getUserId(), departmentID, areaLevel);
		} else {
			currentDepartmentID = departmentID;
			// 根据部门ID获取
			if (!TextUtils.isEmpty(unit) && unit.equals("受检单位")) {
				baseRequestBean.Data = bColleagueInfo.getColleague6399(
						departmentID, "2", 9999, 0);
			} else {
				baseRequestBean.Data = bColleagueInfo.getColleague(
						departmentID, "2", 9999, 0);
			}
		}

		mHttpTask.doRequest(baseRequestBean);
	}

	/**
	 * Returns true when the row sits at the depth where descending stops. A departmentLevel of 0
	 * or less disables the cap even if cityDepartmentLevel is set. Example: departmentLevel 2 and
	 * a row whose countDepartmentIdByLine is 2 gives true, so tapping it only selects it.
	 * AncestorID is matched by substring against "100428".
	 */
	private boolean isExpectDepartmentLevel(BColleagueInfo bcfo) {
		if (departmentLevel <= 0) {
			return false;
		}

		//如果有城市公司级别 且 当前部门是城市公司下的部门，按照新规则走
		if (cityDepartmentLevel > 0 && bcfo.AncestorID.contains("100428")) {
			return bcfo.countDepartmentIdByLine() == cityDepartmentLevel;
		}

		return bcfo.countDepartmentIdByLine() == departmentLevel;
	}

	/**
	 * 获取人员
	 */
	private void runRunnableGetPeoPle() {
		// Uses its own HttpTask and callback, so the reply does not reach the activity's
		// onHttpSuccess. A non-empty user list ends the activity with the whole list under
		// "bInfoList"; an empty one shows a toast and stays on the current level.
		showLoadingMessage();

		BaseRequestBean baseRequestBean = new BaseRequestBean();
		BColleagueInfo bColleagueInfo = new BColleagueInfo();
		baseRequestBean.t = bColleagueInfo;

		baseRequestBean.Data = bColleagueInfo.getBllUser(currentDepartmentID, "0", 9999, 0);

		new HttpTask(this, new HttpTask.HttpTaskImplements() {
					@Override
					public void onHttpSuccess(BaseResponseData bResponse, String taskName) {
						if (taskName.equals("9005") || taskName.equals("900501")
								|| taskName.equals("6399")
								|| taskName.equals("602022")) {
							List<BColleagueInfo> _lstDepartment = bResponse.records;

							if (_lstDepartment!=null&&!_lstDepartment.isEmpty()){
								Intent intent = new Intent();
								intent.putExtra("bInfoList", (Serializable) _lstDepartment);
								setResult(RESULT_OK, intent);
								finish();
							}else {
								toastShow("该部门下没有人员",Toast.LENGTH_SHORT);
							}
						}
					}

					@Override
					public void onHttpFailure(BaseResponseData bResponse, String taskName) {

					}

					@Override
					public void onHttpFinish() {

					}
				}).

				doRequest(baseRequestBean);
	}

	/**
	 * An empty reply means the tapped row has no sub-departments. The path and list stay as they
	 * were, and the row chosen by the tap stays selected, which is how a leaf is picked. In
	 * person-select mode that department's users are fetched instead.
	 */
	@Override
	public void onHttpSuccess(BaseResponseData bResponse, String taskName) {
		super.onHttpSuccess(bResponse, taskName);

		if (taskName.equals("9005") || taskName.equals("900501")
				|| taskName.equals("6399")
				|| taskName.equals("602022")) {

			List<BColleagueInfo> _lstDepartment = bResponse.records;
			// 如果找不到下一级部门
			if ((_lstDepartment == null || _lstDepartment.isEmpty())) {
				adp.clearClickPosition();

				// 只获取部门时，isUserSelect为false，正常返回。
				// 同事模块不传isUserSelect，点击部门也正常。
				if (isUserSelect) {
					runRunnableGetPeoPle();
				}
			} else {
				// addPath must run before lstDepartment.clear(), because it reads
				// list.get(position) from the old rows. After backPath the position is -1, so
				// nothing is pushed when returning to a level.
				adp.addPath(adp.getClickPosition());
				if (isGetArea) {// 区域
					for (BColleagueInfo info : _lstDepartment) {
						info.DepartmentID = info.AreaID + "";
						info.DepartmentName = info.AreaName;
					}
				}

				lstDepartment.clear();

				// 该公司只保留当前用户所在的部门
				if (LocalStoreSingleton.getInstance().getCompanyID().equals("215")) {
					// Iterating from the end keeps the remaining indices valid while removing. Any
					// exception while comparing, such as a null DepartmentID, also removes the
					// entry.
					for (int i = _lstDepartment.size() - 1; i >= 0; i--) {
						try {
							if (!_lstDepartment.get(i).DepartmentID
									.equals(LocalStoreSingleton.getInstance().getDepartmentID())) {
								_lstDepartment.remove(i);
							}
						} catch (Exception ignore) {
							_lstDepartment.remove(i);
						}
					}
				}

				lstDepartment.addAll(_lstDepartment);

				// Earlier choices refer to rows of the previous level, so they are dropped before
				// the new rows are shown.
				adp.clearChoice();
				adp.notifyDataSetChanged();// 刷新Adapter
				bindNavigationBar();
			}

			// After an empty reply lstDepartment is unchanged, so this reflects the level still on
			// screen.
			txvNoDepartment.setVisibility(lstDepartment.isEmpty() ? View.VISIBLE
					: View.GONE);
		}
	}

	/**
	 * Failures for "602022" show nothing. In every case the click position is reset, so a later
	 * success does not push a stale row onto the path.
	 */
	@Override
	public void onHttpFailure(BaseResponseData bResponse, String taskName) {
		if (taskName.equals("602022")) {// 没有子层级

		} else {
			super.onHttpFailure(bResponse, taskName);
		}

		adp.clearClickPosition();
	}

	/**
	 * Holds the current selection, the path of rows descended through, and the position of the
	 * last tapped row waiting for its reply.
	 */
	public class DepartmentAdapter extends ArrayAdapter<BColleagueInfo> {

		private Context context;
		private List<BColleagueInfo> list; // 列表所承载的数据集

		private LayoutInflater INFLATER;
		private List<BColleagueInfo> lstChoice = new ArrayList<>();

		private List<BColleagueInfo> lstPath = new ArrayList<>(); // 当前路径

		/**
		 * -1 means no tap is waiting; getClickPosition and addPath use it to decide whether a
		 * reply adds a path entry.
		 */
		private int clickPosition = -1;

		public DepartmentAdapter(Context context,
								 List<BColleagueInfo> list) {
			super(context, 0, list);
			this.INFLATER = LayoutInflater.from(context);
			this.context = context;
			this.list = list;
		}

		@Override
		public View getView(final int position, View convertView,
							final ViewGroup parent) {
			final BColleagueInfo t = getItem(position);

			final ViewHolder holder;
			if (convertView == null) {
				convertView = INFLATER.inflate(
						R.layout.basic_list_item_department_select, parent,
						false);

				holder = new ViewHolder();
				// The holder is stored under the layout ID as the tag key and read back with the
				// same key for recycled views.
				convertView.setTag(R.layout.basic_list_item_department_select,
						holder);

				holder.rllItem = (RelativeLayout) convertView
						.findViewById(R.id.rllItem);
				holder.lnlCheck = (LinearLayout) convertView
						.findViewById(R.id.lnlCheck);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.checkBox);
				holder.txvName = (TextView) convertView
						.findViewById(R.id.txvName);
				holder.viewDivider = convertView.findViewById(R.id.viewDivider);
			} else {
				holder = (ViewHolder) convertView
						.getTag(R.layout.basic_list_item_department_select);
			}
			// 只显示指定的部门及祖先ID包含它们的下级部门
			if(isShowDepartmentAssigned){
				if("1".equals(t.DepartmentID)||"100428".equals(t.DepartmentID)||"100421".equals(t.DepartmentID)){
					holder.rllItem.setVisibility(View.VISIBLE);
				}else {
					// Wrapping AncestorID in bars makes whole-ID matches only, e.g. "1|5" becomes
					// "|1|5|" and matches "|1|", while an ancestor "11" would not.
					String ancestors = "|" + t.AncestorID + "|";
					if(ancestors.contains("|1|")
							||ancestors.contains("|100428|")||ancestors.contains("|100421|")){
						holder.rllItem.setVisibility(View.VISIBLE);
					}else {
						holder.rllItem.setVisibility(View.GONE);
					}
				}
			}
			// 多选状态
			holder.checkBox.setChecked(this.lstChoice.contains(t));

			holder.txvName.setText(t.DepartmentName);
			if (isUserSelect) {
				holder.lnlCheck.setVisibility(View.GONE);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.txvName
						.getLayoutParams();
				layoutParams.setMargins(Utils.dp2px(context, 10), 0,
						Utils.dp2px(context, 10), 0);
				holder.txvName.setLayoutParams(layoutParams);
			}
			// The divider is hidden only under the last row.
			holder.viewDivider.setVisibility(position < list.size() - 1 ? View.VISIBLE
					: View.INVISIBLE);
			holder.lnlCheck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					choiceDepartment(t);
					notifyDataSetChanged();
				}
			});

			// The tap first selects the row through performClick: it becomes the only choice in
			// single mode, or is toggled in multi mode. It then asks for the row's children, and
			// if any arrive the choice is cleared with the old level.
			holder.rllItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					clickPosition = position;
					holder.lnlCheck.performClick();

					// 到达指定级别不执行获取下级部门操作
					if (isExpectDepartmentLevel(t)) {
						return;
					}
					runRunnableGetDepartment(t.DepartmentID, t.AreaLevel);
				}
			});

			return convertView;
		}

		/**
		 * 选择部门
		 *
		 * @param info
		 */
		private void choiceDepartment(BColleagueInfo info) {
			// In single mode the list always holds exactly the last row chosen; in multi mode a
			// second tap on the same row removes it.
			if (isMultiChoice) {
				if (lstChoice.contains(info)) {
					lstChoice.remove(info);
				} else {
					lstChoice.add(info);
				}
			} else {
				lstChoice.clear();
				lstChoice.add(info);
			}
		}

		private class ViewHolder {
			public RelativeLayout rllItem;
			public LinearLayout lnlCheck;
			public CheckBox checkBox;
			public TextView txvName;
			public View viewDivider;
		}

		/**
		 * 清除选中
		 */
		private void clearChoice() {
			lstChoice.clear();
		}

		/**
		 * 获取选中项
		 *
		 * @return
		 */
		private List<BColleagueInfo> getSelected() {
			return lstChoice;
		}

		/**
		 * 返回上级目录
		 *
		 * @param backCount
		 */
		public void backPath(int backCount) {
			clearClickPosition();

			if (backCount <= lstPath.size()) {
				// 移除掉当前路径
				for (int i = 0; i < backCount; i++) {
					lstPath.remove(lstPath.size() - 1);
				}
			}

			String _departmentID = lstPath.isEmpty() ? "" : lstPath
					.get(lstPath.size() - 1).DepartmentID;

			int areaLevel = lstPath.isEmpty() ? 0 : lstPath
					.get(lstPath.size() - 1).AreaLevel;

			runRunnableGetDepartment(_departmentID, areaLevel);
		}

		/**
		 * 添加路径
		 *
		 * @param position
		 */
		public void addPath(int position) {
			if (position >= 0) {
				lstPath.add(list.get(position));
			}
			clearClickPosition();
		}

		/**
		 * 获取点击的Position
		 *
		 * @return
		 */
		public int getClickPosition() {
			return clickPosition;
		}

		/**
		 * 禁用点击
		 */
		public void clearClickPosition() {
			clickPosition = -1;
		}

		/**
		 * 获取当前路径
		 *
		 * @return
		 */
		private List<BColleagueInfo> getPath() {
			return lstPath;
		}
	}

	/**
	 * 绑定导航条
	 */
	private void bindNavigationBar() {
		// Only sizes are compared. goToNext adds a single label, which works because addPath adds
		// at most one entry per reply.
		if (adp.getPath().size() < lstStructure.size()) {
			backToPre();
		} else if (adp.getPath().size() > lstStructure.size()) {
			goToNext();
		}
	}

	/**
	 * 回退
	 */
	private void backToPre() {
		// Example: 3 labels and a path of 1 removes 2. After each removal the new last label is
		// turned grey to mark it as the current level.
		int removeCount = lstStructure.size() - adp.getPath().size();
		for (int i = 0; i < removeCount; i++) {
			structure_lay.removeView(lstStructure.get(lstStructure.size() - 1));
			lstStructure.remove(lstStructure.size() - 1);

			if (!lstStructure.isEmpty()) {
				lstStructure.get(lstStructure.size() - 1).setTextColor(Color.parseColor("#888888"));
			}
		}
	}

	/**
	 * 下一级
	 */
	private void goToNext() {
		// The new label shows the last path entry and is tagged with its own index. The previous
		// label gets the theme color so it reads as a link back, while the new one is grey as the
		// current level.
		final TextView structureX = new TextView(this);
		lstStructure.add(structureX);
		// 把上一级的字体颜色改成主题色
		if (lstStructure.size() >= 2) {
			lstStructure.get(lstStructure.size() - 2)
					.setTextColor(
							getResources().getColor(R.color.MainColor));
		}
		// 把最后一个TextView字体换色
		structureX.setTextColor(Color.parseColor("#888888"));
		structureX.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		structureX.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		structureX.setText(adp.getPath().get(adp.getPath().size() - 1).DepartmentName);
		structureX.setCompoundDrawablesWithIntrinsicBounds(R.drawable.equip_arrow, 0, 0, 0);
		layoutParams.setMargins(0, 0, Utils.dp2px(this, 10), 0);
		structureX.setCompoundDrawablePadding(Utils.dp2px(this, 10));
		structureX.setLayoutParams(layoutParams);
		structureX.setTag(lstStructure.size() - 1);
		structureX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int structurePosition = (int) structureX.getTag();
				// Example: with 3 labels, tapping index 0 gives backCount 2 and shortens the path
				// to 1. Tapping the last label gives 0 and does nothing.
				int backCount = lstStructure.size() - structurePosition - 1;
				if (backCount > 0) {
					adp.backPath(backCount);
				}
			}
		});

		structure_lay.addView(structureX);
		// 滚动至最右侧
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				navigationScroll.fullScroll(View.FOCUS_RIGHT);
			}
		}, 200);
	}
}
