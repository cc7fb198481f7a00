// Plain stand-in for the Baidu OCR SDK (not served; its recognition service can't be reached here): a local access token, and ID card, driving licence and bank card answers from a small data set of its own, the record chosen by the image's bytes.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class OCR {
    /** Name, sex, birth date, ID number, issuing office, issue and expiry dates, licence class, licence start and first issue dates. */
    private static final String[][] PEOPLE = {
            {"张伟", "男", "19900105", "110105199001051234", "北京市公安局朝阳分局", "20150601", "20350601", "C1", "20160310", "20100310"},
            {"王芳", "女", "19851120", "310104198511204567", "上海市公安局徐汇分局", "20120915", "20320915", "C1", "20180722", "20120722"},
            {"李强", "男", "19920315", "440305199203157894", "深圳市公安局南山分局", "20180103", "20380103", "C2", "20190415", "20130415"},
    };
    /** Card number, bank, card type. */
    private static final String[][] BANK_CARDS = {
            {"6222 0210 0012 3456 781", "中国工商银行", "Debit"},
            {"6225 8800 1234 5675", "招商银行", "Credit"},
            {"6217 0012 3456 7890 122", "中国建设银行", "Debit"},
    };

    private static final OCR INSTANCE = new OCR();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String accessToken;

    public static OCR getInstance() {
        return INSTANCE;
    }

    /**
     * Here the token is a random UUID made once and the call never fails, whereas the SDK fetches
     * the token from the service and may report onError.
     */
    public void initAccessToken(final OnResultListener<AccessToken> listener, Context context) {
        if (accessToken == null) {
            accessToken = UUID.randomUUID().toString();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(new AccessToken(accessToken));
            }
        });
    }

    /** The licence handed to the native camera scanner, which this stand-in doesn't have. */
    public String getLicense() {
        return "";
    }

    /**
     * The image is never read as a card here: the record comes from a hash of its bytes, so one
     * file always gives the same record, and the params' other options are ignored.
     */
    public void recognizeIDCard(IDCardParams params, final OnResultListener<IDCardResult> listener) {
        try {
            String[] person = PEOPLE[recordIndex(params, PEOPLE.length)];
            JSONObject words = new JSONObject();
            if (IDCardParams.ID_CARD_SIDE_BACK.equals(params.getIdCardSide())) {
                put(words, "签发机关", person[4]);
                put(words, "签发日期", person[5]);
                put(words, "失效日期", person[6]);
            } else {
                put(words, "姓名", person[0]);
                put(words, "性别", person[1]);
                put(words, "出生", person[2]);
                put(words, "公民身份号码", person[3]);
            }
            answer(listener, new IDCardResult(response(words, true).toString()));
        } catch (OCRError e) {
            fail(listener, e);
        }
    }

    public void recognizeDrivingLicense(OcrRequestParams params, final OnResultListener<OcrResponseResult> listener) {
        try {
            String[] person = PEOPLE[recordIndex(params, PEOPLE.length)];
            JSONObject words = new JSONObject();
            put(words, "姓名", person[0]);
            put(words, "性别", person[1]);
            put(words, "证号", person[3]);
            put(words, "准驾车型", person[7]);
            put(words, "有效起始日期", person[8]);
            put(words, "初次领证日期", person[9]);
            answer(listener, new OcrResponseResult(response(words, false).toString()));
        } catch (OCRError e) {
            fail(listener, e);
        }
    }

    public void recognizeBankCard(BankCardParams params, final OnResultListener<BankCardResult> listener) {
        try {
            String[] card = BANK_CARDS[recordIndex(params, BANK_CARDS.length)];
            BankCardResult.BankCardType type = BankCardResult.BankCardType.valueOf(card[2]);
            JSONObject result = new JSONObject();
            result.put("bank_card_number", card[0]);
            result.put("bank_name", card[1]);
            result.put("bank_card_type", type.ordinal());
            JSONObject json = new JSONObject().put("log_id", System.currentTimeMillis()).put("result", result);
            answer(listener, new BankCardResult(json.toString(), card[0], card[1], type));
        } catch (OCRError e) {
            fail(listener, e);
        } catch (JSONException e) {
            fail(listener, new OCRError(e.getMessage()));
        }
    }

    /** Checks the token and the image, and picks a record from the image's bytes. */
    private int recordIndex(OcrRequestParams params, int records) throws OCRError {
        if (accessToken == null) {
            throw new OCRError("Access token is not initialized");
        }
        File file = params.getImageFile();
        if (file == null || !file.isFile() || file.length() == 0) {
            throw new OCRError("Image file not found: " + file);
        }
        int hash = 1;
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            for (int n; (n = in.read(buffer)) > 0; ) {
                for (int i = 0; i < n; i++) {
                    hash = 31 * hash + buffer[i];
                }
            }
        } catch (IOException e) {
            throw new OCRError("Image file can not be read: " + e.getMessage());
        }
        return (hash & Integer.MAX_VALUE) % records;
    }

    private static void put(JSONObject words, String key, String value) throws OCRError {
        try {
            words.put(key, new JSONObject().put("words", value));
        } catch (JSONException e) {
            throw new OCRError(e.getMessage());
        }
    }

    /** The service's answer around the recognised words. */
    private static JSONObject response(JSONObject words, boolean idCard) throws OCRError {
        try {
            JSONObject json = new JSONObject();
            json.put("log_id", System.currentTimeMillis());
            json.put("direction", 0);
            if (idCard) {
                json.put("image_status", "normal");
                json.put("risk_type", "normal");
            }
            json.put("words_result_num", words.length());
            json.put("words_result", words);
            return json;
        } catch (JSONException e) {
            throw new OCRError(e.getMessage());
        }
    }

    private <T> void answer(final OnResultListener<T> listener, final T result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }

    private <T> void fail(final OnResultListener<T> listener, final OCRError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }
}
