/*
 * Decodes the audio track of an asset, HTTP URL or file path into PCM and hands it out in 10 ms
 * chunks. create() opens a MediaExtractor and MediaCodec, puts CACHED_BUFFER_SIZE tokens into
 * queueForDecode and starts a background thread. Each token the thread takes runs decodeFrame(),
 * which feeds one compressed sample and copies at most one decoded buffer into queueForUse.
 * getData(), called by the consumer, slices those buffers into _10msBuffer and gives back one
 * token per buffer it finishes, so only a few decoded buffers wait at any time. At end of input
 * the source rewinds while loops remain and otherwise releases itself.
 */
package com.quaveren.externalaudio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import com.google.a.a.a.a.a.a_2;
import com.quaveren.mediamanager.EMediaManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingDeque;

public class DecoderSource implements IAudioSource {

    private static final String TAG = "DecoderSource";
    /**
     * Each dequeue waits up to 1000 µs, so 100 retries give up after roughly 100 ms without a
     * codec buffer.
     */
    private static final int MAX_DECODER_RETRY_COUNT = 100;
    /**
     * Sets both the number of tokens create() puts into queueForDecode and the capacity of that
     * queue, which bounds how many decoded buffers can be pending.
     */
    private static final int CACHED_BUFFER_SIZE = 4;
    /**
     * Shared by all instances and replaced through registerLogListener; the default writes every
     * level to Log.i.
     */
    private static LogListener sLogListener = (int level, String message) -> Log.i(TAG, message);
    private Context mContext = null;
    private MediaCodec mMediaCodec = null;
    private MediaExtractor mExtractor = null;
    private MediaFormat mTrackFormat = null;
    /**
     * Set once the extractor is exhausted and no loops remain; from then on decodeFrame only
     * drains output.
     */
    private boolean eoInputStream = false;
    /**
     * Stops output draining until rewind() or release() clears it.
     */
    private boolean eoOutputStream = false;
    private int mSampleRate = 0;
    private int mChannels = 0;
    private int mRetryCount = 0;
    private long mFileLength;
    private String targetFilename;
    /**
     * Number of extra plays still allowed; it is decremented each time the input ends.
     */
    private int targetLoopTimes;
    private byte[] _10msBytes;
    private int _10msLength = 0;
    private ByteBuffer _10msBuffer;
    private HttpURLConnection httpURLConnection;

    /**
     * Holds tokens, not data: the decode thread blocks on takeFirst, and because the deque is
     * bounded, offerLast on a full queue drops the token instead of blocking.
     */
    private LinkedBlockingDeque<Integer> queueForDecode = new LinkedBlockingDeque<>(CACHED_BUFFER_SIZE);
    /**
     * Written by the decode thread and read by getData on the caller's thread, so every access
     * locks on the deque itself.
     */
    private final ArrayDeque<ByteBuffer> queueForUse = new ArrayDeque<>(CACHED_BUFFER_SIZE);
    /**
     * Decoded buffer currently being sliced by getData; only the consumer thread touches it.
     */
    private ByteBuffer bufferInUse;
    /**
     * Set during a decodeFrame call and acted on at the end of that same call.
     */
    private boolean needRewind = false;

    private Thread decodeThread;

    public DecoderSource() {
        mContext = EMediaManager.getContext();
    }

    /**
     * Copies from the buffer's position to its limit into a new direct buffer, so the PCM survives
     * releaseOutputBuffer; if copying fails the buffer is logged and dropped.
     */
    private void cloneByteBuffer(ByteBuffer originalBuffer) {
        try {
            ByteBuffer clonedBuffer = ByteBuffer.allocateDirect(originalBuffer.limit());
            clonedBuffer.put(originalBuffer);
            clonedBuffer.position(0);

            synchronized (queueForUse) {
                queueForUse.offerLast(clonedBuffer);
            }
        } catch (Exception e) {
            sLogListener.onLog(Log.ERROR, "[DecoderSource] Error when clone byte buffer: " + e.getMessage());
            a_2.a(e);
        }
    }

    private void cloneByteBufferByLength(ByteBuffer originalBuffer, int length) {
        try {
            // Older codec output buffers are raw arrays, so the limit is clamped to info.size so
            // that only the bytes the codec reported as valid are copied.
            originalBuffer.limit(length);
            ByteBuffer clonedBuffer = ByteBuffer.allocateDirect(length);
            clonedBuffer.put(originalBuffer);
            clonedBuffer.position(0);

            synchronized (queueForUse) {
                queueForUse.offerLast(clonedBuffer);
            }
        } catch (Exception e) {
            sLogListener.onLog(Log.ERROR, "[DecoderSource] Error when clone byte buffer: " + e.getMessage());
            a_2.a(e);
        }
    }

    /**
     * Runs on the decode thread once per token. The input phase pushes one extractor sample into
     * the codec, and the output phase moves at most one decoded buffer into queueForUse.
     */
    private void decodeFrame() {
        if (!eoInputStream) {
            int inputBufIndex = mMediaCodec.dequeueInputBuffer(1000);
            while (inputBufIndex < 0) {
                mRetryCount++;
                if (mRetryCount >= MAX_DECODER_RETRY_COUNT) {
                    sLogListener.onLog(Log.ERROR, "[DecoderSource] dequeueInputBuffer failed after " + MAX_DECODER_RETRY_COUNT + " times retry.");
                    // Giving up on input still lets output draining run, so the codec can free
                    // input slots again.
                    break;
                }
                inputBufIndex = mMediaCodec.dequeueInputBuffer(1000);
            }

            if (inputBufIndex >= 0) {
                ByteBuffer dstBuf = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        ? mMediaCodec.getInputBuffer(inputBufIndex) : mMediaCodec.getInputBuffers()[inputBufIndex];
                int sampleSize = mExtractor.readSampleData(dstBuf, 0);

                // A size of zero or less means the extractor has no more samples. With
                // targetLoopTimes 1, the first end sees 1, which is not 0, so it rewinds and the
                // count drops to 0; the second end sees 0 and marks end of input.
                if (sampleSize <= 0) {
                    sLogListener.onLog(Log.ERROR, "[DecoderSource] Touch the end of the input stream, current loop times: " + targetLoopTimes);
                    if (targetLoopTimes-- != 0) {
                        needRewind = true;
                    } else {
                        eoInputStream = true;
                    }
                    // An empty input buffer is still queued, so the slot is returned to the codec;
                    // on the last pass it carries the end-of-stream flag.
                    sampleSize = 0;
                }

                long presentationTimeUs = sampleSize > 0 ? mExtractor.getSampleTime() : 0;
                int flags = sampleSize > 0 ? mExtractor.getSampleFlags() : 0;

                flags = eoInputStream ? flags | MediaCodec.BUFFER_FLAG_END_OF_STREAM : flags;
                mMediaCodec.queueInputBuffer(inputBufIndex, 0, sampleSize, presentationTimeUs, flags);

                mExtractor.advance();
            }
        }

        // Resets the counter so that failed input attempts do not shorten the wait for output.
        mRetryCount = 0;
        // Runs at most once per call
        while (!eoOutputStream) {
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int outIndex =  mMediaCodec.dequeueOutputBuffer(info, 1000);
            while (outIndex < 0) {
                mRetryCount++;
                if (mRetryCount >= MAX_DECODER_RETRY_COUNT) {
                    sLogListener.onLog(Log.ERROR, "[DecoderSource] dequeueOutputBuffer failed after " + MAX_DECODER_RETRY_COUNT + " times retry.");
                    // No buffer reached queueForUse, so getData will never hand back a token for
                    // this call; the token is put back here so that decoding carries on.
                    queueForDecode.offerLast(0);
                    break;
                }

                outIndex =  mMediaCodec.dequeueOutputBuffer(info, 1000);
            }

            if (outIndex >= 0) {
                mRetryCount = 0;
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                    sLogListener.onLog(Log.ERROR, "[DecoderSource] Touch the end of the output stream");
                    // End of output stops the draining only when no rewind is pending, so a loop
                    // goes on. The source is not released here: the buffers still queued play
                    // out, and the next start or stop releases it.
                    eoOutputStream = !needRewind;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cloneByteBuffer(mMediaCodec.getOutputBuffer(outIndex));
                } else {
                    ByteBuffer buf = mMediaCodec.getOutputBuffers()[outIndex];
                    cloneByteBufferByLength(buf, info.size);
                }

                // The slot must go back to the codec after the copy, or the codec runs out of
                // output buffers.
                mMediaCodec.releaseOutputBuffer(outIndex, false);
            }

            break;
        }

        // The rewind runs only after the output buffer is returned, because flush() invalidates
        // any buffer still held.
        if (needRewind) {
            sLogListener.onLog(Log.ERROR, "[DecoderSource] decodeFrame, need to rewind DecoderSource");
            needRewind = false;
            rewind();
        }
    }

    /**
     * Each buffer taken from queueForUse returns one token to the decode thread, which keeps the
     * number of decoded buffers in flight near CACHED_BUFFER_SIZE.
     */
    private ByteBuffer pollFirstFromQueueForUse() {
        ByteBuffer buffer;

        synchronized (queueForUse) {
            buffer = queueForUse.pollFirst();
        }

        if (buffer != null) {
            queueForDecode.offerLast(0);
        }

        return buffer;
    }

    /**
     * A null listener is ignored. The listener is static, so it replaces logging for every
     * DecoderSource.
     */
    public static void registerLogListener(LogListener listener) {
        if (listener != null) {
            sLogListener = listener;
        }
    }

    /**
     * Seeking to the start and flushing the codec drops pending buffers, and clearing both end
     * flags lets decodeFrame run again. If this throws, the name and loop count are saved first
     * because release() wipes them, and the source is rebuilt from scratch.
     */
    private void rewind() {
        try {
            mExtractor.seekTo(0, MediaExtractor.SEEK_TO_NEXT_SYNC);
            mMediaCodec.flush();
            eoInputStream = false;
            eoOutputStream = false;

            sLogListener.onLog(Log.ERROR, "[DecoderSource] Source restarted by rewind.");
        } catch (Exception e) {
            String filename = targetFilename;
            int loopTimes = targetLoopTimes;

            release();
            create(filename, loopTimes);

            sLogListener.onLog(Log.ERROR, "[DecoderSource] Source restarted by recreate.");
        }
    }

    /**
     * Only one decode thread exists per instance; a second call while one is running does nothing.
     */
    private void startDecodeFrameInThread() {
        sLogListener.onLog(Log.ERROR, "[DecoderSource] Start audio frame decode thread.");
        if (decodeThread != null) {
            sLogListener.onLog(Log.ERROR, "[DecoderSource] Audio frame decode thread already started, return.");
            return;
        }

        decodeThread = new Thread(() -> {
                while(true) {
                    try {
                        // Blocks until getData or create supplies a token; the interrupt from
                        // release() ends the loop here.
                        queueForDecode.takeFirst();
                    } catch (InterruptedException exception) {
                        break;
                    }

                    try {
                        // A failing frame is logged and the thread moves on to the next token
                        // instead of dying.
                        decodeFrame();
                    } catch (Exception e) {
                        sLogListener.onLog(Log.ERROR, "[DecoderSource] Error when decoding audio file stream: " + e.getMessage());
                        a_2.a(e);
                    }
                }
            }, "audio-data-decode");

        decodeThread.start();
    }

    @Override
    public boolean canDecode(String targetFilename) {
        return true;
    }

    @Override
    public void create(String targetFilename, int targetLoopTimes) {
        sLogListener.onLog(Log.ERROR, "[DecoderSource] Try to create decoder source: " + targetFilename + ", loop times: " + targetLoopTimes);
        this.targetFilename = targetFilename;
        this.targetLoopTimes = targetLoopTimes;

        try {
            mRetryCount = 0;
            final boolean isFileFromAssets = targetFilename.startsWith(ASSETS_PREFIX);
            final boolean isFromHttp = targetFilename.toLowerCase().startsWith("http");

            mExtractor = new MediaExtractor();
            if (isFileFromAssets && mContext != null) {
                String assetsFilePath = targetFilename.substring(ASSETS_PREFIX.length());
                AssetFileDescriptor afd = mContext.getAssets().openFd(assetsFilePath);
                mExtractor.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            } else if (isFileFromAssets && mContext == null) {
                sLogListener.onLog(Log.ERROR, "[DecoderSource] mContext is null, return.");
                return;
            } else if (isFromHttp) {
                try {
                    // This is a static setting of HttpURLConnection, so it turns off redirect
                    // following for the whole process.
                    HttpURLConnection.setFollowRedirects(false);
                    URL url = new URL(targetFilename);
                    this.httpURLConnection = (HttpURLConnection) url.openConnection();
                    this.httpURLConnection.setConnectTimeout(HTTP_REQUEST_TIMEOUT);
                    this.httpURLConnection.setReadTimeout(HTTP_REQUEST_TIMEOUT);
                    httpURLConnection.connect();
                    // The connection only checks that the URL answers 200; the extractor is handed
                    // the URL string itself, not this connection.
                    if (httpURLConnection.getResponseCode() != 200) {
                        sLogListener.onLog(Log.ERROR, "[DecoderSource] Connect to URL : "
                                + targetFilename
                                + " return response "
                                + httpURLConnection.getResponseCode());
                        // Returning early skips startDecodeFrameInThread, so getData keeps
                        // returning null for this source.
                        return;
                    }
                    mExtractor.setDataSource(targetFilename);
                } catch (SocketTimeoutException e) {
                    sLogListener.onLog(Log.ERROR, "[DecoderSource] Connect timeout on URL : "
                            + targetFilename);
                    return;
                } catch (IOException e) {
                    sLogListener.onLog(Log.ERROR, "[DecoderSource] Connect IOException on URL : "
                            + targetFilename);
                    return;
                }

            }else {
                mExtractor.setDataSource(targetFilename);
            }

            // All tracks are unselected first, so that only the first track whose MIME type
            // contains "audio/" is read.
            int count = mExtractor.getTrackCount();
            for (int i = 0; i < count; i++) {
                mExtractor.unselectTrack(i);
            }

            for (int i = 0; i < count; i++) {
                mTrackFormat = mExtractor.getTrackFormat(i);
                String mime = mTrackFormat.getString(MediaFormat.KEY_MIME);

                if (mime.contains("audio/")) {
                    mExtractor.selectTrack(i);
                    mMediaCodec = MediaCodec.createDecoderByType(mime);
                    mMediaCodec.configure(mTrackFormat, null, null, 0);
                    break;
                }
            }

            if (mMediaCodec != null) {
                mMediaCodec.start();
            }

            mChannels = mTrackFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            mSampleRate = mTrackFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            mFileLength = mTrackFormat.getLong("durationUs");
            // Assumes the decoder outputs 16-bit PCM: at 44100 Hz stereo this gives 441 × 2 × 2 =
            // 1764 bytes.
            _10msLength = (mSampleRate / 100) * 2 * mChannels;
            _10msBytes = new byte[_10msLength];
            _10msBuffer = ByteBuffer.allocateDirect(_10msLength);
            _10msBuffer.order(ByteOrder.nativeOrder());

            // Seeds the tokens that let the decode thread fill up to CACHED_BUFFER_SIZE buffers
            // ahead of the consumer.
            for (int i = 0; i < CACHED_BUFFER_SIZE; i++) {
                queueForDecode.offerLast(0);
            }

            sLogListener.onLog(Log.ERROR, "[DecoderSource] Decoder header: " + mTrackFormat.toString() + ", 10ms buffer size: " + _10msLength);
        } catch (Exception e) {
            sLogListener.onLog(Log.ERROR, "[DecoderSource] Error when creating audio file decoder, " + e.getMessage());
            a_2.a(e);
            return;
        }

        // Reached only after setup has succeeded; every early return leaves the thread unstarted.
        startDecodeFrameInThread();
    }

    @Override
    public int getChannelCount() {
        return mChannels;
    }

    /**
     * Extractor time in microseconds, which runs ahead of the audio already returned by getData by
     * the amount still buffered.
     */
    public long getCurrentFilePosition() {
        return mExtractor.getSampleTime();
    }

    /**
     * Returns the same shared _10msBuffer each time, overwritten by the next call. It returns null
     * whenever no buffer is in use or the current one is spent, and such a call only swaps in the
     * next buffer.
     */
    @Override
    public ByteBuffer getData() {
        ByteBuffer data = null;

        if (bufferInUse == null || bufferInUse.remaining() <= 0) {
            bufferInUse = pollFirstFromQueueForUse();
        } else {
            Arrays.fill(_10msBytes, (byte) 0);
            int readLength = Math.min(_10msLength, bufferInUse.remaining());
            bufferInUse.get(_10msBytes, 0, readLength);

            if (bufferInUse.remaining() == 0) {
                bufferInUse = pollFirstFromQueueForUse();

                // A chunk is filled across buffers: with _10msLength 1764 and 1000 bytes left,
                // 1000 come from the old buffer and 764 from the next.
                if (bufferInUse != null && readLength < _10msLength) {
                    int lastReadLength = Math.min((_10msLength - readLength), bufferInUse.remaining());
                    bufferInUse.get(_10msBytes, readLength, lastReadLength);
                }
            }

            _10msBuffer.clear();
            _10msBuffer.put(_10msBytes);

            data = _10msBuffer;
        }


        return data;
    }

    public long getFileLength() {
        return mFileLength;
    }

    @Override
    public int getSampleRate() {
        return mSampleRate;
    }

    /**
     * Resets every field so that create() can be called again on the same instance. The thread is
     * interrupted before the codec and extractor are freed.
     */
    @Override
    public void release() {
        if (decodeThread != null) {
            decodeThread.interrupt();
            decodeThread = null;
        }

        if (mMediaCodec != null) {
            mMediaCodec.stop();
            mMediaCodec.release();
            mMediaCodec = null;
        }

        if (mExtractor != null) {
            mExtractor.release();
            mExtractor = null;
        }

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
        // Clearing the tokens leaves the next create() to put new ones in.
        queueForDecode.clear();
        synchronized (queueForUse) {
            queueForUse.clear();
        }
        bufferInUse = null;

        mChannels = 0;
        mSampleRate = 0;
        eoOutputStream = false;
        eoInputStream = false;

        sLogListener.onLog(Log.ERROR, "[DecoderSource] DecoderSource released.");
    }

    /**
     * Takes microseconds and seeks to the closest sync sample; the codec is not flushed here.
     */
    public void setCurrentFilePosition(long currentFilePosition) {
        mExtractor.seekTo(currentFilePosition, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
    }
}
