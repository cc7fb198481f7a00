// Plain stand-in for the NetEase NIM SDK's entry point (the served basesdk needs NIMClient.init, its core process and NetEase's IM servers, none of which run here): login is taken locally, there are no recent contacts and no messages arrive.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class NIMClient {
    private static final AuthService AUTH_SERVICE = new AuthService() {
        @Override
        public InvocationFuture<LoginInfo> login(LoginInfo info) {
            // Success needs only a non-empty account and token. Anything else fails with
            // RES_EUNKNOWN_ACCOUNT.
            boolean valid = info != null && !TextUtils.isEmpty(info.getAccount()) && !TextUtils.isEmpty(info.getToken());
            return new Answer<>(valid ? ResponseCode.RES_SUCCESS : ResponseCode.RES_EUNKNOWN_ACCOUNT, info);
        }

        @Override
        public void logout() {
        }
    };

    private static final MsgService MSG_SERVICE = new MsgService() {
        @Override
        public InvocationFuture<List<RecentContact>> queryRecentContacts() {
            return new Answer<List<RecentContact>>(ResponseCode.RES_SUCCESS, new ArrayList<RecentContact>());
        }
    };

    private static final MsgServiceObserve MSG_SERVICE_OBSERVE = new MsgServiceObserve() {
        @Override
        public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        }
    };

    public static <T> T getService(Class<T> clazz) {
        if (clazz == AuthService.class) {
            return clazz.cast(AUTH_SERVICE);
        } else if (clazz == MsgService.class) {
            return clazz.cast(MSG_SERVICE);
        } else if (clazz == MsgServiceObserve.class) {
            return clazz.cast(MSG_SERVICE_OBSERVE);
        }
        // Only these three services are served here, and any other class throws.
        throw new IllegalArgumentException("No service " + clazz.getName());
    }

    /** Hands a result to the callback on the main thread, as the SDK does. */
    private static class Answer<T> implements InvocationFuture<T> {
        private final int code;
        private final T result;

        Answer(int code, T result) {
            this.code = code;
            this.result = result;
        }

        @Override
        public void setCallback(final RequestCallback<T> callback) {
            // A null callback is dropped. Otherwise the result arrives in a later main-thread
            // turn, and onException is never called.
            if (callback == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (code == ResponseCode.RES_SUCCESS) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailed(code);
                    }
                }
            });
        }
    }
}
