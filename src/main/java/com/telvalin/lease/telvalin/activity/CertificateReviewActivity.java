/*
 * Runs the certificate-review screen. The user photographs the ID card front, the ID card back, a
 * hand-held ID photo and a driving license, and the name, ID number and sex read from the card
 * fill the form. Tapping a tile stores a photo type in photoType and, once permissions are
 * granted, opens a camera whose result comes back to onActivityResult under that same code. Front,
 * back and license photos then pass OCR checks, and the hand-held photo passes a remote
 * face-detect request. A photo that passes is sent by uploading, which stores the server's
 * returned data in AppPreferences under that photo's key; a failed check or upload stores an empty
 * string there instead. Those keys and the three text fields decide whether confirm is enabled and
 * whether a confirm click opens FaceStartActivity.
 */
package com.telvalin.lease.telvalin.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.telvalin.lease.ApiConfig;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.YCKApplication;
import com.telvalin.lease.network.upload.PhotoUploader;
import com.telvalin.lease.network.upload.UploadListener;
import com.telvalin.lease.network.upload.UploadResult;
import com.telvalin.lease.facecheck.Base64Util;
import com.telvalin.lease.facecheck.FaceAccessToken;
import com.telvalin.lease.facecheck.FaceCheckCallback;
import com.telvalin.lease.facecheck.FaceCheckClient;
import com.telvalin.lease.facecheck.FaceCheckError;
import com.telvalin.lease.facecheck.FaceHttpClient;
import com.telvalin.lease.facecheck.bean.DriverLicenseEntity;
import com.telvalin.lease.facecheck.bean.FaceDetectEntity;
import com.telvalin.lease.facecheck.bean.IdCardBackEntity;
import com.telvalin.lease.facecheck.bean.IdCardFrontEntity;
import com.telvalin.lease.util.StorageFiles;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.view.AuthenticationPageView;
import com.telvalin.lease.telvalin.AppPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用户认证--证件审核
 */

public class CertificateReviewActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private ImageView titleBack;
    private ImageView titleRight;
    /**
     * The four photo tiles in the order front, back, hand-held, driving license. Each shows a
     * preview bitmap, upload progress, and a success or failed state set by the flows below.
     */
    private AuthenticationPageView mainIdCardLicense;
    private AuthenticationPageView viceIdCardLicense;
    private AuthenticationPageView handIdCardLicense;
    private AuthenticationPageView allDrivingLicense;
    /**
     * Name and ID number fields, filled from the ID card front by recIDCard and watched by
     * afterTextChanged.
     */
    private EditText etAptitudeVerifyName;
    private EditText etAptitudeVerifyId;
    private TextView confirmCertificate;
    /**
     * Name and ID number read from the ID card front. Each is set to an empty string when the OCR
     * result lacks that field, so an earlier card's values are overwritten rather than kept.
     */
    private String read_idCard_result_idNum;
    private String read_idCard_result_name;
    /**
     * File names inside the certificate directory. The camera writes each photo here and
     * onActivityResult reads it back. Each photo type has one fixed name, so a retake overwrites
     * the previous shot.
     */
    private String saveFrontIdCardPicName = "pic_front.jpg";
    private String saveBackIdCardPicName = "pic_back.jpg";
    private String saveDriverLicensePicName = "dri.jpg";
    private String saveFaceDetectPicName = "face.jpg";
    /**
     * Photo type of the tile tapped last. openCamera reads it for both the intent choice and the
     * request code. It must therefore be set before openCamera runs, including when openCamera is
     * reached later from onRequestPermissionsResult.
     */
    private int photoType;
    /**
     * Built anew by every showSexSelectFrame call; the finish click handler reaches it through
     * this field.
     */
    private OptionsPickerView sexSelect;
    /**
     * Row order matters: the picker returns an index, and index 0 maps to 男 and 1 to 女.
     */
    private ArrayList<String> sexList = new ArrayList<>();
    private EditText mEtSex;
    private RelativeLayout mRlSex;
    /**
     * Request codes for runtime permission prompts. onRequestPermissionsResult branches on them to
     * decide whether to open the camera or the image picker.
     */
    private static final int TAKE_PHOTO_PERMISSION_REQUEST_CODE = 111;
    private static final int PICK_PHOTO_PERMISSION_REQUEST_CODE = 222;
    private static final String CAMERA_PERMISSION = android.Manifest.permission.CAMERA;
    private static final String WRITE_EXTERNAL_STORAGE = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String READ_EXTERNAL_STORAGE = android.Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * Set to true on every RESULT_OK return to onActivityResult, whatever the request code.
     */
    private boolean isFromCamera = false;
    /**
     * Absolute paths of the last captured files, rebuilt in onActivityResult from the same names
     * openCamera gave the camera.
     */
    private String idFrontPath;
    private String idBackPath;
    private String driverLicensePath;
    /**
     * Photo types that double as startActivityForResult request codes and as switch keys in
     * uploading's callbacks. They must stay distinct from each other and from 2 and 101, the other
     * request codes used in this class.
     */
    private static final int CLICK_DRIVE_LICENSE_OCR = 1000;
    private static final int CLICK_ID_CARD_FRONT_OCR = 2000;
    private static final int CLICK_ID_CARD_BACK_OCR = 3000;
    private static final int CLICK_HAND_ID_CARD_PHOTO = 4000;
    /**
     * Face-check token. It is filled asynchronously by initAccessToken and sent with every detect
     * request, so it is null until that callback succeeds.
     */
    private String accessToken;
    private String faceDetectPath;
    /**
     * Written by detectFace's worker thread and read afterwards by the runnable it posts to the UI
     * thread, which shows the failed state when this is false.
     */
    private boolean detectFaceSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_review);
        // Registered first in onCreate and unregistered in onDestroy, so the receiver lives for
        // exactly the activity's lifetime and can close the screen when face detection finishes
        // elsewhere.
        listenFaceDetectFinishReceiver();
        initData();
        // initView must run before the listener calls below, because every view field is null
        // until it has looked them up.
        initView();
        //按钮添加监听，并跳转
        titleBack.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        confirmCertificate.setOnClickListener(this);
        mRlSex.setOnClickListener(this);
        mEtSex.setOnClickListener(this);
        mainIdCardLicense.setOnClickListener(this);
        viceIdCardLicense.setOnClickListener(this);
        handIdCardLicense.setOnClickListener(this);
        allDrivingLicense.setOnClickListener(this);
        // The three text fields share afterTextChanged, which re-evaluates the confirm button
        // after each edit, including the setText calls made from OCR results.
        etAptitudeVerifyName.addTextChangedListener(this);
        etAptitudeVerifyId.addTextChangedListener(this);
        mEtSex.addTextChangedListener(this);
    }

    /**
     * Looks up every view this class keeps and sets the title text; nothing here attaches
     * listeners.
     */
    private void initView() {
        titleBack = (ImageView) findViewById(R.id.title_layout_back);
        titleRight = (ImageView) findViewById(R.id.title_layout_right);
        TextView titleCenter = (TextView) findViewById(R.id.title_layout_center);
        titleCenter.setText("证件审核");
        mainIdCardLicense = (AuthenticationPageView) findViewById(R.id.main_id_card_license);
        viceIdCardLicense = (AuthenticationPageView) findViewById(R.id.vice_id_card_license);
        handIdCardLicense = (AuthenticationPageView) findViewById(R.id.hand_id_card_license);
        allDrivingLicense = (AuthenticationPageView) findViewById(R.id.all_driving_license);
        etAptitudeVerifyName = (EditText) findViewById(R.id.et_aptitude_verify_name);
        etAptitudeVerifyId = (EditText) findViewById(R.id.et_aptitude_verify_id);
        confirmCertificate = (TextView) findViewById(R.id.confirm_certificate);
        mRlSex = ((RelativeLayout) findViewById(R.id.rl_aptitude_verify_sex));
        mEtSex = ((EditText) findViewById(R.id.et_aptitude_verify_sex));
    }

    /**
     * Initialises the OCR and face SDKs first, then requests the face-check token, then fills the
     * two-entry sex list used by the picker.
     */
    private void initData() {
        initOCRandFaceSDK();
        initAccessToken();
        initSelectFrameData();
    }

    /**
     * Initialises the shared face-check client and asks it for a token using the face API key and
     * secret. Only a non-null result with a non-empty token is stored. A null result, an empty
     * token and onError all just log, leaving accessToken unchanged.
     */
    private void initAccessToken() {
        FaceCheckClient.getInstance().init(getApplicationContext());
        FaceCheckClient.getInstance().getAccessToken(new FaceCheckCallback<FaceAccessToken>() {
            @Override
            public void onSuccess(FaceAccessToken result) {
                if (result != null && !TextUtils.isEmpty(result.getToken())) {
                    accessToken = result.getToken();
                } else if (result != null) {
                    LogUtils.logVerbose("Alex", "在线活体token获取失败");
                } else {
                    LogUtils.logVerbose("Alex", "在线活体token获取失败");
                }
            }

            @Override
            public void onError(FaceCheckError error) {
                LogUtils.logVerbose("Alex", "在线活体token获取失败");

            }
        }, ApiConfig.faceApiKey, ApiConfig.faceSecretKey);
    }


    /**
     * 功能: 初始化Ocr，faceSdk
     */
    private void initOCRandFaceSDK() {
        //初始化Ocr
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            // The success callback only reads the token into a local variable; this class never
            // reads it again.
            @Override
            public void onResult(AccessToken result) {
                // 调用成功，返回AccessToken对象
                String token = result.getAccessToken();
            }

            @Override
            public void onError(OCRError error) {
                // OCR token failures are only logged; the screen keeps working and later OCR calls
                // report through their own onError.
                LogUtils.logVerbose("Alex", error.getMessage());
            }
        }, getApplicationContext());
        //初始化faceSdk
        FaceSDKManager.getInstance().initialize(YCKApplication.getApp(), ApiConfig.faceLicenseName, ApiConfig.faceLicenseFile);
        setFaceConfig();

    }

    /**
     * 模块化人脸参数设置
     */
    private void setFaceConfig() {
        // Takes the manager's current config, changes it in place, and passes it back with
        // setFaceConfig at the end of this method.
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        float blurness = 0.5f;
        config.setBlurnessValue(blurness);
        float brightness = 40f;
        config.setBrightnessValue(brightness);
        int cropFaceSize = 400;
        config.setCropFaceValue(cropFaceSize);
        int headPitch = 10;
        config.setHeadPitchValue(headPitch);
        int headRoll = 10;
        config.setHeadRollValue(headRoll);
        int headYaw = 10;
        config.setHeadYawValue(headYaw);
        int minFaceSize = 200;
        config.setMinFaceSize(minFaceSize);
        float notFace = 0.6f;
        config.setNotFaceValue(notFace);
        float occlusion = 0.5f;
        config.setOcclusionValue(occlusion);
        boolean checkFaceQuality = true;
        config.setCheckFaceQuality(checkFaceQuality);
        int faceDecodeNumberOfThreads = 2;
        config.setFaceDecodeNumberOfThreads(faceDecodeNumberOfThreads);

        // 设置活体动作
        List<LivenessTypeEnum> livenessList = new ArrayList<>();
        // Liveness actions are mouth, eye and head left-or-right. Random order is switched off
        // below, so they are requested in this listed order.
        livenessList.add(LivenessTypeEnum.Mouth);
        livenessList.add(LivenessTypeEnum.Eye);
        livenessList.add(LivenessTypeEnum.HeadLeftOrRight);
        config.setLivenessTypeList(livenessList);
        // 设置动作活体是否随机
        config.setLivenessRandom(false);

        // Sets the same quality thresholds a second time with identical values, so the end state
        // matches the first block. When editing one block, the later assignment here is the one
        // that sticks.
        float blurnessValue = 0.5f;
        config.setBlurnessValue(blurnessValue);
        float brightnessValue = 40f;
        config.setBrightnessValue(brightnessValue);
        int cropFaceValue = 400;
        config.setCropFaceValue(cropFaceValue);
        int headPitchValue = 10;
        config.setHeadPitchValue(headPitchValue);
        int headRollValue = 10;
        config.setHeadRollValue(headRollValue);
        int headYawValue = 10;
        config.setHeadYawValue(headYawValue);
        int minFaceSizeValue = 200;
        config.setMinFaceSize(minFaceSizeValue);
        float notFaceValue = 0.6f;
        config.setNotFaceValue(notFaceValue);
        float occlusionValue = 0.5f;
        config.setOcclusionValue(occlusionValue);
        boolean checkFaceQualityValue = true;
        config.setCheckFaceQuality(checkFaceQualityValue);
        // Turns on spoken prompts for the liveness actions before the config is written back.
        config.setSound(true);

        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    /**
     * 功能: 初始化 选择 性别 数据
     */
    private void initSelectFrameData() {
        // Only these two values can come from the picker; recIDCard may write other OCR text into
        // the sex field directly.
        sexList.add("男");
        sexList.add("女");
    }

    /**
     * 功能: 显示选择性别框
     */
    private void showSexSelectFrame() {
        // Builds a new options picker on each call, using the custom layout whose finish text
        // pushes the selected row to the select listener and then closes the picker.
        sexSelect = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
            // options1 is the row in sexList, so 0 sets 男 and 1 sets 女. The setText also fires
            // afterTextChanged, which updates the confirm button.
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                mEtSex.setText(sexList.get(options1));
                mEtSex.setTextColor(getResources().getColor(R.color.important_message_text_color));
            }
        }).a(R.layout.pickerview_custom_options, new com.bigkoo.pickerview.listener.CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvFinish = (TextView) v.findViewById(R.id.tv_picker_finish);
                final TextView tvTitle = (TextView) v.findViewById(R.id.tv_picker_title);
                tvTitle.setText("请选择性别");
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // returnData comes before dismiss so the select listener above receives
                        // the chosen row while the picker still holds it.
                        sexSelect.returnData();
                        sexSelect.dismiss();
                    }
                });
                v.findViewById(R.id.tv_picker_title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        }).a(1.6f).c(2).a();
        // A single-level list: only options1 is meaningful in the select callback.
        sexSelect.setPicker(sexList);
        sexSelect.show();
    }

    /**
     * 功能: 上传文件
     */
    private void uploading(final String path, final int type) {
        // Sets a listener on the shared uploader for this path and type, then starts the upload.
        // The type captured here decides which tile and which preference key each callback
        // updates. Every callback body runs through runOnUiThread, so the views are touched on the
        // UI thread even when uploading is called from a worker thread, as detectFace does.
        PhotoUploader.getInstance().setListener(new UploadListener() {
            @Override
            public void onStart(String uploadPath) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Logs the path being uploaded, then shows the waiting dialog and the
                        // progress bar of the tile that matches type.
                        LogUtils.logError("Sam", "path ==>" + path);
                        showWaitingDialog();
                        switch (type) {
                            case CLICK_DRIVE_LICENSE_OCR:
                                allDrivingLicense.showProgressBar();
                                break;
                            case CLICK_ID_CARD_FRONT_OCR:
                                mainIdCardLicense.showProgressBar();

                                break;
                            case CLICK_ID_CARD_BACK_OCR:
                                viceIdCardLicense.showProgressBar();

                                break;
                            case CLICK_HAND_ID_CARD_PHOTO:
                                handIdCardLicense.showProgressBar();

                                break;
                            default:
                                break;
                        }
                    }
                });
            }

            @Override
            public void onProgress(String uploadPath, final long current, final long total) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Percent truncated toward zero: 512 of 2048 bytes gives 0.25 × 100 = 25,
                        // and 2047 of 2048 gives 99.
                        int progress = (int) ((double) current / total * 100);
                        switch (type) {
                            case CLICK_DRIVE_LICENSE_OCR:
                                allDrivingLicense.setProgress(progress);
                                break;
                            case CLICK_ID_CARD_FRONT_OCR:
                                mainIdCardLicense.setProgress(progress);
                                break;
                            case CLICK_ID_CARD_BACK_OCR:
                                viceIdCardLicense.setProgress(progress);
                                break;
                            case CLICK_HAND_ID_CARD_PHOTO:
                                handIdCardLicense.setProgress(progress);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }

            @Override
            public void onFinish(final boolean success, String uploadPath, final UploadResult result) {
                runOnUiThread(new Runnable() {
                    // Holds the server's returned data. It stays null when result is null, and
                    // that null is what gets stored under the photo's key.
                    private String data;

                    @Override
                    public void run() {
                        dismissWaitingDialog();
                        // On success, the returned data is saved under the photo's preference key.
                        // The confirm checks treat a non-empty value there as "this photo is
                        // done".
                        if (success) {

                            if (result != null) {
                                data = result.getData();
                            }
                            switch (type) {
                                case CLICK_DRIVE_LICENSE_OCR:
                                    // Preference keys, one per photo. They must match the keys
                                    // read in onClick, checkInfoFinish and the failure paths
                                    // elsewhere in this class.
                                    AppPreferences.getInstance().putUserString("certification_verification_driving_license_photo", data);
                                    allDrivingLicense.showSuccessView();
                                    break;
                                case CLICK_ID_CARD_FRONT_OCR:
                                    AppPreferences.getInstance().putUserString("certification_verification_identity_main_card_photo", data);
                                    mainIdCardLicense.showSuccessView();
                                    break;
                                case CLICK_ID_CARD_BACK_OCR:
                                    AppPreferences.getInstance().putUserString("certification_verification_identity_vice_card_photo", data);
                                    viceIdCardLicense.showSuccessView();
                                    break;
                                case CLICK_HAND_ID_CARD_PHOTO:
                                    AppPreferences.getInstance().putUserString("certification_verification_identity_hand_card_photo", data);
                                    handIdCardLicense.showSuccessView();
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // On failure, the server message is logged when present. A toast and
                            // the tile's failed view follow, but the preference key is not cleared
                            // here.
                            if (result != null) {
                                LogUtils.logVerbose("图片上传失败" + result.getMessage());
                            }
                            showErrorToast(getString(R.string.image_upload_failed));
                            switch (type) {
                                case CLICK_DRIVE_LICENSE_OCR:
                                    allDrivingLicense.showFailedView();
                                    break;
                                case CLICK_ID_CARD_FRONT_OCR:
                                    mainIdCardLicense.showFailedView();
                                    break;
                                case CLICK_ID_CARD_BACK_OCR:
                                    viceIdCardLicense.showFailedView();
                                    break;
                                case CLICK_HAND_ID_CARD_PHOTO:
                                    handIdCardLicense.showFailedView();
                                    break;
                                default:
                                    break;
                            }
                        }
                        // Re-evaluated after either outcome, because this photo's preference key
                        // may have just become non-empty.
                        confirmCertificate.setEnabled(checkInfoFinish());
                    }
                });
            }
        });
        // Every photo type is sent with the same two extra arguments; only the path differs
        // between them.
        PhotoUploader.getInstance().upload(path, "", "driver");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver holds a reference to this activity
        // until it is removed here.
        cancelFaceDetectFinishReceiver();
    }

    @Override
    public void onClick(View view) {
        // Dispatches every click registered in onCreate by view id. The four tiles only differ in
        // the photo type they hand to openTakePhoto.
        switch (view.getId()) {
            case R.id.title_layout_back:
                finish();
                break;
            case R.id.title_layout_right:
                callService();
                break;
            case R.id.confirm_certificate:
                // Checks the four photo keys in a fixed order: front, back, hand-held, license.
                // Only the first empty one is reported. For example, with front uploaded but back
                // empty, only the back-side error toast appears and nothing opens.
                if (TextUtils.isEmpty(AppPreferences.getInstance().getUserStringValue("certification_verification_identity_main_card_photo"))) {
                    showErrorToast(getString(R.string.certificate_detect_id_card_front_fail));
						return;
				}
                if (TextUtils.isEmpty(AppPreferences.getInstance().getUserStringValue("certification_verification_identity_vice_card_photo"))) {
                    showErrorToast(getString(R.string.certificate_detect_id_card_back_fail));
						return;
				}
                if (TextUtils.isEmpty(AppPreferences.getInstance().getUserStringValue("certification_verification_identity_hand_card_photo"))) {
                    showErrorToast(getString(R.string.certificate_detect_hand_id_card_fail));
						return;
				}

                if (TextUtils.isEmpty(AppPreferences.getInstance().getUserStringValue("certification_verification_driving_license_photo"))) {
                    showErrorToast(getString(R.string.certificate_detect_driving_license_fail));
                    return;
                }
                // Reached only when all four photo keys are non-empty. The text fields are not
                // checked here; checkInfoFinish covers them through the button's enabled state.
                startActivity(new Intent(this,FaceStartActivity.class));
                break;
            case R.id.rl_aptitude_verify_sex:
            case R.id.et_aptitude_verify_sex:
                // The row and the field inside it both open the same picker.
                showSexSelectFrame();
                break;
            case R.id.main_id_card_license:
                // Each tile starts the same capture flow and differs only by the photo type passed
                // in.
                openTakePhoto(CLICK_ID_CARD_FRONT_OCR);
                break;
            case R.id.vice_id_card_license:
                openTakePhoto(CLICK_ID_CARD_BACK_OCR);
                break;
            case R.id.hand_id_card_license:
                openTakePhoto(CLICK_HAND_ID_CARD_PHOTO);
                break;
            case R.id.all_driving_license:
                openTakePhoto(CLICK_DRIVE_LICENSE_OCR);
                break;
            default:

                break;
        }
    }

    /**
     * 功能: 检查相机和存储权限后拍照
     *
     * @param type 拍照类型，同时作为请求码
     */
    private void openTakePhoto(int type) {
        // Stores the type first, because openCamera and onRequestPermissionsResult read photoType
        // rather than taking it as an argument. Below API 23 there are no runtime permissions, so
        // the camera opens directly.
        photoType = type;
        if (Build.VERSION.SDK_INT >= 23) {
            boolean hasCameraP = YCKUtils.hasPermission(this, CAMERA_PERMISSION);
            boolean hasReadP = YCKUtils.hasPermission(this, READ_EXTERNAL_STORAGE);
            boolean hasWriteP = YCKUtils.hasPermission(this, WRITE_EXTERNAL_STORAGE);
            // All three permissions are needed here. If any is missing, the prompt is shown and
            // the camera opens only from onRequestPermissionsResult.
            if (hasCameraP && hasReadP && hasWriteP) {
                openCamera();
            } else {
                requestAllPermission(TAKE_PHOTO_PERMISSION_REQUEST_CODE);
            }
        } else {
            openCamera();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is processed. A cancelled capture leaves the tile preview and its
        // preference key as they were.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            isFromCamera = true;
            switch (requestCode) {
                case CLICK_DRIVE_LICENSE_OCR:
                    // The path is rebuilt from the same file name openCamera gave the camera. Each
                    // branch then shows a reduced preview before starting its own check.
                    driverLicensePath = StorageFiles.getCertificateFile(getApplicationContext(), saveDriverLicensePicName).getAbsolutePath();
                    allDrivingLicense.setAuthenticationPageBackground(lessenUriImage(driverLicensePath));
                    readDriverLicense(driverLicensePath);
                    break;
                case CLICK_ID_CARD_FRONT_OCR:
                    idFrontPath = StorageFiles.getCertificateFile(getApplicationContext(), saveFrontIdCardPicName).getAbsolutePath();
                    mainIdCardLicense.setAuthenticationPageBackground(lessenUriImage(idFrontPath));
                    // The side strings "front" and "back" are what recIDCard compares against the
                    // OCR library's side constants.
                    recIDCard("front", idFrontPath);
                    break;
                case CLICK_ID_CARD_BACK_OCR:
                    idBackPath = StorageFiles.getCertificateFile(getApplicationContext(), saveBackIdCardPicName).getAbsolutePath();
                    viceIdCardLicense.setAuthenticationPageBackground(lessenUriImage(idBackPath));
                    recIDCard("back", idBackPath);
                    break;
                case CLICK_HAND_ID_CARD_PHOTO:
                    // The hand-held photo is re-encoded before it is previewed and checked, so
                    // both the detect request and the later upload use the rewritten file.
                    saveSystemCameraImage();
                    //保存后的路径
                    faceDetectPath = StorageFiles.getCertificateFile(getApplicationContext(), saveFaceDetectPicName).getAbsolutePath();
                    handIdCardLicense.setAuthenticationPageBackground(lessenUriImage(faceDetectPath));
                    detectFace(faceDetectPath);
                    break;
                default:

                    break;
            }

        }
    }

    /**
     * 功能:  缩小图片显示，宽度约缩到320像素
     *
     * @param uri 图片文件路径
     * @return 缩小后的图片
     */
    public Bitmap lessenUriImage(String uri) {
        // Decodes in two passes: the first reads only the bounds to learn the width, and the
        // second decodes the pixels at a reduced sample size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this returns no pixels; only options.outWidth is used from
        // this pass.
        Bitmap bitmap = BitmapFactory.decodeFile(uri, options);

        options.inJustDecodeBounds = false;

        // The width ratio is truncated. A 1280 px image gives 4, a 1000 px image gives 3 (from
        // 3.125), and anything under 320 px gives 0, which the next line raises to 1 so the image
        // decodes at full size.
        int widthRatio = (int) (options.outWidth / 320f);
        options.inSampleSize = (widthRatio > 0 ? widthRatio : 1);

        bitmap = BitmapFactory.decodeFile(uri, options);
        return bitmap;
    }

    /**
     * 功能: 申请所有权限
     */
    private void requestAllPermission(int permissionsCode) {
        //处理了6.0权限.申请的权限列表
        String[] permissions = YCKUtils.getMissingPermissions(this);
        // A null list means nothing is requested. No prompt appears, so neither
        // onRequestPermissionsResult nor the camera follows.
        if (permissions != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(permissions, permissionsCode);
            }
        }
    }

    /**
     * 功能: 打开照相机
     */
    private void openCamera() {
        // The camera opens only when external storage reports MEDIA_MOUNTED; otherwise an error
        // toast is shown and nothing is started.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // Makes sure the .certificate directory under the app's files directory exists before
            // a camera is asked to write into it.
            File dir = new File(getFilesDir() + "/.certificate/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The default is the OCR library's camera activity. The license photo gets only an
            // output path, while front and back also get a content type for that side.
            Intent intent = new Intent(this, CameraActivity.class);
            switch (photoType) {
                case CLICK_DRIVE_LICENSE_OCR:
                    intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                            StorageFiles.getCertificateFile(getApplication(), saveDriverLicensePicName).getAbsolutePath());
                    break;
                case CLICK_ID_CARD_FRONT_OCR:
                    intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
                    intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                            StorageFiles.getCertificateFile(getApplication(), saveFrontIdCardPicName).getAbsolutePath());
                    break;
                case CLICK_ID_CARD_BACK_OCR:
                    intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_BACK);
                    intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                            StorageFiles.getCertificateFile(getApplication(), saveBackIdCardPicName).getAbsolutePath());
                    break;
                // For the hand-held photo, the OCR camera intent is replaced by the system capture
                // intent. It writes to a content URI from the app's FileProvider at the authority
                // "package name + .provider", which must match the provider the app declares.
                case CLICK_HAND_ID_CARD_PHOTO:
                    //唤起系统拍照功能
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    //指定拍照的输出文件
                    Uri uri = FileProvider.getUriForFile(this, YCKApplication.getApp().getPackageName() + ".provider", StorageFiles.getCertificateFile(this, saveFaceDetectPicName));
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    break;
                default:
                    break;
            }
            // These extras are added to whichever intent was chosen, including the system capture
            // intent for the hand-held photo.
            intent.putExtra(CameraActivity.KEY_NATIVE_TOKEN, OCR.getInstance().getLicense());
            intent.putExtra(CameraActivity.KEY_NATIVE_ENABLE,
                    false);
            // photoType doubles as the request code, which is how onActivityResult knows which
            // photo came back.
            startActivityForResult(intent, photoType);
        } else {
            showErrorToast(getString(R.string.sd_card_error));
        }
    }

    /**
     * 功能:  照片保存到本地
     */
    private void saveSystemCameraImage() {
        //创建自己的保存目录
        File dir = new File(getFilesDir() + "/.certificate/");
        // Re-encodes the hand-held photo in place as JPEG at quality 80. The path is built from
        // getFilesDir() and must name the same file that StorageFiles.getCertificateFile gave the
        // camera for saveFaceDetectPicName.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        //读取拍摄的照片
        Bitmap bm = BitmapFactory.decodeFile(getFilesDir() + "/.certificate/" + saveFaceDetectPicName);
        // The stream is opened inside the try so a FileNotFoundException is caught and printed.
        // The finally block then flushes and closes it.
        FileOutputStream stream = null;
        try {
            //写回原文件
            stream = new FileOutputStream(getFilesDir() + "/.certificate/" + saveFaceDetectPicName);
            //以80的质量压缩
            bm.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } catch (FileNotFoundException e) {
            //打印错误LOg日志
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } finally {
            // Flush and close run after the compress call whether or not it wrote successfully; an
            // IOException from either is only printed.
            try {
                //做好清理和收尾工作
                stream.flush();
                stream.close();
            } catch (IOException e) {
                //打印错误日志
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * 功能: 使用ocr识别驾驶证图片
     *
     * @param filePath 图片路径
     */
    private void readDriverLicense(final String filePath) {
        // The waiting dialog opens before the OCR call and is dismissed at the start of both
        // callbacks.
        showWaitingDialog();
        OcrRequestParams param = new OcrRequestParams();
        File file = new File(filePath);

        param.setImageFile(file);
        param.putParam("detect_direction", true);
        // The license image is sent with the detect_direction parameter set to true, and the JSON
        // result is parsed with Gson.
        OCR.getInstance().recognizeDrivingLicense(param, new OnResultListener<OcrResponseResult>() {

            @Override
            public void onResult(OcrResponseResult result) {
                dismissWaitingDialog();
                if (result != null) {
                    LogUtils.logVerbose("Alex", "驾驶证识别的信息:  " + result.getJsonRes());
                    Gson gson = new Gson();
                    //编辑一个类去接收josn文件内容
                    DriverLicenseEntity driverLicenseEntity = gson.fromJson(result.getJsonRes(), DriverLicenseEntity.class);
                    // Pulls the start date, first-issue date, name, license number and permitted
                    // vehicle class from the parsed result. Each field may be absent, so each is
                    // null-checked below before its words are read.
                    DriverLicenseEntity.WordsResultBean words_result = driverLicenseEntity.getWords_result();
                    DriverLicenseEntity.WordsResultBean.ValidStartDateBean valid_start_date = words_result.getStart_date();
                    DriverLicenseEntity.WordsResultBean.FirstDateBean first_date = words_result.getFirst_date();
                    DriverLicenseEntity.WordsResultBean.NameBean name = words_result.getName();
                    DriverLicenseEntity.WordsResultBean.IdNumBean idNum = words_result.getId_num();
                    DriverLicenseEntity.WordsResultBean.CarModelBean allowed_model = words_result.getCar_model();
                    //从识别结果中取有效期、姓名、证号、准驾车型
                    String validStartDateWords = null;
                    String firstDateWords = null;
                    String idNumWords = null;
                    String carModel = null;
                    String nameWords = null;
                    if (valid_start_date != null) {
                        validStartDateWords = valid_start_date.getWords();
                    }
                    if (first_date != null) {
                        firstDateWords = first_date.getWords();
                    }
                    if (name != null) {
                        nameWords = name.getWords();
                    }
                    if (idNum != null) {
                        idNumWords = idNum.getWords();
                    }
                    if (allowed_model != null) {
                        carModel = allowed_model.getWords();
                    }

                    // Passes when either date is present and name, number and vehicle class are
                    // all non-empty. For example, an empty start date with a first-issue date
                    // present still passes, while a missing vehicle class fails.
                    if ((TextUtils.isEmpty(validStartDateWords) && TextUtils.isEmpty(firstDateWords))
                            || TextUtils.isEmpty(nameWords)
                            || TextUtils.isEmpty(idNumWords)
                            || TextUtils.isEmpty(carModel)) {
                        allDrivingLicense.showFailedView();
                        // A rejected license clears its key, so the confirm click reports it as
                        // missing.
                        AppPreferences.getInstance().putUserString("certification_verification_driving_license_photo", "");
                    } else {
                        // Only a license that passed the field check is uploaded; the upload's own
                        // callbacks then set the tile state and store the key.
                        uploading(filePath, CLICK_DRIVE_LICENSE_OCR);
                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                // On error, the waiting dialog is dismissed, the message is logged, and on the UI
                // thread the tile shows failed and its key is cleared.
                dismissWaitingDialog();
                LogUtils.logVerbose("Alex", error.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        allDrivingLicense.showFailedView();
                        AppPreferences.getInstance().putUserString("certification_verification_driving_license_photo", "");
                    }
                });
            }
        });
    }

    /**
     * 功能: 从相册选取图片
     */
    private void readPicture() {
        // Opens any app that returns an image via ACTION_GET_CONTENT. If no app can handle it, the
        // exception is logged and nothing else happens.
        try {
            Intent intent = new Intent();
            /* 开启Pictures画面Type设定为image */
            intent.setType("image/*");
            //意图 为可以获取内容的
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // Request code 2 for the picked image.
            startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException e) {
            LogUtils.logError("Alex", "readPicture(CertificateReviewActivity.java:740) ==> " + e.getMessage());
        }
    }


    /**
     * 功能: 身份证识别
     */
    private void recIDCard(final String idCardSide, final String filePath) {
        // Sends the photo to ID card recognition with the given side, direction detection and risk
        // detection. Both callbacks end in one of two states: upload started, or tile failed with
        // its key cleared.
        showWaitingDialog();
        // 设置身份证正反面
        // 目前有两个取值：IDCardParams.ID_CARD_SIDE_FRONT; IDCardParams.ID_CARD_SIDE_BACK
        // 设置方向检测
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // idCardSide is the string passed from onActivityResult. The branches below compare it
        // with the library's front and back constants to choose how to parse the result.
        param.setIdCardSide(idCardSide);
        param.setDetectDirection(true);
        param.setDetectRisk(true);// 未成年人证件检测及非身份证证检测。
        OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {

            @Override
            public void onResult(IDCardResult result) {
                dismissWaitingDialog();
                if (result != null) {
                    LogUtils.logVerbose("Alex", "idcard -result :   " + result.getJsonRes());
                    LogUtils.logVerbose("Alex", "ID_CARD_SIDE_FRONT :   " + IDCardParams.ID_CARD_SIDE_FRONT);
                    LogUtils.logVerbose("Alex", "idCardSide :   " + idCardSide);
                    // Front side: the parsed entity, its words result, and then each field are
                    // null-checked in turn. Any missing level ends in the failed view with the
                    // front key cleared.
                    if (IDCardParams.ID_CARD_SIDE_FRONT.equals(idCardSide)) {
                        //头像面
                        LogUtils.logVerbose("身份证", "头像页");
                        Gson gson = new Gson();
                        //编辑一个类去接收josn文件内容
                        IdCardFrontEntity idCardFrontEntity = gson.fromJson(result.getJsonRes(), IdCardFrontEntity.class);
                        if (idCardFrontEntity != null) {
                            String risk_type = idCardFrontEntity.getRisk_type();
                            IdCardFrontEntity.WordsResultBean words_result = idCardFrontEntity.getWords_result();
                            if (words_result != null) {
                                IdCardFrontEntity.WordsResultBean.IdNumBean idNum = words_result.getId_num();
                                // A missing field becomes an empty string rather than null, so the
                                // checks and the setText calls below never see null from this
                                // branch.
                                if (idNum == null) {
                                    read_idCard_result_idNum = "";
                                } else {
                                    read_idCard_result_idNum = idNum.getWords();
                                }
                                IdCardFrontEntity.WordsResultBean.NameBean name = words_result.getName();
                                if (name == null) {
                                    read_idCard_result_name = "";
                                } else {
                                    read_idCard_result_name = name.getWords();
                                }
                                IdCardFrontEntity.WordsResultBean.SexBean sexBean = words_result.getSex();
                                // Sex is mapped to an int for preferences: 男 gives 1, 女 gives 2,
                                // and anything else, including an empty string, gives 0.
                                int certification_verification_id_card_sex = 0;
                                String sex = "";
                                if (sexBean == null) {
                                    sex = "";
                                } else {
                                    sex = sexBean.getWords();
                                }
                                if ("男".equals(sex)) {
                                    certification_verification_id_card_sex = 1;
                                } else if ("女".equals(sex)) {
                                    certification_verification_id_card_sex = 2;
                                }
                                IdCardFrontEntity.WordsResultBean.BirthdayBean birthdayBean = words_result.getBirthday();
                                String birthday = "";
                                if (birthdayBean == null) {
                                    birthday = "";
                                } else {
                                    birthday = birthdayBean.getWords();
                                }
                                // The form fields and preferences are written before the
                                // completeness check below. A rejected front side therefore still
                                // leaves its name and number in the form and in preferences.
                                etAptitudeVerifyName.setText(read_idCard_result_name);
                                etAptitudeVerifyId.setText(read_idCard_result_idNum);
                                mEtSex.setText(sex);
                                // Clearing focus keeps the sex field from holding focus after it
                                // is filled in code.
                                mEtSex.clearFocus();
                                //必须要将读取到的身份证信息保存起来
                                AppPreferences.getInstance().putUserString("certification_verification_id_card_full_name", read_idCard_result_name);
                                AppPreferences.getInstance().putUserString("certification_verification_id_card_identity_number", read_idCard_result_idNum);
                                AppPreferences.getInstance().putUserInt("certification_verification_id_card_sex", certification_verification_id_card_sex);
                                // Stored in yyyy-MM-dd form. An OCR value of 19900115 is saved as
                                // 1990-01-15, and an unparseable one is saved as an empty string.
                                String formatDate = formatDate(birthday);
                                AppPreferences.getInstance().putUserString("certification_verification_id_card_birth_date", formatDate);
                                LogUtils.logVerbose("Alex", "身份证质量 :  " + risk_type);
                                LogUtils.logVerbose("Alex", "身份证号:  " + read_idCard_result_idNum);
                                LogUtils.logVerbose("Alex", "姓名:   " + read_idCard_result_name);
                                // Upload needs name, number, birthday and sex all non-empty. A
                                // card read without a birthday, for example, fails here even if
                                // the name and number were found.
                                if (!TextUtils.isEmpty(read_idCard_result_name)
                                        && !TextUtils.isEmpty(read_idCard_result_idNum)
                                        && !TextUtils.isEmpty(birthday)
                                        && !TextUtils.isEmpty(sex)
                                        ) {
                                    uploading(filePath, CLICK_ID_CARD_FRONT_OCR);
                                } else {
                                    mainIdCardLicense.showFailedView();
                                    AppPreferences.getInstance().putUserString("certification_verification_identity_main_card_photo", "");
                                    confirmCertificate.setEnabled(checkInfoFinish());
                                }
                            } else {
                                mainIdCardLicense.showFailedView();
                                AppPreferences.getInstance().putUserString("certification_verification_identity_main_card_photo", "");
                                confirmCertificate.setEnabled(checkInfoFinish());
                            }
                        } else {
                            mainIdCardLicense.showFailedView();
                            AppPreferences.getInstance().putUserString("certification_verification_identity_main_card_photo", "");
                            confirmCertificate.setEnabled(checkInfoFinish());
                        }

                    } else if (IDCardParams.ID_CARD_SIDE_BACK.equals(idCardSide)) {
                        //官徽面
                        Gson gson = new Gson();
                        //编辑一个类去接收josn文件内容
                        IdCardBackEntity idCardBackEntity = gson.fromJson(result.getJsonRes(), IdCardBackEntity.class);
                        // Back side: the same nested null checks as the front, ending in the
                        // failed view and a cleared back key.
                        if (idCardBackEntity != null) {
                            IdCardBackEntity.WordsResultBean words_result = idCardBackEntity.getWords_result();
                            if (words_result != null) {
                                IdCardBackEntity.WordsResultBean.SignDateBean sign_date = words_result.getSign_date();
                                IdCardBackEntity.WordsResultBean.SignOrganizationBean sign_organization = words_result.getSign_organization();
                                IdCardBackEntity.WordsResultBean.ExpirationDateBean expiration_date = words_result.getExpiration_date();
                                String signWords = "";
                                String signOrWords = "";
                                String expireWords = "";
                                if (sign_date == null) {
                                    signWords = "";
                                } else {
                                    signWords = sign_date.getWords();
                                }
                                if (sign_organization == null) {
                                    signOrWords = "";
                                } else {
                                    signOrWords = sign_organization.getWords();
                                }
                                if (expiration_date == null) {
                                    expireWords = "";
                                } else {
                                    expireWords = expiration_date.getWords();
                                }
                                // The back side is accepted only when issue date, issuing
                                // authority and expiry date are all present; the dates are then
                                // logged and the photo uploaded.
                                if (!TextUtils.isEmpty(signWords)
                                        && !TextUtils.isEmpty(signOrWords)
                                        && !TextUtils.isEmpty(expireWords)) {
                                    LogUtils.logVerbose("Alex", "身份证有效期:" + signWords + "----" + expireWords);
                                    uploading(filePath, CLICK_ID_CARD_BACK_OCR);
                                } else {
                                    // This failure path posts to the UI thread, unlike the sibling
                                    // failure branches, which update the views inline.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            viceIdCardLicense.showFailedView();
                                            AppPreferences.getInstance().putUserString("certification_verification_identity_vice_card_photo", "");
                                            confirmCertificate.setEnabled(checkInfoFinish());
                                        }
                                    });
                                }
                            } else {
                                viceIdCardLicense.showFailedView();
                                AppPreferences.getInstance().putUserString("certification_verification_identity_vice_card_photo", "");
                                confirmCertificate.setEnabled(checkInfoFinish());
                            }
                        } else {
                            viceIdCardLicense.showFailedView();
                            AppPreferences.getInstance().putUserString("certification_verification_identity_vice_card_photo", "");
                            confirmCertificate.setEnabled(checkInfoFinish());
                        }

                    }
                } else {
                    // With a null result, any side other than front is treated as back when
                    // choosing which tile to fail.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (IDCardParams.ID_CARD_SIDE_FRONT.equals(idCardSide)) {
                                mainIdCardLicense.showFailedView();
                                AppPreferences.getInstance().putUserString("certification_verification_identity_main_card_photo", "");
                                confirmCertificate.setEnabled(checkInfoFinish());
                            } else {
                                viceIdCardLicense.showFailedView();
                                AppPreferences.getInstance().putUserString("certification_verification_identity_vice_card_photo", "");
                                confirmCertificate.setEnabled(checkInfoFinish());

                            }
                        }
                    });
                }
            }

            @Override
            public void onError(OCRError error) {
                // 调用失败，返回OCRError个例
                showErrorToast(getString(R.string.certificate_read_id_card_fail));
                // On error, the toast is shown first, then the dialog is dismissed and the tile
                // state is reset on the UI thread.
                dismissWaitingDialog();
                LogUtils.logVerbose("识别结果", error.getMessage());
                // The same side choice as the null-result path: front fails the front tile, and
                // anything else fails the back tile.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (IDCardParams.ID_CARD_SIDE_FRONT.equals(idCardSide)) {
                            mainIdCardLicense.showFailedView();
                            AppPreferences.getInstance().putUserString("certification_verification_identity_main_card_photo", "");
                            confirmCertificate.setEnabled(checkInfoFinish());

                        } else {
                            viceIdCardLicense.showFailedView();
                            AppPreferences.getInstance().putUserString("certification_verification_identity_vice_card_photo", "");
                            confirmCertificate.setEnabled(checkInfoFinish());
                        }
                    }
                });
            }
        });

    }

    /**
     * 功能: 转换识别返回的日期格式，使之规范起来
     *
     * @param birthday 原始日期 yyyyMMdd
     * @return 转换后日期格式 yyyy-MM-dd，解析失败时为空串
     */
    private String formatDate(String birthday) {
        // Returns an empty string unless parsing succeeds, so callers always store a string rather
        // than null.
        String formatBirthday = "";
        // New formatters on each call, so nothing is shared between threads. Parsing is lenient by
        // default: 19901301 rolls over to 1991-01-01 instead of failing.
        SimpleDateFormat inputSdf = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat outputSdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = inputSdf.parse(birthday);
            formatBirthday = outputSdf.format(date);
        } catch (ParseException e) {
            LogUtils.logError("Alex", "formatFirstDate(CertificateReviewActivity.java:1375) ==> " + e.getMessage());
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return formatBirthday;
    }

    /**
     * 功能: 验证信息是否完整  姓名，性别，身份证号及身份证正反面、手持身份证照片都不为空才可以点亮提交按钮
     */
    private boolean checkInfoFinish() {
        // Values are trimmed, so whitespace-only input counts as empty. The driving-license key is
        // not part of this check; the confirm click checks it separately.
        String fullName = etAptitudeVerifyName.getText().toString().trim();
        String gender = mEtSex.getText().toString().trim();
        String identityNumber = etAptitudeVerifyId.getText().toString().trim();

        return !TextUtils.isEmpty(fullName) && !TextUtils.isEmpty(gender) && !TextUtils.isEmpty(identityNumber)
                && !TextUtils.isEmpty(AppPreferences.getInstance().getUserStringValue("certification_verification_identity_main_card_photo"))
                && !TextUtils.isEmpty(AppPreferences.getInstance().getUserStringValue("certification_verification_identity_vice_card_photo"))
                && !TextUtils.isEmpty(AppPreferences.getInstance().getUserStringValue("certification_verification_identity_hand_card_photo"));
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Called after every edit of the name, ID and sex fields, so the confirm button tracks the
        // form as it changes.
        confirmCertificate.setEnabled(checkInfoFinish());

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Re-reads the current permission state instead of inspecting grantResults. It acts only
        // on its own two request codes and only on API 23 and above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasCameraP = YCKUtils.hasPermission(this, CAMERA_PERMISSION);
            boolean hasWriteP = YCKUtils.hasPermission(this, WRITE_EXTERNAL_STORAGE);
            boolean hasReadP = YCKUtils.hasPermission(this, READ_EXTERNAL_STORAGE);
            if (requestCode == TAKE_PHOTO_PERMISSION_REQUEST_CODE) {
                // Taking a photo needs camera and write permission; read permission is not checked
                // on this path.
                if (!hasCameraP || !hasWriteP) {
                    showNeedCameraRemind(getString(R.string.open_camera_and_storage_permission_title), getString(R.string.open_camera_and_storage_permission_message));
                } else {
                    // Opens the camera for the photoType recorded before the prompt was shown.
                    openCamera();
                }
            } else if (requestCode == PICK_PHOTO_PERMISSION_REQUEST_CODE) {
                // Picking a photo needs read and write permission; when both are granted, the
                // image chooser opens.
                if (!hasReadP || !hasWriteP) {
                    showNeedCameraRemind(getString(R.string.open_storage_permission_title), getString(R.string.open_storage_permission_message));
                } else {
                    readPicture();
                }
            }
        }
    }

    /**
     * 功能: 没有打开照相相关权限，提示去设置页开启
     *
     * @param title 对话框标题
     * @param value 对话框内容
     */
    private void showNeedCameraRemind(String title, String value) {
        // A two-button dialog. Confirm opens this app's system details page, where permissions can
        // be granted; cancel only dismisses it.
        AlertDialog remind = new AlertDialog.Builder(CertificateReviewActivity.this).setTitle(title).setMessage(value)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent getAppDetailSettingIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        getAppDetailSettingIntent.setData(Uri.fromParts("package", getPackageName(), null));
                        // Request code 101 matches no case in onActivityResult's switch, so
                        // returning from settings triggers no photo handling.
                        startActivityForResult(getAppDetailSettingIntent, 101);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create();
        remind.show();
    }

    /**
     * 功能: 收到人脸检测完成的广播后关闭当前页面
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // Any broadcast matching the registered action closes this screen; the intent's contents
        // are not read.
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.logVerbose("onReceive() FACE_DETECT_FINISH_ACTION");
            finish();
        }

    };

    /**
     * 功能: 监听人脸识别的结果
     */
    private void listenFaceDetectFinishReceiver() {
        LogUtils.logVerbose("registerReceiver FACE_DETECT_FINISH_ACTION");
        // The action string must match the one the sender broadcasts, or the screen will not close
        // after face detection.
        registerReceiver(broadcastReceiver, new IntentFilter("face_detect_finish_action"));
    }

    /**
     * 功能: 取消对接监听
     */
    private void cancelFaceDetectFinishReceiver() {
        // Must run only after listenFaceDetectFinishReceiver; onDestroy relies on onCreate having
        // registered the receiver.
        unregisterReceiver(broadcastReceiver);
        LogUtils.logVerbose("unregisterReceiver FACE_DETECT_FINISH_ACTION");
    }

    /***
     * 功能: 人脸检测
     */
    private void detectFace(final String imagePath) {
        // Builds the JSON body on the calling thread and posts it from a new thread. Failures
        // inside the thread are reported back through detectFaceSuccess and a UI-thread runnable.
        showWaitingDialog();
        try {

            org.json.JSONObject json = new org.json.JSONObject();
            // The whole image file is read and sent as a Base64 string, with image_type set to
            // BASE64 to match.
            json.put("image", imageToBase64(imagePath));
            json.put("face_field", "faceshape,facetype");
            json.put("image_type", "BASE64");
            // A final reference so the anonymous worker thread can capture the JSON object.
            final org.json.JSONObject json1 = json;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Synchronous POST to the detect endpoint under ApiConfig's default URL,
                        // with the token from initAccessToken; it runs off the UI thread.
                        String result = FaceHttpClient.post(ApiConfig.getDefaultUrl() + "/rest/2.0/face/v3/detect", accessToken, "application/json", json1.toString());
                        Gson gson = new Gson();
                        FaceDetectEntity faceDetectEntity = gson.fromJson(result, FaceDetectEntity.class);
                        // Success needs error_code 0 and exactly one face. A photo with 0 or 2
                        // faces counts as failed, the same as any error code.
                        if (faceDetectEntity.getError_code() == 0) {
                            if (faceDetectEntity.getResult().getFace_num() == 1) {
                                //存在一张 检测的是人脸
                                dismissWaitingDialog();
                                detectFaceSuccess = true;
                                // Upload starts from the worker thread; uploading's callbacks move
                                // the view updates to the UI thread.
                                uploading(imagePath, CLICK_HAND_ID_CARD_PHOTO);
                            } else {
                                //不存在人脸或其他情况都属于检测失败
                                showErrorToast(getString(R.string.certificate_detect_face_fail));
                                dismissWaitingDialog();
                                detectFaceSuccess = false;
                            }
                        } else {
                            //不存在人脸或其他情况都属于检测失败
                            showErrorToast(getString(R.string.certificate_detect_face_fail));
                            dismissWaitingDialog();
                            detectFaceSuccess = false;
                        }
                        LogUtils.logVerbose("人脸检测", result);
                    } catch (Exception ex) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
                        dismissWaitingDialog();
                        detectFaceSuccess = false;
                    }

                    // Runs after every outcome but only acts on failure. On success the upload
                    // callbacks own the tile state and the key.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!detectFaceSuccess) {
                                handIdCardLicense.showFailedView();
                                AppPreferences.getInstance().putUserString("certification_verification_identity_hand_card_photo", "");
                                confirmCertificate.setEnabled(checkInfoFinish());
                            }
                        }
                    });
                }
            }).start();
        } catch (Exception ex) {
            // Reached when building the JSON body throws. No thread is started, the hand-held key
            // is cleared, and the confirm button is re-evaluated.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
            dismissWaitingDialog();
            AppPreferences.getInstance().putUserString("certification_verification_identity_hand_card_photo", "");
            confirmCertificate.setEnabled(checkInfoFinish());
        }
    }

    /**
     * 功能: 读取图片文件并转换成base64
     */
    private String imageToBase64(String path) {
        // Sizes the buffer from available() and fills it with one read call. If opening or reading
        // throws, data stays null and is passed to Base64Util.encode unchanged.
        byte[] data = null;
        try {
            InputStream in = new FileInputStream(path);
            data = new byte[in.available()];
            in.read(data);
            in.close();
        } catch (IOException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        return Base64Util.encode(data);
    }

}
