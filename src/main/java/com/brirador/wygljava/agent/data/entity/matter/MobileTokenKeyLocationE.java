package com.brirador.wygljava.agent.data.entity.matter;

/**
 * 移动端位置上报实体（请求码 45 的 Data）
 */
public class MobileTokenKeyLocationE {
}
