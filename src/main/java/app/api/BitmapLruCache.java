package app.api;

import android.graphics.Bitmap;

import cache.BoundedCache;

class BitmapLruCache extends BoundedCache<String, Bitmap> {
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
        return value.getRowBytes() * value.getHeight();
    }

}
