/*
 * Serializable holder for one advert's id, image URL and target URL.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;

public class Advert implements Serializable {

    public String id;
    public String advert_img_url;
    public String advert_url;
}
