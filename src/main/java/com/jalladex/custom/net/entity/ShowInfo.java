package com.jalladex.custom.net.entity;

import java.io.Serializable;

public class ShowInfo implements Serializable {
	// 此场次是否抢光
	public String is_all_sold;
	// 是否代表当日
	public String taday;
	// 场次id
	public String show_id;
	// 场次日期
	public String show_date;
	// 场次开始时间
	public String start_time;
	// 场次结束时间
	public String end_time;
	// 影片类别，如3D
	public String media;
	// 放映语言
	public String language;
	public String price;
	public String market_price;
	// 会员价
	public String member_price;
	// 非会员价
	public String nonmember_price;
	// 影厅名称
	public String hall_name;
	// 剩余座位
	public String remain_seat_type;
	// 连场影片
	public String liangchang_movie;
	// 是否会员专享
	public String is_member_only;
	// 是否在售
	public String is_sale;
	// 是否是连场影片
	public String is_lianchang;
	// 优惠政策描述
	public String promo_desc;
	// 优惠政策额
	public String preferential;
	// 起始日期
	public String start_date;
	// 电影ID
	public String movie_id;
	// 电影名
	public String movie_name;
	// 电影海报url
	public String movie_img_url;
}
