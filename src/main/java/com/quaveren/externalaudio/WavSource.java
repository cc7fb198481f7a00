/*
 * Streams raw PCM from a WAV file, asset or HTTP URL on the caller's thread. create() opens an
 * InputStream, parses the header through WavFileReader and sizes a 10 ms buffer. Each getData()
 * then reads the next 10 ms straight from the stream. At end of data it rewinds while loops
 * remain, and otherwise releases itself, after which getData() returns null.
 */
package com.quaveren.externalaudio;

import android.content.Context;
import android.util.Log;

import com.google.a.a.a.a.a.a_2;
import com.quaveren.mediamanager.EMediaManager;
import com.quaveren.wav.WavFileHeader;
import com.quaveren.wav.WavFileReader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class WavSource implements IAudioSource {
    private static final String TAG = "WavSource";
    /**
     * Static and shared by all instances; the default writes every level to Log.i.
     */
    private static LogListener sLogListener = (level, message) -> Log.i(TAG, message);
    private Context mContext = EMediaManager.getContext();
    private WavFileReader wavFileReader;
    private String targetFilename;
    private int targetLoopTimes;
    private byte[] _10msBytes;
    private int _10msLength;
    private ByteBuffer _10msBuffer;
    private int channelCount;
    private int sampleRate;
    private HttpURLConnection httpURLConnection;

    public static void registerLogListener(LogListener listener) {
        if (listener != null) {
            sLogListener = listener;
        }
    }

    /**
     * Restarts the reader at the start of the data. If that throws, the name and loop count are
     * copied before release() clears them, and the source is opened again through create().
     */
    private void rewind() {
        try {
            wavFileReader.rewind();

            sLogListener.onLog(Log.ERROR, "[WavSource] Source restarted by rewind.");
        } catch (Exception e) {
            String filename = targetFilename;
            int loopTimes = targetLoopTimes;

            release();
            create(filename, loopTimes);

            sLogListener.onLog(Log.ERROR, "[WavSource] Source restarted by recreate.");
        }
    }

    @Override
    public boolean canDecode(String targetFilename) {
        return targetFilename.endsWith(".wav");
    }

    @Override
    public void create(String targetFilename, int targetLoopTimes) {
        sLogListener.onLog(Log.ERROR, "[WavSource] Try to create wav source: " + targetFilename + ", loop times: " + targetLoopTimes);
        this.targetFilename = targetFilename;
        this.targetLoopTimes = targetLoopTimes;

        final boolean isFileFromAssets = targetFilename.startsWith(ASSETS_PREFIX);
        final boolean isFromHttp = targetFilename.toLowerCase().startsWith("http");
        InputStream inputStream;

        if (isFileFromAssets) {
            if (mContext == null) {
                sLogListener.onLog(Log.ERROR, "[WavSource] mContext is null, return.");
                return;
            }

            try {
                String assetPath = targetFilename.substring(ASSETS_PREFIX.length());
                inputStream = mContext.getAssets().open(assetPath);
            } catch (IOException e) {
                sLogListener.onLog(Log.ERROR, "[WavSource] Error when creating wav file reader from assets: " + e.getMessage());
                a_2.a(e);
                return;
            }
        } else if (isFromHttp) {
            try {
                // A static HttpURLConnection setting, so redirects stop being followed for the
                // whole process.
                HttpURLConnection.setFollowRedirects(false);
                URL url = new URL(targetFilename);
                this.httpURLConnection = (HttpURLConnection) url.openConnection();
                this.httpURLConnection.setConnectTimeout(HTTP_REQUEST_TIMEOUT);
                this.httpURLConnection.setReadTimeout(HTTP_REQUEST_TIMEOUT);
                this.httpURLConnection.setDoInput(true);
                this.httpURLConnection.connect();
                if (this.httpURLConnection.getResponseCode() != 200) {
                    sLogListener.onLog(Log.ERROR, "[WavSource] Connect to URL : "
                            + targetFilename
                            + " return response "
                            + httpURLConnection.getResponseCode());
                    // Returning here leaves wavFileReader null, so getData returns null without
                    // reading anything.
                    return;
                }
                inputStream = this.httpURLConnection.getInputStream();
            } catch (SocketTimeoutException e) {
                sLogListener.onLog(Log.ERROR, "[WavSource] Connect timeout on URL : "
                        + targetFilename);
                return;
            } catch (IOException e) {
                sLogListener.onLog(Log.ERROR, "[WavSource] Connect IOException on URL : "
                        + targetFilename);
                return;
            }
        } else {
            try {
                inputStream = new FileInputStream(targetFilename);
            } catch (IOException e) {
                sLogListener.onLog(Log.ERROR, "[WavSource] Error when creating wav file reader from sdcard: " + e.getMessage());
                a_2.a(e);
                return;
            }
        }

        wavFileReader = new WavFileReader();
        try {
            // A failed open is only logged; the header is still read below.
            wavFileReader.openInputStream(inputStream);
        } catch (IOException e) {
            sLogListener.onLog(Log.ERROR, "[WavSource] Error when wav reader open input stream: " + e.getMessage());
            a_2.a(e);
        }
        WavFileHeader header = wavFileReader.getWavFileHeader();

        channelCount = header.mNumChannel;
        sampleRate = header.mSampleRate;
        // Bytes per 10 ms, for example 16-bit mono at 48000 Hz gives 2 × 480 × 1 = 960 bytes.
        _10msLength = (header.mBitsPerSample / 8) * (sampleRate / 100) * channelCount;
        _10msBytes = new byte[_10msLength];
        _10msBuffer = ByteBuffer.allocateDirect(_10msLength);
        _10msBuffer.order(ByteOrder.nativeOrder());

        sLogListener.onLog(Log.ERROR, "[WavSource] WavSource header: " + header.toString() + ", 10ms buffer size: " + _10msLength);
    }

    @Override
    public int getChannelCount() {
        return channelCount;
    }

    /**
     * A read of 0 means the data has run out. With targetLoopTimes 0 the source releases itself,
     * so _10msBuffer becomes null and that same call returns null. A negative loop count never
     * reaches 0 and keeps rewinding.
     */
    @Override
    public ByteBuffer getData() {
        if (wavFileReader != null) {
            int ret = wavFileReader.readData(_10msBytes, 0, _10msBytes.length);

            if (ret == 0) {
                if (targetLoopTimes-- != 0) {
                    sLogListener.onLog(Log.ERROR, "[WavSource] decodeFrame, need to rewind WavSource");
                    rewind();
                    if (wavFileReader != null) {
                        wavFileReader.readData(_10msBytes, 0, _10msBytes.length);
                    }
                } else {
                    sLogListener.onLog(Log.ERROR, "[WavSource] decodeFrame, need to release WavSource");
                    release();
                }
            }

            if (_10msBuffer != null) {
                _10msBuffer.clear();
                _10msBuffer.put(_10msBytes);
            }
        }

        return _10msBuffer;
    }

    @Override
    public int getSampleRate() {
        return sampleRate;
    }

    /**
     * Resets every field so that create() can be called again. An error while closing the reader
     * is swallowed, and the reader is dropped anyway.
     */
    @Override
    public void release() {
        channelCount = 0;
        sampleRate = 0;

        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
            httpURLConnection = null;
        }

        targetFilename = null;
        targetLoopTimes = 0;
        _10msBytes = null;
        if (_10msBuffer != null) {
            _10msBuffer.clear();
            _10msBuffer = null;
        }
        if (wavFileReader != null) {
            try {
                wavFileReader.closeFile();
            } catch (IOException e) {
                a_2.a(e);
            }
            wavFileReader = null;
        }

        sLogListener.onLog(Log.ERROR, "[WavSource] WavSource released.");
    }
}
