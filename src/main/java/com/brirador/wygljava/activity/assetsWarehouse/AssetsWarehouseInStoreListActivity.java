/*
 * Shows the current warehouse's in-store bills in a pull-to-refresh list fetched page by page.
 * onCreate wires the views and loads page 0. Pull-down resets pageIndex to 0 and pull-up
 * increments it; both go through runGetListData. The reply lands in onHttpSuccess, where page 0
 * replaces billEs and later pages append to it. pageIndex is the state these paths share: a failed
 * reply steps it back by one, and an empty successful page leaves it as it is.
 */
package com.brirador.wygljava.activity.assetsWarehouse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.AssetsWareHouseInstoreListAdapter;
import com.brirador.wygljava.agent.data.bean.assetsWarehouse.BAssetsWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseInOutStoreBillE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 资产入库（当前仓库的入库单）：点击查看详情（删除、发起审核），新增入库单；详情或新增返回 RESULT_OK 时重新加载
 */
public class AssetsWarehouseInStoreListActivity extends BaseActivity {

    /**
     * Request codes that let onActivityResult recognise the two screens started from here; both
     * lead to the same reload.
     */
    private static final int GOTO_DETAIL = 1;
    private static final int GOTO_ADD = 2;

    private PullToRefreshListView lv_data;
    private TextView empty_txt;
    private AssetsWareHouseInstoreListAdapter adapter;
    /**
     * Given to the adapter once in onCreate and afterwards only changed in place (cleared or
     * appended), each time followed by notifyDataSetChanged.
     */
    private List<AssetsWarehouseInOutStoreBillE> billEs = new ArrayList<>();
    /**
     * Zero-based page to request; the value it holds when a reply arrives decides whether that
     * reply replaces or extends the list.
     */
    private int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_warehouse_in_list);
        ((TextView) findViewById(R.id.txvTopTitle)).setText("资产入库");
        findViewById(R.id.iv_type).setVisibility(View.GONE);
        findViewById(R.id.search_content).setVisibility(View.GONE);
        findViewById(R.id.search_cancel).setVisibility(View.GONE);
        empty_txt = findViewById(R.id.empty_txt);
        empty_txt.setText("暂无入库单");
        lv_data = findViewById(R.id.lv_data);
        // BOTH turns on pull-down to reload from page 0 and pull-up to fetch the next page.
        lv_data.setMode(PullToRefreshBase.Mode.BOTH);
        lv_data.setAdapter(adapter = new AssetsWareHouseInstoreListAdapter(this, billEs));
        findViewById(R.id.lnlTopBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mContext, AssetsWarehouseInAddAndChangeActivity.class), GOTO_ADD);
            }
        });
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 下拉刷新的头部、上拉加载的尾部不是入库单
                Object item = parent.getAdapter().getItem(position);
                if (!(item instanceof AssetsWarehouseInOutStoreBillE)) {
                    return;
                }
                Intent intent = new Intent(mContext, AssetsWarehouseInStoreDetailActivity.class);
                // Only the bill's ID is handed on, as the ID extra.
                intent.putExtra("ID", ((AssetsWarehouseInOutStoreBillE) item).ID);
                startActivityForResult(intent, GOTO_DETAIL);
            }
        });
        lv_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 0;
                runGetListData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advanced before the request is sent, so if that page fails pageBack must undo it
                // to keep pageIndex on the last page actually loaded.
                pageIndex++;
                // false skips the loading dialog for paging; onHttpFinish still calls
                // dialogDismiss either way.
                runGetListData(false);
            }
        });
        runGetListData(true);
    }

    private void runGetListData(boolean isShowLoading) {
        if (isShowLoading) {
            showLoadingMessage();
        }
        BaseRequestBean<BAssetsWarehouseAbout> bean = new BaseRequestBean<>();
        bean.t = new BAssetsWarehouseAbout();
        // Reads the warehouse id from LocalStoreSingleton on each call, so a warehouse chosen
        // elsewhere applies to the next load.
        bean.Data = bean.t.getInsStoreList(LocalStoreSingleton.getInstance().getWarehouseID(), pageIndex);
        mHttpTask.doRequest(bean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String tag) {
        super.onHttpSuccess(data, tag);
        // A reply that is not a success shows its message and steps pageIndex back; the rows
        // already shown stay as they are.
        if (!data.isSuccess()) {
            toastShow(data.NWErrMsg, Toast.LENGTH_SHORT);
            pageBack();
            return;
        }
        // Only the reply with this tag touches the list; other tags pass through after the success
        // check.
        if (tag.equals("3050015")) {
            // 第 0 页替换列表，之后的页追加
            if (pageIndex == 0) {
                // Cleared only once the reply arrives, so a failed reload leaves the old rows on
                // screen.
                billEs.clear();
            }
            // A null or empty Record adds nothing and does not step pageIndex back. Example: if
            // page 2 comes back empty, pageIndex stays 2 and the next pull-up asks for page 3. On
            // page 0 the same case leaves the list empty and shows empty_txt.
            if (data.Record != null && !data.Record.isEmpty()) {
                billEs.addAll(JSON.parseArray(data.Record.toString(), AssetsWarehouseInOutStoreBillE.class));
            }
            empty_txt.setVisibility(billEs.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        dialogDismiss();
        // Ends the pull-to-refresh animation for whichever direction started the request, as well
        // as for the initial load.
        lv_data.onRefreshComplete();
    }

    @Override
    public void onHttpFailure(BaseResponseData data, String tag) {
        super.onHttpFailure(data, tag);
        pageBack();
    }

    /** A page that failed to load is asked for again by the next pull-up. */
    private void pageBack() {
        // The guard keeps pageIndex from going below 0 when page 0 itself fails.
        if (pageIndex > 0) {
            pageIndex--;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a result other than RESULT_OK, leaves the list and pageIndex
        // unchanged.
        if ((requestCode == GOTO_DETAIL || requestCode == GOTO_ADD) && resultCode == RESULT_OK) {
            pageIndex = 0;
            runGetListData(true);
        }
    }
}
