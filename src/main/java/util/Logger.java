/*
 * Static wrappers over android.util.Log at error, debug, info and verbose levels; error, debug and
 * log forward to e, d and info. Each one passes the message through String.valueOf, so a null
 * message is logged as the text "null".
 */
package util;

import android.util.Log;

/**
 * 日志工具，统一通过 android.util.Log 输出
 */
public class Logger {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
