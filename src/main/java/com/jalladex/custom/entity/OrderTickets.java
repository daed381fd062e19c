/*
 * Serializable holder for one order's ticket details, with every field kept as a string, the money
 * amounts included.
 */
package com.jalladex.custom.entity;

import java.io.Serializable;

/**
 * 订单的影票信息
 */
public class OrderTickets implements Serializable {
    public String movieName;
    public String cinemaName;
    public String hallName;
    public String startDate;
    public String seatInfo;
    public String totalMoney;
    public String totalFee;
}
