/*
 * Shows the user's message list with paging, read-state tabs, a sort toggle and a business-kind
 * filter drawer, and routes each tapped message to a matching screen. Every filter, tab, refresh
 * or sort action resets or advances listIndex and calls runRunnable_GetList, which builds a
 * BMessageCenter request from the shared fields pos, mIsRead and businessKind. Replies come back
 * through onHttpSuccess, which picks a branch by task id and either refills lstMessage or reloads
 * it from the first page. lstMessage is the same list the MessageAdapter shows, so changes to it
 * reach the screen after notifyDataSetChanged.
 */
package com.brirador.wygljava.activity.matter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.globle.Constant;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.MainActivity;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.activity.task.HXTaskDetailActivity;
import com.brirador.wygljava.activity.yazhushou.YazhushouLoginActivity;
import com.brirador.wygljava.agent.data.bean.matter.BMessageCenter;
import com.brirador.wygljava.agent.data.entity.common.MessageE;
import com.brirador.wygljava.agent.data.entity.common.MessageScreenBean;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.YaZhuShouHelper;
import com.brirador.wygljava.application.Constants;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.application.BriradorNotify;
import com.brirador.wygljava.mvpmodule.ui.ConferenceDetailActivity;
import com.brirador.wygljava.views.basic_views.WebViewActivity;
import com.brirador.wygljava.weex.Weex;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageCenter extends BaseActivity {


    /**
     * Message dialog for kinds 4 and 5; while it is non-null, the request methods skip the loading
     * overlay and the item-click handler does not start an activity.
     */
    private AlertDialog mMsgDialog;
    private MessageCenter.MessageAdapter adp;
    private LinearLayout lnlTopBack;
    private PullToRefreshListView lsvMessage;

    /**
     * Only time_text and read_text change colour at run time, in setbottom; txvTopOp is the "mark
     * all read" action, shown only while an unread item is loaded.
     */
    private TextView txvTopTitle, txvTopOp, time_text, read_text;
    private TextView txvNoMessage;
    /**
     * Kept across responses, so a response code that is neither "-999" nor "0000" leaves the
     * previous response's Code and Summary in place.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    /**
     * Same list instance the adapter was built on; it is cleared only when a page-0 reply arrives
     * and otherwise appended to.
     */
    private List<MessageE> lstMessage = new ArrayList<MessageE>();
    private LinearLayout bytime_LL;
    private LinearLayout byread_LL;
    /**
     * Zero-based page number sent with each list request; page size is fixed at 50.
     */
    private int listIndex = 0;
    /**
     * Sort choice sent to the server; 1 highlights bytime_LL and 0 highlights byread_LL in
     * setbottom.
     */
    int pos = 1;
    private TabLayout mTabLayout;
    /**
     * The last two titles are empty and their tab views are made unclickable in initData.
     */
    private String[] mTitles = {"未读", "已读", "全部", "", ""};
    /**
     * Read filter: 0 or 1 selects the matching getMessageList overload, and null (the third tab)
     * uses the overload without a read flag.
     */
    private Integer mIsRead = 0;
    private RelativeLayout rlImg;
    private ListView listView;
    private Button btnCancel;
    private Button btnOk;
    private DrawerLayout drawerLayout;
    private SimpleListAdapter<MessageScreenBean> adapter;
    /**
     * Drawer filter labels; a row's index is turned into a business-kind code by
     * setBusinessKindData.
     */
    private String[] data = new String[]{"新闻公告", "工作流程", "内部邮件", "工单提醒", "工作提醒", "公文收发"};
    private List<MessageScreenBean> messageScreenBeanList = new ArrayList<>();
    /**
     * Index of the highlighted drawer row, or -1 when none is picked.
     */
    private int mPos = -1;
    /**
     * Business-kind filter sent with each list request, either null for no filter or a code string
     * such as "4,5".
     */
    private String businessKind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_matter_message_center);
        setStatusBar(-1, false);
        initView();
        initData();
    }

    /**
     * Only handles pos 0 and 1; it runs on each list reply, so the highlight follows the last sort
     * the server answered rather than the last button tapped.
     */
    void setbottom() {
        if (pos == 1) {
            bytime_LL.setBackgroundResource(R.color.MainColor);
            time_text.setTextColor(getResources().getColor(R.color.white));
            byread_LL.setBackgroundResource(R.color.message_center_btm_col);
            read_text.setTextColor(getResources().getColor(R.color.MainColor));
        }
        if (pos == 0) {
            bytime_LL.setBackgroundResource(R.color.message_center_btm_col);
            time_text.setTextColor(getResources().getColor(R.color.MainColor));
            byread_LL.setBackgroundResource(R.color.MainColor);
            read_text.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private void initView() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
        txvTopOp = (TextView) findViewById(R.id.txvTopOp);
        time_text = (TextView) findViewById(R.id.time_text);
        read_text = (TextView) findViewById(R.id.read_text);
        bytime_LL = (LinearLayout) findViewById(R.id.bytime_LL);
        byread_LL = (LinearLayout) findViewById(R.id.byread_LL);
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        lsvMessage = (PullToRefreshListView) findViewById(R.id.lsvMessage);
        // BOTH turns on pull-down (reload page 0) and pull-up (next page) gestures, handled in
        // onResume.
        lsvMessage.setMode(PullToRefreshBase.Mode.BOTH);
        lsvMessage.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        lsvMessage.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
        txvNoMessage = (TextView) findViewById(R.id.txvNoMessage);
        mTabLayout = (TabLayout) findViewById(R.id.tl_tab);
        rlImg = (RelativeLayout) findViewById(R.id.rl_img);
        listView = (ListView) findViewById(R.id.list_view);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnOk = (Button) findViewById(R.id.btn_ok);
    }

    private void initData() {
        // The first load uses mIsRead 0, matching the first tab that addTab selects; the tab
        // listener is only registered in onResume, so that default selection does not start a
        // second request.
        adp = new MessageCenter.MessageAdapter(MessageCenter.this, lstMessage);
        lsvMessage.setAdapter(adp);
        runRunnable_GetList(mIsRead);

        for (int i = 0; i < mTitles.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(mTitles[i]));
        }

        // The tab layout's first child holds one view per tab, so this lookup has to come after
        // the tabs are added or getChildAt(3) finds nothing.
        LinearLayout linearLayout = (LinearLayout) mTabLayout.getChildAt(0);
        View view2 = linearLayout.getChildAt(3);//第3个和第4个禁止点击
        view2.setClickable(false);
        View view3 = linearLayout.getChildAt(4);
        view3.setClickable(false);

        // Cleared first so that the drawer holds exactly one entry per label.
        messageScreenBeanList.clear();
        for (int j = 0; j < data.length; j++) {
            MessageScreenBean messageScreenBean = new MessageScreenBean();
            messageScreenBean.customName = data[j];
            messageScreenBeanList.add(messageScreenBean);
        }
        setAdapter();

    }

    /**
     * The anonymous adapter's convert reads mPos, so notifyDataSetChanged is enough to move the
     * highlight between rows.
     */
    private void setAdapter() {
        adapter = new SimpleListAdapter<MessageScreenBean>(this, messageScreenBeanList, R.layout.simple_list_item) {
            @Override
            public void convert(com.brirador.delegate.adapter.ViewHolder holder, MessageScreenBean t, final int position) {
                TextView textView = (TextView) holder.getView(R.id.tv_name);
                textView.setText(t.customName);
                textView.setBackground(position == mPos ? getResources().getDrawable(R.drawable.btn_bg) : getResources().getDrawable(R.drawable.all_click_with_bg_selector_gray));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the already highlighted row does nothing; the choice only takes
                        // effect when btnOk is pressed.
                        if (mPos == position) {
                            return;
                        }
                        mPos = position;
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        // Listeners are set on every resume; each setter replaces the previous listener, so
        // handlers do not pile up.
        super.onResume();

        bytime_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pos = 1;
                // A sort change restarts paging at the first page so that the reply replaces the
                // list instead of adding to it.
                MessageCenter.this.listIndex = 0;
                runRunnable_GetList(mIsRead);
            }
        });

        byread_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pos = 0;
                MessageCenter.this.listIndex = 0;
                runRunnable_GetList(mIsRead);
            }
        });

        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txvTopOp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageCenter.this.runRunnable_SetAllReaded();
            }
        });


        lsvMessage.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                MessageCenter.this.listIndex = 0;
                runRunnable_GetList(mIsRead);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves to the next page; the reply is appended because listIndex is no longer 0.
                MessageCenter.this.listIndex++;
                runRunnable_GetList(mIsRead);
            }

        });


        lsvMessage.setOnItemClickListener((parent, itemView, position, id) -> {
            // The click position is one ahead of the adapter index, so position - 1 picks the
            // matching entry of lstMessage.
            MessageE item = adp.getItem(position - 1);
            Intent intent1 = new Intent();
            // Cleared so that a dialog from an earlier click cannot block the startActivity at the
            // end of this handler.
            mMsgDialog = null;
            switch (item.BusinessKind) {
                case 4:
                case 5:
                    //工单提醒 通知 共用同一个页面
                    if (GlobalApplication.getInstance().isCompanyMuDanWuYe()) {
                        intent1.setClass(mContext, ServiceDetail.class);
                        intent1.putExtra("ServiceID", item.BusinessID);
                        intent1.putExtra("extra_can_operate", false);
                        startActivity(intent1);
                        return;
                    }
                    // Reached when the isCompanyMuDanWuYe check fails: the message is shown in a
                    // dialog, which later stops startActivity because mMsgDialog is set.
                    View dialogContent = LayoutInflater.from(MessageCenter.this).inflate(R.layout.dialog_message_center, (ViewGroup) getWindow().getDecorView(), false);
                    TextView tvTitle = (TextView) dialogContent.findViewById(R.id.tv_title);
                    TextView tvCont = (TextView) dialogContent.findViewById(R.id.tv_content);
                    tvTitle.setText(item.Title);
                    tvCont.setText(item.Text);
                    mMsgDialog = new AlertDialog.Builder(MessageCenter.this)
                            .setView(dialogContent).create();
                    mMsgDialog.setCanceledOnTouchOutside(false);
                    dialogContent.findViewById(R.id.tv_confirm).setOnClickListener(v -> closeMsgDialog());
                    mMsgDialog.setOnDismissListener(dialog -> mMsgDialog = null);
                    mMsgDialog.show();
                    break;
                case 29:
                    // Kind 29 returns before the read-marking step, so tapping it neither opens
                    // anything nor marks it read.
                    return;
                case 11:
                    intent1.setClass(MessageCenter.this, HXTaskDetailActivity.class);
                    intent1.putExtra("ID", item.BusinessID);
                    break;
                case 14:
                    // Kinds 14, 15 and 16 replace intent1 with one built by
                    // YazhushouLoginActivity; kind 15 puts BusinessID into the Weex path format
                    // string, while kind 16 appends it to a YaZhuShouHelper URL.
                    intent1 = YazhushouLoginActivity.getStartIntent(MessageCenter.this
                            , Weex.getPath(18)
                            , null);
                    break;
                case 15:
                    intent1 = YazhushouLoginActivity.getStartIntent(MessageCenter.this
                            , String.format(Weex.getPath(17), item.BusinessID)
                            , null);
                    break;
                case 16:
                    intent1 = YazhushouLoginActivity.getStartIntent(MessageCenter.this
                            , null
                            , YaZhuShouHelper.getYaZhuShouURL(1001) + item.BusinessID
                            , null);
                    break;
                case 26:
                    intent1 = Constants.getOperationalMsg(MessageCenter.this);
                    // With no intent returned the handler stops early, and the message is not
                    // marked read.
                    if (intent1 == null) {
                        return;
                    }
                    break;
                case 28:
                    //会议
                    intent1.setClass(MessageCenter.this, ConferenceDetailActivity.class);
                    // BusinessID is narrowed to int for this extra.
                    intent1.putExtra("meetingId", (int) item.BusinessID);
                    break;
                case 201:
                    //启动智能工单
                    if (!Constant.startWO(MessageCenter.this,
                            "com.brirador.order.ui.WOMainActivity",
                            new Intent())) {
                        ToastUtil.show("智能工单模块未加载");
                    }
                    break;
                case 202:
                    MainActivity.getQualityAdministrationLogin(mContext);
                    break;
                default:
                    // Any other kind, including 99, gets a WebViewActivity intent; 99 is still
                    // excluded from the final startActivity.
                    gotoWebview(item, intent1);
                    break;
            }
            if (item.IsRead == 0) {
                runRunnable_SetReaded(item.ID);
                //更新消息提醒列表数
                if (item.BusinessKind >= 0 && item.BusinessKind < BriradorNotify.MsgPushCount.length) {
                    BriradorNotify.MsgPushCount[item.BusinessKind] = 0;
                }
            }
            // The dialog already shows the message, so no activity is started.
            if (mMsgDialog != null) {
                return;
            }
            if (item.BusinessKind == 99 || item.BusinessKind == 201 || item.BusinessKind == 202) {
                return;
            }
            startActivity(intent1);
        });

        // 设置Tab标签的选中事件
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions 3 and 4 leave mIsRead unchanged, but a reload still follows.
                switch (tab.getPosition()) {
                    case 0:
                        mIsRead = 0;
                        break;
                    case 1:
                        mIsRead = 1;
                        break;
                    case 2:
                        mIsRead = null;
                        break;
                    default:
                        break;
                }
                listIndex = 0;
                runRunnable_GetList(mIsRead);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        rlImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel removes the kind filter and highlight, then reloads from the first page.
                businessKind = null;
                mPos = -1;
                listIndex = 0;
                adapter.notifyDataSetChanged();
                drawerLayout.closeDrawer(Gravity.RIGHT);
                runRunnable_GetList(mIsRead);
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // Uses the drawer row highlighted at the moment OK is pressed; with none picked
                // (mPos -1) the filter keeps its previous value.
                setBusinessKindData(mPos);
            }
        });
    }

    private void setBusinessKindData(int pos) {
        // Row index to kind code, e.g. row 3 gives "4,5" so both kinds are asked for at once; rows
        // 0 to 2 map to "1" to "3", row 4 to "10" and row 5 to "13".
        switch (pos) {
            case 0:
                businessKind = String.valueOf(1);
                break;
            case 1:
                businessKind = String.valueOf(2);
                break;
            case 2:
                businessKind = String.valueOf(3);
                break;
            case 3:
                businessKind = String.valueOf(4) + "," + String.valueOf(5);
                break;
            case 4:
                businessKind = String.valueOf(10);
                break;
            case 5:
                businessKind = String.valueOf(13);
                break;
        }
        // A new filter always starts again at page 0 so that the reply replaces the list.
        listIndex = 0;
        runRunnable_GetList(mIsRead);
    }

    private void closeMsgDialog() {
        // Called from the dialog's confirm button and from onDestroy; the dismiss listener then
        // sets mMsgDialog back to null.
        if ((mMsgDialog != null) && (mMsgDialog.isShowing())) {
            mMsgDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so that a showing dialog is not left attached to a finishing
        // activity.
        closeMsgDialog();
        super.onDestroy();
    }

    /**
     * Only fills intent1; the item-click handler decides later whether to start it.
     */
    private void gotoWebview(MessageE item, Intent intent1) {
        // BusinessUrl is passed through MenuUtils.GetAccessUrl before it is sent as the page to
        // load.
        String url = MenuUtils.GetAccessUrl(item.BusinessUrl);
        intent1.setClass(MessageCenter.this, WebViewActivity.class);
        intent1.putExtra("matterUrl", url);
        intent1.putExtra("matterTitle", item.BusinessKindName);
        intent1.putExtra("BusinessKind", item.BusinessKind);
        intent1.putExtra("Title", item.Title);
        intent1.putExtra("Text", item.Text);
    }

    private void runRunnable_GetList(Integer isRead) {
        // No loading overlay while the message dialog is open, so it does not cover the dialog.
        if (mMsgDialog == null) {
            showLoadingMessage();
        }
        BaseRequestBean<BMessageCenter> baseRequestBean = new BaseRequestBean<BMessageCenter>();
        baseRequestBean.t = new BMessageCenter();
        // Reads the field at send time, so callers must set listIndex before calling.
        int index = this.listIndex;
        // A null isRead means "all", which uses the overload without a read flag; both forms ask
        // for 50 records per page.
        if (isRead == null) {
            baseRequestBean.Data = baseRequestBean.t.getMessageList(50, index, pos, businessKind);
        } else {
            baseRequestBean.Data = baseRequestBean.t.getMessageList(50, index, pos, isRead, businessKind);
        }


        // The reply arrives through onHttpSuccess and then onHttpFinish.
        mHttpTask.doRequest(baseRequestBean);
    }

    private void runRunnable_SetReaded(long id) {
        if (mMsgDialog == null) {
            showLoadingMessage();
        }
        BaseRequestBean<BMessageCenter> baseRequestBean = new BaseRequestBean<BMessageCenter>();
        baseRequestBean.t = new BMessageCenter();
        // Reloading the list after this request depends on the Code value in the reply, handled in
        // onHttpSuccess.
        baseRequestBean.Data = baseRequestBean.t.setMessageReaded(this, id);


        mHttpTask.doRequest(baseRequestBean);
    }

    private void runRunnable_SetAllReaded() {
        if (mMsgDialog == null) {
            showLoadingMessage();
        }
        BaseRequestBean<BMessageCenter> baseRequestBean = new BaseRequestBean<BMessageCenter>();
        baseRequestBean.t = new BMessageCenter();
        baseRequestBean.Data = baseRequestBean.t.setMessageAllReaded();

        mHttpTask.doRequest(baseRequestBean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData response, String nwTaskID) {
        super.onHttpSuccess(response, nwTaskID);
        // String.valueOf turns the code into text before comparing it with "-999"; "0000" counts
        // as success with Code 1.
        if ((String.valueOf(response.NWRespCode)).equals("-999")) {
            rc.Code = -999;
            rc.Summary = response.NWErrMsg;
        } else if (response.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = response.NWErrMsg;
        }

        // Any non-positive Code, including the -999 case, shows the summary as a toast and skips
        // all task handling.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            return;
        }


        if (nwTaskID.equals("48")) {
            setbottom();
            MessageE dataItem;
            List<JSONObject> items = response.Record;
            if (items != null) {
                // Page 0 replaces the list and later pages append, so a pull-up after a filter
                // change only adds to the new result set.
                if (listIndex == 0) {
                    lstMessage.clear();
                }
                for (int i = 0; i < items.size(); i++) {
                    // Each record is turned back into JSON text and parsed into a MessageE.
                    dataItem = JSON.parseObject(items.get(i).toJSONString(),
                            MessageE.class);
                    lstMessage.add(dataItem);
                }

                adp.notifyDataSetChanged();
            }
            // Checked even when Record is null, so a page-0 reply with no records leaves the old
            // rows and their empty-state setting unchanged.
            if (adp.getCount() <= 0) {
                txvNoMessage.setVisibility(View.VISIBLE);
            } else {
                txvNoMessage.setVisibility(View.GONE);
            }

            // Runs after every list reply so that the mark-all action follows the loaded items.
            adp.displayAllReaded();
        } else if (nwTaskID.equals("49")) {
            List<JSONObject> items = response.Record;
            if (items != null && items.size() > 0) {
                // A first-record Code above 0 triggers a reload from page 0; an empty Record or
                // Code of 0 or less changes nothing.
                int code = (int) items.get(0).get("Code");
                if (code > 0) {
                    listIndex = 0;
                    runRunnable_GetList(mIsRead);
                }
            }
        } else if (nwTaskID.equals("9905")) {
            List<JSONObject> items = response.Record;
            if (items != null && items.size() > 0) {
                int code = (int) items.get(0).get("Code");
                if (code > 0) {
                    listIndex = 0;
                    runRunnable_GetList(mIsRead);
                }
            }
        }
    }


    @Override
    public void onHttpFinish() {
        // Delayed 500 ms before hiding the loading overlay and ending the pull-to-refresh
        // animation.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
                lsvMessage.onRefreshComplete();
            }
        }, 500);
    }

    /**
     * Works on the same list as lstMessage, which super(context, 0, lst) also receives; rows are
     * built in getView rather than from a layout id.
     */
    private class MessageAdapter extends ArrayAdapter<MessageE> {
        private class ViewHolder {
            public ImageView imvFromUserPhoto, imvUnread;
            public TextView txvFromUserPhoto;
            public TextView txvTitle, txvText, txvPushDate;
        }

        List<MessageE> lst;
        final Activity context;
        private LayoutInflater INFLATER;
        private ImageLoader mImageLoader = ImageLoader.getInstance();
        private DisplayImageOptions options;
        /**
         * Ten fallback avatar backgrounds, chosen per sender name when no photo is available.
         */
        private int[] userIcon = new int[]{R.drawable.user_icon_0, R.drawable.user_icon_1, R.drawable.user_icon_2, R.drawable.user_icon_3, R.drawable.user_icon_4,
                R.drawable.user_icon_5, R.drawable.user_icon_6, R.drawable.user_icon_7, R.drawable.user_icon_8, R.drawable.user_icon_9};
        /**
         * Counts the distinct sender names seen so far; it only grows, and indexes into userIcon
         * are taken modulo userIcon.length.
         */
        private int iconIndex = 0;
        /**
         * Sender name to the icon slot given when the name was first shown, so the same sender
         * keeps the same colour while the adapter lives.
         */
        private HashMap<String, Integer> userImg = new HashMap<String, Integer>();

        public MessageAdapter(Activity context, List<MessageE> lst) {
            super(context, 0, lst);
            this.INFLATER = LayoutInflater.from(context);
            this.context = context;
            this.lst = lst;

            // A 90-pixel corner radius is applied to loaded photos; loaded images are cached in
            // memory.
            options = new DisplayImageOptions.Builder()
                    //设置图片显示为圆角矩形
                    .displayer(new RoundedBitmapDisplayer(90))
                    .showImageOnLoading(R.drawable.me_male)  //设置图片下载期间显示的图片
                    .cacheInMemory(true)
                    .build();
        }

        @Override
        public View getView(int position, View rowView, ViewGroup parent) {
            MessageE item = getItem(position);
            MessageCenter.MessageAdapter.ViewHolder holder = null;

            if (rowView == null) {
                rowView = INFLATER.inflate(R.layout.basic_list_item_message_center, parent, false);
                holder = new MessageCenter.MessageAdapter.ViewHolder();
                // The holder is stored under the layout id as tag key, and recycled rows read it
                // back with the same key.
                rowView.setTag(R.layout.basic_list_item_message_center, holder);
                holder.imvFromUserPhoto = (ImageView) rowView.findViewById(R.id.imvFromUserPhoto);
                holder.imvUnread = (ImageView) rowView.findViewById(R.id.imvUnread);
                holder.txvFromUserPhoto = (TextView) rowView.findViewById(R.id.txvFromUserPhoto);
                holder.txvTitle = (TextView) rowView.findViewById(R.id.txvTitle);
                holder.txvText = (TextView) rowView.findViewById(R.id.txvText);
                holder.txvPushDate = (TextView) rowView.findViewById(R.id.txvPushDate);
            } else {
                holder = (MessageCenter.MessageAdapter.ViewHolder) rowView.getTag(R.layout.basic_list_item_message_center);
            }

            holder.txvTitle.setText(item.Title);
            holder.txvText.setText(item.Text);
            holder.txvPushDate.setText(item.PushDateDisplayStr);
            // The unread dot is shown for IsRead 0 and hidden for any other value.
            if (item.IsRead == 0) {
                holder.imvUnread.setVisibility(View.VISIBLE);
            } else {
                holder.imvUnread.setVisibility(View.GONE);
            }

            String url;
            // A photo is used only when FromUserPhotoID is non-zero and the URL is non-empty;
            // otherwise the row falls back to name initials.
            if (item.FromUserPhotoID != 0 && item.FromUserPhotoUrl != null && !item.FromUserPhotoUrl.isEmpty()) {
                url = MenuUtils.GetAccessUrl(item.FromUserPhotoUrl);
                mImageLoader.displayImage(url, holder.imvFromUserPhoto, options);
                holder.txvFromUserPhoto.setText("");
            } else {
                // A null URI drops any earlier load bound to this recycled view so that another
                // row's photo does not show up later.
                mImageLoader.displayImage(null, holder.imvFromUserPhoto, options);
                holder.txvFromUserPhoto.setText("");

                if (item.FromUserName != null && !item.FromUserName.isEmpty()) {
                    // Shows the last two characters of the name, e.g. a three-character name "ABC"
                    // shows "BC"; names of one or two characters are shown whole.
                    holder.txvFromUserPhoto.setText(item.FromUserName.length() <= 2 ? item.FromUserName : item.FromUserName.substring(item.FromUserName.length() - 2, item.FromUserName.length()));

                    if (userImg.containsKey(item.FromUserName)) {
                        holder.imvFromUserPhoto.setImageResource(userIcon[userImg.get(item.FromUserName) % userIcon.length]);
                    } else {
                        // The eleventh distinct name gets iconIndex 10, and 10 % 10 sets it to the
                        // first icon again.
                        holder.imvFromUserPhoto.setImageResource(userIcon[iconIndex % userIcon.length]);

                        userImg.put(item.FromUserName, iconIndex);
                        iconIndex++;
                    }
                }
            }
            return rowView;
        }

        /**
         * Scans the whole loaded list and makes the mark-all action visible only if an item has
         * IsRead 0; INVISIBLE keeps the space in the top bar.
         */
        public void displayAllReaded() {
            boolean hasUnread = false;
            for (MessageE item :
                    lst) {
                if (item.IsRead == 0) {
                    hasUnread = true;
                }
            }

            if (hasUnread) {
                txvTopOp.setVisibility(View.VISIBLE);
            } else {
                txvTopOp.setVisibility(View.INVISIBLE);
            }
        }
    }

}
