/*
 * Routes any click on the attached view to the activity's onBackPressed, so it acts like Back.
 */
package com.jalladex.custom.color;

import android.view.View;

class BackClickListener implements View.OnClickListener{

	final SettingColorActivity activity;
	
	BackClickListener (SettingColorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		activity.onBackPressed();
	}

}
