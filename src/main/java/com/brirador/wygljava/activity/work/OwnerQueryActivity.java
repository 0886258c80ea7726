package com.brirador.wygljava.activity.work;

/**
 * 业主查询（菜单 7705）：按关键字或房产树查询业主，进入业主信息
 */
public class OwnerQueryActivity extends OwnerSearchActivity {
}
