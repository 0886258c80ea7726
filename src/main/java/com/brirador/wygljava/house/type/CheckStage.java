/*
 * Lists the three inspection stages, each pairing a numeric stage code from 1 to 3 with a display
 * name; there is no lookup from a code back to its constant.
 */
package com.brirador.wygljava.house.type;

/**
 * 验房阶段
 */
public enum CheckStage {

    CheckTheDetails(1, "细部检查"),
    CheckAdvanceDelivery(2, "预交付"),
    CheckFocusOnDelivering(3, "正式交付");

    private final int mStage;
    private final String mName;

    CheckStage(int stage, String name) {
        this.mStage = stage;
        this.mName = name;
    }

    public int getStage() {
        return mStage;
    }

    public String getName() {
        return mName;
    }
}
