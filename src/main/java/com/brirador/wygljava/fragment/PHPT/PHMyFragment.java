package com.brirador.wygljava.fragment.PHPT;

import com.brirador.wygljava.fragment.MyFragment;

/**
 * 配沪包的“我的”页：与 MyFragment 相同
 */
public class PHMyFragment extends MyFragment {
}
