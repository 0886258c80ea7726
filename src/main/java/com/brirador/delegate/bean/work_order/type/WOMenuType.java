/*
 * Defines the work order menu entries, each with a display name and a code. The first nine codes
 * are numeric strings and the last six are text keys. getMenuByCode maps a code back to its entry.
 * The first four constants share their names with WOTodayInfo.
 */
package com.brirador.delegate.bean.work_order.type;

/**
 * name, code and status are public and not final. Since each constant is a single shared instance,
 * a value written to status is seen by every user of that constant.
 */
public enum WOMenuType {
    todayAdd("今日新增","24"),
    todayTotalDeal("今日待处理", "25"),
    todaySelfDeal("今日处理数", "26"),
    todayClose("今日关闭数","27"),


    dispatch("待分派", "12"),
    accept("待接单", "13"),
    process("处理中", "20"),
    audit("待审核", "21"),
    confirm("待确认", "23"),



    add("新增工单", "actionBiaoyangBtn"),
    overview("工单总览", "servicelist"),
    myProcess("我经办的", "myprocesslist"),
    copyToMy("抄送给我的", "mycopylist"),
    myCreateList("待回访","mycreatelist"),
    ownerList("业主工单","ownerlist")
    ;

    /**菜单项名字*/
    public String name;
    /**菜单项编码*/
    public String code;
    /**菜单项工单状态*/
    public WOStatus status;
    //当有多个工单状态时，该字段表示正在查询的状态。

    WOMenuType(String name, String code) { this.name = name; this.code = code; }

    /**
     * 通过菜单项编码获得菜单项
     */
    public static WOMenuType getMenuByCode(String code){
        // The match is exact and case-sensitive, unlike WOActionType. A null code returns null
        // here, and an unmatched code returns null after the loop.
        if (code == null)
            return null;

        for (WOMenuType wo : WOMenuType.values())
            if(wo.code.equals(code))
                return wo;

        return null;
    }
}
