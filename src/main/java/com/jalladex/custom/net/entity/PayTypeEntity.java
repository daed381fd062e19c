/*
 * A payment method: its code, such as alipay, and its display name.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;

/**
 * 支付方式
 */
public class PayTypeEntity implements Serializable {
    public String pay_code; // alipay、unionPay ...
    public String pay_name;
}
