/*
 * Processes the seat map response for SeatActivity. On success it parses play_data into
 * seatMapData, derives the seat limit and ticket price, pushes them to the activity and to
 * SeatMapConfig, resets the order's have_goods flag, and compares the returned session id with the
 * stored one; on failure it delegates to handleActionResult with code 2.
 */
package com.jalladex.custom.ui.activity;

import app.api.ApiRequest.ResultCallback;
import app.api.HttpResult;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.net.entity.SeatMapData;
import com.jalladex.custom.ui.widget.seatmap.SeatMapConfig;
import util.Logger;
import format.PriceFormatter;
import app.net.JsonUtil;

class SeatMapHttpCallback implements ResultCallback {
	final SeatActivity activity;

	SeatMapHttpCallback(SeatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String requestUrlString, HttpResult result) {
		activity.dismissProgressDialog();
		if (result.isSuccess()) {
			activity.hideErrorPage(activity.getErrorPageAnchor());
			String playData = JsonUtil.getString(result.data, "play_data");
			String sessionId = JsonUtil.getString(result.data, "session_id");
			activity.seatMapData = JsonUtil.parse(playData,
					SeatMapData.class);
			Logger.e("mSeatMapData", "" + result.data);
			Logger.e("mSeatMapData", ""
					+ activity.seatMapData.allow_buy_seat_num);
			// allow_buy_seat_num arrives as a string, so a non-numeric value makes parseInt throw
			// NumberFormatException.
			activity.maxSeatCount = Integer
					.parseInt(activity.seatMapData.allow_buy_seat_num);
			// maxSeatCount on SeatMapConfig is static, so the latest response sets the seat limit
			// for the whole process.
			SeatMapConfig.maxSeatCount = activity.maxSeatCount;
			activity.ticketPrice = PriceFormatter.parsePrice(activity.seatMapData.price);
			activity.updatePrice(activity.ticketPrice, 0);
			activity.applyPlayTime();
			// The order's have_goods flag is reset to "0" on every successful load.
			AppContext.getInstance().appInfo.order.have_goods = "0";
			activity.checkLianChangTip();
			// a missing or changed session id invalidates the stored login
			if (PriceFormatter.isEmpty(sessionId)) {
				AppContext.getInstance().clearLoginData();
			} else if (!sessionId.equals(AppContext.getInstance().appInfo
					.getSessionId())) {
				AppContext.getInstance().clearLoginData();
			}
		} else {
			activity.handleActionResult(2,
					requestUrlString, result);
		}
	}
}
