/*
 * Shows the work tab: a list of server menus grouped by module, plus an editable grid of shortcut
 * menus. onCreateView builds the views and adapters and sends request "2513". onHttpSuccess groups
 * the reply into lstAllMenu and marks menus that are already shortcuts, then
 * checkWorkMenusPermission drops saved shortcuts the server no longer lists, saves the rest and
 * broadcasts "UpdateMatterTopWork". The shortcut grid reads and edits the static
 * LocalStoreSingleton.lstCustomMenu directly, so each change to that list needs a matching notify
 * call on adpCustom. The title-bar button toggles edit mode: entering reloads shortcuts from the
 * database, leaving saves them.
 */
package com.brirador.wygljava.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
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
import com.jaeger.library.StatusBarUtil;
import com.brirador.delegate.image.ImageLoader;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.MainActivity;
import com.brirador.wygljava.adapter.FragmentWorkbenchGridMenuAdapter;
import com.brirador.wygljava.adapter.FragmentWorkbenchListAdapter;
import com.brirador.wygljava.agent.Factory.LocalTask;
import com.brirador.wygljava.agent.Factory.TaskFactory;
import com.brirador.wygljava.agent.data.bean.system.B_SystemCustomModule_Sql;
import com.brirador.wygljava.agent.data.bean.work.BWorkInfo;
import com.brirador.wygljava.agent.data.entity.common.MenuE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.work.SuperWorkMenuE;
import com.brirador.wygljava.agent.data.entity.work.WorkMenuE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.recycleViewHelper.FullyGridLayoutManager;
import com.brirador.wygljava.views.basic_views.recycleViewHelper.RecycleItemTouchHelperCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WorkFragment extends BaseFragment implements FragmentWorkbenchGridMenuAdapter.OnGridListener {
    private final String TAG = WorkFragment.class.getSimpleName();
    /**
     * Empty and fixed-size, because Arrays.asList wraps the array; calling add on it throws
     * UnsupportedOperationException.
     */
    public static final List<String> PSMenuIDs = Arrays.asList(new String[0]);

    private PullToRefreshScrollView work_pull_refresh_scrollview;

    private FullSizeListView lv_work;
    private HomeTitleBar titleBar;
    private FragmentWorkbenchListAdapter adapter;
    /**
     * Menu groups in server order, each holding a run of consecutive menus with the same ModuleID;
     * cleared and refilled in place on each reply, then passed to adapter.update.
     */
    private List<SuperWorkMenuE> lstAllMenu = new ArrayList<SuperWorkMenuE>();
    private RecyclerView work_custom_grid;
    private CustomWorkMenuAdapter adpCustom;
    private LinearLayout lnlWorkCustom;
    /**
     * Local database access used to load and save the shortcut menus; rc is passed into every call
     * and replaced by what saveMatterWorkMenus returns.
     */
    private B_SystemCustomModule_Sql bllOff;
    private ReturnCodeE rc;
    /**
     * True while the title bar shows "完成" and both adapters are in edit mode.
     */
    private boolean isTopWorkMenusEdit = false;

    public WorkFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View work = inflater.inflate(R.layout.fragment_work, container, false);
        // Must run before StatusBarUtil, which needs titleBar, and before initData, which needs
        // lv_work and work_custom_grid.
        initView(work);
        //处理沉浸式状态栏
        StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), titleBar);
        initData();

        return work;
    }

    private void initView(View rootView) {
        titleBar = (HomeTitleBar) rootView.findViewById(R.id.titleBar);
        titleBar.setLeftBtnVisibleFH(View.GONE);
        titleBar.setCenterTitle("工作");
        titleBar.setRightBtnVisibleXZ(View.VISIBLE);
        titleBar.setRightBtnTextXZ("管理");

        work_pull_refresh_scrollview = (PullToRefreshScrollView) rootView.findViewById(R.id.work_pull_refresh_scrollview);
        lv_work = (FullSizeListView) rootView.findViewById(R.id.lv_work);
        work_custom_grid = (RecyclerView) rootView.findViewById(R.id.work_custom_grid);
        lnlWorkCustom = (LinearLayout) rootView.findViewById(R.id.lnlWorkCustom);
        lnlWorkCustom.setVisibility(View.GONE);

    }

    private void initData() {
        bllOff = B_SystemCustomModule_Sql.getInstance(getActivity());
        rc = new ReturnCodeE();

        lstAllMenu = new ArrayList<SuperWorkMenuE>();
        adapter = new FragmentWorkbenchListAdapter(getActivity(), lstAllMenu, this, false, 1);
        lv_work.setAdapter(adapter);

        // The shared shortcut list starts empty each time the view is built; it is loaded from the
        // database when edit mode begins and pruned after each server reply.
        LocalStoreSingleton.lstCustomMenu = new ArrayList<WorkMenuE>();

        initCustomMenuRecycleView();

        // false selects the HTTP path, whose reply comes back in onHttpSuccess tagged "2513".
        runRunnable(false);
    }

    private void initCustomMenuRecycleView() {
        // Four shortcut columns.
        final FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(), 4);
        work_custom_grid.setLayoutManager(manager);

        RecycleItemTouchHelperCallback callback = new RecycleItemTouchHelperCallback(getActivity(),
                new RecycleItemTouchHelperCallback.onMoveAndSwipedListener() {
                    @Override
                    public boolean onItemMove(int fromPosition, int toPosition) {
                        // Each move step swaps the dragged item with its new neighbour, so the
                        // shared list order follows the grid order.
                        Collections.swap(LocalStoreSingleton.lstCustomMenu, fromPosition, toPosition);//交换fromPosition与toPosition位置的对象
                        adpCustom.notifyItemMoved(fromPosition, toPosition);//更新界面
                        return true;
                    }

                    @Override
                    public void onItemDismiss(int position) {
                        // A swipe removes the shortcut only from the in-memory list; the database
                        // sees it only when "完成" saves.
                        LocalStoreSingleton.lstCustomMenu.remove(position);//移除左滑处的对象
                        adpCustom.notifyItemRemoved(position);//更新界面
                    }
                });
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(work_custom_grid);
        adpCustom = new CustomWorkMenuAdapter(getActivity());
        work_custom_grid.setAdapter(adpCustom);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Both listeners are set on every resume, each replacing the previous one; pulling down
        // reloads the menus from the server.
        work_pull_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                runRunnable(false);
            }
        });

        titleBar.setCommonTopbarRightBtnListenerXZ(new HomeTitleBar.CommonTopbarRightBtnListenerXZ() {
            @Override
            public void onAction() {
                setCustomWorkGridVisibility(!isTopWorkMenusEdit);
                // isTopWorkMenusEdit already holds the new state here, so saving happens only when
                // edit mode is being left, that is on "完成".
                if (!isTopWorkMenusEdit) {
                    saveCustomWorkMenusAndNotifyMatterUpdate(LocalStoreSingleton.lstCustomMenu);
                }
            }
        });
    }

    /**
     * Wraps a BWorkInfo and its request data; true sends it through LocalTask, false through
     * TaskFactory with code "2513", which onHttpSuccess matches. Every call here passes false.
     */
    private void runRunnable(boolean local) {
        final BaseRequestBean workListReqest = new BaseRequestBean();
        BWorkInfo workinfo = new BWorkInfo();

        workListReqest.t = workinfo;
        workListReqest.Data = workinfo.getReqData();

        // 调用本地接口
        if (local) {
            LocalTask localTask = new LocalTask(getActivity(), this);
            localTask.doRequest(workListReqest);

        } else {
            TaskFactory tf = new TaskFactory(getActivity(), mHttpTask, this, "2513");
            tf.mTask.doRequest(workListReqest);
        }
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String requestCode) {
        super.onHttpSuccess(data, requestCode);

        if (requestCode.equals("2513")) {
            final BWorkInfo workInfo = (BWorkInfo) data.record;

            SuperWorkMenuE superMenu;

            // Cleared even when the record is null; in that case adapter.update is not called.
            lstAllMenu.clear();
            if (workInfo != null) {
                //存储是否是非新服务的标识
                LocalStoreSingleton.getInstance().storeIsNewServiceManagement(workInfo.IsNewServiceManagement);
                //存储是否是影像管理按钮
                LocalStoreSingleton.getInstance().storeQualityPhotoControl(workInfo.QualityPhotoControl);
                if (workInfo.Menus != null) {
                    WorkMenuE menu;
                    for (int i = 0; i < workInfo.Menus.size(); i++) {
                        // Each entry is serialized back to JSON and parsed as a WorkMenuE.
                        menu = JSON.parseObject(workInfo.Menus.get(i).toJSONString(), WorkMenuE.class);
                        //记下市场运营管理菜单
                        if ("778910".equals(menu.MenuID)) {
                            LocalStoreSingleton.getInstance().storeMarketMenuE(new MenuE(menu.MenuID, menu.MenuName, menu.URL, menu.IconUrl));
                        }
                        // Only the last group is compared, so ModuleIDs A, A, B, A give three
                        // groups: A with two menus, B with one, A with one.
                        if (lstAllMenu.size() == 0) {
                            superMenu = new SuperWorkMenuE();
                            superMenu.ModuleID = menu.ModuleID;
                            superMenu.ModuleName = menu.ModuleName;
                            superMenu.list.add(menu);

                            lstAllMenu.add(superMenu);

                        } else if (lstAllMenu.get(lstAllMenu.size() - 1).ModuleID.equals(menu.ModuleID))
                            lstAllMenu.get(lstAllMenu.size() - 1).list.add(menu);
                        else {
                            superMenu = new SuperWorkMenuE();
                            superMenu.ModuleID = menu.ModuleID;
                            superMenu.ModuleName = menu.ModuleName;
                            superMenu.list.add(menu);

                            lstAllMenu.add(superMenu);
                        }
                    }
                }
                // The rebuilt menus are new objects: mark again those already among the shortcuts.
                setWorkMenuHasAddToTopWork(true);
                // Called after the shortcut marks are set so the list shows them.
                adapter.update(lstAllMenu);

                //检测自定义工作台菜单是否有权限
                checkWorkMenusPermission();
            }
        }
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        // Skipped if initView has not assigned the scroll view.
        if (work_pull_refresh_scrollview != null) {
            work_pull_refresh_scrollview.onRefreshComplete();
        }
    }

    /**
     * Entering edit mode reloads the shortcut list from the database and re-marks the list menus;
     * leaving it reloads nothing, and the caller does the save.
     */
    private void setCustomWorkGridVisibility(boolean isStartEdit) {
        isTopWorkMenusEdit = isStartEdit;
        if (isTopWorkMenusEdit)
            setWorkMenuHasAddToTopWork(false);
        adapter.setIsEdit(isTopWorkMenusEdit);
        adpCustom.setIsEdit(isTopWorkMenusEdit);
        lnlWorkCustom.setVisibility(isTopWorkMenusEdit ? View.VISIBLE : View.GONE);
        titleBar.setRightBtnTextXZ(isTopWorkMenusEdit ? "完成" : "管理");
    }

    /**
     * false first replaces the shared shortcut list with the database copy; true uses the
     * in-memory list as it is. Then every list menu gets IsAddToTopWork 1 if its MenuID is among
     * the shortcuts, else 0, which costs menus times shortcuts comparisons.
     */
    private void setWorkMenuHasAddToTopWork(boolean linkLocalSql) {
        if (!linkLocalSql){
            LocalStoreSingleton.lstCustomMenu.clear();
            LocalStoreSingleton.lstCustomMenu.addAll(bllOff.getMatterWorkMenus(rc));
        }

        List<WorkMenuE> lstAllWorkMenu = new ArrayList<WorkMenuE>();
        for (SuperWorkMenuE item : lstAllMenu) {
            lstAllWorkMenu.addAll(item.list);
        }

        for (WorkMenuE item : lstAllWorkMenu) {
            item.IsAddToTopWork = 0;
            for (WorkMenuE btn : LocalStoreSingleton.lstCustomMenu) {
                if (item.MenuID.equals(btn.MenuID)) {
                    item.IsAddToTopWork = 1;
                    break;
                }
            }
        }

    }

    private void checkWorkMenusPermission() {
        final List<WorkMenuE> lstCustom = bllOff.getMatterWorkMenus(rc);
        // The database read and this copy are made on the calling thread; the copy keeps the loop
        // below apart from a later clear and refill of lstAllMenu, though the group objects
        // themselves are shared.
        final List<SuperWorkMenuE> lstMenuSnapshot = new ArrayList<SuperWorkMenuE>(lstAllMenu);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<WorkMenuE> lstAllWorkMenu = new ArrayList<WorkMenuE>();
                for (SuperWorkMenuE item : lstMenuSnapshot) {
                    lstAllWorkMenu.addAll(item.list);
                }
                final List<WorkMenuE> lstCustomHasPermission = new ArrayList<WorkMenuE>();
                // Keeps the saved shortcut order but adds the server's menu object, not the saved
                // one. Saved X, Y, Z with the server listing Y and X gives X, Y, carrying the
                // server's names and icons.
                for (WorkMenuE item : lstCustom) {
                    for (WorkMenuE station : lstAllWorkMenu) {
                        if (item.MenuID.equals(station.MenuID)) {
                            lstCustomHasPermission.add(station);
                            break;
                        }
                    }
                }

                // If the fragment is detached by then, nothing is pruned or saved.
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The shortcuts being edited lose those menus too, else "完成" saves them back.
                            List<String> lstMenuID = new ArrayList<String>();
                            for (WorkMenuE station : lstAllWorkMenu)
                                lstMenuID.add(station.MenuID);
                            // Walking backwards keeps removals from shifting indices not yet
                            // visited.
                            for (int i = LocalStoreSingleton.lstCustomMenu.size() - 1; i >= 0; i--)
                                if (!lstMenuID.contains(LocalStoreSingleton.lstCustomMenu.get(i).MenuID))
                                    LocalStoreSingleton.lstCustomMenu.remove(i);
                            // The whole grid is refreshed because several positions may have gone.
                            adpCustom.notifyDataSetChanged();
                            //因为去除过没有权限的自定义工作台快捷方式，所以更新一次
                            saveCustomWorkMenusAndNotifyMatterUpdate(lstCustomHasPermission);
                        }
                    });
            }
        }).start();
    }

    private void saveCustomWorkMenusAndNotifyMatterUpdate(List<WorkMenuE> lstMenu) {
        // On Code > 0 the update is broadcast through LocalBroadcastManager, so only receivers in
        // this app process get it; otherwise rc.Summary is shown as a toast.
        rc = bllOff.saveMatterWorkMenus(lstMenu, rc);
        if (rc.Code > 0) {//成功
            Intent intent = new Intent();
            intent.setAction("UpdateMatterTopWork");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

        } else {
            toastShow(rc.Summary, 0);

        }
    }

    @Override
    public void onGridAction(WorkMenuE item, int position) {
        // position is an action code from the list adapter, not a row index: 0 opens the menu
        // through MainActivity, 1 shows the grid and announces the last shortcut as inserted, 2
        // shows the limit message.
        if (position == 0) {
            ((MainActivity) getActivity()).gotoWorkDetail(item);
        }
        if (position == 1) {
            work_custom_grid.setVisibility(View.VISIBLE);
            adpCustom.notifyItemInserted(LocalStoreSingleton.lstCustomMenu.size() - 1);
        }
        if (position == 2) {
            toastShow("不能添加更多了！", 0);
        }
    }

    /**
     * Holds no data of its own: count and rows come from the shared list at each call. In edit
     * mode rows show the flag image and a tap removes the shortcut.
     */
    public class CustomWorkMenuAdapter extends RecyclerView.Adapter<CustomWorkMenuAdapter.ViewHolder> {
        private Context context;
        private boolean isEdit = false;

        public CustomWorkMenuAdapter(Context context) {
            this.context = context;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ImageView workImg;
            public TextView workTxt;
            public RelativeLayout rllBack;
            public ImageView flagImg;

            public ViewHolder(View itemView) {
                super(itemView);
                workImg = (ImageView) itemView.findViewById(R.id.workImg);
                workTxt = (TextView) itemView.findViewById(R.id.workTxt);
                rllBack = (RelativeLayout) itemView.findViewById(R.id.rllBack);
                flagImg = (ImageView) itemView.findViewById(R.id.flagImg);
            }

            public void bindData(WorkMenuE item) {
                // A non-empty IconUrl is loaded from the server root plus IconUrl; otherwise the
                // icon is the resource named IconIndex in lower case plus "_2", e.g. "Repair"
                // gives "repair_2", so IconIndex must be non-null on that branch.
                if (item.IconUrl != null && !item.IconUrl.equals(""))
                    ImageLoader.with(context)
                            .load(LocalStoreSingleton.getInstance().getServer_ROOT() + item.IconUrl)
                            .into(workImg).request();
                else
                    workImg.setImageResource(Utils.getResIdByName(context,
                            item.IconIndex.toLowerCase() + "_2")
                    );
                workTxt.setText(item.MenuName);

                rllBack.setBackgroundResource(R.drawable.work_menu_edit_boder);
                flagImg.setVisibility(isEdit ? View.VISIBLE : View.GONE);

                // The position is read at click time, because the position given at binding goes
                // stale after drags and removals.
                rllBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isEdit) {
                            int pos = getAdapterPosition();
                            // getAdapterPosition returns NO_POSITION while the holder is being
                            // removed or a layout is pending.
                            if (pos == RecyclerView.NO_POSITION)
                                return;
                            WorkMenuE tapMenu = LocalStoreSingleton.lstCustomMenu.get(pos);
                            LocalStoreSingleton.lstCustomMenu.remove(pos);
                            notifyItemRemoved(pos);
                            if (LocalStoreSingleton.lstCustomMenu.size() == 0)
                                work_custom_grid.setVisibility(View.GONE);

                            // Clears the mark on the first list menu with the tapped MenuID,
                            // refreshes the list and stops there; taps outside edit mode do
                            // nothing.
                            for (SuperWorkMenuE item : lstAllMenu) {
                                for (WorkMenuE btn : item.list) {
                                    if (btn.MenuID.equals(tapMenu.MenuID)) {
                                        btn.IsAddToTopWork = 0;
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

        @Override
        public int getItemCount() {
            // Read live from the shared list, so any change made elsewhere needs a notify call
            // before the next layout.
            return LocalStoreSingleton.lstCustomMenu.size();
        }

        @Override
        public CustomWorkMenuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                   int viewType) {
            View convertView = View.inflate(context,
                    R.layout.basic_grid_item_work, null);
            return new ViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(CustomWorkMenuAdapter.ViewHolder holder, int position) {
            holder.bindData(LocalStoreSingleton.lstCustomMenu.get(position));
        }

        /**
         * Rebinds every row so the flag images and tap behaviour follow the new mode.
         */
        public void setIsEdit(boolean isEdit) {
            this.isEdit = isEdit;
            notifyDataSetChanged();
        }
    }

}
