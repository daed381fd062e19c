/*
 * Describes a city with coordinates, a hot-city flag, a pinyin spelling and four bounding values,
 * and derives a one-letter sort key from the pinyin.
 */
package com.jalladex.custom.entity;

import java.io.Serializable;

public class City  implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Starts as an empty string, so name is non-null unless something assigns null.
     */
    public String name = "";
    public String id;
    public String lng;
    public String lat;
    public String hot_city;

    //SortComparator
    public String sortLetters;
    public String pinyin;


    public String upperlng ;
    public String upperlat ;
    public String lowerlng ;
    public String lowerlat ;

    // 没有拼音时返回"*"，不写入sortLetters
    public String getSortLetters() {
        if(pinyin==null||pinyin.isEmpty()){
            return "*";
        }

        // Caches the uppercased first pinyin letter in sortLetters, so "shanghai" gives "S";
        // toString shows sortLetters as null until this line has run with a non-empty pinyin.
        sortLetters = String.valueOf(pinyin.toUpperCase().charAt(0));
        return sortLetters;
    }

    @Override
    public String toString() {
        return "City{" +
                "name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", lng='" + lng + '\'' +
                ", lat='" + lat + '\'' +
                ", hot_city='" + hot_city + '\'' +
                ", sortLetters='" + sortLetters + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", upperlng='" + upperlng + '\'' +
                ", upperlat='" + upperlat + '\'' +
                ", lowerlng='" + lowerlng + '\'' +
                ", lowerlat='" + lowerlat + '\'' +
                '}';
    }
}
