// Plain stand-in for the Baidu OCR SDK's bank card request parameters (see OCR).
package com.baidu.ocr.sdk.model;

public class BankCardParams extends OcrRequestParams {
}
