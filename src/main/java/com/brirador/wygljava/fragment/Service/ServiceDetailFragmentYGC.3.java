package com.brirador.wygljava.fragment.Service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceBack;
import com.brirador.wygljava.activity.service.ServiceCancel;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.activity.service.ServiceDetailPopWindow;
import com.brirador.wygljava.activity.service.ServiceEditActivity;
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
 * Detail fragment for a service order. Shows the flow steps, locking past ones and unlocking the
 * current one, and wires the toolbar actions: accept, store locally, transfer, back, cancel and
 * confirm.
 */
public class ServiceDetailFragmentYGC extends BaseFragmentUpload implements ServiceUpgradePopWindow.UpgradeImplements {

    private ImageView imvCall, imvPhotoAnnex, imvDealPhoto, imvConfirmationForm, imvAcceptancePhoto,
            imvThirdUnitPhoto;

    @BindView(R.id.rg_check_status)
    RadioGroup rgCheckStatus;
    @BindView(R.id.ll_back_result_check)
    LinearLayout llBackResultCheck;
    @BindView(R.id.ll_back_result_input)
    LinearLayout llBackResultInput;

    private TextView txvAction, txvStore, txvMore, txvContactDetail, txvDelayDays_mode1, txvDelayDays_mode2, txvPay,
            txvStep1, txvStep9, txvStep10, txvStep15, txvStep1617, txvStep18, txvStep20, txvStep21, txvStep22,
            txvStep23, txvStep25, txvStep26;

    private ViewGroup lnlStep1, lnlStep15, lnlStep1617, lnlStep18, lnlStep25, lnlStep26, lnlStep21,
            lnlStep22, lnlStep23, lnlStep20, lnlStep9, lnlStep10;

    private LinearLayout lnlReceiveOrder, lnlTurn, lnlLocalStore, lnlUpgradeTimes, lnlCancel, lnlBack;

    private ServiceDetailPopWindow serviceDetailPopWindow;

    private ServiceDetail activity;

    private ReturnCodeE rc;

    private int IsCanCancel, IsCanBackTo;// 0.代表没权限，1.有权限

    private long ServiceID;

    private ServiceStepNowE ssnE;      // 当前步骤信息

    public ServiceDetailE sdE;

    private List<DataDicE> lstDdE;

    /**
     * Shared by all instances. A pending hide still runs after this fragment is gone.
     */
    private static Handler handler = new Handler();
    private TranslateAnimation mShowAction, mHiddenAction;
    private int animDuration;

    private boolean isDisplayStep1, isDisplayStep15, isDisplayStep1617, isDisplayStep18,
            isDisplayStep20, isDisplayStep21, isDisplayStep22, isDisplayStep23, isDisplayStep25,
            isDisplayStep26, isDisplayStep9, isDisplayStep10;

    private View llTransferOrder;

    /**
     * Hides every step title and body before the current and earlier steps are shown again. The
     * isDisplayStep flags are not reset here.
     */
    private void initStep() {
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
     * Shows only a past step's title. Its body stays as it was, with every editable child locked.
     */
    private void preStep(TextView tv, ViewGroup lnl) {
        tv.setVisibility(View.VISIBLE);
        traversalView(lnl, false);// 之前的步骤设置为不可操作
    }

    /**
     * Recurses to the leaf views and enables or disables only those. The ViewGroups themselves are
     * left unchanged.
     */
    private void traversalView(ViewGroup root, boolean enabled) {
        int count = root.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                traversalView((ViewGroup) child, enabled);
            } else {
                doView(child, enabled);
            }
        }
    }

    /**
     * A RatingBar is made read-only through setIsIndicator instead of being disabled. The photo,
     * delay-day and pay views listed here are never toggled, so they keep their state even inside
     * a locked earlier step.
     */
    private void doView(View view, boolean enabled) {
        if (view instanceof RatingBar) {
            ((RatingBar) view).setIsIndicator(!enabled);
        } else if (view.getId() != imvPhotoAnnex.getId() && view.getId() != imvDealPhoto.getId()
                && view.getId() != imvConfirmationForm.getId() && view.getId() != imvAcceptancePhoto.getId()
                && view.getId() != imvThirdUnitPhoto.getId() && view.getId() != txvDelayDays_mode1.getId()
                && view.getId() != txvDelayDays_mode2.getId() && view.getId() != txvPay.getId()) {
            view.setEnabled(enabled);
        }
    }

    private void initBackResult() {
        rgCheckStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // Not checked and failed both hide the check and input areas.
                    case R.id.rb_check_status_not:
                    case R.id.rb_check_status_failed:
                        llBackResultCheck.setVisibility(View.GONE);
                        llBackResultInput.setVisibility(View.GONE);
                        break;
                    // Check is hidden first and shown again only for style "W", so any other style
                    // keeps it hidden. sdE and its StyleID must be set before a choice is made.
                    case R.id.rb_check_status_success:
                        llBackResultCheck.setVisibility(View.GONE);
                        if (sdE.StyleID.equals("W"))
                            llBackResultCheck.setVisibility(View.VISIBLE);
                        llBackResultInput.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * getResources() throws when the fragment is not attached, so a detached fragment skips the
     * whole step.
     */
    private void nowStep(TextView tv, ViewGroup lnl) {
        if (getActivity() != null) {
            tv.setVisibility(View.VISIBLE);
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.drop_down_selected_icon2), null);
            lnl.setVisibility(View.VISIBLE);
            traversalView(lnl, true);// 当前步骤设置为可操作
        }
    }

    private float getWorkHour(String strStart, String strEnd) {
        if (strStart != null && !strStart.isEmpty() && strEnd != null && !strEnd.isEmpty()) {
            Date dateStart = DataUtils.getDate(strStart, "yyyy-MM-dd HH:mm");
            Date dateEnd = DataUtils.getDate(strEnd, "yyyy-MM-dd HH:mm");
            // Milliseconds to hours as a fraction: 08:00 to 09:30 gives 5,400,000 / 3,600,000 =
            // 1.5. An end before the start is clamped to 0, and a null or empty bound returns 0
            // without parsing. Times carry minutes only, so seconds never count.
            float hour = (dateEnd.getTime() - dateStart.getTime()) / (float) 3600000;
            return hour < 0 ? 0 : hour;
        }
        return 0;
    }

    private boolean stepOnClick(final ViewGroup lnlStep, TextView txStep, boolean isDisplayStep) {
        if (!isDisplayStep) {
            // 展开步骤
            if (txStep != null) {
                txStep.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.drop_down_selected_icon2), null);
            }
            lnlStep.startAnimation(mShowAction);
            lnlStep.setVisibility(View.VISIBLE);
        } else {
            // 收起步骤
            if (txStep != null) {
                txStep.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.drop_down_unselected_icon), null);
            }

            // The keyboard is closed before collapsing, since the focused input may be inside the
            // collapsing body.
            PublicFunction.closeKeyBoard(activity);
            lnlStep.startAnimation(mHiddenAction);
            // The body is hidden only after the hide animation has had animDuration to play.
            // Setting GONE at once would cut the animation off.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lnlStep.setVisibility(View.GONE);
                }
            }, animDuration);
        }
        // Returns the new expanded state. Each caller must store it back into its own
        // isDisplayStep flag, or the next tap toggles the wrong way.
        return !isDisplayStep;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    private void listenerLay() {
        // 点击查看业主信息
        txvContactDetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // CustomerID and PrecinctID are appended to the query as they are.
                String url = MenuUtils.GetAccessUrl("Mobile/PropertyManagement/Tenement/OwnerInfo.html" +
                        "?ID=" + sdE.CustomerID + "&PrecinctID=" + sdE.PrecinctID);
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("matterUrl", url);
                intent.putExtra("matterTitle", "业主信息");
                startActivity(intent);
            }
        });

        // 点击拨打联系电话
        imvCall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.callPhone(activity, sdE.ContactPhone);
            }
        });

        // 查看升级单详情
        lnlUpgradeTimes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ServiceDetail.class);
                // Opens another detail screen for the order in LastID.
                intent.putExtra("ServiceID", sdE.LastID);
                startActivity(intent);
            }
        });

        // 点击弹出更多操作按钮
        txvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The resend option is offered only when accepting is refused with reason -103 and
                // the current step is 18, 1, 15, 16 or 17.
                boolean isReSend = false;
                if (ssnE != null && ssnE.IsCanAccept != 1 && ssnE.CanNotAcceptReason == -103 &&
                        (isNowStep("18")
                                || isNowStep("1")
                                || isNowStep("15")
                                || isNowStep("16")
                                || isNowStep("17")))
                {
                    isReSend = true;
                }
                serviceDetailPopWindow.showPopupWindow(txvMore, sdE, lstDdE, isReSend);
            }
        });

        // 响应弹出的窗口中的点击事件
        serviceDetailPopWindow.setOnActionListener(new ServiceDetailPopWindow.OnActionListener() {
            @Override
            public void OnEdit() {
                Intent intent = new Intent(activity, ServiceEditActivity.class);
                Bundle bundle = new Bundle();
                ServiceEditE sE = new ServiceEditE();
                sE.BusinessID = sdE.BusinessID;
                sE.StyleID = sdE.StyleID;
                sE.Content = sdE.Content;
                sE.ServiceTypeID = sdE.ServiceTypeID;
                sE.ServiceTypeName = sdE.ServiceTypeName;
                sE.Site = sdE.Site;
                sE.IsChargePay = sdE.IsChargePay;
                bundle.putSerializable("ServiceEdit", sE);
                intent.putExtras(bundle);
                // Request code 33 marks the return from editing.
                startActivityForResult(intent, 33);
            }
        });

        // 展开/隐藏步骤18
        txvStep18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isDisplayStep18 = stepOnClick(lnlStep18, txvStep18, isDisplayStep18);
            }
        });

        // 展开/隐藏步骤25
        txvStep25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isDisplayStep25 = stepOnClick(lnlStep25, txvStep25, isDisplayStep25);
            }
        });

        // 展开/隐藏步骤26
        txvStep26.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isDisplayStep26 = stepOnClick(lnlStep26, txvStep26, isDisplayStep26);
            }
        });

        // 展开/隐藏步骤21
        txvStep21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isDisplayStep21 = stepOnClick(lnlStep21, txvStep21, isDisplayStep21);
            }
        });

        // 展开/隐藏步骤23
        txvStep23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isDisplayStep23 = stepOnClick(lnlStep23, txvStep23, isDisplayStep23);
            }
        });

        // 展开/隐藏步骤1
        txvStep1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isDisplayStep1 = stepOnClick(lnlStep1, txvStep1, isDisplayStep1);
            }
        });

        // 展开/隐藏步骤15
        txvStep15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isDisplayStep15 = stepOnClick(lnlStep15, txvStep15, isDisplayStep15);
            }
        });

        // 展开/隐藏步骤16、17
        txvStep1617.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isDisplayStep1617 = stepOnClick(lnlStep1617, txvStep1617, isDisplayStep1617);
            }
        });

        // 展开/隐藏步骤22
        txvStep22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isDisplayStep22 = stepOnClick(lnlStep22, txvStep22, isDisplayStep22);
            }
        });

        txvStep20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isDisplayStep20 = stepOnClick(lnlStep20, txvStep20, isDisplayStep20);
            }
        });

        txvStep9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isDisplayStep9 = stepOnClick(lnlStep9, txvStep9, isDisplayStep9);
            }
        });

        txvStep10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isDisplayStep10 = stepOnClick(lnlStep10, txvStep10, isDisplayStep10);
            }
        });
    }

    private void listenerToolBar() {
        // 接单
        lnlReceiveOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runRunnableAccept();
            }
        });

        // 暂存本地
        lnlLocalStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative Code means the local save failed. Any other code counts as saved and
                // shows the offline notice.
                rc = localStore();
                if (rc.Code < 0) {
                    toastShow("暂存失败", 0);
                } else {
                    showConfirmDialog("您当前处于离线模式", "数据已暂存至本机，请联网后及时上传至服务器！", "确定", null, true, null);
                }
            }
        });

        // 移交单据
        lnlTurn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                transReport();
            }
        });

        // Does the same transfer as lnlTurn.
        llTransferOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transReport();
            }
        });

        //退单
        lnlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 0 means no permission, and any other value lets the back flow open.
                if (IsCanBackTo == 0) {
                    showConfirmDialog("提醒", "您没有退单权限", "确定", null, true, null);
                    return;
                }

                // 获取跳转页
                Intent intentApprove = new Intent(activity, ServiceBack.class);
                intentApprove.putExtra("ServiceID", ServiceID);// 报修单ID
                // ssnE must already be loaded here, because the current step ID is read from it
                // without a null check.
                intentApprove.putExtra("CurrStepID", ssnE.StepID);// 当前步骤ID
                // Back and cancel both use request code 14, so a result with that code does not
                // say which of the two ran.
                startActivityForResult(intentApprove, 14);
            }
        });

        //作废
        lnlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 0 means no permission, and any other value lets the cancel flow open.
                if (IsCanCancel == 0) {
                    showConfirmDialog("提醒", "您没有作废权限", "确定", null, true, null);
                    return;
                }

                Intent intent = new Intent(activity, ServiceCancel.class);
                intent.putExtra("ServiceID", ServiceID);

                startActivityForResult(intent, 14);
            }
        });
        // 确认按钮
        txvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is sent unless the form data passes getDataFromView(true).
                if (!getDataFromView(true))
                    return;

                // The action is switched off before the follow-up check starts, so repeated taps
                // do not start it twice.
                setActionEnable(false);
                runRunnableIsDoneFollow(ServiceID);
            }
        });

        // 暂存本机
        txvStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the same save as the offline button and differs only in the message
                // shown.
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
