/*
 * Holds a pop-up's target path and background image path.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;

public class PopData implements Serializable{

    public String pop_url;// 跳转路径
    public String pop_img_url;// 背景图路径
}
