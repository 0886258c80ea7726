/*
 * Reuses the shared to-do list screen and asks it for records of type 5.
 */
package com.brirador.wygljava.activity.matter;

import com.brirador.wygljava.activity.my.UserNeedTodoActivity;

/**
 * 我的收文列表（推送与待办页打开）
 */
public class MatterDoc extends UserNeedTodoActivity {

    @Override
    protected int getRecordType() {
        return 5;
    }
}
