/*
 * Shows the work-order home screen: a vertical list of three sections, each holding its own inner
 * grid. The sections are today's summary, the to-do menus and the function menus. initData asks
 * the presenter for the menus and counts of the stored precinct. onLoadMenuAndCountSuccess refills
 * the shared lists and the count map in place, then refreshes the outer adapter. Tapping a menu
 * maps its code to a WOMenuType and opens either the order list or the order-creation screen. A
 * successful operate result, a precinct-selection event or a create-order event triggers a reload.
 */
package com.brirador.order.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.permission.PermissionHelper;
import com.brirador.core.utils.DensityUtil;
import com.brirador.delegate.adapter.recycler.ItemViewDelegate;
import com.brirador.delegate.adapter.recycler.MultiRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.ViewHolder;
import com.brirador.delegate.adapter.recycler.decoration.GridItemDecoration;
import com.brirador.delegate.bean.EventBean;
import com.brirador.delegate.bean.work_order.WOMenuBean;
import com.brirador.delegate.bean.work_order.WOMenuWrapperBean;
import com.brirador.delegate.bean.work_order.WOStyleBean;
import com.brirador.delegate.bean.work_order.type.WOMenuType;
import com.brirador.delegate.bean.work_order.type.WOTodayInfo;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.globle.ApplicationHelper;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.ui.SelectPrecinctActivity;
import com.brirador.delegate.utils.StatusBarHelper;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.XTextView;
import com.brirador.delegate.widget.refresh.PullRefreshLayout;
import com.brirador.order.R;
import com.brirador.order.base.WOBaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WOMainActivity extends WOBaseActivity implements WOMainContract.View {

  /**
   * Both values are request codes for startActivityForResult. onActivityResult only reloads for
   * RESULT_OPERATE_ORDER_SUCCESS, so results from the create screen are not handled there.
   */
  private static final int RESULT_CREATE_ORDER_SUCCESS = 101;
  private static final int RESULT_OPERATE_ORDER_SUCCESS = 102;

  /**
   * These values are the items of the outer adapter. Each value picks the delegate and the section
   * that gets drawn.
   */
  private static final int TYPE_TODAY = 1;
  private static final int TYPE_TODO = 2;
  private static final int TYPE_FUN = 3;

  @BindView(R.id.fl_back)
  FrameLayout flBack;
  @BindView(R.id.tv_title)
  XTextView tvTitle;
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;
  @BindView(R.id.refresh_layout)
  PullRefreshLayout refreshLayout;
  @BindView(R.id.rl_title)
  RelativeLayout rlTitle;

  @InjectPresenter
  private WOMainPresenter mPresenter;

  private MultiRecyclerAdapter<Integer> mAdapter;

  /**
   * mToday backs the summary grid, and tap positions index into it. mMyTodo and mMyFun back the
   * menu grids. mTodoMap maps a menu code to the count shown on that menu's cell.
   */
  List<WOMenuBean> mToday;
  List<WOMenuBean> mMyTodo;
  List<WOMenuBean> mMyFun;
  Map<String, Integer> mTodoMap;

  private List<Integer> mListItemType;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    setFullScreen();
    super.onCreate(savedInstanceState);
    setStatusBar(0, true);
  }

  @Override
  protected void onResume() {

    super.onResume();
  }

  @Override
  protected void initView() {
    // Pads the title bar by the status bar height, so its content sits below the status bar while
    // the screen is full screen.
    rlTitle.setPadding(0, StatusBarHelper.getStatusbarHeight(mContext), 0, 0);

    // The database is only initialised when these permissions are granted. If they are denied,
    // only a tips dialog is shown.
    PermissionHelper.requestPermission(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    }, new PermissionHelper.OnRequestPermissionListener() {
      @Override
      public void onPermissionGranted() {
        ApplicationHelper.getInstance().initDB(mContext);
      }

      @Override
      public void onPermissionDenied() {
        PermissionHelper.showTipsDialog(mContext);
      }
    });

    // With no precinct stored, the screen redirects to precinct selection and finishes itself. The
    // rest of initView still runs, and initData returns early in this state.
    if(LocalManager.getInstance().getWOPrecinctId() == LocalManager.INVALID_VAL) {
      gotoSelectPrecinct(true);
    }

    flBack.setOnClickListener(view -> AppManager.getInstance().detachLastActivity());
    tvTitle.setText(LocalManager.getInstance().getWOPrecinctName());
    tvTitle.setOnClickListener(view -> gotoSelectPrecinct(false));

    initAdapter();

    refreshLayout.setOnPullListener(new PullRefreshLayout.OnPullListener() {
      @Override
      public void onMoveTarget(int targetY) {
      }

      @Override
      public void onMoveRefreshView(int refreshViewY) {
      }

      @Override
      public void onRefresh() {
        initData();
      }
    });
  }

  /**
   * On a redirect, this class's name travels as extra_target_clazz and the activity finishes.
   * Otherwise selection opens on top, and onEventBus picks up the new choice through
   * TYPE_SELECT_PRECINCT.
   */
  private void gotoSelectPrecinct(boolean isRedirect) {
    Intent intent = new Intent(mContext, SelectPrecinctActivity.class);
    if(isRedirect){
      intent.putExtra("extra_target_clazz", getClass().getName());
    }
    startActivity(intent);
    if(isRedirect) {
      finish();
    }
  }

  private void initAdapter() {
    // The insertion order fixes the section order on screen: today, then to-do, then functions.
    mListItemType = new ArrayList<>();
    mListItemType.add(TYPE_TODAY);
    mListItemType.add(TYPE_TODO);
    mListItemType.add(TYPE_FUN);
    mToday = new ArrayList<>();
    mMyTodo = new ArrayList<>();
    mMyFun = new ArrayList<>();
    mTodoMap = new HashMap<>();
    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    mAdapter = new MultiRecyclerAdapter<>(mContext, mListItemType);
    mAdapter.addItemViewDelegate(new ItemViewDelegate<Integer>() {
      @Override
      public int getItemViewLayoutId() {
        return R.layout.adapter_wo_main_today_info;
      }

      @Override
      public boolean isForViewType(Integer item, int position) {
        return item == TYPE_TODAY;
      }

      @Override
      public void convert(ViewHolder holder, Integer item, int position) {
        RecyclerView recyclerView = holder.getView(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        // The tag marks that the decoration was already added. Without it, rebinding a recycled
        // holder would stack another divider decoration on the same grid.
        if (recyclerView.getTag() == null) {
          recyclerView.addItemDecoration(
              new GridItemDecoration(mContext, Color.parseColor("#F1F5F6"), 2, DensityUtil.dp2px(mContext, 10)));
          recyclerView.setTag(Boolean.TRUE);
        }

        // The grid gets one cell per WOTodayInfo constant. initMToday builds the same number of
        // mToday entries, so a cell's position is also its index in mToday.
        List<WOTodayInfo> listTodayInfo = Arrays.asList(WOTodayInfo.values());
        initMToday(listTodayInfo.size());
        recyclerView.setAdapter(
            new SimpleRecyclerAdapter<WOTodayInfo>(mContext, listTodayInfo, R.layout.adapter_wo_main_today_info_detail) {
              @Override
              protected void convert(ViewHolder holder, WOTodayInfo woMenuTag, int position) {
                holder.setImageRes(R.id.iv_info_icon, woMenuTag.mIcon);
                holder.setText(R.id.tv_info, woMenuTag.mInfo);
                // The count badge is shown only when the count is above zero. Otherwise it is
                // removed from the layout.
                holder.setText(R.id.tv_info_count, woMenuTag.mCount).setVisible(woMenuTag.mCount > 0 ? View.VISIBLE : View.GONE);
                holder.setText(R.id.tv_info_en, woMenuTag.mInfoEn);

                holder.itemView.setOnClickListener(view -> parseMenuClick(mToday.get(position)));
              }
            });
      }
    });

    mAdapter.addItemViewDelegate(new ItemViewDelegate<Integer>() {
      @Override
      public int getItemViewLayoutId() {
        return R.layout.adapter_wo_main_menu;
      }

      @Override
      public boolean isForViewType(Integer item, int position) {
        // Every type other than TYPE_TODAY uses this menu delegate. An unknown type would get an
        // empty title and an empty list.
        return item != TYPE_TODAY;
      }

      private String getItemName(int type) {
        switch (type) {

          case TYPE_TODO:
            return "我的待办";
          case TYPE_FUN:
            return "我的功能";
          default:
            return "";
        }
      }

      private List<WOMenuBean> getItemData(int type) {
        switch (type) {

          case TYPE_TODO:
            return mMyTodo;
          case TYPE_FUN:
            return mMyFun;
          default:
            return new ArrayList<>();
        }
      }

      @Override
      public void convert(ViewHolder holder, Integer item, int position) {
        holder.setText(R.id.tv_menu_tag, getItemName(item));
        RecyclerView recyclerView = holder.getView(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));

        // A new inner adapter is built on every bind, over the live mMyTodo or mMyFun list for
        // this section.
        List<WOMenuBean> listMenu = getItemData(item);
        SimpleRecyclerAdapter viewAdapter = new SimpleRecyclerAdapter<WOMenuBean>(
            mContext, listMenu, R.layout.adapter_wo_main_menu_detail) {
          @Override
          protected void convert(ViewHolder holder, WOMenuBean woMenu, int position) {
            holder.setText(R.id.tv_menu_name, woMenu.name);

            Integer count = mTodoMap.get(woMenu.code);
            // A code with no entry in the count map shows 0.
            Integer temp = count == null ? 0 : count;
            holder.setText(R.id.tv_count, temp + "");
            // The icon is looked up by name. For example, code "AB" looks for the drawable
            // wo_icon_order_menu_ab. When no drawable has that name the id is 0, and
            // wo_icon_order_menu_12 is used instead.
            int iconId = getResIdByName(mContext, "wo_icon_order_menu_" + woMenu.code.toLowerCase());
            holder.setImageRes(R.id.iv_menu_icon, iconId == 0 ? R.drawable.wo_icon_order_menu_12 : iconId);
          }
        };
        recyclerView.setAdapter(viewAdapter);
        viewAdapter.setOnItemClickListener((view, holder1, position1) -> {
          parseMenuClick(listMenu.get(position1));
        });
      }
    });

    recyclerView.setAdapter(mAdapter);
  }
  /**
   * Returns 0 when the app package has no drawable with this name.
   */
  public static int getResIdByName(Context context, String resName){
    return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
  }

  /**
   * Turns a tapped menu into navigation. Most menu types open the order list with the code, the
   * title and a read-only flag. add picks a style and opens the creation screen, then returns
   * early. A code with no WOMenuType, or a type that no case handles, leaves the intent without a
   * component, and a "menu not configured" toast is shown.
   */
  final void parseMenuClick(WOMenuBean menuBean) {
    Intent intent = new Intent();
    WOMenuType menuType = WOMenuType.getMenuByCode(menuBean.code);
    if (menuType != null) {
      switch (menuType) {
        case dispatch:         //待派单
        case accept:         //待受理
        case process:         //处理中
        case audit:         //待审核
        case confirm:         //我的待办——待确认工单
        case todayAdd:         //今日已新增工单
        case todaySelfDeal:       //今日处理工单
        case todayTotalDeal:       //今日处理工单
        case todayClose:       //今日结单工单
          intent.setClass(mContext, WOOrderListActivity.class);
          intent.putExtra("extra_code", menuBean.code);
          intent.putExtra("extra_title", menuBean.name);
          intent.putExtra("extra_is_read_only", false);
          // The event is posted as sticky, so the list screen still receives the read-only flag
          // even if it subscribes after this post.
          EventBus.getDefault().postSticky(new EventBean<>(EventBean.TYPE_WORK_ORDER_READ_ONLY, false));

          break;

        case overview:
        case myProcess:
        case copyToMy:         //抄送给我
          intent.setClass(mContext, WOOrderListActivity.class);
          intent.putExtra("extra_code", menuBean.code);
          intent.putExtra("extra_title", menuBean.name);
          intent.putExtra("extra_is_read_only", true);
          EventBus.getDefault().postSticky(new EventBean<>(EventBean.TYPE_WORK_ORDER_READ_ONLY, true));

          break;
        case add:

          // When there is exactly one style, the creation screen opens directly with that style.
          // With zero or several styles, a dialog is shown, and the style at the tapped position
          // is used.
          final List<WOStyleBean> listStyle = LocalManager.getInstance().getWOStyle();
          if (listStyle.size() == 1) {
            Intent toCreate = new Intent(mContext, WOCreateOrderActivity.class);
            toCreate.putExtra("extra_style_type", listStyle.get(0).styleId);
            startActivityForResult(toCreate, RESULT_CREATE_ORDER_SUCCESS);
          } else {
            DialogManager.getInstance()
                .showOrderTypeDialog(mContext, listStyle, null, new MultiRecyclerAdapter.OnItemClickListener() {
                  @Override
                  public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Intent toCreate = new Intent(mContext, WOCreateOrderActivity.class);
                    toCreate.putExtra("extra_style_type", listStyle.get(position).styleId);
                    startActivityForResult(toCreate, RESULT_CREATE_ORDER_SUCCESS);
                  }
                });
          }

          // Returning here skips the common launch below, because the creation screen has already
          // been started or is waiting on the dialog.
          return;

        case myCreateList:     //我创建的任务单
          intent.setClass(mContext, WOOrderListActivity.class);
          intent.putExtra("extra_code", menuBean.code);
          intent.putExtra("extra_title", menuBean.name);
          intent.putExtra("extra_is_read_only", true);
          EventBus.getDefault().postSticky(new EventBean<>(EventBean.TYPE_WORK_ORDER_READ_ONLY, false));
          break;
      }
    }

    // The component stays null unless one of the list cases set a target class.
    if (intent.getComponent() != null) {
      startActivityForResult(intent, RESULT_OPERATE_ORDER_SUCCESS);
    } else {
      ToastUtil.show("菜单未配置");
    }
  }

  @Override
  protected void initData() {
    if(LocalManager.getInstance().getWOPrecinctId() == LocalManager.INVALID_VAL){
      return;
    }

    // The loading state shown here is closed in onHttpFinish, which also ends the pull-to-refresh.
    showLoading();
    mPresenter.loadMenuAndCount(LocalManager.getInstance().getWOPrecinctId());
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_wo_main;
  }

  @Override
  public void onHttpFinish() {
    closeLoading();
    refreshLayout.finishRefresh();
  }

  @Override
  public void onLoadMenuAndCountSuccess(WOMenuWrapperBean wrapper, Map<String, Integer> countMap) {

    // The lists are cleared and refilled in place, so the outer adapter and each section keep
    // referring to the same list objects.
    mMyTodo.clear();
    mMyFun.clear();
    mMyTodo.addAll(wrapper.myTodo);

    //拥有任务单创建权限
    LocalManager.getInstance().storeWOAddPermission(false);

    for (WOMenuBean menuBean : wrapper.myFunc) {
      if (WOMenuType.getMenuByCode(menuBean.code) == WOMenuType.add) {
        LocalManager.getInstance().storeWOAddPermission(true);
      }
      if (WOMenuType.getMenuByCode(menuBean.code) != WOMenuType.ownerList) {
        mMyFun.add(menuBean);
      }
    }

    mTodoMap.clear();
    mTodoMap.putAll(countMap);
    // Rebinding the outer list rebuilds the inner grids, so they pick up the new lists and counts.
    mAdapter.notifyDataSetChanged();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful result from the order-list request triggers a reload.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case RESULT_OPERATE_ORDER_SUCCESS://工单列表操作成功后
          initData();
          break;
      }
    }
  }

  @Override
  public void onEventBus(EventBean event) {
    // Selecting a precinct updates the title and reloads that precinct's data. A create-order
    // event only reloads.
    if (event.mType == EventBean.TYPE_SELECT_PRECINCT) {
      //回调选择小区
      tvTitle.setText(LocalManager.getInstance().getWOPrecinctName());
      initData();
    } else if ((event.mType == EventBean.TYPE_CREATE_ORDER)) {
      initData();
    }
  }

  /**
   * Fills mToday only while it is empty, using codes from "24" to "23 + listSize". For example, a
   * listSize of 3 gives codes 24, 25 and 26. Each code in that range must map to a WOMenuType,
   * because the menu's code and name are read directly.
   */
  final void initMToday(int listSize) {
    if (mToday.size() == 0) {
      for (int i = 24; i < listSize + 24; i++) {
        WOMenuType menu = WOMenuType.getMenuByCode(String.valueOf(i));
        WOMenuBean todayBean = new WOMenuBean(menu.code, menu.name);
        mToday.add(todayBean);
      }
    }
  }
}
