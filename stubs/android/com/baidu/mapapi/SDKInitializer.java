/*
 * Stand-in for the Baidu Map SDK's SDKInitializer: the real one loads the native map engine and checks the key;
 * the stand-in map needs neither, so initialize only logs.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.util.Log;

public class SDKInitializer {

    public static void initialize(Context context) {
        Log.i("SDKInitializer", "initialize " + context.getPackageName());
    }
}
