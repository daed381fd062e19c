/*
 * Touch listener on the scroll view that starts the scroll-settle polling. Each move and each
 * finger lift queues a message 5 ms later for MainScrollHandler.
 */
package com.jalladex.custom.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

class MainScrollTouchListener implements View.OnTouchListener {

	final MainActivity mainActivity;

	int lastY;
	Handler handler;
	int touchEventId;

	MainScrollTouchListener(MainActivity activity) {
		mainActivity = activity;
		lastY = 0;
		// Message id shared with MainScrollHandler to tag its polling messages.
		touchEventId = -9983761;
		handler = new MainScrollHandler(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			Message msg = handler.obtainMessage(touchEventId, v);
			handler.sendMessageDelayed(msg, 5);
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
		}
		// Returning false leaves the event to the view, so normal scrolling still happens.
		return false;
	}
}
