package com.brirador.wygljava.V10.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jaeger.library.StatusBarUtil;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.delegate.base.BaseFragment;
import com.brirador.delegate.bean.V10.V10TodoBean;
import com.brirador.delegate.globle.Constant;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.MainActivity;
import com.brirador.wygljava.activity.audit.AuditMainActivity;
import com.brirador.wygljava.activity.charge.ChargeWebActivity;
import com.brirador.wygljava.activity.matter.MatterFlowTodo;
import com.brirador.wygljava.activity.matter.MatterMail;
import com.brirador.wygljava.activity.matter.MatterTimer;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.activity.my.UserNeedTodoActivity;
import com.brirador.wygljava.activity.qualityReCheck.HXQualityCheckReviewActivity;
import com.brirador.wygljava.activity.qualityRecord.QualityRecordMainNewActivity;
import com.brirador.wygljava.activity.qualityRevise.HXQualityCheckReviseActivity;
import com.brirador.wygljava.activity.service.ServiceList;
import com.brirador.wygljava.activity.task.HXTaskListActivity;
import com.brirador.wygljava.agent.data.entity.matter.matterList.MatterDetailE;
import com.brirador.wygljava.agent.data.entity.matter.matterList.MatterDetailRecordE;
import com.brirador.wygljava.agent.data.entity.matter.matterList.MatterUiSrcE;
import com.brirador.wygljava.agent.data.entity.work.WorkMenuE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.BadgeUtils;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.FullSizeListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class V10ToDoFragment extends BaseFragment<List<V10TodoBean>> implements V10ToDoContract.View, MainActivity.OnMainListener {
    private final String TAG = "V10ToDoFragment";
    @InjectPresenter
    private V10ToDoPresenter presenter;

    // modify ---------------------------------------------实际控件声明 start
    @BindView(R.id.matter_pull_refresh_scrollview)
    PullToRefreshScrollView matter_pull_refresh_scrollview;
    @BindView(R.id.lsvMatter)
    FullSizeListView lsvMatter;
    @BindView(R.id.tv_top)
    TextView tvTop;

    // modify ---------------------------------------------实际控件声明 end

    // modify ---------------------------------------------成员变量声明 start
    private List<MatterDetailE> lstMatter;
    private MatterAdapter adpMatter;
    private TextView txvMatterUnReadCount;
    private final int MATTER_QRCODE_SCAN = 10;
    private final int ACTIVITY_SERVICDE = 109;
    private SparseArray<MatterUiSrcE> srcByOrder;

    // modify ---------------------------------------------成员变量声明 end

    // modify ---------------------------------------------生命周期函数 start
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_needtodo_new;
    }

    @Override
    protected void initData() {
        srcByOrder = new SparseArray<MatterUiSrcE>() {
            {
                put(10, new MatterUiSrcE(0, R.drawable.matter_icon_message,
                        "当前没有新消息"));
                put(6, new MatterUiSrcE(1, Utils.getResIdByName(getActivity(),
                        "matter_icon_check_3"), "当前没有任何待办检查"));
                put(7, new MatterUiSrcE(2, Utils.getResIdByName(getActivity(),
                        "matter_icon_revise_3"), "当前没有任何整改内容"));
                put(8, new MatterUiSrcE(3, Utils.getResIdByName(getActivity(),
                        "matter_icon_review_3"), "当前没有需要您处理的复核"));
                put(9, new MatterUiSrcE(4, Utils.getResIdByName(getActivity(),
                        "matter_icon_task_3"), "当前没有需要您处理的任务"));
                put(14,new MatterUiSrcE(5,R.drawable.matter_icon_record_check_new,"")) ;
                put(15, new MatterUiSrcE(8, Utils.getResIdByName(getActivity(),
                        "menu_meeting_2018_1"), "当前没有需要您参加的会议"));
                put(13, new MatterUiSrcE(15, R.drawable.matter_icon_record_check, "当前没有需要您处理的流程"));
                put(11, new MatterUiSrcE(6, Utils.getResIdByName(getActivity(),
                        "matter_icon_service_3"), "当前没有需要您处理的报事"));
                put(0, new MatterUiSrcE(7, Utils.getResIdByName(getActivity(),
                        "matter_icon_wf_3"), "当前没有需要您审批的流程"));
                put(1, new MatterUiSrcE(9, Utils.getResIdByName(getActivity(),
                        "matter_icon_mail_3"), "没人给你发邮件哦"));
                put(3, new MatterUiSrcE(10, Utils.getResIdByName(getActivity(),
                        "matter_icon_news_3"), "没有可查看的新闻公告"));
                put(5, new MatterUiSrcE(11, Utils.getResIdByName(getActivity(),
                        "matter_icon_doc_3"), "没有可查看的收文"));
                put(2, new MatterUiSrcE(12, Utils.getResIdByName(getActivity(),
                        "matter_icon_msg_3"), "这里静悄悄的，似乎还没人@你"));
                put(4, new MatterUiSrcE(13, Utils.getResIdByName(getActivity(),
                        "matter_icon_plan_3"), "没有可查看的计划和总结"));
                put(12, new MatterUiSrcE(14, Utils.getResIdByName(getActivity(),
                        "matter_icon_sj_3"), "当前没有需要您处理的审计"));
            }
        };
        onRefresh(null);
        lstMatter = new ArrayList<MatterDetailE>();
        adpMatter = new MatterAdapter(getActivity(), lstMatter, true);
        lsvMatter.setAdapter(adpMatter);
        matter_pull_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                V10ToDoFragment.this.onRefresh(refreshView);
            }
        });
        lsvMatter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, final View v, int position, long id) {
                gotoMatterDetail(position);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView() {

        StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(),tvTop);
        // modify ---------------------------------------------实际控件初始化 start
        txvMatterUnReadCount = (TextView) getActivity().findViewById(R.id.txvMatterUnReadCount);
        // modify ---------------------------------------------实际控件初始化 end
    }

    @Override
    public void onResume() {
        super.onResume();
        updateAdapter();
    }

    // modify ---------------------------------------------生命周期函数 end

    private void gotoMatterDetail(int position) {
        MatterDetailE o = lstMatter.get(position);
        Intent intent = new Intent();
        switch (o.RecordType) {
            //流程
            case 0:
                if (o.UnReadCount > 0) {
                    intent.setClass(getActivity(), UserNeedTodoActivity.class);
                } else {
                    intent.setClass(getActivity(), MatterFlowTodo.class);
                }
                intent.putExtra("currentRecordType", 0);
                intent.putExtra("currentRecordName", "待办流程");
                break;
            //邮件
            case 1:
                if (o.UnReadCount > 0) {
                    intent.setClass(getActivity(), UserNeedTodoActivity.class);
                } else {
                    intent.setClass(getActivity(), MatterMail.class);
                }
                intent.putExtra("currentRecordType", 1);
                intent.putExtra("currentRecordName", "内部邮件");
                break;
            //提醒
            case 2:
                if (o.UnReadCount > 0) {
                    intent.setClass(getActivity(), UserNeedTodoActivity.class);
                } else {
                    intent.setClass(getActivity(), MatterTimer.class);
                }
                intent.putExtra("currentRecordType", 2);
                intent.putExtra("currentRecordName", "工作提醒");
                break;
            //公告
            case 3:
                processMenuV10("newsList");
                break;
            //收文
            case 5:
                processMenuV10("myReception");
                break;
            //检查
            case 6:
                if (!LocalStoreSingleton.V10_SERVER_URL.isEmpty())
                    MainActivity.getQualityAdministrationLogin(mContext);
                else {

                    WorkMenuE e = new WorkMenuE();
                    e.MenuID = "7732";
                    e.MenuName = "matter_quality_check";
                    ((MainActivity) getActivity()).gotoWorkDetail(e);
                }
                return;
            //整改
            case 7:
                intent.setClass(getActivity(), HXQualityCheckReviseActivity.class);
                intent.putExtra("NUM", o.UnReadCount);
                break;
            //复核
            case 8:
                intent.setClass(getActivity(), HXQualityCheckReviewActivity.class);
                intent.putExtra("NUM", o.UnReadCount);
                break;
            //任务
            case 9:
                if (o.UnReadCount > 0) {
                    intent.setClass(getActivity(), UserNeedTodoActivity.class);
                } else {
                    intent.setClass(getActivity(), HXTaskListActivity.class);
                }
                intent.putExtra("currentRecordType", 9);
                intent.putExtra("currentRecordName", "待办任务");
                break;
            //报事
            case 11:
                if (!LocalStoreSingleton.V10_SERVER_URL.isEmpty()) {
                    if (!Constant.startWO(getActivity(), "com.brirador.order.ui.WOMainActivity", new Intent()))
                        ToastUtil.show("智能工单模块未加载");
                    return;
                }

                if (o.UnReadCount > 0) {
                    intent.putExtra("currentRecordType", 11);
                    intent.putExtra("currentRecordName", "待处理工单");
                    intent.setClass(getActivity(), UserNeedTodoActivity.class);
                } else {
                    // 判断是否选中小区
                    if (LocalStoreSingleton.getInstance().getPrecinctID() <= 0) {
                        intent.setClass(getActivity(), SettingPrecinctActivity.class);
                        // 判断是否只获取小区
                        intent.putExtra("isGetJustPrecinct", true);
                        // 判断小区数量是否只有一个，如果只有一个，自动选中
                        intent.putExtra("isAutoChooseWhenSinglePrecinct", true);
                        startActivityForResult(intent, ACTIVITY_SERVICDE);
                        return;
                    }

                    intent.setClass(getActivity(), ServiceList.class);
                    intent.putExtra("currentRecordType", 11);
                    intent.putExtra("currentRecordName", "待处理工单");
                }
                break;
            // 审计
            case 12:
                intent.setClass(getActivity(), AuditMainActivity.class);
                break;

            //新版记录检查
            case 14:
                intent.setClass(getActivity(), QualityRecordMainNewActivity.class);
                break;
            default:
                // 其他类型
                return;
        }
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void processMenuV10(String refer) {
        String serverURL = LocalStoreSingleton.V10_SERVER_URL;
        String token = LocalManager.getInstance().getWOToken();
        String openV10URL = serverURL + "/wx-new/#/loginTransfer-app?"
                + "token=" + token + "&referRoute=" + refer;
        Intent intent = new Intent();
        intent.setClass(getActivity(), ChargeWebActivity.class);
        intent.putExtra("extra_url", openV10URL);
        intent.putExtra("extra_is_show_url_title", true);
        startActivity(intent);
    }

    @Override
    public void onLoadSuccess(List<V10TodoBean> entities) {
        matter_pull_refresh_scrollview.onRefreshComplete();

        convert(entities);
        updateAdapter();
    }

    private void convert(List<V10TodoBean> entities) {

        lstMatter.clear();
        MatterDetailE detailE;
        for (V10TodoBean o : entities) {

            detailE = new MatterDetailE();
            detailE.UnReadCount = o.unReadCount;
            detailE.RecordType = o.recordType;
            detailE.RecordTypeName = o.recordTypeName;
            MatterDetailRecordE matterDetailRecordE = new MatterDetailRecordE();
            if (o.lastRecord != null) {
                matterDetailRecordE.CreateUserName = o.lastRecord.createUserName;
                matterDetailRecordE.Title = o.lastRecord.title;
                matterDetailRecordE.CreateDateTime = o.lastRecord.createDateTime;
                matterDetailRecordE.CreateDateTimeDisplayStr = o.lastRecord.createDateTime.isEmpty() ? "" : DataUtils.getDateTimeFormatCustom(o.lastRecord.createDateTime, "MM月dd日");
            }
            detailE.LastRecord = matterDetailRecordE;
            lstMatter.add(detailE);
        }
    }

    /**
     * 获取待办列表
     **/
    private void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        presenter.loadTodoList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1 && requestCode == ACTIVITY_SERVICDE) {
            // 设置项目后，跳转向报事
            Intent i = new Intent();
            i.setClass(getActivity(), ServiceList.class);
            startActivity(i);
        }

        if (resultCode == -1 && requestCode == MATTER_QRCODE_SCAN) {
            String result = data.getStringExtra("result");
            ((MainActivity) getActivity()).gotoCheck(result);
        }
    }

    private void updateAdapter() {
        // 更新tab
        int itemsCount = 0;
        for (MatterDetailE detailE : lstMatter) {
            itemsCount = itemsCount + detailE.UnReadCount;
        }

        txvMatterUnReadCount.setText(itemsCount > 99 ? "99+" : "" + itemsCount);
        txvMatterUnReadCount.setVisibility(itemsCount > 0 ? View.VISIBLE : View.GONE);
        BadgeUtils.setAppIconCount(getActivity(), itemsCount);

        // 更新Adapter与数组
        Collections.sort(lstMatter, new Comparator<MatterDetailE>() {
            @Override
            public int compare(MatterDetailE lhs, MatterDetailE rhs) {
                MatterUiSrcE l = srcByOrder.get(lhs.RecordType);
                MatterUiSrcE r = srcByOrder.get(rhs.RecordType);
                if (l == null || r == null)
                    return l == null ? (r == null ? 0 : 1) : -1;
                if (l.Order > r.Order)
                    return 1;
                if (l.Order < r.Order)
                    return -1;
                return 0;
            }
        });
        adpMatter.notifyDataSetChanged();
    }

    // modify ---------------------------------------------自定义成员类 start
    public class MatterAdapter extends ArrayAdapter<MatterDetailE> {
        private List<MatterDetailE> list;
        private Context context;
        private LayoutInflater INFLATER;
        private boolean isSmallIcon;

        public MatterAdapter(Context context, List<MatterDetailE> objects, boolean isSmallIcon) {
            super(context, 0, objects);
            INFLATER = LayoutInflater.from(context);
            this.context = context;
            list = objects;
            this.isSmallIcon = isSmallIcon;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MatterDetailE item = getItem(position);
            ViewHolder holder;

            // 重用
            if (convertView == null) {
                convertView = INFLATER.inflate(R.layout.basic_list_item_matter_main, parent, false);
                holder = new ViewHolder();
                convertView.setTag(R.layout.basic_list_item_matter_main, holder);

                holder.imvRecordType = (ImageView) convertView.findViewById(R.id.imvRecordType);
                holder.txvCount = (TextView) convertView.findViewById(R.id.txvCount);
                holder.txvCountIM = (TextView) convertView.findViewById(R.id.txvCountIM);
                holder.txvRecordTypeName = (TextView) convertView.findViewById(R.id.txvRecordTypeName);
                holder.txvCreateUserNameAndCreateDateTimeDisplayStr = (TextView) convertView.findViewById(R.id.txvCreateUserNameAndCreateDateTimeDisplayStr);
                holder.txvTitle = (TextView) convertView.findViewById(R.id.txvTitle);
                holder.line1 = convertView.findViewById(R.id.line1);
                holder.line2 = convertView.findViewById(R.id.line2);
                holder.fmlIcon = (FrameLayout) convertView.findViewById(R.id.fmlIcon);
            } else {
                holder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_matter_main);
            }

            // 重设图标
            holder.imvRecordType
                    .setImageResource(item.RecordType >= 0 && item.RecordType < srcByOrder.size() ? srcByOrder
                            .get(item.RecordType).IconSrcId
                            : R.drawable.service_load_img);

            // 重设角标
            if (item.RecordType == 10) {
                holder.txvCount.setText("");
                holder.txvCount.setVisibility(View.GONE);
                holder.txvCountIM.setVisibility(item.UnReadCount > 0 ? View.VISIBLE : View.GONE);
            } else {
                holder.txvCount.setText(item.UnReadCount > 99 ? "99+" : "" + item.UnReadCount);
                holder.txvCount.setVisibility(item.UnReadCount > 0 ? View.VISIBLE : View.GONE);
                holder.txvCountIM.setVisibility(View.GONE);
            }

            int itemType = item.RecordType;

            // 重设竖条
            if (position < getCount() - 1) {
                holder.line1.setVisibility(View.GONE);
                holder.line2.setVisibility(View.VISIBLE);
            } else {
                holder.line1.setVisibility(View.VISIBLE);
                holder.line2.setVisibility(View.GONE);
            }

            // 重设文本
            holder.txvRecordTypeName.setText(item.RecordTypeName);
            if (GlobalApplication.getInstance().isPackageMD(getActivity())) {
                if ("新闻公告".equals(holder.txvRecordTypeName.getText().toString().trim())) {
                    holder.txvRecordTypeName.setText("公司新闻");
                }
                if ("我的收文".equals(holder.txvRecordTypeName.getText().toString().trim())) {
                    holder.txvRecordTypeName.setText("公司公文");
                }
            }

            MatterDetailRecordE record = item.LastRecord;
            if (record == null
                    || (record.CreateUserName == null && record.CreateDateTimeDisplayStr == null)) {
                holder.txvCreateUserNameAndCreateDateTimeDisplayStr.setText("");
                holder.txvTitle.setText(itemType >= 0 && itemType < srcByOrder.size() ? srcByOrder
                        .get(itemType).EmptyText : "");
            } else {
                String split = TextUtils.isEmpty(record.CreateUserName)
                        || TextUtils.isEmpty(record.CreateDateTimeDisplayStr) ? "" : "/";
                holder.txvCreateUserNameAndCreateDateTimeDisplayStr
                        .setText((record.CreateUserName == null ? "" : record.CreateUserName) + split + record.CreateDateTimeDisplayStr);
                holder.txvTitle.setText(record.Title);
            }
            return convertView;
        }

        private class ViewHolder {
            public ImageView imvRecordType;
            public TextView txvCount;
            public TextView txvCountIM;
            public TextView txvRecordTypeName;
            public TextView txvCreateUserNameAndCreateDateTimeDisplayStr;
            public TextView txvTitle;
            public View line1, line2;
            public FrameLayout fmlIcon;
        }
    }

    // modify ---------------------------------------------自定义成员类 end

    // modify ---------------------------------------------其他方法 start

    @Override
    public void onMainAction() {

    }

    // modify ---------------------------------------------其他方法 end

}
