/*
 * Lets the user pick a customer together with one of their houses. Search rows that carry house
 * data are turned into plain customer rows for the inherited list, and the house of the chosen row
 * is added to the returned intent. parseResult and putResult share the houses map, so a row can
 * only be returned after parseResult has created it.
 */
package com.brirador.wygljava.activity.charge;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.agent.data.entity.charge.ChargeSearchE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeSelectCustomerE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 按关键字搜索客户（房屋）（2016），返回所选客户及其房屋（HouseID、HouseName）
 */
public class ChargeSearchByKeywordActivity extends ChargeSelectCustomerActivity {
    /**
     * Keyed by object identity, not equals, so two rows for the same customer but different houses
     * map to separate search entries.
     */
    private final Map<ChargeSelectCustomerE, ChargeSearchE> houses = new IdentityHashMap<>();

    @Override
    protected HashMap<String, String> getSearchData(int page, int pageSize, String keyword) {
        return bllOn.searchCustomerAndHouse(page, pageSize, keyword, 0);
    }

    @Override
    protected List<ChargeSelectCustomerE> parseResult(List<JSONObject> record) {
        List<ChargeSelectCustomerE> result = new ArrayList<>();
        for (ChargeSearchE e : JSON.parseArray(record.toString(), ChargeSearchE.class)) {
            ChargeSelectCustomerE customer = new ChargeSelectCustomerE();
            customer.CustomerID = e.CustomerID;
            customer.CustomerName = e.CustomerName;
            // The address slot of the list row shows the formatted house name instead of an
            // address.
            customer.CustomerAddress = ChargeBaseActivity.getHouseNameFormatStr(e.HouseName);
            houses.put(customer, e);
            result.add(customer);
        }
        return result;
    }

    @Override
    protected void putResult(Intent intent, ChargeSelectCustomerE e) {
        // Looks up the search entry by the same row object that parseResult stored, then copies
        // its house ID and name into the result.
        intent.putExtra("HouseID", houses.get(e).HouseID);
        intent.putExtra("HouseName", houses.get(e).HouseName);
    }
}
