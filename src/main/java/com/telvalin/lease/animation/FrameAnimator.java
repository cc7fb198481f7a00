/*
 * Plays the drawables of an array resource on one ImageView. getInstance stores the array, the
 * rate and the loop mode; createAnimation resolves the resource ids once and returns an
 * AnimationTask. That task re-posts itself on a main-looper Handler, drawing one frame per run,
 * until stop is called or, in one-shot mode, after the last frame.
 */
package com.telvalin.lease.animation;

import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * 帧动画: shows the drawables of an array resource one after another on an ImageView.
 */
public class FrameAnimator {

    private final int arrayRes;
    private final int fps;
    private final boolean oneShot;

    private FrameAnimator(int arrayRes, int fps, boolean oneShot) {
        this.arrayRes = arrayRes;
        this.fps = fps;
        this.oneShot = oneShot;
    }

    /**
     * @param arrayRes array of drawables, in play order
     * @param fps      frames per second
     * @param oneShot  true stops on the last frame, false repeats
     */
    public static FrameAnimator getInstance(int arrayRes, int fps, boolean oneShot) {
        return new FrameAnimator(arrayRes, fps, oneShot);
    }

    public AnimationTask createAnimation(ImageView imageView) {
        // Ids are read once here; an entry that is not a resource gives 0.
        TypedArray array = imageView.getResources().obtainTypedArray(arrayRes);
        int[] frames = new int[array.length()];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = array.getResourceId(i, 0);
        }
        // Recycled at once, since only the int ids are kept.
        array.recycle();
        return new AnimationTask(imageView, frames);
    }

    public class AnimationTask implements Runnable {
        private final ImageView imageView;
        private final int[] frames;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private int index;
        private boolean running;

        AnimationTask(ImageView imageView, int[] frames) {
            this.imageView = imageView;
            this.frames = frames;
        }

        public void start() {
            // A second start while playing is ignored, and so is an empty array.
            if (running || frames.length == 0) {
                return;
            }
            running = true;
            index = 0;
            handler.post(this);
        }

        public void stop() {
            running = false;
            // Removes the pending post so no further frame is drawn; a later start begins again at
            // frame 0.
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            // Drops a run that was already queued when stop was called.
            if (!running) {
                return;
            }
            imageView.setImageResource(frames[index]);
            index++;
            // With 3 frames the runs show frames 0, 1 and 2; after the third, index is 3, so
            // one-shot ends on frame 2 and looping resets index to 0.
            if (index >= frames.length) {
                if (oneShot) {
                    running = false;
                    return;
                }
                index = 0;
            }
            // Integer division: fps 12 gives 83 ms, and fps 0 or below counts as 1, giving 1000
            // ms.
            handler.postDelayed(this, 1000 / Math.max(fps, 1));
        }
    }
}
