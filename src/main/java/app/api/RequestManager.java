/*
 * Owns the app's single Volley RequestQueue and an ImageLoader built on it. The ImageLoader's
 * cache is a BitmapDiskCache over the queue's own disk cache. ApiClient and ApiRequest reach this
 * through AppContext's httpManager: addRequest queues API calls, and getCacheMaxAge tells each
 * ApiRequest how long to cache its endpoint. The image methods all go through ImageLoader.get,
 * which Volley requires to be called on the main thread. clearCache empties the shared disk store,
 * removing cached API replies and images together.
 */
package app.api;

import android.content.Context;
import android.widget.ImageView;

import app.config.AppConfig;

import util.Logger;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;

public class RequestManager {

    private RequestQueue requestQueue;

    private ImageLoader imageLoader;

    /**
     * Maps endpoint URLs without query strings to cache lifetimes in milliseconds, the unit
     * ApiRequest adds to the current time.
     */
    private HashMap<String, Integer> cacheMaxAges = AppConfig.getTimeoutConfig();

    public RequestManager(Context context) {
        requestQueue = Volley.newRequestQueue(context);
        Cache cache = requestQueue.getCache();
        BitmapDiskCache diskCache = new BitmapDiskCache(cache);
        imageLoader = new ImageLoader(requestQueue, diskCache);
    }

    public void displayImage(ImageView imageView, String url) {
        // Resource ids of 0 mean no placeholder image and no error image are set on the view.
        ImageLoader.ImageListener param = ImageLoader.getImageListener(imageView, 0, 0);
        imageLoader.get(url, param);
    }

    public void displayImageSized(ImageView imageView, String imageUrl, int size) {
        ImageLoader.ImageListener param = ImageLoader.getImageListener(imageView, 0, 0);
        // The width and height limits become part of ImageLoader's cache key, so a sized load is
        // cached apart from the full-size one.
        imageLoader.get(imageUrl, param, size, size);
    }

    public void loadImage(String imageUrl, ImageLoader.ImageListener imageListener) {
        imageLoader.get(imageUrl, imageListener);
    }

    public void preloadImage(String url) {
        // The listener does nothing, so the fetched bitmap only ends up in the cache.
        ImageLoader.ImageListener param = new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            }

            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
            }
        };
        imageLoader.get(url, param);
    }

    public void requestImage(String assetsFile, ImageLoader.ImageListener imageListener) {
        imageLoader.get(assetsFile, imageListener);
    }

    public boolean isImageCached(String url) {
        // Checks the key for a 0×0 (unscaled) request, so it matches images loaded by displayImage
        // or loadImage but not by displayImageSized.
        return imageLoader.isCached(url, 0, 0);
    }

    public void addRequest(Request<?> request) {
        requestQueue.add(request);
        Logger.error("LYHttpQueue->appendRequest", request.getUrl() + "");
    }

    /**
     * 获取请求接口时长
     */
    public int getCacheMaxAge(String url) {
        Integer maxAge = cacheMaxAges.get(url);
        // An endpoint with no configured entry returns 0, which tells ApiRequest to follow the
        // server's cache headers.
        return maxAge == null ? 0 : maxAge.intValue();
    }

    public void clearCache() {
        Cache cache = requestQueue.getCache();
        cache.clear();
    }

}
