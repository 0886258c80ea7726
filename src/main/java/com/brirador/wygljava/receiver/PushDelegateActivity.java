/*
 * Relays a tapped push notification to its target screen without showing anything itself. onCreate
 * reads the "data" extra and builds a NotifyConfig from it. parseIntent then chooses the target
 * from the login flag and BusinessKind, and onCreate starts that target and finishes. With no
 * payload, onCreate only brings up a home screen when AppManager reports at most one activity.
 */
package com.brirador.wygljava.receiver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.globle.AppManager;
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
import com.brirador.wygljava.application.Constants;
import com.brirador.wygljava.application.BriradorNotify;
import com.brirador.wygljava.mvpmodule.houseReview.HouseReviewActivity;
import com.brirador.wygljava.mvpmodule.ui.ConferenceDetailActivity;
import com.brirador.wygljava.weex.Weex;

/**
 * 推送点击的中转页面，根据推送内容跳转到对应页面
 */
public class PushDelegateActivity extends AppCompatActivity {

    public static final String EXTRA_TARGET_PAGE_INTENT = "extra_target_page_intent";
    /**
     * Extra key for the raw push payload string that NotifyConfig parses.
     */
    public static final String EXTRA_DATA = "data";

    /**
     * Snapshot of LocalStoreSingleton's login flag, taken at the start of onCreate, before
     * parseIntent reads it.
     */
    private boolean isLogin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.isLogin = LocalStoreSingleton.getInstance().isLogin();

        LogUtil.d("---->pushDelegate");
        Intent intent = getIntent();
        String data = intent.getStringExtra(EXTRA_DATA);
        // With no payload, a MainActivity (logged in) or Launcher (logged out) screen is started
        // only when AppManager.getSize() is at most 1; with a larger count, finishing simply
        // reveals what is underneath.
        if(TextUtils.isEmpty(data)){
            if(AppManager.getInstance().getSize() <= 1) {
                startActivity(new Intent(this, isLogin ? MainActivity.class : Launcher.class));
            }
            finish();
            return;
        }
        LogUtil.d("---->pushDelegate = " + data);

        BriradorNotify.NotifyConfig config = new BriradorNotify.NotifyConfig(data);
        intent = parseIntent(this, config);
        // A Launcher target (logged out, code 25, or code 26 without an operational intent) starts
        // alone. Any other target is stacked above MainActivity in one startActivities call, so
        // Back returns to the home screen.
        if(intent.getComponent().getClassName().equals(Launcher.class.getName())){
            startActivity(intent);
        }else {
            startActivities(new Intent[]{new Intent(this, MainActivity.class), intent});
        }
        finish();
    }

    /**
     * 解析推送消息，跳转的意图
     * @param context 上下文
     */
    private Intent parseIntent(Context context, BriradorNotify.NotifyConfig mNotifyConfig){
        Intent onlineIntent = null;
        // makeRestartActivityTask clears the task down to Launcher. Returning here skips the
        // sub_db_id extra.
        if(!isLogin) {
            onlineIntent = Intent.makeRestartActivityTask(new ComponentName(context, Launcher.class));
            return onlineIntent;
        }
        onlineIntent = new Intent(context, Launcher.class);
        Bundle bundle;
        switch (mNotifyConfig.BusinessKind) {
            // 通知
            case 1:
                onlineIntent = new Intent(context, MatterNews.class);
                onlineIntent.putExtra("BusinessKind",mNotifyConfig.BusinessKind);
                break;
            // 待办
            case 2:
                onlineIntent = new Intent(context, MatterFlowTodo.class);
                onlineIntent.putExtra("BusinessKind",mNotifyConfig.BusinessKind);
                break;
            // 邮件
            case 3:
                onlineIntent = new Intent(context, MatterMail.class);
                onlineIntent.putExtra("BusinessKind",mNotifyConfig.BusinessKind);
                break;
            // 工单详情
            case 4:
            // Codes 4 and 5 share ServiceDetail, passing BusinessID as ServiceID plus the push
            // message ID.
            case 5:
                onlineIntent = new Intent(context, ServiceDetail.class);
                onlineIntent.putExtra("ServiceID",mNotifyConfig.BusinessID);
                onlineIntent.putExtra("PushMsgID", mNotifyConfig.ID);
                onlineIntent.putExtra("BusinessKind",mNotifyConfig.BusinessKind);
                break;
            // 提醒设置
            case 10:
                onlineIntent = new Intent(context, MatterTimer.class);
                onlineIntent.putExtra("BusinessKind",mNotifyConfig.BusinessKind);
                break;
            case 11:
                onlineIntent = new Intent(context, HXTaskDetailActivity.class);
                onlineIntent.putExtra("ID",mNotifyConfig.BusinessID);
                onlineIntent.putExtra("PushMsgID", mNotifyConfig.ID);
                onlineIntent.putExtra("BusinessKind",mNotifyConfig.BusinessKind);
                break;
            // 公文
            case 13:
                onlineIntent = new Intent(context, MatterDoc.class);
                onlineIntent.putExtra("BusinessKind",mNotifyConfig.BusinessKind);
                break;
            // Codes 14 to 16 go through YazhushouLoginActivity, with PushMsgID and BusinessKind in
            // a Bundle rather than as direct extras.
            case 14:
                bundle = new Bundle();
                bundle.putInt("PushMsgID", mNotifyConfig.ID);
                bundle.putInt("BusinessKind",mNotifyConfig.BusinessKind);
                String path = Weex.getPath(18);
                onlineIntent = YazhushouLoginActivity.getStartIntent(context, path, bundle);
                break;
            case 15:
                bundle = new Bundle();
                bundle.putInt("PushMsgID", mNotifyConfig.ID);
                bundle.putInt("BusinessKind",mNotifyConfig.BusinessKind);
                // String.format fills the Weex path template with BusinessID boxed as a Long, so
                // the template's placeholder must accept a Long.
                String pathDetail = String.format(Weex.getPath(17), Long.valueOf(mNotifyConfig.BusinessID));
                onlineIntent = YazhushouLoginActivity.getStartIntent(context, pathDetail, bundle);
                break;
            case 16:
                bundle = new Bundle();
                bundle.putInt("PushMsgID", mNotifyConfig.ID);
                bundle.putInt("BusinessKind",mNotifyConfig.BusinessKind);
                // Here the path is null and the URL is the helper's base URL with BusinessID
                // appended.
                onlineIntent = YazhushouLoginActivity.getStartIntent(context, null, YaZhuShouHelper.getYaZhuShouURL(1001) + mNotifyConfig.BusinessID, bundle);
                break;
            // 直接启动首页
            case 25:
                break;
            case 26:
                // If getOperationalMsg returns null, the Launcher fallback is kept.
                Intent operationIntent = Constants.getOperationalMsg(context);
                if(operationIntent != null) {
                    onlineIntent = operationIntent;
                }
                break;
            case 27:
                onlineIntent = new Intent(context, HouseReviewActivity.class);
                onlineIntent.putExtra("BusinessKind",mNotifyConfig.BusinessKind);
                break;
            // 会议详情
            case 28:
                onlineIntent = new Intent(context, ConferenceDetailActivity.class);
                // BusinessID is narrowed to int, so values outside the int range wrap.
                onlineIntent.putExtra("meetingId", (int)mNotifyConfig.BusinessID);
                break;
            // 默认为消息中心
            default:
                onlineIntent = new Intent(context, MessageCenter.class);
                break;
        }
        // Attaches SubDBID as sub_db_id to the intent chosen for a logged-in user.
        if(onlineIntent != null) {
            onlineIntent.putExtra("sub_db_id", mNotifyConfig.SubDBID);
        }
        return onlineIntent;
    }
}
