/*
 * Turns the cinema play-info response into MainActivity state: cinema settings saved to prefs,
 * notice banners, the playInfos list with normalized day lists, the tag and stage adapters, and
 * the initial selection. Only after all of that does it post changeMovieRunnable, so the date
 * strip is built from the normalized days.
 */
package com.jalladex.custom.ui.activity;

import android.view.View;
import android.widget.TextView;

import app.api.ApiRequest;
import app.api.HttpResult;
import app.net.JsonUtil;
import app.net.StringUtils;
import util.Logger;
import res.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.DaysAndPreferential;
import com.jalladex.custom.net.entity.PlayInfo;

import java.util.ArrayList;

class MainPlayInfoCallback implements ApiRequest.ResultCallback {
	final MainActivity activity;

	MainPlayInfoCallback(MainActivity activity) {
		this.activity = activity;
	}

	public void onResult(String url, HttpResult resultDetail) {
		this.activity.dismissProgressDialog();
		// Only the play-info response is processed in this method.
		if (url.equals("http://api.cinema.example/cinema/play-info")) {
			if (resultDetail.isSuccess()) {
				// 影院详细信息接口返回
				this.activity.hideErrorPage(this.activity.mainContentLayout);
				// todayDate is read first because the day-list normalization below compares
				// against it.
				activity.todayDate = JsonUtil.getString(resultDetail.data, "today");
				CinemaData cinemaData = JsonUtil.fromJson(JsonUtil.getString(resultDetail.data, "cinema_data"), CinemaData.class);
				this.activity.cinema.can_sell_minutes = cinemaData.can_sell_minutes;
				if (!StringUtils.isEmpty(cinemaData.notice)) {
					this.activity.titleTip = ((TextView) this.activity.noticeLayout.findViewById(R.id.tv_main_notice_content));
					this.activity.titleTip.setText(cinemaData.notice);
					this.activity.noticeLayout.setVisibility(View.VISIBLE);
					this.activity.noticeLayout.setBackgroundColor(ThemeColors.get(0));
					this.activity.titleTip.setTextColor(ThemeColors.get(13));
				} else {
					this.activity.noticeLayout.setVisibility(View.GONE);
				}
				// discounts_notice is copied to the cinema only when it has a title; otherwise the
				// cinema keeps whatever value it already had.
				if (null != cinemaData.discounts_notice) {
					if (StringUtils.isNotEmpty(cinemaData.discounts_notice.discounts_notice_title)) {
						this.activity.discountNoticeLayout.setVisibility(View.VISIBLE);
						this.activity.discountText.setText(cinemaData.discounts_notice.discounts_notice_title);
						this.activity.cinema.discounts_notice = cinemaData.discounts_notice;
					} else {
						this.activity.discountNoticeLayout.setVisibility(View.GONE);
					}
				} else {
					this.activity.discountNoticeLayout.setVisibility(View.GONE);
				}
				this.activity.cinema.is_app_aes_encrypt = cinemaData.is_app_aes_encrypt;
				// Saved after can_sell_minutes, the discount notice and is_app_aes_encrypt are
				// copied, so the stored cinema carries all three.
				AppContext.getInstance().prefs.saveCinema(this.activity.cinema);
				String movieDataJson = JsonUtil.getString(resultDetail.data, "movie_data");
				this.activity.playInfos = JsonUtil.fromJson(movieDataJson, new PlayInfoTypeToken(this).getType());
				ArrayList movieNames = new ArrayList();
				int movieCount = this.activity.playInfos.size();//movie 个数
				Logger.e("onHttpResult", " mPlayInfos size = " + movieCount);
				// Defaults to 0; each movie whose id matches MainActivity.movieId overwrites it,
				// so the last match wins.
				int movieIndex = 0;
				for (int i = 0; i < movieCount; i++) {
					PlayInfo playInfo = activity.playInfos.get(i);
					movieNames.add(playInfo.movie_name);
					Logger.e("onHttpResult", "movie_id = " + MainActivity.movieId + " info id = " + playInfo.movie_id + " i = " + i);
					if (playInfo.movie_id.equals(MainActivity.movieId)) {
						movieIndex = i;
					}
					// days是List<DaysAndPreferential>类型，DaysAndPreferential
					// 是保存的一个影片的放映时间日期和优惠信息
					if (playInfo.days == null || playInfo.days.size() == 0) {
						// Any movie without days hides the date row, and the single synthesized
						// day of today gives ChangeMovieRunnable one entry to show.
						this.activity.dateLayout.setVisibility(View.GONE);
						// 没有放映日期时以今天为放映日期
						playInfo.days = new ArrayList<DaysAndPreferential>();
						playInfo.days.add(new DaysAndPreferential());
						playInfo.days.get(0).show_date = this.activity.todayDate;
					} else {
						// These fields always take movie 0's values, whichever movie the loop is
						// on.
						this.activity.nameText.setText(activity.playInfos.get(0).movie_name);
						this.activity.movieDetailText.setText(activity.playInfos.get(0).movie_desc);
						this.activity.movieDetailUrl = activity.playInfos.get(0).movie_id;
						this.activity.movieDetailTitle = activity.playInfos.get(0).movie_name;
						// Prepends today with preferetial "2" when the list does not start on
						// today; e.g. days [T+1, T+2] with today T become [T, T+1, T+2].
						if (!playInfo.days.get(0).show_date.equals(activity.todayDate)) {
							DaysAndPreferential today = new DaysAndPreferential();
							today.show_date = activity.todayDate;
							today.preferetial = "2";
							playInfo.days.add(0, today);
						}
					}
				}

				// Both adapters are filled before any selection is set, so the selections refer to
				// loaded items.
				this.activity.tagAdapter.setTagNames(movieNames);
				activity.stageAdapter.setPlayInfos(activity.playInfos);
				this.activity.tagAdapter.notifyDataSetChanged();
				activity.stageAdapter.notifyDataSetChanged();
				// With at least one movie: lay out, show the sale time, select tag 0 and the stage
				// at movieIndex, then post changeMovieRunnable to fill the date strip.
				if (activity.playInfos.size() > 0) {
					this.activity.initScrollAndHeight();
					this.activity.showOnlineSaleTime();
					this.activity.topTagNameFlow.setSelection(0);
					this.activity.stageFlow.setSelection(movieIndex);
					this.activity.handler.post(activity.changeMovieRunnable);
				} else {
					// 没有放映信息
					resultDetail.message = this.activity.getString(R.string.main_empty_hint);
					this.activity.handleActionResult(2, url, resultDetail);
				}
			} else {
				//显示错误页
				this.activity.handleActionResult(2, url, resultDetail);
			}
		} else if (url.equals("http://api.cinema.example/advert/list")) {
		}
	}
}
