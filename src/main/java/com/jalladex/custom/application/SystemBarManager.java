/*
 * Colors the status bar area by adding a plain view of the status bar's height to the top of the
 * window's decor view, hidden until tinting is enabled. Its color comes from theme color 0, a
 * color resource or an alpha value, each set by its own method.
 */
package com.jalladex.custom.application;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalladex.custom.color.ThemeColors;

/**
 * 沉浸式状态栏着色：在状态栏（已设为半透明）下面放一个同高的色块
 */
public class SystemBarManager {

	private final View statusBarView;

	public SystemBarManager(Activity activity) {
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		statusBarView = new View(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity.getResources()));
		params.gravity = Gravity.TOP;
		statusBarView.setLayoutParams(params);
		statusBarView.setVisibility(View.GONE);
		// Each constructor call adds a new view, so a second manager for the same activity stacks
		// a second view.
		decorView.addView(statusBarView);
	}

	private static int getStatusBarHeight(Resources res) {
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		// Reads the platform dimension by name. If it is not found, the height is 0 and the view
		// takes no space even when enabled.
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	/** 是否显示状态栏色块 */
	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/** 状态栏使用导航栏颜色 */
	public void applyDefaultTint() {
		statusBarView.setBackgroundColor(ThemeColors.getColor(0));
	}

	public void setTintResource(int colorResId) {
		statusBarView.setBackgroundResource(colorResId);
	}

	public void setStatusBarAlpha(float alpha) {
		statusBarView.setAlpha(alpha);
	}
}
