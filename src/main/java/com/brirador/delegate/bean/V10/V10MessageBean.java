package com.brirador.delegate.bean.V10;

public class V10MessageBean {

    public int id;


    public String businessID;//	String	是	业务编号
    public String subbusinessID;//	String	是	子业务编号
    public String ticker;//	String	是	通知摘要
    public String title;//	String	是	通知标题
    public String createUserName;//	String	是	发送方用户名
    public String updateUserName;//	String	是	接收方用户名
    public int createUserID;//	int	是	发送方用户Id
    /**
     * updateUserID is a String, while createUserID is an int.
     */
    public String updateUserID;//	String	是	接收方用户Id
    public String toUserID;//	String	是	发送给哪些用户Id
    public String toUserName;//	String	是	发送给哪些用户名
    public String toAccount;//	String	是	接收人
    public String body;//	String	是	通知的具体内容
    /**
     * Kept as a long number, not a date object, although its note says DateTime.
     */
    public long createDateTime;//	DateTime	Y	通知发出日期
    public long updateDateTime;
    public int organizationID;
    public int businessKind;//	int	是	0 通知、1营销、2活动、3工单、4网上营业厅
    public String businessJson;//	String	是	业务时返回的Json
    public int enterpriseId;
    public int isRead;//	int	是	0未读、1已读
    public int sendCounts;//	int		是	发送次数
    public int isSend;
}
