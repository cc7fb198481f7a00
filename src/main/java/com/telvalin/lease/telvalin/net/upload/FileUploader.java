/*
 * Uploads one local file to an upload endpoint under the configured server URL as a hand-built
 * multipart POST, reporting progress and outcome through one UploadListener. startUpload checks
 * that the file exists and then runs doUpload on a new thread. doUpload writes a text field part
 * and the file part, streams the file in 8 KB chunks, and parses the JSON reply into an
 * UploadResult. The singleton's single listener field is shared by every upload, so setListener
 * should come before startUpload. A 401 reply also blanks the stored token and phone number and
 * broadcasts a token-error intent.
 */
package com.telvalin.lease.telvalin.net.upload;

import android.content.Intent;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvalin.lease.ApiConfig;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.YCKApplication;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.RequestManager;

import org.json.JSONObject;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class FileUploader {
    private UploadListener listener;
    /**
     * Created lazily by getInstance; volatile so the unlocked null check sees a fully constructed
     * object.
     */
    private static volatile FileUploader instance;
    /**
     * Built once when the class is initialised, so a server URL that ApiConfig returns differently
     * later is not used.
     */
    private static final String uploadUrl = ApiConfig.getServerUrl() + "/user_info/uploadOpinionScreenshot";

    private FileUploader() {
    }

    public static synchronized FileUploader getInstance() {
        if (instance == null) {
            synchronized (FileUploader.class) {
                if (instance == null) {
                    instance = new FileUploader();
                }
            }
        }
        return instance;
    }

    /**
     * Joins all lines with their terminators dropped, e.g. "{\"a\":1}\n" becomes "{\"a\":1}". A
     * read error is printed and the text read so far is returned; the stream is closed in every
     * case.
     */
    private String readStream(InputStream is) {
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        StringBuilder builder = new StringBuilder();
        String line;
        try {
            while ((line = in.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return builder.toString();
    }

    /**
     * Blocks for the whole transfer, so startUpload calls it from a worker thread. It reports the
     * outcome to the listener and rethrows any failure wrapped in a new Exception.
     */
    private void doUpload(String path) throws Exception {
        UploadResult result = null;
        HttpURLConnection connection = null;
        BufferedOutputStream dos = null;
        FileInputStream fileInput = null;
        try {
            URL url = new URL(uploadUrl);

            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            // This boundary must match the delimiter lines written into the body below.
            connection.setRequestProperty("Content-type", "multipart/form-data;boundary=" + BOUNDARY);
            connection.setRequestProperty("Authorization", AppPreferences.getInstance().getToken());
            connection.connect();
            dos = new BufferedOutputStream(connection.getOutputStream());
            Map<String, String> fileList = new HashMap<>();
            fileList.put("file", path);
            StringBuilder sb = new StringBuilder();
            // The body is laid out as: CRLF, then --BOUNDARY, then the project field with the
            // value carlease, then --BOUNDARY, then the file part's headers and a blank line. The
            // file bytes follow directly after that.
            sb.append(END);
            sb.append(divide);
            sb.append(BOUNDARY);
            sb.append(END);
            sb.append("Content-Disposition: form-data; name=\"project\";" + END + END + "carlease");
            sb.append(END);
            sb.append(divide);
            sb.append(BOUNDARY);
            sb.append(END);
            // filename carries the full local path exactly as passed in, not just the file name.
            sb.append("Content-Disposition: form-data; name=\"file" + "\"; filename=\"" + path + "\"" + END);
            sb.append("Content-Type:multipart/form-data" + END + END);

            byte[] file_data = sb.toString().getBytes();
            dos.write(file_data);
            File file_in = new File(path);
            fileInput = new FileInputStream(file_in);
            // Example: a 20,000-byte file typically reads as 8,192 + 8,192 + 3,616 bytes, giving
            // onProgress totals of 8,192, 16,384 and 20,000 against a max of 20,000.
            byte[] buffer = new byte[8 * 1024];
            int size;
            long total = 0;
            while ((size = fileInput.read(buffer)) != -1) {
                dos.write(buffer, 0, size);
                if (listener != null) {
                    // total only grows while a listener is set, so a listener attached mid-upload
                    // sees counts only from that point on.
                    total += size;
                    LogUtils.logVerbose("onProgress position =  progress = " + total + " max = " +  file_in.length());
                    listener.onProgress(total, file_in.length());
                }
            }
            fileInput.close();
            // The closing delimiter, with its trailing --, marks the end of the last part as the
            // multipart format requires.
            dos.write((END + "--" + BOUNDARY + "--" + END).getBytes());
            dos.flush();
            dos.close();

            LogUtils.logVerbose("connection.getResponseCode() = " + connection.getResponseCode());

            // A non-200 status does not stop processing here. For 4xx and 5xx statuses,
            // getInputStream below throws an IOException, which the catch turns into a failed
            // finish.
            if (HttpURLConnection.HTTP_OK != connection.getResponseCode()) {
                if(HttpURLConnection.HTTP_UNAUTHORIZED == connection.getResponseCode()){
                    // On a 401 the user is logged out: token and phone number are blanked,
                    // RequestManager's timers are cancelled, and receivers of the action are
                    // notified.
                    AppPreferences.getInstance().setToken("");
                    AppPreferences.getInstance().setPhoneNum("");
                    RequestManager.getInstance().cancelAllTimers();
                    Intent intent = new Intent();
                    intent.setAction("ground_service_token_error");
                    YCKApplication.getApp().sendBroadcast(intent);
                }
                LogUtils.logVerbose("Failed to upload code:" + connection.getResponseCode() + " " + connection.getResponseMessage());
            }

            String responseText = readStream(connection.getInputStream());//获取返回文本
            LogUtils.logVerbose("responseText = " + responseText);
            // A body that is not valid JSON throws JSONException, which is also reported as a
            // failure.
            final JSONObject response = new JSONObject(responseText);
            result = new UploadResult();
            // -1 and empty strings are passed to BaseRequest as default values.
            result.setCode(BaseRequest.getInt(response, "resultCode", -1));
            result.setMessage(BaseRequest.getString(response, "message", ""));
            result.setData(BaseRequest.getString(response, "data", ""));
            if (listener != null) {
                listener.onFinish(true, result);
            }
        } catch (Exception e) {
            // result is still null when the failure happened before the reply was parsed, so
            // listeners must accept a null result on failure.
            LogUtils.reportException(e,"upload Error");
            if (listener != null) {
                listener.onFinish(false, result);

            }
            // The finally block runs before this propagates to startUpload's thread, where it is
            // printed.
            throw new Exception(e);
        } finally {
            // Closes the streams again for failure paths that skipped the earlier closes, and
            // always disconnects.
            if (fileInput != null) {
                try {
                    fileInput.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }


    /**
     * Separates the parts; it must not occur inside the file bytes or field values, or the body
     * would be split there.
     */
    final String BOUNDARY = "aifudao7816510d1hq";
    /**
     * 上传使用的分隔线
     */
    final String divide = "--";
    /**
     * 上传使用的换行
     */
    final String END = "\r\n";

    /**
     * Replaces the single listener for all uploads, including any still running on a worker
     * thread.
     */
    public void setListener(UploadListener listener) {
        this.listener = listener;
    }


    /**
     * Returns true as soon as the worker thread starts, before anything is sent; the outcome
     * arrives only through the listener. A missing file returns false with no callbacks.
     */
    public boolean startUpload(final String path) {
        File file = new File(path);
        if (file.exists()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (listener != null) {
                            // onStart, like every other callback, runs on the worker thread rather
                            // than the caller's.
                            listener.onStart();
                        }
                        doUpload(path);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }).start();
            return true;
        } else {
            LogUtils.logVerbose("uploadingFile error");
        }
        return false;
    }


}
