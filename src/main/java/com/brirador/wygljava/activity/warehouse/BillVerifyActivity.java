/*
 * Lets the user pick one user from a server list and hands the choice back to the calling
 * activity. Each load goes through runBillVerityListData with the fixed menuID and the current
 * keyWord. The response tagged 6000112 replaces mData and refreshes the adapter, and onHttpFinish
 * closes the loading dialog. Searching, cancelling the search and pulling down all reload the
 * list. Tapping a row returns UserID and UserName with RESULT_OK and finishes.
 */
package com.brirador.wygljava.activity.warehouse;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.warehouse.BWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.warehouse.BillVerityListBean;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;

import java.util.ArrayList;
import java.util.List;

public class BillVerifyActivity extends BaseActivity {
    private long menuID = 3050202305l;
    /**
     * This is the current search filter; an empty string loads the unfiltered list.
     */
    private String keyWord = "";
    private Unbinder bind;
    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.list_view)
    PullToRefreshListView listView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    /**
     * The adapter is built over this same list object, which onHttpSuccess clears and refills in
     * place rather than replacing.
     */
    private List<BillVerityListBean> mData = new ArrayList<>();
    private SimpleListAdapter<BillVerityListBean> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_bill_verify);
        bind = ButterKnife.bind(this);

        titleView.showBack(true).setTitle("审核人选择");

        // tvEmpty shows in place of the list while the adapter has no rows.
        listView.setEmptyView(tvEmpty);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);

        initListener();

        setAdapter();

        // The first load runs with an empty keyWord.
        runBillVerityListData(menuID, keyWord);
    }

    private void initListener() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down drops any filter before reloading.
                keyWord = "";
                runBillVerityListData(menuID, keyWord);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position counts the list's header row, so position - 1 is the index
                // into the adapter's data.
                BillVerityListBean billVerityListBean = mAdapter.getItem(position - 1);
                Intent intent = new Intent();
                intent.putExtra("UserID", billVerityListBean.UserID);
                intent.putExtra("UserName", billVerityListBean.UserName);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String temp = etSearch.getText().toString().trim();
                // Blank input only shows a prompt toast and leaves the previous keyWord in place.
                if (temp.isEmpty()) {
                    ToastUtil.show("请输入关键字");
                } else {
                    // The keyword is kept in keyWord while the field is cleared, so later reloads
                    // keep using it until cancel or pull-down resets it.
                    keyWord = temp;
                    runBillVerityListData(menuID, keyWord);
                    etSearch.setText("");
                }
                // Returning true consumes every editor action, whatever its actionId.
                return true;
            }
        });

        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The cancel button is visible only while the search field has focus.
                if (hasFocus){
                    tvCancel.setVisibility(View.VISIBLE);
                }else {
                    tvCancel.setVisibility(View.GONE);
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyWord = "";
                etSearch.setText("");
                tvCancel.setVisibility(View.GONE);
                // Cancel resets both the stored keyword and the field, then reloads the unfiltered
                // list.
                runBillVerityListData(menuID, keyWord);
            }
        });
    }

    private void setAdapter() {
        mAdapter = new SimpleListAdapter<BillVerityListBean>(mContext, mData, R.layout.item_bill_verity) {
            @Override
            public void convert(ViewHolder viewHolder, BillVerityListBean billVerityListBean, int position) {
                viewHolder.setText(R.id.tv_account, "账号：" + billVerityListBean.Account);
                viewHolder.setText(R.id.tv_name, "名字：" + billVerityListBean.UserName);
            }
        };
        listView.setAdapter(mAdapter);
    }

    /**
     * The parameters shadow the fields of the same names, and every caller passes those fields.
     * The loading dialog opened here is closed in onHttpFinish.
     */
    private void runBillVerityListData(long menuID, String keyWord) {
        showLoadingMessage();
        BaseRequestBean<BWarehouseAbout> mRequestBean = new BaseRequestBean<BWarehouseAbout>();
        BWarehouseAbout bWarehouseAbout = new BWarehouseAbout();
        mRequestBean.t = bWarehouseAbout;
        mRequestBean.Data = bWarehouseAbout.getBillVerityListData(menuID, keyWord);
        mHttpTask.doRequest(mRequestBean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData entity, String requestTag) {
        super.onHttpSuccess(entity, requestTag);
        // Only this request tag fills the list; other tags get only the base handling.
        if (requestTag.equals("6000112")){
            List list = entity.Record;
            // mData is cleared first, so a null or empty Record empties the list and brings up
            // tvEmpty.
            mData.clear();
            if (list != null && !list.isEmpty()){
                // Record is turned into text with toString and parsed into BillVerityListBean
                // objects with fastjson.
                List<BillVerityListBean> billVerityListBeans = JSON.parseArray(list.toString(), BillVerityListBean.class);
                if (billVerityListBeans != null && billVerityListBeans.size() > 0)
                    mData.addAll(billVerityListBeans);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData entity, String requestTag) {
        super.onHttpFailure(entity, requestTag);
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();

        dialogDismiss();
        // The refresh indicator is reset after a 500 ms delay posted through mHandler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind runs after the superclass teardown and clears the ButterKnife-bound view fields.
        bind.unbind();
    }
}
