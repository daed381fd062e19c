/*
 * Scroll listener for the cinema list that hides the location bar while the list is moving and
 * shows it again when scrolling stops; the per-item onScroll callback is left empty.
 */
package com.jalladex.custom.ui.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class SelectCinemaScrollListener implements OnScrollListener {
	final SelectCinemaActivity activity;

	SelectCinemaScrollListener(SelectCinemaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			activity.locationLayout.setVisibility(View.VISIBLE);
			break;
		// Touch scroll and fling both hide the bar, so it stays hidden from the first drag until
		// the list comes to rest and reports idle.
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			activity.locationLayout.setVisibility(View.GONE);
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			activity.locationLayout.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
