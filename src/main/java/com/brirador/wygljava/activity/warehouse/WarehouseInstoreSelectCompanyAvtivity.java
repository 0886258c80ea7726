/*
 * Reuses WarehouseSelectAvtivity's list screen to choose a supplier. It changes the title,
 * requests the supplier list, shows each entry by company name, and on a pick returns the
 * supplier's ID and name with RESULT_OK.
 */
package com.brirador.wygljava.activity.warehouse;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.warehouse.BWarehouseAbout;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.HashMap;

/**
 * 入库单选择供应商（6000109），带回 PurveyID、PurveyCompanyName
 */
public class WarehouseInstoreSelectCompanyAvtivity extends WarehouseSelectAvtivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((HomeTitleBar) findViewById(R.id.titleBar)).setCenterTitle("选择供应商");
    }

    @Override
    protected HashMap<String, String> listRequest(BWarehouseAbout about) {
        // Requests the supplier list with an empty string as its argument.
        return about.getPurveyCompanyList("");
    }

    @Override
    protected void showItem(ViewHolder holder, JSONObject o) {
        holder.setText(R.id.tv_title, o.getString("PurveyCompanyName"));
    }

    @Override
    protected void pick(JSONObject o) {
        Intent intent = new Intent();
        // fastjson's getIntValue gives 0 when PurveyID is missing.
        intent.putExtra("PurveyID", o.getIntValue("PurveyID"));
        intent.putExtra("PurveyCompanyName", o.getString("PurveyCompanyName"));
        setResult(RESULT_OK, intent);
        finish();
    }
}
