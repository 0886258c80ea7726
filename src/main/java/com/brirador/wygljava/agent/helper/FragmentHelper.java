/*
 * Switches which fragment of a fixed list is visible inside one container view. It works through
 * either an activity's fragment manager or a parent fragment's child manager. Each switch is one
 * transaction: it hides the current fragment, then shows the target if it is already added, or
 * adds it to the container the first time. The index of the visible fragment is the only state
 * kept. That index also lets a parent pass its own re-show on to the visible child.
 */
package com.brirador.wygljava.agent.helper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.List;

/**
 * 在一个容器中切换几个Fragment（显示/隐藏，首次显示时加入）
 */
public class FragmentHelper {
    private final FragmentManager fragmentManager;
    private final ViewGroup container;
    /**
     * Positions in this list are the indexes used by changeFragment. The list is held as given, so
     * reordering it later changes what each index means.
     */
    private final List<Fragment> fragments;
    /**
     * Holds -1 until the first successful switch. No fragment is hidden on that first switch.
     */
    private int currentIndex = -1;

    public FragmentHelper(FragmentActivity activity, ViewGroup container, List<Fragment> fragments, int index) {
        this(activity.getSupportFragmentManager(), container, fragments, index);
    }

    public FragmentHelper(Fragment parent, ViewGroup container, List<Fragment> fragments, int index) {
        this(parent.getChildFragmentManager(), container, fragments, index);
    }

    /**
     * The first fragment is shown here. If index is out of range, nothing is shown and
     * currentIndex stays -1.
     */
    private FragmentHelper(FragmentManager fragmentManager, ViewGroup container, List<Fragment> fragments, int index) {
        this.fragmentManager = fragmentManager;
        this.container = container;
        this.fragments = fragments;
        changeFragment(index);
    }

    public void changeFragment(int index) {
        // The call is ignored when the fragment is already current or the index lies outside
        // 0..size-1. So a repeated tap does not re-commit.
        if (index == currentIndex || index < 0 || index >= fragments.size()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentIndex >= 0) {
            transaction.hide(fragments.get(currentIndex));
        }
        Fragment fragment = fragments.get(index);
        // Re-adding a fragment that is already added would throw, so later visits only show it.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(container.getId(), fragment);
        }
        // Unlike commit(), this does not throw when called after the host has saved its state. A
        // change made that late may be lost on restore.
        transaction.commitAllowingStateLoss();
        // The index is updated at once, even though the transaction itself runs asynchronously.
        currentIndex = index;
    }

    /**
     * 父页面重新显示时，当前子页面并不会收到 onHiddenChanged，由此转告
     */
    public void notifyChildFragmentHiddenChanged() {
        // The isAdded check skips a fragment whose add transaction has not run yet.
        if (currentIndex >= 0 && fragments.get(currentIndex).isAdded()) {
            fragments.get(currentIndex).onHiddenChanged(false);
        }
    }
}
