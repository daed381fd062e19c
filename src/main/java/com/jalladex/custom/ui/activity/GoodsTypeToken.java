package com.jalladex.custom.ui.activity;

import com.jalladex.custom.net.entity.OrderGoods;

import json.GenericType;

import java.util.List;

class GoodsTypeToken extends GenericType<List<OrderGoods>> {
	final GoodsActivity activity;

	GoodsTypeToken(GoodsActivity paramGoodsActivity) {
		this.activity = paramGoodsActivity;
	}
}
