/*
 * Serializable description of one cinema as received in network data, covering identity, address,
 * contact, feature lists, photos, discount notice, transport notes and coordinates, all as public
 * fields with no behaviour.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;
import java.util.List;

public class CinemaData implements Serializable{
    private static final long serialVersionUID = 3352645129639602612L;

    public String district_code;

    public String coordinate;
    /**
     * distanceMe is an int and stays 0 until some caller fills it in.
     */
    public int distanceMe;

    /**
     * 影院id
     */
    public String id;
    /**
     * 影院名称
     */
    public String name;

    public String label; //标签

    /**
     * 影院地址
     */
    public String address;


    /**
     * 影院电话
     */

    public String phone;
    /**
     * 24小时最后成交情况
     */
    public String recent_show;


    /**
     * 是否有售卖商品
     */
    public String have_goods;

    public String is_app_aes_encrypt;

    /**
     * 是否需要检验手机
     */
    public String is_mobile_verification_needed = "0";

    public String notice;


    public List<FeatureInfo> feature;
    public List<FeatureInfo> feature_info;
    public String[] photo;
    public Discounts discounts_notice;
    public String car;
    public String bus_line;
    public String subway;
    public String can_sell_minutes;

    /**
     * lat and lng start as empty strings, unlike coordinate, which starts as null.
     */
    public String lat ="";
    public String lng ="";
}
