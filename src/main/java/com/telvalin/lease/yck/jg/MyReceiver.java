/*
 * Receives JPush broadcast intents, logs each one with all its extras, and acts on only two
 * actions. A custom message is relayed to the in-process page through a local broadcast, and an
 * opened notification launches YCKMainActivity with the push extras. onReceive picks the branch by
 * matching the intent action, printBundle formats the extras for the log, and processCustomMessage
 * builds the relayed intent. The relay depends on the static YCKMainActivity.isForeground flag as
 * it stands when the message arrives.
 */
package com.telvalin.lease.yck.jg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.telvalin.lease.LogUtils;
import com.telvalin.lease.telvalin.activity.YCKMainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Push notification receiver
 * */
public class MyReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Any exception thrown during logging or dispatch is caught below and ends onReceive with
        // no further effect.
        try
        {
            Bundle bundle = intent.getExtras();
            LogUtils.logDebug(
                    "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
            
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction()))
            {
                // The registration id is only logged here and is not stored.
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogUtils.logDebug("[MyReceiver] 接收Registration Id : " + regId);
            }
            
            else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction()))
            {
                LogUtils.logDebug("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                // Only this branch and the notification-opened branch do more than log.
                processCustomMessage(context, bundle);
            }
            
            else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction()))
            {
                LogUtils.logDebug("[MyReceiver] 接收到推送下来的通知");
                // The notification id is read with the int getter and then only logged.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                LogUtils.logDebug("[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                
            }
            
            else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction()))
            {
                LogUtils.logDebug("[MyReceiver] 用户点击打开了通知");
                
                //打开自定义的Activity
                Intent i = new Intent(context, YCKMainActivity.class);
                // All push extras are copied onto the launch intent so YCKMainActivity can read
                // the notification's data.
                i.putExtras(bundle);
                // NEW_TASK is needed to start an activity from a receiver's context, and CLEAR_TOP
                // brings an existing YCKMainActivity forward by finishing the activities above it.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
                
            }
            
            else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction()))
            {
                LogUtils.logDebug(
                        "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
                
            }
            
            else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction()))
            {
                // The flag reads as false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogUtils.logDebug("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            }
            
            else
            {
                // Any other action is logged and ignored.
                LogUtils.logDebug("[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        }
        
        catch (Exception e)
        {
        }
        
    }
    
    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle)
    {
        // Builds one "\nkey:..., value:..." line per bundle entry, uses typed getters for the
        // notification id and the connection flag, and expands the JSON extra into one line per
        // JSON key.
        StringBuilder sb = new StringBuilder();
        
        for (String key : bundle.keySet())
        {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID"))
            {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }
            
            else if (key.equals("cn.jpush.android.CONNECTION_CHANGE"))
            {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            }
            
            else if (key.equals("cn.jpush.android.EXTRA"))
            {
                // A missing or empty extra adds no line, and the loop moves on to the next key.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA")))
                {
                    LogUtils.logDebug("This message has no Extra data");
                    continue;
                }
                
                try
                {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    
                    while (it.hasNext())
                    {
                        String myKey = it.next();
                        // For example, an extra of {"a":"1","b":"2"} adds two lines,
                        // "key:cn.jpush.android.EXTRA, value: [a - 1]" and one ending "[b - 2]".
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                }
                
                catch (JSONException e)
                {
                    // If the extra is not a valid JSON object, nothing is appended for that key,
                    // and the other keys are still printed.
                    LogUtils.logDebug("Get message extra JSON error!");
                }
                
            }
            
            else
            {
                // Every other key uses the untyped getter, and the value's string form is
                // appended.
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
            
        }
        return sb.toString();
    }
    
    // send the Message to the page through the local broadcast.
    private void processCustomMessage(Context context,
                                      Bundle bundle)
    {
        // Messages that arrive while YCKMainActivity is not in the foreground are dropped, with no
        // broadcast sent.
        if (YCKMainActivity.isForeground)
        {
            String       message = bundle.getString("cn.jpush.android.MESSAGE");
            String       extras = bundle.getString("cn.jpush.android.EXTRA");
            // A receiver must register for this exact action string to get the relayed message.
            Intent       msgIntent = new Intent("com.telvalin.lease.MESSAGE_RECEIVED_ACTION");
            msgIntent.putExtra("message", message);
            
            // Extras go on the intent only if they parse as a JSON object with at least one key,
            // so "{}" or invalid JSON is left off while the message itself is still sent.
            if (!TextUtils.isEmpty(extras))
            {
                try
                {
                    JSONObject extraJson = new JSONObject(extras);
                    
                    if (0 < extraJson.length())
                    {
                        msgIntent.putExtra("extras", extras);
                    }
                }
                catch (JSONException e)
                {
                }
            }
            
            // LocalBroadcastManager delivers only to receivers registered in this app's process.
            LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
        }
    }
}
