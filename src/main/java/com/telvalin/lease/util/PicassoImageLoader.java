/*
 * Image loader for UnicornImageLoader callers that fetches bitmaps with Picasso on a worker pool
 * and reports results on the main thread. loadImage builds a Picasso request, blocks on it inside
 * the pool, then posts onLoadComplete or onLoadFailed through a main-looper handler.
 */
package com.telvalin.lease.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Picasso图片加载器示例
 */
public class PicassoImageLoader implements UnicornImageLoader {

    private Handler mainHandler;
    private Context context;
    private ExecutorService executor;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    public PicassoImageLoader(Context context) {
        // The application context is held, so the loader does not keep the passed activity alive.
        this.context = context.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        // The pool size is processors plus one; on a 4-core device that gives 5 threads, created
        // for each loader instance.
        executor = Executors.newFixedThreadPool(CPU_COUNT + 1);
    }

    @Override
    public void loadImage(final String uri, final int width, final int height, final ImageLoaderListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap img = null;
                // RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha, halving memory
                // for opaque images.
                RequestCreator requestCreator = Picasso.with(context).load(uri).config(Bitmap.Config.RGB_565);
                // Resize and center crop apply only when both sizes are positive; a 0 or negative
                // width or height loads at natural size.
                if (width > 0 && height > 0) {
                    requestCreator = requestCreator.resize(width, height).centerCrop();
                }
                try {
                    // get blocks until the image is loaded, which is why this runs on the pool; an
                    // IOException leaves img null.
                    img = requestCreator.get();
                } catch (IOException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                // With no listener the bitmap is loaded and then dropped.
                if (listener != null) {
                    if (img != null && !img.isRecycled()) {
                        final Bitmap bitmap = img;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onLoadComplete(bitmap);
                            }
                        });
                    } else {
                        // Null and recycled results both count as failure, and no exception is
                        // passed on.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onLoadFailed(null);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public Bitmap loadImageSync(String s, int i, int i1) {
        return null;
    }
}
