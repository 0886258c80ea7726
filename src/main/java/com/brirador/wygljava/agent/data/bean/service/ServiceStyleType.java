/*
 * Uses the same four codes as ServiceFlowType but has no catch-all constant, so a lookup of an
 * unknown code returns null and callers must check for it.
 */
package com.brirador.wygljava.agent.data.bean.service;

/**
 * 工单类型与其类型编码（StyleID）：报修 w、投诉 8、咨询 k、服务 j
 */
public enum ServiceStyleType {
    repair("w"),
    complain("8"),
    advisory("k"),
    service("j");

    public final String mStyleCode;

    ServiceStyleType(String styleCode) {
        mStyleCode = styleCode;
    }

    /**
     * Case-insensitive, so "K" matches advisory; null never matches.
     */
    public boolean isStyle(String styleID) {
        return mStyleCode.equalsIgnoreCase(styleID);
    }

    /**
     * 按类型编码取类型，未知编码返回 null
     */
    public static ServiceStyleType getStyleByCode(String styleID) {
        for (ServiceStyleType type : values()) {
            if (type.isStyle(styleID)) {
                return type;
            }
        }
        return null;
    }
}
