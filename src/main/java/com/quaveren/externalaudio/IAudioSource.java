/*
 * Contract for the audio sources the wrapper chooses between: canDecode selects one by name,
 * create opens it with a loop count, getData returns 10 ms of PCM and release frees everything.
 */
package com.quaveren.externalaudio;

import android.util.Log;

import java.nio.ByteBuffer;

public interface IAudioSource {

    String ASSETS_PREFIX = "/assets/";
    int HTTP_REQUEST_TIMEOUT = 3000;
    int sLogLevel = Log.ERROR;

    interface LogListener {

        void onLog(int logLevel, String message);
    }

    boolean canDecode(String targetFilename);

    void create(String targetFilename, int targetLoopTimes);

    int getChannelCount();

    ByteBuffer getData();

    int getSampleRate();

    void release();
}
