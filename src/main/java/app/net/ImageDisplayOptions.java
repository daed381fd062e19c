/*
 * Holds the display options used with Universal-Image-Loader and sets up the global loader. init
 * installs DEFAULT_OPTIONS as the default for every display call that passes no options, so it
 * must run before images are loaded. posterOptions must be passed explicitly. Both option sets
 * cache images in memory and on disk.
 */
package app.net;

import android.content.Context;

import app.distance.ResourceIds;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Universal-Image-Loader 的显示配置
 */
public class ImageDisplayOptions {

    /** 列表海报：加载中、失败显示默认海报 */
    public static final DisplayImageOptions DEFAULT_OPTIONS = new DisplayImageOptions.Builder()
            .showImageOnLoading(ResourceIds.DrawableIds.home_poster_image)
            .showImageForEmptyUri(ResourceIds.DrawableIds.home_poster_image)
            .showImageOnFail(ResourceIds.DrawableIds.home_poster_image)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /** 剧照大图：加载进度由监听显示，不放占位图 */
    public static final DisplayImageOptions posterOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(ResourceIds.DrawableIds.home_poster_image)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public static void init(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(DEFAULT_OPTIONS)
                .build();
        // ImageLoader is a process-wide singleton, so this configures it for the whole app.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
    }
}
