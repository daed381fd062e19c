/*
 * Image-loading listener made by the stage preview pager adapter, which it keeps as its only
 * field. Every callback, covering start, failure, completion and cancel, is empty, so no loading
 * event passes anything back to the adapter or changes its pages.
 */
package com.jalladex.custom.ui.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.jalladex.custom.ui.activity.StagePreviewActivity.PreviewPagerAdapter;
import com.nostra13.universalimageloader.core.assist.FailReason;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class StagePreviewImageListener implements ImageLoadingListener {
	final PreviewPagerAdapter listener;

	StagePreviewImageListener(PreviewPagerAdapter listener) {
		this.listener = listener;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
