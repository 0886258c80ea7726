// Stand-in for com.handmark.pulltorefresh.library.ILoadingLayout (Android-PullToRefresh, not served):
// the label shown while a list is pulled.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    void setPullLabel(CharSequence pullLabel);
}
