/*
 * Image cache for Volley's ImageLoader, backed by a Volley Cache. Each bitmap is compressed to
 * JPEG at quality 100 and stored as the data of a Cache.Entry, then read back by decoding those
 * bytes. RequestManager hands it the request queue's own disk cache, so images share storage with
 * cached API responses and RequestManager.clearCache removes both.
 */
package app.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.Cache;
import com.android.volley.toolbox.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapDiskCache implements ImageLoader.ImageCache {

    private Cache diskCache;

    public BitmapDiskCache(Cache cache) {
        diskCache = cache;
    }

    @Override
    public Bitmap getBitmap(String url) {
        // ImageLoader calls this synchronously inside get(). A null return, on a miss or for
        // undecodable bytes, makes ImageLoader fetch the image over the network.
        Cache.Entry entry = diskCache.get(url);
        if (entry != null && entry.data != null) {
            return decodeBitmap(entry.data);
        } else {
            return null;
        }
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        byte[] bytes = encodeBitmap(bitmap);
        Cache.Entry entry = new Cache.Entry();
        entry.data = bytes;
        long expiresAt = System.currentTimeMillis() + 43200000L;
        diskCache.put(url, entry);
    }

    public byte[] encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        try {
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Calling toByteArray after close still works, because closing a ByteArrayOutputStream has
        // no effect.
        return out.toByteArray();
    }

    public Bitmap decodeBitmap(byte[] data) {
        Bitmap bitmap = null;
        if (data != null) {
            // BitmapFactory returns null for bytes it cannot decode, which getBitmap passes on as
            // a miss.
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        return bitmap;
    }

}
