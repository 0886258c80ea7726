/*
 * Adds only a constructor, which passes context and the house charge list straight to
 * ChargeQueryDetailAdapter; that class does all the binding.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;

import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDetailHouseE;

import java.util.List;

/**
 * 收费详情的待缴费用（按时间查看）：与按收费项目查看同一结构和操作
 */
public class ChargeQueryDetailTimeAdapter extends ChargeQueryDetailAdapter {

    public ChargeQueryDetailTimeAdapter(Context context, List<ChargeQueryDetailHouseE> list) {
        super(context, list);
    }
}
