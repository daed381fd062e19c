/*
 * Holds one membership card's state as public fields, and answers yes-or-no questions about
 * default status and recharging by comparing those strings with "1" and "0".
 */
package com.jalladex.custom.net.entity;

import android.text.TextUtils;

import util.Logger;

import java.io.Serializable;

public class MemberCard implements Serializable{


    public String card_recharge;
    public String balance;
    public String card_num;
    public String type_desc;
    public String default_card; // 是否是默认卡

    public String card_status; // 会员卡状态
    public String card_status_desc; // 会员卡状态描述
    public int index; // 游标，最后一张绑定的卡在集合中的游标

    public String cinema_card_recharge = "-1";

    public int type_id;
    public String can_buy_with_online_pay = ""; // 是否可用在线支付
    public String card_level_name; // 会员卡等级

    public String show_can_use; //是否可用次数
    public String integral; // 会员积分
    public String allow_buy_ticket_online; // 线上会员卡是否可开票
    public String cinema_id;
    public String cinema_name;
    public String level; // 会员卡等级
    public String card_platform_cinema_num; //统一平台会员卡卡号
    public String lowest_recharge;
    public String valid_time;

    public float rechargeMoney;//充值金额 - 不同接口解析用途不同
    public String rechargeOrderId; //充值订单号


    public MemberCard(){

    }

    public boolean isDefault(){
       // TextUtils.isEmpty guards the comparison, so a null default_card gives false rather than
       // throwing; canRecharge works the same way.
       return !TextUtils.isEmpty(default_card) && default_card.equals("1");
    }
    public boolean canRecharge(){
        return !TextUtils.isEmpty(card_recharge) && card_recharge.equals("1");
    }
    public boolean isCanRechargeCard(){
        // Maps "0" to true and "1" or any other value to false; the field starts as "", so an
        // unset card gives false, but a field set to null throws.
        return can_buy_with_online_pay.equals("1")?false:
                can_buy_with_online_pay.equals("0");
    }
    public int isDingXinCanRecharge(){

        Logger.e("isDingXinCanRecharge", " cinema_card_recharge = "+cinema_card_recharge+" type_id="+type_id);
        // Returns 1 when cinema_card_recharge is "1" and type_id is 1, 2 or 4, returns 0 when it
        // is "0" and type_id is 1, and returns -1 otherwise; "0" with type_id 2 gives -1. Each
        // call also logs both inputs at error level.
        return cinema_card_recharge.equals("1") && (type_id==1 || type_id==2 || type_id ==4)?1:
                cinema_card_recharge.equals("0") && type_id == 1?0:-1;
    }
}
