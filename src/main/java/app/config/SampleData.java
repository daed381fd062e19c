/*
 * Builds a new OrderTickets on each call, filled with fixed movie, cinema, hall, time, seat and
 * amount strings.
 */
package app.config;

import com.jalladex.custom.entity.OrderTickets;

/**
 * 用于测试
 */
public class SampleData {

    public static OrderTickets createSampleTickets() {
        OrderTickets ticket = new OrderTickets();
        ticket.movieName = "马达加斯加的企鹅";
        ticket.cinemaName = "星河影城中心店";
        ticket.hallName = "3号厅";
        ticket.startDate = "2014年10月20日 12:30";
        ticket.seatInfo = "1排4座、1排5座";
        ticket.totalMoney = "180";
        ticket.totalFee = "0";
        return ticket;
    }
}
