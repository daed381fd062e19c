/*
 * Handles the results of the init and user-info requests made by AppContext, choosing the branch
 * by the request URL passed as method. Init data is written into AppPreferences, starts the pop
 * image download and sets updateInfo; user data goes to prefs and to appInfo.userData. Each
 * outcome is announced through the event dispatcher; a failed init is retried after a delay and a
 * failed user-info call is ignored.
 */
package com.jalladex.custom.application;

import app.api.ApiRequest;
import app.api.HttpResult;
import app.net.ImageLoader;
import app.net.JsonUtil;
import app.net.StringUtils;

import util.Logger;

import com.jalladex.custom.net.entity.ClientUpdateInfo;
import com.jalladex.custom.net.entity.PopData;
import com.jalladex.custom.net.entity.UserData;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

class InitResponseListener implements ApiRequest.ResultCallback {
    final AppContext owner;

    InitResponseListener(AppContext owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String method, HttpResult result) {
        if (method.equals("http://api.cinema.example/app/init")) {
            // On failure the else branch posts InitRetryTask on AppContext's handler after 2000
            // ms; each failed retry comes back here and schedules another one.
            if (result.isSuccess()) {
                try {
                    JSONObject json = new JSONObject(result.data);
                    // optString gives "" for a missing key, so absent fields overwrite the stored
                    // values with empty text.
                    String pay = json.optString("pay_data");
                    String imgUrl = json.optString("splash_img_url");
                    PopData popData = JsonUtil.fromJson(json.optString("pop_data"), PopData.class);
                    // Both stay "" unless pop_data parses and holds non-empty values, which clears
                    // any earlier pop image.
                    String popImgUrl = "", popWapUrl = "";
                    if (popData != null) {
                        if (StringUtils.isNotEmpty(popData.pop_img_url)) {
                            popImgUrl = popData.pop_img_url;
                        }
                        if (StringUtils.isNotEmpty(popData.pop_url)) {
                            popWapUrl = popData.pop_url;
                        }
                    }
                    String service_phone = json.optString("service_phone");

                    owner.prefs.saveServicePhone(service_phone);
                    owner.prefs.savePayType(pay);
                    owner.prefs.saveSplashImage(imgUrl);
                    owner.prefs.savePopImage(popImgUrl);
                    owner.prefs.savePopWapUrl(popWapUrl);
                    String user = json.optString("user_data");
                    ImageLoader.loadImage(popImgUrl, owner.imageCallback);

                    UserData u = JsonUtil.fromJson(user, UserData.class);
                    // A missing, unparsable or empty user clears the local login data.
                    if (u == null || u.isEmpty()) {
                        //clear login data
                        owner.clearLoginData();
                    }

                    owner.updateInfo = JsonUtil.fromJson(json.optString("update_data"), ClientUpdateInfo.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sent after the catch, so INIT_FINISHED goes out even when the JSON could not be
                // parsed.
                owner.getEventDispatcher().sendAction("INIT_FINISHED", 0, null);

            } else {
                //延迟重新加载
                owner.handler.postDelayed(new InitRetryTask(this), 2000);
            }
        } else if (method.equals("http://api.cinema.example/user/user-info")) {
            if (result.isSuccess()) {
                String userStr = JsonUtil.getString(result.data, "user_data");
                UserData user = JsonUtil.fromJson(userStr, UserData.class);
                if (user == null) {
                    Logger.info("LYAppContext", "user == null");
                } else {
                    // URLDecoder.decode uses the platform default charset and turns "+" into a
                    // space, e.g. "a%20b+c" becomes "a b c".
                    user.nickname = URLDecoder.decode(user.nickname);
                    Logger.info("LYAppContext", "nickname:" + user.nickname);
                }
                // Stores the user both persistently and on appInfo, so later reads need not parse
                // the JSON again.
                owner.prefs.saveUserData(user);
                owner.appInfo.userData = user;
                owner.getEventDispatcher().sendAction("USER_DATA_CHANGE", 0, null);
            }
        }
    }
}
