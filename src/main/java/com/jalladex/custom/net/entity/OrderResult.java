/*
 * Holds the outcome of placing an order as public serializable fields: the contact number,
 * messages, status, prices, pickup codes, QR code, card number and the goods bought.
 */
package com.jalladex.custom.net.entity;

import com.jalladex.custom.entity.MyMaipinInfo;

import java.io.Serializable;
import java.util.List;

public class OrderResult implements Serializable{

    public String mobile;
    public String msg;
    public String cinema_goods_name;//总的商品名称
    public String goods_amount;
    public String order_status;

    public String total_price;
    public String total_fee; //优惠价格

    public String qrcode;

    public String ticket_amount;
    public String card_num;

    public String show_serial_number;//票号
    public String serial_number_1;//取票号1
    public String serial_number_2;//取票号2
    /**
     * goods_data reuses MyMaipinInfo, so each entry carries only a count, alias, content text and
     * picture URL.
     */
    public List<MyMaipinInfo> goods_data;//卖品信息

    public String message;
    public String warning;//购票警告消息
    public String total_goods_num;//购买卖品总数

}
