package com.telvalin.lease.facecheck;

/**
 * Error of the face service: its error_code and error_msg, or -1 and the exception text.
 */
public class FaceCheckError {
    private final int code;
    private final String message;

    public FaceCheckError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
