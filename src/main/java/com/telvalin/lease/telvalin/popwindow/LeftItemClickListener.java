/*
 * Callback for a tap on a left-list row, given its adapter position.
 */
package com.telvalin.lease.telvalin.popwindow;

public interface LeftItemClickListener {
    void onItemClick(int position);
}
