/*
 * Screen for creating or editing a material return slip. onCreate reads the TYPE and BillID
 * extras; a nonzero type sends a request for the existing slip, and picking a source bill through
 * WarehousePickRequisitionActivity requests that bill's returnable items. Server replies all
 * arrive in onHttpSuccess and are told apart by apiCode: one branch passes header beans to
 * bindData, which fills the date, in/out label and remark and then requests line items; another
 * replaces mData with line items; a third closes the screen after a successful save. The adapter
 * over mData lets the user step each row's return count between 0 and its fAmount or delete the
 * row, and the title's save text sends the rows with id, billNo, returnDate and remark.
 */
package com.brirador.wygljava.activity.warehouse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.warehouse.BWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.warehouse.ReturnGoodsApplyBean;
import com.brirador.wygljava.agent.data.entity.warehouse.ReturnGoodsBean;
import com.brirador.wygljava.agent.data.entity.warehouse.ReturnGoodsDetailsBean;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerPicker;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.PreImeEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 功能：新增物料退货单
*/
public class ReturnGoodsApplyAddActivity extends BaseActivity {

    @BindView(R.id.title_view)
    CommonTitleView titleView;						//标题栏
    @BindView(R.id.list_view)
    FullSizeListView listView;						//物料退货明细
    @BindView(R.id.ll_scan)
    LinearLayout llScan;							//扫一扫
    @BindView(R.id.ll_bill)
    LinearLayout llBill;							//选择单据
    @BindView(R.id.ll_add)
    LinearLayout llAdd;								//新增退货物品
    @BindView(R.id.tv_data)
    TextView tvData;								//退货日期
    @BindView(R.id.et_remark)
    EditText etRemark;								//备注
    @BindView(R.id.tv_money)
    TextView tvTotalMoney;							//总金额
    @BindView(R.id.tv_in_out)
    TextView tvInOut;								//出/入库退货


    /**
     * Renders mData; every change to mData in this class is followed by notifyDataSetChanged on
     * it.
     */
    private SimpleListAdapter<ReturnGoodsBean> mAdapter;
    /**
     * Extra keys the launching screen uses to pass the mode and the existing slip's id.
     */
    public final String TYPE = "TYPE", BillID = "BillID";
    /**
     * Both stay 0 when the extras are absent. type 0 means no slip is loaded, and types 0 and 2
     * make save send id 0; billID is sent with the header request and again as the slip id in the
     * details request from bindData.
     */
    private int type = 0, billID = 0;

    private Unbinder bind;
    private Calendar cal = Calendar.getInstance();
    /**
     * Holds the getNowToFormatMilliseconds text at start, the "/Date(ms+0800)/" form after a date
     * is picked, or the getDateTimeFormatShort text after bindData; it is sent unchanged on save.
     */
    private String returnDate;						//保存选择的日期
    /**
     * Set from the loaded slip in bindData or from the picked bill in onActivityResult; save
     * replaces it with 0 when type is 0 or 2.
     */
    private long id;                                //ID
    private String dateFormat = "yyyy-MM-dd";
    /**
     * Empty until a slip loads or a bill is picked; sent as-is on save.
     */
    private String billNo = "";
    private static final int REQUEST_CODE_BILL = 100;
    /**
     * Rows shown in the list and the only source for the details sent on save; it is changed in
     * place rather than replaced.
     */
    private List<ReturnGoodsBean> mData = new ArrayList<>();
    /**
     * Rebuilt from mData at each save, so rows deleted from the list are not sent.
     */
    private List<ReturnGoodsDetailsBean> materialDetail = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_apply_add_return);
        // Must come before initData, which uses titleView, listView and tvData.
        bind = ButterKnife.bind(this);

        if (getIntent().hasExtra(TYPE)) {
            type = getIntent().getIntExtra(TYPE, 0);                    //type 从哪个页面跳转过来
        }
        if (getIntent().hasExtra(BillID)) {
            billID = getIntent().getIntExtra(BillID, 0);                //old ID
        }

        initData();
    }

    private void initData() {
        // The adapter is set before any request goes out, so a reply that fills mData always has a
        // list to show in.
        setAdapter();
        titleView.showBack(true);
        titleView.setTitle("新增物料退货单").setRightText("保存").setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveReturnGoodsData();
            }
        });


        // The header reply for this request later overwrites the date set below, through bindData.
        if (type != 0) {
            runRePairData(billID);
        }

        //获取当前时间
        returnDate = DataUtils.getNowToFormatMilliseconds();						//退货时间(毫秒数)
        tvData.setText(DataUtils.getNowToFormatShort());
    }


    private void runRePairData(int billID) {

        showLoadingMessage();
        BaseRequestBean<BWarehouseAbout> requestBean = new BaseRequestBean<>();
        BWarehouseAbout bWarehouseAbout = new BWarehouseAbout();
        requestBean.t = bWarehouseAbout;
        requestBean.Data = bWarehouseAbout.getReturnGoodsListData(billID, "", 0L, 0L, "", "", "", "", 0, 0);
        mHttpTask.doRequest(requestBean);
    }

    @OnClick({R.id.ll_bill, R.id.tv_data})
    public void onViewClicked(View view) {
        // setClass retargets this activity's own launch Intent, so the TYPE and BillID extras
        // travel to the picker along with Route, and getIntent() here keeps Route afterwards.
        Intent intent = getIntent();
        switch (view.getId()) {

            //选择单据
            case R.id.ll_bill:
                intent.setClass(this, WarehousePickRequisitionActivity.class);
                intent.putExtra("Route", "出库/入库选择");
                startActivityForResult(intent, REQUEST_CODE_BILL);
                break;

            //时间
            case R.id.tv_data:
                // Opens the picker at the last chosen date; with returnDate null, cal keeps its
                // current value.
                if (returnDate != null) {
                    cal.setTime(DataUtils.getDate(DataUtils.getDateTimeStr2(returnDate)));
                }
                new DateTimerPicker().pickDate(this, cal, -1L, -1L, new DateTimerPicker.OnSelectedDateListener() {
                    //选择日期
                    @Override
                    public void onSelected(Calendar calendar) {
                        tvData.setText(DataUtils.getDateStrFormat(calendar.getTime(), dateFormat));
                        // Built from the picked day's epoch milliseconds with a fixed +0800
                        // suffix: milliseconds m give "/Date(m+0800)/".
                        returnDate = "/Date(" + calendar.getTime().getTime() + "+0800)/";
                    }
                });
                break;
        }
    }


    //----------初始化退货物品适配器-------------
    private void setAdapter() {
        listView.setAdapter(mAdapter = new SimpleListAdapter<ReturnGoodsBean>(mContext, mData, R.layout.item_return_goods_apply_add) {
            @Override
            public void convert(final ViewHolder holder, final ReturnGoodsBean data, final int position) {
                holder.setText(R.id.tv_name, data.MaterialName);                    //名称
                holder.setText(R.id.tv_nick, data.MaterialCode);                    //物料代码(昵称)
                holder.setText(R.id.rightA_text, data.getMaterialClassName());    //品类(类别)
                holder.setText(R.id.rightB_text, data.getSpec());                    //规格
                holder.setText(R.id.rightC_text, data.getBrand());                //品牌
                holder.setText(R.id.rightD_text, data.getUnitName());                //单位

                final TextView tvMoney = holder.getView(R.id.tv_money);                            //金额
                // AuthorityControlID "1" hides the unit price. The amount is hidden too.
                final boolean hidePrice = LocalStoreSingleton.getInstance().getAuthorityControlID().equals("1");
                if (!hidePrice) {
                    holder.setText(R.id.tv_unit_price, "单价:" + data.Price);                        //单价
                } else {
                    holder.setText(R.id.tv_unit_price, "单价:***");                        //单价
                }
                // Amount is the original quantity; fAmount is the upper limit the increase button
                // checks.
                holder.setText(R.id.tv_num, "原数量(" + data.UnitName + "):" + data.Amount);    //原数量
                holder.setText(R.id.tv_return_num, "退货数量(可退数量" + data.fAmount + ")");        //退货数量

                final PreImeEditText etNum = holder.getView(R.id.et_num);
                // The count field takes no input, so a row's count changes only through the two
                // buttons, and save reads ReturnenfAmount rather than this text.
                etNum.setClickable(false);
                etNum.setFocusable(false);

                //-----退货数量--
                holder.getView(R.id.tv_num_submit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Floors at zero: a count of 3 becomes 2, and a count of 0 stays 0.
                        int num = data.ReturnenfAmount;
                        if (num > 0) {
                            num--;
                        } else {
                            num = 0;
                        }
                        etNum.setText(num + "");
                        // Amount shown is count times Price, unless the price is hidden.
                        // ReturnenfAmount keeps the count for save.
                        tvMoney.setText(hidePrice ? "￥***" : "￥" + num * data.Price);            //改变金额
                        data.ReturnenfAmount = num;
                    }
                });
                //-----退货数量++
                holder.getView(R.id.tv_num_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int num = data.ReturnenfAmount;
                        // Stops when one more would exceed fAmount of the item at position
                        // at click time.
                        if (num + 1 > ReturnGoodsApplyAddActivity.this.mData.get(position).fAmount) {
                            ToastUtil.show("不能大于可退数量");
                        } else {
                            num++;
                        }
                        // The text and amount are rewritten even when the limit stops the
                        // increase: with fAmount 5 and a count of 5, the toast shows and the count
                        // stays 5.
                        etNum.setText(num + "");
                        tvMoney.setText(hidePrice ? "￥***" : "￥" + num * data.Price);                    //改变金额
                        data.ReturnenfAmount = num;
                    }
                });

                //-----删除数据--
                holder.getView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the index captured when this row was bound; the list is
                        // redrawn right after, so later clicks get current indexes.
                        ReturnGoodsApplyAddActivity.this.mData.remove(ReturnGoodsApplyAddActivity.this.mData.get(position));
                        mAdapter.notifyDataSetChanged();

                        if (ReturnGoodsApplyAddActivity.this.mData.size() > 0) {
                            LogUtil.e("------------>" + ReturnGoodsApplyAddActivity.this.mData.get(0).MaterialName);
                        } else {
                            // With no rows left, the in/out label is cleared as well.
                            tvInOut.setText("");
                            LogUtil.e("------------>列表为空");
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String apiCode) {
        super.onHttpSuccess(responseData, apiCode);
        if (apiCode.equals("6000451")) {

            dialogDismiss();
            // Record is turned into text and parsed again as ReturnGoodsBean; a null or empty
            // Record leaves list empty.
            List record1 = responseData.Record;
            List<ReturnGoodsBean> list = new ArrayList<>();
            if (record1 != null && !record1.isEmpty()) {
                list = JSON.parseArray(record1.toString(), ReturnGoodsBean.class);
            }

            // Cleared in every case, so an empty reply also empties the list on screen.
            mData.clear();
            if (list.size() > 0) {
                mData.addAll(list);
            } else {
                LogUtil.e("---------->退货单详情为空!");
            }

            mAdapter.notifyDataSetChanged();
        } else if (apiCode.equals("6000453")) {

            // Either the code "0000" or the success message counts as saved; any other reply
            // leaves the screen open without a message here.
            if (responseData.NWRespCode.equals("0000") || responseData.NWErrMsg.equals("处理成功!")) {
                toastShow("保存成功!", Toast.LENGTH_SHORT);
                setResult(Activity.RESULT_OK);
                finish();
            }
        } else if (apiCode.equals("6000450")) {

            List record = responseData.Record;
            List<ReturnGoodsApplyBean> list = new ArrayList<>();
            if (record != null && !record.isEmpty()) {
                // Same text round trip as above, but into header beans; an empty result makes
                // bindData return at once.
                list = JSON.parseArray(record.toString(), ReturnGoodsApplyBean.class);
            }
            bindData(list);
        }
    }

    private void bindData(List<ReturnGoodsApplyBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Only the first header bean is used; the rest of the list is ignored.
        tvData.setText(DataUtils.getDateTimeFormatShort(list.get(0).ReturnDate));                            //时间

        // BillType 0 gives the in label and 1 the out label; any other value leaves the label as
        // it was.
        if (list.get(0).BillType == 0l) {
            tvInOut.setText("入库退货单");
        } else if (list.get(0).BillType == 1l) {
            tvInOut.setText("出库退货单");
        }
        etRemark.setText(list.get(0).Remark);

        id = list.get(0).ID;
        billNo = list.get(0).BillNo;
        // returnDate now holds the short text form, not the /Date form, and save sends it that way
        // unless a new date is picked.
        returnDate = DataUtils.getDateTimeFormatShort(list.get(0).ReturnDate);
        // Sends this screen's billID with the slip's StoreHouseBillID, unlike bill picking, which
        // sends 0 as the first argument.
        getReturnGoodsDetailsData(billID, list.get(0).StoreHouseBillID);        //详情
    }

    @Override
    public void onHttpFailure(BaseResponseData responseData, String apiCode) {
        super.onHttpFailure(responseData, apiCode);

    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
    }

    //--------------------------------选择单据--------------------------------
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code changes nothing.
        if (requestCode == REQUEST_CODE_BILL && resultCode == RESULT_OK) {

            // id falls back to 0 and billNo to null when the picker returns no such extras.
            id = data.getLongExtra("ID", 0l);                                 //单据ID
            billNo = data.getStringExtra("BatchNo");                         //单据编号
            String billType = data.getStringExtra("billType");               //单据类型

            LogUtil.e("-------->" + id);
            LogUtil.e("-------->" + billNo);
            // Any billType other than "1" is shown as an in-bill return.
            if (billType.equals("1")) {
                tvInOut.setText("出库单退货");
            } else {
                tvInOut.setText("入库单退货");
            }
            getReturnGoodsDetailsData(0, id);
        }
    }

    /**
     * 退货单据详情
     *
     * @param billID        退货单ID(编辑时传)
     * @param storeHouseID  入库、出库单据ID
     */
    private void getReturnGoodsDetailsData(long billID, long storeHouseID) {

        showLoadingMessage();
        BaseRequestBean<BWarehouseAbout> requestBean = new BaseRequestBean<>();
        BWarehouseAbout bWarehouseAbout = new BWarehouseAbout();
        requestBean.t = bWarehouseAbout;
        requestBean.Data = bWarehouseAbout.getReturnGoodsDetailsData(billID, storeHouseID);
        mHttpTask.doRequest(requestBean);
    }

    /**
     * 保存退货单数据（包含退货物品数据)
     */
    private void saveReturnGoodsData() {
        // For types 0 and 2 the slip is always saved with id 0, whatever id was loaded or picked.
        if (type == 0 || type == 2) {
            id = 0;
        }
        // "请选择" is treated as an unset date even when returnDate already holds a value.
        if (returnDate == null || returnDate.equals("") || tvData.getText().toString().trim().equals("请选择")) {
            ToastUtil.show("请选择退货日期");
            return;
        }
        if (mData.size() == 0) {
            ToastUtil.show("请选择退货物品");
            return;
        }

        //可退物品数据
        materialDetail.clear();
        // Only ID, MaterialCode, BatchNo and ReturnenfAmount are copied; every row is sent,
        // including rows whose count is still 0.
        for (int i = 0; i < mData.size(); i++) {
            ReturnGoodsDetailsBean returnGoodsDetailsBean = new ReturnGoodsDetailsBean();
            returnGoodsDetailsBean.ID = mData.get(i).ID;
            returnGoodsDetailsBean.MaterialCode = mData.get(i).MaterialCode;
            returnGoodsDetailsBean.BatchNo = mData.get(i).BatchNo;
            returnGoodsDetailsBean.ReturnenfAmount = mData.get(i).ReturnenfAmount;
            materialDetail.add(returnGoodsDetailsBean);
        }

        String remark = etRemark.getText().toString().trim();
        BaseRequestBean<BWarehouseAbout> requestBean = new BaseRequestBean<>();
        BWarehouseAbout bWarehouseAbout = new BWarehouseAbout();
        requestBean.t = bWarehouseAbout;
        // No loading dialog is shown for the save; the reply is handled in onHttpSuccess.
        requestBean.Data = bWarehouseAbout.saveReturnGoodsData(id, billNo, returnDate, remark, materialDetail);
        mHttpTask.doRequest(requestBean);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and releases the views bound in onCreate; bind is null only
        // if onCreate did not reach ButterKnife.bind.
        if (bind != null) {
            bind.unbind();
        }
    }
}
