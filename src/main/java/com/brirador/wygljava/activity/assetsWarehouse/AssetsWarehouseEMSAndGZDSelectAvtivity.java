/*
 * Serves one pick screen in two modes, and title, request and row text each re-read the same extra
 * so they always agree. Confirmed rows come back as AssetsWareEMSAndGZDDataE objects. The default,
 * with no isSelectEMS extra, is the user mode. For isSelectEMSMore, any value other than 1 keeps
 * the screen single-select.
 */
package com.brirador.wygljava.activity.assetsWarehouse;

import com.alibaba.fastjson.JSONObject;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.bean.assetsWarehouse.BAssetsWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWareEMSAndGZDDataE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;

/**
 * 选 EMS 人员（isSelectEMS=1）或固资购置单（0）；isSelectEMSMore=1 可多选。带回 BACKDATE
 */
public class AssetsWarehouseEMSAndGZDSelectAvtivity extends AssetsWarehousePickActivity {

    /**
     * Reads the extra on every call instead of caching it; any value other than 1, not only 0,
     * selects the bill mode.
     */
    private boolean isEMS() {
        return getIntent().getIntExtra("isSelectEMS", 1) == 1;
    }

    @Override
    protected String title() {
        return isEMS() ? "选择人员" : "选择购置单";
    }

    @Override
    protected boolean isMulti() {
        return getIntent().getIntExtra("isSelectEMSMore", 0) == 1;
    }

    @Override
    protected BBase request(BaseRequestBean<BBase> bean) {
        BAssetsWarehouseAbout about = new BAssetsWarehouseAbout();
        bean.Data = isEMS() ? about.getEMSUserList("") : about.getGZDBillList("");
        return about;
    }

    @Override
    protected String resultKey() {
        return "BACKDATE";
    }

    @Override
    protected Class<?> resultClass() {
        return AssetsWareEMSAndGZDDataE.class;
    }

    @Override
    protected void convert(ViewHolder holder, JSONObject o) {
        // The two text views take different fields per mode: user mode shows USERNAME over
        // ACCOUNT, bill mode shows BillNo over USERNAME.
        holder.setText(R.id.tv_title, isEMS() ? o.getString("USERNAME") : o.getString("BillNo"));
        holder.setText(R.id.tv_left1, isEMS() ? o.getString("ACCOUNT") : o.getString("USERNAME"));
    }
}
