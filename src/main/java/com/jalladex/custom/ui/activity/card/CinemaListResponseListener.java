/*
 * Handles the cinema list response on the bind-card page. After dismissing the dialog it replaces
 * the selected cinema with the fresh entry of the same id, then lets the activity update its
 * mobile verification layout. refreshSelectedCinema is static so that BindCardSubmitListener can
 * run the same refresh before binding.
 */
package com.jalladex.custom.ui.activity.card;

import app.api.ApiRequest;
import app.api.HttpResult;
import app.net.JsonUtil;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.net.entity.CinemaData;

import java.util.List;

/**
 * 绑定会员卡：当前城市影院列表返回，刷新所选影院的信息（是否需要手机验证）
 */
class CinemaListResponseListener implements ApiRequest.ResultCallback {

    final BindMemberCardActivity activity;

    CinemaListResponseListener(BindMemberCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String baseUrl, HttpResult result) {
        this.activity.dismissProgressDialog();
        if (!result.isSuccess()) {
            this.activity.handleActionResult(1, baseUrl, result);
            return;
        }
        refreshSelectedCinema(this.activity, result);
        this.activity.updateMobileVerifyLayout();
    }

    /**
     * 用影院列表中的数据替换所选影院
     */
    static void refreshSelectedCinema(BindMemberCardActivity activity, HttpResult result) {
        // cinema_data is parsed as a list of CinemaData; a null list or no selected cinema leaves
        // the selection untouched.
        List<CinemaData> cinemas = JsonUtil.fromJson(JsonUtil.getString(result.data, "cinema_data"),
                new TypeToken<List<CinemaData>>() {
                }.getType());
        if (cinemas == null || activity.selectedCinema == null) {
            return;
        }
        for (CinemaData cinema : cinemas) {
            // Matching is by id via equals, and the loop does not stop at a hit, so with a
            // duplicated id the last match wins. Example: selected id 12 and list ids 5, 12 give
            // the list's entry for 12.
            if (cinema.id.equals(activity.selectedCinema.id)) {
                activity.selectedCinema = cinema;
            }
        }
    }
}
