package com.brirador.wygljava.fragment;

/**
 * 我（绿城包）：与 MyFragment 相同
 */
public class UserFragment extends MyFragment {
}
