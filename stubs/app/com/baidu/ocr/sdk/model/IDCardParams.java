// Plain stand-in for the Baidu OCR SDK's ID card request parameters (see OCR).
package com.baidu.ocr.sdk.model;

public class IDCardParams extends OcrRequestParams {
    public static final String ID_CARD_SIDE_FRONT = "front";
    public static final String ID_CARD_SIDE_BACK = "back";

    private String idCardSide;

    public void setIdCardSide(String idCardSide) {
        this.idCardSide = idCardSide;
    }

    public String getIdCardSide() {
        return idCardSide;
    }

    public void setDetectDirection(boolean detectDirection) {
        putParam("detect_direction", detectDirection);
    }

    public void setDetectRisk(boolean detectRisk) {
        putParam("detect_risk", detectRisk);
    }
}
