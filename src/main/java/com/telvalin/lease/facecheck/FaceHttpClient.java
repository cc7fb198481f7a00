/*
 * Posts a UTF-8 body to a URL with an optional access_token query parameter and returns the reply
 * body as a UTF-8 string for success and error statuses alike. It throws only when connecting,
 * writing or reading fails.
 */
package com.telvalin.lease.facecheck;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP POST to the face service; call it off the main thread.
 */
public class FaceHttpClient {

    /**
     * @param token access_token appended to the url, none when null
     * @return the response body
     */
    public static String post(String url, String token, String contentType, String body) throws Exception {
        if (token != null) {
            // "h/t?a=1" with token T becomes "h/t?a=1&access_token=T", and "h/v" becomes
            // "h/v?access_token=T"; the token itself is not URL-encoded.
            url += (url.contains("?") ? "&" : "?") + "access_token=" + token;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", contentType);
            // 15 s to connect and 15 s per read; past either, a SocketTimeoutException reaches the
            // caller.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // A status of 400 or above reads the error stream, so the JSON of an error reply still
            // reaches the caller.
            InputStream in = connection.getResponseCode() < 400
                    ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // getErrorStream can be null when there is no body, and the method then returns an
            // empty string.
            while (in != null && (n = in.read(buffer)) > 0) {
                result.write(buffer, 0, n);
            }
            return result.toString("UTF-8");
        } finally {
            // Runs on success and on exception alike.
            connection.disconnect();
        }
    }
}
