/*
 * Converts dp to pixels by display density, adding 0.5 before truncating so it rounds: 3 dp at
 * density 1.5 is 4.5 + 0.5, giving 5.
 */
package util;

import android.content.Context;

/**
 * dp 与像素换算
 */
public class DensityUtils {

    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
