/*
 * Receives the results of JPush alias, tag, tag-check and mobile-number operations and passes each
 * one, with its context, to the PushTags singleton. Each override calls PushTags before the
 * superclass, so PushTags gets the result before the default handling runs.
 */
package com.telvalin.lease.yck.jg;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * Forwards JPush tag, alias and mobile number operation results to PushTags.
 * */
public class MyJPushMessageReceiver extends JPushMessageReceiver
{
    /**
     * Alias results go to the PushTags alias handler, and the superclass still runs afterwards.
     */
    @Override
    public void onAliasOperatorResult(Context context,
                                      JPushMessage jPushMessage)
    {
        PushTags.getInstance().handleAliasResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }
    
    /**
     * Tag-check results have their own handler, separate from the handler for plain tag operations
     * below.
     */
    @Override
    public void onCheckTagOperatorResult(Context context,
                                         JPushMessage jPushMessage)
    {
        PushTags.getInstance().handleCheckTagResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }
    
    @Override
    public void onMobileNumberOperatorResult(Context context,
                                             JPushMessage jPushMessage)
    {
        // Mobile-number results are routed apart from the tag and alias results.
        PushTags.getInstance().handleMobileNumberResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }
    
    @Override
    public void onTagOperatorResult(Context context,
                                    JPushMessage jPushMessage)
    {
        PushTags.getInstance().handleTagResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }
}
