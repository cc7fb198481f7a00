/*
 * Application subclass. In onCreate it publishes itself as the static app instance, sets up the
 * Fresco image pipeline and the WeChat API handle, and registers a receiver that opens
 * TokenErrorActivity on either token-error broadcast. addActivity and removeActivity maintain a
 * shared list, which finishAll, finishNoMain and certificateReviewActivityExists walk under that
 * list's lock. The phone coordinates are read from telvalin.AppPreferences on each call, not from
 * the static LatLng field.
 */
package com.telvalin.lease;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.LatLng;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.telvalin.lease.telvalin.activity.CertificateReviewActivity;
import com.telvalin.lease.telvalin.activity.TokenErrorActivity;
import com.telvalin.lease.telvalin.activity.YCKMainActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the open activities, the phone's last position and the SDK handles, and
 * opens the token-error screen when a request's token is refused.
 */
public class YCKApplication extends Application {

    /**
     * Null until onCreate runs; both preference singletons read it in their constructors, so they
     * cannot be built earlier.
     */
    private static YCKApplication app;

    private static IWXAPI wxApi;

    /**
     * Every access below locks on the list itself.
     */
    private static final List<Activity> activities = new ArrayList<Activity>();

    /**
     * Last position from LocationHelper.
     */
    public static LatLng mCurrentLatLng;

    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so that code reached from here on can already call getApp.
        app = this;
        // Java memory and transcoder: the host (Robolectric) loads no native image libraries.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER).build(), null, false);
        // The handle getWxApi returns; it stays null if asked for before onCreate.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // HttpWorker sends "token error" on a 401, the uploaders "ground_service_token_error".
        IntentFilter filter = new IntentFilter("token error");
        // One filter holds both action names, so both broadcasts reach the same receiver.
        filter.addAction("ground_service_token_error");
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity
                // context; SINGLE_TOP reuses the screen when it is already on top instead of
                // stacking a copy on repeated broadcasts.
                startActivity(new Intent(context, TokenErrorActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        }, filter);
    }

    public static YCKApplication getApp() {
        return app;
    }

    public Handler getUiHandler() {
        return uiHandler;
    }

    public static IWXAPI getWxApi() {
        return wxApi;
    }

    /** The phone's position as LocationHelper keeps it. */
    public static double getPhoneLat() {
        // Reads the stored coordinates, not mCurrentLatLng.
        return com.telvalin.lease.telvalin.AppPreferences.getInstance().getCurrentLatitude();
    }

    public static double getPhoneLng() {
        return com.telvalin.lease.telvalin.AppPreferences.getInstance().getCurrentLongitude();
    }

    public static void addActivity(Activity activity) {
        synchronized (activities) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
    }

    /**
     * Closes every open activity.
     */
    public static void finishAll() {
        synchronized (activities) {
            // Iterates a copy: the lock is reentrant, so a removeActivity reached on this thread
            // during the loop would otherwise change the list under its iterator.
            for (Activity activity : new ArrayList<Activity>(activities)) {
                activity.finish();
            }
            // Cleared after the loop, so the list is empty on return even before the activities
            // are destroyed.
            activities.clear();
        }
    }

    /**
     * Closes every open activity but the main screen.
     */
    public static void finishNoMain() {
        synchronized (activities) {
            for (Activity activity : new ArrayList<Activity>(activities)) {
                // The main screen stays both open and in the list.
                if (!(activity instanceof YCKMainActivity)) {
                    activity.finish();
                    // Removed from the live list while the loop walks the copy.
                    activities.remove(activity);
                }
            }
        }
    }

    public static boolean certificateReviewActivityExists() {
        synchronized (activities) {
            // True as soon as one listed activity is a CertificateReviewActivity; false on an
            // empty list.
            for (Activity activity : activities) {
                if (activity instanceof CertificateReviewActivity) {
                    return true;
                }
            }
            return false;
        }
    }
}
