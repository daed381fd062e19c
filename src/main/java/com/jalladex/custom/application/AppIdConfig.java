/*
 * Reads app_id from the appid.properties asset into the static appId each time an AppIdConfig is
 * built.
 */
package com.jalladex.custom.application;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppIdConfig {
    public static String appId;
    private Context context;

    public AppIdConfig(Context c) {
        this.context = c;
        loadAppId("appid.properties");
    }

    public void loadAppId(String fileName) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(fileName)) {
            properties.load(in);
            // A missing key yields "0"; an unreadable file leaves appId unchanged, which is null
            // if it was never loaded.
            appId = properties.getProperty("app_id", "0");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
