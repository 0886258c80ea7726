/*
 * Reuses the requisition list with the status fixed at 1, without reading fragment arguments.
 */
package com.brirador.rcwz.ui.fragment;

/**
 * 待归还资产列表：点击确认归还
 */
public class AssetsReceiveReturnFragment extends AssetsReceiveCheckFragment {

    @Override
    protected int getStatus() {
        return 1;
    }
}
