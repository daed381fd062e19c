/*
 * Letter-index listener for the city picker that scrolls the city list to the position stored in
 * letterIndex for the touched letter.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.ui.widget.QuickLetterView.LetterSelectListener;

class SelectCityLetterListener implements LetterSelectListener {
	final SelectCityActivity activity;

	SelectCityLetterListener(SelectCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTouchingLetterChanged(String letter) {
		int position = activity.letterIndex.get(letter);
		activity.listView.setSelection(position);
	}
}
