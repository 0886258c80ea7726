/*
 * Decides which bill types to offer before the print step. It then either shows a full-width
 * bottom list of types or goes straight to ChargePayBillPrintAlertDialog. show() builds
 * lstBillType from a locally made invoice entry, an optional receipt entry, and server entries
 * that getBillType loads asynchronously before calling create. Picking a type opens the print
 * dialog and closes this one 100 ms later. The print dialog is kept so that dismissAll and
 * updateBillTitle can reach it.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;

import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.ChargePayBillTypeAdapter;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeSelectCustomerE;
import com.brirador.wygljava.agent.data.entity.common.ParamDicE;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ParamDicTask;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.FullSizeListView;

import java.util.ArrayList;
import java.util.List;

/**
 *  电子发票类型窗口
 */
public class ChargePayBillTypeAlertDialog extends AlertDialog {

    private Activity activity;
    private List<ParamDicE> lstBillType;
    private List<ChargePayOrderDetailE> lstOrder;
    private ChargePayBillPrintAlertDialog.OnActionListener listener;
    /**
     * Set only by showBillPrintAlertDialog and null until then.
     */
    private ChargePayBillPrintAlertDialog billPrintAlertDialog;
    private ParamDicE DianZiFaPiao;
    /**
     * Not read here; it is passed unchanged to the print dialog.
     */
    private int billMode;

    /**
     * ParamFlag value that marks the locally built invoice entry, as opposed to entries returned
     * by the server.
     */
    public static final String FLAG_LOCAL_DIANZIFAPIAO = "LOCAL_DIANZIFAPIAO";

    public ChargePayBillTypeAlertDialog(Activity context) {
        super(context, AlertDialog.THEME_TRADITIONAL);
        this.activity = context;
    }

    /**
     * Stores its arguments on each call and starts a new, empty type list.
     */
    public void show(List<ChargePayOrderDetailE> lstOrder, ChargePayBillPrintAlertDialog.OnActionListener listener, int billMode) {
        this.lstOrder = lstOrder;
        this.listener = listener;
        this.billMode = billMode;
        lstBillType = new ArrayList<>();

        // On a non-SaaS server where no order has billing enabled, no local entry is added. The
        // list is then shown only when setting 47 is 1, with server entries only; otherwise
        // nothing is shown.
        if (!HttpTask.getIsSaasServer() && getIsSelectType(lstOrder)) {
            if (LocalStoreSingleton.getInstance().getAppSettingByIndex(47) == 1) {
                getBillType();
            }
            return;
        }

        DianZiFaPiao = new ParamDicE();
        DianZiFaPiao.ParamValueName = "电子发票";
        // The local entry's ParamValue is "增值税电子发票" on a SaaS server and null otherwise.
        if (HttpTask.getIsSaasServer()) {
            DianZiFaPiao.ParamValue = "增值税电子发票";
        } else {
            DianZiFaPiao.ParamValue = null;
        }

        DianZiFaPiao.ParamFlag = FLAG_LOCAL_DIANZIFAPIAO;
        lstBillType.add(DianZiFaPiao);

        // 特定应用包或公司可另选电子收据
        if (GlobalApplication.getInstance().isPackageChargeEasyYS(activity)
                || GlobalApplication.getInstance().isCompanyZhongJun()) {
            ParamDicE dianziShouJu = new ParamDicE();
            dianziShouJu.ParamValueName = "电子收据";
            dianziShouJu.ParamValue = "电子收据";
            dianziShouJu.ParamFlag = null;

            lstBillType.add(dianziShouJu);

            // Shown at once with the two local entries; server types are not fetched on this path.
            create();
        } else {
            if (LocalStoreSingleton.getInstance().getAppSettingByIndex(47) == 1) {
                getBillType();
            } else {
                // Without the receipt option and with setting 47 not 1, no list appears and the
                // print dialog opens directly with the local invoice type.
                showBillPrintAlertDialog(DianZiFaPiao);
            }
        }
    }

    @Override
    public void create() {
        if (!activity.isFinishing()) {
            show();
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        final View dialogView = inflater.inflate(R.layout.basic_dialog_charge_pay_type_bill, null);

        setDialogView(dialogView);

        setContentView(dialogView);

        final Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.PopupMenuAnimBottomInBottomOut);

        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        // Sets the window width to the full display width so the list spans the screen.
        p.width = display.getWidth();
        window.setAttributes(p);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Closes this dialog and, if one was opened, the print dialog too.
     */
    public void dismissAll() {
        dismiss();
        if (billPrintAlertDialog != null) {
            billPrintAlertDialog.dismiss();
        }
    }

    /**
     * 延时关闭
     */
    public void dismissDelay() {
        // Runs after the item click has already opened the print dialog, closing this one 100 ms
        // later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ChargePayBillTypeAlertDialog.this.dismiss();
            }
        }, 100);
    }
    private void setDialogView(final View dialogView) {
        Button btnClose = (Button) dialogView.findViewById(R.id.btnClose);
        FullSizeListView lsvBillType = (FullSizeListView) dialogView.findViewById(R.id.lsvBillType);

        lsvBillType.setAdapter(new ChargePayBillTypeAdapter(activity, lstBillType));

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargePayBillTypeAlertDialog.this.dismiss();
            }
        });

        lsvBillType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showBillPrintAlertDialog(lstBillType.get(position));
                dismissDelay();
            }
        });
    }


    private void getBillType() {
        // Server entries are appended after any local ones, and only those with IsApp == 1 are
        // kept. If none qualify, create still shows the list, which may then be empty on the
        // non-SaaS path.
        new ParamDicTask(activity, new HttpTask(activity)).getParamList("30350005", new ParamDicTask.OnReceiveDataListener() {
            @Override
            public void onReceive(List<ParamDicE> lst) {
                for (ParamDicE item : lst) {
                    if (item.IsApp == 1) {
                        lstBillType.add(item);
                    }
                }

                create();
            }
        }, true);
    }

    private void showBillPrintAlertDialog(ParamDicE type) {
        billPrintAlertDialog = new ChargePayBillPrintAlertDialog(activity);
        billPrintAlertDialog.show(lstOrder, listener, billMode, type);
    }

    /**
     * Returns false as soon as any order has billing enabled. It returns true when none do,
     * including for an empty list.
     */
    private boolean getIsSelectType(List<ChargePayOrderDetailE> lstOrder) {
        // 如果有一笔具备电子发票,则显示电子发票
        for (ChargePayOrderDetailE item : lstOrder) {
            if (item.getIsBillEnable()) return false;
        }

        return true;
    }

    public void updateBillTitle(ChargeSelectCustomerE customer) {
        // A print dialog must have been opened first, because billPrintAlertDialog is null until a
        // type is chosen.
        billPrintAlertDialog.updateBillTitle(customer);
    }
}
