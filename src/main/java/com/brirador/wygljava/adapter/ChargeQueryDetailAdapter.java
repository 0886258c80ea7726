/*
 * Drives a three-level nested list of unpaid charges: houses, then charge-type and period groups,
 * then single bills. All three levels read and write one shared selection list, lstSelect. Clicks
 * at any level go through selectItem or selectItemList. These apply the enable check and the
 * history-order rule, add or remove linked bills (fines, offsetting bills, same-batch bills), and
 * then report the whole selection through performChange. Each house row builds a fresh group
 * adapter on every bind, and each group builds a fresh bill adapter, so calling notifyItemChanged
 * on the outer house row redraws every nested check box from lstSelect. Expanded groups are
 * tracked separately in lstExpand.
 */
package com.brirador.wygljava.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargeBaseActivity;
import com.brirador.wygljava.activity.charge.ChargeQueryDetailActivity;
import com.brirador.wygljava.activity.charge.ChargeQueryDetailNeedKnowDialog;
import com.brirador.wygljava.agent.Factory.IChargeQueryDetailGroupListener;
import com.brirador.wygljava.agent.data.entity.charge.ChargeDiscountSettingE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDetailHouseE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.recycleViewHelper.DisableScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChargeQueryDetailAdapter extends RecyclerView.Adapter<ChargeQueryDetailAdapter.ViewHolder>{
	
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Shared selection for all levels. List.contains and List.remove use ChargeQueryUnpayE.equals,
	 * and getSelectList and performChange hand out this same list object rather than a copy.
	 */
	private List<ChargeQueryUnpayE> lstSelect = new ArrayList<ChargeQueryUnpayE>();
	/**
	 * Groups whose bills are shown. They are matched by field values in getIsExpand rather than by
	 * object identity, and the list is emptied only by clearExpandList.
	 */
	private List<ChargeQueryDetailHouseChargeTypeAndYearE> lstExpand = new ArrayList<ChargeQueryDetailHouseChargeTypeAndYearE>();
	private List<ChargeQueryDetailHouseE> list;
	private IChargeQueryDetailGroupListener listener;
	
	/**
	 * One Toast is reused, so a new message replaces the text already showing instead of queueing
	 * a second toast.
	 */
	private Toast toast;
	// 是否必须同时缴清历史欠费
	private boolean isMustChargeHistory;
	
	public ChargeQueryDetailAdapter(Context context, List<ChargeQueryDetailHouseE> list){
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.list = list;
		
		// Read once at construction; a setting changed later is not seen until a new adapter is
		// created.
		this.isMustChargeHistory = LocalStoreSingleton.getInstance().getAppSettingByIndex(24) == 1;
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		// Inflated without a parent, so the root layout params from the XML are not applied to the
		// row.
		View view = inflater.inflate(R.layout.basic_list_item_charge_query_detail_house, null);
		return new ViewHolder(view);
	}
	 
	@Override
	public void onBindViewHolder(ViewHolder arg0, int arg1) {
		arg0.bindData(arg1);
	}
	 
	@Override
	public int getItemCount() {
		return list.size();
	}

	/**
	 * Sets every item animation duration to zero and turns off change animations. Each selection
	 * change rebinds rows through notifyItemChanged, and without this every redraw of the nested
	 * lists would animate.
	 */
	public static void closeDefaultAnimator(RecyclerView mRecyclerView) {
        mRecyclerView.getItemAnimator().setAddDuration(0);
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        mRecyclerView.getItemAnimator().setMoveDuration(0);
        mRecyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator())
                .setSupportsChangeAnimations(false);
    }
	
	 /**
	 * 执行勾选
	 * 加入到list集合或从集合中移除
	 */
	public void selectItem(List<ChargeQueryUnpayE> lstTypeAndYear, ChargeQueryUnpayE toSelect) {
		// A disabled bill is never toggled: the listener's onClickNotEnable receives it, and
		// lstSelect and performChange are left untouched.
		if (!getIsEnable(toSelect)) {
			// 执行自定义点击事件
			if (listener != null)
				listener.onClickNotEnable(toSelect);
			
			return;
		}		
		
		boolean isSelected = getIsSelected(toSelect);
		// The history rule is checked against the state the click would produce (!isSelected). On
		// rejection a toast is shown and nothing changes.
		if (!getIsCanSelectByCheckHistory(toSelect, !isSelected))
			return;
		
		// 从已勾选列表中加入或移除
		if (isSelected)
			lstSelect.remove(toSelect);
		else
			lstSelect.add(toSelect);
		
		// 存在滞纳金或本身为滞纳金时，联动同一条欠费信息
		if (toSelect.BillFines > 0.0 || toSelect.IsFines) {
			// 联动处理，同一条欠费信息
			ChargeQueryUnpayE linkSelect = null;
			// Pairs a bill with its fines entry when both have the same ChargeDetailIDList in the
			// clicked group, taking the first other match. Selecting the fines also selects the
			// bill, and deselecting the bill also deselects its fines. Selecting a bill, or
			// deselecting fines, changes only the clicked entry.
			for (ChargeQueryUnpayE item : lstTypeAndYear) {
				if (toSelect == item)
					continue;
				
				if (toSelect.ChargeDetailIDList.equals(item.ChargeDetailIDList)) {
					linkSelect = item;
					break;
				}
			}
			
			// 联动处理
			if (linkSelect != null) {
				if (isSelected) {
					// 取消勾选欠费信息时，同时取消勾选对应的滞纳金信息
					if (!toSelect.IsFines && lstSelect.contains(linkSelect))
						lstSelect.remove(linkSelect);
				} else {
					// 勾选滞纳金信息时，同时勾选对应的欠费信息
					if (toSelect.IsFines && !lstSelect.contains(linkSelect))
						lstSelect.add(linkSelect);
				}
			}
		}
		
		// 负数账单联动,针对所有类型账单
		for (ChargeQueryUnpayE item : lstTypeAndYear) {
			// Offset linkage runs only inside the clicked group and is skipped for zero-amount
			// bills. A linked bill is removed when deselecting and added, if not yet selected,
			// when selecting.
			if (toSelect.BillAmount > 0) {
				// 正数账单上点击
				if (toSelect == item)
					continue;
				
				// Positive bill clicked: its linked entries are those whose RefChargeDetailID
				// equals its ChargeDetailIDList. For example, bill "A" and an entry with
				// RefChargeDetailID "A" toggle together.
				if (!TextUtils.isEmpty(item.RefChargeDetailID) && item.RefChargeDetailID.equals(toSelect.ChargeDetailIDList)) {
					if (isSelected) {
						// 取消勾选，取消冲销账单
						lstSelect.remove(item);
					} else if (!lstSelect.contains(item)) {
						// 否则勾选冲销账单
						lstSelect.add(item);
					}
				}
			} else if (toSelect.BillAmount < 0) {
				// 负数账单上点击
				if (toSelect == item)
					continue;
				
				// Negative bill clicked: the reverse lookup finds the bill whose
				// ChargeDetailIDList equals this RefChargeDetailID.
				if (!TextUtils.isEmpty(item.ChargeDetailIDList) && item.ChargeDetailIDList.equals(toSelect.RefChargeDetailID)) {
					if (isSelected) {
						// 取消勾选，取消被冲销的正数账单
						lstSelect.remove(item);
					} else if (!lstSelect.contains(item)) {
						// 否则勾选被冲销的正数账单
						lstSelect.add(item);
					}
				}
			}
		
		}
		
		// Same-batch linkage runs after the group-level linkage and uses the state before the
		// click; the listener is then notified once for the whole change.
		selectTempCarBill(isSelected, toSelect);
		
		// 执行勾选
		performChange(lstSelect);
	}
	
	/**
	 * 临时车账单按批次联动
	 * @param isSelected
	 * @param toSelect
	 */
	private void selectTempCarBill(boolean isSelected, ChargeQueryUnpayE toSelect) {
		// 仅对指定公司做同批次账单联动处理
		if (!"197".equals(LocalStoreSingleton.getInstance().getCompanyID()))
			return;
		
		// A bill with an empty CreateBatch links to nothing.
		if (TextUtils.isEmpty(toSelect.CreateBatch))
			return;
		
		// Scans every house and every group, not only the clicked group, so same-batch bills under
		// other houses are toggled too. isSelected is the state before the click: true removes the
		// batch mates, false adds them.
		for (ChargeQueryDetailHouseE houseE : list) {
			for (ChargeQueryDetailHouseChargeTypeAndYearE typeAndYearE : houseE.lstChargeTypeAndYear) {
				for (ChargeQueryUnpayE chargeQueryUnpayE : typeAndYearE.lstChargeUnpay) {
					if (TextUtils.isEmpty(chargeQueryUnpayE.CreateBatch))
						continue;
					
					if (!chargeQueryUnpayE.CreateBatch.equals(toSelect.CreateBatch))
						continue;
					
					// 排除自身
					if (!chargeQueryUnpayE.equals(toSelect)) {
						if (isSelected) {
							// 取消勾选，取消同批次账单
							if (lstSelect.contains(chargeQueryUnpayE))
								lstSelect.remove(chargeQueryUnpayE);
						} else {
							// 执行勾选，勾选同批次账单
							if (!lstSelect.contains(chargeQueryUnpayE))
								lstSelect.add(chargeQueryUnpayE);
						}
					}
				}
			}
		}
	}

	/**
	 * 勾选或取消勾选一组欠费
	 * @param lstUnpay
	 * @param isSelect
	 * @param isCreateBatchItem
	 * @return false when the batch was rejected and the listener was not notified
	 */
	public boolean selectItemList(List<ChargeQueryUnpayE> lstUnpay, boolean isSelect, boolean isCreateBatchItem) {
		// The whole list is checked as one set, so bills inside lstUnpay do not block each other.
		// A single failure rejects the entire batch and skips performChange.
		if (!getIsCanSelectByCheckHistory(lstUnpay, isSelect))
			return false;
		
		// 选择
		if (isSelect) {
			for (ChargeQueryUnpayE eItem : lstUnpay) {
				// When selecting, disabled and already-selected bills are skipped, so no
				// duplicates enter lstSelect.
				if (getIsEnable(eItem) && !getIsSelected(eItem))
					lstSelect.add(eItem);
			}
		} else {
			// 取消选择
			for (ChargeQueryUnpayE eItem : lstUnpay) {
				// When deselecting, every listed bill that is currently selected is removed,
				// enabled or not.
				if (getIsSelected(eItem))
					lstSelect.remove(eItem);
			}
		}	
		
		// 同批次账单联动
		if (isCreateBatchItem && "197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
			// 第一步，获取批次账单，剔重
			List<ChargeQueryUnpayE> lstUnpayTemp = new ArrayList<ChargeQueryUnpayE>();
			// Keeps one representative per distinct CreateBatch value. For example, bills with
			// batches X, X, Y and none give two entries (the first X and Y), so each batch is
			// scanned once.
			for (ChargeQueryUnpayE item : lstUnpay) {
				if (TextUtils.isEmpty(item.CreateBatch))
					continue;
				
				if (lstUnpayTemp.isEmpty()) {
					lstUnpayTemp.add(item);
					continue;
				}
				
				boolean isContain = false;
				for (ChargeQueryUnpayE itemTemp : lstUnpayTemp) {
					if (itemTemp.CreateBatch.equals(item.CreateBatch)) {
						isContain = true;
						break;
					}
				}
				
				if (!isContain)
					lstUnpayTemp.add(item);
			}
			
			// 第二步，联动勾选
			for (ChargeQueryUnpayE item : lstUnpayTemp) {
				// selectTempCarBill expects the state before the click, so the requested state is
				// negated: isSelect true passes false, which adds the batch mates.
				selectTempCarBill(!isSelect, item);
			}
		
		}
		
		// 执行勾选
		performChange(lstSelect);
		return true;
	}
	
	/**
	 * 批量选择，合计等操作
	 * @param isSelectAll
	 */
	public void selectItemList(boolean isSelectAll) {
		// Starts from an empty selection, so select-all rebuilds it from scratch and deselect-all
		// finds nothing selected to check against the history rule.
		lstSelect.clear();
		// If the history rule rejects the batch, the inner call returns before notifying. This
		// call still reports the now-empty selection to the listener.
		if (!selectItemList(getUnpayListFromHouse(list), isSelectAll, false))
			performChange(lstSelect);
		notifyDataSetChanged();
	}
	
	/**
	 * 刷新选择
	 */
	public void selectItemRefresh() {
		// Rebuilds the selection against the current data. A previously selected bill is matched
		// to a bill in list by equal ChargeDetailIDList and IsFines, so lstSelect ends up holding
		// the objects now in list. Disabled bills and bills with no match are dropped.
		List<ChargeQueryUnpayE> lstChargeUnpay = getUnpayListFromHouse(list);
		List<ChargeQueryUnpayE> lstNeedSelect = new ArrayList<ChargeQueryUnpayE>();
		
		for (ChargeQueryUnpayE eItem : lstChargeUnpay) {
			if (!getIsEnable(eItem))
				continue;
			
			for (ChargeQueryUnpayE select : lstSelect) {
				if (select.ChargeDetailIDList.equals(eItem.ChargeDetailIDList) && select.IsFines == eItem.IsFines) {
					lstNeedSelect.add(eItem);
					break;
				}
			}
		}
		
		// Clearing first lets selectItemList re-add the matches through its usual checks and
		// notify the listener once.
		lstSelect.clear();
		selectItemList(lstNeedSelect, true, false);
		notifyDataSetChanged();
	}
	
	/**
	 * 勾选或取消勾选滞纳金
	 */
	public void selectItemFines(boolean isCancelSelectAll) {
		List<ChargeQueryUnpayE> lstChargeUnpay = getUnpayListFromHouse(list);
		List<ChargeQueryUnpayE> lstNeedSelect = new ArrayList<ChargeQueryUnpayE>();
		
		for (ChargeQueryUnpayE eItem : lstChargeUnpay) {
			// Only enabled fines entries are collected. isCancelSelectAll true deselects them and
			// false selects them, with the same history check and listener call as any batch.
			if (!getIsEnable(eItem) || !eItem.IsFines)
				continue;
			
			lstNeedSelect.add(eItem);
		}
		
		selectItemList(lstNeedSelect, !isCancelSelectAll, false);
		notifyDataSetChanged();
	}
	
	/**
	 * 根据历史欠费规则获取能否被选择
	 */
	private boolean getIsCanSelectByCheckHistory(ChargeQueryUnpayE toSelect, boolean isSelect) {
		// Wraps one bill in a list so single clicks and batches share one rule.
		List<ChargeQueryUnpayE> lstCheck = new ArrayList<ChargeQueryUnpayE>();
		lstCheck.add(toSelect);
		return getIsCanSelectByCheckHistory(lstCheck, isSelect);
	}
	
	/**
	 * 根据历史欠费规则获取能否被选择
	 */
	private boolean getIsCanSelectByCheckHistory(List<ChargeQueryUnpayE> lstChargeUnpaySelect, boolean isSelect) {
		// 非必须缴纳历史欠费
		if (!isMustChargeHistory)
			return true;
		
		// 执行勾选
		if (isSelect) {
			// Selecting: a candidate is blocked by any bill with the same HouseID, CustomerID and
			// ChargeItemID and an earlier ShouldChargeDate that is not selected, is not fines, and
			// is not an enabled member of the candidate list. Candidates with ChargeItemTypeID 3,
			// -99 or -98 are never blocked.
			List<ChargeQueryUnpayE> lstChargeUnpayAll = getUnpayListFromHouse(list);
			for (ChargeQueryUnpayE select : lstChargeUnpaySelect) {
				for (ChargeQueryUnpayE prepare : lstChargeUnpayAll) {
					// Example: January and February bills of the same item, neither selected.
					// Clicking February alone finds January unselected and earlier, so a toast is
					// shown and false is returned. A group click passes both bills, January is an
					// enabled member of the list, and the selection is allowed.
					if ((lstChargeUnpaySelect.contains(prepare) && getIsEnable(prepare))
							|| getIsSelected(prepare)	// 已勾选
							|| prepare.HouseID != select.HouseID
							|| prepare.CustomerID != select.CustomerID
							|| prepare.ChargeItemID != select.ChargeItemID
							|| prepare.ShouldChargeDate.compareTo(select.ShouldChargeDate) >= 0 
							|| select.ChargeItemTypeID == 3 
							|| select.ChargeItemTypeID == -99 
							|| select.ChargeItemTypeID == -98
							|| prepare.IsFines) {
						continue;
					}
					
					// 存在交叉的未勾选欠费日期更早的，不能允许勾选
					toastShow("历史欠费必须同时缴清");
					return false;
					
				}
			}
		} else {
			// 执行取消勾选
			for (ChargeQueryUnpayE select : lstChargeUnpaySelect) {
				// Deselecting: a candidate is blocked by any selected bill outside the candidate
				// list with the same house, customer and charge item and a later ShouldChargeDate,
				// unless that later bill's type is 3, -99 or -98 or the candidate is fines. So a
				// January bill cannot be dropped while February stays selected.
				for (ChargeQueryUnpayE prepare : lstSelect) {
					if ((lstChargeUnpaySelect.contains(prepare) || !getIsSelected(prepare))	// 取消勾选
							|| prepare.HouseID != select.HouseID
							|| prepare.CustomerID != select.CustomerID
							|| prepare.ChargeItemID != select.ChargeItemID
							|| prepare.ShouldChargeDate.compareTo(select.ShouldChargeDate) <= 0
							|| prepare.ChargeItemTypeID == 3 
							|| prepare.ChargeItemTypeID == -99 
							|| prepare.ChargeItemTypeID == -98 
							|| select.IsFines) {
						continue;
					}
					
					// 存在已勾选且日期更晚的欠费，不能允许取消勾选
					toastShow("历史欠费必须同时缴清");
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * 获取已选择列表
	 * @return
	 */
	public List<ChargeQueryUnpayE> getSelectList() {
		// Returns the live list; changes made by a caller alter the adapter's selection directly.
		return lstSelect;
	}
	
	/**
	 * 是否可以缴纳负账单
	 */
	public boolean isCanPayNegative() {
		// 选择的列表
		List<ChargeQueryUnpayE> lstSelect = getSelectList();
		// 受影响的项
		Map<Object, Double> mapResult = new HashMap<Object, Double>();
		
		// 获取受影响的项
		for (ChargeQueryUnpayE eUnpay : lstSelect) {
			// Sums BillAmount per ChargeItemID with Utils.doubleAdd, the first bill of each item
			// starting from 0.0.
			if (!mapResult.containsKey(eUnpay.ChargeItemID)) {
				// 首次金额合计
				double first = 0.0;
				first = Utils.doubleAdd(first, eUnpay.BillAmount);
				mapResult.put(eUnpay.ChargeItemID, first);
			} else {
				// 二次金额合计
				Double second = mapResult.get(eUnpay.ChargeItemID);
				mapResult.put(eUnpay.ChargeItemID, Utils.doubleAdd(second, eUnpay.BillAmount));
			}
		}
		
		// 产生负数的金额项个数
		int count = 0;
		// 分析是否可以缴纳负账单
		for (Map.Entry<Object, Double> entry : mapResult.entrySet()) {
			// False only when some item's total is negative and the selection covers more than one
			// charge item. Example: item A has 100 and -30, giving 70, and item B has -20; B is
			// negative and there are two items, so false. A lone item A totalling -30 gives true.
			if (entry.getValue() < 0) {
				count++;
				
				if (count <= 0)
					continue;
				
				// 2项或以上，不允许缴纳负账单
				if (mapResult.size() > 1) {
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * 获取对象是否已被选择
	 * @param toSelect
	 * @return
	 */
	public boolean getIsSelected(ChargeQueryUnpayE toSelect) {
		// Matches by equals; see lstSelect.
		return lstSelect.contains(toSelect);
	}
	
	/**
	 * 获取对象集合是否已被选择
	 * @param tocheck
	 * @return
	 */
	private boolean getIsSelected(List<ChargeQueryUnpayE> tocheck) {
		// True when every enabled bill is selected. Disabled bills are ignored, so an empty list
		// or a list of only disabled bills counts as selected and its check box draws checked.
		for (ChargeQueryUnpayE item : tocheck) {
			if (getIsEnable(item)) {
				if (!getIsSelected(item)) {
					// 存在能被选择但是没有被选择的欠费
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * 获取能被选择的欠费信息数量
	 */
	public int getIsEnableListSize() {
		// Counts enabled bills across all houses; the result changes with lstSelect when the
		// in-type limit is on.
		List<ChargeQueryUnpayE> lstChargeUnpay = getUnpayListFromHouse(list);
		int count = 0;
		
		for (ChargeQueryUnpayE item : lstChargeUnpay) {
			if (getIsEnable(item)) {
				count++;
			}
		}
		
		return count;
	}
	
	/**
	 * 能否勾选原因
	 * @param toCheck
	 * @return 具体原因，可勾选时为null
	 */
	public String getNotEnableReason(ChargeQueryUnpayE toCheck) {
		// 订单状态为0时不可勾选
		if (toCheck.OrderStatus == 0)
			return "";
		
		// 已锁定的账单
		if (toCheck.ChargeStatus > 0)
			return toCheck.getLockReason();
		
		// 检查是否相同的收入类型账单，才可以勾选到一起
		if (ChargeQueryDetailActivity.IS_LIMIT_CHARGE_ITEM_IN_TYPE) {
			// 判断是否可以加入
			if (!lstSelect.isEmpty()) {
				// With the limit on, a bill is enabled only if it shares the in-type of each
				// selected bill whose ChargeItemInTypeID is above 0. Selected bills with 0 or less
				// impose nothing, and an empty selection allows anything.
				for (ChargeQueryUnpayE addedItem : lstSelect) {
					if (addedItem.ChargeItemInTypeID > 0) {
						// 收入类型不同，不可同时勾选
						if (!addedItem.getIsSameChargeItemInTypeID(toCheck)) {
							return "不同费用收入类型的费用不可同时勾选";
						}
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * 获取对象能否被选择判断
	 * @param toCheck
	 * @return
	 */
	public boolean getIsEnable(ChargeQueryUnpayE toCheck) {
		// Any non-null reason disables the bill, including the empty string returned for
		// OrderStatus 0. Because toastShow ignores empty text, such bills are refused with no
		// message on long press.
		return getNotEnableReason(toCheck) == null;
	}
	
	public boolean getIsEnable(List<ChargeQueryUnpayE> lstUnpay) {
		// True when at least one bill is enabled; used only to pick the check box drawable for
		// group and house rows.
		for (ChargeQueryUnpayE eItem : lstUnpay) {
			if (getIsEnable(eItem))
				return true;
		}
		
		return false;
	}
	
	/**
	 * 执行勾选
	 */
	public void performChange(List<ChargeQueryUnpayE> list) {
		// The listener receives lstSelect itself, not a snapshot.
		if (listener != null)
			listener.onClickEnable(list);
	}
	
	/**
	 * 从房屋信息集合中，获取所有欠费信息
	 * @param list
	 * @return
	 */
	private List<ChargeQueryUnpayE> getUnpayListFromHouse(List<ChargeQueryDetailHouseE> list) {
		// Flattens houses, then groups, then bills, keeping their order. Every history check and
		// bulk operation iterates this list.
		List<ChargeQueryUnpayE> lstResult = new ArrayList<ChargeQueryUnpayE>();
		
		for (ChargeQueryDetailHouseE eItem : list) {
			for (ChargeQueryDetailHouseChargeTypeAndYearE eItemGroup : eItem.lstChargeTypeAndYear) {
				lstResult.addAll(eItemGroup.lstChargeUnpay);
			}
		}
		
		return lstResult;
	}
	
	/**
	 * 从分组信息集合中，获取所有欠费信息
	 * @param lstTypeAndYear
	 * @return
	 */
	private List<ChargeQueryUnpayE> getUnpayListFromTypeAndYear(List<ChargeQueryDetailHouseChargeTypeAndYearE> lstTypeAndYear) {
		// Same flattening, limited to one house's groups.
		List<ChargeQueryUnpayE> lstResult = new ArrayList<ChargeQueryUnpayE>();
		
		for (ChargeQueryDetailHouseChargeTypeAndYearE eItemGroup : lstTypeAndYear) {
			lstResult.addAll(eItemGroup.lstChargeUnpay);
		}
		
		return lstResult;
	}
	
	public void setOnActionListener(IChargeQueryDetailGroupListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 临时费项长按删除选项
	 */
	private void setOnTempChargeItemLongClick(final ChargeQueryUnpayE unpay) {
		// A disabled bill shows its reason (an empty reason shows nothing) and no delete is
		// offered.
		String notEnableReason = getNotEnableReason(unpay);
		// 能否勾选判断
		if (notEnableReason != null) {
			toastShow(notEnableReason);
			return;
		}
		
		// 缴费项目属性判断
		boolean isPrepaid = unpay.ChargeItemTypeID == 3;
		boolean isPinkage = unpay.ChargeItemTypeID == 2;
		boolean isDeposit = unpay.ChargeItemTypeID == -98;
		boolean isPrepay = unpay.ChargeItemTypeID == -99;
		
		// Deletable when IsAlipayCharge is 1, or when HttpTask.getIsSaasServer() is true and the
		// type is 3, 2, -98 or -99. Otherwise only a toast is shown. Deletion itself is left to
		// the listener's onLongClick after confirmation.
		boolean isSaasTypeItem = HttpTask.getIsSaasServer() && (isPrepaid || isPinkage || isDeposit || isPrepay);
		
		// 可删除的缴费项目
		if (unpay.IsAlipayCharge == 1 || isSaasTypeItem) {
			// 长按操作，询问是否删除
			AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
			builder.setTitle("提醒");
			builder.setMessage("确定要删除该缴费项目吗？");
			builder.setNegativeButton("取消", null);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					if (listener != null)
						listener.onLongClick(unpay);
				}
			});
			builder.show();
		} else {
			toastShow("系统生成的应收款项无法删除");
		}
	}
	
	/**
	 * 清空展开数据
	 */
	public void clearExpandList() {
		lstExpand.clear();
	}
	
	/**
	 * 获取是否已展开记录
	 * @param toCheck
	 * @return
	 */
	private ChargeQueryDetailHouseChargeTypeAndYearE getIsExpand(ChargeQueryDetailHouseChargeTypeAndYearE toCheck) {
		// Requires every group to hold at least one bill: both get(0) calls throw on an empty
		// lstChargeUnpay.
		ChargeQueryUnpayE unpay1 = toCheck.lstChargeUnpay.get(0);
		for (ChargeQueryDetailHouseChargeTypeAndYearE item : lstExpand) {
			ChargeQueryUnpayE unpay2 = item.lstChargeUnpay.get(0);
			
			// Same charge item, type and Year, plus the same house and customer on the first bill.
			// So a group rebuilt from reloaded data with the same keys still counts as expanded.
			if (toCheck.ChargeItemID == item.ChargeItemID
					&& toCheck.ChargeItemTypeID == item.ChargeItemTypeID
					&& toCheck.Year.equals(item.Year)
					&& unpay1.HouseID == unpay2.HouseID
					&& unpay1.CustomerID == unpay2.CustomerID) {
				return item;
			}
		}
		
		return null;
	}
	
	private void toastShow(String message) {
		if(TextUtils.isEmpty(message)) {
			return;
		}
		
		if(toast == null) {
			toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		
		toast.show();
	}
	
	/**
	 * 第三级欠费信息
	 */
	private class ChargeQueryDetailItemAdapter extends RecyclerView.Adapter<ChargeQueryDetailItemAdapter.ViewHolder>{
		private List<ChargeQueryUnpayE> list;
		/**
		 * Position of the house row in the outer adapter, refreshed after each click so the house
		 * and group check boxes are redrawn too.
		 */
		private int parentPosition;
		
		public ChargeQueryDetailItemAdapter(List<ChargeQueryUnpayE> list, int parentPosition){
			this.list = list;
			this.parentPosition = parentPosition;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
			View view = inflater.inflate(R.layout.basic_list_item_charge_query_detail_item, null);
			return new ViewHolder(view);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder arg0, int arg1) {
			arg0.bindData(arg1);
		}
		
		@Override
		public int getItemCount() {
			return list.size();
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder{
			public View viewTop;
			public RelativeLayout rllItem;
			public CheckBox checkBox;
			public TextView txvBillDate;
			public ImageView imvNew;
			public TextView txvBillAmount;
			public TextView tvDiscountSign;
			
			public ViewHolder(View view) {
				super(view);
				
				viewTop = view.findViewById(R.id.viewTop);
				rllItem = (RelativeLayout) view.findViewById(R.id.rllItem);
				checkBox = (CheckBox) view.findViewById(R.id.checkBox);
				txvBillDate = (TextView) view.findViewById(R.id.txvBillDate);
				imvNew = (ImageView) view.findViewById(R.id.imvNew);
				txvBillAmount = (TextView) view.findViewById(R.id.txvBillAmount);
				tvDiscountSign = (TextView) view.findViewById(R.id.tv_discount_sign);
			}
			
			public void bindData(int position) {
				final ChargeQueryUnpayE unpay = list.get(position);
				
				// At this level only the first row shows the top spacer; the group and house
				// levels do the reverse.
				viewTop.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
				
				//滞纳金信息显示滞纳标识
				String date = unpay.BillDate;
				// Fines take the suffix over the ContractNo check, so a fines entry never gets the
				// other suffix.
				if(unpay.IsFines){
					date = date + " (违)";
				} else if(unpay.ContractNo.startsWith("s")){
					date = date + " (预)";
				}
				txvBillDate.setText(date);
				
				imvNew.setVisibility(unpay.IsNew ? View.VISIBLE : View.GONE);

				double amount = unpay.BillAmount;
				// The displayed amount subtracts a positive finalAmount. For example, BillAmount
				// 120 with finalAmount 20 shows ¥ followed by 100 rounded to 2 places through
				// Utils.getRound.
				if(unpay.DiscountSetting != null && unpay.DiscountSetting.finalAmount > 0) {
					amount = amount - unpay.DiscountSetting.finalAmount;
				}
				String amountStr = Utils.getRound(amount, 2);
				txvBillAmount.setText("¥" + amountStr);
				
				// The check box drawable and checked state are recomputed on every bind from
				// getIsEnable and lstSelect; nothing is stored in the view.
				checkBox.setButtonDrawable(getIsEnable(unpay) ? R.drawable.charge_checkbox_onoff : R.drawable.charge_checkbox_unable);
				// 勾选
				checkBox.setChecked(getIsSelected(unpay));
				// 显示优惠信息
				if(GlobalApplication.getInstance().isCompanyMuDanWuYe()) {
					// The discount label appears only when GlobalApplication's company check
					// passes and DisCount is above 0.
					if(unpay != null && unpay.DisCount > 0) {
						tvDiscountSign.setVisibility(View.VISIBLE);
						tvDiscountSign.setText(unpay.DiscountTypeName + "¥" + unpay.DisCount);
					}
				}
				// 绑定点击事件
				rllItem.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Passes this group's bill list, so fines and offset linkage only look
						// inside the group, while batch linkage still scans all houses.
						selectItem(list, unpay);
						// 刷新父对象状态
						ChargeQueryDetailAdapter.this.notifyItemChanged(parentPosition);
					}
				});
				
				// 绑定长按事件
				rllItem.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						setOnTempChargeItemLongClick(unpay);
						// Returning true consumes the long press, so the click listener does not
						// also toggle the bill.
						return true;
					}
				});
			}
		}
	}
	
	/**
	 * 第二级分组
	 */
	private class ChargeQueryDetailTypeAndYearAdapter extends RecyclerView.Adapter<ChargeQueryDetailTypeAndYearAdapter.ViewHolder>{
		private List<ChargeQueryDetailHouseChargeTypeAndYearE> list;
		private int parentPosition;
		
		public ChargeQueryDetailTypeAndYearAdapter(List<ChargeQueryDetailHouseChargeTypeAndYearE> list, int parentPosition){
			this.list = list;
			this.parentPosition = parentPosition;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
			View view = inflater.inflate(R.layout.basic_list_item_charge_query_detail_type_and_year, null);
			return new ViewHolder(view);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder arg0, int arg1) {
			arg0.bindData(arg1);
		}
		
		@Override
		public int getItemCount() {
			return list.size();
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder{
			public View viewTop;
			public TableLayout tableItem;
			public FrameLayout fmlCheckBox;
			public CheckBox checkBox;
			public TextView txvType;
			public TextView txvYear;
			public ImageView imvNew;
			public TextView txvGroupAmount;
			public TextView txvDiscountAmount;
			public ToggleButton tgbIsExpand;
			public LinearLayout lnlAction;
			public TextView txvSplit;
			public View dividerAction;
			public TextView txvDiscount;
			public View dividerAction2;
			public TextView txvPartPay;
			public TextView tvDiscountSign;
			public RecyclerView lsvGroup;
			
			public ViewHolder(View view) {
				super(view);

				viewTop = view.findViewById(R.id.viewTop);
				tableItem = (TableLayout) view.findViewById(R.id.tableItem);
				fmlCheckBox = (FrameLayout) view.findViewById(R.id.fmlCheckBox);
				checkBox = (CheckBox) view.findViewById(R.id.checkBox);
				txvType = (TextView) view.findViewById(R.id.txvType);
				txvYear = (TextView) view.findViewById(R.id.txvYear);
				imvNew = (ImageView) view.findViewById(R.id.imvNew);
				Utils.tintDrawable(context, R.drawable.basic_oval_orange, "#FF6600");
				txvGroupAmount = (TextView) view.findViewById(R.id.txvGroupAmount);
				txvDiscountAmount = (TextView) view.findViewById(R.id.txvDiscountAmount);
				tgbIsExpand = (ToggleButton) view.findViewById(R.id.tgbIsExpand);
				lnlAction = (LinearLayout) view.findViewById(R.id.lnlAction);
				txvSplit = (TextView) view.findViewById(R.id.txvSplit);
				dividerAction = view.findViewById(R.id.dividerAction);
				txvDiscount = (TextView) view.findViewById(R.id.txvDiscount);
				dividerAction2 = view.findViewById(R.id.dividerAction2);
				txvPartPay = (TextView) view.findViewById(R.id.txvPartPay);
				tvDiscountSign = (TextView) view.findViewById(R.id.tv_discount_sign);
				lsvGroup = (RecyclerView) view.findViewById(R.id.lsvGroup);
				DisableScrollLinearLayoutManager gridLayoutManager = new DisableScrollLinearLayoutManager(context);
				lsvGroup.setLayoutManager(gridLayoutManager);
				closeDefaultAnimator(lsvGroup);
			}
			
			public void bindData(final int position) {
				final ChargeQueryDetailHouseChargeTypeAndYearE typeAndYear = list.get(position);
				// Types -98 and -99 replace the date range with a fixed label and never show the
				// action bar.
				final boolean IsDeposit = typeAndYear.ChargeItemTypeID == -98;
				final boolean IsPrepay = typeAndYear.ChargeItemTypeID == -99;
				
				// Unlike the bill level, the first group hides the top spacer.
				viewTop.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
				
				txvType.setText(typeAndYear.ChargeItemName);
				// 显示优惠标识
				if (typeAndYear != null) {
					if(typeAndYear.isDiscount) {
						tvDiscountSign.setVisibility(View.VISIBLE);
					}
				}
				
				if (IsDeposit)
					txvYear.setText("押金");
				else if (IsPrepay)
					txvYear.setText("预收款");
				else 
					txvYear.setText(typeAndYear.CalcStartDate + "-" + typeAndYear.CalcEndDate);
				
				imvNew.setVisibility(typeAndYear.IsNew ? View.VISIBLE : View.GONE);
				
				String groupAmount = Utils.getRound(typeAndYear.GroupAmount, 2);
				txvGroupAmount.setText("¥" + groupAmount);
				// Sums finalAmount over the group's bills with a non-null DiscountSetting. The
				// "已减" label shows only when the sum is above 0; for example, 20 and 5 show 25
				// rounded to 2 places.
				double dAmount = 0;
				for (ChargeQueryUnpayE unpayE : typeAndYear.lstChargeUnpay) {
					if(unpayE.DiscountSetting != null) {
						dAmount += unpayE.DiscountSetting.finalAmount;
					}
				}
				txvDiscountAmount.setText("已减¥" + Utils.getRound(dAmount, 2));
				txvDiscountAmount.setVisibility(dAmount > 0 ? View.VISIBLE : View.GONE);
				
				// 第三级信息适配器
				ChargeQueryDetailItemAdapter adapter = new ChargeQueryDetailItemAdapter(typeAndYear.lstChargeUnpay, parentPosition);
				// A new bill adapter is created on every bind, so the bill rows always reflect the
				// current lstSelect.
				lsvGroup.setAdapter(adapter);
				
				// 绑定折叠选项
				boolean isExpand = getIsExpand(typeAndYear) != null;
				tgbIsExpand.setChecked(isExpand);
				
				// The action bar needs the group expanded and not of type -98 or -99.
				lnlAction.setVisibility(isExpand && !IsDeposit && !IsPrepay ? View.VISIBLE : View.GONE);
				
				// The split action is hidden when app setting 50 equals 1 or the company ID equals
				// "197". It is never made visible here, so it keeps the visibility it had before
				// this bind.
				if (LocalStoreSingleton.getInstance().getAppSettingByIndex(50) == 1 || "197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
					txvSplit.setVisibility(View.GONE);
				}
				
				// Discount mode 1 or 3 shows the discount action; mode 2 or 3 shows the part-pay
				// action.
				txvDiscount.setVisibility(ChargeDiscountSettingE.getDiscountMode() == 1
						|| ChargeDiscountSettingE.getDiscountMode() == 3
						? View.VISIBLE : View.GONE);
				
				// A divider is shown only between two visible neighbours. It reads the visibility
				// already set above, so these steps must stay after the split and discount
				// visibility steps.
				dividerAction.setVisibility(txvSplit.getVisibility() == View.VISIBLE
						&& txvDiscount.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
				
				txvPartPay.setVisibility(ChargeDiscountSettingE.getDiscountMode() == 2
						|| ChargeDiscountSettingE.getDiscountMode() == 3
						? View.VISIBLE : View.GONE);
				
				dividerAction2.setVisibility(txvDiscount.getVisibility() == View.VISIBLE
						&& txvPartPay.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
				
				lsvGroup.setVisibility(isExpand ? View.VISIBLE : View.GONE);
				
				// The group check box is checked when all of its enabled bills are selected, and
				// greyed when none is enabled.
				checkBox.setButtonDrawable(getIsEnable(typeAndYear.lstChargeUnpay) ? R.drawable.charge_checkbox_onoff : R.drawable.charge_checkbox_unable);
				// 勾选
				checkBox.setChecked(getIsSelected(typeAndYear.lstChargeUnpay));
				
				// 绑定折叠点击事件
				tableItem.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Toggles membership in lstExpand by key match, then rebinds only this
						// group row.
						ChargeQueryDetailHouseChargeTypeAndYearE isExpand = getIsExpand(typeAndYear);
						if (isExpand != null) {
							lstExpand.remove(isExpand);
						} else {
							lstExpand.add(typeAndYear);
						}
						
						// 刷新自身
						notifyItemChanged(position);
					}
				});
				
				// 绑定勾选点击事件
				fmlCheckBox.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// 批量勾选
						selectItemList(typeAndYear.lstChargeUnpay, !checkBox.isChecked(), true);
						// 刷新父对象状态
						ChargeQueryDetailAdapter.this.notifyItemChanged(parentPosition);
					}
				});
				
				// 绑定拆分事件
				txvSplit.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onSplitClick(typeAndYear);
						}
					}
				});
				
				// 绑定减免事件
				txvDiscount.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onDiscount(typeAndYear);
						}
					}
				});
				
				// 绑定部分缴纳事件
				txvPartPay.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onPartPay(typeAndYear);
						}
					}
				});
			}
		}
	}
	
	/**
	 * 第一级分组
	 */
	public class ViewHolder extends RecyclerView.ViewHolder{
		public View viewTop;
		public RelativeLayout rllItem;
		public RelativeLayout rllDetail;
		public CheckBox checkBox;
		public TextView txvName;
		public RecyclerView lsvGroup;
		
		public ViewHolder(View view) {
			super(view);
			viewTop = view.findViewById(R.id.viewTop);
			rllItem = (RelativeLayout) view.findViewById(R.id.rllItem);
			rllDetail = (RelativeLayout) view.findViewById(R.id.rllDetail);
			checkBox = (CheckBox) view.findViewById(R.id.checkBox);
			txvName = (TextView) view.findViewById(R.id.txvName);
			lsvGroup = (RecyclerView) view.findViewById(R.id.lsvGroup);
			DisableScrollLinearLayoutManager gridLayoutManager = new DisableScrollLinearLayoutManager(context);
			lsvGroup.setLayoutManager(gridLayoutManager);
			closeDefaultAnimator(lsvGroup);
		}
		
		public void bindData(final int position) {
			// A fresh group adapter is built on each bind with this row's position. Clicks deep in
			// the tree rebind this row, and through it every nested row.
			final ChargeQueryDetailHouseE house = list.get(position);
			
			viewTop.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
			
			// The details entry is hidden when the company ID equals "197".
			rllDetail.setVisibility("197".equals(LocalStoreSingleton.getInstance().getCompanyID()) ? View.GONE : View.VISIBLE);
			
			String houseName = ChargeBaseActivity.getHouseNameFormatStr(house.HouseName);
			
			String houseNameTmp = "";
			// 房屋名称脱敏显示
			if (GlobalApplication.getInstance().isCompanyYaJuLe() && houseName.length() > 2) {
				houseNameTmp = Utils.getStarString(houseName, 1, 3);
			} else {
				houseNameTmp = houseName;
			}
			
			txvName.setText(houseNameTmp);
			
			// 第二级分组适配器
			ChargeQueryDetailTypeAndYearAdapter adapter = new ChargeQueryDetailTypeAndYearAdapter(house.lstChargeTypeAndYear, position);
			lsvGroup.setAdapter(adapter);
			
			// 获取包含组别下的所有欠费
			List<ChargeQueryUnpayE> lstChargeUnpay = getUnpayListFromTypeAndYear(house.lstChargeTypeAndYear);
			// The house check box covers every bill under the house, with the same
			// all-enabled-selected rule as the group level.
			checkBox.setButtonDrawable(getIsEnable(lstChargeUnpay) ? R.drawable.charge_checkbox_onoff : R.drawable.charge_checkbox_unable);
			// 勾选
			checkBox.setChecked(getIsSelected(lstChargeUnpay));
			
			// 绑定点击事件
			rllItem.setOnClickListener(new View.OnClickListener() {
				
				// Bulk toggles all bills of the house without batch linkage, then rebinds this
				// row. When IS_LIMIT_CHARGE_ITEM_IN_TYPE is set, this listener is removed again
				// below and the check box width is set to 0.
				@Override
				public void onClick(View v) {
					// 批量勾选
					selectItemList(getUnpayListFromTypeAndYear(house.lstChargeTypeAndYear), !checkBox.isChecked(), false);
					// 刷新自身
					notifyItemChanged(position);
				}
			});
			
			rllDetail.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Casts context to Activity, so the adapter must be constructed with an
					// Activity context or this click throws.
					ChargeQueryDetailNeedKnowDialog dialog = new ChargeQueryDetailNeedKnowDialog((Activity) context, ChargeBaseActivity.getHouseNameFormatStr(house.HouseName), house);
					dialog.setCancelable(true);
					dialog.show();
				}
			});

			// 限制收入类型时禁用批量勾选
			if (ChargeQueryDetailActivity.IS_LIMIT_CHARGE_ITEM_IN_TYPE) {
				// 隐藏CheckBox
				checkBox.getLayoutParams().width = 0;
				// 去掉点击事件
				rllItem.setOnClickListener(null);
			}
		}
	}
}
