/*
 * Handles the goods list response: on success it hides the error page over the goods container,
 * parses the goods_data field into a list and hands it to the goods adapter; failures go to
 * handleActionResult with code 2.
 */
package com.jalladex.custom.ui.activity;

import app.api.ApiRequest;
import app.api.HttpResult;
import app.net.JsonUtil;

import java.util.List;

class GoodsCallback implements ApiRequest.ResultCallback {
	final GoodsActivity activity;

	GoodsCallback(GoodsActivity activity) {
		this.activity = activity;
	}

	public void onResult(String url, HttpResult resultDetail) {
		this.activity.dismissProgressDialog();
		if (resultDetail.isSuccess()) {
			this.activity.hideErrorPage(this.activity.goodsContainer);
			List goods = JsonUtil.fromJson(JsonUtil.getString(resultDetail.data, "goods_data"), new GoodsListTypeToken(this).getType());
			this.activity.goodsAdapter.setGoods(goods);
			this.activity.goodsAdapter.notifyDataSetChanged();
		} else {
			this.activity.handleActionResult(2, url, resultDetail);
		}
	}
}
