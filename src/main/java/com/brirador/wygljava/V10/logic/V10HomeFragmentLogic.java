/*
 * Fetches the V10 menu tree for the stored account and reshapes it into the work-menu groups used
 * by the home screen. loadMenus buffers the server result in menuBeanList, then signals the
 * consumer. The caller then calls onLoadSuccess to turn that buffer into one SuperWorkMenuE per
 * top-level menu, with WorkMenuE entries for its children.
 */
package com.brirador.wygljava.V10.logic;

import android.content.res.Resources;
import android.support.annotation.StringRes;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.adapter.recycler.MultiRecyclerAdapter;
import com.brirador.delegate.bean.V10.AccountInfoBean;
import com.brirador.delegate.bean.V10.V10MenuBean;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.wygljava.V10.ui.V10Model;
import com.brirador.wygljava.agent.data.entity.work.SuperWorkMenuE;
import com.brirador.wygljava.agent.data.entity.work.WorkMenuE;

import java.util.ArrayList;
import java.util.List;

public class V10HomeFragmentLogic {

    public interface ActivityProvider {
        Resources getResources();

        String getString(@StringRes int resId);
    }

    public interface Consumer {
        void accept();
    }

    private final ActivityProvider activityProvider;
    /**
     * Written by loadMenus and read by onLoadSuccess. New results are appended with addAll, and
     * nothing here clears the list.
     */
    private final List<V10MenuBean> menuBeanList = new ArrayList<>();

    private MultiRecyclerAdapter<String> mAdapter;

    public V10HomeFragmentLogic(ActivityProvider activityProvider) {
        this.activityProvider = activityProvider;
    }

    public void loadMenus(final Consumer consumer) {
        AccountInfoBean accountInfoBean = LocalManager.getInstance().getAccountInfo();
        // The user, organization, enterprise and name come from the account that LocalManager
        // stored at login.
        new V10Model().loadMenus(accountInfoBean.UserId, accountInfoBean.organizationId, accountInfoBean.enterpriseId, accountInfoBean.UserName, new HttpObserver<List<V10MenuBean>>() {
                    @Override
                    public void onSuccess(List<V10MenuBean> v10MenuBeans) {
                        menuBeanList.addAll(v10MenuBeans);
                        consumer.accept();
                    }

                    @Override
                    public void onFailure(String msg, Throwable e) {
                        LogUtil.d("获取 V10 菜单接口失败：" + e.getMessage());
                        // The consumer is told on failure as well, so the caller always moves on.
                        // onLoadSuccess then returns only what is already buffered, which is an
                        // empty list if nothing has loaded yet.
                        consumer.accept();
                    }
                }
        );
    }

    /**
     * Only the top level and its direct childMenus are converted. Deeper menus are not visited.
     */
    public List<SuperWorkMenuE> onLoadSuccess() {
        List<SuperWorkMenuE> superWorkMenuEList = new ArrayList<>();
        for (V10MenuBean v10MenuBean : menuBeanList) {
            SuperWorkMenuE superWorkMenuE = new SuperWorkMenuE();
            superWorkMenuE.ModuleID = v10MenuBean.MenuID;
            superWorkMenuE.ModuleName = v10MenuBean.MenuName;
            for (V10MenuBean v10MenuBean1 : v10MenuBean.childMenus) {
                WorkMenuE workMenuE = new WorkMenuE();
                // New entries always start as not pinned to the top of the work page.
                workMenuE.IsAddToTopWork = 0;
                workMenuE.FatherMenuID = v10MenuBean1.FatherMenuID;
                // MenuID keeps the raw code, and convertIconIndex turns the same code into an icon
                // name. For example, a child with IconIndex "7705A" gets MenuID "7705A" and
                // IconIndex "menu_charge".
                workMenuE.MenuID = v10MenuBean1.IconIndex;
                convertIconIndex(workMenuE, v10MenuBean1.IconIndex);
                workMenuE.MenuName = v10MenuBean1.MenuName;
                workMenuE.URL = v10MenuBean1.URL;
                superWorkMenuE.list.add(workMenuE);
            }
            superWorkMenuEList.add(superWorkMenuE);
        }
        return superWorkMenuEList;
    }

    /**
     * Codes with no case here leave workMenuE.IconIndex as it already was.
     */
    private void convertIconIndex(WorkMenuE workMenuE, String iconIndex) {
        switch (iconIndex) {
            case "7705A":
                workMenuE.IconIndex = "menu_charge";
                break;
            case "7732A":
                workMenuE.IconIndex = "menu_quality";
                break;
            case "7732C":
                workMenuE.IconIndex = "menu_equip";
                break;
            case "7710D":
                workMenuE.IconIndex = "OwnersRepairIcon";
                break;
            default:
                break;
        }
    }
}
