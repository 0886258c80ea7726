/*
 * Lets the user build and reorder a four-column grid of custom work menus, chosen from the full
 * menu list shown below it. On creation it starts a local task and then a network request numbered
 * 2513; onHttpSuccess groups the returned menus into SuperWorkMenuE sections, flags the ones
 * already chosen and, in custom mode, trims the saved choices to menus still present and saves
 * them. The chosen menus live in the static LocalStoreSingleton.lstCustomMenu, which the grid
 * adapter, the drag and swipe callback, the click handlers and the list adapter's onGridAction
 * callback all read or change. The title bar's right button toggles between custom mode and
 * all-apps mode; leaving custom mode saves the list to the database and sends the
 * "UpdateMatterTopWork" local broadcast.
 */
package com.brirador.wygljava.fragment.NewUI201801;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.FragmentWorkbenchGridMenuAdapter;
import com.brirador.wygljava.adapter.FragmentWorkbenchListAdapter;
import com.brirador.wygljava.agent.Factory.LocalTask;
import com.brirador.wygljava.agent.Factory.TaskFactory;
import com.brirador.wygljava.agent.data.bean.system.B_SystemCustomModule_Sql;
import com.brirador.wygljava.agent.data.bean.work.BWorkInfo;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.work.SuperWorkMenuE;
import com.brirador.wygljava.agent.data.entity.work.WorkMenuE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.OnNoDoubleClickListener;
import com.brirador.wygljava.views.basic_views.recycleViewHelper.FullyGridLayoutManager;
import com.brirador.wygljava.views.basic_views.recycleViewHelper.RecycleItemTouchHelperCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 保存自定义work页面的菜单
 */
public class SaveCustomWorkMenusFragment extends BaseFragment implements FragmentWorkbenchGridMenuAdapter.OnGridListener {
    private HomeTitleBar titleBar;

    private PullToRefreshScrollView work_pull_refresh_scrollview;

    private RecyclerView work_custom_grid;
    private FullSizeListView lv_work;

    private LinearLayout llMyApplication;
    private LinearLayout llAdd;
    private TextView tvTips1, tvTips2;

    /**
     * Sections of the full menu list, one per run of equal ModuleID; initData replaces this list
     * before handing it to the list adapter, and onHttpSuccess clears and refills that same
     * instance.
     */
    private List<SuperWorkMenuE> lstAllMenu = new ArrayList<>();

    private B_SystemCustomModule_Sql bllOff;

    private FragmentWorkbenchListAdapter adapter;
    private CustomWorkMenuAdapter adpCustom;

    /**
     * Shared result holder passed to every database call; saveCustomWorkMenusAndNotifyMatterUpdate
     * replaces it with whatever saveMatterWorkMenus returns.
     */
    private ReturnCodeE rc;

    /**
     * Starts true, so the first 2513 response opens the screen in custom mode;
     * setCustomWorkGridVisibility keeps it in step with the mode actually shown.
     */
    private boolean isTopWorkMenusEdit = true;//自定义菜单模式与全部菜单模式

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_save_cuswork, container, false);

        // initView must run first, because initData attaches adapters to the views it looks up.
        initView(view);
        initData();

        return view;
    }

    private void initView(View view) {
        this.titleBar = (HomeTitleBar) view.findViewById(R.id.titleBar);
        this.titleBar.setLeftBtnVisibleFH(View.GONE);
        this.titleBar.setCenterTitle("自定义应用");
        this.titleBar.setCenterTitleBold();
        this.titleBar.setColor(getResources().getDrawable(R.color.white), true);

        work_pull_refresh_scrollview = (PullToRefreshScrollView) view.findViewById(R.id.work_pull_refresh_scrollview);

        lv_work = (FullSizeListView) view.findViewById(R.id.lv_work);
        work_custom_grid = (RecyclerView) view.findViewById(R.id.work_custom_grid);

        llMyApplication = (LinearLayout) view.findViewById(R.id.ll_my_application);
        llAdd = (LinearLayout) view.findViewById(R.id.ll_add);
        tvTips1 = (TextView) view.findViewById(R.id.tv_tips_1);
        tvTips2 = (TextView) view.findViewById(R.id.tv_tips_2);
    }

    private void initData() {
        this.bllOff = B_SystemCustomModule_Sql.getInstance(getActivity());

        this.rc = new ReturnCodeE();
        this.lstAllMenu = new ArrayList<>();

        // The list adapter gets this fragment as its OnGridListener, so adding a menu to the
        // custom grid is reported back through onGridAction.
        adapter = new FragmentWorkbenchListAdapter(getActivity(), lstAllMenu, this, true);
        lv_work.setAdapter(adapter);

        //缓存自定义菜单
        LocalStoreSingleton.lstCustomMenu = new ArrayList<>();

        //自定义菜单控件初始化
        initCustomMenuRecycleView();

        //加载数据
        runRunnable(true);
        // The network request follows the local one; its response reaches onHttpSuccess tagged
        // 2513, and pull-to-refresh later repeats only this network call.
        runRunnable(false);
    }

    /**
     * 自定义菜单控件初始化
     */
    private void initCustomMenuRecycleView() {
        // Four columns; the same static list backs this grid, so its order is the order that gets
        // saved.
        final FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(getActivity(), 4);
        work_custom_grid.setLayoutManager(gridLayoutManager);

        //设置拖动/侧滑监听
        RecycleItemTouchHelperCallback callback = new RecycleItemTouchHelperCallback(getActivity(), new RecycleItemTouchHelperCallback.onMoveAndSwipedListener() {
            // Swaps the data before notifying the adapter, so the grid and the list agree;
            // dragging the first item onto the second swaps entries 0 and 1.
            @Override
            public boolean onItemMove(int oldPosition, int newPosition) {
                // 交换数据，并更新adapter
                Collections.swap(LocalStoreSingleton.lstCustomMenu, oldPosition, newPosition);
                //更新adapter
                adpCustom.notifyItemMoved(oldPosition, newPosition);
                return true;
            }

            // Removing the entry from the shared list means it is left out of the next save when
            // custom mode is exited.
            @Override
            public void onItemDismiss(int position) {
                // 从列表中移除该项
                LocalStoreSingleton.lstCustomMenu.remove(position);
                // 通知更新
                adpCustom.notifyItemRemoved(position);
            }
        });

        //创建ItemTouchHelper对象，并且传入callback
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        //调用ItemTouchHelper的attachToRecyclerView方法建立关联
        itemTouchHelper.attachToRecyclerView(work_custom_grid);

        // The drag callback reads adpCustom only when a move or dismiss happens, so creating the
        // adapter after the callback is fine as long as it is set before any touch.
        adpCustom = new CustomWorkMenuAdapter(getActivity());
        work_custom_grid.setAdapter(adpCustom);
    }

    /**
     * Listeners are set on every resume, each call replacing the previous listener on the same
     * view.
     */
    @Override
    public void onResume() {
        super.onResume();

        //ScrollView刷新
        work_pull_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                runRunnable(false);//读取网络数据
            }
        });

        //导航返回
        titleBar.setLeftCancelClick(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getActivity().finish();
            }
        });

        //切换自定义菜单模式与全部菜单模式
        titleBar.setRightCompleteClick(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The mode is toggled here, and setCustomWorkGridVisibility stores the new value
                // again and redraws the title bar, tips and adapters.
                isTopWorkMenusEdit = !isTopWorkMenusEdit;
                setCustomWorkGridVisibility(isTopWorkMenusEdit);

                //退出自定义菜单模式时，保存自定义菜单
                if (!isTopWorkMenusEdit) {
                    // Only the switch out of custom mode writes the list; the shared static list
                    // is passed, so any drag order or removals are kept.
                    saveCustomWorkMenusAndNotifyMatterUpdate(LocalStoreSingleton.lstCustomMenu);
                }
            }
        });

        llAdd.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Same toggle as the title-bar button, but without saving, since this path is used
                // to enter editing.
                isTopWorkMenusEdit = !isTopWorkMenusEdit;
                setCustomWorkGridVisibility(isTopWorkMenusEdit);
            }
        });
    }

    /**
     * Builds a request from a fresh BWorkInfo; true runs a LocalTask, false runs the TaskFactory
     * task with number 2513 and the base fragment's mHttpTask, both reporting back to this
     * fragment.
     */
    private void runRunnable(boolean isLocalTask) {
        BaseRequestBean dataRequest = new BaseRequestBean();
        BWorkInfo classInfo = new BWorkInfo();
        dataRequest.t = classInfo;
        dataRequest.Data = classInfo.getReqData();

        if (isLocalTask) {
            new LocalTask(getActivity(), this).doRequest(dataRequest);
        } else {
            new TaskFactory(getActivity(), mHttpTask, this, "2513").mTask.doRequest(dataRequest);
        }
    }

    @Override
    public void onHttpSuccess(BaseResponseData dataResponse, String taskNo) {
        super.onHttpSuccess(dataResponse, taskNo);

        // Only responses tagged 2513 are handled; other task numbers fall through to the base
        // class only.
        if (taskNo.equals("2513")) {
            BWorkInfo classInfo = (BWorkInfo) dataResponse.record;

            // Cleared before the null check, so a null record leaves the sections empty, and no
            // adapter update or mode change follows.
            lstAllMenu.clear();

            if (classInfo != null) {

                LocalStoreSingleton.getInstance().storeIsNewServiceManagement(classInfo.IsNewServiceManagement);
                LocalStoreSingleton.getInstance().storeQualityPhotoControl(classInfo.QualityPhotoControl);

                // Grouping only compares each menu with the last section, so ModuleIDs A, A, B, A
                // yield three sections: A with two menus, B with one, A with one.
                if (classInfo.Menus != null) {
                    for (int i = 0; i < classInfo.Menus.size(); i++) {
                        // Each raw menu is turned into a WorkMenuE by serialising it to a JSON
                        // string and parsing that string again.
                        WorkMenuE menuE = JSON.parseObject(classInfo.Menus.get(i).toJSONString(), WorkMenuE.class);
                        if (lstAllMenu.size() == 0) {
                            SuperWorkMenuE superMenuE = new SuperWorkMenuE();
                            superMenuE.ModuleID = menuE.ModuleID;
                            superMenuE.ModuleName = menuE.ModuleName;
                            superMenuE.list.add(menuE);
                            lstAllMenu.add(superMenuE);
                        } else {
                            if (lstAllMenu.get(lstAllMenu.size() - 1).ModuleID.equals(menuE.ModuleID)) {//和上一个节点的ModuleID相同，则添加到上一个节点的集合
                                lstAllMenu.get(lstAllMenu.size() - 1).list.add(menuE);
                            } else {//如果不相同，新建上级菜单名再放进去
                                SuperWorkMenuE superMenuE = new SuperWorkMenuE();
                                superMenuE.ModuleID = menuE.ModuleID;
                                superMenuE.ModuleName = menuE.ModuleName;
                                superMenuE.list.add(menuE);
                                lstAllMenu.add(superMenuE);
                            }
                        }
                    }
                }

                //如果是自定义模式，则默认显示自定义菜单模式
                if (isTopWorkMenusEdit) {
                    adapter.update(lstAllMenu);
                    setCustomWorkGridVisibility(true);

                    //标记已加入自定义菜单的项
                    setWorkMenuHasAddToTopWork(true);

                    //检测菜单权限
                    checkWorkMenusPermission();
                } else {
                    // All-apps mode: flags are set against the current in-memory custom list
                    // before the adapter is given the sections.
                    setWorkMenuHasAddToTopWork(true);
                    adapter.update(lstAllMenu);
                }
            }
        }
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();

        if (work_pull_refresh_scrollview != null) {
            work_pull_refresh_scrollview.onRefreshComplete();
        }
    }

    /**
     * 设置自定义菜单模式与全部菜单模式
     *
     * @param isMyWork 是否为自定义菜单模式
     */
    private void setCustomWorkGridVisibility(boolean isMyWork) {
        // Stores the flag so that callers other than the toggle buttons, such as onHttpSuccess,
        // leave the field matching the screen.
        this.isTopWorkMenusEdit = isMyWork;

        if (isMyWork) {
            // Entering custom mode scrolls to the top and reloads the custom list from the
            // database, replacing the in-memory list with the saved one, then turns off
            // pull-to-refresh.
            work_pull_refresh_scrollview.getRefreshableView().fullScroll(ScrollView.FOCUS_UP);
            setWorkMenuHasAddToTopWork(false);
            work_pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.DISABLED);//自定义菜单模式下禁止下拉刷新
        } else {
            work_pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START); //只允许下拉刷新，不允许上拉拉动
        }

        // Only hides the empty grid; it is shown again by onGridAction when an item is added.
        if (LocalStoreSingleton.lstCustomMenu.size() == 0) {
            work_custom_grid.setVisibility(View.GONE);
        }

        // Both adapters learn the mode; the grid adapter redraws at once so its remove flags
        // appear or disappear.
        adapter.setIsEdit(isMyWork);
        adpCustom.setIsEdit(isMyWork);

        // Custom mode shows the complete and cancel buttons and hides the back button; all-apps
        // mode does the opposite.
        titleBar.setRightCompleteVisible(isMyWork ? View.VISIBLE : View.GONE);
        titleBar.setCenterTitle(isMyWork ? "自定义应用" : "全部应用");
        titleBar.setLeftCancelVisible(isMyWork ? View.VISIBLE : View.GONE);
        titleBar.setLeftBtnVisibleFH(isMyWork ? View.GONE : View.VISIBLE);

        llMyApplication.setVisibility(isMyWork ? View.GONE : View.VISIBLE);
        tvTips1.setVisibility(isMyWork ? View.VISIBLE : View.GONE);
        tvTips2.setVisibility(isMyWork ? View.VISIBLE : View.GONE);
    }

    /**
     * 标记全部菜单中已加入自定义菜单的项
     *
     * @param isMyWork 为false时先从数据库重新加载缓存的自定义菜单
     */
    private void setWorkMenuHasAddToTopWork(boolean isMyWork) {
        // With false, the shared list is cleared and refilled from the database before marking, so
        // marks follow the saved state rather than unsaved edits.
        if (!isMyWork) {
            List<WorkMenuE> lstCustom = bllOff.getMatterWorkMenus(rc);
            LocalStoreSingleton.lstCustomMenu.clear();
            LocalStoreSingleton.lstCustomMenu.addAll(lstCustom);
        }

        List<WorkMenuE> list = new ArrayList<>();

        for (SuperWorkMenuE superMenu : lstAllMenu) {
            list.addAll(superMenu.list);
        }

        // Each flag is reset to 0 before the search, so a menu no longer in the custom list loses
        // its mark; with custom MenuIDs X and Z, only X and Z end with IsAddToTopWork 1.
        for (WorkMenuE menu : list) {
            menu.IsAddToTopWork = 0;
            for (WorkMenuE workMenuE : LocalStoreSingleton.lstCustomMenu) {
                if (menu.MenuID.equals(workMenuE.MenuID)) {
                    menu.IsAddToTopWork = 1;
                    break;
                }
            }
        }
    }

    /**
     * 检测自定义菜单的权限，只保存仍有权限的菜单
     */
    private void checkWorkMenusPermission() {
        // The saved list is read and the sections flattened on the calling thread; only the
        // matching runs on a background thread.
        final List<WorkMenuE> lstCustom = bllOff.getMatterWorkMenus(rc);

        final List<WorkMenuE> list = new ArrayList<>();

        for (SuperWorkMenuE superMenu : lstAllMenu) {
            list.addAll(superMenu.list);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<WorkMenuE> lstCustomHasPermission = new ArrayList<>();
                for (WorkMenuE custom : lstCustom) {
                    for (WorkMenuE menu : list) {
                        // Keeps the saved order but stores the object from the full list; saved X,
                        // Y, Z with Y absent from the response gives X, Z, sharing objects with
                        // lstAllMenu.
                        if (custom.MenuID.equals(menu.MenuID)) {
                            lstCustomHasPermission.add(menu);
                            break;
                        }
                    }
                }

                // A detached fragment has no activity, and then the filtered result is dropped
                // without touching the shared list.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LocalStoreSingleton.lstCustomMenu.clear();
                            LocalStoreSingleton.lstCustomMenu.addAll(lstCustomHasPermission);
                            adpCustom.notifyDataSetChanged();
                            // The filtered list is saved and broadcast even when nothing was
                            // removed.
                            saveCustomWorkMenusAndNotifyMatterUpdate(lstCustomHasPermission);
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * 保存自定义菜单并通知总办更新
     *
     * @param lstCustomWorkMenus
     */
    private void saveCustomWorkMenusAndNotifyMatterUpdate(List<WorkMenuE> lstCustomWorkMenus) {

        // A Code above 0 counts as success and sends a local broadcast within the app; any other
        // code shows rc.Summary as a toast.
        rc = bllOff.saveMatterWorkMenus(lstCustomWorkMenus, rc);
        if (rc.Code > 0) {
            Intent intent = new Intent();
            intent.setAction("UpdateMatterTopWork");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        } else {
            toastShow(rc.Summary, 0);
        }

    }

    @Override
    public void onGridAction(WorkMenuE model, int action) {
        // Action 1 assumes the list adapter appended the menu at the end of the shared list, so
        // the last index is the one inserted; action 2 means the limit was reached.
        if (action == 1) {//该item加入了自定义菜单
            work_custom_grid.setVisibility(View.VISIBLE);
            adpCustom.notifyItemInserted(LocalStoreSingleton.lstCustomMenu.size() - 1);
        }

        if (action == 2) {//该item加入自定义菜单时，超过了上限，不允许继续添加
            toastShow("不能添加更多了！", 0);
        }
    }

    /**
     * Holds no copy of the data; every read goes to LocalStoreSingleton.lstCustomMenu, so any
     * change to that list must be followed by a notify call on this adapter.
     */
    public class CustomWorkMenuAdapter extends RecyclerView.Adapter<CustomWorkMenuAdapter.ViewHolder> {
        private Context context;
        private boolean isEdit = false;

        public CustomWorkMenuAdapter(Context dContext) {
            this.context = dContext;
        }

        @Override
        public CustomWorkMenuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the item root's layout parameters from XML are
            // not applied.
            View teamView = View.inflate(context, R.layout.basic_grid_item_work, null);
            return new CustomWorkMenuAdapter.ViewHolder(teamView);
        }

        @Override
        public void onBindViewHolder(CustomWorkMenuAdapter.ViewHolder holder, int position) {
            holder.bindData(LocalStoreSingleton.lstCustomMenu.get(position));
        }

        @Override
        public int getItemCount() {
            return LocalStoreSingleton.lstCustomMenu.size();
        }

        public void setIsEdit(boolean isEdit) {
            this.isEdit = isEdit;
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView workImg;//图片
            public TextView workTxt;//文字
            public RelativeLayout rllBack;
            public ImageView flagImg;

            public ViewHolder(View view) {
                super(view);

                workImg = (ImageView) view.findViewById(R.id.workImg);
                workTxt = (TextView) view.findViewById(R.id.workTxt);
                rllBack = (RelativeLayout) view.findViewById(R.id.rllBack);
                flagImg = (ImageView) view.findViewById(R.id.flagImg);
            }

            public void bindData(WorkMenuE dMenu) {

                int workImgID;

                // Without an IconUrl a local drawable is looked up by name: IconIndex "Repair"
                // gives "repair_2018_1", and without IconIndex the name is "menu_" plus the
                // lowercased MenuID; otherwise the image is loaded from the server root plus
                // IconUrl.
                if (dMenu.IconUrl == null || dMenu.IconUrl.equals("")) {
                    if (!TextUtils.isEmpty(dMenu.IconIndex))
                        workImgID = Utils.getResIdByName(context, dMenu.IconIndex.toLowerCase() + "_2018_1");
                    else
                        workImgID = Utils.getResIdByName(context, "menu_" + dMenu.MenuID.toLowerCase());
                    workImg.setImageResource(workImgID);
                } else {
                    ImageLoader.getInstance().displayImage(LocalStoreSingleton.getInstance().getServer_ROOT() + dMenu.IconUrl, workImg);
                }

                workTxt.setText(dMenu.MenuName);

                // The flag is visible only in edit mode.
                flagImg.setVisibility(isEdit ? View.VISIBLE : View.GONE);
                rllBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps remove only in edit mode; getAdapterPosition is read at click time
                        // because drags and removals shift positions after binding.
                        if (isEdit) {
                            int position = getAdapterPosition();
                            //同步数据
                            WorkMenuE menuE = LocalStoreSingleton.lstCustomMenu.get(position);

                            //从自定义菜单中移除菜单
                            LocalStoreSingleton.lstCustomMenu.remove(position);
                            notifyItemRemoved(position);

                            if (LocalStoreSingleton.lstCustomMenu.size() == 0) {
                                work_custom_grid.setVisibility(View.GONE);
                            }

                            //更新lvWork的数据

                            for (SuperWorkMenuE superWorkMenuE : lstAllMenu) {
                                for (WorkMenuE workMenuE : superWorkMenuE.list) {
                                    if (workMenuE.MenuID.equals(menuE.MenuID)) {
                                        workMenuE.IsAddToTopWork = 0;
                                        adapter.notifyDataSetChanged();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }
    }
}
