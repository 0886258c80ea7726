/*
 * Maps work order style ids 1 to 5 to a Chinese label and a drawable icon. Any other id falls back
 * to repair.
 */
package com.brirador.delegate.bean.work_order.type;

import android.support.annotation.DrawableRes;

import com.brirador.delegate.R;

public enum WOStyleType {

    repair(1, "报修", R.drawable.wo_icon_repair),
    complain(2, "投诉", R.drawable.wo_icon_complain),
    advisory(3, "咨询", R.drawable.wo_icon_advisory),
    praise(4, "表扬", R.drawable.wo_icon_praise),
    service(5, "服务", R.drawable.wo_icon_service);

    /**种类编号*/
    public int styleId;
    /**种类名*/
    public String styleName;
    /**图标*/
    @DrawableRes
    public int icon;

    WOStyleType(int styleId, String styleName, @DrawableRes int icon) {
        this.styleId = styleId;
        this.styleName = styleName;
        this.icon = icon;
    }

    /**
     * Scans the five constants in order. An unknown id such as 0 or 9 returns repair, never null.
     */
    public static WOStyleType getStyleById(int styleId) {
        for (WOStyleType woStyleType : WOStyleType.values()) {
            if (woStyleType.styleId == styleId)
                return woStyleType;
        }
        return repair;
    }

    //根据style_id获取style_icon
    public static int getStyleIconById(int styleId) {
        // getStyleById never returns null, so this yields repair's icon for an unknown id such as
        // 7.
        WOStyleType woStyleType = getStyleById(styleId);
        if (woStyleType != null)
            return woStyleType.icon;
        else
            return 0;
    }
}
