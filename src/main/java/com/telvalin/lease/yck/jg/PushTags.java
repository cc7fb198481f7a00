/*
 * Issues one alias or tag request to the JPush SDK per distribute call, choosing the call from the
 * options, and handles the SDK's replies by logging them. Alias and tag replies with error code 0
 * set the alias-enabled flag in AppPreferences. Check-tag and mobile-number replies are only
 * logged. The sequence passed to distribute comes back in each reply's getSequence, so the log
 * lines tie replies to requests.
 */
package com.telvalin.lease.yck.jg;

import android.content.Context;

import com.telvalin.lease.LogUtils;
import com.telvalin.lease.telvalin.AppPreferences;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/**
 * 极光推送的别名/标签设置, and the handling of their results (MyJPushMessageReceiver).
 */
public class PushTags {

    /** Sequence number of the default distribution request. */
    public static final int DEFAULT_TAGS = 1;

    public static final int ACTION_ADD = 1;
    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;

    /**
     * The single shared instance returned by getInstance.
     */
    private static final PushTags INSTANCE = new PushTags();

    /**
     * type is one of the ACTION_* values; enabled true acts on the alias, false on the tags.
     */
    public static class DistributionOptions {
        public int type;
        public String alias;
        public Set<String> tags;
        public boolean enabled;
    }

    public static PushTags getInstance() {
        return INSTANCE;
    }

    public void distribute(Context context, int sequence, DistributionOptions options) {
        // Null options send nothing.
        if (options == null) {
            return;
        }
        // With enabled set, ACTION_DELETE removes the alias and every other type, ACTION_ADD
        // included, sets options.alias. Otherwise ACTION_ADD and ACTION_DELETE add or remove
        // options.tags, and any other type replaces the tags.
        if (options.enabled) {
            if (options.type == ACTION_DELETE) {
                JPushInterface.deleteAlias(context, sequence);
            } else {
                JPushInterface.setAlias(context, sequence, options.alias);
            }
        } else if (options.type == ACTION_ADD) {
            JPushInterface.addTags(context, sequence, options.tags);
        } else if (options.type == ACTION_DELETE) {
            JPushInterface.deleteTags(context, sequence, options.tags);
        } else {
            JPushInterface.setTags(context, sequence, options.tags);
        }
    }

    public void handleAliasResult(Context context, JPushMessage message) {
        handleResult("alias", message);
    }

    public void handleTagResult(Context context, JPushMessage message) {
        handleResult("tags", message);
    }

    public void handleCheckTagResult(Context context, JPushMessage message) {
        LogUtils.logDebug("check tag seq=" + message.getSequence() + " code=" + message.getErrorCode());
    }

    public void handleMobileNumberResult(Context context, JPushMessage message) {
        LogUtils.logDebug("mobile number seq=" + message.getSequence() + " code=" + message.getErrorCode());
    }

    /**
     * A successful distribution is remembered per user, so it is not sent again.
     */
    private void handleResult(String what, JPushMessage message) {
        LogUtils.logDebug(what + " seq=" + message.getSequence() + " code=" + message.getErrorCode());
        // Alias and tag successes both set the same flag; a non-zero code is only logged.
        if (message.getErrorCode() == 0) {
            AppPreferences.getInstance().setAliasEnabled(true);
        }
    }
}
