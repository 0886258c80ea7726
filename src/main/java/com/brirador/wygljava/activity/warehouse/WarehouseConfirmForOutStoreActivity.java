/*
 * Lets the user choose how much of one stock item to issue and an optional cost-accounting item,
 * then asks the server to confirm and returns the resulting bill lines. The item comes from the
 * "GOODE" extra and fills the name, code and stock labels, and the minus and plus buttons step
 * Amount between 0 and the stock. The cost label opens WarehouseConfirmCostForOutStoreActivity
 * with request code 22 and shows the item it returns. Confirm sends the material code and Amount.
 * For url "6000110", each returned record is filled from goodE and the chosen cost item, and the
 * list goes back under "RESULT_LIST" with RESULT_OK.
 */
package com.brirador.wygljava.activity.warehouse;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.warehouse.BWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseBillDataWithMaterialE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseCostConfirmDetailE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseGoodsE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.views.basic_views.PreImeEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WarehouseConfirmForOutStoreActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_name;
    private TextView tv_nameCode;
    private TextView tv_num_all;
    private TextView tv_cost;
    private TextView tv_del;
    private PreImeEditText tv_num_out;
    private TextView tv_add;
    private TextView tv_confirm;
    private WarehouseCostConfirmDetailE selCostConfirmDetailE = null;
    /**
     * The last quantity read from or written to the field; the confirm request sends it as text,
     * so 3f goes out as "3.0".
     */
    private float Amount = 0f;
    private WarehouseGoodsE goodE;
    private ReturnCodeE rc = new ReturnCodeE();
    /**
     * Filled from the confirm response and returned to the caller as the activity result.
     */
    private List<WarehouseBillDataWithMaterialE> billDataWithMaterialEs = new
            ArrayList<WarehouseBillDataWithMaterialE>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_warehouse_confirm_for_outstore);

        initview();
        setData();
    }

    private void initview() {
        // The caller must supply this extra, because setData dereferences goodE straight away.
        goodE = (WarehouseGoodsE) getIntent().getSerializableExtra("GOODE");
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_nameCode = (TextView) findViewById(R.id.tv_nameCode);
        tv_num_all = (TextView) findViewById(R.id.tv_num_all);
        tv_cost = (TextView) findViewById(R.id.tv_cost);
        tv_del = (TextView) findViewById(R.id.tv_del);
        tv_num_out = (PreImeEditText) findViewById(R.id.tv_num_out);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);

        tv_num_all.setOnClickListener(this);
        tv_del.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        tv_cost.setOnClickListener(this);
    }


    private void setData() {
        tv_name.setText(goodE.MaterialName);
        tv_nameCode.setText(goodE.MaterialCode);
        tv_num_all.setText(goodE.Amount + goodE.Unit);
    }

    /**
     * delOradd is -1 or +1. Quantity text that does not parse as a float counts as 0. Examples
     * with stock 5: a field of 5 plus 1 gives 6, which is clamped to 5 with a toast; 4.5 plus 1 is
     * also clamped to 5; 0 minus 1 gives 0.
     */
    private void addordelforAmount(int delOradd) {
        Amount = readAmount();
        // A fractional value also floors at zero: 0.5 minus 1 gives -0.5, which takes the else
        // branch and becomes 0.
        if (Amount + delOradd >= 0) {
            if (Amount + delOradd > goodE.Amount) {
                Amount = goodE.Amount;
                toastShow("出库数量不能大于库存", Toast.LENGTH_SHORT);
            } else {
                Amount += delOradd;
            }
        } else {
            Amount = 0f;
        }
        // Writes the float text back, so 3 is shown as "3.0".
        tv_num_out.setText(Amount + "");
    }

    /** Quantity in the field; text that does not parse counts as 0. */
    private float readAmount() {
        // Trimming lets surrounding spaces parse, while empty text throws NumberFormatException
        // and so counts as 0.
        try { return Float.parseFloat(tv_num_out.getText().toString().trim()); }
        catch (NumberFormatException e) { return 0f; }
    }


    /**
     * Android calls this only for touches that no child view consumed, so a tap outside the
     * controls closes the screen without setting a result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    private void rungetData() {
        BaseRequestBean data = new BaseRequestBean();
        BWarehouseAbout bWarehouseAbout = new BWarehouseAbout();
        data.t = bWarehouseAbout;
        // Amount is the value read from the field when confirm was pressed.
        data.Data = bWarehouseAbout.getOutStoreConfirmList(goodE.MaterialCode, Amount
                + "");
        mHttpTask.doRequest(data);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.tv_del:  // 数量减
                addordelforAmount(-1);
                break;
            case R.id.tv_add:  // 数量加
                addordelforAmount(1);
                break;
            case R.id.tv_confirm: // 出库
                // The field is re-read so a typed quantity counts too. Zero, negative or
                // unparsable text stops the request.
                Amount = readAmount();
                if (Amount <= 0) {
                    toastShow("请选择出库数量", Toast.LENGTH_SHORT);
                    return;
                }
                rungetData();

                break;
            case R.id.tv_cost: // 成本核算
                Intent intent = new Intent(WarehouseConfirmForOutStoreActivity.this, WarehouseConfirmCostForOutStoreActivity.class);
                if (selCostConfirmDetailE != null) {
                    intent.putExtra("CostConfirmDetailE", selCostConfirmDetailE);
                }
                // 22 must match the case in onActivityResult that reads the chosen cost item.
                WarehouseConfirmForOutStoreActivity.this.startActivityForResult(intent, 22);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity, and this call then replaces the default exit
        // transition with the slide-down animation.
        this.overridePendingTransition(0, R.anim.basic_push_bottom_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 22:
                if (resultCode == RESULT_OK) {
                    // The picker always sets an intent with RESULT_OK, so data is present here.
                    // The label reads "(" + ItemCode + ")" + ItemName; for example, code C01 and
                    // name Paint give "(C01)Paint".
                    selCostConfirmDetailE = (WarehouseCostConfirmDetailE) data.getSerializableExtra("CostConfirmDetailE");
                    tv_cost.setText("(" + selCostConfirmDetailE.ItemCode + ")" + selCostConfirmDetailE.ItemName);
                }
                break;


        }
    }

    @Override
    public void onHttpSuccess(BaseResponseData mBaseResponseData, String url) {
        super.onHttpSuccess(mBaseResponseData, url);
        // Uses the same response-code mapping as the cost picker: only a code of 1 reaches the url
        // handling below.
        if (mBaseResponseData.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = mBaseResponseData.NWErrMsg;
        } else if (mBaseResponseData.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = mBaseResponseData.NWErrMsg;
        } else {
            if (mBaseResponseData.records == null) {
                rc.Code = -998;
                rc.Summary = "没有记录";
            }
        }
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
        } else {
            if (url.equals("6000110")) {//出库确认
                List ja = mBaseResponseData.Record;
                // An empty result only shows a toast, and the activity stays open so the user can
                // try again.
                if (ja == null || ja.isEmpty()) {
                    toastShow("返回数据为空", Toast.LENGTH_SHORT);
                    return;
                } else {
                    billDataWithMaterialEs = JSON.parseArray(ja.toString(), WarehouseBillDataWithMaterialE.class);
                    // Each record takes its material fields from goodE, and Amount and Balance are
                    // copied from the record's own AvailableAmount and AvailableBalance.
                    for (int i = 0; i < billDataWithMaterialEs.size(); i++) {
                        billDataWithMaterialEs.get(i).MaterialName = goodE.MaterialName;
                        billDataWithMaterialEs.get(i).MaterialID = goodE.ID;
                        billDataWithMaterialEs.get(i).MaterialCode = goodE.MaterialCode;
                        billDataWithMaterialEs.get(i).Amount = billDataWithMaterialEs.get(i).AvailableAmount;
                        billDataWithMaterialEs.get(i).Balance = billDataWithMaterialEs.get(i)
                                .AvailableBalance;
                        billDataWithMaterialEs.get(i).MaterialClass = goodE.AncestorName;
                        billDataWithMaterialEs.get(i).MaterialSpec = goodE.Spec;
                        billDataWithMaterialEs.get(i).MaterialClassName = goodE.MaterialClassName;
                        billDataWithMaterialEs.get(i).Unit = goodE.Unit;
                        billDataWithMaterialEs.get(i).Brand = goodE.Brand;

                        // The cost item is stamped only when one was chosen; otherwise those
                        // fields keep whatever the parse gave them.
                        if (selCostConfirmDetailE != null) {
                            billDataWithMaterialEs.get(i).CostCheckItemID = selCostConfirmDetailE
                                    .ID;
                            billDataWithMaterialEs.get(i).CostCheckItemName =
                                    selCostConfirmDetailE.ItemName;
                        }
                    }
                }
                Intent intent = new Intent();
                // The cast selects putExtra's Serializable overload for the list.
                intent.putExtra("RESULT_LIST", (Serializable) billDataWithMaterialEs);
                setResult(RESULT_OK, intent);

                finish();

            }
        }
    }
}
