package com.brirador.wygljava.fragment.NewUI201801;

/**
 * 待办（界面设置 2 的首页）：合并显示检查计划、稽核、提醒、任务与工单待办
 */
public class NeedToDoNewFragment extends NeedToDoGXFragment {
}
