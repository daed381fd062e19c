/*
 * Holds the app's runtime settings. Request source and group tags, the version name and the ad
 * channel come from the package manifest, while the session key, city, cinema data and user data
 * come from AppContext's stored preferences. Setting the session key also writes it back to those
 * preferences, so a later AppInfo starts with it. createDeviceId derives a short identifier from
 * the phone's device ID and ANDROID_ID.
 */
package com.jalladex.custom.entity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import utils.HashUtils;
import util.Logger;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.net.entity.UserData;

import java.util.UUID;

/**
 * App环境配置类
 *
 */
public class AppInfo {

    public City city;
    public CinemaData cinemaData;
    public Order order = new Order();// 当前订单
    public UserData userData;
    public String httpSource = "";
    public String httpGroup = "";
    public String source = "";
    public String group = "";
    public String versionName;
    public String baiduChannel;

    private String sessionKey = "";
    public String sessionId = "";

    public AppInfo(Context context){
            //配置Http参数 and Channel
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // String.valueOf turns a missing meta-data key into the text "null" rather than a null
            // reference.
            httpSource = String.valueOf(ai.metaData.get("Http_Source"));
            httpGroup = String.valueOf(ai.metaData.get("Http_Group"));
            // source and group start as copies of the manifest values, but they are separate
            // public fields that can change later.
            source = httpSource;
            group = httpGroup;

            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            //baidu ad
            baiduChannel = String.valueOf(ai.metaData.get("BaiduMobAd_CHANNEL"));

            Logger.e("LYAppContext AppInfo2", "baiduChannel:"+baiduChannel+" ver = "+versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        sessionKey = AppContext.getInstance().prefs.getSessionKey();
        city = AppContext.getInstance().prefs.getCity();
        cinemaData = AppContext.getInstance().prefs.getCinemaData();
        userData = AppContext.getInstance().prefs.getUserData();
    }

    public String getSessionKey(){
        return this.sessionKey;
    }

    public void setSessionKey(String key) {
        this.sessionKey = key;
        // Persisting the key lets a later instance's constructor restore it.
        AppContext.getInstance().prefs.setSessionKey(key);
    }

    public String getCityId(){
        // Returns "" when city is null.
        return city == null ? "" : city.id;
    }

    public String getSessionId() {
        return sessionId;
    }

    // 登录会话, 未登录时为空
    public String getToken() {
        return sessionKey;
    }

    // 设备标识, 请求中的client_id
    public String getClientId() {
        return sessionId;
    }

    // 由设备ID和ANDROID_ID生成的13位设备标识
    public String createDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The "" prefix turns a null result into the text "null", so hashCode never sees null.
        String deviceId = "" + tm.getDeviceId();
        String androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // androidId's hash, sign-extended from int, fills the high 64 bits. deviceId's hash fills
        // the upper half of the low 64 bits. substring(8,21) keeps 13 characters, so the hashed
        // text must be at least 21 characters long.
        return HashUtils.hash(new UUID(androidId.hashCode(), (long) deviceId.hashCode() << 32).toString())
                .toString().substring(8,21);
    }

}
