/*
 * Names the check types, each with a numeric code and a display name; only one type, with code 1,
 * is defined.
 */
package com.brirador.wygljava.house.type;

/**
 * 检查类型
 */
public enum CheckType {

    measuredRealQuantity(1, "实测实量");

    private final int mType;
    private final String mTypeName;

    CheckType(int type, String typeName) {
        this.mType = type;
        this.mTypeName = typeName;
    }

    public int getType() {
        return mType;
    }

    public String getTypeName() {
        return mTypeName;
    }
}
