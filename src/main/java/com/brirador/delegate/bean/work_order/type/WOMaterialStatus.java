/*
 * Material request states, each carrying display text, the status number stored in data, an icon
 * resource name and a hex text colour; getMaterialStatusByNo turns a stored number back into its
 * constant.
 */
package com.brirador.delegate.bean.work_order.type;

public enum WOMaterialStatus {

    NotOutStock("已申领未出库", 1, "wo_icon_material_status_1", "#F39800"),
    PartOutStock("已申领部分出库", 2, "wo_icon_material_status_2", "#7FB638"),
    OutStock("已申领已出库", 3, "wo_icon_material_status_3", "#0A7AF8");


    public String statusName;
    public int statusNo;
    public String resName;
    public String textColor;

    WOMaterialStatus(String statusName, int statusNo, String resName, String textColor) {
        this.statusName = statusName;
        this.statusNo = statusNo;
        this.resName = resName;
        this.textColor = textColor;
    }

    /**
     * Linear scan of values(); any number other than 1, 2 or 3 returns null, so callers must
     * handle null.
     */
    public static WOMaterialStatus getMaterialStatusByNo(int statusNo) {

        WOMaterialStatus[] statusList = WOMaterialStatus.values();

        for (WOMaterialStatus status : statusList) {
            if (status.statusNo == statusNo) {
                return status;
            }
        }

        return null;
    }

}
