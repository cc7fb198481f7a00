// Plain stand-in for the Baidu OCR SDK's bank card result (see OCR).
package com.baidu.ocr.sdk.model;

/**
 * Holds card number, bank and type, fixed at construction, unlike the SDK's setter-filled class.
 */
public class BankCardResult extends OcrResponseResult {
    public enum BankCardType {
        Unknown, Debit, Credit
    }

    private final String bankCardNumber;
    private final String bankName;
    private final BankCardType bankCardType;

    public BankCardResult(String jsonRes, String bankCardNumber, String bankName, BankCardType bankCardType) {
        super(jsonRes);
        this.bankCardNumber = bankCardNumber;
        this.bankName = bankName;
        this.bankCardType = bankCardType;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public BankCardType getBankCardType() {
        return bankCardType;
    }
}
