/*
 * Static entry points for a host app. initLogin adds an SDKFragment that logs in and reports menus
 * and counts through a Callback. parseQRCode, parseNotify and launch turn scanned text, push
 * payloads and menu IDs into activity starts. launch's 7710C entry reads the statement URL that
 * SDKFragment stores when the menu loads.
 */
package com.brirador.wygljava.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.order.ui.WOOrderListActivity;
import com.brirador.wygljava.activity.equip.EquipInfo;
import com.brirador.wygljava.activity.equip.EquipInspectDesk;
import com.brirador.wygljava.activity.equip.EquipMaintainPlanList;
import com.brirador.wygljava.activity.equipBuild.EquipBuildInfo;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.house.CheckHouseMenuActivity;
import com.brirador.wygljava.house.CheckHouseProgressActivity;
import com.brirador.wygljava.house.type.CheckStage;
import com.brirador.wygljava.views.basic_views.WebViewActivity;

public class PinKongSDK {

    /**
     * <p>初始化登陆sdk</p>
     *
     * @param context
     */
    public static SDKFragment initLogin(Context context, FragmentManager fragmentManager, String tag, int serverType, String account, String cookies, Callback callback) {
        if (context == null || fragmentManager == null || TextUtils.isEmpty(account) || TextUtils.isEmpty(cookies)) {
            throw new RuntimeException("PinKongSDK initLogin 参数异常");
        }
        SDKFragment sdkFragment = new SDKFragment();
        sdkFragment.setAccount(account);
        sdkFragment.setCookie(cookies);
        sdkFragment.setCallback(callback);
        sdkFragment.setServerType(serverType);
        fragmentManager.beginTransaction().add(sdkFragment, tag).commit();
        return sdkFragment;
    }

    /**
     * 解析二维码数据
     *
     * @param context
     */
    public static void parseQRCode(Context context, String data) {
        if (context == null) {
            throw new RuntimeException("解析二维码数据失败");
        }
        // 去掉扫码数据中的"YGCSS"
        if (!TextUtils.isEmpty(data)) {
            data = data.replace("YGCSS", "");

        }
        checkQrCode(context, data);
    }

    /**
     * push接收  action
     * <p>7721 定时器巡检，7723 保养计划，7710 不处理</p>
     *
     * @param context payload
     */
    public static void parseNotify(Context context, String payload) {
        if (context == null || payload == null) {
            throw new RuntimeException("解析推送数据失败");
        }
        try {
            LogUtil.d("payload = " + payload);
            // The pipe is escaped because String.split takes a regex; "7723|x" gives args[0] =
            // "7723".
            String[] args = payload.split("\\|");
            switch (args[0]) {
                case "7710":
                    //工单
                    break;
                case "7723":
                    //保养计划
                    context.startActivity(new Intent(context, EquipMaintainPlanList.class));
                    break;
                case "7721":
                    //定时器巡检
                    context.startActivity(new Intent(context, EquipInspectDesk.class));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the screen for a menu ID. A null context, an empty module or an unknown ID does
     * nothing.
     */
    public static void launch(Context context, String module) {
        if (context == null || TextUtils.isEmpty(module)) {
            return;
        }
        Intent intent = new Intent();
        switch (module) {
            case "7710":
                intent.setClass(context, WOOrderListActivity.class);
                context.startActivity(intent);
                break;
            case "7723":
                intent.setClass(context, EquipMaintainPlanList.class);
                context.startActivity(intent);
                break;
            case "7721":
                intent.setClass(context, EquipInspectDesk.class);
                context.startActivity(intent);
                break;
            // 7770A to C open check-house progress for the three stages without random checking;
            // 7770D to F open the same stages with random checking.
            case "7770A":
                startCheckHouse(context, CheckStage.CheckTheDetails, false);
                break;
            case "7770B":
                startCheckHouse(context, CheckStage.CheckAdvanceDelivery, false);
                break;
            case "7770C":
                startCheckHouse(context, CheckStage.CheckFocusOnDelivering, false);
                break;
            case "7770D":
                startCheckHouse(context, CheckStage.CheckTheDetails, true);
                break;
            case "7770E":
                startCheckHouse(context, CheckStage.CheckAdvanceDelivery, true);
                break;
            case "7770F":
                startCheckHouse(context, CheckStage.CheckFocusOnDelivering, true);
                break;
            // Plain 7770 is the merged entry SDKFragment adds to the menu, and it opens the
            // check-house menu.
            case "7770":
                intent.setClass(context, CheckHouseMenuActivity.class);
                context.startActivity(intent);
                break;
            case "7710C":
                // Appends the user ID as a userid query parameter; a base ending in /report and
                // user 42 give /report?userid=42.
                String statementUrl = LocalManager.getInstance().getStatementUrl() + "?userid=" + LocalStoreSingleton.getInstance().getUserId();
                LogUtil.d("statement url = " + statementUrl);
                intent.setClass(context, WebViewActivity.class);
                intent.putExtra("matterUrl", statementUrl);
                intent.putExtra("matterTitle", "报事报表");
                context.startActivity(intent);
                break;
        }
    }

    /**
     * The stage travels as a Serializable under extra_check_stage, beside the
     * extra_is_random_check boolean.
     */
    private static void startCheckHouse(Context context, CheckStage checkStage, boolean isRandomCheck) {
        final Intent it = new Intent(context, CheckHouseProgressActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_check_stage", checkStage);
        it.putExtras(bundle);
        it.putExtra("extra_is_random_check", isRandomCheck);
        context.startActivity(it);
    }

    private static void checkQrCode(Context context, String data) {
        data = data.replace("YGCSS", "");
        //特征字符串数目
        int featureStrLen = 4;
        if (LocalStoreSingleton.getInstance().getPrecinctID() <= 0) {
            new AlertDialog.Builder(context).setTitle("提示").setMessage("请在“我--设置--房产项目”选择房产").setNegativeButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            String[] intentArray = data.split("∝");
            if (intentArray.length == featureStrLen) {//跳转"工单工作台"
                if (!intentArray[0].equals("@1")) {//如果不是工单工作台的二维码
                    try {
                        long equipID = Long.valueOf(intentArray[0]);
                        gotoEquip(context, equipID);
                    } catch (Exception e) {
                        //出现异常，则该二维码为非法二维码，杜绝！
                    }
                }
            } else if (intentArray.length == (featureStrLen + 1)) {//设备/定时器跳转
                try {
                    // "@3∝15∝a∝b∝c" opens EquipBuildInfo for ID 15.
                    if (intentArray[0].equals("@3")) {
                        long equipID = Long.valueOf(intentArray[1]);
                        gotoEquipBuild(context, equipID);
                    } else {
                        //该条码是定时器条码
                        if (Integer.valueOf(intentArray[featureStrLen]) == 2) {//准备进入设备详情
                            long equipID = Long.valueOf(intentArray[0]);
                            gotoEquip(context, equipID);
                        }
                    }
                } catch (Exception e) {
                    //出现异常，则该二维码为非法二维码，杜绝！
                }
            }
        }
    }

    private static void gotoEquip(Context context, long equipID) {
        Intent intent = new Intent();
        intent.setClass(context, EquipInfo.class);
        intent.putExtra("EquipID", equipID);
        context.startActivity(intent);
    }

    private static void gotoEquipBuild(Context context, long equipID) {
        Intent intent = new Intent();
        intent.setClass(context, EquipBuildInfo.class);
        intent.putExtra("EquipID", equipID);
        context.startActivity(intent);
    }

}
