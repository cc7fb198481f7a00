// Small working replacement of the kevin.crop (uCrop fork) start builder (library not served), under the name its callers use: a(source, destination).a(ratio x, y).a(max w, h).a(screen).a(activity, requestCode).
package com.kevin.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class b_2 {
    private final Bundle mCropOptionsBundle = new Bundle();
    private Class<?> mTargetActivity;

    private b_2(Uri source, Uri destination) {
        mCropOptionsBundle.putParcelable("com.kevin.crop.InputUri", source);
        mCropOptionsBundle.putParcelable("com.kevin.crop.OutputUri", destination);
    }

    public static b_2 a(Uri source, Uri destination) {
        return new b_2(source, destination);
    }

    /** Aspect ratio of the crop frame. */
    public b_2 a(float x, float y) {
        mCropOptionsBundle.putBoolean("com.kevin.crop.AspectRatioSet", true);
        mCropOptionsBundle.putFloat("com.kevin.crop.AspectRatioX", x);
        mCropOptionsBundle.putFloat("com.kevin.crop.AspectRatioY", y);
        return this;
    }

    /** Largest size of the cropped image. */
    public b_2 a(int width, int height) {
        mCropOptionsBundle.putBoolean("com.kevin.crop.MaxSizeSet", true);
        mCropOptionsBundle.putInt("com.kevin.crop.MaxSizeX", width);
        mCropOptionsBundle.putInt("com.kevin.crop.MaxSizeY", height);
        return this;
    }

    /** The screen that crops. */
    public b_2 a(Class<?> targetActivity) {
        mTargetActivity = targetActivity;
        return this;
    }

    public void a(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, mTargetActivity);
        intent.putExtras(mCropOptionsBundle);
        activity.startActivityForResult(intent, requestCode);
    }
}
