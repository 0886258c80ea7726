/*
 * Receives the results that SDKFragment forwards to the host: the two service count lists and the
 * rewritten menu list.
 */
package com.brirador.wygljava.sdk;

import com.brirador.wygljava.sdk.bean.MenuBean;
import com.brirador.wygljava.sdk.bean.MenuCountBean;

import java.util.List;

public interface Callback {

    void onLoadRealEstateServicesCountSuccess(List<MenuCountBean> countBeans);

    void onLoadPropertyServiceCountSuccess(List<MenuCountBean> countBeans);

    void onGetMenuSuccess(List<MenuBean> menuBeans);
}
