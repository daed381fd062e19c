/*
 * Handles the cinema info reply for CinemaDetailActivity_hyc. After the progress dialog is
 * dismissed, a success clears the error page, parses cinema_data into activity.cinema and shows
 * the head images and details; a failure goes to handleActionResult with the request URL.
 */
package com.jalladex.custom.ui.activity.cinema;

import app.api.ApiRequest;
import app.api.HttpResult;
import app.net.JsonUtil;

import com.jalladex.custom.net.entity.CinemaData;

/**
 * 影院介绍（/cinema/cinema-info）返回
 */
class CinemaInfoCallback implements ApiRequest.ResultCallback {

    final CinemaDetailActivity_hyc activity;

    CinemaInfoCallback(CinemaDetailActivity_hyc activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String requestUrl, HttpResult result) {
        activity.dismissProgressDialog();
        if (result.isSuccess()) {
            activity.hideErrorPage(null);
            activity.cinema = JsonUtil.parse(JsonUtil.getString(result.data, "cinema_data"), CinemaData.class);
            // 头部图片
            activity.showHeadImages();
            // 基本信息、公告、交通、服务
            activity.showCinemaInfo();
        } else {
            activity.handleActionResult(2, requestUrl, result);
        }
    }
}
