/*
 * A phone contact whose fields default to empty strings, so unset values read as empty instead of
 * null.
 */
package com.brirador.wygljava.agent.data.entity.common;

/**
 * 手机通讯录联系人
 */
public class ContactE {
    public String Name = "";
    public String MobilePhone = "";
    public String HomeTel = "";
    public String WorkTel = "";
    public String OtherTel = "";
    public String Email = "";
}
