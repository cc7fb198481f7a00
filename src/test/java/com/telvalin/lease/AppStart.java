package com.telvalin.lease;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvalin.lease.telvalin.activity.StartActivity;
import com.telvalin.lease.telvalin.activity.YCKMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.telvalin.lease.Ui.await;
import static com.telvalin.lease.Ui.idle;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on its host, Robolectric (README: Start), not a test: the backend stand-in comes
 * up, the launcher StartActivity runs as on a first start, the user grants the phone state and
 * accepts the consent, and the main screen's visible texts are printed and its picture is saved
 * as target/main-screen.png. Its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in: " + Backend.start().getBaseUrl());
        ShadowChoreographer.setPaused(true);
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(start).getNextStartedActivity(); // the permission request a device would show
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        start.onRequestPermissionsResult(shadowOf(start).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle(200);
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("Consent: " + ((TextView) consent.findViewById(R.id.mTvBody)).getText());
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent next = shadowOf(start).getNextStartedActivity();
        YCKMainActivity main = Robolectric.buildActivity(YCKMainActivity.class, next).setup().get();
        idle(100);
        TextView owners = main.findViewById(R.id.trip_count);
        await(() -> owners.getText().length() > 0);
        idle(1000);

        View screen = main.getWindow().getDecorView();
        System.out.println("Main screen shows:");
        print(screen);
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File png = new File("target/main-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png);
    }

    /** Prints each text on screen, top to bottom as the views are laid out. */
    private static void print(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
