/*
 * Builds requests for the network address-book backup. The count query and the paged download are
 * parameter maps keyed by the current user's ID from LocalStoreSingleton. The upload instead
 * returns a BaseRequestBean that carries the contact list.
 */
package com.brirador.wygljava.agent.data.bean.contact;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.common.ContactE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.HashMap;
import java.util.List;

/**
 * 网络通讯录
 */
public class B_Contact extends BBase {
    public B_Contact() {
        // The field initializer for request runs before this body, so request is already set when
        // its t is pointed at this object.
        request.t = this;
    }

    BaseRequestBean request = new BaseRequestBean();

    /**
     * 获取通讯录联系人个数
     */
    public HashMap<String, String> getContactCount() {
        APICode = "9102";
        HashMap<String, String> hashMap = super.getReqData();
        hashMap.put("BackUpUserID", String.valueOf(LocalStoreSingleton.getInstance().getUserId()));
        return hashMap;
    }

    /**
     * 通讯录联系人下载
     */
    public HashMap<String, String> contactDownload(int PageSize, int PageIndex) {
        APICode = "9101";
        HashMap<String, String> hashMap = super.getReqData();
        hashMap.put("BackUpUserID", String.valueOf(LocalStoreSingleton.getInstance().getUserId()));
        hashMap.put("PageSize", "" + PageSize);
        hashMap.put("PageIndex", "" + PageIndex);
        return hashMap;
    }

    /**
     * 通讯录更新上传
     */
    public BaseRequestBean contactUpload(List<ContactE> lst) {
        // The same request object is reused on every call; only Data is replaced, so an earlier
        // returned reference sees the new list.
        APICode = "9100";
        request.Data = lst;
        return request;
    }
}
