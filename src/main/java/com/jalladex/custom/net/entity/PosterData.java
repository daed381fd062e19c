/*
 * The small and original image addresses of one still, plus its int slot in the carousel.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;

/**
 * 剧照
 */
public class PosterData implements Serializable {
    public String small_poster_url; // 小图
    public String original_poster_url; // 原图
    public int position; // 在轮播中的位置
}
