/*
 * Side panel that shows the current charge operator and project, with entries that open
 * ChargeTodayActivity, ChargeChangingActivity and ChargeSettingActivity. The lifecycle hooks come
 * from ChargeBaseFragment: initView finds the views and wires the clicks, and initData fills the
 * names. Both public refresh methods end in refreshData, which rereads LocalStoreSingleton each
 * time.
 */
package com.brirador.wygljava.fragment.charge;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargeChangingActivity;
import com.brirador.wygljava.activity.charge.ChargeSettingActivity;
import com.brirador.wygljava.activity.charge.ChargeTodayActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

/**
 * 收费首页的侧栏“我的”：收费员、项目，进入今日收费、日结清单、设置
 */
public class ChargeMyFragment extends ChargeBaseFragment {
    private TextView txvUserName;
    private TextView txvPrecinctName;

    @Override
    protected int getContentView() {
        return R.layout.fragment_charge_my;
    }

    @Override
    protected void initView(View view) {
        txvUserName = (TextView) view.findViewById(R.id.txvUserName);
        txvPrecinctName = (TextView) view.findViewById(R.id.txvPrecinctName);
        view.findViewById(R.id.lnlToday).setOnClickListener(openOnClick(ChargeTodayActivity.class));
        view.findViewById(R.id.lnlChanging).setOnClickListener(openOnClick(ChargeChangingActivity.class));
        view.findViewById(R.id.lnlSetting).setOnClickListener(openOnClick(ChargeSettingActivity.class));
    }

    /**
     * Builds one listener per target class; it starts cls from mActivity with no extras.
     */
    private View.OnClickListener openOnClick(final Class<?> cls) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, cls));
            }
        };
    }

    @Override
    protected void initData() {
        refreshData();
    }

    /**
     * No listeners are needed beyond those set in initView.
     */
    @Override
    protected void initListener() {
    }

    /**
     * 刷新收费员和当前项目
     */
    public void refreshData() {
        // Before initView has run the views are null, and the call is ignored.
        if (txvUserName == null) return;
        txvUserName.setText(LocalStoreSingleton.getInstance().getUserName());
        txvPrecinctName.setText(LocalStoreSingleton.getInstance().getPrecinctName());
    }

    /**
     * 首页数据更新后刷新侧栏
     */
    public void refreshNotifyData() {
        refreshData();
    }

    /**
     * 打开侧栏时刷新头部
     */
    public void updateChargeIndexFragmentHead() {
        refreshData();
    }
}
