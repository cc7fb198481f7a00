/*
 * Runs an offline liveness capture as soon as the screen opens, then checks the captured face
 * image through FaceCheckClient against the ID name and number saved in AppPreferences. onCreate
 * launches OfflineFaceLivenessActivity for a result. onActivityResult either passes the returned
 * image path to policeVerify or shows a liveness failure screen whose button relaunches capture
 * with the same request code. filePath links onActivityResult and delete, so the image can be
 * removed after the check. A passing score starts a user profile query whose callback closes the
 * waiting dialog, broadcasts completion and opens the main screen; other outcomes swap the status
 * texts and rebind the single button.
 */
package com.telvalin.lease.telvalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telvalin.lease.R;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.YCKApplication;
import com.telvalin.lease.facecheck.FaceCheckCallback;
import com.telvalin.lease.facecheck.FaceCheckClient;
import com.telvalin.lease.facecheck.FaceCheckError;
import com.telvalin.lease.facecheck.FaceCheckResult;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.bean.TelvaLinUserInfo;
import com.telvalin.lease.telvalin.net.callback.UserInfoCallback2;

import java.io.File;

public class FaceDetectStatusActivity extends BaseActivity {
    /**
     * Request code for the liveness capture. The first launch and every retry both use it, so all
     * capture results come back through the same branch of onActivityResult.
     */
    public static final int OFFLINE_FACE_LIVENESS_REQUEST = 100;
    private TextView mBtnFaceDetect;
    private TextView mTvFaceDetectTitle;
    private TextView mTvFaceDetectTips;
    /**
     * Image path from the last successful capture. onActivityResult sets it before policeVerify
     * runs, and delete reads it.
     */
    private String filePath;

    /**
     * Removes the captured image at filePath if it is still on disk. The boolean returned by
     * File.delete is ignored.
     */
    private void delete() {
        File faceFile = new File(filePath);
        if (faceFile.exists()) {
            faceFile.delete();
        }
    }

    private void initView() {
        mBtnFaceDetect = findViewById(R.id.btn_face_detect_status);
        mTvFaceDetectTitle = findViewById(R.id.tv_face_detect_status_title);
        mTvFaceDetectTips = findViewById(R.id.tv_face_detect_status_tips);
    }

    private void policeVerify(String path) {
        // An empty path or a file that no longer exists ends the check before any dialog is shown,
        // so the screen keeps whatever layout it already shows.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file= new File(path);
        if (!file.exists()) return;

        // onError and the low-score branch close this dialog. On the passing path, the profile
        // callback closes it later.
        showWaitingDialog();
        String name = AppPreferences.getInstance().getUserStringValue("certification_verification_id_card_full_name");
        String idCard = AppPreferences.getInstance().getUserStringValue("certification_verification_id_card_identity_number");
        FaceCheckClient.getInstance().verifyFace(name, idCard, path, new FaceCheckCallback<FaceCheckResult>() { // 公安验证
            @Override
            public void onError(FaceCheckError error) {
                dismissWaitingDialog();
                delete();
                LogUtils.logInfo("Robin", "公安验证失败 -- " + error.getMessage() + "---code : " + error.getCode());
                showPoliceVerifyFailLayout();
            }

            @Override
            public void onSuccess(FaceCheckResult result) {
                // A score of 80.0 or higher passes. A null result or a lower score counts as a
                // failure. On failure the image file is kept, whereas onError deletes it.
                if (result != null && result.getScore() >= 80.0) {
                    delete();
                    FaceDetectStatusActivity.this.showSuccessToast("人脸识别成功！");
                    // The waiting dialog stays up through this request until
                    // realNameAuthenticationListener answers.
                    RequestManager.getInstance().queryUserProfile(realNameAuthenticationListener);
                    LogUtils.logInfo("Robin", "核身成功,公安验证分数为:" + result.getScore());
                } else {
                    dismissWaitingDialog();
                    showPoliceVerifyFailLayout();
                    LogUtils.logInfo("Robin", "核身失败,公安验证分数过低:" + (result != null ? String.valueOf(result.getScore()) : "null"));
                }
            }
        });
    }

    /**
     * 身份认证Callback
     */
    private UserInfoCallback2 realNameAuthenticationListener = new UserInfoCallback2() {
        @Override
        public void onSuccess(final TelvaLinUserInfo userInfo) {

            // After a successful profile fetch, the dialog is closed, the
            // face_detect_finish_action broadcast is sent, the main screen opens and this screen
            // finishes.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    sendBroadcast(new Intent("face_detect_finish_action"));
                    startActivity(new Intent(FaceDetectStatusActivity.this, YCKMainActivity.class));
                    FaceDetectStatusActivity.this.finish();
                }
            });
        }

        @Override
        public void onFailure(int errorCode, final String message) {
            // On failure the layout is left as it is and only the returned message is shown.
            FaceDetectStatusActivity.this.dismissWaitingDialog();
            showErrorToast(message);
        }
    };

    /**
     * Shows the shared failure title with a cause-specific tip. The button restarts the liveness
     * capture, and its result comes back to onActivityResult.
     */
    private void showLivenessFailLayout(final String tips) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvFaceDetectTitle.setText(getResources().getString(R.string.face_fail_text_title));
                mTvFaceDetectTips.setText(tips);
                mBtnFaceDetect.setText(getResources().getString(R.string.face_fail_btn_retry));
                mBtnFaceDetect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(FaceDetectStatusActivity.this, OfflineFaceLivenessActivity.class),OFFLINE_FACE_LIVENESS_REQUEST);
                    }
                });
            }
        });
    }

    /**
     * Failure screen for the identity check. The button opens CertificateReviewActivity unless
     * YCKApplication reports that one already exists, and it finishes this screen in both cases.
     */
    private void showPoliceVerifyFailLayout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvFaceDetectTitle.setText(getString(R.string.face_fail_text_title));
                mTvFaceDetectTips.setText(getString(R.string.face_fail_text_tips_1));
                mBtnFaceDetect.setText(getString(R.string.face_fail_btn_retry_certificate));
                mBtnFaceDetect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!YCKApplication.certificateReviewActivityExists()) {
                            startActivity(new Intent(FaceDetectStatusActivity.this, CertificateReviewActivity.class));
                        }
                        FaceDetectStatusActivity.this.finish();
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data Intent or a different request code falls to the final else with tip 5. When
        // data is present, result codes 101 to 105 each pick a branch, and any other code leaves
        // the screen unchanged.
        if (requestCode == OFFLINE_FACE_LIVENESS_REQUEST && data != null ) {
            if (resultCode == 101) { // 成功
                filePath = data.getStringExtra("bestimage_path");
                // An empty path shows the failure layout. The policeVerify call below then returns
                // at once on the same empty check, so no dialog appears.
                if (TextUtils.isEmpty(filePath)) {
                    Toast.makeText(this, "离线活体图片没找到", Toast.LENGTH_SHORT).show();
                    showLivenessFailLayout(getString(R.string.face_fail_text_tips_5));
                }
                policeVerify(filePath);
            }else if (resultCode == 105){
                showLivenessFailLayout(getString(R.string.face_fail_text_tips_6));
            }else if (resultCode == 103){
                showLivenessFailLayout(getString(R.string.face_fail_text_tips_2));
            } else if (resultCode == 102){
                showLivenessFailLayout(getString(R.string.face_fail_text_tips_3));
            } else if (resultCode == 104){
                showLivenessFailLayout(getString(R.string.face_fail_text_tips_4));
            }
        }else{
            showLivenessFailLayout(getString(R.string.face_fail_text_tips_5));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_detect_status);

        initView();
        // Capture starts right away on creation, and the layout keeps its initial texts until a
        // result arrives.
        startActivityForResult(new Intent(FaceDetectStatusActivity.this, OfflineFaceLivenessActivity.class),OFFLINE_FACE_LIVENESS_REQUEST);
    }
}
