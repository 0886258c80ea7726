/*
 * Fragment with no layout that PinKongSDK.initLogin adds. initView points LocalStoreSingleton and
 * stored settings at the test or production server, and initData logs in. On login, a precinct is
 * loaded first when none is selected, then the menu. The menu is rewritten and handed to the
 * Callback. loadCount requests counts only after login.
 */
package com.brirador.wygljava.sdk;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.delegate.base.BaseFragment;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.sdk.bean.MenuBean;
import com.brirador.wygljava.sdk.bean.MenuCountBean;
import com.brirador.wygljava.sdk.bean.PrecinctBean;

import java.util.List;

public class SDKFragment extends BaseFragment implements SDKContract.View {

    // 登录协议
    private String mCookie;
    // 登录账号
    private String mAccount;
    // 回调监听
    private Callback mCallback;
    // 服务器选择
    private int mServerType = 1;
    // 登录成功
    private boolean mIsLogin;

    @InjectPresenter
    private SDKPresenter mPresenter;

    public void setCookie(String cookie) {
        this.mCookie = cookie;
    }

    public void setAccount(String account) {
        this.mAccount = account;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public void setServerType(int serverType) {
        this.mServerType = serverType;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
        //配置Server_ROOT
        String serverUrl = "http://test.server.example/newseeserver/BriradorServer.aspx";
        String serverRoot = "http://test.server.example";
        String serverTitle = "客户品控-测试版";
        if (mServerType == 2) {
            serverUrl = "http://prod.server.example/newseeserver/newseeserver.aspx";
            serverRoot = "http://prod.server.example";
            serverTitle = "客户品控-正式版";
        }
        // Updates both the static fields and the persisted Utils entries, so either source yields
        // the same server.
        LocalStoreSingleton.ServerUrl = serverUrl;
        LocalStoreSingleton.Server_ROOT = serverRoot;
        Utils.setData(mContext, "Server_ROOT_KEY", serverTitle);
        Utils.setData(mContext, "Server_ROOT", serverRoot);
        Utils.setData(mContext, "ServerUrl", serverUrl);
    }

    @Override
    protected void initData() {
        mPresenter.login(mCookie, mAccount, "123456");
    }

    public void launch(String module) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onLoginSuccess() {
        mIsLogin = true;
        //根据用户配置项，加载默认选中的房产信息
        //如果当前还没有选中过房产，那么重新拉取一遍
        if (LocalStoreSingleton.getInstance().getPrecinctID() == 0) {
            mPresenter.loadPrecinctList(LocalStoreSingleton.getInstance().getUserId());
        } else {
            mPresenter.loadMenu();
        }
    }

    /**
     * Before login this returns false with no request; after login it fires both count loads,
     * whose results reach the Callback.
     */
    public boolean loadCount() {
        if (mIsLogin) {
            mPresenter.loadPropertyServiceCount();
            mPresenter.loadRealEstateServicesCount();
            return true;
        }
        return false;
    }


    @Override
    public void onLoadMenuSuccess(List<MenuBean> menuBeans) {
        // Without a Callback, the menu is dropped and a toast is shown.
        if (mCallback == null) {
            ToastUtil.show("请菜单回调监听");
            return;
        }
        MenuBean bean = new MenuBean();
        bean.MenuID = "7770";
        bean.MenuName = "验房管理";
        int size = menuBeans.size();
        // 隐藏验房子菜单，统一用"验房管理"入口代替
        for(int i = menuBeans.size() - 1; i >= 0 ; i --) {
            if (menuBeans.get(i).MenuID.startsWith("7770")) {
                menuBeans.remove(i);
            } else if (menuBeans.get(i).MenuID.equals("7710C")) {
                //报事报表
                LocalManager.getInstance().storeStatementUrl(menuBeans.get(i).URL);
            }
        }
        if(menuBeans.size() != size) {
            menuBeans.add(bean);
        }
        mCallback.onGetMenuSuccess(menuBeans);
    }

    @Override
    public void onLoadRealEstateServicesCountSuccess(List<MenuCountBean> menuCountBeans) {
        if (mCallback != null) {
            mCallback.onLoadRealEstateServicesCountSuccess(menuCountBeans);
        }
    }

    @Override
    public void onLoadPropertyServiceCountSuccess(List<MenuCountBean> menuCountBeans) {
        if (mCallback != null) {
            mCallback.onLoadPropertyServiceCountSuccess(menuCountBeans);
        }
    }

    @Override
    public void onLoadPrecinctListSuccess(List<PrecinctBean> precinctBeans) {
        // Any exception while storing the first precinct is swallowed, so the menu still loads.
        try {
            if (precinctBeans != null && !precinctBeans.isEmpty()) {
                //选中第一个房产
                PrecinctBean precinctBean = precinctBeans.get(0);
                //更改当前用户选中房产
                LocalStoreSingleton.getInstance().updatePrecinctID(precinctBean.ID, precinctBean.HouseName);
                //记录SubDBConfigID
                LocalStoreSingleton.getInstance().storeSubDBConfigID(precinctBean.SubDBConfigID);
                //记录CityName
                LocalStoreSingleton.getInstance().storeCityName(precinctBean.CityName);
                //默认选中所有小区信息
                if (!LocalStoreSingleton.getInstance().getResPrecinctNames().contains(precinctBean.HouseName)) {
                    LocalStoreSingleton.getInstance().updateResPrecinctIDs(precinctBean.ID + "", precinctBean.ResName, precinctBean.HouseName);
                }
            }
        } catch (Exception e) {
            //忽略异常，继续加载菜单
        }
        mPresenter.loadMenu();
    }

    @Override
    public void onLoadPrecinctListFailure() {
        mPresenter.loadMenu();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, count results skip the host and menu results show the toast.
        mCallback = null;
        mCookie = null;
        mAccount = null;
    }
}
