/*
 * Holds one purchasable goods item: its id, name, content text, prices, purchase count, picture,
 * type, alias, default flag and stock. Most accessors pass values straight through, though several
 * have names that differ from their fields, such as getMaipinTypeStr returning goods_content and
 * getPicUrl returning goods_pic_url. The stock setter is the only one that changes its input.
 */
package com.jalladex.custom.entity;

import java.io.Serializable;

public class maipinInfo  implements Serializable{
    private int goods_id;//买品ID
    private String goods_name;//买品名称
    private String goods_content;//买品名称( 朝天椒脆虾，香辣掌中宝)
    private String goods_price;
    private String goods_original_price;
     private int maipinshu;//所购买份数
    private String goods_pic_url;//"catPic":"xxx.png"
    private String goods_type;
    private String goods_alias;
    private String is_default_goods;
    private String goods_inventory;

    public String getGoods_inventory() {
        return goods_inventory;
    }
    public void setGoods_inventory(String goods_inventory) {
        // Caps stock at 9, so "12" is stored as "9" while "5" or "-2" are stored unchanged. The
        // value must parse as an int, or Integer.parseInt throws NumberFormatException and nothing
        // is stored.
        if(Integer.parseInt(goods_inventory)>9){
            this.goods_inventory ="9";
        }else{
            this.goods_inventory = goods_inventory;
        }
    }
    public String getGoods_alias() {
        return goods_alias;
    }
    public void setGoods_alias(String goods_alias) {
        this.goods_alias = goods_alias;
    }
    public String getIs_default_goods() {
        return is_default_goods;
    }
    public void setIs_default_goods(String is_default_goods) {
        this.is_default_goods = is_default_goods;
    }
    public String getPicUrl() {
        return goods_pic_url;
    }
    public void setPicUrl(String url) {
        this.goods_pic_url = url;
    }
    public String getgoods_type() {
        return goods_type;
    }
    public void setgoods_type(String goods_type) {
        this.goods_type = goods_type;
    }
    /**
     * goods_id is an int and stays 0 until set.
     */
    public int getMaipinId() {
        return goods_id;
    }
    public void setMaipinId(int maipinId) {
        this.goods_id = maipinId;
    }
    public String getMaipinNameStr() {
        return goods_name;
    }
    public void setMaipinNameStr(String maipinNameStr) {
        this.goods_name = maipinNameStr;
    }

    public String getMaipinTypeStr() {
        return goods_content;
    }

    public void setMaipinTypeStr(String maipinTypeStr) {
        this.goods_content = maipinTypeStr;
    }
    
    /**
     * Prices are kept as strings exactly as supplied, and this class does no parsing or formatting
     * of them.
     */
    public String getMaipinPriceStr() {
        return goods_price;
    }

    public void setMaipinPriceStr(String maipinPriceStr) {
        this.goods_price = maipinPriceStr;
    }

    public String getMaipinYuanJiaStr() {
        return goods_original_price;
    }

    public void setMaipinYuanJiaStr(String maipinYuanJiaStr) {
        this.goods_original_price = maipinYuanJiaStr;
    }

    public int getMaipinShu() {
        return maipinshu;
    }

    public void setMaipinShu(int maipinShu) {
        this.maipinshu = maipinShu;
    }




}
