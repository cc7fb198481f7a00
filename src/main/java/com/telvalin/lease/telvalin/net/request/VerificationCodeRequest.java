/*
 * Requests a verification code for a phone number and scene, and maps the reply to an
 * OperationResult that holds only resultCode and message.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.net.response.OperationResult;

import org.json.JSONObject;

/**
 * 描述: 获取验证码接口
 */

public class VerificationCodeRequest extends BaseRequest<OperationResult> {
    private String phoneNumber;
    /**
     * scene is sent exactly as given; no range check is made.
     */
    private int scene;

    public VerificationCodeRequest(String phoneNumber, int scene, Listener<OperationResult> listener) {
        super(listener);
        this.phoneNumber = phoneNumber;
        this.scene = scene;
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) {
        OperationResult result = new OperationResult();
        result.setCode(getInt(jsonObject, "resultCode", -1));
        result.setMessage(getString(jsonObject, "message", ""));

        this.response = result;
    }

    /**
     * getHeaders is not overridden here, so this class adds no Authorization token, unlike the
     * other requests.
     */
    @Override
    public String getUrl() {
        return super.getUrl() + "/getVerificationCode";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject jsonObject = new JSONObject();
        // The body key is "phoneNum", not "phoneNumber" like the field.
        jsonObject.put("phoneNum", phoneNumber);
        jsonObject.put("scene", scene);
        return jsonObject;
    }
}
