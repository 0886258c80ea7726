/*
 * Dialog for entering a material's counted amount and remark. It prefills both fields from the
 * record, and on confirm it parses the amount, writes both values back into the same record and
 * hands the record, with the plan detail ID, to the hosting check screen to save. The activity
 * passed in must be that check screen, because it is cast to it.
 */
package com.brirador.wygljava.views.basic_views.assetsWarehouse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseCheckActivity;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehousePlanDetailwithMaterial;
import com.brirador.wygljava.agent.util.PublicFunction;

/**
 * 物料盘点：填写实盘数量与备注后由盘点界面保存
 */
public class AssetsWarehouseMaterialDialog {
    private final AlertDialog dialog;

    public AssetsWarehouseMaterialDialog(final Activity activity, final AssetsWarehousePlanDetailwithMaterial data, final String planDetailID) {
        View view = activity.getLayoutInflater().inflate(R.layout.basic_dialog_assets_count, null);
        final EditText etAmount = (EditText) view.findViewById(R.id.et_first);
        final EditText etRemark = (EditText) view.findViewById(R.id.et_second);
        etAmount.setHint("实盘数量");
        // Number keyboard that allows decimals but no sign.
        etAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etAmount.setText(String.valueOf(data.ActualAmount));
        etRemark.setHint("备注");
        etRemark.setText(data.Remark);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(data.MaterialName)
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        PublicFunction.closeKeyBoard(activity);
                        try {
                            // Example: " 12.5 " is trimmed and parses to 12.5, while an empty
                            // field or "abc" throws.
                            data.ActualAmount = Float.parseFloat(etAmount.getText().toString().trim());
                        } catch (NumberFormatException e) {
                            Toast.makeText(activity, "请输入有效的实盘数量", Toast.LENGTH_SHORT).show();
                            // Bad input shows a toast and stops before any field changes. The
                            // dialog still closes, because button clicks dismiss an AlertDialog.
                            return;
                        }
                        // The remark is written only after the amount has parsed.
                        data.Remark = etRemark.getText().toString().trim();
                        ((AssetsWarehouseCheckActivity) activity).runSaveCount(data, planDetailID);
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
