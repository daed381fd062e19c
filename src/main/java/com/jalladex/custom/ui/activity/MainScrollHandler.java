/*
 * Polls the activity's scroll view after touch events and pins the date list once scrolling
 * settles. Each message compares the current scroll offset with the last one seen. While they
 * differ, it queues itself again 5 ms later and measures the on-screen positions of the inline
 * date slot and the sticky top slot. It then moves the date list into the matching slot and shows
 * or hides the top tag bar. The polling state (lastY, the handler and the message id) lives in the
 * owning MainScrollTouchListener, which sends the first message.
 */
package com.jalladex.custom.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import util.Logger;

class MainScrollHandler extends Handler {
	final MainScrollTouchListener touchListener;

	MainScrollHandler(MainScrollTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Only messages tagged with the listener's id are handled. Any other message is ignored.
		if (msg.what == touchListener.touchEventId) {
			Logger.e("handler", " lastY = "
					+ touchListener.lastY
					+ " getScrollY:" + touchListener.mainActivity.scrollView.getScrollY()
					+ " touchEventId = " + touchListener.touchEventId);
			// 用来判断是否停止滑动了
			if (touchListener.lastY != touchListener.mainActivity.scrollView.getScrollY()) {
				// Queuing the next poll before updating lastY keeps the loop running until two
				// reads 5 ms apart match.
				Message next = touchListener.handler.obtainMessage(touchListener.touchEventId, touchListener.mainActivity.touchListener);
				touchListener.handler.sendMessageDelayed(next, 5);
				touchListener.lastY = touchListener.mainActivity.scrollView.getScrollY();
				touchListener.mainActivity.dateLayout.getLocationOnScreen(touchListener.mainActivity.tagLocation);
				touchListener.mainActivity.dateLayoutInTag.getLocationOnScreen(touchListener.mainActivity.flowLocation);

				// Threshold for pinning. Example: navBarHeight 200, date list 60 and tag flow 40
				// give 100. If the inline slot is at y=250 and the sticky slot at y=150, then
				// 250-100=150 <= 150, so the list is pinned at the top.
				int showTopTagNameFlowHeihT = touchListener.mainActivity.navBarHeight - touchListener.mainActivity.dateList.getHeight() - touchListener.mainActivity.topTagNameFlow.getHeight();
				if (touchListener.mainActivity.tagLocation[1] - showTopTagNameFlowHeihT <= touchListener.mainActivity.flowLocation[1]) {
					Logger.e("mOnScrollTouchListener", "InTag -->>" + (touchListener.mainActivity.dateList.getParent() != touchListener.mainActivity.dateLayoutInTag) + " visibility = "
							+ (touchListener.mainActivity.topTagLayout.getVisibility() != View.VISIBLE)
							);
					// The parent is checked before addView, because adding a view that already has
					// a parent throws IllegalStateException.
					if (touchListener.mainActivity.dateList.getParent() != touchListener.mainActivity.dateLayoutInTag) {
						touchListener.mainActivity.dateLayout.removeAllViews();
						touchListener.mainActivity.dateLayoutInTag.addView(touchListener.mainActivity.dateList);
					}
					if (touchListener.mainActivity.topTagLayout.getVisibility() != View.VISIBLE) {
						touchListener.mainActivity.topTagLayout.setVisibility(View.VISIBLE);
					}

				} else {
					// 置换回顶部的显示 normal
					Logger.e("mOnScrollTouchListener", "normal -->>" + (touchListener.mainActivity.dateList.getParent() != touchListener.mainActivity.dateLayout)
							+ " visibility = " + (touchListener.mainActivity.topTagLayout.getVisibility() == View.VISIBLE)
							);
					// 避免二次显示. 出异常情况
					if (touchListener.mainActivity.topTagLayout.getVisibility() == View.VISIBLE) {
						touchListener.mainActivity.topTagLayout.setVisibility(View.GONE);
					}
					// Moving the list back clears the sticky slot first, for the same parent rule.
					if (touchListener.mainActivity.dateList.getParent() != touchListener.mainActivity.dateLayout) {
						touchListener.mainActivity.dateLayoutInTag.removeAllViews();
						touchListener.mainActivity.dateLayout.addView(touchListener.mainActivity.dateList);
					}
				}
			}

		}

	}
}
