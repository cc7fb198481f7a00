/*
 * Receives the text of a tapped message row.
 */
package com.telvalin.lease.telvalin.uikit.api;

public interface MsgOnItemClick {
    void msgOnItemClick(String msg);
}
