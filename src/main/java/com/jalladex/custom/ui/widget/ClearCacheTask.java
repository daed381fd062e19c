/*
 * Clears the app's caches. It empties the shared HTTP manager's cache and deletes the context
 * cache directory through the view. It then closes the loading dialog, refreshes the shown cache
 * size and toasts success.
 */
package com.jalladex.custom.ui.widget;

import app.distance.ResourceIds;

import util.Logger;
import util.ToastUtils;

import com.jalladex.custom.application.AppContext;

class ClearCacheTask
implements Runnable {
    final SideMenuView view;

    ClearCacheTask(SideMenuView sideMenuView) {
        this.view = sideMenuView;
    }

    @Override
    public void run() {
        Logger.e("mClearRunnable", "clearCache -->>");
        AppContext.getInstance().httpManager.clearCache();
        this.view.deleteFile(this.view.getContext().getCacheDir().getAbsolutePath());
        this.view.dismissDialog();
        // Runs after the deletion, so the recomputed size reflects the emptied directory.
        this.view.refreshCacheSize();
        ToastUtils.show(this.view.getContext(), this.view.getContext().getString(ResourceIds.StringIds.clear_cache_success));
    }
}
