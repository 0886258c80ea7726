package com.brirador.wygljava.activity.task;

/**
 * 任务台（菜单 7733）：打开即为任务列表（我的待办/已办/发起/指派）
 */
public class HXTaskDesk extends HXTaskListActivity {
}
