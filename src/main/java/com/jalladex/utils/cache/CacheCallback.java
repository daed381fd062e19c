/*
 * Reports how a cache operation ended: success without data, or failure with its exception.
 */
package com.jalladex.utils.cache;

public interface CacheCallback {
    public void onSuccess();

    public void onFailure(Exception e);
}
