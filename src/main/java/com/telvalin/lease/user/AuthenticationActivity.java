/*
 * Collects four identity photos for account verification. Each photo comes from the camera or the
 * gallery, is cropped, shown scaled down in its page view, and uploaded through the shared
 * PhotoUploader. Uploaded addresses are kept in AppPreferences. onCreate fetches the server's
 * check record and restores any stored addresses into the four page views. Four flags record which
 * slots hold an address, and updateButton enables submit only when all four are set, plus the
 * reload flag when the user status is 4. Request codes encode the slot: page id 1 to 4, take
 * 11/21/31/41, pick 12/22/32/42, crop 61 to 64. uploadListener is attached in onStart and cleared
 * in onStop.
 */
package com.telvalin.lease.user;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.api.GetMyCheckRecordRequest;
import com.telvalin.lease.api.RequestExecutor;
import com.telvalin.lease.api.SubmitCheckRequest;
import com.telvalin.lease.network.upload.PhotoUploader;
import com.telvalin.lease.network.upload.UploadListener;
import com.telvalin.lease.network.upload.UploadResult;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.callback.Observable;
import com.telvalin.lease.callback.Result;
import com.telvalin.lease.callback.ResultCode;
import com.telvalin.lease.model.Banner2;
import com.telvalin.lease.model.CarSpec;
import com.telvalin.lease.model.CountInfo;
import com.telvalin.lease.model.Message2;
import com.telvalin.lease.user.UserInfoUpdateListener;
import com.telvalin.lease.user.UserManager;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.view.AuthenticationPageView;
import com.telvalin.lease.telvalin.activity.BaseActivity;

import java.io.File;

public class AuthenticationActivity extends BaseActivity implements View.OnClickListener, UserInfoUpdateListener {
    private ImageView actionBack;
    private TextView actionTitle;
    private TextView toast;
    /**
     * Crop destination chosen by startCropActivity for the current crop code. handleCropResult
     * does not read this field; it rebuilds the same file from the fixed CROP_ path constant.
     */
    private Uri mDestinationUri;

    private AuthenticationPageView allDrivingLicense;
    private AuthenticationPageView mainIdCardLicense;
    private AuthenticationPageView viceIdCardLicense;
    private AuthenticationPageView handIdCardLicense;

    private TextView authenticationSubmit;
    private ProgressBar submitLoading;

    /**
     * One flag per slot. Each becomes true once its slot has a non-empty stored address
     * (updateImageForCloud) or a successful upload (uploadListener). Nothing sets them back to
     * false, and updateButton needs all four true.
     */
    private boolean allDrivingLicenseUploadSuccess = false;
    private boolean mainIdCardLicenseUploadSuccess = false;
    private boolean viceIdCardLicenseUploadSuccess = false;
    private boolean handIdCardLicenseUploadSuccess = false;

    /**
     * Permission names compared through YCKUtils.hasPermission before the camera or gallery is
     * opened, and again after the permission dialog returns.
     */
    private static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    private static final String CAMERA_PERMISSION = "android.permission.CAMERA";
    private static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    private ImageView depositPaymentIcon;
    private RelativeLayout userStateView;
    private TextView depositPaymentText;
    private ImageView statusCertifiedIcon;
    private TextView statusCertifiedText;

    /**
     * Slot ids passed from each page view's camera click to showBottomSheetDialog, and from there
     * to openTakePhoto or openPickPhoto.
     */
    private static final int ALL_DRIVING_LICENSE_PAGE_ID = 1;
    private static final int MAIN_ID_CARD_LICENSE_PAGE_ID = 2;
    private static final int VICE_ID_CARD_LICENSE_PAGE_ID = 3;
    private static final int HAND_ID_CARD_LICENSE_PAGE_ID = 4;

    /**
     * The tens digit is the slot id and the units digit the source (1 camera, 2 gallery). For
     * example, slot 3 taken by camera gives 31. These never collide with the crop codes 61 to 64,
     * the permission codes 111/122 or the settings code 133, so onActivityResult can tell every
     * reply apart by its code alone.
     */
    private static final int ALL_DRIVING_LICENSE_TAKE_PHOTO = 11;
    private static final int ALL_DRIVING_LICENSE_PICK_PHOTO = 12;
    private static final int MAIN_ID_CARD_LICENSE_TAKE_PHOTO = 21;
    private static final int MAIN_ID_CARD_LICENSE_PICK_PHOTO = 22;
    private static final int VICE_ID_CARD_LICENSE_TAKE_PHOTO = 31;
    private static final int VICE_ID_CARD_LICENSE_PICK_PHOTO = 32;
    private static final int HAND_ID_CARD_LICENSE_TAKE_PHOTO = 41;
    private static final int HAND_ID_CARD_LICENSE_PICK_PHOTO = 42;

    /**
     * Passed to requestPermissions so that onRequestPermissionsResult knows whether to reopen the
     * camera or the gallery once permissions are back.
     */
    private static final int TAKE_PHOTO_PERMISSION_REQUEST_CODE = 111;
    private static final int PICK_PHOTO_PERMISSION_REQUEST_CODE = 122;

    /**
     * Request codes for the slot last chosen in openTakePhoto or openPickPhoto. They persist
     * across the permission dialog, so openCamera and readPicture, called again from
     * onRequestPermissionsResult, still target the right slot. Until first set they are 0.
     */
    private int take_photo;
    private int pick_photo;

    /**
     * Evaluated once when the class loads. Both the camera output and the crop output live in this
     * hidden folder. With a storage root of /sdcard, the first slot's crop file is
     * /sdcard/.takeImage/crop_all_driving_license_take_photo.PNG.
     */
    private static final String ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/.takeImage/";

    /**
     * The plain name is relative and is joined with ROOT_PATH where it is used. The CROP_ constant
     * already holds the full path, which is why handleCropResult can pass it straight to File and
     * the uploader.
     */
    private static final String ALL_DRIVING_LICENSE_TAKE_PHOTO_NAME = "all_driving_license_take_photo.PNG";
    private static final String CROP_ALL_DRIVING_LICENSE_TAKE_PHOTO_NAME = ROOT_PATH + "crop_" + ALL_DRIVING_LICENSE_TAKE_PHOTO_NAME;

    private static final String MAIN_ID_CARD_LICENSE_TAKE_PHOTO_NAME = "main_id_card_license_take_photo.PNG";
    private static final String CROP_MAIN_ID_CARD_LICENSE_TAKE_PHOTO_NAME = ROOT_PATH + "crop_" + MAIN_ID_CARD_LICENSE_TAKE_PHOTO_NAME;

    private static final String VICE_ID_CARD_LICENSE_TAKE_PHOTO_NAME = "vice_id_card_license_take_photo.PNG";
    private static final String CROP_VICE_ID_CARD_LICENSE_TAKE_PHOTO_NAME = ROOT_PATH + "crop_" + VICE_ID_CARD_LICENSE_TAKE_PHOTO_NAME;

    private static final String HAND_ID_CARD_LICENSE_TAKE_PHOTO_NAME = "hand_id_card_license_take_photo.PNG";
    private static final String CROP_HAND_ID_CARD_LICENSE_TAKE_PHOTO_NAME = ROOT_PATH + "crop_" + HAND_ID_CARD_LICENSE_TAKE_PHOTO_NAME;

    /**
     * Besides serving as crop request codes, these values go to PhotoUploader as the position
     * string (for example "62"). uploadListener.onFinish parses that string back to tie an upload
     * result to its slot.
     */
    private static final int CROP_ALL_DRIVING_LICENSE_PHOTO = 61;
    private static final int CROP_MAIN_ID_CARD_LICENSE_PHOTO = 62;
    private static final int CROP_VICE_ID_CARD_LICENSE_PHOTO = 63;
    private static final int CROP_HAND_ID_CARD_LICENSE_PHOTO = 64;

    /**
     * Camera output file name for the slot chosen by openTakePhoto. It is empty until the first
     * camera request.
     */
    private String picture_name = "";
    /**
     * Request code for the app settings screen opened by showNeedCameraRemind. onActivityResult
     * has no case for it, so returning from settings falls through to default.
     */
    private static final int REQUEST_PERMISSION_SETTING = 133;

    /**
     * status drives the certification row and isEnable the deposit row. Status 1 leaves
     * certification untouched, 2 shows in-progress with the auditing text, 3 shows the finished
     * icon, and 4 shows the unstarted icon and clears the reload preference. Any other status
     * changes nothing, not even the deposit row. Example: status 2 with isEnable 1 gives an
     * in-progress certification icon and a finished deposit icon.
     */
    private void updateUserInfo(int status, int isEnable) {
        switch (status) {
            case 1:
                switch (isEnable) {
                    // For isEnable 0 and 1 only the icon changes. The deposit text keeps whatever
                    // it already shows, and only value 2 rewrites the text and its colour.
                    case 0:// 未缴纳
                        depositPaymentIcon.setImageResource(R.mipmap.unstart_icon);
                        break;
                    case 1:// 已缴纳
                        depositPaymentIcon.setImageResource(R.mipmap.finished_icon);
                        break;
                    case 2:// 已申请退款
                        depositPaymentIcon.setImageResource(R.mipmap.in_progress_icon);
                        depositPaymentText.setTextColor(getResources().getColor(R.color.auxiliary_black_color));
                        depositPaymentText.setText(R.string.deposit_refund_in);
                        break;
                    default:
                        break;
                }
                break;
            case 2:// 待审核
                statusCertifiedIcon.setImageResource(R.mipmap.in_progress_icon);
                statusCertifiedText.setTextColor(getResources().getColor(R.color.auxiliary_black_color));
                statusCertifiedText.setText(R.string.auditing);
                switch (isEnable) {
                    case 0:// 未缴纳
                        depositPaymentIcon.setImageResource(R.mipmap.unstart_icon);
                        break;
                    case 1:// 已缴纳
                        depositPaymentIcon.setImageResource(R.mipmap.finished_icon);
                        break;
                    case 2:// 已申请退款
                        depositPaymentIcon.setImageResource(R.mipmap.in_progress_icon);
                        depositPaymentText.setTextColor(getResources().getColor(R.color.auxiliary_black_color));
                        depositPaymentText.setText(R.string.deposit_refund_in);
                        break;
                    default:
                        break;
                }
                break;
            case 3:
                statusCertifiedIcon.setImageResource(R.mipmap.finished_icon);
                statusCertifiedText.setText(R.string.personal_center_user_verification);
                statusCertifiedText.setTextColor(getResources().getColor(R.color.auxiliary_grey_color));
                switch (isEnable) {
                    case 0:// 未缴纳
                        depositPaymentIcon.setImageResource(R.mipmap.unstart_icon);
                        break;
                    case 1:// 已缴纳
                        depositPaymentIcon.setImageResource(R.mipmap.finished_icon);
                        break;
                    case 2:// 已申请退款
                        depositPaymentIcon.setImageResource(R.mipmap.in_progress_icon);
                        depositPaymentText.setTextColor(getResources().getColor(R.color.auxiliary_black_color));
                        depositPaymentText.setText(R.string.deposit_refund_in);
                        break;
                    default:
                        break;
                }
                break;
            case 4: // 未审核
                switch (isEnable) {
                    case 0:// 未缴纳
                        depositPaymentIcon.setImageResource(R.mipmap.unstart_icon);
                        break;
                    case 1:// 已缴纳
                        depositPaymentIcon.setImageResource(R.mipmap.finished_icon);
                        break;
                    case 2:// 已申请退款
                        depositPaymentIcon.setImageResource(R.mipmap.in_progress_icon);
                        depositPaymentText.setTextColor(getResources().getColor(R.color.auxiliary_black_color));
                        depositPaymentText.setText(R.string.deposit_refund_in);
                        break;
                    default:
                        break;
                }
                // With reload false and user status 4, updateButton keeps submit disabled even
                // when all four photos are present. Nothing in this class sets reload back to
                // true.
                AppPreferences.getInstance().setReload(false);
                statusCertifiedIcon.setImageResource(R.mipmap.unstart_icon);
                statusCertifiedText.setText(R.string.personal_center_user_verification);
                statusCertifiedText.setTextColor(getResources().getColor(R.color.auxiliary_grey_color));
                break;
            default:
                break;
        }
    }

    /**
     * Called from the network listener, so all view and flag work is posted to the UI thread. The
     * message fields map title, content, remark and extra to the four slots in page-id order.
     */
    private void updateImageForCloud(Message2 message, String errcode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String all_driving_license_url = null;
                String main_id_card_license_url = null;
                String vice_id_card_license_url = null;
                String hand_id_card_license_url = null;

                if (message != null) {
                    all_driving_license_url = message.getTitle();
                    main_id_card_license_url = message.getContent();
                    vice_id_card_license_url = message.getRemark();
                    hand_id_card_license_url = message.getExtra();
                }

                // Only an error code of "0" overwrites the stored addresses, and it does so even
                // with nulls if message is null. For any other code the stored addresses stay as
                // they were and are still restored below.
                if ("0".equals(errcode)) {
                    AppPreferences.getInstance().setAllDrivingLicenseCloudImg(all_driving_license_url);
                    AppPreferences.getInstance().setMainIdCardLicenseCloudImg(main_id_card_license_url);
                    AppPreferences.getInstance().setViceIdCardLicenseCloudImg(vice_id_card_license_url);
                    AppPreferences.getInstance().setHandIdCardLicenseCloudImg(hand_id_card_license_url);
                }

                // A page counts as uploaded only when a non-empty URL is stored for it. These
                // flags are only ever set to true, here and by uploadListener, never cleared.
                String localaddress = AppPreferences.getInstance().getAllDrivingLicenseCloudImg();
                if (!TextUtils.isEmpty(localaddress)) {
                    // The remote address goes to the Uri overload of
                    // setAuthenticationPageBackground, whereas a freshly cropped photo goes in as
                    // a Bitmap in handleCropResult.
                    Uri uri = Uri.parse(localaddress);
                    allDrivingLicense.setAuthenticationPageBackground(uri);
                    allDrivingLicenseUploadSuccess = true;
                }

                localaddress = AppPreferences.getInstance().getMainIdCardLicenseCloudImg();
                if (!TextUtils.isEmpty(localaddress)) {
                    Uri uri = Uri.parse(localaddress);
                    mainIdCardLicense.setAuthenticationPageBackground(uri);
                    mainIdCardLicenseUploadSuccess = true;
                }

                localaddress = AppPreferences.getInstance().getViceIdCardLicenseCloudImg();
                if (!TextUtils.isEmpty(localaddress)) {
                    Uri uri = Uri.parse(localaddress);
                    viceIdCardLicense.setAuthenticationPageBackground(uri);
                    viceIdCardLicenseUploadSuccess = true;
                }

                localaddress = AppPreferences.getInstance().getHandIdCardLicenseCloudImg();
                if (!TextUtils.isEmpty(localaddress)) {
                    Uri uri = Uri.parse(localaddress);
                    handIdCardLicense.setAuthenticationPageBackground(uri);
                    handIdCardLicenseUploadSuccess = true;
                }

                // Recomputed after restoring, so a slot already on the server counts toward
                // enabling submit without a new upload.
                updateButton(allDrivingLicenseUploadSuccess, mainIdCardLicenseUploadSuccess, viceIdCardLicenseUploadSuccess, handIdCardLicenseUploadSuccess);
            }
        });
    }


    /**
     * The flags are passed in rather than read, but every caller in this class passes the four
     * fields. Work is posted to the UI thread so that upload and network callbacks can call this.
     * The background is reset to login_btn_bg on every call, undoing the login_btn_normal set
     * while a submit is pending. Example: status 3 with flags true, true, true, false leaves
     * submit disabled. Status 4 with all four true is disabled until isReload() is true.
     */
    private void updateButton(boolean all, boolean main, boolean vice, boolean hand) {
        runOnUiThread(() -> {
            authenticationSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_btn_bg));

            // The status is read from AppPreferences, not taken from updateUserInfo's argument, so
            // it reflects whatever was last stored there.
            if (AppPreferences.getInstance().getUserStatus() != 4){  // 不是未审核状态
                if (all && main && vice && hand) {
                    authenticationSubmit.setEnabled(true); // 可点击
                } else {
                    authenticationSubmit.setEnabled(false);
                }
            }else {  // 未审核状态,还需判断 reload 标志
                boolean reload = AppPreferences.getInstance().isReload();
                if (all && main && vice && hand && reload) {
                    authenticationSubmit.setEnabled(true);
                } else {
                    authenticationSubmit.setEnabled(false);
                }
            }
        });


    }

    /**
     * Two-pass decode. The first pass, with inJustDecodeBounds, reads only the dimensions and
     * returns no bitmap. The second pass subsamples by width over 320, truncated and at least 1.
     * Example: a 1440-pixel-wide crop gives 4.5, then 4, decoding to about 360 pixels wide. A
     * 300-pixel width gives 0, raised to 1. Height is not considered.
     */
    public Bitmap lessenUriImage(String path) {
        Bitmap bitmap = null;
        LogUtils.logTag("AuthPhoto", "path ==>" + path);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeFile(path, opts);
        int originalWidth = opts.outWidth;
        opts.inJustDecodeBounds = false;
        float hh = 320f;
        int be = (int) (originalWidth / hh);
        if (be <= 0) be = 1;
        // BitmapFactory rounds inSampleSize down to a power of two, so a width of 2000 (be 6)
        // decodes as if be were 4.
        opts.inSampleSize = be;

        bitmap = BitmapFactory.decodeFile(path, opts);
        return bitmap;
    }

    /**
     * Asks for whatever YCKUtils.getMissingPermissions reports as missing, not just the
     * permissions checked by the caller. If that returns null, or below Android M, no dialog
     * appears and onRequestPermissionsResult is never reached.
     */
    private void requestAllPermission(int requestCode) {
        String[] missingPermissions = YCKUtils.getMissingPermissions(this);
        if (missingPermissions != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(missingPermissions, requestCode);
            }
        }
    }

    /**
     * Records the slot's request code and file name first, so the camera can start either now or
     * after the permission dialog. An unknown type keeps the previous slot's values. On M and
     * above, camera plus both storage permissions must already be granted; below M they come with
     * installation and the camera opens at once.
     */
    private void openTakePhoto(int type) {
        switch (type) {
            case ALL_DRIVING_LICENSE_PAGE_ID:
                take_photo = ALL_DRIVING_LICENSE_TAKE_PHOTO;
                picture_name = ALL_DRIVING_LICENSE_TAKE_PHOTO_NAME;
                break;
            case MAIN_ID_CARD_LICENSE_PAGE_ID:
                take_photo = MAIN_ID_CARD_LICENSE_TAKE_PHOTO;
                picture_name = MAIN_ID_CARD_LICENSE_TAKE_PHOTO_NAME;
                break;
            case VICE_ID_CARD_LICENSE_PAGE_ID:
                take_photo = VICE_ID_CARD_LICENSE_TAKE_PHOTO;
                picture_name = VICE_ID_CARD_LICENSE_TAKE_PHOTO_NAME;
                break;
            case HAND_ID_CARD_LICENSE_PAGE_ID:
                take_photo = HAND_ID_CARD_LICENSE_TAKE_PHOTO;
                picture_name = HAND_ID_CARD_LICENSE_TAKE_PHOTO_NAME;
                break;
            default:
                break;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasCameraPermission = YCKUtils.hasPermission(this, CAMERA_PERMISSION);
            boolean hasTReadExternalPermission = YCKUtils.hasPermission(this, READ_EXTERNAL_STORAGE);
            boolean hasTWriteExternalPermission = YCKUtils.hasPermission(this, WRITE_EXTERNAL_STORAGE);
            if (hasCameraPermission && hasTReadExternalPermission && hasTWriteExternalPermission) {
                openCamera();
            } else {
                requestAllPermission(TAKE_PHOTO_PERMISSION_REQUEST_CODE);
            }
        } else {
            openCamera();
        }
    }

    /**
     * Same flow as openTakePhoto, but only the storage permissions are needed, and no file name is
     * set because the gallery returns a URI.
     */
    private void openPickPhoto(int type) {
        switch (type) {
            case ALL_DRIVING_LICENSE_PAGE_ID:
                pick_photo = ALL_DRIVING_LICENSE_PICK_PHOTO;
                break;
            case MAIN_ID_CARD_LICENSE_PAGE_ID:
                pick_photo = MAIN_ID_CARD_LICENSE_PICK_PHOTO;
                break;
            case VICE_ID_CARD_LICENSE_PAGE_ID:
                pick_photo = VICE_ID_CARD_LICENSE_PICK_PHOTO;
                break;
            case HAND_ID_CARD_LICENSE_PAGE_ID:
                pick_photo = HAND_ID_CARD_LICENSE_PICK_PHOTO;
                break;
            default:
                break;
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasTReadExternalPermission = YCKUtils.hasPermission(this, READ_EXTERNAL_STORAGE);
            boolean hasTWriteExternalPermission = YCKUtils.hasPermission(this, WRITE_EXTERNAL_STORAGE);
            if (hasTReadExternalPermission && hasTWriteExternalPermission) {
                readPicture();
            } else {
                requestAllPermission(PICK_PHOTO_PERMISSION_REQUEST_CODE);
            }
        } else {
            readPicture();
        }
    }

    /**
     * Each slot passes through up to three replies: camera or gallery, then crop, then nothing
     * more, since the upload result arrives through uploadListener. Any result other than
     * RESULT_OK, such as a cancel, is ignored and leaves the slot as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.log("AuthenticationActivity onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ALL_DRIVING_LICENSE_TAKE_PHOTO:
                    // The camera wrote to ROOT_PATH + picture_name via EXTRA_OUTPUT and returns no
                    // data, so the same path is rebuilt here from the slot's fixed name.
                    File file = new File(ROOT_PATH + ALL_DRIVING_LICENSE_TAKE_PHOTO_NAME);
                    Uri uri = Uri.fromFile(file);
                    startCropActivity(uri, CROP_ALL_DRIVING_LICENSE_PHOTO);
                    break;
                case MAIN_ID_CARD_LICENSE_TAKE_PHOTO:
                    File file2 = new File(ROOT_PATH + MAIN_ID_CARD_LICENSE_TAKE_PHOTO_NAME);
                    Uri uri2 = Uri.fromFile(file2);
                    startCropActivity(uri2, CROP_MAIN_ID_CARD_LICENSE_PHOTO);
                    break;
                case VICE_ID_CARD_LICENSE_TAKE_PHOTO:
                    File file3 = new File(ROOT_PATH + VICE_ID_CARD_LICENSE_TAKE_PHOTO_NAME);
                    Uri uri3 = Uri.fromFile(file3);
                    startCropActivity(uri3, CROP_VICE_ID_CARD_LICENSE_PHOTO);
                    break;
                case HAND_ID_CARD_LICENSE_TAKE_PHOTO:
                    File file4 = new File(ROOT_PATH + HAND_ID_CARD_LICENSE_TAKE_PHOTO_NAME);
                    Uri uri4 = Uri.fromFile(file4);
                    startCropActivity(uri4, CROP_HAND_ID_CARD_LICENSE_PHOTO);
                    break;
                // The gallery returns the chosen image's URI in data. With no data or no URI,
                // nothing is cropped.
                case ALL_DRIVING_LICENSE_PICK_PHOTO:
                    if (data != null && data.getData() != null) {
                        startCropActivity(data.getData(), CROP_ALL_DRIVING_LICENSE_PHOTO);
                    }
                    break;
                case MAIN_ID_CARD_LICENSE_PICK_PHOTO:
                    if (data != null && data.getData() != null) {
                        startCropActivity(data.getData(), CROP_MAIN_ID_CARD_LICENSE_PHOTO);
                    }
                    break;
                case VICE_ID_CARD_LICENSE_PICK_PHOTO:
                    if (data != null && data.getData() != null) {
                        startCropActivity(data.getData(), CROP_VICE_ID_CARD_LICENSE_PHOTO);
                    }
                    break;
                case HAND_ID_CARD_LICENSE_PICK_PHOTO:
                    if (data != null && data.getData() != null) {
                        startCropActivity(data.getData(), CROP_HAND_ID_CARD_LICENSE_PHOTO);
                    }
                    break;
                // All four crop codes share one handler because each crop writes to a fixed file
                // chosen from the code.
                case CROP_ALL_DRIVING_LICENSE_PHOTO:
                case CROP_MAIN_ID_CARD_LICENSE_PHOTO:
                case CROP_VICE_ID_CARD_LICENSE_PHOTO:
                case CROP_HAND_ID_CARD_LICENSE_PHOTO:
                    handleCropResult(requestCode);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The cropped image is shown and uploaded only if the crop file exists; uploadListener sets
     * the page's upload flag when its upload succeeds.
     */
    private void handleCropResult(int type) {
        switch (type) {
            case CROP_ALL_DRIVING_LICENSE_PHOTO:
                File allDrivingFile = new File(CROP_ALL_DRIVING_LICENSE_TAKE_PHOTO_NAME);
                if (allDrivingFile.exists()) {
                    // The scaled bitmap is for display only. The full crop file goes to the
                    // uploader, and the code as a string, for example "61", is the position
                    // onFinish uses to find this slot.
                    Bitmap bitmap = lessenUriImage(CROP_ALL_DRIVING_LICENSE_TAKE_PHOTO_NAME);
                    allDrivingLicense.setAuthenticationPageBackground(bitmap);
                    PhotoUploader.getInstance().upload(CROP_ALL_DRIVING_LICENSE_TAKE_PHOTO_NAME, String.valueOf(type), "driver");
                }
                break;
            case CROP_MAIN_ID_CARD_LICENSE_PHOTO:
                File mainIdCardFile = new File(CROP_MAIN_ID_CARD_LICENSE_TAKE_PHOTO_NAME);
                if (mainIdCardFile.exists()) {
                    Bitmap bitmap = lessenUriImage(CROP_MAIN_ID_CARD_LICENSE_TAKE_PHOTO_NAME);
                    mainIdCardLicense.setAuthenticationPageBackground(bitmap);
                    PhotoUploader.getInstance().upload(CROP_MAIN_ID_CARD_LICENSE_TAKE_PHOTO_NAME, String.valueOf(type), "driver");
                }
                break;
            case CROP_VICE_ID_CARD_LICENSE_PHOTO:
                File viceIdCardFile = new File(CROP_VICE_ID_CARD_LICENSE_TAKE_PHOTO_NAME);
                if (viceIdCardFile.exists()) {
                    Bitmap bitmap = lessenUriImage(CROP_VICE_ID_CARD_LICENSE_TAKE_PHOTO_NAME);
                    viceIdCardLicense.setAuthenticationPageBackground(bitmap);
                    PhotoUploader.getInstance().upload(CROP_VICE_ID_CARD_LICENSE_TAKE_PHOTO_NAME, String.valueOf(type), "driver");
                }
                break;
            case CROP_HAND_ID_CARD_LICENSE_PHOTO:
                File handIdCardFile = new File(CROP_HAND_ID_CARD_LICENSE_TAKE_PHOTO_NAME);
                if (handIdCardFile.exists()) {
                    Bitmap bitmap = lessenUriImage(CROP_HAND_ID_CARD_LICENSE_TAKE_PHOTO_NAME);
                    handIdCardLicense.setAuthenticationPageBackground(bitmap);
                    PhotoUploader.getInstance().upload(CROP_HAND_ID_CARD_LICENSE_TAKE_PHOTO_NAME, String.valueOf(type), "driver");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the crop output file from the crop code. An unmatched code keeps the previous
     * destination, or null before the first crop.
     */
    public void startCropActivity(Uri sourceUri, int type) {
        switch (type) {
            case CROP_ALL_DRIVING_LICENSE_PHOTO:
                mDestinationUri = Uri.fromFile(new File(CROP_ALL_DRIVING_LICENSE_TAKE_PHOTO_NAME));
                break;
            case CROP_MAIN_ID_CARD_LICENSE_PHOTO:
                mDestinationUri = Uri.fromFile(new File(CROP_MAIN_ID_CARD_LICENSE_TAKE_PHOTO_NAME));
                break;
            case CROP_VICE_ID_CARD_LICENSE_PHOTO:
                mDestinationUri = Uri.fromFile(new File(CROP_VICE_ID_CARD_LICENSE_TAKE_PHOTO_NAME));
                break;
            case CROP_HAND_ID_CARD_LICENSE_PHOTO:
                mDestinationUri = Uri.fromFile(new File(CROP_HAND_ID_CARD_LICENSE_TAKE_PHOTO_NAME));
                break;
            default:
                break;
        }

        // 裁剪比例 305:211,最大输出 1440x2560
        com.kevin.crop.b_2.a(sourceUri, mDestinationUri).a(305.0F, 211.0F).a(1440, 2560).a(CropActivity.class).a(AuthenticationActivity.this, type);
    }

    /**
     * Runs only with external storage mounted, and creates ROOT_PATH on first use. EXTRA_OUTPUT
     * makes the camera write the full image to ROOT_PATH + picture_name, which onActivityResult
     * later reads under the take_photo code.
     */
    private void openCamera() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(ROOT_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (picture_name != null) {
                Uri imageUri = Uri.fromFile(new File(ROOT_PATH, picture_name));
                LogUtils.logTag("AuthPhoto", "imageUri ==>" + imageUri);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            }
            startActivityForResult(intent, take_photo);
        } else {
            showErrorToast(getString(R.string.sd_card_error));
        }
    }

    private void readPicture() {
        try {
            Intent intent = new Intent();        /* 开启Pictures画面Type设定为image */
            intent.setType("image/*");        /* 使用Intent.ACTION_GET_CONTENT这个Action */
            intent.setAction(Intent.ACTION_GET_CONTENT);        /* 取得相片后返回本画面 pick_photo*/
            startActivityForResult(intent, pick_photo);
        } catch (ActivityNotFoundException e) {
        }
    }


    /**
     * Binds the views and routes each page view's camera tap to the sheet with its slot id. Submit
     * and back go to onClick. It then loads the server's check record to restore previously
     * uploaded photos.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        actionBack = (ImageView) findViewById(R.id.action_back);
        actionTitle = (TextView) findViewById(R.id.action_title);
        actionTitle.setText(R.string.authentication_title);
        toast = (TextView) findViewById(R.id.toast);
        allDrivingLicense = (AuthenticationPageView) findViewById(R.id.all_driving_license);
        allDrivingLicense.setCameraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomSheetDialog(ALL_DRIVING_LICENSE_PAGE_ID);
            }
        });
        mainIdCardLicense = (AuthenticationPageView) findViewById(R.id.main_id_card_license);
        mainIdCardLicense.setCameraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomSheetDialog(MAIN_ID_CARD_LICENSE_PAGE_ID);
            }
        });
        viceIdCardLicense = (AuthenticationPageView) findViewById(R.id.vice_id_card_license);
        viceIdCardLicense.setCameraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomSheetDialog(VICE_ID_CARD_LICENSE_PAGE_ID);
            }
        });
        handIdCardLicense = (AuthenticationPageView) findViewById(R.id.hand_id_card_license);
        handIdCardLicense.setCameraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomSheetDialog(HAND_ID_CARD_LICENSE_PAGE_ID);
            }
        });

        authenticationSubmit = (TextView) findViewById(R.id.authentication_submit);

        submitLoading = (ProgressBar) findViewById(R.id.submit_loading);

        authenticationSubmit.setOnClickListener(this);
        actionBack.setOnClickListener(this);


        depositPaymentIcon = (ImageView) findViewById(R.id.deposit_payment_icon);
        userStateView = (RelativeLayout) findViewById(R.id.user_state_view);
        depositPaymentText = (TextView) findViewById(R.id.deposit_payment_text);
        statusCertifiedIcon = (ImageView) findViewById(R.id.status_certified_icon);
        statusCertifiedText = (TextView) findViewById(R.id.status_certified_text);

        RequestExecutor.execute(new GetMyCheckRecordRequest(new Listener<Banner2>() {
            @Override
            public void onResult(Observable source, Banner2 message, Result result) {
                if (result.getCode() == ResultCode.SUCCESS) {
                    // On success the title carries an error code, and the content is read only
                    // when that code is "0". updateImageForCloud runs for any successful reply, so
                    // stored addresses are restored even when the code is not "0".
                    String errcode = message.getTitle();
                    Message2 message1 = null;
                    if ("0".equals(errcode)) {
                        message1 = message.getContent();
                    }
                    updateImageForCloud(message1, errcode);
                } else {
                    // On a failed request the slots are not restored and updateButton is not
                    // called, so submit keeps the state it already had.
                    YCKUtils.showErrorToast(AuthenticationActivity.this, getString(R.string.common_net_error_remind), 2);
                }
            }
        }));
    }

    /**
     * Called from onStart only when isNetCurrentConnected is true.
     */
    private void getUserInfo() {
        LogUtils.log("getUserInfo!");
        UserManager.getInstance().updateUserInfo();
    }

    /**
     * Only a toast is shown. Slots, flags and any pending submit are left unchanged.
     */
    @Override
    protected void onNetDisConnected() {
        super.onNetDisConnected();
        //网络不可用时
        YCKUtils.showErrorToast(this, getString(R.string.please_check_network_settings), 2);
    }

    /**
     * Back finishes the activity. For submit, the spinner is shown and the button disabled with
     * login_btn_normal before the request, so a second tap cannot send again while the reply is
     * pending.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                finish();
                break;
            case R.id.authentication_submit:
                if (YCKUtils.isNetworkAvailable()) {
                    submitLoading.setVisibility(View.VISIBLE);
                    authenticationSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_btn_normal));
                    authenticationSubmit.setEnabled(false);

                    String all_driving_license_url = AppPreferences.getInstance().getAllDrivingLicenseCloudImg();
                    String main_id_card_license_url = AppPreferences.getInstance().getMainIdCardLicenseCloudImg();
                    String vice_id_card_license_url = AppPreferences.getInstance().getViceIdCardLicenseCloudImg();
                    String telephone = AppPreferences.getInstance().getPhoneNumber();
                    // Three stored addresses and the phone number are sent. The fourth argument is
                    // an empty string, and the hand slot's stored address is not read here.
                    RequestExecutor.execute(new SubmitCheckRequest(all_driving_license_url, main_id_card_license_url, vice_id_card_license_url, "", telephone, new Listener<CountInfo>() {
                        @Override
                        public void onResult(Observable source, CountInfo message, Result result) {
                            if (result.getCode() == ResultCode.SUCCESS) {
                                // A count of 0 means accepted: the next screen opens and this one
                                // closes. Any other count shows the failure toast and re-enables
                                // submit through updateButton from the current flags.
                                if (message.getCount() == 0) {
                                    startActivity(new Intent(AuthenticationActivity.this, BeenSubmittedActivity.class));
                                    finish();
                                } else {
                                    YCKUtils.showErrorToast(AuthenticationActivity.this, getString(R.string.submit_failed), 2);
                                    runOnUiThread(() -> submitLoading.setVisibility(View.GONE)); // the reply comes on a worker thread
                                    updateButton(allDrivingLicenseUploadSuccess, mainIdCardLicenseUploadSuccess, viceIdCardLicenseUploadSuccess, handIdCardLicenseUploadSuccess);
                                }
                            } else {
                                //提交认证失败
                                YCKUtils.showErrorToast(AuthenticationActivity.this, getString(R.string.common_net_error_remind), 2);
                                runOnUiThread(() -> submitLoading.setVisibility(View.GONE));
                                updateButton(allDrivingLicenseUploadSuccess, mainIdCardLicenseUploadSuccess, viceIdCardLicenseUploadSuccess, handIdCardLicenseUploadSuccess);
                            }
                        }
                    }));
                } else {
                    YCKUtils.showErrorToast(this, getString(R.string.please_check_network_settings), 2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * grantResults is not read. The actual permission state is checked again, so permissions
     * granted earlier also count. After a camera request, camera and write are required; after a
     * gallery request, read and write. If these are missing, a dialog offers the settings screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasCameraPermission = YCKUtils.hasPermission(this, CAMERA_PERMISSION);
            boolean hasTWriteExternalPermission = YCKUtils.hasPermission(this, WRITE_EXTERNAL_STORAGE);
            boolean hasTReadExternalPermission = YCKUtils.hasPermission(this, READ_EXTERNAL_STORAGE);
            if (requestCode == TAKE_PHOTO_PERMISSION_REQUEST_CODE) {
                if (hasCameraPermission && hasTWriteExternalPermission) {
                    openCamera();
                } else {
                    showNeedCameraRemind(getString(R.string.open_camera_and_storage_permission_title), getString(R.string.open_camera_and_storage_permission_message));
                }
            } else if (requestCode == PICK_PHOTO_PERMISSION_REQUEST_CODE) {
                if (hasTReadExternalPermission && hasTWriteExternalPermission) {
                    readPicture();
                } else {
                    showNeedCameraRemind(getString(R.string.open_storage_permission_title), getString(R.string.open_storage_permission_message));
                }
            }
        }
    }

    /**
     * Confirm opens this app's details page in system settings, built from a package: URI of
     * getPackageName(). Cancel only dismisses the dialog. Used for both the camera and the storage
     * prompts.
     */
    public void showNeedCameraRemind(String title, String content) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent sd1 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri1 = Uri.fromParts("package", AuthenticationActivity.this.getPackageName(), null);
                        sd1.setData(uri1);
                        startActivityForResult(sd1, REQUEST_PERMISSION_SETTING); // 打开应用设置页
                    }
                })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();

    }

    /**
     * A new sheet is built on each tap, and id is captured by the button listeners. Take photo and
     * pick photo start their flow before dismissing the sheet. Cancel only dismisses it.
     */
    private void showBottomSheetDialog(int id) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        final View view1 = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_sheet, null);

        final Button btnTakePhoto = (Button) view1.findViewById(R.id.btn_take_photo);
        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTakePhoto(id);
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
            }
        });
        final Button btnPickPhoto = (Button) view1.findViewById(R.id.btn_pick_photo);
        btnPickPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPickPhoto(id);
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
            }
        });
        final Button btnCancel = (Button) view1.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
            }
        });
        bottomSheetDialog.setContentView(view1);
        ((View) bottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet)).setBackgroundResource(android.R.color.transparent);
        // The design_bottom_sheet container was given a transparent background just before
        // showing, so the inflated layout sets the visible background.
        bottomSheetDialog.show();
    }

    /**
     * Keeps each uploaded page's cloud address, as the server record's are kept, and recomputes
     * submit.
     */
    private final UploadListener uploadListener = new UploadListener() {
        // Start and progress events are not shown in this screen.
        @Override
        public void onStart(String position) {
        }

        @Override
        public void onProgress(String position, long progress, long max) {
        }

        // A failed upload only shows a toast, and the slot's flag and stored address keep their
        // earlier values. On success the position string is parsed back to its crop code, for
        // example "63" for the third slot. The address in result.getData() is stored and the flag
        // set. A position that is not a number would throw NumberFormatException here.
        @Override
        public void onFinish(boolean success, String position, UploadResult result) {
            if (!success) {
                showErrorToast(getString(R.string.image_upload_failed));
                return;
            }
            switch (Integer.parseInt(position)) {
                case CROP_ALL_DRIVING_LICENSE_PHOTO:
                    AppPreferences.getInstance().setAllDrivingLicenseCloudImg(result.getData());
                    allDrivingLicenseUploadSuccess = true;
                    break;
                case CROP_MAIN_ID_CARD_LICENSE_PHOTO:
                    AppPreferences.getInstance().setMainIdCardLicenseCloudImg(result.getData());
                    mainIdCardLicenseUploadSuccess = true;
                    break;
                case CROP_VICE_ID_CARD_LICENSE_PHOTO:
                    AppPreferences.getInstance().setViceIdCardLicenseCloudImg(result.getData());
                    viceIdCardLicenseUploadSuccess = true;
                    break;
                case CROP_HAND_ID_CARD_LICENSE_PHOTO:
                    AppPreferences.getInstance().setHandIdCardLicenseCloudImg(result.getData());
                    handIdCardLicenseUploadSuccess = true;
                    break;
                default:
                    break;
            }
            // Submit becomes enabled once this upload completes the fourth slot, subject to the
            // status-4 reload check.
            updateButton(allDrivingLicenseUploadSuccess, mainIdCardLicenseUploadSuccess, viceIdCardLicenseUploadSuccess, handIdCardLicenseUploadSuccess);
        }
    };

    /**
     * The listener is set on each start and cleared in onStop. When returning from the crop
     * screen, onStart runs before onActivityResult, so the listener is already in place when
     * handleCropResult starts an upload. User info is refreshed on each start only while the
     * network is connected.
     */
    @Override
    protected void onStart() {
        super.onStart();
        PhotoUploader.getInstance().setListener(uploadListener);
        if (isNetCurrentConnected) {
            getUserInfo();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        PhotoUploader.getInstance().clearListener();
    }

    /**
     * Posted to the UI thread. CarSpec's year is passed as the status and its seats as isEnable,
     * and a null CarSpec changes nothing.
     */
    @Override
    public void onUserInfoUpdateSuccess(CarSpec carSpec) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (carSpec != null) {
                    updateUserInfo(carSpec.getYear(), carSpec.getSeats());
                }
            }
        });
    }

    /**
     * Only a toast is shown. The status rows keep their previous state.
     */
    @Override
    public void onUserInfoUpdateFail(String content) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showErrorToast(getString(R.string.common_net_error_remind));
            }
        });
    }

}
