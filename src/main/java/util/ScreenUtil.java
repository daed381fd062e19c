/*
 * Reads the screen width in pixels and the display density, and converts dip to pixels rounded to
 * nearest: 1 dip at density 2.75 is 2.75 + 0.5, which truncates to 3.
 */
package util;

import android.content.Context;

/**
 * 屏幕尺寸与密度
 */
public class ScreenUtil {

    /** 屏幕宽度（像素） */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 屏幕密度 */
    public static float getScale(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dipToPx(Context context, int dip) {
        return (int) (dip * getScale(context) + 0.5f);
    }
}
