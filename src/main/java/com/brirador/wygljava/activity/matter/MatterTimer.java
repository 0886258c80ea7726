/*
 * Reuses the shared to-do list screen and asks it for records of type 2.
 */
package com.brirador.wygljava.activity.matter;

import com.brirador.wygljava.activity.my.UserNeedTodoActivity;

/**
 * 工作提醒列表（推送与待办页打开）
 */
public class MatterTimer extends UserNeedTodoActivity {

    @Override
    protected int getRecordType() {
        return 2;
    }
}
