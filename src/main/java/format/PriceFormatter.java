/*
 * Static helpers that turn strings into numbers, with 0 for empty or bad input, format prices to
 * two decimals, check phone and card strings by regex, and reduce order status codes to
 * categories. Several methods only forward to another one under a second name.
 */
package format;

import android.text.TextUtils;

import java.util.Locale;

/**
 * 价格、数字的格式化与输入校验
 */
public class PriceFormatter {

    /** 价格保留两位小数 */
    public static String format(float price) {
        // Locale.US keeps a dot as the decimal separator whatever the device locale; 3 gives
        // "3.00" and 12.5 gives "12.50".
        return String.format(Locale.US, "%.2f", price);
    }

    public static String format(String price) {
        // Text that cannot be parsed formats as "0.00".
        return format(parse(price));
    }

    public static String formatPrice(String price) {
        return format(price);
    }

    /** 解析价格，空或非数字为 0 */
    public static float parse(String price) {
        if (isEmpty(price)) {
            return 0f;
        }
        try {
            return Float.parseFloat(price.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static float parsePrice(String price) {
        return parse(price);
    }

    /** 解析整数，空或非数字为 0 */
    public static int parseInt(String value) {
        if (isEmpty(value)) {
            return 0;
        }
        try {
            // Decimals and values past int range throw, so both "12.5" and "3000000000" give 0.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int toInt(String value) {
        return parseInt(value);
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    /** 手机号：1 开头的 11 位数字 */
    public static boolean isValidMobile(String mobile) {
        // matches tests the whole string: "13812345678" passes, while 10 or 12 digits or a leading
        // +86 fail.
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /** 会员卡号：非空的数字串 */
    public static boolean isValidCardNum(String cardNum) {
        // + needs at least one digit, so "" fails as well as null.
        return cardNum != null && cardNum.matches("\\d+");
    }

    /** 座位是否有关联座位（情侣座），"0" 或空表示没有 */
    public static boolean hasRelation(String relation) {
        return isNotEmpty(relation) && !"0".equals(relation);
    }

    /**
     * 订单状态归类（状态见 arrays.xml order_status）：
     * 1 已完成 → 1 出票成功；2 出票中、3 待支付 → 3 处理中；5 出票失败 → 2 失败；4 已取消 → 4；其它 → 0
     */
    public static int getStatusCategory(String status) {
        // The literals sit on the left of equals, so a null status gives 0.
        if ("1".equals(status)) {
            return 1;
        } else if ("2".equals(status) || "3".equals(status)) {
            return 3;
        } else if ("5".equals(status)) {
            return 2;
        } else if ("4".equals(status)) {
            return 4;
        }
        return 0;
    }
}
