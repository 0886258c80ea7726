package com.brirador.wygljava.fragment;

/**
 * 我（旧界面）：与 MyFragment 相同
 */
public class MyOldFragment extends MyFragment {
}
