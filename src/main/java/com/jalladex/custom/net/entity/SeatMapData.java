/*
 * Holds seat-map details for one screening as public string fields plus a nested list of seat
 * states, and is Serializable so it can be passed whole. Its one method builds a linked-screening
 * notice from the film list, date and times.
 */
package com.jalladex.custom.net.entity;

import android.content.Context;

import app.adapter.DateTabSelector;

import java.io.Serializable;
import java.util.List;

public class SeatMapData implements Serializable {
	// 是否是连场影片
	public String is_lianchang;
	// 影城id
	public String cinema_id;
	// 影城名称
	public String cinema_name;
	// 放映厅
	public String hall_name;
	// 电影名
	public String movie_name;
	// 电影海报url
	public String movie_img_url;
	// 放映格式
	public String media;
	// 放映语言
	public String language;
	// 放映时间
	public String start_time;
	// 放映结束
	public String end_time;
	// 放映日期
	public String play_date;
	// 放映类别
	public String play_type;
	// 销售单价(元)
	public String price;
	// 票面价(元)
	public String origi_price;
	// 在线手续费单价(元)
	public String handle_fee;
	// 影城一次性选座数量限制
	public String allow_buy_seat_num;
	// 最大x值
	public String max_x;
	// 最大y值
	public String max_y;
	// 座位总数
	public String total_seat;
	// 座位状态数据
	public List<List<String>> seat_data;
	// 连场影片列表
	public List<SeatMapLianChangMovie> lianchang_movie;
	// 是否会员专享
	public String is_member_only;
	/**
	 * The three promotion fields start as empty strings, not null, so they read as empty until
	 * they are set.
	 */
	public String promo_id = "";// 促销政策标识id
	public String promo_rule_id = "";// 优惠政策规则id
	public String promo_num = "";// 使用的政策数量
	
	public String getLianChangMsg(Context context){
		String msg = "";
		// A null or empty film list skips the notice, and the method returns the empty string.
		if (lianchang_movie != null && lianchang_movie.size() != 0) {
			msg = "您选择的场次为" + DateTabSelector.getDateLabel(context, play_date)
					+ start_time + "-" + end_time + "的连场场次，包含"
					+ lianchang_movie.size() + "部影片，";
			int i = 0;
			for (SeatMapLianChangMovie m: lianchang_movie){
				// Only the first title gets no leading separator, so films A and B give 《A》、《B》.
				if (i == 0) {
					msg += "《" + m.movie_name + "》";
				} else {
					msg += "、《" + m.movie_name + "》";
				}
				i++;
			}
			msg = msg + "，请认真核对，合理安排时间。";
		}
		return msg;
	}
}
