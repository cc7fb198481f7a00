/*
 * Contract for a view that supplies its layout id and sets up its widgets and data.
 */
package com.telvalin.lease.yck.b;

public interface ActionBarView
{
    int getLayoutId();
    void initView();
    void initData();
}
