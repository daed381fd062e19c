/*
 * Serializable record of one promotion with a type code, id, link, old and new images,
 * description, status, name, and start and end dates.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;

public class PromotionData implements Serializable {
    public int type = 1;// 数据类型 -2 代表广告 -1 代表电影 0代表动态
    public String id;

    public String promotion_url;//优惠活动的跳转链接
    public String promotion_img_url;//优惠活动的图片
    public String promotion_desc; //活动描述
    public String promotion_status;
    public String promotion_name;

    public String new_promotion_img_url; //活动图片
    public String start_date;
    public String end_date;
}
