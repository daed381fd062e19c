/*
 * Handles the splash request: success reads splash_img_url, shows that image, stores the URL in
 * prefs and saves the loaded bitmap; failure waits, then shows the cached splash image.
 */
package com.jalladex.custom.ui.activity;

import org.json.JSONObject;

import app.api.ApiRequest;
import app.api.HttpResult;
import app.net.ImageLoader;
import util.Logger;
import res.R;
import com.jalladex.custom.application.AppContext;

class LauncherCallback
implements ApiRequest.ResultCallback {
	final LauncherActivity activity;

	LauncherCallback(LauncherActivity activity) {
		this.activity = activity;
	}

	public void onResult(String url, HttpResult resultDetail) {
		this.activity.dismissProgressDialog();
		if (resultDetail.isSuccess()) {
			try {
				Logger.e("===================", resultDetail.data);
				JSONObject json = new JSONObject(resultDetail.data);
				this.activity.splashImageUrl = json.optString("splash_img_url");
				// optString yields an empty string when the key is absent, so a response without a
				// splash URL returns here with nothing displayed or saved.
				if (this.activity.splashImageUrl.equals("")) {
					return;
				}
				Logger.e("11111111111111", this.activity.splashImageUrl.equals(AppContext.getInstance().prefs.getSplashImageUrl()) + "");
				ImageLoader.display(this.activity.splashImageUrl, this.activity.splashImage, R.drawable.transparent);
				AppContext.getInstance().prefs.setSplashImageUrl(this.activity.splashImageUrl);
				Logger.e("ImageLoader.getMyBitmap()", app.net.ImageLoader.getMyBitmap() + "");
				this.activity.saveSplashImage(app.net.ImageLoader.getMyBitmap());
				Logger.e("2222222222222", "2222222222222");
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.e("444444444444444", "4444444444444");
			try {
				// Waits 2000 ms before falling back to the cached splash image.
				Thread.sleep(2000L);
				activity.showCachedSplashImage();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
