/*
 * Reacts to taps in the cinema detail list by mapping the tapped position to an info item; for the
 * contact-phone row it dials the cinema directly, or, when cinemaData.phone holds several
 * comma-separated numbers, shows a choice dialog whose ItemChoiceListener handles the pick.
 */
package com.jalladex.custom.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.jalladex.custom.entity.KeyValuePair;
import com.jalladex.custom.ui.DialogUtil;
import com.jalladex.custom.ui.activity.cinema.CinemaDetailActivity_hyc;

import util.Logger;
import app.net.ActivityNavigator;

class CinemaDetailPhoneClickListener implements OnItemClickListener {
	final CinemaDetailActivity_hyc activity;

	CinemaDetailPhoneClickListener(CinemaDetailActivity_hyc activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// the list starts with two header rows
		int index = position - 2;
		// Header taps give negative indices and are ignored; for example, position 3 maps to
		// infoItems index 1.
		if (index >= 0 && index < activity.infoItems.size()) {
			KeyValuePair pair = activity.infoItems.get(index);
			Logger.e("onItemClick", "index:" + index + " getKey:" + pair.getKey());
			if (pair.getKey().equals("联系电话")) {
				String[] phones = activity.cinemaData.phone.split(",");
				if (phones.length > 1) {
					DialogUtil.showItemChoiceDialog(activity, false, 0, "影院联系电话", phones, 0,
							new ItemChoiceListener(this));
				} else {
					// A phone string with no comma splits into one element, which is dialed
					// without a dialog.
					ActivityNavigator.dial(activity, phones[0]);
				}
			}
		}
	}
}
