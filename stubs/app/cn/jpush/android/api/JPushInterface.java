// Plain stand-in for the JPush SDK's JPushInterface (not served; its push server can't be reached here): the calls do nothing and no results arrive.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    public static void stopPush(Context context) {
    }

    public static void resumePush(Context context) {
    }

    /** No push server here, so no registration id is ever assigned. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
    }
}
