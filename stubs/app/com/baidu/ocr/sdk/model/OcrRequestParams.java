// Plain stand-in for the Baidu OCR SDK's request parameters (see OCR).
package com.baidu.ocr.sdk.model;

import java.io.File;

public class OcrRequestParams {
    private File imageFile;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public File getImageFile() {
        return imageFile;
    }

    /** Service options; the stand-in's answers don't depend on them. */
    public void putParam(String key, boolean value) {
    }
}
