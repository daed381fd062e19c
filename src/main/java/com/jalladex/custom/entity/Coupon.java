/*
 * Carries one coupon or voucher record as public serializable fields, covering both the general
 * coupon view and the quan-prefixed voucher details, with an optional combo of goods attached.
 */
package com.jalladex.custom.entity;

import com.jalladex.custom.net.entity.Goods;

import java.io.Serializable;

public class Coupon implements Serializable{
    private static final long serialVersionUID = 1L;
    public String id;
    public String title;
    public String desc;
    public String num;
    public String sum;
    public String img;
    public String status;//过期1，未过期0
    public String start; //开始时间
    public String end; //结束时间
    /**
     * isSelected and isUsing default to false until some caller sets them.
     */
    public boolean isSelected;
    public boolean isUsing;
    public String orderId;
    public String payType;
    public String payStatus;
    public String creatTime;

    public String quanName;//券名
    public String quanNum;//券号
    public String quanPrice;//券价格
    public String quanValiddate;//券有效期
    public String quanRule;//券规则

    public String valid = "1";//有效，无效

    public Goods quanCombo;//购买的组合商品
}
