/*
 * A charge settings screen with two options: an operation time limit in minutes and a print-three
 * toggle. initData loads the ChargeSettingE from LocalStoreSingleton into setting. The listeners
 * change that object in place and update the views, and finish() stores it back. initView has to
 * run before initData, which writes to its views. initListener needs setting to be loaded already.
 * The print-three row is hidden unless isPackageZM returns true.
 */
package com.brirador.wygljava.activity.charge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.charge.ChargeSettingE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

public class ChargeSettingActivity extends ChargeBaseActivity {

    private HomeTitleBar titleBar;

    private LinearLayout lnlOperationTime;
    private LinearLayout lnlPrintThree;
    private TextView txvOperationTime;
    private Button btnPrintThree;

    /**
     * Changed in place by both listeners and saved only in finish().
     */
    private ChargeSettingE setting;

    @Override
    protected int getContentView() {
        return R.layout.a_charge_setting;
    }

    @Override
    protected void initView() {
        titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setCenterTitle("设置");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);

        lnlOperationTime = (LinearLayout) findViewById(R.id.lnlOperationTime);
        lnlPrintThree = (LinearLayout) findViewById(R.id.lnlPrintThree);
        txvOperationTime = (TextView) findViewById(R.id.txvOperationTime);
        btnPrintThree = (Button) findViewById(R.id.btnPrintThree);

    }

    @Override
    protected void initData() {
        setting = LocalStoreSingleton.getInstance().getChargeSetting();

        // setting must be non-null here, since its fields are read directly.
        txvOperationTime.setText(getOperationTimeName(setting.OperationTime));
        setChecked(setting.IsPrintThree);

        if (!GlobalApplication.getInstance().isPackageZM(ChargeSettingActivity.this)){
            lnlPrintThree.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        // Saved before super.finish(), so every change made on the screen is stored when the
        // activity closes this way.
        LocalStoreSingleton.getInstance().storeChargeSetting(setting);
        super.finish();
    }

    @Override
    protected void initListener() {
        lnlOperationTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Minute choices; 0 is shown as "无限制" by getOperationTimeName.
                final long[] arrOperationTime = {0, 10, 20, 30, 60};
                String[] arrStrOperationTime = new String[arrOperationTime.length];
                // If the stored value matches no choice, the first entry stays preselected, e.g. a
                // stored 15 preselects "无限制".
                int selectIndex = 0;
                for (int i = 0; i < arrOperationTime.length; i++) {
                    arrStrOperationTime[i] = getOperationTimeName(arrOperationTime[i]);
                    if (arrOperationTime[i] == setting.OperationTime) {
                        selectIndex = i;
                    }
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("请选择");
                builder.setSingleChoiceItems(arrStrOperationTime, selectIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // which indexes arrOperationTime, the same order as the labels shown.
                        setting.OperationTime = arrOperationTime[which];

                        txvOperationTime.setText(getOperationTimeName(setting.OperationTime));
                    }
                });
                // Cancelling leaves setting unchanged.
                builder.setNegativeButton("取消", null);
                builder.show();
            }
        });

        btnPrintThree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips the flag, then redraws the toggle to match it.
                if(setting.IsPrintThree)
                {
                    setting.IsPrintThree = false;
                }
                else
                {
                    setting.IsPrintThree = true;
                }

                setChecked(setting.IsPrintThree);
            }
        });
    }

    /**
     * Turns a minute count into its label, e.g. 0 gives "无限制" and 30 gives "30分钟".
     */
    private String getOperationTimeName(long operationTime) {
        if (operationTime == 0) {
            return "无限制";
        } else {
            return operationTime + "分钟";
        }
    }

    /**
     * The toggle's background drawable is the only sign of its state.
     */
    private void setChecked(boolean checked){
        if(checked){
            btnPrintThree.setBackgroundResource(R.drawable.toggle_line_on);
        }
        else
        {
            btnPrintThree.setBackgroundResource(R.drawable.toggle_line_off);
        }
    }
}
