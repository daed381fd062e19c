/*
 * Serializable record of one movie for listing or detail views, holding descriptive strings,
 * labels, a trailer URL, sale status, news items and poster data.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;
import java.util.List;

public class MovieData implements Serializable {

    //全部的
    public String movie_id;
    public String movie_img_url;
    public String promotion_num;
    public String movie_name;

    public String movie_director; //导演
    /**
     * Several text fields start as empty strings, while movie_director, movie_en_name and
     * movie_type start as null.
     */
    public String movie_cast = ""; //演员

    public String movie_format = ""; //格式
    public String movie_summary = ""; //简介
    public String movie_rate = ""; //勋章
    public String movie_en_name; //英文名
    public String movie_type; //影片类型

    public String poster_num; //海报数量

    public String movie_abstract = "";
    public String promotion_type;
    public String movie_show_date;
    public String movie_show_week;
    public String movie_country;

    public List<String> movie_label;
    public String movie_desc;
    public String movie_length;
    public String movie_trailer_url;//预告片地址
    public String sell_status; // 是否选座  0 不选座 1 选座

    //详情
    public List<MovieNews> movie_information;

    public List<PosterData> poster_data;
}
