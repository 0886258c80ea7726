/*
 * Four summary tiles for today, each with a Chinese label, an English label, an icon and a count
 * that starts at 0. The constant names match the first four WOMenuType entries.
 */
package com.brirador.delegate.bean.work_order.type;

import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;

import com.brirador.delegate.R;

public enum WOTodayInfo {
    todayAdd("今日新增", R.drawable.wo_icon_today_add, 0, "ADDED TODAY"),

    todayTotalDeal("今日待处理", R.drawable.wo_icon_today_total_deal,0, "PROCESSING TODAY"),

    todaySelfDeal("今日处理数", R.drawable.wo_icon_today_self_deal,0, "PROCESSED TODAY"),

    todayClose("今日关闭数", R.drawable.wo_icon_today_close, 0, "CLOSED TODAY");

    public String mInfo;
    public String mInfoEn;

    /**
     * Public and mutable on a shared enum constant, so a count written anywhere stays visible to
     * every user for the life of the process.
     */
    public int mCount;

    @IdRes
    public int mIcon;

    WOTodayInfo(String info, @DrawableRes int icon, int count, String infoEn) {
        mInfo = info;
        mIcon = icon;
        mCount = count;
        mInfoEn = infoEn;
    }
}
