/*
 * Shows a full-screen start screen on which Back does nothing, asks ApiClient.initApp to start up
 * with the stored cinema id, and posts a delayed task to run 5 seconds later. Splash bitmaps are
 * kept in preferences as Base64 PNG text and decoded back into the image view. openNextScreen
 * opens the guide screen when no first-use value is stored, otherwise the entry screen, and then
 * closes the launcher. onDestroy clears pending handler work, so the delayed task cannot run after
 * the activity is destroyed.
 */
package com.jalladex.custom.ui.activity;

import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import app.api.ApiClient;
import app.api.ApiRequest;
import app.config.AppConfig;
import app.net.ActivityNavigator;
import app.net.StringUtils;
import app.distance.ResourceIds.LayoutIds;
import app.distance.ResourceIds.ViewIds;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.ui.BaseActivity;

import util.Logger;
import util.ScreenUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 应用启动类
 */
public class LauncherActivity extends BaseActivity {

	ImageView splashImage;

	/**
	 * Created on the thread that builds the activity, which is the main thread, so posted
	 * runnables run on the UI thread.
	 */
	private final Handler timeoutHandler = new Handler();

	String cacheKey;
	String splashImageUrl; // 启动图片地址（app/init 的 splash_img_url）
	String cinemaId;

	/**
	 * Passed to ApiClient.initApp in initData.
	 */
	private ApiRequest.ResultCallback initCallback = new LauncherCallback(this);

	@Override
	protected boolean isFullScreen() {

		return true;
	}

	@Override
	protected boolean isStatusBarTintEnabled() {

		return false;
	}

	@Override
	protected int getLayoutId() {
		return LayoutIds.activity_launcher;
	}

	@Override
	protected void initViews() {

		splashImage = (ImageView) findViewById(ViewIds.splash_image);
	}

	public void saveSplashImage(Bitmap bitmap) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so Bitmap.compress ignores the quality value 80 here.
		bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
		byte[] bytes = baos.toByteArray();
		String imageString = Base64.encodeToString(bytes, Base64.DEFAULT);
		Logger.e("SAVEimageString", imageString);
		AppContext.getInstance().prefs.setSplashImage(imageString);
	}

	/**
	 * 显示缓存的启动图片
	 */
	final void showCachedSplashImage() {

		String imageString = AppContext.getInstance().prefs.getSplashImage();
		Logger.e("imageString", "" + imageString);
		// This reverses saveSplashImage: the same Base64.DEFAULT flag is used, then BitmapFactory
		// rebuilds the bitmap from the bytes.
		byte[] bytes = Base64.decode(imageString, Base64.DEFAULT);
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		Bitmap bitmap = BitmapFactory.decodeStream(bais);
		splashImage.setImageBitmap(bitmap);
	}

	@Override
	protected void initData() {

		// Integer division happens before string concatenation, so a 1080-pixel-wide screen gives
		// "270" here and "180" on the next setting.
		AppConfig.Params.IMAGE_WIDTH_LARGE = "" + ScreenUtil.getScreenWidth(this) / 4;

		AppConfig.Params.IMAGE_WIDTH_SMALL = "" + ScreenUtil.getScreenWidth(this) / 6;

		// When no cinema is stored, the id falls back to an empty string, so initApp always gets a
		// non-null id.
		if (AppContext.getInstance().prefs.getCinema() != null) {
			cinemaId = AppContext.getInstance().prefs.getCinema().id;
		} else
			cinemaId = "";

		ApiClient.initApp("", cinemaId, initCallback);

		StringUtils.init(this);

		// 设置超时跳转
		timeoutHandler.postDelayed(splashTimeout, 5000L);
	}

	/**
	 * 启动界面跳转超时
	 */
	private Runnable splashTimeout = new LauncherNavigateTask(this);

	/**
	 * 跳转至导航或者登录界面
	 */
	final void openNextScreen() {
		// 判断首次登录
		String firstUse = AppContext.getInstance().prefs.getFirstUse();
		// TextUtils.isEmpty is true for both null and "", so a preference that was never set
		// counts as first use.
		if (TextUtils.isEmpty(firstUse)) {
			ActivityNavigator.openGuide(this);
		} else {
			ActivityNavigator.openEntry(this);
		}
		// Finishing removes the launcher from the back stack, so Back on the next screen does not
		// return here.
		finish();
	}

	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Passing null removes every pending runnable and message, including the delayed
		// splashTimeout task.
		timeoutHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void initListeners() {
		// 启动页全屏，不显示导航条
		navBar.hide();
	}

	@Override
	protected boolean isBroadcastEnabled() {
		return false;
	}

	@Override
	protected void addReceiverActions(IntentFilter actions) {
		super.addReceiverActions(actions);

	}

	@Override
	public void onAction(String action, int messageType, Bundle bundle) {
		Logger.e(activityName, "onReceive-->action:" + action);
		// INIT_FINISHED is only logged; every other action is also passed on to the base class
		// handler.
		if (!action.equals("INIT_FINISHED")) {
			super.onAction(action, messageType, bundle);
		}
	}

}
