package com.brirador.wygljava.mvpmodule.bean;

import java.io.Serializable;

/**
 * 会议中心统计（OA_MEETING_getMeetingAttendCount）
 */
public class ConferenceCountBean implements Serializable {
}
