/*
 * Builds request parameters for the charge, billing, invoice and customer-search API calls. Each
 * method first sets the inherited APICode. It then either fills a string map, most of them started
 * from the inherited getReqData and a few from a fresh empty HashMap, or places an entity on the
 * one shared BaseRequestBean. Optional arguments are left out of the map when they are null, empty
 * or outside an accepted range, and Date arguments go out as yyyy-MM-dd strings. Several key names
 * and API codes switch on HttpTask.getIsSaasServer, values from LocalStoreSingleton or
 * GlobalApplication settings. APICode and the shared request are instance state, so the bean
 * reflects only the latest builder call.
 */
package com.brirador.wygljava.agent.data.bean.charge;

import android.text.TextUtils;

import com.brirador.wygljava.activity.charge.ChargeQueryDetailFilterDialog;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDepositPayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryTempPayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeTempPayChargeIDE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class B_Charge extends BBase
{
    /**
     * Shared by AddTempPay and AddDepositPay, which both return this same object with their entity
     * as Data.
     */
    BaseRequestBean request = new BaseRequestBean();

    public int Code;
    public String Summary;

    public B_Charge()
    {
        // The request is linked back to this bean once, and the link holds for every later builder
        // because the field is never reassigned.
        request.t = this;
    }

    /**
     * 5001.获取获取物业对应的待收费列表
     *
     * @param customerID            业主ID
     * @param houseID               房屋ID
     * @param precinctShortName     小区简称
     * @param beginChargeDate       收费开始日期（格式 yyyy-MM-dd）
     * @param endChargeDate         收费结束日期（格式 yyyy-MM-dd）
     * @param pageSize              每页条数
     * @param pageIndex             页码
     * @param collectType           0-自收，1-代收
     * @param isTemp                0（默认）-固定账单，1-临时账单
     * @return
     */
    public HashMap<String, String> getChargeQueryUnpayList(long customerID, long houseID, String precinctShortName,
                                                           Date beginChargeDate, Date endChargeDate,
                                                           int pageSize, int pageIndex, int collectType, int isTemp)
    {
        // Delegates with a null filter, so none of the filter keys (charge items,
        // StartDate/EndDate, house list) are added to the map.
        return getChargeQueryUnpayList(customerID, houseID, precinctShortName, beginChargeDate, endChargeDate, pageSize,
                pageIndex, collectType, isTemp, null);
    }

    /**
     * 5001.获取获取物业对应的待收费列表
     *
     * @param customerID            业主ID
     * @param houseID               房屋ID
     * @param precinctShortName     小区简称
     * @param beginChargeDate       收费开始日期（格式 yyyy-MM-dd）
     * @param endChargeDate         收费结束日期（格式 yyyy-MM-dd）
     * @param pageSize              每页条数
     * @param pageIndex             页码
     * @param collectType           0-自收，1-代收
     * @param isTemp                0（默认）-固定账单，1-临时账单
     * @return
     */
    public HashMap<String, String> getChargeQueryUnpayList(long customerID, long houseID, String precinctShortName,
                                                           Date beginChargeDate, Date endChargeDate,
                                                           int pageSize, int pageIndex, int collectType, int isTemp,
                                                           ChargeQueryDetailFilterDialog.ChargeQueryDetailFilterE filterE)
    {
        APICode = "5001";
        HashMap<String, String> map = super.getReqData();
        // The CompanyID key is filled from the precinct ID held in the local store, not from an
        // argument.
        map.put("CompanyID", "" + LocalStoreSingleton.getInstance().getPrecinctID());

        //增加小区简称
        map.put("PrecinctShortName", precinctShortName);

        // Only one of CustomerID or HouseID is sent. CustomerID is used when it is positive and
        // the GlobalApplication company check is false. For example, customerID 0 with houseID 12
        // sends HouseID "12", and so does customerID 5 when the company check is true.
        if (customerID > 0 && !GlobalApplication.getInstance().isCompanyChengXinHang())
        {
            map.put("CustomerID", "" + customerID);
        } else
        {
            map.put("HouseID", "" + houseID);
        }

        // A null date leaves its key out of the map entirely, so the range is open on that side.
        if (beginChargeDate != null)
        {
            map.put("BeginChargeDate", DataUtils.getDateStrFormat(beginChargeDate, "yyyy-MM-dd"));
        }
        if (endChargeDate != null)
        {
            map.put("EndChargeDate", DataUtils.getDateStrFormat(endChargeDate, "yyyy-MM-dd"));
        }
        map.put("PageSize", "" + pageSize);
        map.put("PageIndex", "" + pageIndex);
        // IsNew is always "1" for this call; callers cannot change it.
        map.put("IsNew", "1");
        map.put("CollectType", "" + collectType);
        map.put("IsTemp", "" + isTemp);

        // 筛选条件
        if (filterE != null)
        {
            // The filter's charge-item map is walked in its entry order, and the ChargeItemID of
            // each value is joined with commas. An empty or null map adds no key.
            if (filterE.MapChargeItem != null && !filterE.MapChargeItem.isEmpty())
            {
                String chargeItemID = "";
                for (Map.Entry<Long, ChargeTempPayChargeIDE> item : filterE.MapChargeItem.entrySet())
                {
                    ChargeTempPayChargeIDE tempE = item.getValue();
                    // The comma is added only after the first element. For example, items with IDs
                    // 3 and 7 give "3,7", and a single item 3 gives "3".
                    chargeItemID += (chargeItemID.isEmpty() ? "" : ",") + tempE.ChargeItemID;
                }

                // The joined list goes under chargeItemIDs on a SaaS server and under ChargeItemID
                // otherwise.
                if (HttpTask.getIsSaasServer())
                    map.put("chargeItemIDs", chargeItemID);
                else
                    map.put("ChargeItemID", chargeItemID);
            }
            // TextUtils.isEmpty is true for both null and "", so either one omits the key.
            if(!TextUtils.isEmpty(filterE.CalcStartDate))
                map.put("StartDate", filterE.CalcStartDate);
            if(!TextUtils.isEmpty(filterE.CalcEndDate))
                map.put("EndDate", filterE.CalcEndDate);

            // On a non-SaaS server the joined house list is put under HouseID. That replaces any
            // single HouseID written above, because HashMap.put overwrites the existing value.
            if (filterE.LstHouse != null && !filterE.LstHouse.isEmpty())
            {
                String strHouseID = "";
                for (ChargeQueryE chargeQuery : filterE.LstHouse)
                {
                    // The houses are joined in list order. For example, houses 12 and 15 give
                    // "12,15".
                    strHouseID += (strHouseID.isEmpty() ? "" : ",") + chargeQuery.HouseID;
                }

                if (HttpTask.getIsSaasServer())
                    map.put("houseIds", strHouseID);
                else
                    map.put("HouseID", strHouseID);
            }
        }

        return map;
    }

    /**
     * 5008.获取已缴列表
     *
     * @param customerID    客户ID
     * @param houseID       房屋ID
     * @param precinctID    小区ID
     * @param startDate     缴费时间 开始
     * @param endDate       缴费时间 结束
     * @param startPaid     欠费到期时间 开始
     * @param endPaid       欠费到期时间 结束
     * @param pageSize      每页条数
     * @param pageIndex     页码
     * @param squareTypeID  费用小类ID
     * @param isTemp        0（默认）-普通账单，1-临时账单
     */
    public HashMap<String, String> getChargeQueryPaidList(long customerID, long houseID, long precinctID,
                                                          Date startDate, Date endDate,
                                                          Date startPaid, Date endPaid,
                                                          int pageSize, int pageIndex, String squareTypeID, int isTemp)
    {
        APICode = "5008";
        HashMap<String, String> map = super.getReqData();

        map.put("PrecinctID", "" + precinctID);
        // Unlike 5001, there is no GlobalApplication check here: any positive customerID is sent
        // as CustomerID and houseID is dropped.
        if (customerID > 0)
        {
            map.put("CustomerID", "" + customerID);
        } else
        {
            map.put("HouseID", "" + houseID);
        }

        if (startDate != null)
            map.put("StartDate", DataUtils.getDateStrFormat(startDate, "yyyy-MM-dd"));
        if (endDate != null)
            map.put("EndDate", DataUtils.getDateStrFormat(endDate, "yyyy-MM-dd"));
        // StartPaid/EndPaid filter on the arrears due date and are separate from
        // StartDate/EndDate, which filter on the payment date. Each one is omitted when null.
        if (startPaid != null)
            map.put("StartPaid", DataUtils.getDateStrFormat(startPaid, "yyyy-MM-dd"));
        if (endPaid != null)
            map.put("EndPaid", DataUtils.getDateStrFormat(endPaid, "yyyy-MM-dd"));

        map.put("PageSize", "" + pageSize);
        map.put("PageIndex", "" + pageIndex);
        // squareTypeID is stored as passed. HashMap accepts null values, so a null argument is
        // stored as a null entry rather than being omitted.
        map.put("SquareTypeID", squareTypeID);

        map.put("IsTemp", "" + isTemp);

        return map;
    }

    /**
     * 5107.物业公司订单列表
     *
     * @param houseID           房屋ID
     * @param precinctShortName 小区简称
     * @param orderStatus       订单状态
     * @param startDate         开始日期
     * @param endDate           结束日期
     * @param pageSize          每页条数
     * @param pageIndex         页码
     * @param customerID        业主ID
     * @return
     */
    public HashMap<String, String> getOrderList(long houseID, String precinctShortName, int orderStatus,
                                                Date startDate, Date endDate,
                                                int pageSize, int pageIndex, long customerID)
    {
        APICode = "5107";
        HashMap<String, String> map = super.getReqData();
        // HouseID and OrderStatus are always sent, with no range check, unlike the optional dates
        // below.
        map.put("HouseID", "" + houseID);
        map.put("PrecinctShortName", precinctShortName);
        map.put("OrderStatus", "" + orderStatus);
        if (startDate != null)
            map.put("StartDate", DataUtils.getDateStrFormat(startDate, "yyyy-MM-dd"));
        if (endDate != null)
            map.put("EndDate", DataUtils.getDateStrFormat(endDate, "yyyy-MM-dd"));

        map.put("PageSize", "" + pageSize);
        map.put("PageIndex", "" + pageIndex);

        // -1 is the only value that omits CustomerID. Zero and other negative values are still
        // sent.
        if (customerID != -1)
            map.put("CustomerID", "" + customerID);

        // DeviceType is "1" when GlobalApplication reports the easy charge package for the
        // application context, and "0" otherwise.
        if (GlobalApplication.getInstance().isPackageChargeEasy(GlobalApplication.getInstance().getApplicationContext()))
            map.put("DeviceType", "1");//极简版
        else
            map.put("DeviceType", "0");

        return map;
    }

    /**
     * 获取费用header信息
     *
     * @param precinctID 小区ID
     */
    public HashMap<String, String> getChargeOverview(long precinctID)
    {
        // This call's code is a descriptive string rather than a numeric code like the other
        // methods.
        APICode = "Charge_getChargeOverview";
        HashMap<String, String> map = super.getReqData();
        map.put("PrecinctID", "" + precinctID);

        return map;
    }

    /**
     * 5010.根据房屋或者客户获取收费项目
     *
     * @param houseID    房屋ID
     * @param customerID 客户ID
     * @param typeID     费用分类 1-收费项目 2-押金 3-预存
     */
    public HashMap<String, String> getChargeIDAndName(long houseID, long customerID, int typeID)
    {
        // Both HouseID and CustomerID are always sent, even when zero. typeID selects the
        // category: 1 for charge items, 2 for deposits, 3 for prepayments.
        APICode = "5010";
        HashMap<String, String> map = super.getReqData();
        map.put("HouseID", "" + houseID);
        map.put("CustomerID", "" + customerID);
        map.put("TypeID", "" + typeID);
        return map;
    }

    /**
     * 5010.根据房屋或者客户获取收费项目
     *
     * @param houseID    房屋ID
     * @param customerID 客户ID
     * @param parentChargeId 父级费用ID
     * @param keyWord 搜索名称
     */
    public HashMap<String, String> getChargeIDAndNameYS(long houseID, long customerID, int typeID, String parentChargeId, String keyWord)
    {
        // Uses the same code 5010 as getChargeIDAndName and adds parentChargeId and KeyWord. Null
        // values for these two are stored as null entries.
        APICode = "5010";
        HashMap<String, String> map = super.getReqData();
        map.put("HouseID", "" + houseID);
        map.put("CustomerID", "" + customerID);
        map.put("TypeID", "" + typeID);
        map.put("parentChargeId", parentChargeId);
        map.put("KeyWord", keyWord);
        return map;
    }

    /**
     * 5311. 定额标准列表
     *
     * @param houseId      房屋ID
     * @param chargeItemId 收费项目ID
     */
    public HashMap<String, String> getChargeStandard(String houseId, long chargeItemId)
    {
        APICode = "5311";
        HashMap<String, String> map = super.getReqData();
        // A fixed flag string "true" goes with every call, alongside the house and charge item
        // IDs.
        map.put("newHopePOS", "true");
        map.put("houseId", houseId);
        map.put("chargeItemId", "" + chargeItemId);
        return map;
    }

    /**
     * 5005.缴纳预存，预存类型只与收费项目有关系
     *
     * @param entity 实体类
     * @return
     */
    public BaseRequestBean AddTempPay(ChargeQueryTempPayAddE entity)
    {
        APICode = "5005";
        // The balance is passed through Utils.getRound with 2 and the returned string is parsed
        // back into a double. This changes the caller's entity in place before it is attached as
        // Data. A string that Double.parseDouble cannot read throws NumberFormatException.
        entity.Balance = Double.parseDouble(Utils.getRound(entity.Balance, 2));
        request.Data = entity;
        return request;
    }

    /**
     * 5112.删除临时账单
     *
     * @param chargeDetailID 费用明细ID（多个以逗号隔开）
     * @return
     */
    public HashMap<String, String> deleteTempChargeUnpay(String chargeDetailID)
    {
        APICode = "5112";
        HashMap<String, String> map = super.getReqData();
        // The comma-separated ID list is passed through unchanged, so deleting several temporary
        // bills takes one call.
        map.put("ChargeDetailID", chargeDetailID);
        return map;
    }

    /**
     * 5116.获取今日收费
     *
     * @param precinctID 小区ID
     * @param IsAll
     * @param TypeID
     * @return
     */
    public HashMap<String, String> getChargeToday(long precinctID, int IsAll, int TypeID)
    {
        APICode = "5116";
        HashMap<String, String> map = super.getReqData();
        map.put("PrecinctID", "" + precinctID);
        // IsAll and TypeID are sent as plain numbers with no range check. DeviceType follows the
        // same package check as getOrderList.
        map.put("IsAll", "" + IsAll);
        map.put("TypeID", "" + TypeID);
        if (GlobalApplication.getInstance().isPackageChargeEasy(GlobalApplication.getInstance().getApplicationContext()))
            map.put("DeviceType", "1");//极简版
        else
            map.put("DeviceType", "0");
        return map;
    }

    /**
     * 5115.获取收费金额
     *
     * @param precinctID    小区ID
     * @param typeID
     * @param calcStartDate
     * @param calcEndDate
     * @return
     */
    public HashMap<String, String> getChargeAmount(long precinctID, int typeID, String calcStartDate, String calcEndDate)
    {
        APICode = "5115";
        HashMap<String, String> map = super.getReqData();
        map.put("PrecinctID", "" + precinctID);
        map.put("TypeID", "" + typeID);
        // Calculation start and end dates are already strings, and each is omitted when null or
        // empty.
        if (!TextUtils.isEmpty(calcStartDate))
            map.put("CalcStartDate", calcStartDate);
        if (!TextUtils.isEmpty(calcEndDate))
            map.put("CalcEndDate", calcEndDate);
        return map;
    }

    /**
     * 2014.模糊搜索客户
     *
     * @param CurrentPage
     * @param PageSize
     * @param Keyword
     * @return
     */
    public HashMap<String, String> searchCustomer(int CurrentPage, int PageSize, String Keyword)
    {
        APICode = "2014";
        HashMap<String, String> map = super.getReqData();
        map.put("CurrentPage", "" + CurrentPage);
        map.put("PageSize", "" + PageSize);
        map.put("Keyword", Keyword);

        return map;
    }

    /**
     * 2016.模糊搜索客户(房屋)
     *
     * @param CurrentPage
     * @param PageSize
     * @param KeyWord
     * @param HouseID
     */
    public HashMap<String, String> searchCustomerAndHouse(int CurrentPage, int PageSize, String KeyWord, long HouseID)
    {
        APICode = "2016";
        HashMap<String, String> map = super.getReqData();
        map.put("CurrentPage", "" + CurrentPage);
        map.put("PageSize", "" + PageSize);
        // A null keyword is omitted, but an empty string is still sent. HouseID is sent only when
        // positive, so 0 searches without a house.
        if (KeyWord != null)
        {
            map.put("KeyWord", KeyWord);
        }
        if (HouseID > 0)
            map.put("HouseID", "" + HouseID);

        return map;
    }

    /**
     * 2050.获取小区楼层房间树
     *
     * @param houseID
     * @param pageIndex
     * @return
     */
    public HashMap<String, String> getHouseTree(long houseID, int pageIndex)
    {
        APICode = "2050";
        HashMap<String, String> map = super.getReqData();

        map.put("HouseID", "" + houseID);
        map.put("PageIndex", "" + pageIndex);
        // The page size for the house tree is fixed at 300 rows, so callers page only through
        // pageIndex.
        map.put("PageSize", "300");
        return map;
    }

    /**
     * 获取业主下的房屋信息
     *
     * @return
     */
    public HashMap<String, String> getHouseByCustomer(long customerID)
    {
        APICode = "5154";
        HashMap<String, String> map = super.getReqData();
        map.put("CustomerID", "" + customerID);
        return map;
    }

    /**
     * 获取账单的打印次数
     *
     * @param OrderNo
     * @return
     */
    public HashMap<String, String> getPrintCount(String OrderNo)
    {
        APICode = "5150";
        HashMap<String, String> map = super.getReqData();
        map.put("OrderNo", OrderNo);
        return map;
    }

    /**
     * 5152.拆分
     *
     * @param UserID    用户ID
     * @param StartDate 开始日期
     * @param EndDate   结束日期
     * @param IDs       ID（多个以逗号隔开）
     * @param ChargeSum 金额，仅在公司ID为2或SaaS服务器时传递
     * @return
     */
    public HashMap<String, String> doSplit(long UserID, Date StartDate, Date EndDate, String IDs, double ChargeSum)
    {
        APICode = "5152";
        HashMap<String, String> map = super.getReqData();
        map.put("UserID", "" + UserID);

        // Split dates are optional and formatted like the other date keys.
        if (StartDate != null)
            map.put("StartDate", DataUtils.getDateStrFormat(StartDate, "yyyy-MM-dd"));
        if (EndDate != null)
            map.put("EndDate", DataUtils.getDateStrFormat(EndDate, "yyyy-MM-dd"));

        map.put("IDs", IDs);
        // ChargeSum1 is added only when the stored company ID string equals "2" or the server is
        // SaaS. For example, company ID "3" on a non-SaaS server sends no amount at all.
        if ("2".equals(LocalStoreSingleton.getInstance().getCompanyID())||HttpTask.getIsSaasServer())
            map.put("ChargeSum1", "" + ChargeSum);
        return map;
    }

    /**
     * 5118.缴纳押金，费用分类只与收费项目有关系
     *
     * @param entity 实体类
     * @return
     */
    public BaseRequestBean AddDepositPay(ChargeQueryDepositPayAddE entity)
    {
        APICode = "5118";
        // Same in-place balance handling as AddTempPay, then the shared request is returned with
        // this deposit entity as Data.
        entity.Balance = Double.parseDouble(Utils.getRound(entity.Balance, 2));
        request.Data = entity;
        return request;
    }

    /**
     * 5117.获取客户缴费记录(押金或者预存)
     *
     * @param CustomerID
     * @param HouseID
     * @param PayBeginDate
     * @param PayEndDate
     * @param RecordCount
     * @param CurIndex
     * @param TypeID
     * @return
     */
    public HashMap<String, String> getDepositOrPreList(long CustomerID, long HouseID, Date PayBeginDate, Date PayEndDate, int RecordCount, int CurIndex, int TypeID)
    {
        APICode = "5117";
        HashMap<String, String> map = super.getReqData();
        map.put("CustomerID", "" + CustomerID);
        // When both IDs are zero, the precinct ID from the local store is sent as HouseID. For
        // example, (0, 0) with precinct 9 sends HouseID "9", while (0, 4) sends HouseID "4".
        map.put("HouseID", "" + ((CustomerID == 0 && HouseID == 0) ? LocalStoreSingleton.getInstance().getPrecinctID() : HouseID));
        if (PayBeginDate != null)
            map.put("PayBeginDate", DataUtils.getDateStrFormat(PayBeginDate, "yyyy-MM-dd"));
        if (PayEndDate != null)
            map.put("PayEndDate", DataUtils.getDateStrFormat(PayEndDate, "yyyy-MM-dd"));
        map.put("RecordCount", "" + RecordCount);
        map.put("CurIndex", "" + CurIndex);
        map.put("TypeID", "" + TypeID);
        // DBID comes from the local store's sub-database config ID, not from an argument.
        map.put("DBID", "" + LocalStoreSingleton.getInstance().getSubDBConfigID());
        return map;
    }

    /**
     * 5151.获取交接班流水
     *
     * @param UserID
     * @param ChangingDate
     * @param IsCount
     * @return
     */
    public HashMap<String, String> getChangingDetail(long UserID, Date ChangingDate, int IsCount)
    {
        APICode = "5151";
        HashMap<String, String> map = super.getReqData();
        map.put("UserID", "" + UserID);
        // ChangingDate is formatted with no null check, unlike the other date arguments, so
        // callers pass a date here.
        map.put("ChangingDate", DataUtils.getDateStrFormat(ChangingDate, "yyyy-MM-dd"));
        map.put("IsCount", "" + IsCount);

        return map;
    }

    /**
     * 5004.获取房屋下的预存列表
     *
     * @param CustomerID
     * @param HouseID
     * @return
     */
    public HashMap<String, String> getPreCharge(long CustomerID, long HouseID)
    {
        APICode = "5004";
        HashMap<String, String> map = super.getReqData();
        map.put("CustomerID", "" + CustomerID);
        map.put("HouseID", "" + HouseID);
        return map;
    }

    /**
     * 5125.获取减免类型
     */
    public HashMap<String, String> getDiscountType(long UserID)
    {
        APICode = "5125";
        HashMap<String, String> map = super.getReqData();
        map.put("UserID", "" + UserID);
        return map;
    }

    /**
     * 5300.取短链接
     *
     * @param Url
     * @return
     */
    public HashMap<String, String> getShortUrl(String Url)
    {
        APICode = "5300";
        HashMap<String, String> map = super.getReqData();
        map.put("Url", Url);
        map.put("UserID", "" + LocalStoreSingleton.getInstance().getUserId());
        return map;
    }

    /**
     * 5155.更新电子签名
     *
     * @param OrderNo
     * @param ThirdTransData
     * @return
     */
    public HashMap<String, String> setIsSign(String OrderNo, String ThirdTransData)
    {
        APICode = "5155";
        HashMap<String, String> map = super.getReqData();
        map.put("OrderNo", OrderNo);
        map.put("ThirdTransData", ThirdTransData);
        return map;
    }

    /**
     * 500202.同步支付宝缴费记录
     *
     * @param customerID
     * @param userID
     * @param beginDate
     * @param endDate
     * @return
     */
    public HashMap<String, String> getSyncPayList(long customerID, long userID, String beginDate, String endDate, String billNum)
    {
        APICode = "500202";
        HashMap<String, String> map = super.getReqData();
        map.put("CustomerID", "" + customerID);
        map.put("UserID", "" + userID);
        map.put("BeginDate", beginDate);
        map.put("EndDate", endDate);
        map.put("BillNum", billNum);
        // ViewMode is always "1"; the other four values come straight from the arguments.
        map.put("ViewMode", "1");
        return map;
    }

    /**
     * 5170.获取开票信息列表
     *
     * @param CustomerID 客户实例ID
     */
    public HashMap<String, String> getBillInfoList(long CustomerID)
    {
        APICode = "5170";
        HashMap<String, String> map = super.getReqData();
        map.put("CustomerID", "" + CustomerID);
        return map;
    }

    /**
     * 5171. 增加、编辑开票信息
     *
     * @param CustomerID    客户实例ID
     * @param BillID        开票信息ID
     * @param BillTitle     开票抬头
     * @param CustomerTaxCode 纳税识别码
     */
    public HashMap<String, String> addoreditBillInfo(long CustomerID, long BillID, String BillTitle, String CustomerTaxCode)
    {
        APICode = "5171";
        HashMap<String, String> map = super.getReqData();
        map.put("CustomerID", "" + CustomerID);
        // The same call adds or edits, and the BillID value sent with the request selects which
        // one the server does.
        map.put("BillID", "" + BillID);
        map.put("BillTitle", BillTitle);
        map.put("CustomerTaxCode", CustomerTaxCode);

        return map;
    }

    /**
     * 5172.删除开票信息
     *
     * @param BillID 开票信息ID
     */
    public HashMap<String, String> deleteBillInfo(long BillID)
    {
        APICode = "5172";
        HashMap<String, String> map = super.getReqData();
        map.put("BillID", "" + BillID);
        return map;
    }

    /**
     * 5173.获取或编辑推送方式接口
     *
     * @param CustomerID  客户实例ID
     * @param MobilePhone 联系电话
     * @param Email       邮箱地址
     */
    public HashMap<String, String> getOrModifyPushMode(long CustomerID, String MobilePhone, String Email)
    {
        APICode = "5173";
        HashMap<String, String> map = super.getReqData();
        map.put("CustomerID", "" + CustomerID);
        // The same code serves both reading and modifying. MobilePhone and Email are stored as
        // passed, including null.
        map.put("MobilePhone", MobilePhone);
        map.put("Email", Email);
        return map;
    }

    /**
     * 5174.获取最近的电子发票及推送方式接口
     *
     * @param CustomerID 客户实例ID
     */
    public HashMap<String, String> getRecentBillAndPush(long CustomerID)
    {
        APICode = "5174";
        HashMap<String, String> map = super.getReqData();
        map.put("CustomerID", "" + CustomerID);
        return map;
    }

    /**
     * 5210.获取小区下某个业主房屋信息以及费用信息列表
     *
     * @param keyword
     * @return
     */
    public HashMap<String, String> searchCustomerAndMobile(String keyword)
    {
        APICode = "5210";
        // This map starts empty instead of from getReqData, so only PrecinctID and Keyword are
        // sent.
        HashMap<String, String> map = new HashMap<>();
        map.put("PrecinctID", "" + LocalStoreSingleton.getInstance().getPrecinctID());
        map.put("Keyword", keyword);
        return map;
    }


    /**
     * 5121.按客户名称搜索开票客户
     *
     * @param CustomerName 客户名称
     */
    public HashMap<String, String> searchBillCustomerName(String CustomerName)
    {
        APICode = "5121";
        // Also starts from an empty map, and the user ID is read from the local store rather than
        // passed in.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserID", "" + LocalStoreSingleton.getInstance().getUserId());
        map.put("CustomerName", CustomerName);
        return map;
    }


    /**
     * 5176.获取应收金额
     *
     * @param CustomerID 客户实例ID
     */
    public HashMap<String, String> searchPreShouldPay(String CustomerID, String HouseID)
    {
        APICode = "5176";
        // Starts from an empty map. CustomerID and HouseID arrive as strings and are stored
        // unchanged.
        HashMap<String, String> map = new HashMap<>();
        map.put("PrecinctID", "" + LocalStoreSingleton.getInstance().getPrecinctID());
        map.put("CustomerID", CustomerID);
        map.put("HouseID", HouseID);
        return map;
    }


    /**
     * 5601(SaaS)/5304.费用捆绑ID
     *
     * @param ChargeDetailIDs
     * @return
     */
    public HashMap<String, String> getChargeBundleID(String ChargeDetailIDs)
    {
        // The code is chosen per server: 5601 on SaaS, 5304 otherwise. The keys sent are the same
        // in both cases.
        APICode = HttpTask.getIsSaasServer() ? "5601" : "5304";
        HashMap<String, String> map = new HashMap<>();
        map.put("ChargeDetailIDs", ChargeDetailIDs);
        map.put("UserID", "" + LocalStoreSingleton.getInstance().getUserId());
        map.put("CreateUserName", LocalStoreSingleton.getInstance().getUserName());
        return map;
    }

    /**
     * 5012.根据费用及时间计算金额
     *
     * @param ChargeID      费用ID
     * @param HouseID       房屋ID
     * @param CalcStartDate 计算开始日期
     * @param CalcEndDate   计算结束日期
     */
    public HashMap<String, String> calcAmount(String ChargeID, String HouseID, String CalcStartDate, String CalcEndDate)
    {
        APICode = "5012";
        // All four values are strings stored unchanged in a fresh map, so a null argument becomes
        // a null entry.
        HashMap<String, String> map = new HashMap<>();
        map.put("ChargeID", ChargeID);
        map.put("HouseID", HouseID);
        map.put("CalcStartDate", CalcStartDate);
        map.put("CalcEndDate", CalcEndDate);
        return map;
    }

    /**
     * 获取开票权限
     *
     * @param UserID 当前用户ID
     */
    public HashMap<String, String> getBillInfoEditPermission(int UserID)
    {
        // UserID is an int here, unlike the long IDs elsewhere, and is sent through string
        // concatenation.
        APICode = "65";
        HashMap<String, String> map = new HashMap<>();
        map.put("UserID", UserID + "");
        return map;
    }

    /**
     * 查找账户信息
     * @param HouseID 房屋ID
     */
    public HashMap<String, String> findCardInfo(String HouseID, long chargeItemId)
    {
        APICode = "5901";
        // HouseID is stored as the given string, and chargeItemId is converted by concatenation;
        // for example, 8 gives "8".
        HashMap<String, String> map = new HashMap<>();
        map.put("HouseID", HouseID);
        map.put("chargeItemId", chargeItemId + "");
        return map;
    }
}
