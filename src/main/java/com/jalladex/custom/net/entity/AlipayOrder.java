package com.jalladex.custom.net.entity;

import java.io.Serializable;

/**
 * 服务器返回的支付宝订单参数（已签名），由 PayHelper 拼成订单串交给支付宝
 */
public class AlipayOrder implements Serializable {
    public String service; // mobile.securitypay.pay
    public String partner; // 商户ID
    public String seller_id; // 收款支付宝账号
    public String out_trade_no; // 商户订单号
    public String subject; // 商品名称
    public String body; // 商品详情
    public String total_fee; // 金额
    public String notify_url; // 服务器异步通知地址
    public String payment_type;
    public String _input_charset;
    public String it_b_pay; // 超时时间
    public String sign; // 签名
    public String sign_type; // RSA
}
