/*
 * Entry screen for face verification that makes sure camera and storage permissions are granted
 * before handing over to FaceDetectStatusActivity. A tap on the start button goes through
 * goFaceCheck, which either proceeds at once or asks for the missing permissions.
 * onRequestPermissionsResult then either proceeds or shows a dialog that leads to the app's page
 * in system settings. The title bar's back button closes the screen, and its right button calls
 * callService from the base class.
 */
package com.telvalin.lease.telvalin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.util.YCKUtils;

public class FaceStartActivity extends BaseActivity implements View.OnClickListener{

    private TextView startFaceCheck;
    private ImageView titleBack, titleRight;
    private TextView titleCenter;
    /**
     * Request code that ties requestPermissions to the check in onRequestPermissionsResult.
     */
    private static final int TAKE_PHOTO_PERMISSION_REQUEST_CODE = 111;
    private static final String CAMERA_PERMISSION = "android.permission.CAMERA";
    private static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    private static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    private void goFaceCheck() {
        // Runtime permission checks apply only from API 23, so older versions go straight to the
        // detection screen.
        if (Build.VERSION.SDK_INT >= 23) {
            boolean hasCameraPermission = YCKUtils.hasPermission(this, CAMERA_PERMISSION);
            boolean hasReadExternalPermission = YCKUtils.hasPermission(this, READ_EXTERNAL_STORAGE);
            boolean hasWriteExternalPermission = YCKUtils.hasPermission(this, WRITE_EXTERNAL_STORAGE);
            // All three permissions must already be held to skip the request.
            if (hasCameraPermission && hasReadExternalPermission && hasWriteExternalPermission) {
                gotoFaceLiveActivity();
            } else {
                requestAllPermission(TAKE_PHOTO_PERMISSION_REQUEST_CODE);
            }
        } else {
            gotoFaceLiveActivity();
        }
    }

    private void gotoFaceLiveActivity() {
        // This screen finishes after starting the detection screen, so going back from there does
        // not return here.
        startActivity(new Intent(this, FaceDetectStatusActivity.class));
        finish();
    }

    /**
     * 动态申请需要的所有权限
     * @param requestCode
     */
    private void requestAllPermission(int requestCode) {
        // YCKUtils decides which permissions are missing. A null array means nothing is requested
        // and no permission result callback follows.
        String[] missingPermission = YCKUtils.getMissingPermissions(this);
        if (missingPermission == null) return;
        // Repeats the API 23 check because requestPermissions is only available from that level.
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(missingPermission, requestCode);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_layout_back:
                finish();
                break;
            case R.id.title_layout_right:
                callService();
                break;
            case R.id.start_face_check:
                goFaceCheck();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_face_start);

        titleBack = (ImageView)findViewById(R.id.title_layout_back);
        titleCenter = (TextView)findViewById(R.id.title_layout_center);
        titleCenter.setText("人脸识别");
        titleRight = (ImageView)findViewById(R.id.title_layout_right);
        startFaceCheck = (TextView)findViewById(R.id.start_face_check);

        titleBack.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        startFaceCheck.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == TAKE_PHOTO_PERMISSION_REQUEST_CODE) {
            // Only camera and write storage are rechecked here. When both are held the flow
            // continues; otherwise the dialog explains what is needed.
            boolean hasCameraPermission = YCKUtils.hasPermission(this, CAMERA_PERMISSION);
            boolean hasWriteStoragePermission = YCKUtils.hasPermission(this, WRITE_EXTERNAL_STORAGE);
            if (!hasCameraPermission || !hasWriteStoragePermission) {
                showNeedCameraRemind(getString(R.string.open_camera_and_storage_permission_title), getString(R.string.open_camera_and_storage_permission_message));
            } else {
                gotoFaceLiveActivity();
            }
        }
    }


    /**
     * 显示"需要相机权限"的提醒
     *
     * @param title 弹出框的标题
     * @param message 弹出框提示内容
     */
    public void showNeedCameraRemind(String title, String message) {
        new AlertDialog.Builder(this).setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens this app's details page in system settings so the user can
                                // grant permissions by hand, passing request code 101.
                                Intent localIntent = new Intent(
                                        "android.settings.APPLICATION_DETAILS_SETTINGS");
                                localIntent.setData(Uri.fromParts("package",
                                        getPackageName(), null));
                                startActivityForResult(localIntent, 101);
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel only closes the dialog, so the user can tap the start
                                // button again to retry.
                                dialog.dismiss();
                            }
                        })
                .create()
                .show();
    }
}
