/*
 * Handles taps on the selected-seat list: the seat at the tapped position in selectedSeats goes to
 * the seat map's selector, the activity gets event 0, and the adapter redraws.
 */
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.seatMap.selector.select(activity.seatMap.selectedSeats.get(position));
		activity.onSeatMapEvent(0);
		activity.seatMap.adapter.refresh();
	}
}
