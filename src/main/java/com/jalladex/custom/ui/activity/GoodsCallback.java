package com.jalladex.custom.ui.activity;

import app.api.ApiRequest;
import app.api.HttpResult;
import app.net.JsonUtil;

import java.util.List;

class GoodsCallback implements ApiRequest.ResultCallback {
	final GoodsActivity activity;

	GoodsCallback(GoodsActivity paramGoodsActivity) {
		this.activity = paramGoodsActivity;
	}

	public void onResult(String paramString, HttpResult resultDetail) {
		this.activity.dismissProgressDialog();
		if (resultDetail.isSuccess()) {
			this.activity.hideErrorPage(this.activity.goodsContainer);
			List localList = (List) JsonUtil.fromJson(JsonUtil.getString(resultDetail.data, "goods_data"), new GoodsListTypeToken(this).getType());
			this.activity.goodsAdapter.setGoods(localList);
			this.activity.goodsAdapter.notifyDataSetChanged();
		} else {
			this.activity.handleActionResult(2, paramString, resultDetail);
		}
	}
}
