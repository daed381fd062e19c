/*
 * Static wrapper that loads network images through the application's RequestManager and shows them
 * in ImageViews. load puts the default image in place, records the URL as the latest one for that
 * view, and when the asynchronous result arrives only touches the view if that URL is still the
 * latest, so a reused view does not end up with an older image. The display and displayImage
 * variants forward to load, while loadImage and isImageCached go straight to the manager.
 */
package app.net;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import app.api.RequestManager;

import com.android.volley.VolleyError;
import com.jalladex.custom.application.AppContext;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 网络图片加载（Volley，经 RequestManager）
 */
public class ImageLoader {

    /** 图片加载监听 */
    public interface ImageListener extends com.android.volley.toolbox.ImageLoader.ImageListener {
    }

    /** 单独下载图片时的回调 */
    public interface ImageLoadCallback extends ImageListener {
    }

    // 最近一次显示出来的图片
    private static Bitmap myBitmap;

    // 每个 ImageView 最近一次要显示的地址：列表行复用后，旧地址迟到的结果不再显示
    private static final Map<ImageView, String> viewUrls = new WeakHashMap<ImageView, String>();

    /**
     * Looked up from the application singleton on every call.
     */
    private static RequestManager getManager() {
        return AppContext.getInstance().httpManager;
    }

    public static void load(String url, ImageView imageView, int defaultImage) {
        load(url, imageView, defaultImage, null);
    }

    /**
     * 显示网络图片，加载中及失败时显示默认图
     */
    public static void load(String url, final ImageView imageView, final int defaultImage,
                            final ImageListener listener) {
        // A default image of 0 means the view keeps whatever it already shows.
        if (defaultImage != 0) {
            imageView.setImageResource(defaultImage);
        }
        // Recorded before the empty check, so an empty URL also makes any earlier pending result
        // for this view count as stale.
        viewUrls.put(imageView, url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        getManager().loadImage(url, new com.android.volley.toolbox.ImageLoader.ImageListener() {
            @Override
            public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response,
                                   boolean isImmediate) {
                // Stale result: a newer load for this view replaced the URL, so neither the view
                // nor the listener is touched.
                if (!url.equals(viewUrls.get(imageView))) {
                    return;
                }
                Bitmap bitmap = response.getBitmap();
                // A null bitmap, as in Volley's immediate callback before the image has arrived,
                // leaves the default image showing, but the listener is still called.
                if (bitmap != null) {
                    // Static and shared by every view, so it holds whichever image any call showed
                    // last.
                    myBitmap = bitmap;
                    imageView.setImageBitmap(bitmap);
                }
                if (listener != null) {
                    listener.onResponse(response, isImmediate);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!url.equals(viewUrls.get(imageView))) {
                    return;
                }
                if (defaultImage != 0) {
                    imageView.setImageResource(defaultImage);
                }
                if (listener != null) {
                    listener.onErrorResponse(error);
                }
            }
        });
    }

    public static void display(String url, ImageView imageView, int defaultImage) {
        load(url, imageView, defaultImage, null);
    }

    public static void display(String url, ImageView imageView, int defaultImage, ImageListener listener) {
        load(url, imageView, defaultImage, listener);
    }

    public static void displayImage(String url, ImageView imageView, int defaultImage) {
        load(url, imageView, defaultImage, null);
    }

    /** 只下载图片（存入缓存），结果交给 callback */
    public static void loadImage(String url, ImageLoadCallback callback) {
        // Skips the default image and the per-view URL check; the callback gets Volley's responses
        // directly.
        getManager().loadImage(url, callback);
    }

    public static boolean isImageCached(String url) {
        return getManager().isImageCached(url);
    }

    /** 最近一次显示出来的图片，尚未加载完成时为 null */
    public static Bitmap getMyBitmap() {
        return myBitmap;
    }
}
