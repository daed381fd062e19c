/*
 * Represents one ordered goods line, either built empty or copied from a Goods, whose total is its
 * count times its unit price.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;

public class OrderGoods  implements Serializable{

    public String type;
    public String id;
    public String name;
    public String num;
    public String price;
    public String outGoodsId;

    public OrderGoods(Goods goods) {
        id = goods.goods_id;
        name = goods.goods_name;
        num = String.valueOf(goods.num);
        price = goods.goods_price;
    }
    public OrderGoods() {
    }


    public float getPrice() {
        // num must be an integer string and price a numeric string, so "3" and "12.5" give 37.5.
        return Integer.valueOf(num) * Float.valueOf(price);
    }
}
