/*
 * LruCache that measures each bitmap by its pixel memory, so the maxSize passed in is a byte
 * budget rather than a count of entries.
 */
package app.api;

import android.graphics.Bitmap;

import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
    final ImageMemoryCache owner;

    BitmapLruCache(ImageMemoryCache cache, int maxSize) {
        super(maxSize);
        owner = cache;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return bitmapSize(key, value);
    }

    protected int bitmapSize(String key, Bitmap value) {
        // For example, a 200×300 ARGB_8888 bitmap has 800 row bytes, so it counts as 800 × 300 =
        // 240,000.
        return value.getRowBytes() * value.getHeight();
    }

}
