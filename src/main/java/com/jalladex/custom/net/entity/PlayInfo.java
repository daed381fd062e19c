/*
 * Groups one movie's screening data: basic movie details, the list of days with their offers, and
 * a map from a string key to that key's list of shows, along with promotion, newness and sort
 * fields.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class PlayInfo implements Serializable{
    public String movie_id;
    public String movie_img_url;
    public String movie_name;
    public String movie_score;
    public String movie_desc;

    public List<DaysAndPreferential> days;
    public String movie_format;
    public HashMap<String, List<ShowInfo>> shows;
    public String promotion_type; // 促销类型
    public String is_new;
    public String sort; //电影的排序
}
