/*
 * Shows one work order in detail and offers the workflow actions the server allows for it. The
 * screen loads the order by the id passed in the intent through mPresenter, and onLoadOrderSuccess
 * stores the order, service detail, flow list, actions and templates. It then fills the header
 * views, hands the flow list to the progress fragment and builds the bottom action bar. A tapped
 * action goes through parseAction, which either shows a confirm dialog that calls a presenter or
 * starts a child activity with a request code. onActivityResult then either reloads the order or
 * ends through operateSuccess. The order must be loaded before any action runs, because the action
 * handlers read mOrderBean and mTemplateList.
 */
package com.brirador.order.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.AppUtil;
import com.brirador.core.utils.LogUtil;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.base.BaseFragment;
import com.brirador.delegate.bean.EventBean;
import com.brirador.delegate.bean.WOFlowTemplateBean;
import com.brirador.delegate.bean.check_house.FileResultBean;
import com.brirador.delegate.bean.work_order.WOActionBean;
import com.brirador.delegate.bean.work_order.WOFileBean;
import com.brirador.delegate.bean.work_order.WOServiceDetail;
import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.delegate.bean.work_order.WorkOrderFlowBean;
import com.brirador.delegate.bean.work_order.type.WOActionType;
import com.brirador.delegate.bean.work_order.type.WOStatus;
import com.brirador.delegate.bean.work_order.type.WOStyleType;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.globle.ApplicationHelper;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.http.download.DownloadManager;
import com.brirador.delegate.http.download.DownloadObserver;
import com.brirador.delegate.http.upload.UploadManager;
import com.brirador.delegate.http.upload.UploadObserver;
import com.brirador.delegate.utils.DateUtils;
import com.brirador.delegate.utils.MediaManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.GridPhotoWall;
import com.brirador.delegate.widget.XTextView;
import com.brirador.delegate.widget.audio.AudioPlayView2;
import com.brirador.delegate.widget.navigation.NavigationAdapter;
import com.brirador.delegate.widget.navigation.NavigationBar;
import com.brirador.delegate.widget.navigation.NavigationViewHolder;
import com.brirador.order.base.WOBaseActivity;
import com.brirador.order.global.PathCacheManager;
import com.brirador.order.ui.fragment.WOProcessProgressFragment;
import com.brirador.wygljava.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 工单详情
 */
public class WOOrderDetailActivity
        extends WOBaseActivity
        implements WOOrderDetailContract.View, WOOrderRejectContract.View {

    /**
     * EXTRA_ID is read in initView; the other three keys name the Serializable extras that
     * parseAction puts into the intent for child screens.
     */
    public static final String EXTRA_ID = "extra_order_id";
    public static final String EXTRA_ACTION = "extra_action";
    public static final String EXTRA_WORK_ORDER = "extra_work_order";
    public static final String EXTRA_TEMPLATE = "extra_template";

    /**
     * mPresenter handles loading, confirm, close/delay approval and report calls, while
     * mRejectPresenter is used only for rejectOrder in submitDialogInfo.
     */
    @InjectPresenter
    private WOOrderDetailPresenter mPresenter;
    @InjectPresenter
    private WOOrderRejectPresenter mRejectPresenter;

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;

    /**—————————————————————————standard————————————————————————*/
    /*预约*/
    @BindView(R.id.tv_appointment_time)
    XTextView tvAppointmentTime;
    /*剩余时间/已超时*/
    @BindView(R.id.tv_over_time)
    XTextView tvOverTime;
    /*要求完成时间*/
    @BindView(R.id.tv_complete_time)
    XTextView tvCompleteTime;
    /*剩余天数*/
    @BindView(R.id.tv_remaining_days)
    XTextView tvRemainingDays;

    /*工单录音*/
    @BindView(R.id.apv_record)
    AudioPlayView2 apvRecord;

    /*附件列表*/
    @BindView(R.id.gpw_order_attach)
    GridPhotoWall gpwOrderAttach;

    /**—————————————————————————itemPage————————————————————————*/
    /*工单类别 图标*/
    @BindView(R.id.iv_order_style)
    ImageView ivOrderStyle;
    @BindView(R.id.tv_order_no)
    TextView tvOrderNo;
    /*工单类型*/
    @BindView(R.id.tv_order_type_name)
    TextView tvOrderTypeName;
    /*状态*/
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    /*服务主题*/
    @BindView(R.id.tv_order_title)
    TextView tvOrderTitle;
    /*投诉内容*/
    @BindView(R.id.tv_order_content)
    TextView tvOrderContent;

    /*事发地址*/
    @BindView(R.id.tv_precinct_name)
    XTextView tvPrecinctName;
    /*报障地址*/
    @BindView(R.id.tv_repair_address)
    XTextView tvRepairAddress;

    /*联系人*/
    @BindView(R.id.tv_contacts)
    XTextView tvContacts;
    /*联系人电话*/
    @BindView(R.id.tv_contacts_mobile)
    TextView tvContactsMobile;
    @BindView(R.id.ll_contacts)
    LinearLayout llContacts;

    /*受理时间*/
    @BindView(R.id.tv_submit_time)
    XTextView tvSubmitTime;

    /**—————————————————————————工作流程————————————————————————*/
    /*流程导航*/
    @BindView(R.id.nb_indicator)
    NavigationBar nbIndicator;
    /*viewpager*/
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Bottom action bar; setAction hides it when there are no usable actions or the screen is
     * read-only.
     */
    @BindView(R.id.ll_action_wrapper)
    LinearLayout llActionWrapper;
    /**
     * Entry to the "more" dialog, made visible only when some action is neither on the main nor on
     * the secondary button.
     */
    @BindView(R.id.ll_action)
    LinearLayout llAction;

    /**
     * Both action buttons keep their WOActionBean in the view tag, and onViewClicked reads it back
     * from there.
     */
    @BindView(R.id.tv_action_main)
    TextView tvActionMain;
    @BindView(R.id.tv_action_second)
    TextView tvActionSecond;

    private NavigationAdapter<String> mNBAdapter;
    /**
     * One title per page; the indicator and the pager are kept in step by index, so this list must
     * match mFragmentList in size and order.
     */
    private List<String> mNBTitleList = new ArrayList<String>() {{
        add("处理进度");
    }};
    private List<BaseFragment> mFragmentList;

    /** 工单id */
    private long mId;
    /**
     * Null until the first successful load; playAudio, parseAction, setView and the phone click
     * all read it.
     */
    private WorkOrderBean mOrderBean;
    /** 工单操作流程 */
    private List<WorkOrderFlowBean> mOrderFlowList;
    /** 工单按钮 */
    private List<WOActionBean> mActionList;
    /** 工单类型define */
    private List<WOFlowTemplateBean> mTemplateList;
    /**
     * Service detail from the same load; setView reads its appointment time field.
     */
    private WOServiceDetail mServiceDetail;
    /**
     * Status name from the load result, compared in setAction against the closed-status name to
     * hide the main button.
     */
    private String mServiceStatusName;

    /** 自定义code */
    private static final int RESULT_DISPATCH_SUCCESS = 1011;
    /**
     * Together with the dispatch code above, these are request codes for startActivityForResult;
     * each value is distinct so onActivityResult can tell which child screen returned.
     */
    private static final int RESULT_COMPLETE_SUCCESS = 1012;
    private static final int RESULT_REJECT_SUCCESS = 1013;
    private static final int RESULT_BACK_ACCESS_SUCCESS = 1014;
    private static final int RESULT_INVALID_SUCCESS = 1015;
    private static final int RESULT_COPY_SUCCESS = 1016;
    private static final int RESULT_CLOSED_SUCCESS = 1017;
    private static final int RESULT_TRANSFER_SUCCESS = 1018;
    private static final int RESULT_DELAY_SUCCESS =
            1019;
    private static final int RESULT_FOLLOW_UP_SUCCESS = 1020;
    private static final int RESULT_ADD_ASSOCIATES_SUCCESS = 1021;
    private static final int RESULT_ACCEPT_SUCCESS = 1022;
    /** 用户无操作 */
    private boolean isReadOnly;

    @Override
    protected void initView() {
        // If the extra is missing, the default is mId's current value, which is 0 on first launch.
        mId = getIntent().getLongExtra(EXTRA_ID, mId);

        /* itemPage */
        initItemPage();
        /* 录音 */
        initAudio();
        /* 下拉刷新 */
        initRefresh();
    }

    private void initRefresh() {
        srlRefresh.setColorSchemeColors(UIUtil.getColor(com.brirador.order.R.color.main_color));
        // A pull-to-refresh reloads the whole order; the spinner is stopped in onLoadOrderSuccess
        // or in showErrorMsg.
        srlRefresh.setOnRefreshListener(() -> {
            loadOrder();
        });
    }

    /**
     * 播放录音
     */
    private void initAudio() {
        // Called when the user taps play on the recording view; the view is shown only when the
        // order has a soundFile, so mOrderBean.soundFile is non-null here.
        apvRecord.setOnAudioPlayListener(() -> {
            playAudio();
        });
    }

    private void playAudio() {
        // Resolves a local path for the recording and then plays it. Subscribed without a
        // scheduler, the create block runs synchronously on the calling thread, and the download
        // callback emits later.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                /* 录音文件不存在下载 */
                File audioFile = PathCacheManager.getAudioFile(mContext
                        , mOrderBean.soundFile.fileId);
                // The cache path is derived from the file id, so a recording downloaded once is
                // played from disk on later taps.
                if (!audioFile.exists()) {
                    showLoading();
                    String downloadUrl = ApplicationHelper.getWODownloadUrl(mOrderBean.soundFile.fileId);
                    LogUtil.d("url = " + downloadUrl);
                    // Downloads straight to the cache path, so a successful download also fills
                    // the cache for the exists() check above.
                    DownloadManager.getInstance().download(downloadUrl
                            , audioFile.getPath(), new DownloadObserver() {
                                @Override
                                public void onSuccess(String filePath) {
                                    closeLoading();
                                    LogUtil.d("文件下载成功" + filePath);
                                    // Emits the downloaded path to onNext below, which starts
                                    // playback; a failure goes to onError and shows a toast
                                    // instead.
                                    emitter.onNext(filePath);
                                }

                                @Override
                                public void onFailure(Throwable e) {
                                    closeLoading();
                                    LogUtil.d("文件下载失败 + " + e.getMessage());
                                    emitter.onError(e);

                                }

                                @Override
                                public void onProgress(long currentBytes, long totalBytes, boolean done) {

                                }
                            });
                } else {
                    // The cached file is emitted at once, with no loading dialog and no network
                    // call.
                    emitter.onNext(audioFile.getAbsolutePath());
                }
            }
        }).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String path) {
                LogUtil.d("filePath = " + path);
                // Only onNext plays; no onComplete is emitted, so a single path per tap is the
                // whole result.
                apvRecord.playAudio(path);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show("播放失败" + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        /* 恢复播放音频 */
        MediaManager.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        /* 暂停播放音频 */
        MediaManager.pause();
    }

    /**
     * 处理进度
     */
    private void initItemPage() {
        /* 导航adapter */
        WindowManager wm = this.getWindowManager();
        // Screen metrics are captured once here and used by getItemWidth to split the full screen
        // width among the indicator items.
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        mNBAdapter = new NavigationAdapter<String>(mContext
                , mNBTitleList, com.brirador.order.R.layout.adapter_wo_detail_navigation) {
            @Override
            protected void convert(NavigationViewHolder holder, String item, int Pos, int currentPosition) {
                TextView tvName = (TextView) holder.getView(com.brirador.order.R.id.tv_navigation_name);
                ViewGroup.LayoutParams layoutParams = tvName.getLayoutParams();
                // Each tab gets a fixed width rather than wrap_content, so the tabs fill the bar
                // evenly.
                layoutParams.width = getItemWidth();
                tvName.setLayoutParams(layoutParams);

                tvName.setText(item);

                // The selected tab is bold and shows its underline; the other tabs use the default
                // face with the line gone.
                tvName.setTypeface(Pos == currentPosition
                        ? Typeface.defaultFromStyle(Typeface.BOLD)
                        : Typeface.DEFAULT);
                holder.setVisible(com.brirador.order.R.id.view_line, Pos == currentPosition ? View.VISIBLE : View.GONE);

            }

            @Override
            protected int getItemWidth() {
                // Integer division: for example a 1080 px wide screen and a fixed item count of 4
                // give 270 px per tab, and any remainder pixels are dropped.
                return dm.widthPixels / nbIndicator.getFixedItemCount();
            }
        };
        nbIndicator.setAdapter(mNBAdapter);
        // Tapping a tab moves the pager, and the page listener below moves the highlight back, so
        // both stay in step.
        mNBAdapter.setOnItemClickListener(position -> {
            viewPager.setCurrentItem(position);
        });


        mFragmentList = new ArrayList<>();

        // Only the progress page exists; onLoadOrderSuccess finds it by type to push the flow list
        // into it.
        WOProcessProgressFragment wroFragment = new WOProcessProgressFragment();
        mFragmentList.add(wroFragment);

        // 设置ViewPager适配器
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The pager reads from mFragmentList by index, so the list must not change after
                // the adapter is set.
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }
        });

        // 绑定ViewPager事件
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator highlight on the page the user swiped to.
                mNBAdapter.setCurrPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Selects the first tab and page explicitly so the highlight is drawn before any swipe.
        mNBAdapter.setCurrPosition(0);
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void initData() {
        /* 加载工单数据 */
        loadOrder();
    }

    private void loadOrder() {
        // The result arrives asynchronously through onLoadOrderSuccess, or through showErrorMsg on
        // failure; both stop the refresh spinner.
        showLoading();
        mPresenter.loadOrderById(mId);
    }

    @Override
    protected int getLayoutId() {
        return com.brirador.order.R.layout.activity_wo_order_detail;
    }

    @Override
    public void showErrorMsg(String str, String exceptiontype) {
        // Stops the pull-to-refresh spinner on any load error before the base class reports it.
        srlRefresh.setRefreshing(false);

        super.showErrorMsg(str, exceptiontype);
    }

    @Override
    public void onLoadOrderSuccess(WorkOrderBean workOrderBean
            , List<WorkOrderFlowBean> orderFlowList, List<WOActionBean> actionList
            , List<WOFlowTemplateBean> templateList, WOServiceDetail detail, String serviceStatusName) {

        // Stops the spinner for both pull-to-refresh and programmatic reloads.
        srlRefresh.setRefreshing(false);

        LogUtil.d(workOrderBean.toString());

        // mOrderBean and mServiceDetail must be set before setView, which reads both.
        mOrderBean = workOrderBean;
        mServiceDetail = detail;
        setView();

        /** 工作流程 */
        mOrderFlowList = orderFlowList;
        // Only the first progress fragment gets the flow list; the loop stops after it.
        for (BaseFragment fragment : mFragmentList) {
            if (fragment instanceof WOProcessProgressFragment) {
                fragment.notifyData(mOrderFlowList);
                break;
            }
        }

        /** 筛选按钮 */
        mActionList = new ArrayList<>();
        // Builds mActionList fresh on each load, so actions from a previous load never linger.
        for (WOActionBean actionBean : actionList) {
            /* 行为配置为空, 跳过 */
            if (TextUtils.isEmpty(actionBean.getActionNameEn())) {
                // Actions without an English name cannot be mapped to a WOActionType, so they are
                // dropped here rather than shown.
                continue;
            }

            // The action is kept even if getActionByEn returns null; setAction then skips it for
            // the secondary slot, and parseAction shows a "not configured" toast for it.
            mActionList.add(actionBean);

            /* 公司358: 状态为20且有作废操作时, 追加上报操作 */
            WOActionType action = WOActionType.getActionByEn(actionBean.getActionNameEnLower());

            // Adds a report action right after an invalid action, only when the configured SDK
            // company id is "358" and the order's serviceStatus is 20.
            if (LocalManager.getInstance().getWOSDKCompanyID().equals("358")
                    && mOrderBean.serviceStatus == 20 && action == WOActionType.invalid) {
                WOActionBean bean = new WOActionBean();
                bean.actionName = WOActionType.report.actionName;
                bean.actionNameEn = WOActionType.report.actionNameEn;

                // The added bean carries only a name and an English name; the report branch in
                // parseAction uses order fields only, so it needs no id.
                mActionList.add(bean);
            }

        }

        /** 工单状态名称 */
        mServiceStatusName = serviceStatusName;

        // setAction runs before mTemplateList is assigned, but the templates are read only when a
        // button is clicked, after this method has returned.
        setAction();

        /** template 主要用于 回访/完成 功能中 */
        mTemplateList = templateList;
    }

    /**
     * 操作成功
     */
    @Override
    public void operateSuccess() {
        ToastUtil.show("操作成功");
        // Tells the caller, such as the list screen, that the order changed so it can refresh.
        setResult(RESULT_OK);
        // Then calls detachLastActivity on the shared AppManager instead of reloading this screen.
        AppManager.getInstance().detachLastActivity();
    }

    /**
     * 接单成功
     */
    @Override
    public void onAcceptOrderSuccess() {
        ToastUtil.show("接单成功");
        // Unlike operateSuccess, accepting keeps this screen open and reloads it, because the
        // order gains new actions after acceptance.
        setResult(RESULT_OK);
        /* 接单成功，刷新界面 */
        loadOrder();
    }

    /**
     * 操作布局
     * － 根据权限显示操作布局
     */
    private void setAction() {
        // When the list screen is alive and its current tab is the return-visit status, this
        // screen offers only the visit action, whatever the server returned.
        Activity lastActivity = AppManager.getInstance().getActivity(WOOrderListActivity.class);
        if (lastActivity != null && !lastActivity.isFinishing()
                && ((WOOrderListActivity) lastActivity).mNBAdapter.getCount() > 0
                && ((WOOrderListActivity) lastActivity).mNBAdapter.getCurrItem() == WOStatus._toReturnVisit) {
            if (isReadOnly) {
                llActionWrapper.setVisibility(View.GONE);
                return;
            }

            // Clearing here replaces the server actions with the single visit bean built below,
            // and mActionList is also what the "more" dialog reads.
            mActionList.clear();
            /* 回访 */
            WOActionBean bean = new WOActionBean();
            bean.actionName = WOActionType.visit.actionName;
            bean.actionNameEn = WOActionType.visit.actionNameEn;
            mActionList.add(bean);
        } else {
            // Outside the return-visit tab, the bar is hidden when there is nothing to show or
            // when a sticky read-only event was received.
            if (mActionList.isEmpty() || isReadOnly) {
                llActionWrapper.setVisibility(View.GONE);
                return;
            }
        }

        // The secondary button and the "more" entry are reset on every call, because setAction
        // runs again after each reload.
        llActionWrapper.setVisibility(View.VISIBLE);
        tvActionSecond.setVisibility(View.GONE);
        tvActionSecond.setTag(null);
        llAction.setVisibility(View.GONE);

        /* 已关闭状态下，不可进行再次操作 */
        if ("已关闭".equals(mServiceStatusName) || mActionList.size() == 0) {
            // A closed order, or an empty list, shows the bar without a main button, and no action
            // can be taken.
            tvActionMain.setVisibility(View.GONE);
            return;
        }

        /* 最大显示两个按钮, 其余按钮显示"更多" */
        for (int index = 0; index < mActionList.size(); index++) {
            // The first action always takes the main button, even if its type is unknown, and
            // parseAction handles that case with a toast.
            WOActionBean actionBean = mActionList.get(index);

            // Example: for [accept, reject, transfer], accept becomes main, reject becomes
            // secondary and the loop returns, so transfer is only reachable later and "more" stays
            // hidden.
            if (index == 0) {
                tvActionMain.setVisibility(View.VISIBLE);
                tvActionMain.setText(actionBean.actionName);
                tvActionMain.setTag(actionBean);
            } else {
                WOActionType action = WOActionType.getActionByEn(actionBean.getActionNameEnLower());
                // Unknown types are neither shown as secondary nor counted toward making "more"
                // visible.
                if (action == null) {
                    continue;
                }

                WOActionBean mainBean = (WOActionBean) tvActionMain.getTag();
                /* 主按钮已设置时, 以下操作显示在次按钮并结束 */
                if (mainBean != null) {
                    // These approval-style actions take the secondary slot at a wider weight and
                    // end the loop, so no later action reaches the "more" check.
                    switch (action) {
                        case reject:      // 驳回
                        case confirm:     // 确认完成
                        case delayReject: // 延时驳回
                        case closeReject: // 关闭驳回
                        case closePass:   // 关闭通过
                        case delayPass:   // 延时通过
                            tvActionSecond.setVisibility(View.VISIBLE);
                            tvActionSecond.setText(actionBean.actionName);
                            tvActionSecond.setTag(actionBean);
                            LinearLayout.LayoutParams paramsWeight = (LinearLayout.LayoutParams) tvActionSecond.getLayoutParams();
                            // Weight 3 makes this secondary button wider than the follow-up
                            // layout; the follow-up branch does not set a weight.
                            paramsWeight.weight = 3f;
                            tvActionSecond.setLayoutParams(paramsWeight);
                            return;
                        default:
                    }
                }

                /* 无论主按钮是否为空, "跟进" 均显示在次按钮 */
                if (action == WOActionType.followUp) {
                    tvActionSecond.setVisibility(View.VISIBLE);
                    tvActionSecond.setText(actionBean.actionName);
                    tvActionSecond.setTag(actionBean);
                    // Example: for [assign, followUp, transfer], assign is main, followUp is
                    // secondary, and transfer reaches the line below and makes "more" visible.
                    continue;
                }

                /* 其余按钮显示在"更多"弹窗 */
                llAction.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 解析操作
     */
    private void parseAction(WOActionBean bean) {
        // The order and the chosen action travel in every child intent; the template extra is
        // added only for complete and visit.
        Intent intent = new Intent();
        Bundle extra = new Bundle();
        extra.putSerializable(EXTRA_ACTION, bean);
        extra.putSerializable(EXTRA_WORK_ORDER, mOrderBean);
        intent.putExtras(extra);

        // A null type means the English name has no matching WOActionType, for example a bean that
        // came in through the "more" dialog.
        WOActionType action = WOActionType.getActionByEn(bean.getActionNameEnLower());
        if (action == null) {
            ToastUtil.show("菜单未配置");
            return;
        }
        switch (action) {
            case reject: {
                DialogManager.getInstance().showWOConfirmEditDialog(this
                        , "未解决原因", "请输入未解决的原因，我们将为您重新处理！"
                        , 3, "确定", "取消", ((content, fileList) -> {
                            // The dialog returns the typed reason and picked files;
                            // submitDialogInfo uploads the files first, then calls the reject
                            // presenter.
                            submitDialogInfo(action, bean, content, fileList);
                        }));
            }
            break;
            case confirm: {
                DialogManager.getInstance().showWOConfirmDialog(mContext
                        , "是否确定完成?", "确定", "取消"
                        , (dialog, view) -> {
                            dialog.dismiss();
                            showLoading();
                            // Sends the order id, the action id and the English name; the outcome
                            // comes back through the view callbacks implemented here.
                            mPresenter.confirmOrder(mOrderBean.id, bean.id
                                    , bean.getActionNameEn());
                        });
            }
            break;
            case assign:
                intent.setClass(mContext, WOOrderDispatchActivity.class);
                startActivityForResult(intent, RESULT_DISPATCH_SUCCESS);
                break;
            case accomplish:
                intent.setClass(mContext, WOOrderCompletionActivity.class);

                // Only templates with fieldKind 2 go to the completion screen; mTemplateList is
                // set by a prior load, which is also what makes this button visible.
                List<WOFlowTemplateBean> completeTemplateList = new ArrayList<>();
                for (WOFlowTemplateBean template : mTemplateList) {
                    if (template.fieldKind == 2) {
                        completeTemplateList.add(template);
                    }
                }
                extra.putSerializable(EXTRA_TEMPLATE, (Serializable) completeTemplateList);
                intent.putExtras(extra);
                startActivityForResult(intent, RESULT_COMPLETE_SUCCESS);
                break;
            case closeReject:
            case delayReject: {
                DialogManager.getInstance().showWOConfirmEditDialog(this
                        , "驳回原因", "请输入驳回的原因！"
                        , 3, "确定", "取消", ((content, fileList) -> {
                            submitDialogInfo(action, bean, content, fileList);
                        }));
            }
            break;
            case closePass: {
                DialogManager.getInstance().showWOConfirmDialog(mContext
                        , "确定通过该申请?", "确定", "取消"
                        , (dialog, view) -> {
                            dialog.dismiss();

                            showLoading();
                            // Pass sends 1 with no reason and no file group, while the reject path
                            // in submitDialogInfo sends 0 with the typed reason and uploaded group
                            // id.
                            mPresenter.closeApprove(mOrderBean.id, mOrderBean.approveId
                                    , 1
                                    , null, null);
                        });

            }
            break;
            case delayPass: {
                DialogManager.getInstance().showWOConfirmDialog(mContext
                        , "确定通过该申请?", "确定", "取消"
                        , (dialog, view) -> {
                            dialog.dismiss();

                            showLoading();
                            mPresenter.delayApprove(mOrderBean.id, mOrderBean.approveId
                                    , 1
                                    , null, null);
                        });
            }
            break;
            case visit:
                intent.setClass(mContext, WOBackAccessActivity.class);
                // Re-puts the same two values already in the bundle; the bundle is attached to the
                // intent again below, after the templates are added.
                extra.putSerializable(EXTRA_ACTION, bean);
                extra.putSerializable(EXTRA_WORK_ORDER, mOrderBean);

                List<WOFlowTemplateBean> visitTemplateList = new ArrayList<>();
                for (WOFlowTemplateBean template : mTemplateList) {
                    // The visit screen gets only templates with fieldKind 5.
                    if (template.fieldKind == 5) {
                        visitTemplateList.add(template);
                    }
                }

                extra.putSerializable(EXTRA_TEMPLATE, (Serializable) visitTemplateList);
                intent.putExtras(extra);
                startActivityForResult(intent, RESULT_BACK_ACCESS_SUCCESS);
                break;
            case invalid:
                intent.setClass(mContext, WOInvalidOrderActivity.class);
                startActivityForResult(intent, RESULT_INVALID_SUCCESS);
                break;
            case transfer:
                /*转单*/
                intent.setClass(mContext, WOTransferActivity.class);
                startActivityForResult(intent, RESULT_TRANSFER_SUCCESS);
                break;
            case close:
                /*关闭*/
                intent.setClass(mContext, WOClosedActivity.class);
                startActivityForResult(intent, RESULT_CLOSED_SUCCESS);
                break;
            case delay: {
                intent.setClass(mContext, WOApplyDelayActivity.class);
                startActivityForResult(intent, RESULT_DELAY_SUCCESS);
            }
            break;
            case copy: {
                /*抄送*/
                intent.setClass(mContext, WOCopySendActivity.class);
                startActivityForResult(intent, RESULT_COPY_SUCCESS);
            }
            break;
            case accept: {
                intent.setClass(mContext, WOOrderAcceptActivity.class);
                startActivityForResult(intent, RESULT_ACCEPT_SUCCESS);
            }
            break;
            case report:
                DialogManager.getInstance().showWOConfirmDialog(mContext
                        , "是否确定上报该工单?", "确定", "取消"
                        , (dialog, view) -> {
                            dialog.dismiss();

                            showLoading();
                            // Reporting needs only order fields, which is why the bean built in
                            // onLoadOrderSuccess without an id works here.
                            mPresenter.reportService(mOrderBean.organizationId
                                    , mOrderBean.precinctId
                                    , mOrderBean.id, mOrderBean.serviceTypeId
                                    , mOrderBean.servicesNo);
                        });
                break;
            // The add type is known but has no handler here, so tapping it does nothing, not even
            // a toast.
            case add: {
                break;
            }
            case followUp: {
                intent.setClass(mContext, WOOrderFollowUpActivity.class);
                startActivityForResult(intent, RESULT_FOLLOW_UP_SUCCESS);
            }
            break;
            case associates: {
                intent.setClass(mContext, WOAddAssociatesActivity.class);
                startActivityForResult(intent, RESULT_ADD_ASSOCIATES_SUCCESS);
            }
            break;

            default:
                // Any known type without a branch above ends here with the same "not configured"
                // toast as an unknown one.
                ToastUtil.show("菜单未配置");
        }
    }

    /**
     * 提交驳回，延时驳回，关闭驳回信息
     */
    private void submitDialogInfo(WOActionType actionType, WOActionBean actionBean
            , String content, List<String> fileList) {
        // Runs in two phases: the optional upload produces a file group id, then onNext calls the
        // presenter that matches actionType. fileList must be non-null.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // With no attachments the group id is an empty string, and the presenter is called
                // straight away without an upload.
                if (fileList.isEmpty()) {
                    emitter.onNext("");
                    return;
                }

                showLoading("上传附件...");
                String uploadUrl = ApplicationHelper.getWOUploadUrl();
                // All files go in one multi-part upload, and only the groupId of the first result
                // is used, as the group for the whole batch.
                UploadManager.getInstance().setFormMulti(true)
                        .upload(uploadUrl, fileList, new UploadObserver<FileResultBean>() {
                            @Override
                            public void onProgress(long currentBytes, long totalBytes, int currentIndex, int totalNum, boolean done) {

                            }

                            @Override
                            public void onSuccess(List<FileResultBean> result) {
                                emitter.onNext(result.get(0).groupId);
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                // Wraps the cause so the user sees the upload-failure prefix;
                                // onError closes the loading dialog, and no presenter is called.
                                emitter.onError(new Throwable("上传附件失败 " + e.getMessage()));
                            }
                        });
            }
        }).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String fileGroupId) {
                showLoading();
                // Only the three dialog-based types are handled; any other actionType leaves the
                // loading dialog shown with no request sent.
                switch (actionType) {
                    case reject: {
                        mRejectPresenter.rejectOrder(mOrderBean.id
                                , actionBean.id, actionBean.getActionNameEn()
                                , fileGroupId, content);
                    }
                    break;
                    case delayReject: {
                        mPresenter.delayApprove(mOrderBean.id, mOrderBean.approveId
                                , 0, content, fileGroupId);
                    }
                    break;
                    case closeReject: {
                        mPresenter.closeApprove(mOrderBean.id, mOrderBean.approveId
                                , 0, content, fileGroupId);
                    }
                    break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // The upload path opened a loading dialog, so it is closed here before the message
                // is shown.
                closeLoading();
                showErrorMsg(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 填充界面信息
     */
    private void setView() {
        /**---------------------Standard------------------------*/
        ivOrderStyle.setImageResource(WOStyleType.getStyleById(mOrderBean.serviceStyleId).icon);

        // Values are set as the server sent them, with no formatting, apart from the trimmed
        // contact name below.
        tvOrderNo.setText(mOrderBean.servicesNo);
        tvOrderTypeName.setText(mOrderBean.serviceTypeName);
        tvOrderStatus.setText(mOrderBean.serviceStatusName);

        tvOrderTitle.setText(mOrderBean.title);
        tvOrderContent.setText(mOrderBean.content);

        tvPrecinctName.setText(mOrderBean.precinctName);
        tvRepairAddress.setText(mOrderBean.houseName);
        // Trims only a non-empty name; a null or empty name shows as blank.
        tvContacts.setText(TextUtils.isEmpty(mOrderBean.contactName) ? "" : mOrderBean.contactName.trim());
        tvContactsMobile.setText(mOrderBean.contactPhone);
        // Without a phone number the call icon is removed, though the view stays clickable and
        // calls AppUtil.callPhone with the empty value.
        if (TextUtils.isEmpty(mOrderBean.contactPhone)) {
            tvContactsMobile.setCompoundDrawables(null, null, null, null);
        }

        tvSubmitTime.setText(mOrderBean.receptionDate);
        // The appointment time comes from the service detail, not from the order bean, so that
        // detail must be non-null on each load.
        tvAppointmentTime.setText(mServiceDetail.预约上门时间);
        // The overdue or remaining label is hidden when the server sends no text; isOvertime 1
        // picks the red colours, and any other value picks orange.
        tvOverTime.setVisibility(TextUtils.isEmpty(mOrderBean.isOvertimeStr)
                ? View.GONE : View.VISIBLE);
        tvOverTime.setText(mOrderBean.isOvertimeStr);
        if (mOrderBean.isOvertime == 1) {
            tvOverTime.setBorderColor(UIUtil.getColor(com.brirador.order.R.color.color_EA524E));
            tvOverTime.setBackgroundColor(UIUtil.getColor(com.brirador.order.R.color.color_FF5A56));
        } else {
            tvOverTime.setBorderColor(UIUtil.getColor(com.brirador.order.R.color.color_EA9138));
            tvOverTime.setBackgroundColor(UIUtil.getColor(com.brirador.order.R.color.color_FF9F3E));
        }
        tvCompleteTime.setText(mOrderBean.expireDate);
        tvRemainingDays.setText(mOrderBean.remainDays);

        /* 录音 */
        if (mOrderBean.soundFile == null) {
            apvRecord.setVisibility(View.GONE);
        } else {
            apvRecord.setVisibility(View.VISIBLE);
            // The recording title is the reception date re-formatted from "yyyy-MM-dd HH:mm:ss" to
            // "yyyyMMdd", so it relies on the server's date format.
            String date = new SimpleDateFormat("yyyyMMdd")
                    .format(DateUtils.getDate(mOrderBean.receptionDate, "yyyy-MM-dd HH:mm:ss"));
            String title = "工单录音" + date;
            apvRecord.setAudioInfo(title, mOrderBean.soundFile.soundFileDuration);
        }

        /* 附件 */
        if (mOrderBean.fileList != null && !mOrderBean.fileList.isEmpty()) {
            // Only URLs are passed to the photo wall; when the list is null or empty the wall is
            // not touched, so it keeps whatever it showed before.
            List<String> fileList = new ArrayList<>();
            for (WOFileBean bean : mOrderBean.fileList) {
                fileList.add(bean.fileUrl);
            }
            gpwOrderAttach.notifyData(fileList);
        }
    }

    @OnClick({R.id.tv_contacts_mobile, R.id.ll_action, R.id.tv_action_second, R.id.tv_action_main})
    public void onViewClicked(View view) {
        // ButterKnife routes all four clicks here, and the view id selects the branch.
        int viewId = view.getId();
        if (viewId == com.brirador.order.R.id.tv_contacts_mobile) {
            /* 拨打电话 */
            AppUtil.callPhone(this, mOrderBean.contactPhone);
        } else if (viewId == com.brirador.order.R.id.tv_action_main) {
            // The tag was set by setAction; the button is visible only when a tag was set on this
            // pass.
            parseAction((WOActionBean) tvActionMain.getTag());
        } else if (viewId == com.brirador.order.R.id.tv_action_second) {
            parseAction((WOActionBean) tvActionSecond.getTag());
        } else if (viewId == com.brirador.order.R.id.ll_action) {
            // The "more" dialog lists every current action except those already shown on the main
            // or secondary buttons.
            List<WOActionBean> actionList = new ArrayList<>();
            /* 第一个操作按钮 */
            WOActionBean mainAction = (WOActionBean) tvActionMain.getTag();
            /* 第二个操作按钮 */
            WOActionBean secondAction = (WOActionBean) tvActionSecond.getTag();

            for (WOActionBean actionBean : mActionList) {
                if (actionBean == null) {
                    continue;
                }

                // Matching is by English name, so two beans with the same English name are both
                // dropped when either button shows that name.
                if ((mainAction != null && !TextUtils.isEmpty(mainAction.actionNameEn)
                        && mainAction.actionNameEn.equals(actionBean.actionNameEn))
                        || (secondAction != null && !TextUtils.isEmpty(secondAction.actionNameEn)
                        && secondAction.actionNameEn.equals(actionBean.actionNameEn))) {
                    continue;
                }

                actionList.add(actionBean);
            }

            // A choice from the dialog goes through the same parseAction as the buttons.
            DialogManager.getInstance().showWODealActionDialog(mContext, actionList
                    , this::parseAction);
        }
    }

    /**
     * 是否是只读状态
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void isReadOnly(EventBean<Boolean> eventBean) {
        // Other event types are ignored. As a sticky subscriber this also takes the most recent
        // matching sticky event when it is registered, and setAction reads the flag on the next
        // load.
        if (eventBean.mType == EventBean.TYPE_WORK_ORDER_READ_ONLY) {
            isReadOnly = eventBean.mValue;

            LogUtil.d("isReadOnly = " + isReadOnly + "  " + eventBean.toString());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed child screens change nothing here.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case RESULT_DISPATCH_SUCCESS: {
                /* 派单成功 */
                operateSuccess();
            }
            break;
            case RESULT_COMPLETE_SUCCESS: {
                /* 完成成功 */
                operateSuccess();
            }
            break;
            case RESULT_REJECT_SUCCESS: {
                /* 驳回成功 */
                operateSuccess();
            }
            break;
            case RESULT_BACK_ACCESS_SUCCESS: {
                // After a visit the screen stays open but becomes read-only, so the reload below
                // hides the action bar through setAction.
                setResult(RESULT_OK);
                /* 回访成功（设置只读状态)*/
                isReadOnly = true;
                /* 回访成功则刷新页面 */
                loadOrder();
            }
            break;
            case RESULT_INVALID_SUCCESS: {
                /* 作废成功 */
                operateSuccess();
            }
            break;
            case RESULT_COPY_SUCCESS: {
                /* 抄送成功 */
                loadOrder();
            }
            break;
            case RESULT_CLOSED_SUCCESS: {
                /* 关闭成功 */
                operateSuccess();
            }
            break;
            case RESULT_TRANSFER_SUCCESS: {
                /* 转单成功 */
                operateSuccess();
            }
            break;
            case RESULT_DELAY_SUCCESS: {
                /* 延时成功 */
                operateSuccess();
            }
            break;
            case RESULT_FOLLOW_UP_SUCCESS: {
                loadOrder();
            }
            break;
            case RESULT_ADD_ASSOCIATES_SUCCESS: {
                loadOrder();
            }
            break;
            case RESULT_ACCEPT_SUCCESS: {
                // Acceptance keeps the screen and reloads it, the same as a direct accept.
                onAcceptOrderSuccess();
            }
            break;
            default:
        }
    }

    @Override
    public void onRejectOrderSuccess() {
        // A reject from the reject presenter ends the same way as the other terminal actions.
        operateSuccess();
    }
}
