package com.jalladex.utils.cache;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * This DiskCache wraps DiskLruCache and stores string values under hashed
 * keys.
 */
public class DiskCache {
    /**
     * Defines the message digest algorithm the disk should use.
     */
    private final String algorithm = "MD5";
    /**
     * Defines the encoding the disk should use.
     */
    private final String encoding = "UTF-8";
    /**
     * Defines the default maximum disk space.
     */
    private final int defaultMaxSize = 10 * 1024 * 1024; // 10 MB
    /**
     * Defines the number of values per cache entry.
     */
    private final int valueCount = 1;

    /**
     * The cache's save directory.
     */
    private File directory;

    /**
     * The application version.
     */
    private int appVersion;

    /**
     * The disk max size.
     */
    private int maxSize;

    /**
     * The DiskLruCache object.
     */
    private DiskLruCache cache;

    /**
     * Create a new DiskCache.
     *
     * @param directory  The save directory.
     * @param appVersion The application version.
     * @param maxSize    The maximum size of the disk, or 0 or less for the default.
     */
    public DiskCache(File directory, int appVersion, int maxSize)
            throws IOException {
        this.directory = directory;
        this.appVersion = appVersion;
        this.maxSize = maxSize;

        openCache();
    }

    private void openCache() throws IOException {
        cache = DiskLruCache.open(directory, appVersion, valueCount,
                ((maxSize <= 0) ? defaultMaxSize : maxSize));
    }

    /**
     * @return The cached object, or null if it doesn't exist.
     */
    public String get(String key) throws IOException {
        DiskLruCache.Snapshot snapshot = null;

        try {
            snapshot = cache.get(hashKey(key));
            if (snapshot == null) {
                return null;
            }

            return snapshot.getString(0);
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }
    }

    /**
     * Check if the DiskCache contains the cached object.
     *
     * @return True if the cached object exists.
     */
    public boolean contains(String key) throws IOException {
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = cache.get(hashKey(key));
            return (snapshot != null);
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }
    }

    /**
     * Put the cached object in the DiskCache.
     */
    public void put(String key, String value) throws IOException {
        DiskLruCache.Editor editor = null;
        try {
            editor = cache.edit(hashKey(key));
            if (editor == null) {
                return;
            }

            if (writeEntry(value, editor)) {
                cache.flush();
                editor.commit();

            } else {
                editor.abort();

            }
        } catch (IOException e) {
            if (editor != null) {
                editor.abort();
            }
            throw e;
        }
    }

    /**
     * Clear the cached objects from DiskCache storage.
     */
    public void clear() throws IOException {
        cache.delete();
        openCache();
    }

    protected boolean writeEntry(String value,
                                 DiskLruCache.Editor editor) throws IOException {
        OutputStream outputStream = null;
        try {
            outputStream = new BufferedOutputStream(editor.newOutputStream(0));
            outputStream.write(value.getBytes(encoding));
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }

        return true;
    }

    protected String hashKey(String key) throws UnsupportedEncodingException {
        String hashedKey = key;

        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.update(key.getBytes(encoding));
            byte[] bytes = digest.digest();

            BigInteger bigInt = new BigInteger(1, bytes);
            hashedKey = bigInt.toString(16);
        } catch (NoSuchAlgorithmException e) {
            // Ignore
        }

        return hashedKey;
    }
}
