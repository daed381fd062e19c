/*
 * Represents one order as received, holding status, ticket, show, cinema, seat, goods and price
 * fields as public strings, along with the list of ordered goods and one bound member card. The
 * price of the tickets alone is derived as total_money minus total_fee minus every goods line.
 * clone gives a shallow copy, and toString prints mainly the price-related fields.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;
import java.util.List;

public class Order implements Serializable, Cloneable{

    //订单状态
    public static final int STATUS_SUCCEED = 1;
    /**
     * The status constants are ints while order_status is a string, so comparing the two needs a
     * conversion.
     */
    public static final int STATUS_FAILURE = 2;
    public static final int STATUS_PROCESSING = 3;
    public static final int STATUS_CANCEL = 4;

    public String id;
    public String order_num;
    public String order_status;
    public String status_result_msg;
    public String language;
    public String server_time;
    public String warning;
    public String media;//媒体
    public String is_app_cardPay_verify;//是否经过银屏认证
    public String is_member_only;
    public String allow_member;
    public String nonmember_promo_warning;

    public String qrcode;//二维码
    public String card_num;
    public String total_goods_num;//购买数量

    public String promo_pay_type;
    public String promo_id = "";
    public String promo_rule_id = "";

    public String show_serial_number;//票号
    public String serial_number_1;//取票号1
    public String serial_number_2;//取票号2


    public String show_id;
    // 电影票
    public String start_time;
    public String start_date;

    public String movie_id;
    public String movie_name;
    public String movie_img_url;
    public String movie_format;
    public String movie_language;

    public String total_price; // 经过优惠减免的影票价格(商品不计)

    //影院
    public String cinema_name;
    //放映厅
    public String hall_name;
    public String cinema_goods_name;//卖品名称
    public String goods_price;

    // 电影票座位 (就座信息)
    public String seat_info;


    //已領取的商品
    public List<OrderGoods> goods_info;
    public String total_ticket_price;//影票总金额
    public String total_money;
    public String total_fee; //优惠价格
    public String order_money; //成功的订单时候没有fee order_money的优惠金额
    public String ticket_price;  //原价
    public String ticket_amount; //数量

    public String order_fee;

    public String origi_price;
    public String price;

    public String discount_ticket_price;//实际结算价格
    public String market_ticket_price;//市场价
    public String market_goods_price;//市场价
    public String market_total_price;//市场价


    public String order_create_time;
    public String comment_status;
    public String have_goods;

    /**
     * Holds a single card here, whereas OrderCreate carries a list of bound cards.
     */
    public MemberCard bind_cards;//绑定会员卡信息

    @Override
    public Order clone(){
        Order o = null;
        try{
            // super.clone copies field references, so the copy shares goods_info and bind_cards
            // with this order; the catch would return null only if cloning were refused, which
            // Cloneable on this class rules out.
            o = (Order) super.clone();
        }catch(CloneNotSupportedException e){
            e.printStackTrace();
        }
        return o;
    }

    public float getTicketPrice(){
        // Starts from total_money minus total_fee, and both must be numeric strings or
        // Float.valueOf throws; total_money "100" and total_fee "10" give 90.
        float ticketPrice = Float.valueOf(total_money) - Float.valueOf(total_fee);
        if(goods_info == null || goods_info.isEmpty())
            return ticketPrice;
        // Subtracts each goods line's num times price, so one line of 2 at "15" takes 90 down to
        // 60; an empty or null goods list returns the first difference unchanged.
        for(OrderGoods item : goods_info){
            ticketPrice -= item.getPrice();
        }
        return ticketPrice;
    }

    @Override
    public String toString() {
        // Leaves out identity and show fields such as movie_name and start_time.
        return "Order{" +
                "order_num='" + order_num + '\'' +
                ", seat_info='" + seat_info + '\'' +
                ", goods_info=" + goods_info +
                ", total_ticket_price='" + total_ticket_price + '\'' +
                ", order_money='" + order_money + '\'' +
                ", order_fee='" + order_fee + '\'' +
                ", ticket_price='" + ticket_price + '\'' +
                ", ticket_amount='" + ticket_amount + '\'' +
                ", goods_price='" + goods_price + '\'' +
                ", total_money='" + total_money + '\'' +
                ", total_fee='" + total_fee + '\'' +
                ", card_num='" + card_num + '\'' +
                ", is_app_cardPay_verify='" + is_app_cardPay_verify + '\'' +
                ", price='" + price + '\'' +
                ", origi_price='" + origi_price + '\'' +
                ", warning='" + warning + '\'' +
                ", nonmember_promo_warning='" + nonmember_promo_warning + '\'' +
                ", discount_ticket_price='" + discount_ticket_price + '\'' +
                ", market_ticket_price='" + market_ticket_price + '\'' +
                ", market_goods_price='" + market_goods_price + '\'' +
                ", market_total_price='" + market_total_price + '\'' +
                '}';
    }
}
