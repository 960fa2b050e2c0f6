/*
 * Decodes asset images into BitmapDrawables through one process-wide instance. loadDrawable first
 * checks an in-memory LRU cache. On a miss it queues a decode on a single worker thread. The
 * decode reads the bounds first and picks a power-of-two sample size that fits TextureLimits. It
 * then posts to the main thread, where the drawable is built, cached and passed to the callback. A
 * caller therefore gets either a drawable at once or null followed by a later callback, never
 * both.
 */
package com.mivorio.dev660614.app699495;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the app's asset photos: decoded off the main thread within TextureLimits, cached, and
 * handed to the callback on the main thread.
 */
public final class AdHelper {

    public interface ImageLoadCallback {
        void onResourceReady(BitmapDrawable bd);
    }

    /**
     * Created lazily by getInstance while holding the class lock.
     */
    private static AdHelper instance;

    private final Context context;
    /**
     * One worker thread, so decodes run one at a time in the order they were requested.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The budget is one eighth of the heap limit in bytes, and sizeOf weighs each entry by its
     * bitmap's byte count. Eviction therefore follows memory use, not entry count: a 256 MB limit
     * gives a 32 MB cache.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    return value.getBitmap().getByteCount();
                }
            };

    private AdHelper(Context context) {
        this.context = context;
    }

    public static synchronized AdHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton never holds on to the first
            // caller's activity.
            instance = new AdHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable at once. Otherwise returns null and hands the drawable to the
     * callback once it is decoded.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // Misses are not merged: two requests for one path before the first finishes queue two
        // decodes, and the later put replaces the earlier entry.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(assetPath);
                // When decode returns null, nothing is posted and the callback is never called.
                if (bitmap != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The drawable is created and cached on the main thread, so the
                            // callback runs there too.
                            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                            cache.put(assetPath, drawable);
                            callback.onResourceReady(drawable);
                        }
                    });
                }
            }
        });
        return null;
    }

    /**
     * Returns null on any IOException from opening or reading the asset.
     */
    private Bitmap decode(String assetPath) {
        AssetManager assets = context.getAssets();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass fills only outWidth and outHeight, without allocating pixels. That
            // stream is used up, so the asset is opened a second time for the real decode.
            options.inJustDecodeBounds = true;
            InputStream bounds = assets.open(assetPath);
            BitmapFactory.decodeStream(bounds, null, options);
            bounds.close();
            options.inSampleSize = 1;
            // Doubles the sample size until both scaled sides fit, using integer division. For
            // 5000x3000 with 2048 limits: 5000 > 2048 gives 2, 2500 > 2048 gives 4, then 1250x750
            // fits.
            while (options.outWidth / options.inSampleSize > TextureLimits.maxWidth
                    || options.outHeight / options.inSampleSize > TextureLimits.maxHeight) {
                options.inSampleSize *= 2;
            }
            // The second pass decodes pixels, downsampled by the chosen inSampleSize.
            options.inJustDecodeBounds = false;
            InputStream in = assets.open(assetPath);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
