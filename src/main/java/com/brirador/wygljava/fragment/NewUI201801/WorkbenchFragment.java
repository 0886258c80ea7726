package com.brirador.wygljava.fragment.NewUI201801;

import com.brirador.wygljava.fragment.WorkFragment;

/**
 * 工作台（界面设置 2 的“工作”页）：工作菜单
 */
public class WorkbenchFragment extends WorkFragment {
}
