/*
 * Singleton that runs two face-service requests on background threads and reports each result to a
 * FaceCheckCallback through a main-looper Handler. getAccessToken posts the key pair and stores
 * the returned token in a field; verifyFace sends that stored token with a Base64 photo, an ID
 * number and a name, so it depends on an earlier successful getAccessToken. Each request builds
 * its URL from ApiConfig.getDefaultUrl at call time. Any failure, whether from the service's error
 * fields or from I/O or JSON parsing, arrives as a FaceCheckError.
 */
package com.telvalin.lease.facecheck;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.telvalin.lease.ApiConfig;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLEncoder;

/**
 * 人脸识别服务: its access token and the 公安验证 (photo against the ID card's photo).
 * The service's host comes from ApiConfig.
 */
public class FaceCheckClient {

    /**
     * Built eagerly when the class loads; every getInstance call returns this one object.
     */
    private static final FaceCheckClient INSTANCE = new FaceCheckClient();

    /**
     * Defaults to the main looper; init swaps in a Handler on the given context's main looper.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until getAccessToken succeeds; if verifyFace runs first, FaceHttpClient adds no
     * access_token parameter.
     */
    private String accessToken;

    public static FaceCheckClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    /**
     * Fetches the token with the api key and secret key; it is kept for verifyFace.
     */
    public void getAccessToken(final FaceCheckCallback<FaceAccessToken> callback, final String ak, final String sk) {
        run(callback, new Call<FaceAccessToken>() {
            @Override
            public FaceAccessToken call() throws Exception {
                // Both keys are URL-encoded as UTF-8 so that characters such as & or = cannot
                // split the query.
                String url = ApiConfig.getDefaultUrl() + "/oauth/2.0/token?grant_type=client_credentials&client_id="
                        + URLEncoder.encode(ak, "UTF-8") + "&client_secret=" + URLEncoder.encode(sk, "UTF-8");
                JSONObject json = new JSONObject(FaceHttpClient.post(url, null, "application/x-www-form-urlencoded", ""));
                // A reply without access_token becomes a FaceException carrying its error_code, or
                // -1 when that is missing too.
                if (!json.has("access_token")) {
                    throw new FaceException(json.optInt("error_code", -1), json.optString("error_description"));
                }
                accessToken = json.getString("access_token");
                return new FaceAccessToken(accessToken);
            }
        });
    }

    /**
     * Compares the photo at imagePath with the ID card photo of name and idCard.
     */
    public void verifyFace(final String name, final String idCard, final String imagePath,
                           final FaceCheckCallback<FaceCheckResult> callback) {
        run(callback, new Call<FaceCheckResult>() {
            @Override
            public FaceCheckResult call() throws Exception {
                InputStream in = new FileInputStream(new File(imagePath));
                byte[] data = new byte[in.available()];
                in.read(data);
                in.close();
                JSONObject body = new JSONObject();
                // Sent as Base64 text with image_type BASE64 so the service knows how to decode
                // it.
                body.put("image", Base64Util.encode(data));
                body.put("image_type", "BASE64");
                body.put("id_card_number", idCard);
                body.put("name", name);
                JSONObject json = new JSONObject(FaceHttpClient.post(ApiConfig.getDefaultUrl()
                        + "/rest/2.0/face/v3/person/verify", accessToken, "application/json", body.toString()));
                // A missing error_code counts as 0, so the score is then read from result.
                if (json.optInt("error_code", 0) != 0) {
                    throw new FaceException(json.optInt("error_code"), json.optString("error_msg"));
                }
                // A reply lacking result or score throws a JSONException, which run reports with
                // code -1.
                return new FaceCheckResult(json.getJSONObject("result").getDouble("score"));
            }
        });
    }

    private interface Call<T> {
        T call() throws Exception;
    }

    private static class FaceException extends Exception {
        final int code;

        FaceException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * Runs the call on a worker thread and hands its result to the callback on the main thread.
     */
    private <T> void run(final FaceCheckCallback<T> callback, final Call<T> call) {
        // A new thread per request, so the callbacks of parallel requests can arrive in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = call.call();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    // A FaceException keeps the service's code; any other exception, such as an
                    // IOException, maps to -1 with its own message, which may be null.
                    final FaceCheckError error = new FaceCheckError(
                            e instanceof FaceException ? ((FaceException) e).code : -1, e.getMessage());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(error);
                        }
                    });
                }
            }
        }).start();
    }
}
