// Plain stand-in for the Qiyu customer-service SDK (not served; its service can't be reached here): the service is never available.
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {
    public static boolean isServiceAvailable() {
        return false;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
    }

    public static boolean setUserInfo(YSFUserInfo userInfo) {
        return false;
    }

    public static void logout() {
    }
}
