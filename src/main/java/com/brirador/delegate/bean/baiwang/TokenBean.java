/*
 * Token response holding the access token and its expires_in value.
 */
package com.brirador.delegate.bean.baiwang;

public class TokenBean {

    /**
     * access_token : YOUR_ACCESS_TOKEN
     * expires_in : 864000
     */

    public String access_token;
    public int expires_in;
}
