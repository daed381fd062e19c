/*
 * Gson TypeToken subclass that keeps the generic List<Goods> type so GoodsCallback can parse
 * goods_data.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.net.entity.Goods;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class GoodsListTypeToken extends TypeToken<List<Goods>> {
	final GoodsCallback parent;

	GoodsListTypeToken(GoodsCallback parent) {
		this.parent = parent;
	}
}
