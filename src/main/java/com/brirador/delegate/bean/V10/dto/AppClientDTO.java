/*
 * Plain data object describing a client install: user, app version and package, device details and
 * push identifiers.
 */
package com.brirador.delegate.bean.V10.dto;

public class AppClientDTO {
    /**
     * Boxed types let userId and systemKind stay null when unset.
     */
    public Long userId;
    public String account;
    public String userName;
    public String clientVersion;
    public Integer systemKind;
    public String packageName;
    public String deviceKind;
    public String deviceInfo;
    public String pushClientToken;
    public String pushClientId;
    //用来和App关联的客户端标识
    public String clientFlag;
}
