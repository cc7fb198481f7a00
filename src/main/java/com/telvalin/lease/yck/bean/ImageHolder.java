/*
 * Pairs a fixed tag with an image URI and a bitmap that can be replaced or released.
 */
package com.telvalin.lease.yck.bean;

import android.graphics.Bitmap;
import android.net.Uri;

public class ImageHolder {
    private Uri imageUri;
    private Bitmap bitmap;
    private String tag;

    public ImageHolder(String tag){
        this.tag = tag;
    }

    /**
     * Recycles and clears the bitmap, so later getBitmap calls return null; when no bitmap is
     * held, it does nothing.
     */
    public void recycleBitmap(){
        if(bitmap == null){

        }else{
            bitmap.recycle();
            bitmap = null;
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getTag() {
        return tag;
    }
}
