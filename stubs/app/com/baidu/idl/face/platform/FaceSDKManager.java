// Plain stand-in for the Baidu face SDK's manager (not served; its detector is native code): the licence check stays in force and always refuses, so no face is ever detected.
package com.baidu.idl.face.platform;

import android.content.Context;
import android.util.Log;

public class FaceSDKManager {
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();
    private FaceConfig faceConfig = new FaceConfig();
    private boolean licenseValid;

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String licenseId, String licenseFileName) {
        licenseValid = false;
        Log.e("FaceSDKManager", "face license " + licenseId + " (" + licenseFileName + ") refused");
    }

    /** Whether the licence passed its check; with this stand-in it never does. */
    public boolean isLicenseValid() {
        return licenseValid;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        this.faceConfig = faceConfig;
    }
}
