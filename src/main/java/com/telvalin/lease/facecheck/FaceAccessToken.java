/*
 * Immutable holder for the token string that FaceCheckClient.getAccessToken returns.
 */
package com.telvalin.lease.facecheck;

/**
 * access_token of the face service.
 */
public class FaceAccessToken {
    private final String token;

    public FaceAccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
