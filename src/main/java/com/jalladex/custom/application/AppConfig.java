/*
 * Reads on/off switches from the config.properties asset into static flags when an AppConfig is
 * built, so other code reads AppConfig.nonsupportCardEnabled and orderConfirmEnabled without
 * needing an instance.
 */
package com.jalladex.custom.application;

import android.content.Context;

import app.net.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/***
 * 读取 config.properties 中的开关配置
 */
public class AppConfig {
	private Context context;
	/**
	 * Static and only ever set to true here, so a later load that reads "0" does not clear a flag
	 * already on.
	 */
	public static boolean nonsupportCardEnabled = false;// 影院卡
	public static boolean orderConfirmEnabled = false;// 订单确认信息
	
	public AppConfig(Context c) {
		this.context = c;
		loadConfig("config.properties");
	}
	public void loadConfig(String fileName) {
		Properties properties = new Properties();
		// A missing or unreadable asset is caught and printed, which leaves both flags at their
		// current values.
		try (InputStream in = context.getAssets().open(fileName)) {
			properties.load(in);
			// Only the exact text "1" enables a flag; "true", "yes" or a missing key (default "0")
			// leave it off.
			String nonsupportCard = properties.getProperty("NonsupportCard", "0");
			if (StringUtils.isNotEmpty(nonsupportCard) && nonsupportCard.equals("1"))
				nonsupportCardEnabled = true;
			String orderConfirm = properties.getProperty("orderConfirmInfo", "0");
			if (StringUtils.isNotEmpty(orderConfirm) && orderConfirm.equals("1"))
				orderConfirmEnabled = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
