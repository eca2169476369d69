/*
 * Only these two of the library interface's many methods are declared, so calls to any of its
 * others will not compile against this stub.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.0's RefreshLayout interface: what the listeners get back,
 * so they can end the refresh or load-more state.
 */
public interface RefreshLayout {

    void finishRefresh();

    void finishLoadmore();
}
