/*
 * Turns the completion callbacks of the Baidu face liveness screen into activity results. While
 * checks run, three flags remember which action was prompted last (mouth, head left/right or eye),
 * so a later liveness timeout can be reported with a code for that action. A passed check decodes
 * the best image from base64, writes it as a JPEG temp file and returns its path under
 * bestimage_path. One Intent created in onCreate carries every result.
 */
package com.telvalin.lease.telvalin.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.baidu.idl.face.platform.utils.Base64Utils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class OfflineFaceLivenessActivity extends FaceLivenessActivity {

    /**
     * At most one of these is true at a time: each prompt status sets its own flag and clears the
     * other two.
     */
    private boolean isMouth = false, isHead = false, isEye = false;
    private String bestImagePath = null;
    private Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = new Intent();

        mRootView.findViewById(R.id.liveness_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OfflineFaceLivenessActivity.this.finish();
            }
        });

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);

        // Needs both the OK status and the superclass's mIsCompletion flag. saveImage runs first
        // so that bestImagePath is set before it is put in the intent.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            saveImage(base64ImageMap);

            intent.putExtra("bestimage_path", bestImagePath);
            // Result codes used here: 101 for a passed check, 105 for a detection timeout, and
            // 104, 103 and 102 for a liveness timeout during the mouth, head and eye prompts.
            setResult(101, intent);
            finish();

            LogUtils.logInfo("Milo", "活体检测成功");
        } else if (status == FaceStatusEnum.Error_DetectTimeout) {
            setResult(105, intent);
            finish();
        } else if (status == FaceStatusEnum.Liveness_Mouth) {
            isMouth = true;
            isHead = false;
            isEye = false;
            LogUtils.logInfo("Milo", "Liveness_Mouth");
        } else if (status == FaceStatusEnum.Liveness_HeadLeftRight) {
            isHead = true;
            isMouth = false;
            isEye = false;
            LogUtils.logInfo("Milo", "Liveness_HeadLeftRight");
        } else if (status == FaceStatusEnum.Liveness_Eye) {
            LogUtils.logInfo("Milo", "eye");
            isEye = true;
            isMouth = false;
            isHead = false;
        } else if (status == FaceStatusEnum.Error_LivenessTimeout) {
            if (isMouth) {
                setResult(104, intent);
                finish();
                LogUtils.logInfo("Milo", "FACE_LIVENESS_FAIL_TIMEOUT_MOUTH");

            } else if (isHead) {
                setResult(103, intent);
                finish();
                LogUtils.logInfo("Milo", "FACE_LIVENESS_FAIL_TIMEOUT_HEAD");

            } else if (isEye) {
                setResult(102, intent);
                finish();
                LogUtils.logInfo("Milo", "FACE_LIVENESS_FAIL_TIMEOUT_EYE");

            }
        }
    }

    private static Bitmap base64ToBitmap(String base64String) {
        byte[] data = Base64Utils.decode(base64String, 2);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    private void saveImage(HashMap<String, String> images) {
        // Only the bestImage0 entry of the returned map is read.
        Bitmap bitmap = base64ToBitmap(images.get("bestImage0"));
        try {
            // createTempFile puts the file in the default temporary directory under a generated
            // name, and the JPEG is written at quality 80. On an IOException bestImagePath keeps
            // its earlier value, null on a first run, and that value is still returned.
            File file = File.createTempFile("face", ".jpg");
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
            bestImagePath = file.getAbsolutePath();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

}
