package com.solviren.android.ace;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * The in-memory cache of place photos, shared by the info sheet and the full-screen viewer so a
 * photo loaded in one shows at once in the other. Holds at most an eighth of the app's memory,
 * counted in bytes.
 */
public final class ImageCacheHelper {

    private static final int CACHE_FRACTION_OF_MEMORY = 8;

    private static ImageLoader.ImageCache sImageCache;

    private ImageCacheHelper() {
    }

    /**
     * Synchronized, so two threads asking at first use can't build two caches.
     */
    public static synchronized ImageLoader.ImageCache getImageCache() {
        if (sImageCache == null) {
            // A 256 MB heap gives a 32 MB cache. The min keeps the int cast from overflowing when
            // maxMemory reports Long.MAX_VALUE, meaning no limit.
            int maxBytes = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / CACHE_FRACTION_OF_MEMORY);
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(maxBytes) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Counting bytes, not entries, makes the limit above a byte limit.
                    return bitmap.getByteCount();
                }
            };
            sImageCache = new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            };
        }
        return sImageCache;
    }
}
