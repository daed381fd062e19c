/*
 * Stores string values under keys in a DiskCache and passes the outcome of each write to a
 * callback. The two-argument put supplies a CacheManagerCallback. CacheListener binds one key, so
 * each value given to onChanged is written through the outer manager with a CacheListenerCallback.
 */
package com.jalladex.utils.cache;

import java.io.IOException;

/**
 * 缓存管理: 把字符串数据按 key 存入 DiskCache
 */
public class CacheManager {

    /**
     * 磁盘缓存
     */
    private final DiskCache diskCache;

    public CacheManager(DiskCache diskCache) {
        this.diskCache = diskCache;
    }

    /**
     * 保存缓存, 不关心结果
     */
    public void put(String key, String value) {
        put(key, value, new CacheManagerCallback(this));
    }

    /**
     * 保存缓存, 结果交给回调
     */
    public void put(String key, String value, CacheCallback callback) {
        // Only an IOException reaches onFailure; onSuccess runs only after the write returns, and
        // any other exception passes to the caller.
        try {
            diskCache.put(key, value);
            callback.onSuccess();
        } catch (IOException e) {
            callback.onFailure(e);
        }
    }

    /**
     * 监听某个 key 的数据, 数据变化时写入缓存
     */
    public class CacheListener {

        private final String key;

        public CacheListener(String key) {
            this.key = key;
        }

        /**
         * 数据变化: 写入缓存
         */
        public void onChanged(String value) {
            put(key, value, new CacheListenerCallback(this));
        }
    }
}
