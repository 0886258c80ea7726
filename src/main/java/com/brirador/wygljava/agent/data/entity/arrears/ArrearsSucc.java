/*
 * Adds the new follow-up record's ID, as a long, to the inherited fields.
 */
package com.brirador.wygljava.agent.data.entity.arrears;

import com.brirador.wygljava.agent.data.bean.arrears.ArrearsAbout;

/**
 * 提交催缴跟进（5205）的返回：Code 为新记录ID，照片挂在它下面
 */
public class ArrearsSucc extends ArrearsAbout {
    public long Code;
}
