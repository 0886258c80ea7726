/*
 * Shows the house-inspection menu as a list of stage rows, each holding a grid of menu items, and
 * opens the matching inspection or problem screen when an item is tapped. Loading runs as a chain.
 * initData shows a loading state and asks the presenter for the menu. onLoadMenuSuccess groups the
 * menu into rows and then starts SSO login. Only after login succeeds are the record counts
 * fetched and written onto the stored menu items. mMenuMap points at the same MenuBean objects
 * that back mMenuList, so changing a bean through the map and notifying the adapter updates the
 * grid cells.
 */
package com.brirador.wygljava.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.BindView;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.house.db.CheckHouseDb;
import com.brirador.wygljava.house.type.CheckStage;
import com.brirador.wygljava.sdk.bean.MenuBean;
import com.brirador.wygljava.sdk.bean.MenuCountBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckHouseMenuActivity extends BaseActivity implements CheckHouseMenuContract.View {
    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.list_view)
    ListView listView;

    /**
     * Filled in through the InjectPresenter annotation; it has to be set before initData runs,
     * since loadMenu is called on it there, and every load step reports back through the View
     * callbacks below.
     */
    @InjectPresenter
    private CheckHouseMenuPresenter mPresenter;
    /**
     * One inner list per inspection stage, in the row order CheckTheDetails, CheckAdvanceDelivery,
     * CheckFocusOnDelivering. parseMenu adds only non-empty inner lists, and convert relies on
     * that when it reads data.get(0) for the row title.
     */
    private List<List<MenuBean>> mMenuList = new ArrayList<>();
    /**
     * Maps a MenuID to the same MenuBean instance held in mMenuList, for the six IDs whose counts
     * arrive later (7770A, B, C, G, H and I); the D, E and F items are never put here.
     */
    private Map<String, MenuBean> mMenuMap = new HashMap<>();
    private SimpleListAdapter<List<MenuBean>> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_house_menu;
    }

    @Override
    protected void initView() {
        titleView.setTitle("验房管理");
        // The adapter must exist before any menu arrives, because parseMenu and the count callback
        // both call mAdapter.notifyDataSetChanged.
        initAdapter();
    }

    @Override
    protected void initData() {
        // The presenter closes this loading state on both the success and the failure path of
        // loadMenu.
        showLoading();
        mPresenter.loadMenu();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onSSOLoginSuccess() {
        // Third step of the load chain: counts are requested only after SSO login has succeeded,
        // and a failed login shows an error and leaves the badges unset.
        mPresenter.loadRealEstateServicesCount();
    }

    @Override
    public void onLoadMenuSuccess(List<MenuBean> menu) {
        parseMenu(menu);
        // Login starts only after the rows are built, so the later count callback finds the beans
        // in mMenuMap.
        mPresenter.ssoLogin("");
    }

    @Override
    public void onLoadRealEstateServicesCountSuccess(List<MenuCountBean> counts) {
        // Null or empty counts leave the menu unchanged and skip the redraw.
        if(counts == null || counts.isEmpty()) {
            return;
        }

        for(MenuCountBean count : counts) {
            // Each RecordType feeds one stage: 91 updates 7770G and 7770A, 92 updates 7770H and
            // 7770B, 93 updates 7770I and 7770C, and any other type has no effect. Example:
            // RecordType 92 with UnReadCount 3 and waitRecheckCount 5 sets 7770H's badge to 3 and
            // 7770B's IconCount to 5.
            switch (count.RecordType) {
                case "91":
                    MenuBean menuG = mMenuMap.get("7770G");
                    // An item that the server menu did not contain has no map entry, so its count
                    // is skipped instead of throwing.
                    if(menuG != null) {
                        menuG.IconMendBadgeCount = count.UnReadCount;
                    }
                    MenuBean menuA = mMenuMap.get("7770A");
                    if(menuA != null) {
                        menuA.IconCount = count.waitRecheckCount;
                    }
                    break;
                case "92":
                    MenuBean menuH = mMenuMap.get("7770H");
                    if(menuH != null) {
                        menuH.IconMendBadgeCount = count.UnReadCount;
                    }
                    MenuBean menuB = mMenuMap.get("7770B");
                    if(menuB != null) {
                        menuB.IconCount = count.waitRecheckCount;
                    }
                    break;
                case "93":
                    MenuBean menuI = mMenuMap.get("7770I");
                    if(menuI != null) {
                        menuI.IconMendBadgeCount = count.UnReadCount;
                    }
                    MenuBean menuC = mMenuMap.get("7770C");
                    if(menuC != null) {
                        menuC.IconCount = count.waitRecheckCount;
                    }
                    break;
            }
        }

        // Redraws every row; convert then builds fresh grid adapters that read the updated badge
        // counts from the beans.
        mAdapter.notifyDataSetChanged();
    }

    private void initAdapter() {
        // The outer adapter renders one row per stage, and each row holds its own GridView of that
        // stage's items.
        mAdapter = new SimpleListAdapter<List<MenuBean>>(mContext, mMenuList, R.layout.adapter_check_house_menu) {
            @Override
            public void convert(ViewHolder holder, final List<MenuBean> data, int position) {
                // Index 0 always exists because parseMenu never adds an empty stage list, and
                // every item in a row carries the same stage name.
                holder.setText(R.id.tv_model_name, data.get(0).CheckHouseStageName);

                GridView gridView = holder.getView(R.id.gv_menu);
                initMenuDetail(data, gridView);
                // The click position indexes this row's own data list, not the outer list, because
                // the grid adapter is backed by that list.
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        onMenuClick(data.get(position));
                    }
                });
            }

            private void initMenuDetail(List<MenuBean> data, GridView gridView) {
                // A new grid adapter is built each time a row is bound, so badge counts are read
                // again from the beans on every notifyDataSetChanged.
                SimpleListAdapter<MenuBean> adapter = new SimpleListAdapter<MenuBean>(mContext, data, R.layout.adapter_check_house_menu_detail) {
                    @Override
                    public void convert(ViewHolder holder, MenuBean data, int position) {
                        holder.setText(R.id.tv_menu, data.MenuName);
                        // The number is hidden first and shown only for 7770G, 7770H and 7770I
                        // when the badge is positive. For example, a badge of 0 leaves it hidden
                        // and a badge of 4 shows "4".
                        holder.setVisible(R.id.tv_number, View.GONE);

                        switch (data.MenuID) {
                            case "7770A":
                            case "7770B":
                            case "7770C":
                                holder.setImageRes(R.id.iv_menu, R.drawable.menu_checkhouse_detail);
                                break;
                            case "7770D":
                            case "7770E":
                            case "7770F":
                                holder.setImageRes(R.id.iv_menu, R.drawable.menu_checkhouse_detailrecheck);
                                break;
                            case "7770G":
                            case "7770H":
                            case "7770I":
                                holder.setImageRes(R.id.iv_menu, R.drawable.menu_checkhouse_mend);
                                if (data.IconMendBadgeCount > 0) {
                                    holder.setVisible(R.id.tv_number, View.VISIBLE).setText("" + data.IconMendBadgeCount);
                                }
                                break;
                        }
                    }
                };
                gridView.setAdapter(adapter);
            }
        };

        listView.setAdapter(mAdapter);
    }

    private void parseMenu(List<MenuBean> menu) {
        // The list is cleared before it is rebuilt, so a null or empty menu yields no rows, and
        // the adapter is still notified at the end.
        mMenuList.clear();
        if(menu != null && !menu.isEmpty()) {
            List<MenuBean> details = new ArrayList<>();
            List<MenuBean> advanceDeliveries = new ArrayList<>();
            List<MenuBean> focusOnDeliverings = new ArrayList<>();

            for(MenuBean item : menu) {
                // Only IDs that have the 7770 prefix and match one of the nine cases are kept;
                // every other menu entry is dropped.
                if(item.MenuID.startsWith("7770")) {
                    switch (item.MenuID) {
                        case "7770A":
                        case "7770D":
                        case "7770G":
                            // Each item is stamped with its stage name here, so the row title can
                            // be read from the row's first element.
                            item.CheckHouseStageName = "细部检查";
                            details.add(item);
                            // Only the items that later receive counts are indexed; put replaces
                            // any bean stored earlier under the same ID.
                            if(item.MenuID.equals("7770G")) {
                                mMenuMap.put("7770G", item);
                            } else {
                                if(item.MenuID.equals("7770A")) {
                                    mMenuMap.put("7770A", item);
                                }
                            }
                            break;

                        case "7770B":
                        case "7770E":
                        case "7770H":
                            item.CheckHouseStageName = "预交付";
                            advanceDeliveries.add(item);
                            if(item.MenuID.equals("7770H")) {
                                mMenuMap.put("7770H", item);
                            } else {
                                if(item.MenuID.equals("7770B")) {
                                    mMenuMap.put("7770B", item);
                                }
                            }
                            break;

                        case "7770C":
                        case "7770F":
                        case "7770I":
                            item.CheckHouseStageName = "正式交付";
                            focusOnDeliverings.add(item);
                            if(item.MenuID.equals("7770I")) {
                                mMenuMap.put("7770I", item);
                            } else {
                                if(item.MenuID.equals("7770C")) {
                                    mMenuMap.put("7770C", item);
                                }
                            }
                            break;
                    }
                }
            }

            // Rows are added in a fixed stage order whatever the server's ordering, and only when
            // the stage has at least one item.
            if(!details.isEmpty()) {
                mMenuList.add(details);
            }
            if(!advanceDeliveries.isEmpty()) {
                mMenuList.add(advanceDeliveries);
            }
            if(!focusOnDeliverings.isEmpty()) {
                mMenuList.add(focusOnDeliverings);
            }

        }
        mAdapter.notifyDataSetChanged();
    }

    private void onMenuClick(MenuBean item) {
        Intent intent = new Intent();
        Bundle bun = new Bundle();
        switch (item.MenuID) {
            case "7770A":// 细部检查
                startCheckHouse(CheckStage.CheckTheDetails, false);
                break;
            case "7770D":
                startCheckHouse(CheckStage.CheckTheDetails, true);
                break;
            case "7770G": {
                intent.setClass(mContext, CheckHouseProblemActivity.class);
                bun.putSerializable("extra_check_stage", CheckStage.CheckTheDetails);// 细部检查
                intent.putExtras(bun);
                intent.putExtra("extra_is_need_deal", true);
                startActivity(intent);
            }
            break;
            case "7770B":// 预交付
                startCheckHouse(CheckStage.CheckAdvanceDelivery, false);
                break;
            case "7770E":
                startCheckHouse(CheckStage.CheckAdvanceDelivery, true);
                break;
            case "7770H": {
                intent.setClass(mContext, CheckHouseProblemActivity.class);
                bun.putSerializable("extra_check_stage", CheckStage.CheckAdvanceDelivery);// 预交付
                intent.putExtras(bun);
                intent.putExtra("extra_is_need_deal", true);
                startActivity(intent);
            }
            break;
            case "7770C":// 正式交付
                startCheckHouse(CheckStage.CheckFocusOnDelivering, false);
                break;
            case "7770F":
                startCheckHouse(CheckStage.CheckFocusOnDelivering, true);
                break;
            case "7770I": {
                intent.setClass(mContext, CheckHouseProblemActivity.class);
                bun.putSerializable("extra_check_stage", CheckStage.CheckFocusOnDelivering);// 正式交付
                intent.putExtras(bun);
                intent.putExtra("extra_is_need_deal", true);
                startActivity(intent);
            }
            break;
        }
    }

    /**
     * Both launch paths pass the CheckStage as a serializable under extra_check_stage; this path
     * also adds the recheck flag under extra_is_random_check.
     */
    private void startCheckHouse(CheckStage stage, boolean isRecheck) {
        // Stores false through the LocalManager singleton before every launch from this menu, so
        // each progress screen opened here starts with that stored value false.
        LocalManager.getInstance().storeCheckHouseModel(false);

        Intent intent = new Intent(mContext, CheckHouseProgressActivity.class);

        Bundle bun = new Bundle();
        bun.putSerializable("extra_check_stage", stage);
        intent.putExtras(bun);
        intent.putExtra("extra_is_random_check", isRecheck);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the CheckHouseDb singleton when this menu screen is destroyed, after the
        // base-class cleanup has run.
        CheckHouseDb.getInstance().release();
    }
}
