/*
 * Static helpers that accept null, empty and unparsable strings as ordinary input. The number
 * parsers return zero instead of throwing, and the formatters return a fallback. toPixels depends
 * on the density stored by init, which stays 1 until init is called.
 */
package app.net;

import android.content.Context;
import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 字符串工具：判空、数字解析、价格与城市名显示
 */
public class StringUtils {

    // 屏幕密度，init 时读取
    private static float density = 1f;

    public static void init(Context context) {
        // Until this runs, dp values convert to pixels one to one.
        density = context.getResources().getDisplayMetrics().density;
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    public static boolean hasValue(String str) {
        return isNotEmpty(str);
    }

    /** 空或全是空白 */
    public static boolean isBlank(String str) {
        // Unlike isEmpty, a string of only spaces counts as blank here.
        return str == null || str.trim().length() == 0;
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /** 城市名去掉末尾的“市” */
    public static String formatCityName(String name) {
        if (isEmpty(name)) {
            return "";
        }
        // Only one trailing 市 is removed, and a name without it is returned unchanged.
        return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }

    /** 价格去掉多余的 0，如 12.50 → 12.5，0.00 → 0 */
    public static String formatPrice(String price) {
        if (isBlank(price)) {
            return "0";
        }
        try {
            BigDecimal value = new BigDecimal(price.trim());
            // Zero is returned directly, so any zero, such as 0.00 or 0.0, prints as 0 whatever
            // its scale.
            if (value.signum() == 0) {
                return "0";
            }
            // toPlainString avoids exponent form: 100 strips to 1E+2 but still prints as 100.
            return value.stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            // Text that BigDecimal cannot parse, such as a price with a currency sign, is returned
            // as given.
            return price;
        }
    }

    public static long parseLong(String str) {
        if (isBlank(str)) {
            return 0L;
        }
        try {
            // Text is trimmed before parsing, so " 12 " gives 12. Overflow and decimals such as
            // 1.5 throw inside and give 0.
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static float toFloat(String str) {
        if (isBlank(str)) {
            return 0f;
        }
        try {
            return Float.parseFloat(str.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static double toDouble(String str) {
        if (isBlank(str)) {
            return 0d;
        }
        try {
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    /** dp 值（字符串）转像素 */
    public static int toPixels(String dp) {
        // Adds 0.5 before truncating, which rounds positive values to the nearest pixel: "3" at
        // density 1.5 gives 4.5 + 0.5, so 5.
        return (int) (toFloat(dp) * density + 0.5f);
    }

    public static boolean isValidUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
