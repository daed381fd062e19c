/*
 * Gson TypeToken subclass that keeps the generic List<OrderGoods> type available at runtime
 * through getType().
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.net.entity.OrderGoods;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class GoodsTypeToken extends TypeToken<List<OrderGoods>> {
	final GoodsActivity activity;

	GoodsTypeToken(GoodsActivity activity) {
		this.activity = activity;
	}
}
