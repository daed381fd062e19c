/*
 * Receives the result of the pop image download started by InitResponseListener and broadcasts
 * POP_IMAGE_DOWNLOAD_FINISH; failures are only logged.
 */
package com.jalladex.custom.application;

import app.net.ImageLoader;

import util.Logger;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;

class ImageLoadListener implements ImageLoader.ImageLoadCallback {
	final AppContext owner;

	ImageLoadListener(AppContext owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.debug("ImageLoadListener", "onErrorResponse");

	}


	@Override
	public void onResponse(ImageContainer response, boolean isImmediate) {
		Logger.debug("ImageLoadListener", "onResponse");
		owner.getEventDispatcher().sendAction("POP_IMAGE_DOWNLOAD_FINISH", 0, null);
	}
}
