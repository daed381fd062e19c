/*
 * One movie news entry made of string fields: a numeric type code, a title and a page address.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;

/**
 * 影片资讯
 */
public class MovieNews implements Serializable {
    public String movie_information_type; // 1 专题，2 影评
    public String movie_information_title;
    public String movie_information_url;
}
