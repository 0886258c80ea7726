/*
 * Cache row in which ApiCode and ResponeseString default to empty strings rather than null.
 */
package com.brirador.wygljava.agent.data.entity.system;

/**
 * 缓存的服务器应答：离线时按接口号取回
 */
public class ResponseDataE {
    public long ID;
    public String ApiCode = "";
    public int UserID;
    public String ResponeseString = "";
}
