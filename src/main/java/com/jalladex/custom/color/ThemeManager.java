/*
 * Holds the current color values and builds themed drawables and color state lists from them. The
 * constructor opens the private color_settings preferences and calls reload, which takes the item
 * array from ThemeColors and fills each color from the chosen theme asset, letting any value saved
 * in preferences win. setTheme switches the asset and wipes saved overrides, while saveColors
 * writes the current values back under each item's key. The drawable builders read colors by index
 * through getColorAt or take them as arguments, and every state list puts its specific state
 * before the empty catch-all.
 */
package com.jalladex.custom.color;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.WindowManager;

import app.distance.ResourceIds;

import util.Logger;
import util.ScreenUtil;

import com.jalladex.custom.ui.widget.colorpicker.ColorPickerLinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Properties;

public class ThemeManager {
	private Context context;
	/**
	 * Stores the chosen theme file name under KEY_THEME and one int per color item under that
	 * item's key; setTheme clears all of it.
	 */
	private SharedPreferences prefs;
	/**
	 * Returned as is by getColors, so callers that change the items change what getColorAt reads
	 * and what saveColors writes.
	 */
	private ColorItem[] colors;
	private static final String KEY_THEME = "THEME";

	public ThemeManager(Context context) {
		this.context = context;
		prefs = this.context.getSharedPreferences("color_settings",
				Context.MODE_PRIVATE);
		reload();
	}

	/**
	 * With no theme stored yet, falls back to the color_scheme.properties asset. The array is
	 * fetched again before loading so loadColors fills the items ThemeColors currently supplies.
	 */
	public void reload() {
		colors = ThemeColors.getColorItems();
		final String theme = prefs.getString(KEY_THEME, "color_scheme.properties");
		loadColors(theme);
	}

	/**
	 * Reads colors/<theme> as a properties file and, for each item, parses the entry named by its
	 * key, using 000000 when absent; a color saved in preferences under the same key overrides
	 * that parsed default. If the asset cannot be opened or read, the error is printed before the
	 * loop starts, so no item is updated.
	 */
	public void loadColors(String theme) {
		final Properties properties = new Properties();
		try (InputStream in = context.getAssets().open("colors/" + theme)) {
			properties.load(in);
			for (ColorItem color : colors) {
				final String value = properties.getProperty(color.getKey(), "000000");
				final int defaultColor = ColorPickerLinearLayout.parseColor(value);
				color.setColor(prefs.getInt(color.getKey(), defaultColor));
				Logger.e("initColor", " key = " + color.getKey() + "                         value = " + value + " size = " + colors.length );
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public ColorItem[] getColors() {
		return colors;
	}

	/**
	 * Indexes the array from ThemeColors.getColorItems; an index past its length throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getColorAt(int i) {
		return colors[i].getColor();
	}

	/**
	 * Both states share one shape; the pressed one uses the color at half alpha from adjustColor.
	 * Pressed is added first because a StateListDrawable picks the first matching entry, and the
	 * empty state set matches every state.
	 */
	public Drawable createSelectorDrawable(int color, boolean stroke) {
		GradientDrawable normal = createRoundedDrawable(color, stroke);
		GradientDrawable pressed = createRoundedDrawable(
				adjustColor(color), stroke);

		StateListDrawable sld = new StateListDrawable();
		sld.addState(new int[] { android.R.attr.state_pressed }, pressed);
		sld.addState(new int[] { },normal);

		return sld;
	}

	/**
	 * Radii go top-left, top-right, bottom-right, bottom-left in pixel pairs, here
	 * 6,6,0,0,0,0,6,6, so only the left side is rounded. setColor(0) first leaves the body
	 * transparent, so the stroke variant draws just a 3 px outline while the fill variant
	 * overwrites it.
	 */
	public GradientDrawable createLeftRoundedDrawable(int color, boolean stroke) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(0);
		float tl = 6f;
		float tr = 0;
		float rt = 0;
		float bl = 6f;
		float lb = 6f;
		drawable.setCornerRadii(new float[] {tl,tl,tr,tr,rt,rt,bl,lb});
		drawable.setShape(GradientDrawable.RECTANGLE);
		if (stroke) {
			drawable.setStroke(3, color); // 边框宽度和颜色
		} else {
			drawable.setColor(color); // 填充色
		}
		return drawable;
	}

	/**
	 * Mirror of createLeftRoundedDrawable: radii 0,0,6,6,6,6,0,0 round only the top-right and
	 * bottom-right corners.
	 */
	public GradientDrawable createRightRoundedDrawable(int color, boolean stroke) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(0);
		int tl = 0;
		int tr = 6;
		int rt = 6;
		int bl = 0;
		int lb = 0;
		drawable.setCornerRadii(new float[] {tl,tl,tr,tr,rt,rt,bl,lb});
		drawable.setShape(GradientDrawable.RECTANGLE);
		if (stroke) {
			drawable.setStroke(3, color); // 边框宽度和颜色
		} else {
			drawable.setColor(color); // 填充色
		}
		return drawable;
	}
	/**
	 * Same transparent-base pattern with a uniform 6 px radius, but the outline is only 1 px wide.
	 */
	public GradientDrawable createRoundedDrawable(int color, boolean stroke) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(0);
		drawable.setCornerRadius(6);
		drawable.setShape(GradientDrawable.RECTANGLE);
		if (stroke) {
			drawable.setStroke(1, color); // 边框宽度和颜色
		} else {
			drawable.setColor(color); // 填充色
		}
		return drawable;
	}

	/**
	 * Outline-only rounded box; the stroke color is read from the item array when this is called,
	 * so a drawable built before setTheme keeps the old color.
	 */
	public Drawable createStrokeDrawable() {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(6);
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setStroke(2, getColorAt(10));
		drawable.setColor(0);
		return drawable;
	}

	/**
	 * Mixes two sources: the stroke comes from this manager's array, the fill from ThemeColors
	 * directly.
	 */
	public Drawable createFilledStrokeDrawable() {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(6);
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setStroke(2, getColorAt(23));
		drawable.setColor(ThemeColors.getColor(1));
		return drawable;
	}

	/**
	 * A pressed value of 0 means none was given, so the normal color at half alpha is used; fully
	 * transparent black therefore cannot be passed as the pressed color. Pressed sits at index 0
	 * because ColorStateList matches state sets in order and the empty set matches all.
	 */
	public ColorStateList createColorStateList(int normal, int pressed) {
		int[][] states = new int[2][];
		states[0] = new int[] { android.R.attr.state_pressed };
		states[1] = new int[0];
		int[] colors = new int[2];
		colors[0] = pressed != 0 ? pressed : adjustColor(normal);
		colors[1] = normal;
		return new ColorStateList(states, colors);
	}

	/**
	 * Same zero-means-derive rule as createColorStateList, drawn as flat ColorDrawables instead of
	 * a color list.
	 */
	public Drawable createPressedColorDrawable(int normal, int pressed) {
		ColorDrawable normalDrawable = new ColorDrawable(normal);
		int pressColor = pressed != 0 ? pressed : adjustColor(normal);
		ColorDrawable pressedDrawable = new ColorDrawable(pressColor);
		StateListDrawable sld = new StateListDrawable();
		sld.addState(new int[] { android.R.attr.state_pressed },
				pressedDrawable);
		sld.addState(new int[] { }, normalDrawable);
		return sld;
	}

	/**
	 * The ARGB int is split big-endian, so bytes 1 to 3 are red, green and blue, and masking with
	 * 0xff undoes Java's signed bytes. The weighted sum picks white below 192 and black otherwise:
	 * 0xFF808080 gives 128, so white; 0xFFFFFFFF gives 255, so black. Alpha plays no part.
	 */
	public static int getContrastColor(int color) {
		byte[] bytes = toBytes(color);
		double brightness = 0.299d * (bytes[1] & 0xff) + 0.587 * (bytes[2] & 0xff)
				+ (bytes[3] & 0xff) * 0.114;// 计算亮度
		return brightness < 192 ? 0Xff_FFFFFF : 0xff_000000;

	}

	/**
	 * ByteBuffer defaults to big-endian, so index 0 holds the alpha byte of an ARGB color, and
	 * fromBytes reverses this exactly.
	 */
	public static byte[] toBytes(int value) {
		ByteBuffer byteBuffere = ByteBuffer.allocate(4);
		byteBuffere.putInt(value);
		return byteBuffere.array();
	}

	public static int fromBytes(byte[] bytes) {
		ByteBuffer byteBuffere = ByteBuffer.wrap(bytes);
	    return byteBuffere.getInt();
	}

	/**
	 * Clearing must come before storing the new theme name, or the clear would erase it. Wiping
	 * every saved override lets all colors come from the new asset file, and both commits finish
	 * before loadColors reads prefs again.
	 */
	public void setTheme(String theme) {
		prefs.edit().clear().commit();
		prefs.edit().putString(KEY_THEME, theme).commit();
		loadColors(theme);
	}

	/**
	 * All current colors go into one commit; on the next loadColors they override the theme file's
	 * values.
	 */
	public void saveColors() {
		final SharedPreferences.Editor editor = prefs.edit();
		for (ColorItem item : colors) {
			editor.putInt(item.getKey(), item.getColor());
		}
		editor.commit();
	}

	// 将颜色的 alpha 设为 127（半透明）
	public int adjustColor(int color) {
		byte[] bytes = toBytes(color);
		// Only byte 0, the alpha, changes; red, green and blue stay, so 0xFF336699 becomes
		// 0x7F336699.
		bytes[0] = 127;
		return fromBytes(bytes);
	}

	/**
	 * A LINE shape draws a horizontal line through the middle of its bounds; dashWidth and dashGap
	 * are the pixel lengths of each dash and each gap.
	 */
	public static Drawable createDashedLineDrawable(int width, int color,
			float dashWidth, float dashGap) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.LINE);
		drawable.setStroke(width, color, dashWidth, dashGap);
		return drawable;
	}

	/**
	 * Unlike the instance selectors, the pressed color is used exactly as given, with no
	 * half-alpha fallback.
	 */
	public static StateListDrawable createOvalSelector(int color,
			int pressedColor) {
		GradientDrawable normal = new GradientDrawable();
		normal.setShape(GradientDrawable.OVAL);
		normal.setColor(color);

		GradientDrawable pressed = new GradientDrawable();
		pressed.setShape(GradientDrawable.OVAL);
		pressed.setColor(pressedColor);

		StateListDrawable sld = new StateListDrawable();
		sld.addState(new int[] { android.R.attr.state_pressed }, pressed);
		sld.addState(new int[] {  }, normal);

		return sld;
	}

	/**
	 * Fill and stroke share one color, so each state is a solid square. The colors at indices 3
	 * and 2 are read now, and the checked entry must precede the catch-all.
	 */
	public Drawable createCheckboxDrawable() {
		int normalColor = getColorAt(3);
		int checkedColor = getColorAt(2);

		GradientDrawable normal = new GradientDrawable();
		normal.setShape(GradientDrawable.RECTANGLE);
		normal.setStroke(4, normalColor);
		normal.setColor(normalColor);

		GradientDrawable selected = new GradientDrawable();
		selected.setShape(GradientDrawable.RECTANGLE);
		selected.setStroke(4, checkedColor);
		selected.setColor(checkedColor);

		StateListDrawable sld = new StateListDrawable();
		sld.addState(new int[] { android.R.attr.state_checked }, selected);
		sld.addState(new int[] {  }, normal);

		return sld;
	}

	/**
	 * Checked views get the color at index 16 and all others index 14, relying on the same
	 * first-match order.
	 */
	public ColorStateList createCheckedColorStateList() {
		int[][] states = {
				new int[] { android.R.attr.state_checked },
				new int[] {  }
		};
		int[] colors = {
				getColorAt(16),
				getColorAt(14)
		};
		return new ColorStateList(states, colors);
	}
	
	public int getColorRes(int colorId) {
		return context.getResources().getColor(colorId);
	}
	
	/**
	 * The display width in pixels picks the icon size: above 1000 px both icons are scaled to 80
	 * dp, otherwise to 50 dp, e.g. a 1080 px wide screen gets 80 dp.
	 */
	public Drawable createRadioDrawable() {
		Drawable unchecked = context.getResources().getDrawable(ResourceIds.DrawableIds.wodehuiyuanka_icon_danxuan_weixuan);
		Drawable checked= context.getResources().getDrawable(ResourceIds.DrawableIds.wodehuiyuanka_icon_danxuan_xuanzhong);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		if(width>1000){
			unchecked = scaleDrawable(unchecked, ScreenUtil.dipToPx(context, 80), ScreenUtil.dipToPx(context, 80));
			checked = scaleDrawable(checked, ScreenUtil.dipToPx(context, 80), ScreenUtil.dipToPx(context, 80));
		}else{
			unchecked = scaleDrawable(unchecked, ScreenUtil.dipToPx(context, 50), ScreenUtil.dipToPx(context, 50));
			checked = scaleDrawable(checked, ScreenUtil.dipToPx(context, 50), ScreenUtil.dipToPx(context, 50));
		}
		StateListDrawable sld = new StateListDrawable();
		sld.addState(new int[] { android.R.attr.state_checked }, checked);
		sld.addState(new int[] {  }, unchecked);
		return sld;
	}
	
	/*单选的Drawable*/
	public Drawable createSingleChoiceDrawable() {
		Drawable unchecked = context.getResources().getDrawable(ResourceIds.DrawableIds.wodehuiyuanka_icon_danxuan_weixuan);
		Drawable checked= context.getResources().getDrawable(ResourceIds.DrawableIds.zhifu_icon_danxuanxuanzhong);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		if(width>1000){
			unchecked = scaleDrawable(unchecked, ScreenUtil.dipToPx(context, 80), ScreenUtil.dipToPx(context, 80));
			checked = scaleDrawable(checked, ScreenUtil.dipToPx(context, 80), ScreenUtil.dipToPx(context, 80));
		}else{
			unchecked = scaleDrawable(unchecked, ScreenUtil.dipToPx(context, 50), ScreenUtil.dipToPx(context, 50));
			checked = scaleDrawable(checked, ScreenUtil.dipToPx(context, 50), ScreenUtil.dipToPx(context, 50));
		}
		StateListDrawable sld = new StateListDrawable();
		sld.addState(new int[] { android.R.attr.state_checked }, checked);
		sld.addState(new int[] {  }, unchecked);
		return sld;
	}
	
	/*多选的Drawable*/
	public Drawable createMultiChoiceDrawable() {
		Drawable unchecked = context.getResources().getDrawable(ResourceIds.DrawableIds.wodehuiyuanka_icon_danxuan_weixuan);
		Drawable checked= context.getResources().getDrawable(ResourceIds.DrawableIds.zhifu_icon_duoxuanxuanzhong);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		if(width>1000){
			unchecked = scaleDrawable(unchecked, ScreenUtil.dipToPx(context, 80), ScreenUtil.dipToPx(context, 80));
			checked = scaleDrawable(checked, ScreenUtil.dipToPx(context, 80), ScreenUtil.dipToPx(context, 80));
		}else{
			unchecked = scaleDrawable(unchecked, ScreenUtil.dipToPx(context, 50), ScreenUtil.dipToPx(context, 50));
			checked = scaleDrawable(checked, ScreenUtil.dipToPx(context, 50), ScreenUtil.dipToPx(context, 50));
		}
		StateListDrawable sld = new StateListDrawable();
		sld.addState(new int[] { android.R.attr.state_checked,android.R.attr.state_selected}, checked);
		sld.addState(new int[] {  }, unchecked);
		return sld;
	}

	/**
	 * Rasterises the drawable at its intrinsic size, then resamples it with filtering to width by
	 * height pixels; a 40 px icon scaled to 80 px uses a factor of 2.0. The drawable must report a
	 * positive intrinsic width and height, since both size the bitmap and divide the target.
	 */
	private Drawable scaleDrawable(Drawable drawable, int width, int height) {
		// 获得Drawable原来的宽、高
		int drawableWidth = drawable.getIntrinsicWidth();
		int drawableHeight = drawable.getIntrinsicHeight();
		// 建立对应的Bitmap
		Bitmap bitmap = drawableToBitmap(drawable);
		Matrix matrix = new Matrix();
		// 计算宽、高的缩放率
		float scaleWidth = ((float) width / drawableWidth);
		float scaleHeight = ((float) height / drawableHeight);
		matrix.postScale(scaleWidth, scaleHeight );
		// 创建新的图片
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, drawableWidth, drawableHeight, matrix, true);
		return new BitmapDrawable(null, bitmap);
	}

	/**
	 * Opaque drawables get RGB_565, which needs half the memory of ARGB_8888 because it has no
	 * alpha channel. setBounds is required because draw paints only within the drawable's bounds.
	 */
	private Bitmap drawableToBitmap(Drawable drawable) {
		// 取drawable的长宽
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		// 取drawable的颜色格式
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565;
		// 建立对应bitmap
		Bitmap bitmap = Bitmap.createBitmap(w, h, config);
		// 建立对应bitmap的画布
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		// 把drawable内容画到画布中
		drawable.draw(canvas);
		return bitmap;
	}
	 
	
	/**
	 * 增加 按钮
	 */
	public Drawable createPlusSelector() {
		
		Drawable normal = context.getResources().getDrawable(ResourceIds.DrawableIds.sel_plus);
		
		Drawable pressed = context.getResources().getDrawable(ResourceIds.DrawableIds.sel_plus_s);
		
		// Like the other resource selectors below, the pressed image is added before the default,
		// and both images are fetched from resources on each call.
		StateListDrawable sld = new StateListDrawable();
		sld.addState(new int[] { android.R.attr.state_pressed }, pressed);
		sld.addState(new int[] {  }, normal);

		return sld;
	}
	
	
	/**
	 * 减少 按钮
	 */
	public Drawable createMinusSelector() {
		
		Drawable normal = context.getResources().getDrawable(ResourceIds.DrawableIds.sel_min);
		
		Drawable pressed = context.getResources().getDrawable(ResourceIds.DrawableIds.sel_min_s);
		
		StateListDrawable sld = new StateListDrawable();
		// Same two-state order as createPlusSelector.
		sld.addState(new int[] { android.R.attr.state_pressed }, pressed);
		sld.addState(new int[] {  }, normal);

		return sld;
	}
	
	/**
	 * 选位：增加 按钮
	 */
	public Drawable createSeatPlusSelector() {
		
		Drawable normal = context.getResources().getDrawable(ResourceIds.DrawableIds.seat_plus);
		
		Drawable pressed = context.getResources().getDrawable(ResourceIds.DrawableIds.seat_plus_s);
		
		StateListDrawable sld = new StateListDrawable();
		// Same two-state order as createPlusSelector, with the seat images.
		sld.addState(new int[] { android.R.attr.state_pressed }, pressed);
		sld.addState(new int[] {  }, normal);

		return sld;
	}

	/**
	 * 选位：减少 按钮
	 */
	public Drawable createSeatMinusSelector() {
		
		Drawable normal = context.getResources().getDrawable(ResourceIds.DrawableIds.seat_min);
		
		Drawable pressed = context.getResources().getDrawable(ResourceIds.DrawableIds.seat_min_s);
		
		StateListDrawable sld = new StateListDrawable();
		sld.addState(new int[] { android.R.attr.state_pressed }, pressed);
		sld.addState(new int[] {  }, normal);

		return sld;
	}

	/**
	 * 支付 按钮背景
	 */
	public Drawable createPaySelector() {
		
		Drawable normal = context.getResources().getDrawable(ResourceIds.DrawableIds.pay_bg_c);
		
		Drawable pressed = context.getResources().getDrawable(ResourceIds.DrawableIds.pay_bg_c_s);
		
		StateListDrawable sld = new StateListDrawable();
		// Same pressed-then-default order as the other resource selectors.
		sld.addState(new int[] { android.R.attr.state_pressed }, pressed);
		sld.addState(new int[] {  }, normal);

		return sld;
	}
	
	
	/**
	 * 圆角
	 */
	public GradientDrawable createRoundedDrawable(int color, boolean stroke,	int r) {
		
		// Variant with a caller-chosen radius r in pixels and a 3 px stroke, wider than the 1 px
		// of the two-argument form.
		GradientDrawable drawable = new GradientDrawable();
		
		drawable.setColor(0);
		drawable.setCornerRadius(r);//圆角半径
		drawable.setShape(GradientDrawable.RECTANGLE);
		if (stroke) {
			drawable.setStroke(3, color); // 边框宽度和颜色
		} else {
			drawable.setColor(color); // 填充色
		}
		return drawable;
	}
	
	
	/**
	 * 不同圆角
	 * @param conerParamArr  float[8] {tl,tl,tr,tr,rt,rt,bl,lb}
	 */
	public GradientDrawable createRoundedDrawable(int color, boolean stroke,	float[] conerParamArr) throws RuntimeException{
		
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(0);
		
		// setCornerRadii needs at least eight pixel values, a pair per corner, starting top-left
		// and going clockwise.
		drawable.setCornerRadii(conerParamArr);
		
		drawable.setShape(GradientDrawable.RECTANGLE);
		if (stroke) {
			drawable.setStroke(1, color); // 边框宽度和颜色
		} else {
			drawable.setColor(color); // 填充色
		}
		return drawable;
	}
	
	
	
	/**
	 * @category 带边框的圆角矩形
	 */
	public GradientDrawable createStrokedRoundedDrawable(int color, boolean stroke, int strokeWidth) {
		
		// Same as the two-argument createRoundedDrawable, except the stroke width is the caller's
		// strokeWidth.
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(0);
		drawable.setCornerRadius(6);//圆角半径
		drawable.setShape(GradientDrawable.RECTANGLE);
		if (stroke) {
			drawable.setStroke(strokeWidth, color); // 边框宽度和颜色
		} else {
			drawable.setColor(color); // 填充色
		}
		return drawable;
	}
	
	
	
	/**
	 * @category selector 带边框的圆角矩形
	 * @param color 边框颜色 ，StrokedDrawble填充为透明
	 */
	public Drawable createSelectorWithStroke(int color, boolean stroke, int strokeWidth) {
		
		
		// The pressed copy differs only in color, at half alpha through adjustColor; with stroke
		// false, both states are fills.
		GradientDrawable normal = createStrokedRoundedDrawable(color,stroke,strokeWidth);
		GradientDrawable pressed = createStrokedRoundedDrawable(adjustColor(color),stroke,strokeWidth);
		
		StateListDrawable sld = new StateListDrawable();
		sld.addState(new int[]{android.R.attr.state_pressed}, pressed);
		sld.addState(new int[]{}, normal);

		return sld;
	}

}
