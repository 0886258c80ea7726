package com.brirador.wygljava.fragment.charge;

/**
 * 收费首页（手机版）：同收费首页
 */
public class ChargeIndexMobileFragment extends ChargeIndexFragment {
}
