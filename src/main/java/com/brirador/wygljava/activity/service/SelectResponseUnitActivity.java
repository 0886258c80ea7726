/*
 * Shows the responsible units fetched from the server and returns the one tapped to the caller.
 * onCreate builds the list and starts the first request with an empty name filter. The search
 * button stores the trimmed text in mPurveyCompanyName and requests again. Replies with the
 * matching callback code replace the contents of mResponseUnitList in place, and a tap returns
 * that row's bean under EXTRA_RESPONSE_UNIT with RESULT_OK.
 */
package com.brirador.wygljava.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.service.ResponseUnitBean;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.SearchView;

import java.util.ArrayList;
import java.util.List;

public class SelectResponseUnitActivity extends BaseActivity {

    public static final String EXTRA_RESPONSE_UNIT = "extra_response_unit";

    /**
     * Name filter sent with each request; it is empty on the first load.
     */
    private String mPurveyCompanyName = "";
    private List<ResponseUnitBean> mResponseUnitList = new ArrayList<>();
    private SimpleListAdapter<ResponseUnitBean> mAdapter;

    @BindView(R.id.title_bar)
    HomeTitleBar titleBar;
    @BindView(R.id.list_view)
    PullToRefreshListView listView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.search_view)
    SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_response_unit);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {
        runGetResponseUnitList();
    }

    private void initView() {
        titleBar.setCenterTitle("责任单位");
        listView.setEmptyView(tvEmpty);
        // Pull gestures are turned off, so the list reloads only through the search button.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The adapter is also stored in mAdapter so that onHttpSuccess can notify it after
        // refilling the list.
        listView.setAdapter(mAdapter = new SimpleListAdapter<ResponseUnitBean>(mContext, mResponseUnitList, R.layout.adapter_response_unit) {
            @Override
            public void convert(ViewHolder holder, ResponseUnitBean model, int position) {
                holder.setText(R.id.tv_name, model.PurveyCompanyName);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position is reduced by one before indexing mResponseUnitList, which treats
                // one leading row as coming before the data: the first data row, at position 1,
                // maps to index 0.
                ResponseUnitBean bean = mResponseUnitList.get(i - 1);
                Log.e("TAG", "bean -> " + bean.PurveyCompanyName + "  " + bean.PurveyCompanyID);
                Intent intent = new Intent();
                Bundle args = new Bundle();
                args.putSerializable(EXTRA_RESPONSE_UNIT, bean);
                intent.putExtras(args);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void runGetResponseUnitList() {
        // Any open dialog is closed before the loading one is shown; onHttpFinish closes it when
        // the request ends.
        dialogDismiss();
        showLoadingMessage();

        BaseRequestBean<ResponseUnitBean> requestBean = new BaseRequestBean<>();
        ResponseUnitBean model = new ResponseUnitBean();
        requestBean.t = model;
        requestBean.Data = model.getResponseUnitList(mPurveyCompanyName);
        mHttpTask.doRequest(requestBean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData results, String callBackCode) {
        super.onHttpSuccess(results, callBackCode);

        // Only this callback code is handled. The list is replaced, not appended, so an empty
        // reply shows tvEmpty.
        if (callBackCode.equals("252016")) {
            mResponseUnitList.clear();
            mResponseUnitList.addAll(results.records);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();

        dialogDismiss();
    }

    @OnClick(R.id.tv_search)
    public void onViewClicked() {
        // An empty box sends an empty filter, the same request as the first load.
        mPurveyCompanyName = searchView.getText().toString().trim();
        runGetResponseUnitList();
    }
}
