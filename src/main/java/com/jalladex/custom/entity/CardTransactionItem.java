package com.jalladex.custom.entity;

import java.io.Serializable;

/**
 * 会员卡交易记录
 */
public class CardTransactionItem implements Serializable {
    // 交易时间
    public String trans_time;
    // 交易说明
    public String trans_desc;
    // 交易金额(元)
    public String trans_money;
    // 交易后余额(元)
    public String balance;
}
