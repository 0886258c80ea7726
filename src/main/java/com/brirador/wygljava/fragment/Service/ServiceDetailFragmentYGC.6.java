package com.brirador.wygljava.fragment.Service;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.activity.service.ServiceUpgradePopWindow;
import com.brirador.wygljava.agent.data.entity.service.ServiceDetailE;
import com.brirador.wygljava.agent.data.entity.service.ServiceStepNowE;
import com.brirador.wygljava.fragment.BaseFragmentUpload;
import java.util.List;

public class ServiceDetailFragmentYGC extends BaseFragmentUpload implements
        ServiceUpgradePopWindow.UpgradeImplements {

    private View llTransferOrder;
    private LinearLayout lnlLocalStore;
    private LinearLayout lnlToolBar;
    private LinearLayout lnlReceiveOrder;
    private long ServiceID;
    private ServiceStepNowE ssnE;
    private TextView txvAction;
    private ServiceDetail activity;
    public ServiceDetailE sdE;
    private ViewGroup lnlStep9, lnlStep1617, lnlStep18, lnlStep20, lnlStep21,
            lnlStep22, lnlStep23, lnlStep25, lnlStep26, lnlStep15, lnlStep1;

    private int IsCanTransfer;
    private boolean isOnLine;
    private List<ServiceStepNowE> lstSsnE;

    private static final String Action_Use_Material = "21";
    private static final String Action_Apply_Material = "23";
    private static final String Action_Inspect_No_Pay = "18";

    /**
     * 绑定工单数据到界面
     */
    private void bindStep() {
        // setAction must run first: it picks ssnE, which setToolBar reads.
        setAction();
        setStepView(true);
        setStepView(false);
        setToolBar();
        if (isOnLine) {
            // The list item refresh runs only online and only when activity.bllOff.isEdit is false
            // for this ServiceID.
            if (!activity.bllOff.isEdit(ServiceID)) {
                runRunnableListItem(sdE.ServicesID);
            }
        }
    }

    /**
     * 设置底部触发按钮
     */
    private void setToolBar() {
        // Offline, an acceptable order shows nothing; only reason -103 reveals the local store
        // bar.
        if (!isOnLine) {
            if (ssnE.IsCanAccept == 1) {

            } else if (ssnE.CanNotAcceptReason == -103) {
                lnlLocalStore.setVisibility(View.VISIBLE);
            }
        } else {
            if (ssnE.IsCanAccept == 1) {
                lnlReceiveOrder.setVisibility(View.VISIBLE);
                traversalView(lnlStep18, false);
                traversalView(lnlStep25, false);
                traversalView(lnlStep26, false);
                traversalView(lnlStep21, false);
                traversalView(lnlStep23, false);
                traversalView(lnlStep1, false);
                traversalView(lnlStep15, false);
                traversalView(lnlStep1617, false);
                traversalView(lnlStep22, false);
                traversalView(lnlStep20, false);
                traversalView(lnlStep9, false);
            } else {
                // Reasons not listed here leave every toolbar view unchanged.
                switch (ssnE.CanNotAcceptReason) {
                    case -106:
                        runRunnableAccept();
                        break;
                    case -105:
                    case -104:
                        // -105 and -104 share one branch: the transfer button appears only when
                        // IsCanTransfer is 1.
                        if (IsCanTransfer == 1) {
                            llTransferOrder.setVisibility(View.VISIBLE);
                        }
                        break;
                    case -103:
                        lnlToolBar.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    /**
     * 设置触发按钮(动态加载Action部分)
     */
    private void setAction() {
        // With no steps, ssnE and the action label are left as they were.
        if (lstSsnE == null || lstSsnE.isEmpty())
            return;

        // Every id overwrites ssnE, so the last id in the comma list decides the action.
        for (String id : lstSsnE.get(0).InterfaceID.split(",")) {
            switch (id) {
                case Action_Use_Material:
                    // For example, with MaterialsAmount 600 this takes the first step whose
                    // JumpInterfaceID contains "23", or the first step if none does.
                    ssnE = getDynamicAction(Action_Apply_Material, sdE.MaterialsAmount > 500);
                    break;
                case Action_Inspect_No_Pay:
                    // Any amount above zero looks for a step whose JumpInterfaceID contains "21".
                    ssnE = getDynamicAction(Action_Use_Material, sdE.MaterialsAmount > 0);
                    break;
                default:
                    ssnE = lstSsnE.get(0);
                    break;
            }
        }
        txvAction.setText(ssnE.ActionName);
    }

    /**
     * 从lstSsnE中找到JumpInterfaceID包含interfaceId的项，找不到时取第一项
     * @param interfaceId 接口ID
     * @param isFirst 是否取匹配项
     */
    private ServiceStepNowE getDynamicAction(String interfaceId, boolean isFirst) {
        ServiceStepNowE ssn1 = null;
        ServiceStepNowE ssn2 = null;

        // A null interfaceId skips the search and ends in the first step.
        if (interfaceId != null) {
            for (ServiceStepNowE item : lstSsnE) {
                if (item.JumpInterfaceID != null && item.JumpInterfaceID.contains(interfaceId)) {
                    if (item.JumpInterfaceID.contains(interfaceId)) {
                        ssn1 = item;
                        continue;
                    }
                    ssn2 = item;
                }
            }
        }
        return isFirst ? ssn1 == null ? lstSsnE.get(0) : ssn1 : ssn2 != null ? ssn2 : lstSsnE.get(0);
    }
}
