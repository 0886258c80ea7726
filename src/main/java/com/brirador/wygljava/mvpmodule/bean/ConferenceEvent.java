package com.brirador.wygljava.mvpmodule.bean;

/**
 * 会议签到/请假完成后发出，会议详情页收到后关闭
 */
public class ConferenceEvent {
}
