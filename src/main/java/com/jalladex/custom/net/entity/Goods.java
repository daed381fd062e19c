/*
 * One concession item, with its fields from the server kept as strings, plus an int count of the
 * portions the user picked.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;

/**
 * 卖品
 */
public class Goods implements Serializable {
    public String goods_id;
    public String goods_name;
    public String goods_price;
    public String img_url;
    public int num; // 购买份数
}
