/*
 * Carries the response to creating an order: the order number, ticket and goods prices in both
 * actual and market form, warnings, timestamps, member-card rules, the list of bound member cards
 * and the promotion pay type.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;
import java.util.List;

public class OrderCreate  implements Serializable{

    public String order_num;
    public String total_price; //电影票价格
    public String discount_ticket_price;//实际结算价格
    public String market_ticket_price;//市场价
    public String total_fee; //优惠价格

    public String goods_price; //实际结算商品价格
    public String market_goods_price;//市场商品价格
    public String market_total_price;//市场价

    public String warning;
    public String nonmember_promo_warning;

    public String order_create_time;
    public String server_time;
    public String ticket_price;  //原价
    public String ticket_amount; //数量

    public String allow_member;//是否允许会员卡
    public String is_member_only;//只有会员
    public String is_app_cardPay_verify;//是否经过银屏认证

    public List<MemberCard> bind_cards;//绑定会员卡信息
    public String promo_pay_type;

    /**
     * The no-argument constructor leaves every field null.
     */
    public OrderCreate() {
    }

}
