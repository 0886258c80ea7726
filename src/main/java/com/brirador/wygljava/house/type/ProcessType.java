/*
 * Maps numeric process codes to constants. parseType scans values() and falls back to OTHER, so
 * parseType(2) gives RECHECK while 0 or 7 give OTHER.
 */
package com.brirador.wygljava.house.type;

/**
 * 问题处理过程类型 1-整改 2-销项 3-抽检 4-退单
 */
public enum ProcessType {

    OTHER(0), RECTIFY(1), RECHECK(2), SAMPLING(3), ROLLBACK(4);

    private final int mType;

    ProcessType(int type) {
        this.mType = type;
    }

    public static ProcessType parseType(int type) {
        for (ProcessType processType : values()) {
            if (processType.mType == type) {
                return processType;
            }
        }
        return OTHER;
    }
}
