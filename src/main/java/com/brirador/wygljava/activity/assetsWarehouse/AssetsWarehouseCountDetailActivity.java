/*
 * Shows a paged, searchable list of inventory-count detail rows for the plan detail ID passed in
 * the launching Intent. initView reads that ID, binds the adapter to the shared plandetailE list
 * and requests the first page. onResume wires the back, pull-to-refresh, search and cancel
 * controls; each one sets PageIndex and MaterialName before calling runGetCountDetail. Replies
 * arrive asynchronously in onHttpSuccess, which sets rc from the response code and, for request
 * code "3050122", parses the rows and either replaces or extends plandetailE.
 */
package com.brirador.wygljava.activity.assetsWarehouse;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.adapter.CountDetailAdapter;
import com.brirador.wygljava.agent.data.bean.assetsWarehouse.BAssetsWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehousePlanDetailwithMaterial;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;

import java.util.ArrayList;
import java.util.List;

public class AssetsWarehouseCountDetailActivity extends BaseActionBarActivity {
    @BindView(R.id.lnlTopBack)
    LinearLayout lnlTopBack;
    @BindView(R.id.txvTopTitle)
    TextView txvTopTitle;
    @BindView(R.id.search_content)
    EditText searchContent;
    @BindView(R.id.rv_count_detail)
    PullToRefreshListView rvCountDetail;
    @BindView(R.id.search_cancel)
    TextView searchCancel;
    private ReturnCodeE rc = new ReturnCodeE();
    private List<AssetsWarehousePlanDetailwithMaterial> plandetailE = new ArrayList<>();
    private CountDetailAdapter adapter;
    /**
     * Zero-based page sent with each request; when it is 0, a successful reply replaces the list,
     * and higher values append to it.
     */
    private int PageIndex = 0;
    /**
     * Keyword sent as the material-name filter; a search sets it and the cancel button clears it.
     */
    private String MaterialName = "";
    /**
     * Read from the launching Intent, falling back to -1 when the extra is absent.
     */
    private long PlanDetailID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_count_detail);
        ButterKnife.bind(this);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rvCountDetail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarting at page 0 makes onHttpSuccess clear the old rows before adding the
                // new ones.
                PageIndex = 0;
                runGetCountDetail(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for the next page without a loading dialog; e.g. after pages 0 and 1,
                // PageIndex becomes 2 and its rows are appended.
                PageIndex++;
                runGetCountDetail(false);
            }
        });
        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping the keyword and the page together reloads the first page without the
                // filter.
                MaterialName = "";
                PageIndex = 0;
                searchContent.setText("");
                searchCancel.setVisibility(View.GONE);
                runGetCountDetail(true);
            }
        });
        searchContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchCancel.setVisibility(View.VISIBLE);
            }
        });
        searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A blank keyword only shows a toast; returning true consumes the editor action so
                // no request is sent.
                String str = searchContent.getText().toString().trim();
                if (str.isEmpty()) {
                    toastShow("请输入关键字", 0);
                    return true;
                }
                // A new keyword starts again at page 0 so rows from the earlier search are
                // replaced.
                PageIndex = 0;
                MaterialName = str;
                runGetCountDetail(true);
                return true;
            }
        });

    }

    private void initView() {
        Intent intent = getIntent();
        PlanDetailID = intent.getLongExtra("PlanDetailID", -1);
        txvTopTitle.setText("盘点详情");
        // The adapter receives the same list instance that onHttpSuccess clears and fills.
        adapter = new CountDetailAdapter().setCountDetailAdapter(this, plandetailE);
        rvCountDetail.setAdapter(adapter);
        runGetCountDetail(true);
    }

    /**
     * isRefresh only decides whether the loading dialog is shown; the page fetched comes from
     * PageIndex as set by the caller.
     */
    private void runGetCountDetail(boolean isRefresh) {
        if (isRefresh) {
            showLoadingMessage();
        }
        BaseRequestBean base = new BaseRequestBean();
        BAssetsWarehouseAbout ba = new BAssetsWarehouseAbout();
        base.t = ba;
        base.Data = ba.getAssetsInventoryList(PlanDetailID, MaterialName, "", "", "0", "", PageIndex);
        mHttpTask.doRequest(base);
    }


    @Override
    public void onHttpSuccess(BaseResponseData responseData, String code) {
        super.onHttpSuccess(responseData, code);
        // "-999" gives Code -999 and "0000" gives Code 1, each with the server message; any other
        // code with null records gives -998. Any Code of zero or below shows a toast, closes the
        // dialog, stops the refresh spinner and returns.
        if (responseData.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = responseData.NWErrMsg;
        } else if (responseData.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = responseData.NWErrMsg;
        } else {
            if (responseData.records == null) {
                rc.Code = -998;
                rc.Summary = "没有记录";
            }
        }
        if (rc.Code <= 0) {
            toastShow(rc.Summary, 0);
            dialogDismiss();
            rvCountDetail.onRefreshComplete();
            return;
        }
        if (code.equals("3050122")) {
            List<AssetsWarehousePlanDetailwithMaterial> detail;
            List<?> records = responseData.Record;
            // A null or empty Record becomes an empty list, so addAll still works and a page-0
            // reply still clears the list.
            if (records == null || records.isEmpty()) {
                detail = new ArrayList<>();
            } else {
                // Parsing relies on the records' toString producing JSON array text.
                detail = JSON.parseArray(records.toString(), AssetsWarehousePlanDetailwithMaterial.class);
            }
            if (PageIndex == 0) {
                plandetailE.clear();
            }
            plandetailE.addAll(detail);
            adapter.updateCountDetail(plandetailE);
            rvCountDetail.onRefreshComplete();
        }
    }

}
