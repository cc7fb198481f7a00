package com.telvalin.lease.yck.net.yz.model;

/**
 * Home page message reply, filled by Gson from the JSON keys of the same names.
 */
public class GetMessageReponse {
    private int resultCode;
    private String message;
    private DataBean data;

    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /** The message text and its type; type 1 points at the contract list. */
    public static class DataBean {
        private String content;
        private int type;

        public String getContent() {
            return content;
        }

        public int getType() {
            return type;
        }
    }
}
