/*
 * Dialog for recording why a count differs. It prefills the reason and remark from the record, and
 * on confirm it writes both, trimmed, plus the scan flag back into the same record and passes the
 * record, with the plan detail ID, to the hosting check screen to save. isProfit only chooses the
 * title. The activity must be the check screen, because it is cast to it.
 */
package com.brirador.wygljava.views.basic_views.assetsWarehouse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseCheckActivity;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehousePlanDetailwithMaterial;

/**
 * 固资、低值的盘盈（isProfit）或盘亏：填写差异原因与备注后由盘点界面保存；isQrScan 记录是否已扫码盘点
 */
public class AssetsWarehouseProfitDialog {
    private final AlertDialog dialog;

    public AssetsWarehouseProfitDialog(final Activity activity, final AssetsWarehousePlanDetailwithMaterial data, final String planDetailID,
                                       final boolean isProfit, final boolean isQrScan) {
        View view = activity.getLayoutInflater().inflate(R.layout.basic_dialog_assets_count, null);
        final EditText etReason = (EditText) view.findViewById(R.id.et_first);
        final EditText etRemark = (EditText) view.findViewById(R.id.et_second);
        etReason.setHint("差异原因");
        etReason.setText(data.DiffReason);
        etRemark.setHint("备注");
        etRemark.setText(data.Remark);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(isProfit ? "盘盈" : "盘亏")
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Nothing is checked here: an empty reason or remark is saved as an empty
                        // string.
                        data.DiffReason = etReason.getText().toString().trim();
                        data.Remark = etRemark.getText().toString().trim();
                        // Set on confirm only, so cancelling leaves the record unchanged.
                        data.isQrScan = isQrScan;
                        ((AssetsWarehouseCheckActivity) activity).runSaveCount(data, planDetailID);
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
