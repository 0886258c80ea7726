/*
 * Holds one parameter option, a value and its display name under a parameter type ID, and builds
 * the request maps used to ask for such options. The constructor sets API code "14", while the V8
 * and V9 builders first write a caller-given code into the same field and then add ParamTypeID to
 * the base request map. For nine fixed negative type IDs, getNativeParamTypeList builds the
 * options in memory instead. It picks one private builder per ID, and each call returns a new list
 * of new objects.
 */
package com.brirador.wygljava.agent.data.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class B_ParamType extends BBase {

    /**
     * The local builders fill only ParamTypeID, ParamValue and ParamValueName, so ParamFlag,
     * ParamFlagName and ParamValueID stay null and OrderID stays 0 on those items.
     */
    public String ParamTypeID;
    public String ParamValue;
    public String ParamValueName;
    public String ParamFlag;
    public String ParamFlagName;
    public String ParamValueID;
    public int OrderID;

    /**
     * Display state kept per item: every new item starts unselected, with arrowNeedShow true.
     */
    public boolean isSelect = false;
    public boolean arrowNeedShow = true;

    public B_ParamType() {
        APICode = "14";
    }

    /**
     * Adds the requested type ID to the map returned by the base class and returns that same map,
     * leaving APICode as it currently is.
     */
    public HashMap<String, String> getReqData(String ParamTypeID) {
        HashMap<String, String> reqData = super.getReqData();
        reqData.put("ParamTypeID", ParamTypeID);

        return reqData;
    }

    /**
     * Writes v9_APICode into APICode before the base map is built. The change stays on this
     * object, so a later getReqData(String) call on the same object keeps this code instead of
     * "14".
     */
    public HashMap<String, String> getReqDataV9(String v9_APICode, String ParamTypeID) {
        APICode = v9_APICode;

        HashMap<String, String> reqData = super.getReqData();
        reqData.put("ParamTypeID", ParamTypeID);

        return reqData;
    }

    /**
     * Same steps as the V9 builder, using the V8 code.
     */
    public HashMap<String, String> getReqDataV8(String v8_APICode, String ParamTypeID) {
        APICode = v8_APICode;

        HashMap<String, String> reqData = super.getReqData();
        reqData.put("ParamTypeID", ParamTypeID);

        return reqData;
    }

    //获取本地性质参数列表
    public static List<B_ParamType> getNativeParamTypeList(String ParamTypeID) {
        // Starts as an empty list, which is returned unchanged for any ID outside the nine handled
        // ones; for example, "-1" yields zero entries. A null ID throws NullPointerException at
        // the first equals.
        List<B_ParamType> list = new ArrayList<>();

        // IDs are matched as exact strings, so " -987" does not match; every builder stamps its
        // items with the same ID that selected it.
        if (ParamTypeID.equals("-987")) {
            list = getFirstVisiteWayParameList();
        } else if (ParamTypeID.equals("-986")) {
            list = getLoanType();
        } else if (ParamTypeID.equals("-985")) {
            list = getLoanPeriod();
        } else if (ParamTypeID.equals("-984")) {
            list = get984();
        } else if (ParamTypeID.equals("-983")) {
            list = get983();
        } else if (ParamTypeID.equals("-1024")) {
            list = get1024();
        } else if (ParamTypeID.equals("-1025")) {
            list = get1025();
        } else if (ParamTypeID.equals("-1026")) {
            list = get1026();
        } else if (ParamTypeID.equals("-1027")) {
            list = get1027();
        }

        return list;
    }

    /**
     * Builds thirty loan terms in descending order, with ParamValue as the number of periods: i =
     * 30 gives "360", shown as "30年(360期)", and the last item, i = 1, gives "12".
     */
    private static List<B_ParamType> getLoanPeriod() {
        List<B_ParamType> list = new ArrayList<>();

        //按年30->1
        for (int i = 30; i > 0; i--) {
            B_ParamType para = new B_ParamType();
            para.ParamTypeID = "-985";
            // The multiplication runs before the string concatenation, so i = 30 gives "360", not
            // "3012".
            para.ParamValue = i * 12 + "";
            para.ParamValueName = i + "年(" + i * 12 + "期)";
            list.add(para);
        }
        return list;
    }

    /**
     * Builds two entries, "0" 本部 and "1" 项目, the same list as get1025 but under "-1027".
     */
    private static List<B_ParamType> get1027() {
        List<B_ParamType> list = new ArrayList<>();

        //param - - 입고방식
        for (int i = 0; i < 2; i++) {
            B_ParamType para = new B_ParamType();
            para.ParamTypeID = "-1027";
            if (i == 0) {
                para.ParamValue = "0";
                para.ParamValueName = "本部";
            } else if (i == 1) {
                para.ParamValue = "1";
                para.ParamValueName = "项目";
            }
            list.add(para);
        }
        return list;
    }

    /**
     * Builds ten entries in loop order, with values 9201 to 9208 followed by 9210 and 9211. The
     * branches must match the loop bound of 10, because an index with no branch would add an item
     * whose value and name are null.
     */
    private static List<B_ParamType> get1026() {
        List<B_ParamType> list = new ArrayList<>();

        //param - - 出库类型
        for (int i = 0; i < 10; i++) {
            B_ParamType para = new B_ParamType();
            para.ParamTypeID = "-1026";

            if (i == 0) {
                para.ParamValue = "9201";
                para.ParamValueName = "客户服务类出库";
            } else if (i == 1) {
                para.ParamValue = "9202";
                para.ParamValueName = "秩序维护类出库";
            } else if (i == 2) {
                para.ParamValue = "9203";
                para.ParamValueName = "案场服务类出库";
            } else if (i == 3) {
                para.ParamValue = "9204";
                para.ParamValueName = "采购经营类出库";
            } else if (i == 4) {
                para.ParamValue = "9205";
                para.ParamValueName = "工程维护类出库";
            } else if (i == 5) {
                para.ParamValue = "9206";
                para.ParamValueName = "人事行政类出库";
            } else if (i == 6) {
                para.ParamValue = "9207";
                para.ParamValueName = "培训类出库";
            } else if (i == 7) {
                para.ParamValue = "9208";
                para.ParamValueName = "借用出库";
            } else if (i == 8) {
                para.ParamValue = "9210";
                para.ParamValueName = "维保修类";
            } else if (i == 9) {
                para.ParamValue = "9211";
                para.ParamValueName = "会所经营类";
            }
            list.add(para);
        }
        return list;
    }

    /**
     * Builds the same two entries as get1027, under "-1025".
     */
    private static List<B_ParamType> get1025() {
        List<B_ParamType> list = new ArrayList<>();

        //param - - 입고방식
        for (int i = 0; i < 2; i++) {
            B_ParamType para = new B_ParamType();
            para.ParamTypeID = "-1025";
            if (i == 0) {
                para.ParamValue = "0";
                para.ParamValueName = "本部";
            } else if (i == 1) {
                para.ParamValue = "1";
                para.ParamValueName = "项目";
            }
            list.add(para);
        }
        return list;
    }

    /**
     * Builds four entries with values 9101 to 9104, one branch per loop index.
     */
    private static List<B_ParamType> get1024() {
        List<B_ParamType> list = new ArrayList<>();

        //param - - 入库类型
        for (int i = 0; i < 4; i++) {
            B_ParamType para = new B_ParamType();
            para.ParamTypeID = "-1024";

            if (i == 0) {
                para.ParamValue = "9101";
                para.ParamValueName = "赠品礼品入库";
            } else if (i == 1) {
                para.ParamValue = "9102";
                para.ParamValueName = "盘盈入库";
            } else if (i == 2) {
                para.ParamValue = "9103";
                para.ParamValueName = "自有资产入库";
            } else if (i == 3) {
                para.ParamValue = "9104";
                para.ParamValueName = "跨系统调拨入库";
            }
            list.add(para);
        }
        return list;
    }

    /**
     * Builds three entries whose ParamValue is the loop index as a string, "1" to "3", so value
     * order and list order match; getFirstVisiteWayParameList follows the same pattern.
     */
    private static List<B_ParamType> getLoanType() {
        List<B_ParamType> list = new ArrayList<>();

        //param - 按揭贷款类别
        for (int i = 1; i < 4; i++) {
            B_ParamType para = new B_ParamType();
            para.ParamTypeID = "-986";
            para.ParamValue = i + "";

            if (i == 1) {
                para.ParamValueName = "商业贷款";
            } else if (i == 2) {
                para.ParamValueName = "公积金贷款";
            } else if (i == 3) {
                para.ParamValueName = "组合贷款";
            }
            list.add(para);
        }
        return list;
    }

    private static List<B_ParamType> getFirstVisiteWayParameList() {
        List<B_ParamType> list = new ArrayList<>();

        //param - 看房方式(首次到访方式)
        for (int i = 1; i < 4; i++) {
            B_ParamType para = new B_ParamType();
            para.ParamTypeID = "-987";
            para.ParamValue = i + "";

            if (i == 1) {
                para.ParamValueName = "来电";
            } else if (i == 2) {
                para.ParamValueName = "来访";
            } else if (i == 3) {
                para.ParamValueName = "其他";
            }
            list.add(para);
        }
        return list;
    }

    /**
     * The loop runs once, for i = 1 only, so the list holds a single entry with value "1".
     */
    private static List<B_ParamType> get984() {
        List<B_ParamType> list = new ArrayList<>();

        for (int i = 1; i < 2; i++) {
            B_ParamType para = new B_ParamType();
            para.ParamTypeID = "-984";
            para.ParamValue = i + "";

            if (i == 1) {
                para.ParamValueName = "其他";
            }
            list.add(para);
        }
        return list;
    }

    /**
     * Builds two entries, "1" for 是 and "2" for 否; the values here start at 1, unlike the 0-based
     * get1025 and get1027 lists.
     */
    private static List<B_ParamType> get983() {
        List<B_ParamType> list = new ArrayList<>();

        for (int i = 1; i < 3; i++) {
            B_ParamType para = new B_ParamType();
            para.ParamTypeID = "-983";
            para.ParamValue = i + "";

            if (i == 1) {
                para.ParamValueName = "是";
            } else if (i == 2) {
                para.ParamValueName = "否";
            }
            list.add(para);
        }
        return list;
    }

}
