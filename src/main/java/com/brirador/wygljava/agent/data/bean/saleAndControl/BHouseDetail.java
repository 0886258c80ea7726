/*
 * Bean for the house detail call (API code 7) that also holds room data shown in cells: the
 * request sends the chosen house ID, and the colour getters turn the RoomStatusColor string into
 * an Android colour int. Entries can nest through lsChild, a list of the same type.
 */
package com.brirador.wygljava.agent.data.bean.saleAndControl;

import android.graphics.Color;
import android.text.TextUtils;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BHouseDetail extends BBase {
    public BHouseDetail() {
        super();
        APICode = "7";
    }
    public int HouseID;
    public String HouseShortName;
    public String ResName;
    public int Reskind;
    public String RoomStatus;
    public String RoomStatusName;
    public String RoomStatusColor;
    public String TotalSum;
    public String OrderStr;
    public List<BHouseDetail> lsChild;
    public List<Integer> belongFloorList = new ArrayList<>();
    /**
     * 用来存放同一楼层所有房间
     */
    public List<Integer> sameFloorRoomList = new ArrayList<>();
    public int BelongFloor;
    /**
     * 房源名称
     */
    public String HouseName;
    public int SecDeepestNode;
    /**
     * 楼栋名称
     */
    public String BllName;
    /**
     * 楼栋ID
     */
    public String BllId;
    /**
     * 楼栋管理员id
     */
    public String BllUserId;
    /**
     * 购房人信息
     */
    public String Owner;
    /**
     * 合同id
     */
    public String ContractID;
    /**
     * 面积
     */
    public String FloorSpace;
    /**
     * 售卖面积
     */
    public String SalesArea;
    /**
     * 房源单价
     */
    public String HousePrice;



    public String DeepestNode;
    public String AncestorName;
    public String Level;


    public String AncestorID;



    public HashMap<String, String> getReqData(int HouseID) {
        HashMap<String, String> data = super.getReqData();
        // %d writes the int in decimal, so 305 becomes "305".
        data.put("HouseID", String.format("%d", HouseID));
        return data;
    }

    /**
     * Parses RoomStatusColor as four comma-separated integers in red, green, blue, alpha order,
     * wrapped by one character at each end: "(255,0,0,128)" gives Color.argb(128, 255, 0, 0).
     * Returns -1 for a null or empty string or for a part count other than four; non-integer
     * parts, including ones with spaces, make parseInt throw.
     */
    public int getCellColor() {
        if (RoomStatusColor != null && !TextUtils.isEmpty(RoomStatusColor)) {
            // Drops the first and last characters before splitting.
            String valueStr = RoomStatusColor.substring(1, RoomStatusColor.length() - 1);
            String[] colorRGBStr = valueStr.split(",");
            if (colorRGBStr.length != 4)
                return -1;
            int R = Integer.parseInt(colorRGBStr[0]), G = Integer.parseInt(colorRGBStr[1]), B = Integer.parseInt(colorRGBStr[2]);
            int Alpha = Integer.parseInt(colorRGBStr[3]);
            return Color.argb(Alpha, R, G, B);
        }
        return -1;
    }

    /**
     * Same parsing as getCellColor(), but the fourth value is only counted, not used: the caller's
     * alpha replaces it, so "(255,0,0,128)" with alpha 60 gives argb(60, 255, 0, 0).
     */
    public int getCellColor(int alpha) {
        if (RoomStatusColor != null && !TextUtils.isEmpty(RoomStatusColor)) {
            String valueStr = RoomStatusColor.substring(1, RoomStatusColor.length() - 1);
            String[] colorRGBStr = valueStr.split(",");
            if (colorRGBStr.length != 4)
                return -1;
            int R = Integer.parseInt(colorRGBStr[0]), G = Integer.parseInt(colorRGBStr[1]), B = Integer.parseInt(colorRGBStr[2]);
            return Color.argb(alpha, R, G, B);
        }
        return -1;
    }
}
