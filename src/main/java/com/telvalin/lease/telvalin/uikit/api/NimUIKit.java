package com.telvalin.lease.telvalin.uikit.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.ArrayList;

/**
 * 云信UIKit入口: IM login state of the app and the start of a one-to-one chat.
 */
public class NimUIKit {

    private static String account;

    /**
     * Logs in to NIM; the caller's callback reports the result and calls loginSuccess.
     */
    public static void login(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(callback);
    }

    public static void loginSuccess(String loginAccount) {
        account = loginAccount;
    }

    public static void logout() {
        account = null;
    }

    /**
     * Opens the chat with sessionId; quickMessages are the ready-made lines the user can send.
     */
    public static void startP2PSession(Context context, String sessionId, ArrayList<String> quickMessages) {
        Intent intent = new Intent(context, ChatListActivity.class);
        intent.putExtra("account", sessionId);
        intent.putStringArrayListExtra("quickMessages", quickMessages);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
