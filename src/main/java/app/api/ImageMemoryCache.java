/*
 * In-memory ImageLoader cache backed by a BitmapLruCache with a budget of 2 << 20 bytes
 * (2,097,152). The least recently used bitmaps are evicted once the total goes over that.
 */
package app.api;

import android.graphics.Bitmap;

import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class ImageMemoryCache implements ImageLoader.ImageCache {

    private LruCache<String, Bitmap> cache = new BitmapLruCache(this, 2 << 20);

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }

}
