package com.brirador.wygljava.activity.charge;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.agent.data.entity.charge.ChargeSearchE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeSelectCustomerE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 按关键字搜索客户（房屋）（2016），返回所选客户
 */
public class ChargeSearchByKeywordActivity extends ChargeSelectCustomerActivity {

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
            customer.CustomerAddress = ChargeBaseActivity.getHouseNameFormatStr(e.HouseName);
            result.add(customer);
        }
        return result;
    }
}
