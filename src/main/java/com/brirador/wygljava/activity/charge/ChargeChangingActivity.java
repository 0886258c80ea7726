/*
 * Shows a daily settlement list for one day picked on a week calendar. Picking a day that is not
 * after today sends a request for that day's paid records. The reply is grouped by charge item,
 * payment type and house, with a total for each group, and these totals fill two grids and a sum
 * label. The commit button sends the same request with a print flag. When the reply arrives, the
 * page data is rebuilt and then printed by whichever supported payment terminal package is found
 * installed. The isPrint field carries the chosen mode from the request to the handler that
 * processes the reply.
 */
package com.brirador.wygljava.activity.charge;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beiing.weekcalendar.WeekCalendar;
import com.beiing.weekcalendar.listener.DateSelectListener;
import com.beiing.weekcalendar.listener.GetViewHelper;
import com.beiing.weekcalendar.listener.WeekChangeListener;
import com.beiing.weekcalendar.utils.CalendarUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.ChargeChangingGridItemAdapter;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargeChangingDetailE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeChangingItemE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeChangingItemSumE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryPaidE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Pay.ThirdNongHangYJLPayUtils;
import com.brirador.wygljava.agent.util.Pay.ThirdQingDongPayUtils;
import com.brirador.wygljava.agent.util.Pay.ThirdYiShengPayUtils;
import com.brirador.wygljava.agent.util.Pay.ThirdYinLianPayUtils;
import com.brirador.wygljava.agent.util.Printer.CCBDeviceHelper;
import com.brirador.wygljava.agent.util.Printer.PrinterTemplate;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class ChargeChangingActivity extends ChargeBaseActivity {

    private HomeTitleBar titleBar;
    private TextView txvMonth, txvSelectedDate, txvAmountSum;
    private WeekCalendar weekCalendar;
    private RecyclerView gvChargeItem, gvPayType;
    private ChargeChangingGridItemAdapter adpChargeItem, adpPayType;
    private Button btnCommit;

    /**
     * Builds the request payload for the day detail; the same instance is reused for every
     * request.
     */
    private B_Charge bllOn;
    /**
     * Holds the current detail and its grouped lists; both adapters are built on its lists, so
     * these list objects are cleared and refilled, never replaced.
     */
    private ChargeChangingItemSumE itemSum;
    /**
     * The day shown and requested. Only its year, month and day matter, because selectDate
     * compares dates as yyyyMMdd.
     */
    private Date selectedDate;
    /**
     * Set before each request and read in bindData once the reply arrives, so a reply from a print
     * request triggers printing.
     */
    private boolean isPrint;

    @Override
    protected int getContentView() {
        return R.layout.a_charge_changing;
    }

    @Override
    protected void initView() {
        titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setCenterTitle("日结清单");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);

        txvMonth = findViewById(R.id.txvMonth);
        weekCalendar = findViewById(R.id.weekCalendar);
        initWeekCalendar();
        txvSelectedDate = findViewById(R.id.txvSelectedDate);
        txvAmountSum = findViewById(R.id.txvAmountSum);

        gvChargeItem = findViewById(R.id.gvChargeItem);
        // Two-column grid with 5 dp spacing on both axes; the pay type grid below uses the same
        // layout.
        gvChargeItem.setLayoutManager(new GridLayoutManager(mActivity, 2));
        gvChargeItem.addItemDecoration(new ChargeChangingGridItemAdapter.SpaceItemDecoration(
                Utils.dp2px(mActivity, 5),
                Utils.dp2px(mActivity, 5)));

        gvPayType = findViewById(R.id.gvPayType);
        gvPayType.setLayoutManager(new GridLayoutManager(mActivity, 2));
        gvPayType.addItemDecoration(new ChargeChangingGridItemAdapter.SpaceItemDecoration(
                Utils.dp2px(mActivity, 5),
                Utils.dp2px(mActivity, 5)));

        btnCommit = findViewById(R.id.btnCommit);
        // The print/commit button is shown only when isPackageChargeEasy reports true for this
        // activity.
        if (GlobalApplication.getInstance().isPackageChargeEasy(mActivity) == false) {
            btnCommit.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        itemSum = new ChargeChangingItemSumE();

        // Each adapter gets the very list that bindData later clears and refills before calling
        // notifyDataSetChanged.
        adpChargeItem = new ChargeChangingGridItemAdapter(mActivity, itemSum.lstChargeItem);
        gvChargeItem.setAdapter(adpChargeItem);

        adpPayType = new ChargeChangingGridItemAdapter(mActivity, itemSum.lstPayType);
        gvPayType.setAdapter(adpPayType);

        bllOn = new B_Charge();

        // Sets the month label from the calendar's first visible day, then selects today, which
        // triggers the first (non-print) load.
        setMonth(weekCalendar.getCurrentFirstDay());
        selectDate(new Date());
    }

    @Override
    protected void initListener() {
        weekCalendar.setWeekChangedListener(new WeekChangeListener() {
            @Override
            public void onWeekChanged(final DateTime firstDayOfWeek) {
                // The month label update and the calendar refresh are deferred by 450 ms on
                // mHandler rather than run inside the callback.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setMonth(firstDayOfWeek);
                        weekCalendar.refresh();
                    }
                }, 450);
            }
        });

        weekCalendar.setDateSelectListener(new DateSelectListener() {
            @Override
            public void onDateSelect(DateTime dateTime) {
                // 不可选日期
                if (getIsAfterToday(dateTime)) {
                    // A day after today is refused: the highlight goes back to the last accepted
                    // date and the view returns to the week that was showing, so no request is
                    // made.
                    DateTime curFirstDay = weekCalendar.getCurrentFirstDay();

                    weekCalendar.setSelectDateTime(new DateTime(selectedDate));
                    weekCalendar.gotoDate(curFirstDay);

                    return;
                }

                selectDate(dateTime.toDate());
            }
        });

        btnCommit.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                print();
            }
        });
    }

    /**
     * Shared by loadData and print; the flag is stored in the field and also sent to the server as
     * 1 (print) or 0 (view).
     */
    private void runRunnableGetChangingDetail(boolean isPrint) {
        this.isPrint = isPrint;
        showLoadingMessage();
        BaseRequestBean baseQuery = new BaseRequestBean();
        baseQuery.t = bllOn;
        long userID = LocalStoreSingleton.getInstance().getUserId();
        // The request is keyed by the stored user id and the currently selected date, so
        // selectDate must have set selectedDate first.
        baseQuery.Data = bllOn.getChangingDetail(userID, selectedDate, isPrint ? 1 : 0);
        mHttpTask.doRequest(baseQuery);
    }

    private void loadData() {
        runRunnableGetChangingDetail(false);
    }

    private void print() {
        runRunnableGetChangingDetail(true);
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String requestCode) {
        super.onHttpSuccess(data, requestCode);
        if (requestCode.equals("5151")) {
            List records = data.Record;
            ChargeChangingDetailE detail = null;
            if (records != null && !records.isEmpty()) {
                JSONObject record = (JSONObject) records.get(0);
                String strDetail = record.toString();
                detail = JSON.parseObject(strDetail, ChargeChangingDetailE.class);
            }
            if (detail != null) {
                bindData(detail);
            } else {
                toastShow("数据为空", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onHttpFinish() {
        // Closes the loading dialog after each request, whether or not it succeeded; print
        // branches may open their own dialog afterwards.
        dialogDismiss();
    }

    /**
     * Rebuilds the total and the three grouped lists from the detail, refreshes the grids, and
     * prints if the request asked for it.
     */
    private void bindData(ChargeChangingDetailE detail) {
        itemSum.detail = detail;

        itemSum.lstChargeItem.clear();
        itemSum.lstPayType.clear();
        itemSum.lstHouse.clear();

        if (itemSum.detail.ChargePaidList != null) {
            Map<Object, List<ChargeQueryPaidE>> dic = new HashMap<>();
            Map<Object, List<ChargeQueryPaidE>> dicPayType = new HashMap<>();
            Map<Object, List<ChargeQueryPaidE>> dicHouse = new HashMap<>();

            // The server's ChangingAmount is replaced by the sum of ChargePaid over all records.
            // If ChargePaidList is null, the server value is shown unchanged and all three lists
            // stay empty.
            itemSum.detail.ChangingAmount = 0;
            for (ChargeQueryPaidE tmp : itemSum.detail.ChargePaidList) {
                // Each record is added to all three groupings in the same pass, so each grouping
                // covers every record.
                itemSum.detail.ChangingAmount = itemSum.detail.ChangingAmount + tmp.ChargePaid;

                // 收费项目
                addToMap(dic, tmp.SubjectName, tmp);
                // 支付方式
                addToMap(dicPayType, tmp.PaidTypeName, tmp);
                // 房屋
                addToMap(dicHouse, tmp.HouseID, tmp);
            }
            collectFromMap(dic, itemSum.lstChargeItem, "SubjectName");
            collectFromMap(dicPayType, itemSum.lstPayType, "PaidTypeName");
            // lstHouse has no grid on this page; it reaches the print templates only through
            // itemSum.
            collectFromMap(dicHouse, itemSum.lstHouse, "HouseID");
        }

        txvAmountSum.setText(Utils.getRound(itemSum.detail.ChangingAmount, 2));

        adpChargeItem.notifyDataSetChanged();
        adpPayType.notifyDataSetChanged();

        // The printer is chosen by the first installed package in this order: UnionPay, then the
        // one from the next branch, then TongLian, YiSheng, ABC and CCB. If none is found,
        // QingDong printing is used, which shows no "printing" dialog.
        if (isPrint) {
            if (Utils.checkPackage(mActivity, "com.ums.tss.mastercontrol")) {
                showLoadingMessage("打印中", false, true);

                Bitmap btmp = PrinterTemplate.printChangingDetailByYinLian(mActivity, itemSum);
                ThirdYinLianPayUtils.customPrint(mActivity, btmp);
                // The print call gives no completion signal here, so the "printing" dialog is
                // simply dismissed after 3 seconds.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogDismiss();
                    }
                }, 3000);
            } else if (Utils.checkPackage(mActivity, "com.hxb.smartpos.bankpay")) {
                showLoadingMessage("打印中", false, true);
                PrinterTemplate.printChangingDetailByBaiFu(itemSum);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogDismiss();
                    }
                }, 3000);
            } else if (Utils.checkPackage(mActivity, "com.landicorp.android.allinpay")
                    || Utils.checkPackage(mActivity, "com.allinpay.usdk")) {
                // 通联
                showLoadingMessage("打印中", false, true);
                PrinterTemplate.printChangingDetailByTongLian(getApplicationContext(), itemSum);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogDismiss();
                    }
                }, 3000);
            } else if (Utils.checkPackage(mActivity, "net.worthtech.worthcasher")) {
                // 怡盛
                showLoadingMessage("打印中", false, true);
                String strPrint = PrinterTemplate.printChangingDetailByYiSheng(itemSum);
                HashMap hmp = new HashMap<>();
                hmp.put("option", "print");
                hmp.put("content", strPrint);
                // An instance is created before the static launch call; the result comes back to
                // this activity with request code 73.
                new ThirdYiShengPayUtils(mActivity);
                ThirdYiShengPayUtils.startYiShengActivity(mActivity, hmp, 73);

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogDismiss();
                    }
                }, 3000);
            } else if (Utils.checkPackage(mActivity, "com.echase.cashier")) {
                // 农行
                showLoadingMessage("打印中", false, true);
                String strPrint = PrinterTemplate.printChangingDetailByNongHangYJL(itemSum);
                HashMap extMap = new HashMap<>();
                extMap.put("string", strPrint);

                new ThirdNongHangYJLPayUtils(mActivity);
                // Asks the ABC cashier app to print the plain text under the "string" extra, using
                // request code 73.
                ThirdNongHangYJLPayUtils.startNongHangActivity(mActivity, "printString", extMap, 73);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogDismiss();
                    }
                }, 3000);
            } else if (Utils.checkPackage(mActivity, "com.symetor.smartpos.bankpay")) {
                // 建行
                showLoadingMessage("打印中", false, true);
                // The CCB device helper logs in before the template prints.
                CCBDeviceHelper.getInstance().login();
                PrinterTemplate.printChangingDetailByJianHang(mActivity, itemSum);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogDismiss();
                    }
                }, 3000);
            } else {
                // 清动
                ThirdQingDongPayUtils.CustomPrintDataE cpd = new ThirdQingDongPayUtils.CustomPrintDataE();
                cpd.PrintMsg = PrinterTemplate.printChangingDetailByQingDong(itemSum);
                ThirdQingDongPayUtils.customPrint(mActivity, cpd);
            }
        }
    }

    /**
     * Variant that only prints the order-list detail, and only when the UnionPay package is
     * installed; it does not touch the grids or the total.
     */
    private void bindDataHD(ChargeChangingDetailE detail) {
        itemSum.detail = detail;

        List<ChargeChangingDetailE.Order> data = itemSum.detail.OrderList;

        if (Utils.checkPackage(mActivity, "com.ums.tss.mastercontrol")) {
            showLoadingMessage("打印中", false, true);

            Bitmap btmp = PrinterTemplate.printChangingDetailByYinLianHD(mActivity, itemSum);
            ThirdYinLianPayUtils.customPrint(mActivity, btmp);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialogDismiss();
                }
            }, 3000);
        }
    }

    /**
     * Puts obj in the list for key, creating the list on first use; a null key is valid in a
     * HashMap, so records without a key end up in one group.
     */
    private void addToMap(Map<Object, List<ChargeQueryPaidE>> dic, Object key, ChargeQueryPaidE obj) {
        if (!dic.containsKey(key)) {
            dic.put(key, new ArrayList<ChargeQueryPaidE>());
        }

        dic.get(key).add(obj);
    }

    /**
     * Turns each group into one ChargeChangingItemE with the group key, a label taken from the
     * group's first record, and the sum of ChargePaid. For example, two records under one
     * SubjectName paying 10.5 and 4.5 give a single item of 15.0. Items come out in HashMap
     * iteration order, which is not sorted.
     */
    private void collectFromMap(Map<Object, List<ChargeQueryPaidE>> dic, List<ChargeChangingItemE> lst, String property) {
        Iterator<Map.Entry<Object, List<ChargeQueryPaidE>>> iter = dic.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Object, List<ChargeQueryPaidE>> entry = iter.next();
            Object key = entry.getKey();
            List<ChargeQueryPaidE> val = entry.getValue();

            double amount = 0;
            for (ChargeQueryPaidE tmp : val) {
                amount = amount + tmp.ChargePaid;
            }

            // For SubjectName groups the label is ChargeItemName; for HouseID groups it is the
            // formatted house name. A property string matching no case adds nothing.
            switch (property) {
                case "SubjectName":
                    lst.add(new ChargeChangingItemE(key, val.get(0).ChargeItemName, amount));
                    break;
                case "PaidTypeName":
                    lst.add(new ChargeChangingItemE(key, val.get(0).PaidTypeName, amount));
                    break;
                case "HouseID":
                    lst.add(new ChargeChangingItemE(key, getHouseNameFormatStr(val.get(0).HouseName, false), amount));
                    break;
            }
        }
    }

    /**
     * Shows the month of the week's fourth day (first day plus 3). For example, a week starting on
     * the 29th of a 31-day month has its fourth day on the 1st, so the next month is shown.
     */
    private void setMonth(DateTime dateTime) {
        DateTime centerDate = new DateTime(dateTime);
        centerDate = centerDate.plusDays(3);

        txvMonth.setText(centerDate.toString("yyyy年MM月"));
    }

    private void selectDate(Date date) {
        String dateFormat = DataUtils.getDateStrFormat(date, "yyyyMMdd");
        String dateFormatSelected = DataUtils.getDateStrFormat(selectedDate, "yyyyMMdd");
        // Selecting the same calendar day again returns early, so there is no reload and no
        // duplicate request.
        if (dateFormat.equals(dateFormatSelected)) {
            return;
        }

        selectedDate = date;

        dateFormat = DataUtils.getDateStrFormat(selectedDate, "MM月dd日");
        txvSelectedDate.setText(dateFormat);

        // A new day always loads in view mode; printing only happens through the commit button.
        loadData();
    }

    private void initWeekCalendar() {
        weekCalendar.setGetViewHelper(new GetViewHelper() {
            @Override
            public View getDayView(int position,
                                   View convertView,
                                   ViewGroup parent,
                                   DateTime dateTime,
                                   boolean isSelectDay) {
                // Reuses convertView when given one, so every branch below must reset text, size,
                // background and color for the recycled view.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mActivity).inflate(R.layout.basic_item_view_week_calendar_day, parent, false);
                }
                TextView tv_day = (TextView) convertView.findViewById(R.id.tv_day);
                // Today shows a label at 14 sp, and other days show the day of the month at 16 sp.
                // A selected day gets a white oval with black text. Unselected future days are
                // light blue, and past days and today are white.
                if (CalendarUtil.isToday(dateTime)) {
                    tv_day.setText("今日");
                    tv_day.setTextSize(14);
                } else {
                    tv_day.setText(dateTime.toString("d"));
                    tv_day.setTextSize(16);
                }

                if (isSelectDay) {
                    tv_day.setBackgroundResource(R.drawable.basic_oval_white);
                    tv_day.setTextColor(Color.BLACK);
                } else {
                    tv_day.setBackgroundColor(Color.TRANSPARENT);
                    if (getIsAfterToday(dateTime)) {
                        tv_day.setTextColor(Color.parseColor("#85b1fb"));
                    } else {
                        tv_day.setTextColor(Color.WHITE);
                    }
                }

                return convertView;
            }

            @Override
            public View getWeekView(int position, View convertView, ViewGroup parent, String weekString) {
                // Labels start with Sunday, so position must be 0 to 6; any other value would
                // throw ArrayIndexOutOfBoundsException.
                String[] weekList = new String[]{
                        "日", "一", "二", "三", "四", "五", "六"
                };

                if (convertView == null) {
                    convertView = LayoutInflater.from(mActivity).inflate(R.layout.basic_item_view_week_calendar_week, parent, false);
                }
                TextView tv_week = (TextView) convertView.findViewById(R.id.tv_week);

                tv_week.setText(weekList[position]);

                return convertView;
            }
        });
    }

    /**
     * Compares dates as text. This works only if getNowToFormatShort returns the same zero-padded
     * yyyy-MM-dd layout, where string order equals date order. Today itself is not after today.
     */
    private boolean getIsAfterToday(DateTime dateTime) {
        String date1 = dateTime.toString("yyyy-MM-dd");
        String date2 = DataUtils.getNowToFormatShort();
        return date1.compareTo(date2) > 0;
    }

}
