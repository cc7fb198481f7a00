/*
 * Callback for picking a right-list entry, given its id and display name.
 */
package com.telvalin.lease.telvalin.popwindow;

public interface RightItemClickListener {
    void onItemClick(int id, String name);
}
