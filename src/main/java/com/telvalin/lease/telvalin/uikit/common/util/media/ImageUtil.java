/*
 * Makes a smaller JPEG copy of an image file. It decodes twice: first only the size, then the
 * pixels at a power-of-two sample size, so the longer side is at most THUMB_MAX_SIDE. The result
 * goes to the app cache directory.
 */
package com.telvalin.lease.telvalin.uikit.common.util.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telvalin.lease.YCKApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片缩略图.
 */
public class ImageUtil {

    /**
     * Largest allowed longer side, in pixels, after sampling.
     */
    private static final int THUMB_MAX_SIDE = 720;

    /**
     * Writes a scaled-down JPEG copy of imageFile to the cache folder.
     *
     * @return the thumbnail's path, or null when the image cannot be read or written
     */
    public static String makeThumbnail(File imageFile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getPath(), options);
        int sample = 1;
        // Example: 3000x2000 gives 3000, 1500 and 750, all above 720, then 375, so sample is 8 and
        // the decode is about 375x250.
        while (Math.max(options.outWidth, options.outHeight) / sample > THUMB_MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // A file that cannot be decoded gives null here, and the method returns null.
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getPath(), options);
        if (bitmap == null) {
            return null;
        }
        // The name depends only on the source file name, so a second image with the same name
        // overwrites the earlier thumbnail.
        File thumb = new File(YCKApplication.getApp().getCacheDir(), "thumb_" + imageFile.getName());
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return null;
        } finally {
            // Runs on success and on a write error, so the bitmap's memory is freed either way.
            bitmap.recycle();
        }
        return thumb.getPath();
    }
}
