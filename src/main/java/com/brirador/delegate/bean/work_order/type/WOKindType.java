package com.brirador.delegate.bean.work_order.type;

/**
 * 工单类别：客户工单 / 内部工单
 */
public enum WOKindType {
    KindCustomer(1),
    KindInner(2);

    /**工单类别id*/
    public int kindId;

    WOKindType(int kindId) {
        this.kindId = kindId;
    }

    /**
     * An unknown id returns the customer kind.
     */
    public static WOKindType getKindById(int kindId) {
        for (WOKindType kindType : values()) {
            if (kindType.kindId == kindId)
                return kindType;
        }
        return KindCustomer;
    }
}
