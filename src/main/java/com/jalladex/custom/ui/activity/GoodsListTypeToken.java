package com.jalladex.custom.ui.activity;

import com.jalladex.custom.net.entity.Goods;

import json.GenericType;

import java.util.List;

class GoodsListTypeToken extends GenericType<List<Goods>> {
	final GoodsCallback parent;

	GoodsListTypeToken(GoodsCallback paramGoodsCallback) {
		this.parent = paramGoodsCallback;
	}
}
