/*
 * A CacheCallback bound to the CacheManager given at construction; onSuccess and onFailure both
 * return without acting.
 */
package com.jalladex.utils.cache;

class CacheManagerCallback implements CacheCallback {
    private final CacheManager manager;

    CacheManagerCallback(CacheManager manager) {
        this.manager = manager;
    }

    @Override public void onSuccess() {
    }

    @Override public void onFailure(Exception e) {
    }
}
