package com.brirador.wygljava.fragment;

import com.brirador.wygljava.fragment.NewUI201801.NeedToDoFragment;

/**
 * 要事（旧界面首页）：待办列表，即 NeedToDoFragment
 */
public class MatterFragment extends NeedToDoFragment {
}
