// Plain stand-in for the Hyphenate chat SDK's chat manager (see EMClient): there are no conversations and no messages.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

public class EMChatManager {
    public void addMessageListener(EMMessageListener listener) {
    }

    public void removeMessageListener(EMMessageListener listener) {
    }

    public void loadAllConversations() {
    }
}
