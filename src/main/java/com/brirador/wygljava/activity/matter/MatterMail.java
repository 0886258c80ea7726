/*
 * Reuses the shared to-do list screen and asks it for records of type 1.
 */
package com.brirador.wygljava.activity.matter;

import com.brirador.wygljava.activity.my.UserNeedTodoActivity;

/**
 * 内部邮件列表（推送与待办页打开）
 */
public class MatterMail extends UserNeedTodoActivity {

    @Override
    protected int getRecordType() {
        return 1;
    }
}
