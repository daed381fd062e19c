/*
 * Wraps a CacheManager.CacheListener as a CacheCallback, keeping the listener in a final field;
 * both callbacks return without action.
 */
package com.jalladex.utils.cache;

class CacheListenerCallback implements CacheCallback {
    private final CacheManager.CacheListener listener;

    CacheListenerCallback(CacheManager.CacheListener listener) {
        this.listener = listener;
    }

    @Override public void onSuccess() {
    }

    @Override public void onFailure(Exception e) {
    }
}
