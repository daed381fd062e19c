/*
 * Serializable pair holding a cinema discount notice's title and the address of its page.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;

/**
 * 影院优惠公告
 */
public class Discounts implements Serializable {
    public String discounts_notice_title; // 公告标题
    public String discounts_notice_url; // 公告页面地址
}
