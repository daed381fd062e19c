/*
 * Gives the rest of the app themed colors by index and applies them to views. Every call goes
 * through manager(), which fetches the ThemeManager from AppContext each time. After a palette
 * switch or refresh, the next call sees the new colors, while views styled earlier keep theirs
 * until styled again. Static methods color views directly, and the single instance from
 * getInstance or getStyle builds drawables and color lists for callers that apply them themselves.
 * Many methods are aliases that forward to one implementation.
 */
package com.jalladex.custom.color;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.jalladex.custom.application.AppContext;

/**
 * 主题颜色：按序号取 ThemeManager 中的颜色，并给常用控件上色
 */
public class ThemeColors {

	/**
	 * 全部颜色项，数组下标即 getColor 的序号，键即 assets/colors/*.properties 中的键
	 */
	public static ColorItem[] getColorItems() {
		// A new array is built on every call, so one caller's setColor never changes another
		// caller's items. Each entry's position is the index this class passes to getColor, so
		// inserting or reordering entries shifts every color lookup.
		return new ColorItem[] {
				new ColorItem("nav_background", "导航栏背景"), // 0
				new ColorItem("page_background", "页面背景"), // 1
				new ColorItem("section_background", "分区背景"), // 2
				new ColorItem("checkbox_background", "复选框底色"), // 3
				new ColorItem("divider", "分割线"), // 4
				new ColorItem("item_pressed", "列表项按下"), // 5
				new ColorItem("score_text", "评分文字"), // 6
				new ColorItem("disabled", "不可用"), // 7
				new ColorItem("button_text", "按钮文字"), // 8
				new ColorItem("link_text", "链接文字"), // 9
				new ColorItem("input_border", "输入框边框"), // 10
				new ColorItem("highlight_text", "强调文字"), // 11
				new ColorItem("price_text", "价格文字"), // 12
				new ColorItem("title_text", "标题文字"), // 13
				new ColorItem("secondary_text", "次要文字"), // 14
				new ColorItem("nav_text", "导航栏文字"), // 15
				new ColorItem("primary_text", "主要文字"), // 16
				new ColorItem("list_title_text", "列表标题文字"), // 17
				new ColorItem("tab_text", "底部标签文字"), // 18
				new ColorItem("tab_selected_text", "底部标签选中文字"), // 19
				new ColorItem("sale_price_text", "售价文字"), // 20
				new ColorItem("promo_background", "特惠背景"), // 21
				new ColorItem("notice_background", "提示背景"), // 22
				new ColorItem("card_border", "卡片边框"), // 23
		};
	}

	private static final ThemeColors instance = new ThemeColors();

	private ThemeColors() {
	}

	private static ThemeManager manager() {
		// Looked up on every call rather than cached, so AppContext must be ready before any
		// method here runs.
		return AppContext.getInstance().colorConfig;
	}

	/** 重新读取配色 */
	public static void refresh() {
		manager().reload();
	}

	public static int getColor(int index) {
		// Example: index 0 is nav_background and index 16 is primary_text in getColorItems.
		return manager().getColorAt(index);
	}

	public static int get(int index) {
		return getColor(index);
	}

	public static int getThemeColor(int index) {
		return getColor(index);
	}

	/** 主要文字颜色 */
	public static int getPrimaryColor() {
		// Index 16 is primary_text. getTextColor and getTitleColor below both use 17,
		// list_title_text.
		return getColor(16);
	}

	public static int getDefaultTextColor() {
		return getColor(16);
	}

	/** 列表文字颜色 */
	public static int getTextColor() {
		return getColor(17);
	}

	public static int getTitleColor() {
		return getColor(17);
	}

	/** 错误页提示文字颜色 */
	public static int getWarningTextColor() {
		// Index 14 is secondary_text.
		return getColor(14);
	}

	/** 按钮背景、文字颜色等样式 */
	public static ThemeColors getInstance() {
		return instance;
	}

	public static ThemeColors getStyle() {
		return instance;
	}

	/** 圆角按钮背景，stroke 为 true 时只画边框 */
	public Drawable getBackground(int color, boolean stroke) {
		return manager().createSelectorDrawable(color, stroke);
	}

	public Drawable getButtonBackground(int color, boolean stroke) {
		return getBackground(color, stroke);
	}

	/** 文字颜色，按下时为 pressedColor（0 为半透明的 color） */
	public ColorStateList getTextColor(int color, int pressedColor) {
		return manager().createColorStateList(color, pressedColor);
	}

	public ColorStateList getButtonTextColor(int color, int pressedColor) {
		return getTextColor(color, pressedColor);
	}

	/** 卖品数量框 */
	public Drawable getCountBackground() {
		return manager().createStrokeDrawable();
	}

	public Drawable getMinusBackground() {
		return manager().createMinusSelector();
	}

	public Drawable getPlusBackground() {
		return manager().createPlusSelector();
	}

	/** 实心主题色按钮 */
	public static void applyButtonTheme(TextView view) {
		// Solid button: the fill is nav_background (index 0) and the text is button_text (index
		// 8). The pressed color 0 gives the text a translucent pressed state.
		view.setBackgroundDrawable(manager().createSelectorDrawable(getColor(0), false));
		view.setTextColor(manager().createColorStateList(getColor(8), 0));
	}

	public static void applyButtonStyle(TextView view) {
		applyButtonTheme(view);
	}

	public static void applyPrimaryStyle(TextView view) {
		applyButtonTheme(view);
	}

	public static void styleButton(TextView view) {
		applyButtonTheme(view);
	}

	public static void applyTheme(TextView view) {
		applyButtonTheme(view);
	}

	/** 边框按钮，边框和文字为序号 index 的颜色 */
	public static void applyTheme(TextView view, int index) {
		// Outline button: the stroke-only selector and the text use the same index, so
		// applyOutlineTheme gets the nav color and applyLinkStyle gets link_text (9).
		view.setBackgroundDrawable(manager().createSelectorDrawable(getColor(index), true));
		view.setTextColor(manager().createColorStateList(getColor(index), 0));
	}

	/** 主题色边框按钮 */
	public static void applyOutlineTheme(TextView view) {
		applyTheme(view, 0);
	}

	/** 链接样式的边框按钮 */
	public static void applyLinkStyle(TextView view) {
		applyTheme(view, 9);
	}

	/** 不可用：灰色边框，文字也为灰色 */
	public static void applyDisabledStyle(View view) {
		// Index 7 is disabled. This draws a stroke-only rounded shape with no pressed state, and
		// only TextViews also get grey text.
		view.setBackgroundDrawable(manager().createRoundedDrawable(getColor(7), true));
		if (view instanceof TextView) {
			((TextView) view).setTextColor(getColor(7));
		}
	}

	/** 特惠：特惠色背景，文字为按钮文字颜色 */
	public static void applyPromoStyle(View view) {
		// The background is filled with promo_background (index 21) and the text uses button_text
		// (index 8). Views that are not TextViews get only the background.
		view.setBackgroundDrawable(manager().createSelectorDrawable(getColor(21), false));
		if (view instanceof TextView) {
			((TextView) view).setTextColor(getColor(8));
		}
	}

	/** 列表项：页面背景，按下变色 */
	public static void applyTheme(View view) {
		applyItemBackground(view);
	}

	public static void applyItemBackground(View view) {
		// The background is page_background (index 1) normally and item_pressed (index 5) while
		// pressed.
		view.setBackgroundDrawable(manager().createPressedColorDrawable(getColor(1), getColor(5)));
	}

	public static void applyBackground(View view) {
		view.setBackgroundColor(getColor(1));
	}

	/** 导航栏颜色的背景 */
	public static void applyThemeBackground(View view) {
		view.setBackgroundColor(getColor(0));
	}

	/** 导航栏颜色的背景，alpha 为透明度（0~255） */
	public static void setBackgroundAlpha(View view, int alpha) {
		int color = getColor(0);
		// Keeps the RGB of color 0 and replaces only its alpha: 128 gives the nav color at about
		// half opacity, and 255 gives it fully opaque.
		view.setBackgroundColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
	}

	public static void applyDivider(View view) {
		// Index 4 is divider; the three methods below are aliases of this one.
		view.setBackgroundColor(getColor(4));
	}

	public static void applyDividerColor(View view) {
		applyDivider(view);
	}

	public static void applyHorizontalLine(View view) {
		applyDivider(view);
	}

	public static void applyLine(View view) {
		applyDivider(view);
	}

	/** 输入框边框 */
	public static void applyViewTheme(TextView view) {
		view.setBackgroundDrawable(manager().createStrokeDrawable());
	}

	public static void setTextColor(TextView view, int index) {
		view.setTextColor(getColor(index));
	}

	public static void setTextStyle(TextView view, int index) {
		setTextColor(view, index);
	}

	public static void applyTextStyle(TextView view, int index) {
		setTextColor(view, index);
	}

	/** 标签：文字和边框为序号 index 的颜色 */
	public static void setLabelStyle(TextView view, int index) {
		view.setTextColor(getColor(index));
		// The text color and the stroke-only rounded border share one index; applyLabelColor uses
		// 12, price_text.
		view.setBackgroundDrawable(manager().createRoundedDrawable(getColor(index), true));
	}

	public static void applyLabelColor(TextView view) {
		setLabelStyle(view, 12);
	}

	/** 圆角背景，stroke 为 true 时只画边框 */
	public static void setBackgroundColor(View view, int index, boolean stroke) {
		view.setBackgroundDrawable(manager().createRoundedDrawable(getColor(index), stroke));
	}

	public static void setBackgroundColor(View view, int index, boolean stroke, int radius) {
		// Same as the three-argument form, but with an explicit corner radius passed to the
		// manager.
		view.setBackgroundDrawable(manager().createRoundedDrawable(getColor(index), stroke, radius));
	}
}
