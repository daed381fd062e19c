/*
 * Sits between a looping pager and its outer listener, turning each raw page index into a real
 * index through the loop adapter before passing events on. When scrolling comes to rest on either
 * edge page, the pager is moved without animation to the matching real index. Selections are
 * forwarded only when the real index changes.
 */
package com.jalladex.custom.ui.widget;

import android.support.v4.view.ViewPager;

class LoopPageChangeListener
implements ViewPager.OnPageChangeListener {
    final LoopViewPager pager;
    private float lastOffset;
    private float lastPosition;

    LoopPageChangeListener(LoopViewPager loopViewPager) {
        this.pager = loopViewPager;
        // Both start at -1, so the first selected page always differs from lastPosition and is
        // forwarded.
        this.lastOffset = -1.0f;
        this.lastPosition = -1.0f;
    }

    @Override
    public void onPageSelected(int position) {
        int realPosition = this.pager.loopAdapter.getRealPosition(position);
        if (this.lastPosition != realPosition) {
            this.lastPosition = realPosition;
            if (this.pager.outerListener != null) {
                this.pager.outerListener.onPageSelected(realPosition);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int realPosition = position;
        if (this.pager.loopAdapter != null) {
            realPosition = this.pager.loopAdapter.getRealPosition(position);
            // Once scrolling has settled on one of the edge pages, jump to the matching real page.
            if (positionOffset == 0.0f && this.lastOffset == 0.0f) {
                if (position == 0 || position == this.pager.loopAdapter.getCount() - 1) {
                    this.pager.setCurrentItem(realPosition, false);
                }
            }
        }
        this.lastOffset = positionOffset;
        if (this.pager.outerListener != null) {
            if (realPosition != this.pager.loopAdapter.getRealCount() - 1) {
                this.pager.outerListener.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
                return;
            }
            // On the last real page the outer listener never sees a fractional offset, and past
            // halfway it is told page 0 is showing. With three real pages, real page 2 at offset
            // 0.7 is reported as (0, 0, 0), and at offset 0.3 as (2, 0, 0).
            if (positionOffset > 0.5) {
                this.pager.outerListener.onPageScrolled(0, 0.0f, 0);
                return;
            }
            this.pager.outerListener.onPageScrolled(realPosition, 0.0f, 0);
            return;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (this.pager.loopAdapter != null) {
            int position = LoopViewPager.getRawCurrentItem(this.pager);
            int realPosition = this.pager.loopAdapter.getRealPosition(position);
            // This is the same edge jump as in onPageScrolled, made here when the scroll state
            // becomes idle.
            if (state == ViewPager.SCROLL_STATE_IDLE && (position == 0 || position == this.pager.loopAdapter.getCount() - 1)) {
                this.pager.setCurrentItem(realPosition, false);
            }
        }
        if (this.pager.outerListener != null) {
            this.pager.outerListener.onPageScrollStateChanged(state);
        }
    }
}
