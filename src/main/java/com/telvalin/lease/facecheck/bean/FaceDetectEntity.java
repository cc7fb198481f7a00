package com.telvalin.lease.facecheck.bean;

/**
 * Gson target for the face detect reply: error_code 0 means the call succeeded, result.face_num
 * counts the faces found.
 */
public class FaceDetectEntity {
    private int error_code;
    private ResultBean result;

    public int getError_code() {
        return error_code;
    }

    public ResultBean getResult() {
        return result;
    }

    /** The detect result. */
    public static class ResultBean {
        private int face_num;

        public int getFace_num() {
            return face_num;
        }
    }
}
