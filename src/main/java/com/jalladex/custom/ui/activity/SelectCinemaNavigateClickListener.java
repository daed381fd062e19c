/*
 * Click listener that opens the city picker from the cinema screen, passing the activity's status
 * and city fields as they stand at click time.
 */
package com.jalladex.custom.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

import app.net.ActivityNavigator;

class SelectCinemaNavigateClickListener implements OnClickListener {
	final SelectCinemaActivity activity;

	SelectCinemaNavigateClickListener(SelectCinemaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ActivityNavigator.openSelectCity(activity, activity.status, activity.city);
	}
}
