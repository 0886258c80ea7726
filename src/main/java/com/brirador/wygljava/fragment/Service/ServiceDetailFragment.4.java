package com.brirador.wygljava.fragment.Service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceBack;
import com.brirador.wygljava.activity.service.ServiceCancel;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.activity.service.ServiceDetailPopWindow;
import com.brirador.wygljava.activity.service.ServiceEditActivity;
import com.brirador.wygljava.activity.service.ServiceTurn;
import com.brirador.wygljava.activity.service.ServiceUpgradePopWindow;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.service.DataDicE;
import com.brirador.wygljava.agent.data.entity.service.ServiceDetailE;
import com.brirador.wygljava.agent.data.entity.service.ServiceEditE;
import com.brirador.wygljava.agent.data.entity.service.ServiceStepNowE;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.fragment.BaseFragmentUpload;
import com.brirador.wygljava.views.basic_views.WebViewActivity;
import java.util.Date;
import java.util.List;

/**
 * Shows one service order as collapsible steps. Only the current step is expanded and editable,
 * and the toolbar runs accept, store, turn, back, cancel and submit on it.
 */
public class ServiceDetailFragment extends BaseFragmentUpload implements ServiceUpgradePopWindow.UpgradeImplements {

	/******************************************  General  ******************************************/
	private static Handler handler = new Handler();

	private ServiceDetail activity;

	public ServiceDetailE sdE;
	private ServiceStepNowE ssnE;

	private List<DataDicE> lstDdE;

	private long ServiceID;
	private int IsCanTransfer, IsCanBackTo, IsCanCancel;

	private ReturnCodeE rc;

	private TranslateAnimation mShowAction;
	private TranslateAnimation mHiddenAction;

	private int animDuration;

	private ServiceDetailPopWindow serviceDetailPopWindow;

	/******************************************  ToolBar  ******************************************/
	private LinearLayout lnlReceiveOrder, lnlLocalStore, lnlTurn, lnlBack, lnlCancel;
	private TextView txvAction, txvStore;

	/******************************************  ServiceDetail  ******************************************/
	private TextView txvStep18, txvStep25, txvStep26, txvStep1, txvStep21, txvStep20, txvStep23, txvStep15, txvStep1617, txvStep22, txvStep9,
			txvStep10, txvDelayDays_mode1, txvDelayDays_mode2, txvPay;

	private TextView txvMore, txvContactDetail;

	private TextView tvComplaintLevel;

	private ViewGroup lnlStep18, lnlStep25, lnlStep26, lnlStep1, lnlStep21, lnlStep20, lnlStep23, lnlStep15, lnlStep1617, lnlStep22, lnlStep9,
			lnlStep10;

	private ImageView ivDealOrderAttachment;

	private ImageView imvPhotoAnnex, imvDealPhoto, imvConfirmationForm, imvAcceptancePhoto, imvThirdUnitPhoto;
	private ImageView imvCall;

	private LinearLayout lnlUpgradeTimes;

	private boolean isDisplayStep18, isDisplayStep25, isDisplayStep26, isDisplayStep1, isDisplayStep21, isDisplayStep20, isDisplayStep23,
			isDisplayStep15, isDisplayStep1617, isDisplayStep22, isDisplayStep9, isDisplayStep10;

	/**
	 * EventListener.
	 */
	private void listenerLay() {

		/* 业主信息 */
		txvContactDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = MenuUtils.GetAccessUrl("Mobile/PropertyManagement/Tenement/OwnerInfo.html?ID=" + sdE.CustomerID + "&PrecinctID="
						+ sdE.PrecinctID);
				Intent intent = new Intent(activity, WebViewActivity.class);
				intent.putExtra("matterUrl", url);
				intent.putExtra("matterTitle", "业主信息");
				startActivity(intent);
			}
		});

		/* 联系电话 */
		imvCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.callPhone(activity, sdE.ContactPhone);
			}
		});

		/* 进入前一单 */
		lnlUpgradeTimes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens another detail screen for the previous order's id instead of reloading
				// this one.
				Intent intent = new Intent(activity, ServiceDetail.class);
				intent.putExtra("ServiceID", sdE.LastID);
				startActivity(intent);
			}
		});

		/* 更多 */
		txvMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Editing in the popup is offered only when a current step exists, it cannot be
				// accepted, the reason is -103, and the step is 18, 1, 15, 16 or 17 or the
				// InterfaceID is "0". Every other case shows the popup without editing.
				boolean IsEnableDetail = ssnE != null && ssnE.IsCanAccept != 1 && ssnE.CanNotAcceptReason == -103 && (isNowStep("18")
						|| isNowStep("1") || isNowStep("15") || isNowStep("16") || isNowStep("17") || (ssnE.InterfaceID != null
						&& ssnE.InterfaceID.equals("0")));
				serviceDetailPopWindow.showPopupWindow(txvMore, sdE, lstDdE, IsEnableDetail);
			}
		});

		/* 编辑工单 */
		serviceDetailPopWindow.setOnActionListener(() -> {
			Intent intent = new Intent(activity, ServiceEditActivity.class);
			Bundle bundle = new Bundle();
			ServiceEditE serviceEditE = new ServiceEditE();
			serviceEditE.BusinessID = sdE.BusinessID;
			serviceEditE.StyleID = sdE.StyleID;
			serviceEditE.Content = sdE.Content;
			serviceEditE.ServiceTypeID = sdE.ServiceTypeID;
			serviceEditE.ServiceTypeName = sdE.ServiceTypeName;
			serviceEditE.Site = sdE.Site;
			serviceEditE.IsChargePay = sdE.IsChargePay;
			bundle.putSerializable("ServiceEdit", serviceEditE);
			intent.putExtras(bundle);
			// Request code 33 marks the result coming back from the edit screen.
			startActivityForResult(intent, 33);
		});

		txvStep18.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isDisplayStep18 = stepOnClick(lnlStep18, txvStep18, isDisplayStep18);
			}
		});

		txvStep25.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isDisplayStep25 = stepOnClick(lnlStep25, txvStep25, isDisplayStep25);
			}
		});

		txvStep26.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isDisplayStep26 = stepOnClick(lnlStep26, txvStep26, isDisplayStep26);
			}
		});

		txvStep21.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isDisplayStep21 = stepOnClick(lnlStep21, txvStep21, isDisplayStep21);
			}
		});

		txvStep23.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isDisplayStep23 = stepOnClick(lnlStep23, txvStep23, isDisplayStep23);
			}
		});

		txvStep1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isDisplayStep1 = stepOnClick(lnlStep1, txvStep1, isDisplayStep1);
			}
		});

		txvStep15.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isDisplayStep15 = stepOnClick(lnlStep15, txvStep15, isDisplayStep15);
			}
		});

		txvStep1617.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isDisplayStep1617 = stepOnClick(lnlStep1617, txvStep1617, isDisplayStep1617);
			}
		});

		txvStep22.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isDisplayStep22 = stepOnClick(lnlStep22, txvStep22, isDisplayStep22);
			}
		});

		txvStep20.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isDisplayStep20 = stepOnClick(lnlStep20, txvStep20, isDisplayStep20);
			}
		});

		txvStep9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isDisplayStep9 = stepOnClick(lnlStep9, txvStep9, isDisplayStep9);
			}
		});

		txvStep10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isDisplayStep10 = stepOnClick(lnlStep10, txvStep10, isDisplayStep10);
			}
		});
	}

	/**
	 * 初始化所有步骤.<br>
	 */
	private void initStep() {
		// Every step title and body starts hidden. Only the steps later passed to preStep or
		// nowStep become visible.
		txvStep18.setVisibility(View.GONE);
		lnlStep18.setVisibility(View.GONE);

		txvStep25.setVisibility(View.GONE);
		lnlStep25.setVisibility(View.GONE);

		txvStep26.setVisibility(View.GONE);
		lnlStep26.setVisibility(View.GONE);

		txvStep1.setVisibility(View.GONE);
		lnlStep1.setVisibility(View.GONE);

		txvStep21.setVisibility(View.GONE);
		lnlStep21.setVisibility(View.GONE);

		txvStep23.setVisibility(View.GONE);
		lnlStep23.setVisibility(View.GONE);

		txvStep15.setVisibility(View.GONE);
		lnlStep15.setVisibility(View.GONE);

		txvStep1617.setVisibility(View.GONE);
		lnlStep1617.setVisibility(View.GONE);

		txvStep22.setVisibility(View.GONE);
		lnlStep22.setVisibility(View.GONE);

		txvStep20.setVisibility(View.GONE);
		lnlStep20.setVisibility(View.GONE);

		txvStep9.setVisibility(View.GONE);
		lnlStep9.setVisibility(View.GONE);

		txvStep10.setVisibility(View.GONE);
		lnlStep10.setVisibility(View.GONE);
	}

	/**
	 * 显示步骤标题，并禁用其内容.<br>
	 */
	private void preStep(TextView txv, ViewGroup vlg) {
		// Shows only the title. The body stays hidden, and its children are disabled so an
		// expanded past step is read-only.
		txv.setVisibility(View.VISIBLE);
		traversalView(vlg, false);
	}

	/**
	 * 递归设置子View的可编辑状态.<br>
	 * 
	 * @param isEnable true将子View的状态设为可编辑，false则禁用<br>
	 */
	private void traversalView(ViewGroup parent, boolean isEnable) {
		// Only leaf views change state; nested ViewGroups are walked recursively but are never
		// enabled or disabled themselves.
		int child_count = parent.getChildCount();
		for (int i = 0; i < child_count; i++) {
			View child = parent.getChildAt(i);
			if (child instanceof ViewGroup) {
				traversalView((ViewGroup) child, isEnable);
			} else {
				doView(child, isEnable);
			}
		}
	}

	/**
	 * A RatingBar is switched through setIsIndicator rather than setEnabled, so a disabled bar
	 * stays visible but cannot be rated. The listed photo, delay-day, pay and complaint-level
	 * views are never enabled or disabled here and keep whatever state they already have.
	 * ivDealOrderAttachment may be null, so its id is compared only when it exists.
	 */
	private void doView(View child, boolean isEnable) {
		if (child instanceof RatingBar) {
			((RatingBar) child).setIsIndicator(!isEnable);
			return;
		}
		if (child.getId() == imvPhotoAnnex.getId() || child.getId() == imvDealPhoto.getId() || child.getId() == imvConfirmationForm.getId()
				|| child.getId() == imvAcceptancePhoto.getId() || child.getId() == imvThirdUnitPhoto.getId()
				|| child.getId() == txvDelayDays_mode1.getId() || child.getId() == txvDelayDays_mode2.getId()
				|| child.getId() == txvPay.getId() || child.getId() == tvComplaintLevel.getId()
				|| (ivDealOrderAttachment != null && child.getId() == ivDealOrderAttachment.getId())) {
			return;
		}
		child.setEnabled(isEnable);
	}

	/**
	 * 展开当前步骤，并启用其内容.<br>
	 */
	private void nowStep(TextView txv, ViewGroup vlg) {
		// getResources needs the fragment to be attached, so nothing is expanded after it has left
		// its activity.
		if (getActivity() != null) {
			txv.setVisibility(View.VISIBLE);
			txv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.drop_down_selected_icon2), null);
			vlg.setVisibility(View.VISIBLE);
			traversalView(vlg, true);
		}
	}

	/**
	 * 获得【持续工时】(小时).<br>
	 */
	private float getWorkHour(String timeStart, String timeEnd) {
		// Null or empty times give 0 hours. Both times must use the "yyyy-MM-dd HH:mm" format.
		if (timeStart == null || timeStart.isEmpty() || timeEnd == null || timeEnd.isEmpty()) {
			return 0;
		}
		Date dTimeStart = DataUtils.getDate(timeStart, "yyyy-MM-dd HH:mm");
		Date dTimeEnd = DataUtils.getDate(timeEnd, "yyyy-MM-dd HH:mm");
		// The millisecond difference is divided by 3600000 per hour, for example 09:00 to 10:30
		// gives 5400000 / 3600000 = 1.5. An end time before the start is clamped to 0.
		float workhour = (dTimeEnd.getTime() - dTimeStart.getTime()) / 3600000f;
		return workhour < 0 ? 0 : workhour;
	}

	/**
	 * Toggles one step body and returns the new expanded state, so the caller must store the
	 * result back in its own flag. A false flag means the body is collapsed. On collapse the
	 * keyboard is closed and the hide animation runs first. The view is set to GONE only after
	 * animDuration through the shared handler; hiding it at once would cut the animation off.
	 */
	private boolean stepOnClick(final ViewGroup lnlStep, TextView txvStep, boolean isDisplayStep) {
		if (!isDisplayStep) {
			if (txvStep != null) {
				txvStep.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.drop_down_selected_icon2), null);
			}
			lnlStep.startAnimation(mShowAction);
			lnlStep.setVisibility(View.VISIBLE);
		} else {
			if (txvStep != null) {
				txvStep.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.drop_down_unselected_icon), null);
			}
			PublicFunction.closeKeyBoard(activity);
			lnlStep.startAnimation(mHiddenAction);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					lnlStep.setVisibility(View.GONE);
				}
			}, animDuration);
		}

		isDisplayStep = !isDisplayStep;
		return isDisplayStep;
	}

	private void listenerToolBar() {

		/* 接单 */
		lnlReceiveOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				runRunnableAccept();
			}
		});

		/* 离线暂存 */
		lnlLocalStore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rc = localStore();
				// A negative code from localStore means the data was not stored.
				if (rc.Code < 0) {
					toastShow("暂存失败", 0);
				} else {
					showConfirmDialog("您当前处于离线模式", "数据已暂存至本机，请联网后及时上传至服务器！", "确定", null, true, null);
				}
			}
		});

		/* 转单 */
		lnlTurn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A permission flag of 0 blocks the action; any other value lets it through. The
				// same rule applies to back and cancel.
				if (IsCanTransfer == 0) {
					showConfirmDialog("提醒", "您没有转单权限", "确定", null, true, null);
					return;
				}
				Intent intent = new Intent(activity, ServiceTurn.class);
				intent.putExtra("ServiceID", ServiceID);
				intent.putExtra("CurrStepID", ssnE.StepID);
				intent.putExtra("FlowID", sdE.FlowID);
				intent.putExtra("HouseID", sdE.CustomerRoomID);
				if (sdE != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("extra_sde", sdE);
					intent.putExtras(bundle);
				}
				// Turn, back and cancel all use request code 14, so only the returned data can
				// tell which of them finished.
				startActivityForResult(intent, 14);
			}
		});

		/* 退单 */
		lnlBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (IsCanBackTo == 0) {
					showConfirmDialog("提醒", "您没有退单权限", "确定", null, true, null);
					return;
				}
				Intent intent = new Intent(activity, ServiceBack.class);
				intent.putExtra("ServiceID", ServiceID);
				intent.putExtra("CurrStepID", ssnE.StepID);
				startActivityForResult(intent, 14);
			}
		});

		/* 作废 */
		lnlCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (IsCanCancel == 0) {
					showConfirmDialog("提醒", "您没有作废权限", "确定", null, true, null);
					return;
				}
				Intent intent = new Intent(activity, ServiceCancel.class);
				intent.putExtra("ServiceID", ServiceID);
				startActivityForResult(intent, 14);
			}
		});

		/* 提交当前步骤 */
		txvAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is sent if the view data fails validation. The action is disabled before
				// the request starts, so it cannot be submitted again while the request runs.
				if (!getDataFromView(true)) {
					return;
				}
				setActionEnable(false);
				runRunnableIsDoneFollow(ServiceID);
			}
		});

		/* 暂存 */
		txvStore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rc = localStore();
				if (rc.Code < 0) {
					toastShow("暂存失败", 0);
				} else {
					showConfirmDialog("提醒", "数据已暂存至本机，请在处理完后及时上传至服务器！", "确定", null, true, null);
				}
			}
		});
	}

}
