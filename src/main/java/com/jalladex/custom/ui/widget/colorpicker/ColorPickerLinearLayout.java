/*
 * A LinearLayout colour panel with static helpers that convert between int colours and hex
 * strings.
 */
package com.jalladex.custom.ui.widget.colorpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 取色面板；颜色与“#AARRGGBB”文字的互相转换
 */
public class ColorPickerLinearLayout extends LinearLayout {

    public ColorPickerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 解析 RRGGBB 或 AARRGGBB（可带 #）为颜色值，没有透明度时为不透明
     */
    public static int parseColor(String color) {
        String hex = color.startsWith("#") ? color.substring(1) : color;
        if (hex.length() <= 6) {
            hex = "FF" + hex;
        }
        // Parsing as a long avoids overflow for alpha above 7F: "#80FF0000" gives 0x80FF0000,
        // which the cast turns into -2130771968.
        return (int) Long.parseLong(hex, 16);
    }

    /**
     * 颜色值转为“#AARRGGBB”
     */
    public static String toColorString(int color) {
        // Prints eight lowercase digits and formats negative ints as unsigned hex, so -2130771968
        // becomes "#80ff0000".
        return String.format("#%08x", color);
    }
}
