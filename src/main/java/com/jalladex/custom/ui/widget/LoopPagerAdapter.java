/*
 * Wraps another PagerAdapter so the pager shows two extra pages, one before the first real page
 * and one after the last, and maps each pager position back onto the wrapped adapter's positions.
 * Page creation and removal go through that mapping. While looping is on, they also go through a
 * cache of items removed at the first and last real positions, which instantiateItem hands back
 * before asking the wrapped adapter again. Saving, restoring, update bracketing and view matching
 * are passed straight through.
 */
package com.jalladex.custom.ui.widget;

import android.os.Parcelable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class LoopPagerAdapter extends PagerAdapter {

    /**
     * Holds items that destroyItem kept at the first or last real position, keyed by pager
     * position; an entry is removed when instantiateItem returns it.
     */
    private SparseArray<CachedItem> pendingViews = new SparseArray<CachedItem>();

    private PagerAdapter delegate;
    private boolean loopEnabled;

    LoopPagerAdapter(PagerAdapter pagerAdapter) {
        this.delegate = pagerAdapter;
    }

    void setLoopEnabled(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
    }

    @Override
    public void notifyDataSetChanged() {
        // Replacing the cache drops every kept item, so no stale item is handed back after the
        // data changes.
        pendingViews = new SparseArray<CachedItem>();
        super.notifyDataSetChanged();
    }

    /**
     * @param virtualPosition 带首尾部的position
     * @return 真实的position
     */
    int getRealPosition(int virtualPosition) {
        int count = getRealCount();
        if (count == 0) {
            return 0;
        }
        // Pager position 1 is real position 0. With three real pages, position 0 gives -1 % 3 =
        // -1, raised to 2 (the last page), and position 4 gives 3 % 3 = 0 (the first page).
        int realPosition = (virtualPosition - 1) % count;
        if (realPosition < 0) {
            realPosition += count;
        }
        return realPosition;
    }

    /**
     * @param realPosition 真实的position
     * @return 带首尾部的position
     */
    public int toVirtualPosition(int realPosition) {
        return realPosition + 1;
    }

    private int getFirstPosition() {
        return 1;
    }

    private int getLastPosition() {
        // With three real pages this is 3, the pager position of the last real page.
        return getFirstPosition() + getRealCount() - 1;
    }

    @Override
    public int getCount() {
        // An empty delegate yields zero pages, so no extra pages appear around nothing.
        return delegate.getCount() == 0 ? 0 : delegate.getCount() + 2;
    }

    public int getRealCount() {
        return delegate.getCount();
    }

    public PagerAdapter getDelegate() {
        return delegate;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = position;
        // Fragment-based delegates get the pager position unmapped; only other delegates get the
        // wrapped position.
        if (!(delegate instanceof FragmentPagerAdapter || delegate instanceof FragmentStatePagerAdapter)) {
            realPosition = getRealPosition(position);
        }

        if (!loopEnabled) {
            return delegate.instantiateItem(container, realPosition);
        }else {
            // A cached item is removed as it is returned, so each kept item is handed out once.
            CachedItem cachedItem = pendingViews.get(position);
            if (cachedItem != null) {
                pendingViews.remove(position);
                return cachedItem.item;
            } else {
                return delegate.instantiateItem(container, realPosition);
            }
        }
    }

    // Items at the first and last positions are kept for reuse instead of being handed to the delegate.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int firstPosition = getFirstPosition();
        int lastPosition = getLastPosition();
        int realPosition = position;
        if (!(delegate instanceof FragmentPagerAdapter || delegate instanceof FragmentStatePagerAdapter)) {
            realPosition = getRealPosition(position);
        }

        if (loopEnabled && (position == firstPosition || position == lastPosition)) {
            pendingViews.put(position, new CachedItem(container, realPosition, object));
        } else {
            // With looping off, every item goes back to the delegate.
            delegate.destroyItem(container, realPosition, object);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        delegate.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return delegate.isViewFromObject(view, o);
    }

    @Override
    public void restoreState(Parcelable bundle, ClassLoader classLoader) {
        delegate.restoreState(bundle, classLoader);
    }

    @Override
    public Parcelable saveState() {
        return delegate.saveState();
    }

    @Override
    public void startUpdate(ViewGroup container) {
        delegate.startUpdate(container);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        delegate.setPrimaryItem(container, position, object);
    }

    static class CachedItem {
        ViewGroup container;
        int position;
        Object item;

        public CachedItem(ViewGroup container, int position, Object item) {
            this.container = container;
            this.position = position;
            this.item = item;
        }
    }
}
