/*
 * Holds one cinema membership card as a serializable value object with mostly public fields; its
 * only logic returns the tail of the card number for display and keeps a separate sid behind a
 * setter and getter.
 */
package com.jalladex.custom.entity;

import java.io.Serializable;

public class CinemaCard implements Serializable{
    private static final long serialVersionUID = 1L;
    public String cinemaId;
    public String cinemaName;
    public int purchaseDiscountNum; //需要购买折扣的个数，如果大于1，则需要按照折扣购买后才能支付订单
    public String balance;
    public String userName;
    public String isDefaultCard; //是否为默认会员卡
    public String discount;  //折扣
    public double totalJifen;  //总积分
    public String availableJifen;//可用积分
    public double minAddMoney;//最低加值金额
    public String period; //有效期
    public String cinemaCardNum; //会员卡号
    public String cinemaCardName;  //会员卡名称
    public String cinemaCardPswD; //卡密码

    public String canRecharge;
    public String only_card_pay;

    public boolean canUseForCurrentPlay = true;

    private String sid;

    /**
     * Returns the last four characters of cinemaCardNum, so "6222001234" gives "1234"; the number
     * must be non-null and at least four characters long, or substring throws.
     */
    public String getCinemaCardNumLast4(){
        String cardNum = cinemaCardNum; 
        int len = cardNum.length();
        cardNum = cardNum.substring(len - 4,len);
        return cardNum;
    }

    public void setSID(String sid){
        this.sid = sid;
    }
    public String getSID(){
        return sid;
    }
}
