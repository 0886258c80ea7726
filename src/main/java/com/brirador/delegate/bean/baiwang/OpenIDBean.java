package com.brirador.delegate.bean.baiwang;

public class OpenIDBean {

    /**
     * access_token : YOUR_ACCESS_TOKEN
     * client_id : YOUR_CLIENT_ID
     * openID : YOUR_OPEN_ID
     */

    public String access_token;
    public String client_id;
    /**
     * openID keeps its capital ID, while the other keys are snake case.
     */
    public String openID;
}
