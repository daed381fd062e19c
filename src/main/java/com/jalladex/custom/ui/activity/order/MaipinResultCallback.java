/*
 * Handles the reply to the goods request on the order confirm screen. It closes the progress
 * dialog first, then on success parses the body into MaipinInfos on the activity and fills the
 * goods name, list and layouts. On failure it shows the server message as a toast. It writes both
 * activity fields and the static goodsListSource shared by every OrderConfirmActivity.
 */
package com.jalladex.custom.ui.activity.order;

import app.api.ApiRequest;
import app.api.HttpResult;
import app.net.JsonUtil;
import util.Logger;
import util.ToastUtils;

import com.jalladex.custom.entity.MaipinInfos;

class MaipinResultCallback implements ApiRequest.ResultCallback {

    final OrderConfirmActivity activity;

    MaipinResultCallback(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String callId, HttpResult result) {
        activity.dismissProgressDialog();
        if (result.isSuccess()) {
            Logger.e("result", result.data);
            activity.maipinInfos = JsonUtil.fromJson(result.data, MaipinInfos.class);
            activity.goodsNameText.setText(activity.maipinInfos.cinema_goods_name);
            // A null or "0" page count hides the whole goods section, and goodsListSource keeps
            // its previous value.
            if (activity.maipinInfos.total_page_num == null || activity.maipinInfos.total_page_num.equals("0")){
                activity.setViewVisible(false,activity.goodsLayout);
            }else{
                OrderConfirmActivity.goodsListSource = activity.maipinInfos.goods_data;
                // With exactly one goods entry the "more" layout is hidden.
                if(OrderConfirmActivity.goodsListSource.size() == 1){
                    activity.setViewVisible(false,activity.moreLayout);
                }
                activity.refreshSelectedGoods(OrderConfirmActivity.goodsListSource);
                activity.goodsAdapter.notifyDataSetChanged();

            }
            Logger.e("maipinInfos", "" + activity.maipinInfos.total_page_num + "----" + activity.maipinInfos.goods_data.size()+"  "+OrderConfirmActivity.goodsListSource.size());
        } else {
            ToastUtils.show(activity.getApplicationContext(), result.message);
        }
    }
}
