/*
 * Handles one page of goods. On success it parses the JSON and copies each item into a new record
 * with setMaipinShu(0). It appends the copies to MoreActivity's static maipinList, refreshes the
 * list adapter, advances the page by 1 and runs RefreshTask. On failure it shows the server
 * message as a toast.
 */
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
			List<maipinInfo> goodsList = new ArrayList<maipinInfo>();
			MaipinInfos tmpList = JsonUtil.fromJson(result.data,
					MaipinInfos.class);
			// goods_data must be non-null, or the size() call in the loop throws.
			goodsList = tmpList.goods_data;

			for (int i = 0; i < goodsList.size(); i++) {
				maipinInfo info = new maipinInfo();
				info.setMaipinId(goodsList.get(i).getMaipinId());
				info.setMaipinNameStr(goodsList.get(i).getMaipinNameStr());
				info.setMaipinTypeStr(goodsList.get(i).getMaipinTypeStr());
				info.setMaipinPriceStr(goodsList.get(i).getMaipinPriceStr());
				info.setMaipinYuanJiaStr(goodsList.get(i).getMaipinYuanJiaStr());
				info.setPicUrl(goodsList.get(i).getPicUrl());
				info.setGoods_inventory(goodsList.get(i).getGoods_inventory());
				info.setMaipinShu(0);
				// Items are appended, not replaced, so each loaded page adds to the same static
				// list.
				MoreActivity.maipinList.add(info);
			}
			moreActivity.listAdapter.notifyDataSetChanged();
			// The page only advances after a successful parse, so a failed request retries the
			// same page.
			moreActivity.increasePage(1);

			moreActivity.new RefreshTask().execute();
		} else {
			ToastUtils.show(moreActivity.getApplicationContext(), result.message);
		}
	}

}
