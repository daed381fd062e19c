/*
 * Pairs one screening date with that day's discount flag, both kept as strings.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;

/**
 * 排期日期及当天的优惠标识
 */
public class DaysAndPreferential implements Serializable {
    public String show_date; // 放映日期
    public String preferetial; // 优惠标识
}
