/*
 * One page of a cinema's goods list: a section title, the total page count kept as a string, and
 * that page's entries.
 */
package com.jalladex.custom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 影院卖品列表（分页）
 */
public class MaipinInfos implements Serializable {
    public String cinema_goods_name; // 卖品栏标题
    public String total_page_num; // 总页数
    public List<maipinInfo> goods_data;
}
