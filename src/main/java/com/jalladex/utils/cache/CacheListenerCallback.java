package com.jalladex.utils.cache;

class CacheListenerCallback implements CacheCallback {
    private final CacheManager.CacheListener manager;

    CacheListenerCallback(CacheManager.CacheListener manager) {
        this.manager = manager;
    }

    @Override public void onSuccess() {
    }

    @Override public void onFailure(Exception e) {
    }
}
