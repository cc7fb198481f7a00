/*
 * Handles a chat notification by either sending the user to StartActivity or checking whether a
 * chat with the notified session is allowed. When the stored account is "-1", StartActivity is
 * launched only if stackResumed finds no running task of this app holding more than one activity,
 * and then this activity finishes. Otherwise the session id of the first notified message goes to
 * RequestManager.queryChatStatus. Each callback either opens the P2P chat through NimUIKit or
 * shows an error toast, and then finishes.
 */
package com.telvalin.lease.telvalin.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.callback.ChatStatusCallback;
import com.telvalin.lease.telvalin.uikit.api.NimUIKit;

import java.util.ArrayList;
import java.util.List;

public class NotifyChatActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_chat);

        AppPreferences session = AppPreferences.getInstance();

        if (session.getLoginInfo().getAccount().equals("-1")) {
            boolean stackResumed = stackResumed(this);
            if (!stackResumed) {
                Intent intent = new Intent(NotifyChatActivity.this, StartActivity.class);
                startActivity(intent);
            }
            // Finishes whether or not StartActivity was launched; when stackResumed is true, the
            // app's existing task is left to show.
            finish();
        } else {
            Intent intent = getIntent();
            // Without this extra nothing is queried and the activity stays open. The list must
            // hold at least one message, because get(0) is read.
            if (intent != null && intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
                IMMessage message = messages.get(0);
                getChatStatus(message.getSessionId());
            }
        }

    }

    private void getChatStatus(String sessionId) {
        showWaitingDialog();
        RequestManager.getInstance().queryChatStatus(sessionId, getChatStatusListener);
    }

    private ChatStatusCallback getChatStatusListener = new ChatStatusCallback() {
        @Override
        public void onGetChatStatusSuccess(String sessionId, int chatStatus, ArrayList<String> chatInfo) {
            dismissWaitingDialog();
            // Example: status 1 with a non-null info list opens the chat; status 1 with null info,
            // or any other status, shows the toast instead.
            if (chatStatus == 1 && chatInfo != null) {
                NimUIKit.startP2PSession(NotifyChatActivity.this, sessionId, chatInfo);
            } else {
                showErrorToast("无法与该用户交流");
            }

            finish();
        }

        @Override
        public void onGetChatStatusFailed(int code, String errorMsg) {
            dismissWaitingDialog();
            showErrorToast(errorMsg);
            finish();
        }
    };

    public static boolean stackResumed(Context context) {
        ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        // getRunningTasks(1) returns at most the most recent task. The check passes only when that
        // task's base activity belongs to this package and the task holds more than one activity.
        List<ActivityManager.RunningTaskInfo> r = am.getRunningTasks(1);
        if (r != null && r.size() > 0) {
            ActivityManager.RunningTaskInfo runningTaskInfo = r.get(0);
            if (runningTaskInfo.baseActivity.getPackageName().equals(packageName) && runningTaskInfo.numActivities > 1) {
                return true;
            }
        }
        return false;
    }
}
