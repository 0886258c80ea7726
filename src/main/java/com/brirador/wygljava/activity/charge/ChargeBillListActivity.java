/*
 * Shows a customer's invoice (bill) entries and returns the entry the user taps to the calling
 * screen. The CustomerID and the currently selected entry arrive in the Intent. initData requests
 * the list, and when the response tagged "5170" arrives the list is refilled and the matching
 * entry is marked. The title-bar button and each row's edit button open
 * ChargeAddOrEditBillActivity for a result, and an OK result reloads the list. The delete button
 * sends a request, and its "5172" response also reloads the list. lstBillInfo is shared by the
 * adapter and the response handler.
 */
package com.brirador.wygljava.activity.charge;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargeBillAndPushE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择发票信息
 *
 */
public class ChargeBillListActivity extends ChargeBaseActivity {

    //////////////////////////View/////////////////////////////
    @BindView(R.id.titleBar)
    HomeTitleBar titleBar;

    @BindView(R.id.lv_bill_info)
    ListView lvBillInfo;
    /**
     * Wraps lstBillInfo directly, so the list must be changed in place and not replaced.
     */
    private SimpleListAdapter mAdapter;

    //////////////////////////Data/////////////////////////////
    private long CustomerID;

    private List<ChargeBillAndPushE> lstBillInfo; // 发票列表
    /**
     * One request builder is shared by the list and delete requests; each request stores it in the
     * request's t field.
     */
    private B_Charge billCharge;
    /**
     * The entry selected before this screen opened. It is only used to mark the matching BillID,
     * and it may be null.
     */
    private ChargeBillAndPushE billInfoE;

    //////////////////////////Override/////////////////////////////

    private static final int ADD_OR_EDIT_BILL_INFO = 100;

    @Override
    protected int getContentView() {
        return R.layout.activity_charge_bill_list;
    }

    @Override
    protected void initView() {
        // 自定义Topbar

        titleBar.setCenterTitle("发票");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        titleBar.setRightBtnVisibleXZ(View.VISIBLE);
        titleBar.setRightBtnTextXZ("新增发票");

        // 设置ListView
        initListView();
    }

    //设置ListView
    private void initListView() {
        // 初始化元数据
        lstBillInfo = new ArrayList<>();

        // 初始化适配器
        mAdapter = new SimpleListAdapter<ChargeBillAndPushE>(mContext, lstBillInfo, R.layout.item_charge_bill_list) {
            @Override
            public void convert(final ViewHolder holder, final ChargeBillAndPushE data, int position) {

                // isChecked is set only in onHttpSuccess, by matching BillID against billInfoE.
                if (data.isChecked) {
                    //设置选中效果
                    holder.getView(R.id.iv_record).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_record).setVisibility(View.GONE);
                }
                //发票类型 ( 有税号为企业，否则为个人 )
                if (!TextUtils.isEmpty(data.CustomerTaxCode)) {
                    // An entry with a tax code gets the company icon; one with no tax code gets
                    // the personal icon.
                    holder.setImageRes(R.id.iv_identity, R.drawable.icon_company);
                } else {
                    holder.setImageRes(R.id.iv_identity, R.drawable.icon_business_card);
                }

                //发票抬头名称
                holder.setText(R.id.tv_name, data.BillTitle);

                //编辑按钮
                holder.setOnClickListener(R.id.ll_edit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ChargeAddOrEditBillActivity.class);
                        //1.新增 2.编辑
                        intent.putExtra("EditOrAdd", 2);
                        intent.putExtra("CustomerID", CustomerID);
                        intent.putExtra("ChargeBillAndPushE", data);
                        // The entry is passed as a Serializable extra, so the edit screen gets its
                        // own copy and not this list's object.
                        startActivityForResult(intent, ADD_OR_EDIT_BILL_INFO);
                    }
                });

                //删除按钮
                holder.setOnClickListener(R.id.ll_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion is sent at once, without confirmation; the list only changes
                        // after the "5172" response reloads it.
                        runRunnableDeleteBillInfo(data.BillID);
                    }
                });
            }
        };
        // The adapter is attached in initView, before initData starts the first request, so the
        // first response always finds mAdapter set.
        lvBillInfo.setAdapter(mAdapter);

    }

    @Override
    protected void initData() {
        //Intent 传值
        CustomerID = getIntent().getLongExtra("CustomerID", -1);
        //选中的发票信息
        billInfoE = (ChargeBillAndPushE) getIntent().getSerializableExtra("ChargeBillAndPushE");

        // Created before the first request, because runRunnableBillInfoList reads it.
        billCharge = new B_Charge();

        //费管发票列表
        runRunnableBillInfoList();
    }

    @Override
    protected void initListener() {

        //顶部新增按钮监听
        titleBar.setCommonTopbarRightBtnListenerXZ(new HomeTitleBar.CommonTopbarRightBtnListenerXZ() {
            @Override
            public void onAction() {
                Intent intent = new Intent(mContext, ChargeAddOrEditBillActivity.class);
                //1.新增 2.编辑
                intent.putExtra("EditOrAdd", 1);
                intent.putExtra("CustomerID", CustomerID);
                // Adding uses the same request code as editing, so onActivityResult reloads the
                // list after either one.
                startActivityForResult(intent, ADD_OR_EDIT_BILL_INFO);
            }
        });

        //发票Item点击监听
        lvBillInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Tapping the entry that is already selected clears its title, tax code and BillID
                // (BillID becomes 0) and returns it. This gives the caller an empty selection, so
                // the user can deselect.
                if (lstBillInfo.get(position).isChecked) {
                    //当点击已选中的Item（设置取消选中效果）
                    lstBillInfo.get(position).BillTitle = "";
                    lstBillInfo.get(position).CustomerTaxCode = "";
                    lstBillInfo.get(position).BillID = 0;
                }
                // The object in the list is returned, so the clearing above also changes what the
                // adapter holds. The screen closes right after, so nothing is redrawn.
                intent.putExtra("ChargeBillAndPushE", (Serializable) lstBillInfo.get(position));
                setResult(RESULT_OK, intent);
                //关闭界面
                finish();
            }
        });
    }

    //费管发票列表
    private void runRunnableBillInfoList() {
        // 请求数据
        showLoadingMessage();
        BaseRequestBean response = new BaseRequestBean();
        response.t = billCharge;
        // The request data is built from CustomerID, which is -1 when the Intent had no
        // CustomerID.
        response.Data = billCharge.getBillInfoList(CustomerID);
        mHttpTask.doRequest(response);
    }

    //费管发票删除
    private void runRunnableDeleteBillInfo(long billId) {
        // 删除请求数据
        showLoadingMessage();
        BaseRequestBean response = new BaseRequestBean();
        response.t = billCharge;
        response.Data = billCharge.deleteBillInfo(billId);
        mHttpTask.doRequest(response);
    }

    @Override
    @SuppressWarnings({"unchecked", "serial"})
    public void onHttpSuccess(BaseResponseData response, String optTag) {
        super.onHttpSuccess(response, optTag);

        if (optTag.equals("5170")) {
            // The list is cleared even when Record is null or empty, so an empty response shows an
            // empty list.
            List results = response.Record;
            lstBillInfo.clear();
            //费管发票列表
            if (results != null && !results.isEmpty()) {
                lstBillInfo.addAll(JSON.parseArray(results.toString(), ChargeBillAndPushE.class));
                for (ChargeBillAndPushE billInfo : lstBillInfo) {
                    // When several entries share the selected BillID, all of them are marked.
                    if (billInfoE != null && billInfo.BillID == billInfoE.BillID) {
                        //标记选中的发票
                        billInfo.isChecked = true;
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (optTag.equals("5172")) {
            //费管删除发票
            toastShow("删除成功", Toast.LENGTH_SHORT);
            // After a delete the whole list is reloaded instead of removing the row locally, so
            // the marks are rebuilt from billInfoE.
            runRunnableBillInfoList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add or edit leaves the list as it was.
        if (requestCode == ADD_OR_EDIT_BILL_INFO && resultCode == RESULT_OK) {
            //刷新列表
            runRunnableBillInfoList();
        }
    }
}
