/*
 * Pull-to-refresh listener for the goods list. Pulling down requests page 1 through
 * requestCallback. Pulling up requests currentPage through refreshCallback, unless no pages
 * remain.
 */
package com.jalladex.custom.ui.activity;

import android.widget.ListView;
import android.widget.Toast;

import app.api.ApiClient;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshBase;

class MoreRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final MoreActivity moreActivity;

	MoreRefreshListener(MoreActivity moreActivity) {
		this.moreActivity = moreActivity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		ApiClient.getCinemaGoods(moreActivity.cinemaId, "1", moreActivity.requestCallback);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// No more pages when pageNum is 1 or currentPage exceeds pageNum. For example, with
		// pageNum 3 the requests stop once currentPage reaches 4. RefreshTask still runs in that
		// case.
		if (moreActivity.pageNum == 1 || moreActivity.currentPage >= (moreActivity.pageNum + 1)) {
			Toast.makeText(moreActivity, "没有更多" + moreActivity.goodsName, Toast.LENGTH_SHORT).show();
			moreActivity.new RefreshTask().execute();
		} else {
			ApiClient.getCinemaGoods(moreActivity.cinemaId, 
					String.valueOf(moreActivity.currentPage), moreActivity.refreshCallback);
		}
	}
}
