/*
 * Maps a style code to a flow type, with type_other as the fallback for anything that matches no
 * other constant.
 */
package com.brirador.wygljava.agent.data.bean.service;

/**
 * 报事流程类型，按类型编码（StyleID）区分
 */
public enum ServiceFlowType {
    type_repair("w"),
    type_complain("8"),
    type_advisory("k"),
    type_service("j"),
    type_other("");

    private final String type;

    ServiceFlowType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * 未知编码归为 type_other
     */
    public static ServiceFlowType parseType(String styleID) {
        // Matching ignores case, so "W" gives type_repair; null matches nothing because
        // equalsIgnoreCase(null) is false and ends at type_other, while "" matches type_other
        // directly.
        for (ServiceFlowType t : values()) {
            if (t.type.equalsIgnoreCase(styleID)) {
                return t;
            }
        }
        return type_other;
    }
}
