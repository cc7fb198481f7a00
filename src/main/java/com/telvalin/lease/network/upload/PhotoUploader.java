/*
 * Uploads one local file as a multipart/form-data POST to the uploadPhoto endpoint under
 * ApiConfig.getMessageUrl, on a new thread per call. One lazily created instance holds a single
 * UploadListener shared by all uploads, so setListener or clearListener changes callbacks for any
 * upload still running. upload checks the file exists and starts the thread, which calls onStart
 * and then doUpload. doUpload streams the body, reports progress, parses the JSON reply into an
 * UploadResult and ends with onFinish. All callbacks run on that worker thread.
 */
package com.telvalin.lease.network.upload;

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

public class PhotoUploader {

    //定义全局变量instance,发布该变量
    private volatile static PhotoUploader instance;

    private UploadListener listener;

    //上传地址
    private final String uploadUrl;

    private PhotoUploader() {
        uploadUrl = ApiConfig.getMessageUrl()+"/file_upload/uploadPhoto";
    }

    public static synchronized PhotoUploader getInstance() {
        if (instance == null) {
            synchronized (PhotoUploader.class) {
                if (instance == null) {
                    instance = new PhotoUploader();
                }
            }
        }
        return instance;
    }


    /**
     * Joins all lines with their line breaks removed and closes the stream in finally; an
     * IOException mid-read is logged and whatever was read so far is returned.
     */
    private String readStream(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String nextLine;
        StringBuilder sb = new StringBuilder();
        try {
            while ((nextLine = reader.readLine()) != null) {
                sb.append(nextLine);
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
        return sb.toString();
    }


    /**
     * Body layout: a project text part, then a file part whose header carries filePath as the
     * filename, the raw file bytes and the closing boundary. Any exception is logged, passed to
     * onFinish with success false and whatever uploadResult holds then (null if the reply was not
     * yet parsed), and rethrown wrapped in a new Exception.
     */
    private void doUpload(String position, String filePath, String project) throws Exception {
        UploadResult uploadResult = null;
        String end = "\r\n";
        String twoHyphens = "--";
        String boundary = "formboundary7816510d1hq";
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(uploadUrl).openConnection();
            connection.setDoOutput(true);
            connection.setUseCaches(false);//不缓存
            connection.setRequestProperty("Content-type",
                    "multipart/form-data"
                            + ";boundary=" + boundary);
            connection.setRequestProperty("Authorization", AppPreferences.getInstance().getToken());
            connection.connect();
            //获取输出流
            BufferedOutputStream dos = new BufferedOutputStream(connection.getOutputStream());
            Map<String, String> params = new HashMap<String, String>();
            params.put("file", filePath);

            StringBuilder sb = new StringBuilder();
            // Each part starts with CRLF, two hyphens and the boundary; part headers end with a
            // blank line (two CRLFs) before the content.
            sb.append(end).append(twoHyphens).append(boundary).append(end);
            sb.append("Content-Disposition: form-data; " + "name="
                    + "\"" + "project" + "\";" + end + end + project);

            sb.append(end).append(twoHyphens).append(boundary).append(end);
            sb.append("Content-Disposition: form-data; " + "name="
                    + "\"" + "file" + "\"; filename=" + "\"" + filePath + "\"" + end)
                    .append("Content-Type:multipart/form-data" + end + end);

            // getBytes() uses the platform default charset for the part headers and the project
            // value.
            dos.write(sb.toString().getBytes());
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            try {
                byte[] buffle = new byte[8192];
                int len;
                long readLength = 0;
                while ((len = fis.read(buffle)) != -1) {
                    dos.write(buffle, 0, len);
                    // Copying the field to a local means a concurrent clearListener cannot null it
                    // between the check and the call. readLength only grows while a listener is
                    // set. Example: a 20000-byte file gives onProgress values 8192, 16384 and
                    // 20000, each with max 20000.
                    UploadListener progressListener = listener;
                    if (progressListener != null) {
                        readLength += len;
                        LogUtils.logVerbose("onProgress position = " + position + " progress = " + readLength + " max = " + file.length());
                        progressListener.onProgress(position, readLength, file.length());
                    }
                }
            } finally {
                fis.close();
            }
            dos.write((end + twoHyphens + boundary + twoHyphens + end).getBytes());
            dos.flush();
            dos.close();
            LogUtils.logVerbose("connection.getResponseCode() = " + connection.getResponseCode());
            if (200 != connection.getResponseCode()) {
                // On 401 the stored token and phone number are cleared, RequestManager timers are
                // cancelled and a ground_service_token_error broadcast is sent.
                if(401 == connection.getResponseCode()){
                    AppPreferences.getInstance().setToken("");
                    AppPreferences.getInstance().setPhoneNum("");
                    RequestManager.getInstance().cancelAllTimers();
                    Intent gsIntent = new Intent().setAction("ground_service_token_error");
                    YCKApplication.getApp().sendBroadcast(gsIntent);
                }
                LogUtils.logVerbose("Failed to upload code:" + connection.getResponseCode() + " " + connection.getResponseMessage());
            }
            // HttpURLConnection.getInputStream throws for statuses of 400 and above, so such
            // replies, 401 included, end in the catch block rather than being parsed.
            String responseText = readStream(connection.getInputStream());
            LogUtils.logVerbose("responseText = " + responseText);
            JSONObject json = new JSONObject(responseText);

            uploadResult = new UploadResult();
            // resultCode defaults to -1 when absent or non-numeric; message and data default to
            // empty strings.
            int resultCode = BaseRequest.getInt(json, "resultCode", -1);
            uploadResult.setResultCode(resultCode);
            uploadResult.setMessage(BaseRequest.getString(json, "message", ""));
            uploadResult.setData(BaseRequest.getString(json, "data", ""));

            // A reply with a nonzero resultCode is reported to the listener as a failure.
            UploadListener finishListener = listener;
            if (finishListener != null) {
                finishListener.onFinish(resultCode == 0, position, uploadResult);
            }
        } catch (Exception e) {
            LogUtils.reportException(e, "upload Error");
            UploadListener failListener = listener;
            if(failListener != null){
                failListener.onFinish(false, position, uploadResult);
            }
            throw new Exception(e);
        }
    }

    /**
     * Replaces the single shared listener; the new one also receives callbacks from uploads
     * already in progress.
     */
    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * @param filePath 上传的文件路径
     * @param position 位置
     * @param project 项目
     * @return 是否可以上传
     */
    public boolean upload(final String filePath, final String position,final String project) {
        File file = new File(filePath);
        LogUtils.logError("Hero", "file ==>" + file);
        LogUtils.logError("Hero", "file exists ==>"+ file.exists());
        // Returns true as soon as the thread is started, so the result only says the file existed;
        // the outcome arrives later through onFinish.
        if (file.exists()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        UploadListener startListener = listener;
                        if (startListener != null) {
                            startListener.onStart(position);
                        }
                        //开始上传
                        doUpload(position, filePath, project);
                    } catch (Exception e) {
                        // doUpload has already reported the failure to the listener, so the
                        // wrapped exception is only logged here.
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }).start();
            return true;
        } else {
            LogUtils.logVerbose("uploadingFile error");
            return false;
        }
    }


    /**
     * Stops callbacks for all uploads, running ones included; those uploads still go on to
     * completion.
     */
    public void clearListener() {
        this.listener = null;
    }
}
