/*
 * Handles the people-count buttons: without a session key it opens the login screen; otherwise it
 * swaps the recommend layout for the seat layout and has the seat map selector make a fresh
 * selection limited to the chosen count.
 */
package com.jalladex.custom.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.jalladex.custom.application.AppContext;

import app.distance.ResourceIds;
import util.Logger;
import util.ToastUtils;
import app.net.ActivityNavigator;
import app.net.StringUtils;

class SeatPeopleCountClickListener implements OnClickListener {
	final SeatActivity activity;

	SeatPeopleCountClickListener(SeatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (StringUtils.isBlank(AppContext.getInstance().appInfo.getSessionKey())) {
			ActivityNavigator.openLogon(activity, true);
		} else {
			activity.recommendLayout.setVisibility(View.GONE);
			activity.seatLayout.setVisibility(View.VISIBLE);
			// The button's view id carries the count: id 0 gives a limit of 1, id 3 a limit of 4.
			activity.seatLimit = v.getId() + 1;
			if (activity.seatMap != null && activity.seatMap.adapter != null) {
				activity.seatMap.selector.clear();
				activity.seatMap.selector.setLimit(activity.seatLimit);
				activity.seatMap.selector.apply();
				activity.onSeatMapEvent(0);
				activity.seatMap.adapter.refresh();
				Logger.e("seatMapParams.SelectSeatArray", "" + activity.seatMap.selectedSeats.size());
				// An empty selection after apply means nothing was chosen, so the
				// seat_best_failure message is shown.
				if (activity.seatMap.selectedSeats.size() == 0) {
					ToastUtils.showLong(activity, activity.getString(ResourceIds.StringIds.seat_best_failure));
				}
			}
		}
	}
}
