package com.jalladex.custom.ui.activity;

import app.api.ApiRequest;
import app.api.HttpResult;
import app.net.JsonUtil;
import util.ToastUtils;
import com.jalladex.custom.entity.MaipinInfos;
import com.jalladex.custom.entity.maipinInfo;

import java.util.ArrayList;
import java.util.List;

class MoreGoodsPageCallback implements ApiRequest.ResultCallback {

	final MoreActivity moreActivity;

	MoreGoodsPageCallback(MoreActivity moreActivity) {
		this.moreActivity = moreActivity;
	}

	@Override
	public void onResult(String tag, HttpResult result) {
		if (result.isSuccess()) {
			List<maipinInfo> goodsList2 = new ArrayList<maipinInfo>();
			MaipinInfos tmpList2 = JsonUtil.fromJson(result.data,
					MaipinInfos.class);
			goodsList2 = tmpList2.goods_data;

			for (int i = 0; i < goodsList2.size(); i++) {
				maipinInfo info = new maipinInfo();
				info.setMaipinId(goodsList2.get(i).getMaipinId());
				info.setMaipinNameStr(goodsList2.get(i).getMaipinNameStr());
				info.setMaipinTypeStr(goodsList2.get(i).getMaipinTypeStr());
				info.setMaipinPriceStr(goodsList2.get(i).getMaipinPriceStr());
				info.setMaipinYuanJiaStr(goodsList2.get(i).getMaipinYuanJiaStr());
				info.setPicUrl(goodsList2.get(i).getPicUrl());
				info.setGoods_inventory(goodsList2.get(i).getGoods_inventory());
				info.setMaipinShu(0);
				MoreActivity.maipinList.add(info);
			}
			moreActivity.listAdapter.notifyDataSetChanged();
			moreActivity.increasePage(1);

			moreActivity.new RefreshTask().execute();
		} else {
			ToastUtils.show(moreActivity.getApplicationContext(), result.message);
		}
	}

}
