/*
 * Searches customers by keyword page by page and returns the tapped one to the caller as the
 * activity result. A search starts at page 0 from the keyboard search or done action, and
 * load-more asks for the next page. Each request goes through the shared mHttpTask, and its
 * response arrives in onHttpSuccess, which fills lstCustomer. Subclasses change the request with
 * getSearchData, the row parsing with parseResult and the extra result data with putResult.
 * pageIndex is shared between search() and onHttpSuccess to decide whether a response replaces or
 * extends the list.
 */
package com.brirador.wygljava.activity.charge;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargeSelectCustomerE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择客户：按关键字模糊搜索客户（2014），点选后返回客户
 */
public class ChargeSelectCustomerActivity extends ChargeBaseActivity {
    /**
     * Page length sent with each request, and also the threshold for deciding that no more pages
     * exist.
     */
    private static final int PAGE_SIZE = 20;

    HomeTitleBar titleBar;
    EditText etSearch;
    ImageView ivSearchReset;
    XRecyclerView rvCustomer;
    TextView tvEmpty;

    private final List<ChargeSelectCustomerE> lstCustomer = new ArrayList<>();
    private SimpleRecyclerAdapter<ChargeSelectCustomerE> adapter;
    protected B_Charge bllOn;
    /**
     * Page of the latest request; 0 means the next response replaces the list instead of appending
     * to it.
     */
    private int pageIndex;

    @Override
    protected int getContentView() {
        return R.layout.a_charge_select_customer;
    }

    @Override
    protected void initView() {
        // Callers may pass a custom title in the select_mode extra; without it the default title
        // is used.
        String title = getIntent().getStringExtra("select_mode");
        titleBar.setCenterTitle(title == null ? "选择客户" : title);
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        rvCustomer.setLayoutManager(new LinearLayoutManager(this));
        // Only load-more paging is used; pull-to-refresh stays off, which is why onRefresh is
        // empty.
        rvCustomer.setPullRefreshEnabled(false);
    }

    @Override
    protected void initData() {
        bllOn = new B_Charge();
        adapter = new SimpleRecyclerAdapter<ChargeSelectCustomerE>(this, lstCustomer, R.layout.item_charge_select_customer) {
            @Override
            protected void convert(ViewHolder holder, final ChargeSelectCustomerE e, int position) {
                holder.setText(R.id.tv_name, e.CustomerName);
                // A null address is passed on as an empty string.
                holder.setText(R.id.tv_info, e.CustomerAddress == null ? "" : e.CustomerAddress);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // The result always holds the customer ID, the name and the whole entity;
                        // putResult may add more before the activity closes with RESULT_OK.
                        intent.putExtra("CustomerID", e.CustomerID);
                        intent.putExtra("CustomerName", e.CustomerName);
                        intent.putExtra("chargeSelectCustomer", e);
                        putResult(intent, e);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        };
        rvCustomer.setAdapter(adapter);
    }

    /** 子类可在返回结果中加入所选客户的其他信息 */
    protected void putResult(Intent intent, ChargeSelectCustomerE e) {
    }

    @Override
    protected void initListener() {
        rvCustomer.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Asks for the page after the last one requested; search() updates pageIndex
                // before the response arrives.
                search(pageIndex + 1);
            }
        });
    }

    boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both the search and done keyboard actions start a fresh search from page 0 and consume
        // the event; other actions fall through to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
            search(0);
            return true;
        }
        return false;
    }

    void onTextChanged(Editable s) {
        // The reset icon is shown only while the field has text.
        ivSearchReset.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }

    void onViewClicked() {
        // Only clears the keyword; the list keeps its current rows until the next search.
        etSearch.setText("");
    }

    boolean onTouch(View v, MotionEvent event) {
        // Returns false so the touch still reaches the view after the keyboard is closed.
        PublicFunction.closeKeyBoard(this);
        return false;
    }

    private void search(int page) {
        pageIndex = page;
        showLoadingMessage();
        BaseRequestBean requestBean = new BaseRequestBean();
        requestBean.t = bllOn;
        // The keyword is trimmed, so leading or trailing spaces do not change the search.
        requestBean.Data = getSearchData(page, PAGE_SIZE, etSearch.getText().toString().trim());
        mHttpTask.doRequest(requestBean);
    }

    protected HashMap<String, String> getSearchData(int page, int pageSize, String keyword) {
        return bllOn.searchCustomer(page, pageSize, keyword);
    }

    protected List<ChargeSelectCustomerE> parseResult(List<JSONObject> record) {
        return JSON.parseArray(record.toString(), ChargeSelectCustomerE.class);
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String requestCode) {
        super.onHttpSuccess(responseData, requestCode);
        // Handles both the customer search code and the customer-and-house search code used by the
        // keyword subclass; other responses are left to the base class.
        if ("2014".equals(requestCode) || "2016".equals(requestCode)) {
            // Page 0 replaces the list; later pages append to it.
            if (pageIndex == 0) lstCustomer.clear();
            List<ChargeSelectCustomerE> list = responseData.Record == null ? new ArrayList<ChargeSelectCustomerE>()
                    : parseResult(responseData.Record);
            lstCustomer.addAll(list);
            adapter.notifyDataSetChanged();
            rvCustomer.loadMoreComplete();
            // A short page ends paging. With 45 matches, pages 0 and 1 return 20 each and page 2
            // returns 5, and since 5 < 20 load-more turns off. With exactly 40, page 2 returns 0
            // and has the same effect.
            rvCustomer.setNoMore(list.size() < PAGE_SIZE);
            // The empty hint depends on the whole list, not the last page, so an empty later page
            // keeps the earlier rows visible.
            tvEmpty.setVisibility(lstCustomer.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onHttpFinish() {
        // Dismisses the loading dialog opened in search() once the request has ended.
        dialogDismiss();
    }
}
