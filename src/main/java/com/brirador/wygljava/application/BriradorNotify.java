/*
 * Turns §-separated push message strings into Android status-bar notifications, or into a forced
 * logout when the business kind is 99. DoNotify parses the text with NotifyConfig and increments a
 * per-kind counter in the shared static MsgPushCount array. Once a kind has more than one counted
 * message, it swaps the title and text for a count summary. It then creates the channel and the
 * cached NotificationManager through initChannel and builds the notification with GetNotification,
 * whose tap action comes from GetIntents and whose dismiss action is a broadcast to
 * PushDeleteReceiver. Every kind uses its business kind as notification id and PendingIntent
 * request code, so a newer message of that kind replaces the older one.
 */
package com.brirador.wygljava.application;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.brirador.core.utils.LogUtil;
import com.brirador.order.ui.WOOrderDetailActivity;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.Launcher;
import com.brirador.wygljava.activity.MainActivity;
import com.brirador.wygljava.activity.matter.MatterDoc;
import com.brirador.wygljava.activity.matter.MatterFlowTodo;
import com.brirador.wygljava.activity.matter.MatterMail;
import com.brirador.wygljava.activity.matter.MatterNews;
import com.brirador.wygljava.activity.matter.MatterTimer;
import com.brirador.wygljava.activity.matter.MessageCenter;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.activity.task.HXTaskDetailActivity;
import com.brirador.wygljava.activity.yazhushou.YazhushouLoginActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.YaZhuShouHelper;
import com.brirador.wygljava.agent.util.BadgeUtils;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.mvpmodule.houseReview.HouseReviewActivity;
import com.brirador.wygljava.mvpmodule.ui.ConferenceDetailActivity;
import com.brirador.wygljava.receiver.PushDeleteReceiver;
import com.brirador.wygljava.weex.Weex;

public class BriradorNotify {
    // 数组下标=消息类型,用来统计不同类型消息的记数
    public static int[] MsgPushCount = new int[300];
    /**
     * Business kind that triggers logout instead of a notification; DoNotify checks it before the
     * range test, so it never increments a counter.
     */
    public final static int KindLogout = 99;
    /**
     * Cached system notification service, filled lazily by getNotificationManager and read
     * directly by DoNotify, so initChannel must have run before it is used.
     */
    private static NotificationManager mNotificationManager;
    /**
     * Channel created on Android 8.0 and later; its id is the package name, which matches the id
     * GetNotification passes to the builder.
     */
    private static NotificationChannel mNotificationChannel;

    /**
     * Entry point for one raw push string; it mutates the shared static counters, and on the PH
     * package it starts an activity instead of posting.
     */
    public static void DoNotify(Context context, String msg) {
        LogUtil.e("-->"+msg);
        NotifyConfig notify=new NotifyConfig(msg);
        //退出登录
        if (notify.BusinessKind == KindLogout) {
            logout(context);
            return;
        }
        // Kinds outside 0 to 299 would index past MsgPushCount, so they are dropped without any
        // notification.
        if (notify.BusinessKind < 0 || notify.BusinessKind >= MsgPushCount.length) {
            return;
        }

        //判断，同类消息显示几条同类消息了，做个合并显示
        MsgPushCount[notify.BusinessKind]++;
        // The first message of a kind keeps the sender's own title and text; from the second on,
        // the listed kinds show a summary. For example, the third mail (kind 3) gets the title
        // 内部邮件 and the text 您收到3封内部邮件. Unlisted kinds keep the sender's text even while counted.
        if (MsgPushCount[notify.BusinessKind] > 1) {

            switch (notify.BusinessKind) {
                case 1://新闻
                    notify.Title = "新闻公告";
                    notify.Text = "您收到" + MsgPushCount[notify.BusinessKind] + "条新闻公告";
                    break;
                case 2://待办流程
                    notify.Title = "待办流程";
                    notify.Text = "您有" + MsgPushCount[notify.BusinessKind] + "条流程需要处理";
                    break;
                case 3://内部邮件
                    notify.Title = "内部邮件";
                    notify.Text = "您收到" + MsgPushCount[notify.BusinessKind] + "封内部邮件";
                    break;
                case 4: //业主报修
                    notify.Title = "业主报修";
                    notify.Text = "您有" + MsgPushCount[notify.BusinessKind] + "条业主报修需要处理";
                    break;
                case 5: //公共报修
                    notify.Title = "公共报修";
                    notify.Text = "您有" + MsgPushCount[notify.BusinessKind] + "条公共报修需要处理";
                    break;
                case 10: // 提醒
                    notify.Title = "我的提醒";
                    notify.Text = "您收到" + MsgPushCount[notify.BusinessKind] + "条提醒";
                    break;
                case 13://收文
                    notify.Title = "我的收文";
                    notify.Text = "您收到" + MsgPushCount[notify.BusinessKind] + "条收文";
                    break;
                case 14: //回复业主
                    notify.Title = "回复业主";
                    notify.Text = "您有" + MsgPushCount[notify.BusinessKind] + "条消息需要回复业主";
                    break;
                case 15: //业主反馈
                    notify.Title = "业主反馈";
                    notify.Text = "您收到" + MsgPushCount[notify.BusinessKind] + "条业主反馈";
                    break;
                case 16: // 佣金消息
                    notify.Title = "佣金消息";
                    notify.Text = "您收到" + MsgPushCount[notify.BusinessKind] + "条佣金消息";
                    break;
                case 26: //运维
                    notify.Title = "运维消息";
                    notify.Text = "您收到" + MsgPushCount[notify.BusinessKind] + "条运维消息";
                    break;
                case 11: //任务派发
                    notify.Title = "任务派发";
                    notify.Text = "您收到" + MsgPushCount[notify.BusinessKind] + "条任务";
                    break;
                case 28: //会议
                    notify.Title = "会议中心";
                    notify.Text = "您收到" + MsgPushCount[notify.BusinessKind] + "条会议消息";
                    break;
                case 201: //工单
                    notify.Title = "智能工单";
                    notify.Text = "您收到" + MsgPushCount[notify.BusinessKind] + "条工单消息";
                    break;
                case 202: //品质管理
                    notify.Title = "品质管理";
                    notify.Text = "您收到" + MsgPushCount[notify.BusinessKind] + "条品质消息";
                    break;

                case KindLogout:
                default:
                    break;
            }

        }

        // Must precede the notify call below, because this is what fills mNotificationManager.
        initChannel(context);
        Notification mNotification = GetNotification(context, notify);
        //根据pakcage是否是PH版,确定是否启动Activity
        if(GlobalApplication.getInstance().isPackagePH(context)) {
            // For the PH package no notification is posted and the app is brought to MainActivity
            // on a fresh task, although the counter was already incremented and the notification
            // already built.
            Intent homeIntent = Intent.makeRestartActivityTask(new ComponentName(context, MainActivity.class));
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(homeIntent);
        } else {
            //发送通知
            mNotification.number = MsgPushCount[notify.BusinessKind];
            // The launcher badge carries the per-kind count, the same value as the notification
            // number.
            BadgeUtils.setXiaomiBadge(mNotification, MsgPushCount[notify.BusinessKind]);
            // Using the kind as id replaces any visible notification of the same kind, which is
            // why the summary text above describes all of them.
            mNotificationManager.notify(notify.BusinessKind, mNotification);

            //修改icon右上角小圆点的值
            BadgeUtils.addAppIconCountByOne(context);
        }

    }

    /**
     * The body runs only once per process, since a cached manager ends the method early; on 8.0+
     * getNotificationManager fills that cache as a side effect of creating the channel.
     */
    private static void initChannel(Context context) {
        if (mNotificationManager != null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Android 8.0 需要设置渠道
            mNotificationChannel = new NotificationChannel(context.getPackageName(), context.getPackageName(), NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationChannel.setDescription(context.getPackageName());
            getNotificationManager(context).createNotificationChannel(mNotificationChannel);
        } else {
            mNotificationManager = getNotificationManager(context);
        }
    }

    /**
     * Lazily fetches the system service once and caches it in the static field for all later
     * calls.
     */
    private static NotificationManager getNotificationManager(Context context) {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    /**
     * Assembles the notification from the parsed fields; it reads MsgPushCount, so it must run
     * after DoNotify has incremented the count for this kind.
     */
    private static Notification GetNotification(Context context,NotifyConfig notify) {
        NotificationCompat.Builder mBuilder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Android 8.0 需要设置渠道
            // The channel id must equal the one created in initChannel, otherwise Android 8.0+
            // does not show the notification.
            mBuilder = new NotificationCompat.Builder(context, context.getPackageName());
        } else {
            mBuilder = new NotificationCompat.Builder(context);
        }

        //设置系统默认声音
        mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        //通知被创建的时间
        mBuilder.setWhen(System.currentTimeMillis());
        //设置图标
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        } else {
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        }
        // With count 1 the ticker gets a trailing space and with count 2 it does not, so
        // consecutive tickers of one kind always differ by that space.
        String tickerString = notify.Ticker+(MsgPushCount[notify.BusinessKind] % 2 == 0 ? "" : " "); //交替追加空格,使同类消息的Ticker能依次显示
        mBuilder.setTicker(tickerString);

        if (notify.IsVibrate) {
            // The pattern alternates off and on durations in milliseconds: wait 100, vibrate 200,
            // wait 300, vibrate 400.
            mBuilder.setVibrate(new long[]{100, 200, 300, 400});
        }

        Intent[] intents = GetIntents(context, notify);
        // The request code is the kind, and FLAG_UPDATE_CURRENT rewrites the extras of an existing
        // PendingIntent for that kind, so a tap opens the newest message's target.
        PendingIntent pendingIntent = PendingIntent.getActivities(context, notify.BusinessKind, intents, PendingIntent.FLAG_UPDATE_CURRENT);

        //设置通知标题,内容
        mBuilder.setContentTitle(notify.Title);
        mBuilder.setContentText(notify.Text);
        //设置通知的点击事件,这里的Intent是延迟意图
        mBuilder.setContentIntent(pendingIntent);

        //通知被删除时的回调
        PendingIntent delPendingIntent= GetDelPendingIntent(context, notify.BusinessKind);

        // The delete broadcast carries the kind as NotiID, telling the receiver which kind the
        // user dismissed.
        mBuilder.setDeleteIntent(delPendingIntent);

        //点击后自动删除,该属性只对 通知栏消息 有效
        mBuilder.setAutoCancel(true);
        Notification notification = mBuilder.getNotification();
        // Assigning flags replaces whatever the builder set, leaving only lights and auto-cancel.
        notification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;

        return notification;
    }

    /**
     * Returns the activity stack for a tap: a single Launcher restart when logged out, otherwise
     * MainActivity at the bottom and the kind's target on top, so Back from the target lands in
     * MainActivity.
     */
    public static Intent[] GetIntents(Context context, NotifyConfig notify){
        // 没登入 直接 跳到登入页面 不需要跳到指定页面
        if (!LocalStoreSingleton.getInstance().isLogin()) {
            return new Intent[]{Intent.makeRestartActivityTask(new ComponentName(context, Launcher.class))};
        }

        // Two slots; the second is filled only if a non-null target is chosen below.
        Intent[] intents = new Intent[2];
        Intent homeIntent = Intent.makeRestartActivityTask(new ComponentName(context, MainActivity.class));
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intents[0] = homeIntent;

        // Launcher is the fallback target; kind 25 keeps it, and kind 26 keeps it when no
        // operational-message intent is available.
        Intent intent=new Intent(context, Launcher.class);
        switch (notify.BusinessKind)
        {
            case 1://新闻
                intent = new Intent(context, MatterNews.class);
                intent.putExtra("BusinessKind", notify.BusinessKind);
                break;
            case 2://待办流程
                intent = new Intent(context, MatterFlowTodo.class);
                intent.putExtra("BusinessKind", notify.BusinessKind);
                break;
            case 3://内部邮件
                intent = new Intent(context, MatterMail.class);
                intent.putExtra("BusinessKind", notify.BusinessKind);
                break;
            case 4: //业主报修
            case 5: //公共报修
                intent = new Intent(context, ServiceDetail.class);
                intent.putExtra("ServiceID", notify.BusinessID);
                intent.putExtra("PushMsgID", notify.ID);
                intent.putExtra("BusinessKind", notify.BusinessKind);
                break;
            case 10: // 提醒
                intent = new Intent(context, MatterTimer.class);
                intent.putExtra("BusinessKind", notify.BusinessKind);
                break;
            case 13://收文
                intent = new Intent(context, MatterDoc.class);
                intent.putExtra("BusinessKind", notify.BusinessKind);
                break;
            case 11: //任务派发
                intent = new Intent(context, HXTaskDetailActivity.class);
                intent.putExtra("ID", notify.BusinessID);
                intent.putExtra("PushMsgID", notify.ID);
                intent.putExtra("BusinessKind", notify.BusinessKind);
                break;
            case 28: //会议
                intent = new Intent(context, ConferenceDetailActivity.class);
                // The long BusinessID is narrowed to int for this screen, which keeps only its low
                // 32 bits.
                intent.putExtra("meetingId", (int)notify.BusinessID);
                break;
            case 201: //工单
                intent = new Intent(context, WOOrderDetailActivity.class);
                intent.putExtra("extra_order_id", notify.BusinessID);
                break;
            case 26: //运维
                Intent operationalMsg = Constants.getOperationalMsg(context);
                if (operationalMsg != null) {
                    intent = operationalMsg;
                }
                break;
            case 14: //回复业主
                Bundle bundle = new Bundle();
                bundle.putInt("PushMsgID", notify.ID);
                bundle.putInt("BusinessKind", notify.BusinessKind);
                // The push message ID and kind travel in the bundle alongside the path for 18.
                intent = YazhushouLoginActivity.getStartIntent(context, Weex.getPath(18), bundle);
                break;
            case 15: //业主反馈 详情
                Bundle bundleVoice = new Bundle();
                bundleVoice.putInt("PushMsgID", notify.ID);
                bundleVoice.putInt("BusinessKind", notify.BusinessKind);
                // BusinessID is formatted into the path template returned for 17.
                intent = YazhushouLoginActivity.getStartIntent(context, String.format(Weex.getPath(17), notify.BusinessID), bundleVoice);
                break;
            case 16:
                Bundle bundlePay = new Bundle();
                bundlePay.putInt("PushMsgID", notify.ID);
                bundlePay.putInt("BusinessKind", notify.BusinessKind);
                // The business ID is appended directly to the end of the returned base URL.
                String url = YaZhuShouHelper.getYaZhuShouURL(1001) + notify.BusinessID;
                intent = YazhushouLoginActivity.getStartIntent(context, null, url ,bundlePay);
                break;
            case 25://直接打开启动页
                // Besides leaving Launcher as the second intent, this case opens it right away
                // while the intents are being built. NEW_TASK is added because the context need
                // not be an activity.
                context.startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case 27:
                intent = new Intent(context, HouseReviewActivity.class);
                intent.putExtra("BusinessKind", notify.BusinessKind);
                break;
            default://点击其他消息的处理
                intent = new Intent(context, MessageCenter.class);
                break;
        }
        // Only a non-null target is tagged with the project ID and placed on top of the stack.
        if (intent != null) {
            intent.putExtra("sub_db_id", notify.SubDBID);
            intents[1] = intent;
        }

        return intents;
    }

    /**
     * The request code equals the kind, so each kind keeps a single delete intent that is updated
     * in place.
     */
    private static PendingIntent GetDelPendingIntent(Context context, int businessKind) {
        Intent delIntent = GetDelIntent(context, businessKind);
        return PendingIntent.getBroadcast(context, businessKind, delIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    private static Intent GetDelIntent(Context context, int businessKind) {
        Intent btnIntent = new Intent(context, PushDeleteReceiver.class);
        btnIntent.setAction("notification_cancelled");
        btnIntent.putExtra("NotiID", businessKind);
        return btnIntent;
    }

    /**
     * Acts only when a user is logged in: storing an empty token logs out, and MainActivity opens
     * with conflict=true on a new task, because the context need not be an activity.
     */
    private static void logout(Context context) {
        if (LocalStoreSingleton.getInstance().isLogin()) {
            LocalStoreSingleton.getInstance().storeLoginUserToken("");
            Intent backIntent=new Intent(context, MainActivity.class);
            backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            backIntent.putExtra("conflict", true);
            context.startActivity(backIntent);
        }
    }

    /**
     * 推送消息,以§分隔:
     * 推送类型§业务类型§铃声§震动§清除§符号提醒数字§过期§Logo§LogoURL§标题§内容§业务参数§Ticker§业务ID§业务子ID§推送消息ID[§所属项目ID]
     */
    public static class NotifyConfig {
        public int PushKind;//类型
        /**
         * Indexes MsgPushCount and serves as both the notification id and the PendingIntent
         * request code.
         */
        public int BusinessKind;//类型
        public boolean IsRing;//铃声
        public boolean IsVibrate;//震动
        public boolean IsClearable;//清除
        public int BadgeCount;//符号提醒数字
        public int OfflineExpireTime;//过期,TICK
        public String Logo;//Logo图片URL
        public String LogoURL;//Logo等连接URL
        public String Title;//标题
        public String Text;//内容
        public String Params;//业务参数
        public String Ticker;//Ticker
        public long BusinessID;//业务ID 为了兼容工单ID是个Long的值
        public int BusinessSubID;//业务子ID
        public int ID;//推送消息的ID
        /**
         * Stays 0 when the optional seventeenth field is absent.
         */
        public int SubDBID;//所属项目的ID

        public NotifyConfig(String msg) {
            String[] sep = {"§"};//分隔字符串
            // The limit -1 keeps trailing empty strings, so a message whose last fields are empty
            // still has all its parts.
            String[] split = msg.split(sep[0], -1);

            // The cursor advances after each field, so the read order here must match the wire
            // order in the class comment.
            int i = 0;
            // Messages with fewer than 16 parts leave every field at its Java default (ints 0,
            // booleans false, strings null), so DoNotify then handles them as kind 0 with a null
            // title and text.
            if(split.length >= 16) {
                PushKind = PublicFunction.stringToInt(split[i++], 1); //PUSH 13收文
                BusinessKind = PublicFunction.stringToInt(split[i++], 1); //PUSH 13收文
                // These flags compare exactly with "1"; any other text, including an empty field,
                // reads as false.
                IsRing = split[i++].equals("1");//铃声  1 有铃声   0 无铃声
                IsVibrate = split[i++].equals("1");//震动    1 震动    0 不震动
                IsClearable = split[i++].equals("1");//清除表记    1 可删除  0 不可删除
                BadgeCount = PublicFunction.stringToInt(split[i++], 0);//符号提醒数字   数字    null
                OfflineExpireTime = PublicFunction.stringToInt(split[i++], 172800000);//过期,TICK(与1970/1/1的TICK差值)
                Logo = split[i++];//Logo图片URL
                LogoURL = split[i++];//Logo等连接URL
                Title = split[i++];//标题
                Text = split[i++];//内容
                Params = split[i++];//业务参数
                Ticker = split[i++];//Ticker
                BusinessID = PublicFunction.stringToLong(split[i++], 0);//业务ID为了兼容工单ID是个Long的值
                BusinessSubID = PublicFunction.stringToInt(split[i++], 0);//业务子ID
                ID = PublicFunction.stringToInt(split[i++], 0);//推送消息ID
                // A seventeenth part, when present, sets the project ID; the stored sub-database
                // config ID is the second argument of the parse.
                if (split.length > 16) {
                    SubDBID = PublicFunction.stringToInt(split[i++], LocalStoreSingleton.getInstance().getSubDBConfigID());//所属项目
                }
            }
        }

    }
}
