package com.jalladex.custom.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

class MainScrollTouchListener implements View.OnTouchListener {

	final MainActivity mainActivity;

	int lastY;
	Handler handler2;
	int touchEventId;

	MainScrollTouchListener(MainActivity activity) {
		mainActivity = activity;
		lastY = 0;
		touchEventId = -9983761;
		handler2 = new MainScrollHandler(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			Message msg = handler2.obtainMessage(touchEventId, v);
			handler2.sendMessageDelayed(msg, 5);
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			handler2.sendMessageDelayed(handler2.obtainMessage(touchEventId, v), 5);
		}
		return false;
	}
}
