/*
 * Callback for a chat status lookup, giving an accid, a pid and a tag list, or a failure code and
 * message.
 */
package com.telvalin.lease.telvalin.net.callback;

import java.util.ArrayList;

public interface ChatStatusCallback {
    void onGetChatStatusSuccess(String accid, int pid, ArrayList<String> tagList);
    void onGetChatStatusFailed(int code, String msg);
}
