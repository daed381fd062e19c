/*
 * Serializable holder for one goods item's count, alias, content text and picture URL.
 */
package com.jalladex.custom.entity;

import java.io.Serializable;

public class MyMaipinInfo  implements Serializable{
    public String good_num;
    public String goods_alias;
    public String goods_content;
    public String goods_pic_url;
}
