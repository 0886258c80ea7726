/*
 * One message-center entry: read flag, business kind and linked record, sender and photo, and push
 * time text. Its strings default to empty.
 */
package com.brirador.wygljava.agent.data.entity.common;

/**
 * 消息中心的一条消息
 */
public class MessageE {
    public long ID;
    public String Title = "";
    public String Text = "";
    public int IsRead;//0 未读 1 已读
    public int BusinessKind;//业务类型
    public String BusinessKindName = "";
    public long BusinessID;
    public String BusinessUrl = "";
    public String FromUserName = "";
    public long FromUserPhotoID;
    public String FromUserPhotoUrl = "";
    public String PushDateDisplayStr = "";
}
