/*
 * Entry screen for materials management. It copies login details from the launching intent into
 * LocalManager, shows the presenter's menu in a three-column pull-to-refresh grid, and turns a
 * tapped tile into a native screen or a web page. Data flows from intent to initView, then to
 * initData (also run on every pull-to-refresh), the presenter, and onGetMenuSuccess. That last
 * step fills mMenuList, the list shared by the adapter and the click handler. An optional page
 * parameter lets the caller jump straight to one section after the menu loads.
 */
package com.brirador.rcwz.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.rcwz.R;
import com.brirador.rcwz.adapter.recycler.MultiRecyclerAdapter;
import com.brirador.rcwz.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.rcwz.adapter.recycler.ViewHolder;
import com.brirador.rcwz.base.BaseActivity;
import com.brirador.rcwz.bean.MenuBean;
import com.brirador.rcwz.bean.MenuType;
import com.brirador.rcwz.global.LocalManager;
import com.brirador.rcwz.global.WZHelper;
import com.brirador.rcwz.global.WebRoute;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.rcwz.permission.PermissionHelper;
import com.brirador.rcwz.utils.AppUtil;
import com.brirador.rcwz.utils.FileLogUtil;
import com.brirador.rcwz.widget.CommonTitleView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class WZMainActivity extends BaseActivity implements WZMainContract.View {

    /**
     * Intent extra keys a caller sets to pass login state and an optional start page into this
     * screen.
     */
    public static final String EXTRA_TOKEN = "extra_token";
    public static final String EXTRA_EX_ID = "extra_ex_id";
    public static final String EXTRA_MODE = "extra_mode";
    public static final String EXTRA_ACCOUNT = "extra_account";
    public static final String EXTRA_USER_NAME = "extra_user_name";
    public static final String EXTRA_USER_ID = "extra_user_id";
    public static final String EXTRA_PAGE_PARAM = "extra_page_param";
    public static final String EXTRA_BILL_NO = "extra_bill_no";

    private String mToken = "";
    private String account = "";
    private String userName = "";
    /**
     * Stays "1" unless the launching intent carries EXTRA_MODE, and initData uses it to pick which
     * presenter call loads the menu.
     */
    private String mode = "1";
    private String billNo = "";
    /**
     * Set to -999 when EXTRA_MODE is present but EXTRA_USER_ID is not.
     */
    private int userId;
    private int mPageParam = 0; // 0、默认  1、入库管理  2、出库管理  3、材料盘点 4、资产盘点 5、待办事项 6、领用物品

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;

    @InjectPresenter
    private WZMainPresenter mPresenter;

    /**
     * Created in initAdapter and then only cleared and refilled, so the adapter keeps the same
     * list instance it was given.
     */
    private List<MenuBean> mMenuList;

    private SimpleRecyclerAdapter<MenuBean> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.wz_activity_wz_main;
    }

    @Override
    protected void initView() {
        // Runs on every launch, whatever extras the intent carries.
        LocalManager.getInstance().storeMac(AppUtil.getMac(this));
        if (getIntent().hasExtra(EXTRA_TOKEN)) {
            mToken = getIntent().getStringExtra(EXTRA_TOKEN);
            LocalManager.getInstance().storeJWTToken(mToken);
        }
        // Only the presence of EXTRA_MODE gates the five identity values. A launch that carries
        // only a token leaves the previously stored account, name, ID and mode untouched, and the
        // mode field keeps "1".
        if (getIntent().hasExtra(EXTRA_MODE)) {
            String exId = getIntent().getStringExtra(EXTRA_EX_ID);
            LocalManager.getInstance().storeExId(exId);

            mode = getIntent().getStringExtra(EXTRA_MODE);
            LocalManager.getInstance().storeMode(mode);

            account = getIntent().getStringExtra(EXTRA_ACCOUNT);
            LocalManager.getInstance().storeAccount(account);

            userName = getIntent().getStringExtra(EXTRA_USER_NAME);
            LocalManager.getInstance().storeUserName(userName);

            userId = getIntent().getIntExtra(EXTRA_USER_ID, -999);
            LocalManager.getInstance().storeUserId(userId);
        }
        // Falls back to the field's own value, 0, so no page is opened automatically unless the
        // caller asks for one.
        mPageParam = getIntent().getIntExtra(EXTRA_PAGE_PARAM, mPageParam);
        if (getIntent().hasExtra(EXTRA_BILL_NO)) {
            billNo = getIntent().getStringExtra(EXTRA_BILL_NO);
        }

        titleView.setTitle("物资管理")
                .setTitleColor(R.color.wz_color_66645D)
                .setTitleSize(15)
                .showBack(true)
                .setRightImage(R.drawable.wz_bt_scan)
                .setRightImageClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startQRCode();
                    }
                });

        initRecycler();
        initAdapter();
    }

    @Override
    protected void parseQRCode(String code) {
        // Scan results from the title bar's right-hand button arrive here and are passed on
        // without a callback.
        WZHelper.parseQrCode(mContext, code, null);
    }

    /**
     * Builds the grid adapter over mMenuList and routes taps to parseMenu.
     */
    private void initAdapter() {
        mMenuList = new ArrayList<>();
        recyclerView.setAdapter(mAdapter = new SimpleRecyclerAdapter<MenuBean>(mContext, mMenuList, R.layout.wz_adapter_wz_menu) {

            @Override
            protected void convert(ViewHolder holder, MenuBean item, int position) {
                holder.setText(R.id.tv_menu, item.MenuName);
                // A result of -1 means no icon is mapped for this menu, so the layout's default
                // image is left in place.
                int menuImgRes = WZHelper.convertMenuId(mContext, item);
                if (menuImgRes != -1) {
                    holder.setImageRes(R.id.iv_menu, menuImgRes);
                }
            }
        });
        mAdapter.setOnItemClickListener(new MultiRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position is offset by the refresh header
                parseMenu(mMenuList.get(position - 1));
            }
        });
    }

    private void initRecycler() {
        // Three tiles per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setRefreshProgressStyle(25);
        recyclerView.setLoadingMoreProgressStyle(25);
        // Pull-to-refresh reloads the whole menu through initData, and load-more does nothing
        // because it is switched off below.
        XRecyclerView.LoadingListener listener = new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {}
        };
        recyclerView.setLoadingListener(listener);
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        recyclerView.setLoadingMoreEnabled(false);
    }

    /**
     * Maps a menu entry to its destination. Native screens are set on the intent and started at
     * the end, while web destinations are opened directly through WebRoute.
     */
    private void parseMenu(MenuBean bean) {
        MenuType menuType = MenuType.parseMenuType(bean.MenuID);
        // Menu IDs that MenuType does not recognise are ignored.
        if (menuType == null)
            return;
        Intent intent = new Intent();
        switch (menuType) {
            case MENU_MATERIAL_RECEIVE: // 领料之【快速领用】
            case MENU_BENEFIT_MATERIAL_RECEIVE: // 领取福利品
                // Both receive entries share one screen and tell it apart through this menu ID.
                intent.putExtra("extra_menu_id", menuType.getMenuId());
                intent.setClass(mContext, MaterialReceiveActivity.class);
                break;
            case MENU_MATERIAL_OUTBOUND: // 发料
                // Web cases leave the intent without a component, so the check after the switch
                // returns before startActivity.
                WebRoute.startWebPage(mContext, "outStock", null, null);
                break;
            case MENU_BENEFIT_MATERIAL_OUTBOUND: // 福利品出库
                WebRoute.startWebPage(mContext, "outStock", null, 2);
                return;
            case MENU_ASSETS_APPLY: // 申领
                WebRoute.startWebPage(mContext, "assetClaim", null, null);
                break;
            case MENU_ASSETS_APPLY_CHECK: // 直接申领
                intent.setClass(mContext, AssetsReceiveCheckActivity.class);
                break;
            case MENU_TOOLS_APPLY: // 工器具借用
                intent.setClass(mContext, ToolsBorrowActivity.class);
                break;
            case MENU_ASSETS_RECORD: // 录入
                intent.setClass(mContext, AddAssetsActivity.class);
                intent.putExtra("extra_assets_page_type", 2);
                break;
            case MENU_ASSETS_CHECK: // 盘点
                intent.setClass(mContext, AssetsInventoryActivity.class);
                break;
            case MENU_MATERIAL_CHECK_PLAN: // 材料盘点
                intent.setClass(mContext, MaterialInventoryActivity.class);
                break;
            case MENU_START_PUT_OUT: // 物资出库管理之【物资出库】
                WebRoute.startWebPage(mContext, "inStock", null, 1);
                break;
            case MENU_PUT_OUT: // 材料入库管理之【仓储中心】
                WebRoute.startWebPage(mContext, "inStock", null, null);
                break;
            case MENU_EMERGENCY_OUTBOUND: // 应急领料
                WebRoute.startWebPage(mContext, "urgentOutStockDetails", null, null);
                break;
            case MENU_RECEIVE_MATERIAL: // 材料领用
                WebRoute.startWebPage(mContext, "receiveMateriels", null, null);
                break;
            default:
                return;
        }

        // Skips the launch for every web destination, whose page is already open.
        if (intent.getComponent() == null)
            return;
        startActivity(intent);
    }

    @Override
    protected void initData() {
        // Every refresh goes through this permission request first. The menu is only loaded once
        // storage and camera access are granted, and a denial shows a tips dialog and loads
        // nothing.
        PermissionHelper.requestPermission(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA}, new PermissionHelper.OnRequestPermissionListener() {
            @Override
            public void onPermissionGranted(Context context) {
                showLoading();

                // The log records only whether a token was passed in, never its value.
                FileLogUtil.getInstance().setAppendFile(mContext,
                        "传入的Token----->" + (TextUtils.isEmpty(mToken) ? "" : "******"));
                String tempToken = LocalManager.getInstance().getJWTToken();
                if (TextUtils.isEmpty(tempToken)) {
                    tempToken = "YOUR_DEFAULT_JWT_TOKEN";
                }

                FileLogUtil.getInstance().setAppendFile(mContext,
                        "Token----->" + (TextUtils.isEmpty(tempToken) ? "" : "******"));

                if (mode.equals("1")) // 根据账号密码获取菜单表
                    mPresenter.loadMenu("admin", "YOUR_PASSWORD", "", mode);
                else
                    mPresenter.getMenuList(mode);
            }

            @Override
            public void onPermissionDenied(Context context) {
                PermissionHelper.showTipsDialog(context);
            }
        });
    }

    @Override
    public void onGetMenuSuccess(List<MenuBean> menuList) {
        // Replaces the tiles in place, then stops both the refresh and load-more indicators so the
        // header does not stay spinning.
        mMenuList.clear();
        mMenuList.addAll(menuList);
        mAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();

        // Auto-navigation runs after the menu has been shown, so the grid is already populated
        // when the user comes back.
        if (mPageParam != 0) {
            Intent intent = new Intent();
            switch (mPageParam) {
                case 1: // 入库管理
                    WebRoute.startWebPage(mContext, "inStock", null, null);
                    break;
                case 2: // 出库管理
                    WebRoute.startWebPage(mContext, "outStock", null, null);
                    break;
                case 3: // 材料盘点
                    intent.setClass(mContext, MaterialInventoryActivity.class);
                    break;
                case 4: // 资产盘点
                    intent.setClass(mContext, AssetsInventoryActivity.class);
                    break;
                case 5: // 待办事项
                    intent.setClass(mContext, TodoMattersActivity.class);
                    finish();
                    break;
                case 6: // 领用物品
                    // Builds the query for the add-material page. For example, bill "B1" and user
                    // name "A B" give "BillNo=B1&UserName=A+B&type=1", because URLEncoder turns a
                    // space into "+".
                    StringBuffer sb = new StringBuffer();
                    sb.append("BillNo=").append(billNo);
                    sb.append("&UserName=");

                    try {
                        // UTF-8 is supported on every Java platform, so the catch is not expected
                        // to run.
                        sb.append(URLEncoder.encode(LocalManager.getInstance().getUserName(), "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    sb.append("&type=1");
                    WebRoute.startWebPage(mContext, "addMateriel",
                        0,
                        0,
                        sb.toString(),
                        false,
                        null);
                    finish();
                    break;
                default:
                    return;
            }

            // Only cases 3, 4 and 5 set a component, so web cases are not launched twice.
            if (intent.getComponent() != null)
                startActivity(intent);
        }
        // Clearing the parameter means a later pull-to-refresh shows the menu again without
        // reopening the same page.
        mPageParam = 0;
    }
}
