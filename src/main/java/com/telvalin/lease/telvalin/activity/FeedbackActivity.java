/*
 * Lets the user type a short feedback text, optionally attach one photo, and submit both. Tapping
 * the image area opens a bottom sheet; taking or picking a photo first passes runtime permission
 * checks, then opens the camera or gallery, then a crop screen, and the cropped file is uploaded
 * through the FileUploader singleton. onActivityResult chains these steps by request code:
 * TAKE_PHOTO and PICK_PHOTO lead to cropping, and CROP_AVATAR_PHOTO leads to the upload. The
 * upload listener updates the image view and stores the returned URL in uploadImageUrl, which the
 * commit button sends with the trimmed text through RequestManager.
 */
package com.telvalin.lease.telvalin.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.YCKApplication;
import com.telvalin.lease.user.CropActivity;
import com.telvalin.lease.util.StatusBarUtil;
import com.telvalin.lease.util.StorageFiles;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.view.AuthenticationPageView;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.callback.CancelCallback;
import com.telvalin.lease.telvalin.net.upload.FileUploader;
import com.telvalin.lease.telvalin.net.upload.UploadListener;
import com.telvalin.lease.telvalin.net.upload.UploadResult;

import java.io.File;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the crop screen; onActivityResult routes it to handleCropResult, and
     * startCropActivity uses it to pick the crop destination file.
     */
    private static final int CROP_AVATAR_PHOTO = 61;
    private ImageView feedbackTitleBack;
    private EditText feedbackInput;
    private TextView feedbackInputCount;
    private AuthenticationPageView feedbackUploadImage;
    private TextView feedbackCommitButton;
    /**
     * URL returned by the last successful upload; it stays null until an upload succeeds and is
     * sent as-is on commit, so a submission without a photo passes null.
     */
    private String uploadImageUrl;
    /**
     * Where the crop screen writes its output; set in startCropActivity only when the request code
     * is CROP_AVATAR_PHOTO.
     */
    private Uri mDestinationUri;
    private static final int TAKE_PHOTO = 11;//相机
    private static final int PICK_PHOTO = 12;//相册
    private static final int TAKE_PHOTO_PERMISSION_REQUEST_CODE = 111; //相机权限
    private static final int PICK_PHOTO_PERMISSION_REQUEST_CODE = 122;//读取相册权限
    private static final String CAMERA_PERMISSION = Manifest.permission.CAMERA;
    private static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * File name the camera writes to; the TAKE_PHOTO result rebuilds the Uri from this same name,
     * so both places must agree.
     */
    private String uploadImageName = "feedback_image.jpg";
    private static final String CROP_AVATAR_PIC_NAME = "crop_feedback_image.jpg";

    /**
     * On success the waiting dialog is closed and the activity finishes; on failure the server
     * message is shown and the form stays open so the user can retry.
     */
    private CancelCallback saveSuggestionsListener = new CancelCallback() {
        @Override
        public void onSuccess() {
            dismissWaitingDialog();
            showSuccessToast("提交成功");
            finish();
        }


        @Override
        public void onFailure(int i, String s) {
            dismissWaitingDialog();
            showErrorToast(s);
        }
    };

    /**
     * Called only after a successful crop; the cropped file is looked up by CROP_AVATAR_PIC_NAME,
     * the same name startCropActivity gave as destination, and nothing is uploaded if the file is
     * absent.
     */
    private void handleCropResult(int requestCode) {
        switch (requestCode) {
            case CROP_AVATAR_PHOTO:
                File cropFile = new File(StorageFiles.getCertificateFile(getApplicationContext(), CROP_AVATAR_PIC_NAME).getAbsolutePath());
                if (cropFile.exists()) {
                    uploadImage(cropFile.getPath());
                }
                break;
        }
    }

    private void initView() {
        feedbackTitleBack = (ImageView) findViewById(R.id.feedback_title_back);
        feedbackInput = (EditText) findViewById(R.id.feedback_input);
        feedbackInputCount = (TextView) findViewById(R.id.feedback_input_count);
        feedbackUploadImage = (AuthenticationPageView) findViewById(R.id.feedback_upload_image);
        feedbackCommitButton = (TextView) findViewById(R.id.feedback_commit_button);
        feedbackTitleBack.setOnClickListener(this);
        feedbackUploadImage.setOnClickListener(this);
        feedbackCommitButton.setOnClickListener(this);
        // Keeps the commit button enabled only while there is text and shows a running count.
        feedbackInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only untrimmed length is checked, so input of only spaces enables the button and
                // is sent as an empty remark after trim.
                if (s.length() > 0) {
                    feedbackCommitButton.setEnabled(true);
                } else {
                    feedbackCommitButton.setEnabled(false);
                }
                // For example, 12 characters shows "12/50"; the displayed count is not clamped, so
                // longer text shows values above 50.
                feedbackInputCount.setText(s.length() + "/50");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void openCamera() {
        // The camera is opened only when external storage reports MEDIA_MOUNTED; otherwise an SD
        // card error toast is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            // Ensures the .certificate directory under the app's internal files directory exists
            // before the capture starts.
            String path = getFilesDir() + "/.certificate/";
            File certificateFile = new File(path);
            if (!certificateFile.exists()) {
                certificateFile.mkdirs();
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A FileProvider content Uri is handed to the camera app instead of a file Uri,
            // because Android 7.0 and later reject exposing file Uris to other apps.
            Uri contentUri = FileProvider.getUriForFile(this, YCKApplication.getApp().getPackageName() + ".provider", StorageFiles.getCertificateFile(this, uploadImageName));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            startActivityForResult(intent, TAKE_PHOTO);
        } else {
            showErrorToast(getString(R.string.sd_card_error));
        }
    }

    private void openPickPhoto() {
        // Runtime permissions exist from API 23; older versions grant them at install time, so the
        // gallery opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            // 检查该权限是否已经获取
            boolean hasReadExternalPermission = YCKUtils.hasPermission(this, READ_EXTERNAL_STORAGE);
            boolean hasWriteExternalPermission = YCKUtils.hasPermission(this, WRITE_EXTERNAL_STORAGE);
            //有权限，直接获取
            if (hasReadExternalPermission && hasWriteExternalPermission) {
                readPicture();
            } else {
                //没有权限，申请权限。
                requestAllPermission(PICK_PHOTO_PERMISSION_REQUEST_CODE);
            }
        } else {
            readPicture();
        }
    }

    /**
     * Same flow as openPickPhoto, but the camera permission is also required before the capture
     * starts.
     */
    private void openTakePhoto() {
        if (Build.VERSION.SDK_INT >= 23) {
            // 检查该权限是否已经获取
            boolean hasCameraPermission = YCKUtils.hasPermission(this, CAMERA_PERMISSION);
            boolean hasReadExternalPermission = YCKUtils.hasPermission(this, READ_EXTERNAL_STORAGE);
            boolean hasWriteExternalPermission = YCKUtils.hasPermission(this, WRITE_EXTERNAL_STORAGE);
            //有权限，直接获取
            if (hasCameraPermission && hasReadExternalPermission && hasWriteExternalPermission) {
                openCamera();
            } else {
                //没有权限，申请权限。
                requestAllPermission(TAKE_PHOTO_PERMISSION_REQUEST_CODE);
            }
        } else {
            openCamera();
        }
    }

    private void readPicture() {
        // If no app handles ACTION_GET_CONTENT the exception is swallowed and nothing happens,
        // with no message to the user.
        try {
            Intent mIntent = new Intent();
            mIntent.setType("image/*");
            mIntent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(mIntent, PICK_PHOTO);
        } catch (final ActivityNotFoundException ignored) {
        }
    }

    /**
     * Requests every permission YCKUtils reports as missing, not just the ones this action needs;
     * the answer arrives in onRequestPermissionsResult keyed by the given code.
     */
    private void requestAllPermission(int permissionRequestCode) {
        String[] permissions = YCKUtils.getMissingPermissions(this);
        // When no permissions are reported missing, nothing is requested and no callback follows,
        // so the camera or gallery is not opened in that case.
        if (permissions != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(permissions, permissionRequestCode);
            }
        }
    }

    private void showBottomSheetDialog() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_sheet, null);
        TextView takePhotoButton = (TextView) dialogView.findViewById(R.id.btn_take_photo);
        TextView pickPhotoButton = (TextView) dialogView.findViewById(R.id.btn_pick_photo);
        TextView cancelButton = (TextView) dialogView.findViewById(R.id.btn_cancel);

        // Each button starts its action before dismissing the sheet; the permission dialog or
        // target screen then takes over.
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTakePhoto();
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
            }
        });

        pickPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPickPhoto();
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
            }
        });

        bottomSheetDialog.setContentView(dialogView);
        // design_bottom_sheet is the support library's sheet container; clearing its background
        // lets the inflated layout's own background show.
        bottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        bottomSheetDialog.show();

    }

    /**
     * Used when permissions were refused; confirming opens this app's details page in system
     * settings so the user can grant them there.
     */
    private void showNeedCameraRemind(String title, String message) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                // Request code 101 matches no case in onActivityResult, so returning from settings
                // does nothing and the user must tap again.
                startActivityForResult(localIntent, 101);
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * The listener is set on the shared FileUploader instance just before starting, replacing
     * whatever listener was there; every callback is posted to the UI thread because it touches
     * views and dialogs.
     */
    private void uploadImage(final String path) {
        FileUploader.getInstance().setListener(new UploadListener() {
            @Override
            public void onStart() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.logError("Hero", "path ==>" + path);
                        showWaitingDialog();
                    }
                });
            }

            @Override
            public void onProgress(final long nowProgress, final long totalProgress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Percentage from bytes sent, for example 512 of 2048 gives 0.25 * 100 =
                        // 25; if totalProgress is 0 the double division yields NaN or Infinity,
                        // which casts to 0 or Integer.MAX_VALUE.
                        int progress = (int) (nowProgress / ((double) totalProgress) * 100.0);
                        feedbackUploadImage.setProgress(progress);
                        feedbackUploadImage.showProgressBar();
                        LogUtils.logError("Hero", "nowProgress ==>" + progress);
                    }
                });
            }

            @Override
            public void onFinish(final boolean isSuccess, final UploadResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissWaitingDialog();
                        if (isSuccess) {
                            if (result != null) {
                                // If the result is null on success, uploadImageUrl keeps its
                                // previous value, which is then shown and submitted.
                                uploadImageUrl = result.getData();
                            }
                            feedbackUploadImage.setAuthenticationPageBackground(uploadImageUrl);
                            feedbackUploadImage.showUploadSuccessView();
                        } else {
                            // uploadImageUrl is not cleared on failure, so a URL from an earlier
                            // successful upload is still sent on commit.
                            if (result != null) {
                                LogUtils.logVerbose("图片上传失败" + result.getMessage());
                            }
                            //图片上传失败
                            feedbackUploadImage.showUploadFailedView();
                        }
                    }
                });
            }
        });
        FileUploader.getInstance().startUpload(path);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 is Activity.RESULT_OK; cancelled camera, gallery or crop screens are ignored here.
        if (resultCode == -1) {
            switch (requestCode) {
                case TAKE_PHOTO:
                    // The camera returns no data for an EXTRA_OUTPUT capture, so the photo is
                    // located again by uploadImageName and passed to the crop screen as a file
                    // Uri.
                    Uri cameraUri = Uri.fromFile(new File(StorageFiles.getCertificateFile(getApplicationContext(), uploadImageName).getAbsolutePath()));
                    startCropActivity(cameraUri, CROP_AVATAR_PHOTO);
                    break;
                case PICK_PHOTO:
                    // The gallery returns the chosen image as the intent's data Uri; without it
                    // the flow stops.
                    if (data != null && data.getData() != null) {
                        startCropActivity(data.getData(), CROP_AVATAR_PHOTO);
                    }
                    break;
                case CROP_AVATAR_PHOTO:
                    //裁剪图片的回调。
                    handleCropResult(requestCode);
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feedback_title_back:
                finish();
                break;
            case R.id.feedback_upload_image:
                showBottomSheetDialog();
                break;
            case R.id.feedback_commit_button:
                // Text is trimmed before sending; a waiting dialog stays up until
                // saveSuggestionsListener reports success or failure.
                String remark = feedbackInput.getText().toString().trim();
                showWaitingDialog();
                RequestManager.getInstance().submitOrderCancel(remark, uploadImageUrl, saveSuggestionsListener);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);
        initView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission state is read again from the system instead of from grantResults, so the
        // decision reflects every permission currently held.
        if (Build.VERSION.SDK_INT >= 23) {
            // 检查该权限是否已经获取
            boolean hasCameraPermission = YCKUtils.hasPermission(this, CAMERA_PERMISSION);
            boolean hasWriteExternalPermission = YCKUtils.hasPermission(this, WRITE_EXTERNAL_STORAGE);
            boolean hasReadExternalPermission = YCKUtils.hasPermission(this, READ_EXTERNAL_STORAGE);

            if (requestCode == TAKE_PHOTO_PERMISSION_REQUEST_CODE) {
                //有权限，直接获取
                if (hasCameraPermission && hasWriteExternalPermission) {
                    openCamera();
                } else {
                    showNeedCameraRemind(getString(R.string.open_camera_and_storage_permission_title), getString(R.string.open_camera_and_storage_permission_message));
                }
            } else if (requestCode == PICK_PHOTO_PERMISSION_REQUEST_CODE) {
                if (hasReadExternalPermission && hasWriteExternalPermission) {
                    readPicture();
                } else {
                    showNeedCameraRemind(getString(R.string.open_storage_permission_title), getString(R.string.open_storage_permission_message));
                }
            }
        }
    }

    /**
     * Sets the crop destination for the given request code, then starts the crop screen so that
     * its result comes back to onActivityResult under that same code.
     */
    public void startCropActivity(Uri uri, int requestCode) {
        switch (requestCode) {
            case CROP_AVATAR_PHOTO:
                mDestinationUri = Uri.fromFile(new File(StorageFiles.getCertificateFile(getApplicationContext(), CROP_AVATAR_PIC_NAME).getAbsolutePath()));
                break;
        }
        com.kevin.crop.b_2.a(uri, mDestinationUri).a(305f, 211f).a(1280, 720).a(CropActivity.class).a(FeedbackActivity.this, requestCode);
    }
}
