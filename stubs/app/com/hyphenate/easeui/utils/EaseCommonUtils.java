// Plain stand-in for EaseUI's EaseCommonUtils (not served; see chat/EMClient): a message's digest, empty as no message carries text here.
package com.hyphenate.easeui.utils;

import android.content.Context;

import com.hyphenate.chat.EMMessage;

public class EaseCommonUtils {
    public static String getMessageDigest(EMMessage message, Context context) {
        return "";
    }
}
