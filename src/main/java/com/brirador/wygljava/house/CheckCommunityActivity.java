package com.brirador.wygljava.house;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.check_house.CommunityBean;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.house.type.CheckStage;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择验房项目（分期），选中后存为本阶段的项目并打开进度页
 */
public class CheckCommunityActivity extends BaseActivity {

    /**
     * Backing list shared with the adapter: it is changed in place and followed by
     * notifyDataSetChanged, so the adapter must keep this same instance.
     */
    private final List<CommunityBean> mCommunityList = new ArrayList<>();
    private SimpleListAdapter<CommunityBean> mAdapter;
    private CheckStage mCheckStage;
    private boolean isRandomCheck;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_community;
    }

    @Override
    protected void initView() {
        // The stage must be present in the intent, because initData and selectCommunity call
        // getStage on it directly.
        mCheckStage = (CheckStage) getIntent().getSerializableExtra(CheckHouseProgressActivity.EXTRA_CHECK_STAGE);
        isRandomCheck = getIntent().getBooleanExtra(CheckHouseProgressActivity.EXTRA_IS_RANDOM_CHECK, false);
        ((CommonTitleView) findViewById(R.id.title_view)).setTitle("选择项目");
        ListView listView = findViewById(R.id.list_view);
        listView.setAdapter(mAdapter = new SimpleListAdapter<CommunityBean>(mContext, mCommunityList, R.layout.adapter_check_community) {
            @Override
            public void convert(ViewHolder holder, CommunityBean bean, int position) {
                // Shows "project·phase" when a phase name exists; with an empty or null phase name
                // only the project name is shown.
                holder.setText(R.id.tv_name, TextUtils.isEmpty(bean.projectPhaseName)
                        ? bean.projectName : bean.projectName + "·" + bean.projectPhaseName);
            }
        });
        // The click position indexes mCommunityList directly, which lines up with the rows because
        // the adapter renders that same list.
        listView.setOnItemClickListener((parent, view, position, id) -> selectCommunity(mCommunityList.get(position)));
    }

    @Override
    protected void initData() {
        // The loading state opened here is closed in every leaf callback below: list success, list
        // failure and login failure.
        showLoading();
        HouseModel model = new HouseModel();
        // The project list is requested only inside the SSO login success callback, so it is never
        // fetched before login completes.
        model.ssoLogin(new HttpObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                // The request is filtered by this screen's stage number and the random-check flag
                // from the intent.
                model.loadCommunityList(mCheckStage.getStage(), isRandomCheck, new HttpObserver<List<CommunityBean>>() {
                    @Override
                    public void onSuccess(List<CommunityBean> list) {
                        closeLoading();
                        // Clearing before adding replaces an earlier result instead of appending
                        // duplicate rows.
                        mCommunityList.clear();
                        mCommunityList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String errorCode, Throwable e) {
                        closeLoading();
                        showErrorMsg(errorCode, e.getMessage());
                    }
                });
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                closeLoading();
                showErrorMsg(errorCode, e.getMessage());
            }
        });
    }

    private void selectCommunity(CommunityBean bean) {
        // The stage number is passed to every store call, keying the chosen project and phase ids
        // and names to this stage.
        int stage = mCheckStage.getStage();
        LocalManager.getInstance().storeCommunityId(stage, bean.projectId);
        LocalManager.getInstance().storeCommunityName(stage, bean.projectName);
        LocalManager.getInstance().storeCommunityPhaseId(stage, bean.projectPhaseId);
        LocalManager.getInstance().storeCommunityPhaseName(stage, bean.projectPhaseName);

        Intent intent = new Intent(mContext, CheckHouseProgressActivity.class);
        Bundle bundle = new Bundle();
        // The stage goes in a Bundle as Serializable and the flag as a boolean extra, under the
        // same keys initView reads, so the progress page opens with the same stage and mode.
        bundle.putSerializable(CheckHouseProgressActivity.EXTRA_CHECK_STAGE, mCheckStage);
        intent.putExtras(bundle);
        intent.putExtra(CheckHouseProgressActivity.EXTRA_IS_RANDOM_CHECK, isRandomCheck);
        startActivity(intent);
        // Runs after startActivity, so the progress page has already been requested when
        // AppManager detaches its last activity.
        AppManager.getInstance().detachLastActivity();
    }
}
