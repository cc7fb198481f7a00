/*
 * Picks one audio source for mixing and drives it. Static calls record a file path, a loop count
 * and start or stop requests in flags, and the instance acts on them lazily inside getData(), on
 * whatever thread pulls audio. Sources are tried in array order, so names ending in .wav go to
 * WavSource and all others to DecoderSource.
 */
package com.quaveren.externalaudio;

import android.util.Log;

import java.nio.ByteBuffer;

import javax.annotation.Nonnull;

public class ExternalAudioSourceWrapper {

    private static final String TAG = "ExternalAudioSource";
    private static final int DEFAULT_VOLUME = 50;
    /**
     * Static, so all wrapper instances share one volume; it is only stored here.
     */
    private static int sVolumePercentage = DEFAULT_VOLUME;
    private static int sLoop = 0;
    /**
     * The flags are volatile because the static control calls set them and the audio-pulling
     * thread reads them.
     */
    private static volatile boolean sNeedStart = false;
    private static volatile boolean sNeedStop = false;
    private static String sFilePath;
    private IAudioSource[] sourceDecoders = new IAudioSource[]{
            new WavSource(), new DecoderSource()
    };
    private IAudioSource currentDecoder;

    public ExternalAudioSourceWrapper() {
        Log.i(TAG, "ExternalAudioSourceWrapper: ");
        // WavSource is current until the first start request, so the accessors return its zeroed
        // values before any mixing.
        currentDecoder = sourceDecoders[0];
    }

    public static int adjustAudioMixingVolume(int volume) {
        sVolumePercentage = volume;

        return 0;
    }

    /**
     * A pending start is handled before a pending stop. It releases the old source first, so
     * starting again always reopens the file from the beginning.
     */
    private void initCurrentDecoder() {
        if (sNeedStart) {
            Log.i(TAG, "initCurrentDecoder: need start.");
            sNeedStart = false;

            currentDecoder.release();
            for (IAudioSource decoder : sourceDecoders) {
                if (decoder.canDecode(sFilePath)) {
                    currentDecoder = decoder;
                    break;
                }
            }

            currentDecoder.create(sFilePath, sLoop);
        }

        if (sNeedStop) {
            Log.i(TAG, "initCurrentDecoder: need stop.");
            sNeedStop = false;
            currentDecoder.release();
        }
    }

    public static void registerLogListener(IAudioSource.LogListener listener) {
        WavSource.registerLogListener(listener);
        DecoderSource.registerLogListener(listener);
    }

    /**
     * Requests a stop and clears the path and loop count; the source is released on the next
     * getData call.
     */
    public static void reset() {
        Log.i(TAG, "reset: ");

        sFilePath = null;
        sLoop = 0;
        sNeedStart = false;
        sNeedStop = true;
        sVolumePercentage = DEFAULT_VOLUME;
    }

    public static int startAudioMixing(@Nonnull String filePath, int loop) {
        sFilePath = filePath;
        sLoop = loop;
        sNeedStop = false;
        sNeedStart = true;

        return 0;
    }

    /**
     * Cancels a start not yet acted on, so that no new source is created, and releases the
     * playing one on the next getData.
     */
    public static int stopAudioMixing() {
        if (sNeedStart) {
            sNeedStart = false;
        }
        sNeedStop = true;

        return 0;
    }

    /**
     * Returns 0 before mixing starts or after a release, because the sources reset these values.
     */
    public int getChannelCount() {
        return currentDecoder.getChannelCount();
    }


    public ByteBuffer getData() {
        initCurrentDecoder();

        return currentDecoder.getData();
    }

    public int getSampleRate() {
        return currentDecoder.getSampleRate();
    }

    public int getVolumePercentage() {
        return sVolumePercentage;
    }
}
