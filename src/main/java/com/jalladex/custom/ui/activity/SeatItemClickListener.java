package com.jalladex.custom.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class SeatItemClickListener implements OnItemClickListener {
	final SeatActivity activity;

	SeatItemClickListener(SeatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		activity.seatMap.selector.select(activity.seatMap.selectedSeats.get(arg2));
		activity.onSeatMapEvent(0);
		activity.seatMap.adapter.refresh();
	}
}
