package com.telvalin.lease.callback;

import android.app.Application;

import com.telvalin.lease.Backend;
import com.telvalin.lease.Reply;
import com.telvalin.lease.api.RequestExecutor;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.request.RegisterOrLoginRequest;
import com.telvalin.lease.telvalin.net.request.UserInfoRequest;
import com.telvalin.lease.telvalin.net.request.VerificationCodeRequest;
import com.telvalin.lease.telvalin.net.response.OperationResult;
import com.telvalin.lease.telvalin.net.response.StatusTextUpdateResponse;
import com.telvalin.lease.telvalin.net.response.UserInfoResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The request engine: a request goes out through the dispatcher and its outcome reaches its listener. */
@RunWith(RobolectricTestRunner.class)
public class RequestEngineTest {
    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void nonZeroResultCodeArrivesParsedAndSavesNoToken() throws Exception {
        // The token before the call, kept to show that a rejected login leaves it untouched.
        String token = AppPreferences.getInstance().getToken();
        Reply<StatusTextUpdateResponse> reply = new Reply<>();
        RequestExecutor.execute(new RegisterOrLoginRequest("13800000002", "0000", reply));

        // The engine reports SUCCESS because the exchange completed. The rejection lives only in
        // the parsed response's code.
        assertEquals(ResultCode.SUCCESS, reply.await().code());
        assertNotEquals(0, reply.response.getCode());
        assertEquals(token, AppPreferences.getInstance().getToken());
    }

    @Test
    public void unauthorisedReplyClearsTheTokenAndTellsTheApp() throws Exception {
        AppPreferences.getInstance().setToken("stale-token");
        Reply<UserInfoResult> reply = new Reply<>();
        RequestExecutor.execute(new UserInfoRequest(reply));

        assertEquals(ResultCode.TOKEN_ERROR, reply.await().code());
        // The token ends up empty rather than null, and Session.login calls isEmpty() on it.
        assertEquals("", AppPreferences.getInstance().getToken());
        boolean told = false;
        for (android.content.Intent intent : shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Scans every broadcast sent so far for the "token error" action. Their order and any
            // other broadcasts do not matter.
            told |= "token error".equals(intent.getAction());
        }
        assertTrue(told);
    }

    @Test
    public void deadServerFails() throws Exception {
        System.setProperty("telvalin.server", "http://127.0.0.1:9");
        try {
            Reply<OperationResult> reply = new Reply<>();
            RequestExecutor.execute(new VerificationCodeRequest("13800000003", 1, reply));
            assertEquals(ResultCode.FAILED, reply.await().code());
        } finally {
            Backend.start();
        }
    }
}
