package com.jalladex.custom.application;

import android.content.Context;

import java.io.IOException;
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
        try {
            properties.load(context.getAssets().open(fileName));
            appId = properties.getProperty("app_id", "0");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
