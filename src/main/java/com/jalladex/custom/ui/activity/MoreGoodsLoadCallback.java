/*
 * Handles the reply to a goods request for the more screen. On success it parses the goods data,
 * rebuilds the shared static goods list with each item's selected quantity at zero, and refreshes
 * the list adapter. It then resets the order's goods subtotal so the total text shows only the
 * ticket price, hides the goods price views and starts a RefreshTask. On failure it shows the
 * server's message in a toast.
 */
package com.jalladex.custom.ui.activity;

import android.view.View;

import app.api.ApiRequest;
import app.api.HttpResult;
import app.net.JsonUtil;
import format.PriceFormatter;
import util.ToastUtils;
import com.jalladex.custom.entity.MaipinInfos;
import com.jalladex.custom.entity.maipinInfo;
import com.jalladex.custom.ui.activity.order.OrderConfirmActivity;

import java.util.ArrayList;
import java.util.List;

class MoreGoodsLoadCallback implements ApiRequest.ResultCallback {

	final MoreActivity moreActivity;

	MoreGoodsLoadCallback(MoreActivity moreActivity) {
		this.moreActivity = moreActivity;
	}

	@Override
	public void onResult(String tag, HttpResult result) {
		if (result.isSuccess()) {
			List<maipinInfo> goodsList = new ArrayList<maipinInfo>();
			// The reply's data string is parsed as MaipinInfos, and its goods_data list is used as
			// the source for the copies below.
			MaipinInfos tmpList = JsonUtil.fromJson(result.data,
					MaipinInfos.class);
			goodsList = tmpList.goods_data;

			// The list is static and shared, so it is emptied before refilling; otherwise each
			// reply would add its goods after the old ones.
			if (MoreActivity.maipinList != null
					&& MoreActivity.maipinList.size() != 0) {
				MoreActivity.maipinList.clear();
			}

			for (int i = 0; i < goodsList.size(); i++) {
				maipinInfo info = new maipinInfo();
				info.setMaipinId(goodsList.get(i).getMaipinId());
				info.setMaipinNameStr(goodsList.get(i).getMaipinNameStr());
				info.setMaipinTypeStr(goodsList.get(i).getMaipinTypeStr());
				info.setMaipinPriceStr(goodsList.get(i).getMaipinPriceStr());
				info.setMaipinYuanJiaStr(goodsList.get(i).getMaipinYuanJiaStr());
				info.setPicUrl(goodsList.get(i).getPicUrl());
				info.setGoods_inventory(goodsList.get(i).getGoods_inventory());
				// Every copy starts with zero chosen, so any earlier selection is dropped.
				info.setMaipinShu(0);
				MoreActivity.maipinList.add(info);
			}
			moreActivity.listAdapter.notifyDataSetChanged();
			moreActivity.currentPage = 2;

			// With no goods chosen, the flag and subtotal go to zero and the total is just the
			// ticket price, e.g. a ticketPrice of 35.0 shows ¥ followed by PriceFormatter's form
			// of "35.0".
			OrderConfirmActivity.goodsFlag = 0;
			OrderConfirmActivity.goodsSubtotal = 0.0;
			MoreActivity.orderTotalText.setText("¥"
					+ PriceFormatter.format(String.valueOf(OrderConfirmActivity.ticketPrice)));
			MoreActivity.tipImage.setVisibility(View.GONE);
			MoreActivity.priceDetailText.setVisibility(View.GONE);
			MoreActivity.maipinPriceText.setVisibility(View.GONE);

			// Started only after the list, the page counter and the totals are reset.
			moreActivity.new RefreshTask().execute();
		} else {
			ToastUtils.show(moreActivity.getApplicationContext(), result.message);
		}
	}

}
