// Plain stand-in for the Baidu OCR SDK's ID card result (see OCR).
package com.baidu.ocr.sdk.model;

public class IDCardResult extends OcrResponseResult {
    public IDCardResult(String jsonRes) {
        super(jsonRes);
    }
}
