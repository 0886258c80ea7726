/*
 * A dialog that loads the pre-should-pay entries for a customer and house from the server and lets
 * the user pick one. create() shows the dialog, inflates and binds the layout, and sizes the
 * window. initData then builds the adapter over mPreShouldPayData and sends the request, and the
 * HTTP callback refills that same list. Tapping an item passes the entry to the registered
 * listener and dismisses the dialog. Every dismiss posts a ChargeEvent(1, 0) on the default
 * EventBus. setOnSelectListener must be called before an item is tapped, because the click handler
 * calls mListener without a null check.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.brirador.delegate.adapter.recycler.MultiRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargeEvent;
import com.brirador.wygljava.agent.data.entity.charge.ChargePreShouldPayE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryPrePayAddE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;

import info.wangchen.simplehud.SimpleHUD;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChargeSelectPreShouldPayDialog extends AlertDialog {

    /**
     * Used as the context for inflation, display metrics, the adapter, the loading HUD and the
     * HTTP task.
     */
    private Activity mActivity;
    private B_Charge bllOn;
    /**
     * Supplies the CustomerID and HouseID sent in the request.
     */
    private ChargeQueryPrePayAddE mPrePay;

    /**
     * Backing list shared with mAdapter; it is cleared and refilled in place so the adapter sees
     * the new rows.
     */
    private List<ChargePreShouldPayE> mPreShouldPayData;
    private SimpleRecyclerAdapter mAdapter;
    private OnSelectPreShouldListener mListener;


    @BindView(R.id.rv_pre_should_pay)
    RecyclerView rvPreShouldPay;

    public ChargeSelectPreShouldPayDialog(Activity activity, ChargeQueryPrePayAddE prePay) {
        // Only the theme is set here; the content and window setup wait until create().
        super(activity, AlertDialog.THEME_TRADITIONAL);
        mActivity = activity;
        mPrePay = prePay;

    }

    @Override
    public void create() {
        show();
        View layout = LayoutInflater.from(mActivity).inflate(R.layout.basic_dialog_charge_select_pre_should_pay, null);
        // Called after show(), so this layout becomes the dialog's content.
        setContentView(layout);
        //设置点击空白区域不能取消dialog
        setCanceledOnTouchOutside(false);
        // Must follow inflation: it fills rvPreShouldPay, which initData uses right after.
        ButterKnife.bind(this, layout);

        Window window = getWindow();
        //允许弹出输入法
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        //设置居中与弹出动画
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.PopupMenuAnimBottomInBottomOut);
        //设置软键盘模式
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        //计算宽高
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        // Sizes the window from the screen's pixels, e.g. 1080x1920 gives 972 wide by 1344 high.
        lp.width = (int) (dm.widthPixels * 0.9);
        lp.height = (int) (dm.heightPixels * 0.7);
        window.setAttributes(lp);

        // initData must run first, because initListener attaches to the mAdapter that initData
        // creates.
        initData();
        initListener();
    }

    private void initData() {

        bllOn = new B_Charge();

        mPreShouldPayData = new ArrayList<>();
        // Each row shows the item name, the "总额:" total, the start~end calculation dates and the
        // "剩余:" balance.
        mAdapter = new SimpleRecyclerAdapter<ChargePreShouldPayE>(mActivity, mPreShouldPayData, R.layout.item_charge_pre_should_pay) {
            @Override
            protected void convert(ViewHolder holder, ChargePreShouldPayE preShouldPayE, int position) {
                holder.setText(R.id.tv_charge_item_name, preShouldPayE.ChargeItemName);
                holder.setText(R.id.tv_should_paid, "总额:" + preShouldPayE.ShouldPaid);
                holder.setText(R.id.tv_calc_date, preShouldPayE.CalcStartDate + "~" + preShouldPayE.CalcEndDate);
                holder.setText(R.id.tv_balance, "剩余:" + preShouldPayE.Balance);
            }
        };
        rvPreShouldPay.setLayoutManager(new LinearLayoutManager(mActivity));
        rvPreShouldPay.setAdapter(mAdapter);

        // Sent only after the adapter is attached, so the response can refresh the list directly.
        runRunnableSearchPreShouldPay();
    }

    private void initListener() {

        mAdapter.setOnItemClickListener(new MultiRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                // The position indexes mPreShouldPayData, the same list the adapter draws.
                mListener.onSelect(mPreShouldPayData.get(position));
                dismiss();
            }
        });

    }

    private void runRunnableSearchPreShouldPay() {

        // Shown until onHttpFinish calls SimpleHUD.dismiss.
        SimpleHUD.showLoadingMessage(mActivity, "请求中,请稍候...", false,false);

        BaseRequestBean requestBean = new BaseRequestBean();
        requestBean.t = bllOn;
        // The ids are turned into strings by joining them with an empty string.
        requestBean.Data = bllOn.searchPreShouldPay(mPrePay.CustomerID + "", mPrePay.HouseID + "");

        HttpTask task = new HttpTask(mActivity, new HttpTask.HttpTaskImplements() {

            @Override
            public void onHttpSuccess(BaseResponseData responseData, String url) {

                // Record is turned into text with toString and parsed by fastjson as a JSON array
                // of ChargePreShouldPayE.
                List preShouldPayList = responseData.Record;
                // The clear runs before the null and empty check, so an empty or missing Record
                // leaves no rows from an earlier load.
                mPreShouldPayData.clear();
                if (preShouldPayList != null && !preShouldPayList.isEmpty()) {
                    List<ChargePreShouldPayE> preShouldPayEList = JSON.parseArray(preShouldPayList.toString(), ChargePreShouldPayE.class);
                    mPreShouldPayData.addAll(preShouldPayEList);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onHttpFailure(BaseResponseData responseData, String url) {
            }

            @Override
            public void onHttpFinish() {
                SimpleHUD.dismiss();
            }
        });
        task.doRequest(requestBean);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().post(new ChargeEvent(1, 0));
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked(View view) {
        // iv_close is the only view routed here.
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    /****选择完成后回调****/
    public interface OnSelectPreShouldListener {
        void onSelect(ChargePreShouldPayE shouldPayE);
    }

    /**
     * Must be called before the user can tap a row.
     */
    public void setOnSelectListener(OnSelectPreShouldListener listener) {
        this.mListener = listener;
    }

}
