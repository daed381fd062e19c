/*
 * Wraps one SharedPrefs store named SHARE_LOGIN_TAG with typed getters and setters for login,
 * cinema, city, location, ad image and payment data. Plain strings are stored as they are; City,
 * CinemaData and UserData objects and the pay type list go through JsonUtil as JSON text. Readers
 * of JSON entries return null, an empty UserData or an empty list when nothing is stored. The
 * second half of the class holds aliases that call the first half, so several names read or write
 * the same key.
 */
package com.jalladex.custom.application;

import android.content.Context;
import android.text.TextUtils;

import app.net.JsonUtil;

import common.SharedPrefs;

import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.PayTypeEntity;
import com.jalladex.custom.net.entity.UserData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppPreferences {
    /**
     * These strings are the stored key names; changing one makes data saved under the old name
     * unreachable.
     */
    private static final String cityKey = "CITY";
    private static final String cinemaKey = "CINEMA";
    private static final String sessionIdKey = "SESSION_ID";
    private static final String userDataKey = "USER_DATA";
    private static final String loginUserNameKey = "LOGIN_USER_NAME";
    private static final String mobileKey = "MOBILE";
    private static final String servicePhoneKey = "SERVICE_PHONE";
    private static final String payTypeKey = "PAY_TYPE";
    private static final String splashImageKey = "SPLASH_IMAGE";
    private static final String startImageKey = "STARTIMAGE";
    private static final String popImageKey = "POP_IMAGE";
    private static final String popWapUrlKey = "POP_WAP_URL";
    private static final String guideKey = "GUIDE";
    private static final String baiduChannelKey = "BAIDU_CHANNEL";
    private static final String deviceUuidKey = "DEVICE_UUID";
    private static final String cardPlatformCinemaNumKey = "CARD_PLATFORM_CINEMA_NUM";
    private static final String weixinLoginCodeKey = "WEIXIN_LOGIN_CODE";
    public final static String cityNamesKey = "CITYNAMES";
    public final static String cityAddressKey = "CITYADDRESS";
    public final static String myLatKey = "MYLAT";
    public final static String myLonKey = "MYLON";
    private static final String cityNamesListKey = "CITY_NAMES";
    private static final String cityEntitysKey = "CITY_ENTITYS";
    public SharedPrefs prefs;

    /**
     * All entries live under the single store name passed here.
     */
    public AppPreferences(Context context) {
        prefs = new SharedPrefs(context, "SHARE_LOGIN_TAG");
    }

    /**
     * Any non-empty value marks the guide as shown; getFirstUse reads the same entry.
     */
    public void setGuideShown() {
        prefs.put(guideKey, "guide");
    }
    public String getGuideShown() {
        return prefs.getString(guideKey);
    }

    /**
     * Null removes the entry instead of storing JSON, so getCity then returns null.
     */
    public void saveCity(City city) {
        if (city == null) {
            prefs.remove(cityKey);
        } else
            prefs.put(cityKey, JsonUtil.toJson(city));
    }

    /**
     * The null default plus the isEmpty check make both a missing entry and an empty one return
     * null.
     */
    public City getCity() {
        String cityJson = prefs.getString(cityKey, null);
        return TextUtils.isEmpty(cityJson) ? null : JsonUtil.fromJson(cityJson, City.class);
    }

    /**
     * Returns a new empty UserData rather than null when nothing is stored, for example after
     * clearLoginData has written "".
     */
    public UserData getUserData() {
        String userJson = prefs.getString(userDataKey);
        return TextUtils.isEmpty(userJson) ? new UserData() : JsonUtil.fromJson(userJson, UserData.class);
    }

    /**
     * Also copies user.mobile into the mobile entry so that getMobile matches the saved user.
     */
    public void saveUserData(UserData user) {
        prefs.put(userDataKey, JsonUtil.toJson(user));
        prefs.put(mobileKey, user.mobile);
    }

    /**
     * Stores the text without parsing it; AppContext.clearLoginData passes "" to clear the user.
     */
    public void saveUserDataJson(String msg) {
        prefs.put(userDataKey, msg);
    }

    /** 获取Cinema */
    public CinemaData getCinemaData() {
        // Parses the JSON again on every call; a missing or empty entry yields null.
        String cinemaJson = prefs.getString(cinemaKey, null);
        return TextUtils.isEmpty(cinemaJson) ? null : JsonUtil.fromJson(cinemaJson, CinemaData.class);
    }

    /** 保存影院数据 */
    public void saveCinemaData(CinemaData data) {
        // As with saveCity, null removes the entry rather than storing anything.
        if (data == null) {
            prefs.remove(cinemaKey);
        } else {
            prefs.put(cinemaKey, JsonUtil.toJson(data));
        }
    }

    /** 保存会话ID */
    public void saveSessionId(String sessionId) {
        prefs.put(sessionIdKey, sessionId);
    }

    /** 获取会话Id */
    public String getSessionId() {
        return prefs.getString(sessionIdKey);
    }

    /** 保存登录用户名 */
    public void saveLoginUserName(String userName) {
        // At login AppContext writes the same mobile number here and to the mobile key.
        prefs.put(loginUserNameKey, userName);
    }

    /** 获取UserName */
    public String getLoginUserName() {
        // Unlike most getters here, it passes "" as the default.
        return prefs.getString(loginUserNameKey, "");
    }

    /** 保存手机号 */
    public void saveMobile(String mobile) {
        prefs.put(mobileKey, mobile);
    }

    /** 获取手机号 */
    public String getMobile() {
        return prefs.getString(mobileKey);
    }
    /** 保存客服电话 */
    public void saveServicePhone(String phone) {
        prefs.put(servicePhoneKey, phone);
    }
    /** 获取客服电话 */
    public String getServicePhone() {
        return prefs.getString(servicePhoneKey);
    }

    /** 保存支付方式 */
    public void savePayType(String payType) {
        // Stores the raw pay_data JSON from the init response; getPayTypes parses it.
        prefs.put(payTypeKey, payType);
    }

    /**
     * 保存启动图
     */
    public void saveSplashImage(String url) {
        // Holds splash_img_url from the init response; setSplashImage writes the same key.
        prefs.put(splashImageKey, url);
    }

    /**
     * 获取启动图
     */
    public String getSplashImage() {
        return prefs.getString(splashImageKey);
    }
    /**
     * 保存闪屏广告启动图
     */
    public void saveStartImage(String startimage){
        // getSplashImageUrl and setSplashImageUrl read and write this key, not splashImageKey.
        prefs.put(startImageKey, startimage);
    }
    /**
     * 获取闪屏广告启动图
     */
    public String getStartImage(){
        return prefs.getString(startImageKey);
    }


    /**
     * 保存弹出图
     */
    public void savePopImage(String url) {
        // InitResponseListener writes "" here when the init response has no pop image, which
        // replaces any earlier URL.
        prefs.put(popImageKey, url);
    }

    /**
     * 获取弹出图
     */
    public String getPopImage() {
        return prefs.getString(popImageKey);
    }

    /**
     * 保存弹出网页
     */
    public void savePopWapUrl(String url) {
        prefs.put(popWapUrlKey, url);
    }

    /**
     * 获取弹出网页
     */
    public String getPopWapUrl() {
        return prefs.getString(popWapUrlKey);
    }

    /**
     * 获取支付方式
     */
    public List<PayTypeEntity> getPayTypes() {
        String list = prefs.getString(payTypeKey);
        // PayTypeListToken supplies the List<PayTypeEntity> type the JSON parser needs; missing or
        // empty data gives a new empty list.
        return TextUtils.isEmpty(list) ? new ArrayList<PayTypeEntity>()
                : JsonUtil.fromJson(list, new PayTypeListToken(this).getType());
    }

    /**
     * AppContext.initSdk saves the manifest channel here on first use and prefers this stored
     * value afterwards.
     */
    public void saveBaiduChannel(String channel) {
        prefs.put(baiduChannelKey, channel);
    }

    public String getBaiduChannel() {
        return prefs.getString(baiduChannelKey);
    }
    /**
     * 保存device uuid
     */
    public void saveDeviceUuid(String deviceUuid) {
        // Written by initSdk only when no id is stored yet; the id then becomes appInfo.sessionId
        // on every launch.
        prefs.put(deviceUuidKey, deviceUuid);
    }

    /**
     * 获取device uuid
     */
    public String getDeviceUuid() {
        return prefs.getString(deviceUuidKey);
    }
    /**
     * 保存cinema num
     */
    public void saveCardPlatformCinemaNum(String cardPlatformCinemaNum) {
        prefs.put(cardPlatformCinemaNumKey, cardPlatformCinemaNum);
    }

    /**
     * 获取cinema num
     */
    public String getCardPlatformCinemaNum() {
        return prefs.getString(cardPlatformCinemaNumKey);
    }
    /**
     * 保存微信登录code
     */
    public void saveWeixinLoginCode(String weixinLoginCode) {
        prefs.put(weixinLoginCodeKey, weixinLoginCode);
    }
    /** 保存百度地图的城市名 */
    public void saveCityNames(String value) {
        // This key and the address, latitude and longitude keys are written by
        // AppContext.LocationListener for each handled fix; coordinates are kept as
        // Double.toString text, e.g. "31.23".
        prefs.put(cityNamesKey, value);
    }
    /** 获取百度地图的城市名 */
    public String getCityNames() {
        return prefs.getString(cityNamesKey);
    }
    /** 保存百度地图的城市详细位置 */
    public void saveCityAddress(String value) {
        prefs.put(cityAddressKey, value);
    }
    /** 获取百度地图的城市详细位置 */
    public String getCityAddress() {
        return prefs.getString(cityAddressKey);
    }
    /**保存百度定位纬度*/
    public void saveMyLat(String value){
        prefs.put(myLatKey, value);
    }
    /**获取百度定位纬度*/
    public String getMyLat(){
        return prefs.getString(myLatKey);
    }
    /**保存百度定位经度*/
    public void saveMyLon(String value){
        prefs.put(myLonKey, value);
    }
    /**获取百度定位经度*/
    public String getMyLon(){
        return prefs.getString(myLonKey);
    }

    /**
     * 获取微信登录code
     */
    public String getWeixinLoginCode() {
        return prefs.getString(weixinLoginCodeKey);
    }
    public void saveCityNameList(ArrayList<String> cityNames){
        // Hands the list to SharedPrefs.put; getCityNameMap reads it back through getAll with the
        // same key.
        prefs.put(cityNamesListKey, cityNames);
    }
    public  Map<String,?>  getCityNameMap(){
        return prefs.getAll(cityNamesListKey);
    }
    public void saveCityEntitys(String cityEntitys){
        prefs.put(cityEntitysKey, cityEntitys);
    }
    public String getCityEntitys() {
        return prefs.getString(cityEntitysKey);
    }

    /** 获取登录会话 */
    public String getSessionKey() {
        // Session key and session id share one entry.
        return getSessionId();
    }

    /** 保存登录会话 */
    public void setSessionKey(String key) {
        saveSessionId(key);
    }

    /** 获取是否已显示过引导页(首次使用为空) */
    public String getFirstUse() {
        return getGuideShown();
    }

    /** 获取选择的影院 */
    public CinemaData getCinema() {
        // getCinema, getSavedCinema and getCurrentCinema all read the one cinema entry, so they
        // always agree.
        return getCinemaData();
    }

    /** 获取保存的影院 */
    public CinemaData getSavedCinema() {
        return getCinemaData();
    }

    /** 获取当前影院 */
    public CinemaData getCurrentCinema() {
        return getCinemaData();
    }

    /** 保存选择的影院, null 清除 */
    public void saveCinema(CinemaData data) {
        saveCinemaData(data);
    }

    /** 获取选择的影院ID */
    public String getCinemaId() {
        CinemaData cinema = getCinemaData();
        // Null when no cinema is saved, whereas getCinemaPhone returns "" in that case.
        return cinema == null ? null : cinema.id;
    }

    /** 获取选择的影院电话 */
    public String getCinemaPhone() {
        CinemaData cinema = getCinemaData();
        return cinema == null ? "" : cinema.phone;
    }

    /** 清除选择的城市 */
    public void resetCitySelection() {
        // Removes the city entry through the null branch of saveCity.
        saveCity(null);
    }

    /** 获取客服电话 */
    public String getContactPhone() {
        return getServicePhone();
    }

    /** 获取手机号 */
    public String getPhone() {
        return getMobile();
    }

    /** 保存会员卡的cinema num */
    public void setCardPlatformCinemaNum(String cardPlatformCinemaNum) {
        // setCardPlatformCinemaNum and saveCinemaNum both write the card platform cinema num key.
        saveCardPlatformCinemaNum(cardPlatformCinemaNum);
    }

    /** 保存会员卡的cinema num */
    public void saveCinemaNum(String cardPlatformCinemaNum) {
        saveCardPlatformCinemaNum(cardPlatformCinemaNum);
    }

    /** 获取会员卡的cinema num */
    public String getPlatformCinemaNum() {
        return getCardPlatformCinemaNum();
    }

    /** 保存启动图(Base64 图片) */
    public void setSplashImage(String image) {
        saveSplashImage(image);
    }

    /** 获取闪屏广告启动图地址 */
    public String getSplashImageUrl() {
        // Reads the start image key; getSplashImage reads a different key.
        return getStartImage();
    }

    /** 保存闪屏广告启动图地址 */
    public void setSplashImageUrl(String url) {
        saveStartImage(url);
    }

    /** 获取弹出图地址 */
    public String getPopImagePath() {
        return getPopImage();
    }

    /** 获取弹出图链接的网页 */
    public String getPopLinkUrl() {
        return getPopWapUrl();
    }

    /** 获取百度定位的城市名 */
    public String getCityName() {
        return getCityNames();
    }

    /** 获取上次百度定位的城市名 */
    public String getLastAddress() {
        // Reads the city names entry, the same value that getCityName returns.
        return getCityNames();
    }

    /** 获取百度定位的详细位置 */
    public String getAddress() {
        return getCityAddress();
    }

    /** 获取百度定位纬度 */
    public String getLatitude() {
        return getMyLat();
    }

    /** 获取百度定位经度 */
    public String getLongitude() {
        return getMyLon();
    }

    /** 保存全部城市(json) */
    public void saveAllCities(String cityJson) {
        // saveAllCities and getCityListJson write and read the city entitys text.
        saveCityEntitys(cityJson);
    }

    /** 获取全部城市(json) */
    public String getCityListJson() {
        return getCityEntitys();
    }

    /** 获取有影院的城市名 */
    public Map<String, ?> getValueMap() {
        // Returns the same map as getCityNameMap.
        return getCityNameMap();
    }
}
