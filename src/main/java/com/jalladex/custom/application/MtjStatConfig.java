/*
 * Loads mtj_stat.properties into eventIds inverted, so each property value maps to its key; a
 * missing asset leaves the map empty.
 */
package com.jalladex.custom.application;

import android.content.Context;

import util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

public class MtjStatConfig {
    public HashMap<String, String> eventIds = new HashMap<String, String>();

    public MtjStatConfig(Context context) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open("mtj_stat.properties")) {
            properties.load(in);
            Enumeration<?> names = properties.propertyNames();
            while (names.hasMoreElements()) {
                String id = (String) names.nextElement();
                String value = properties.getProperty(id);
                // Values become the keys, so when two entries share a value only one key survives,
                // and which one depends on the unordered enumeration.
                eventIds.put(value, id);
                Logger.info("MtjStatConfig", id + "=" + value);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
