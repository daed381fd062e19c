/*
 * Models one seat in a seating map, with position, type, status, row and seat fields kept as
 * strings, an integer count and price parsed from strings through PriceFormatter, and a float
 * priority. Setting the seat name also splits it into a row and a number. The row and number
 * getters return those parts, or placeholders when no split has happened. Static constants list
 * the status and type codes and the drawable id for each seat image.
 */
package com.jalladex.custom.entity;

import app.distance.ResourceIds;
import format.PriceFormatter;

import java.io.Serializable;

public class Seat implements Serializable{

    private static final long serialVersionUID = 1L;


    public static final int Status_Null = -1;//保留座位
    public static final int Status_CanSelect = 0;
    public static final int Status_Select = 10;
    public static final int Status_Select_Best = 11;

    public static final int Type_Null= 0;
    public static final int Type_Tuijian= 2;//比较好的座位 仅用在当前用户屏幕上显示座位时
    public static final int Type_Love= 3;
    public static final int Type_Shake= 4;//震动座位

    public static final String SEAT_EMPTY = "";

    private int num;
    public int price;
    public String  desc;
    public float priority;

    /**
     * The image ids are static but not final, so any assignment changes them for every Seat;
     * SeatTypeImage_Best uses the same drawable as SeatTypeImage_Select.
     */
    public static int SeatTypeImage_Select = ResourceIds.DrawableIds.xuanzuo_yixuan;
    public static int SeatTypeImage_CanSelect = ResourceIds.DrawableIds.xuanzuo_kexuan;
    public static int SeatTypeImage_UnSelect = ResourceIds.DrawableIds.xuanzuo_yishou;

    public static int SeatTypeImage_Love = ResourceIds.DrawableIds.xuanzuo_qinglv_kexuan;
    public static int SeatTypeImage_Love_Select = ResourceIds.DrawableIds.xuanzuo_qinglv_yixuan;

    public static int SeatTypeImage_Shake = ResourceIds.DrawableIds.xuanzuo_zhendong_kexuan;
    public static int SeatTypeImage_Shake_Select = ResourceIds.DrawableIds.xuanzuo_zhendong_yixuan;

    public static int SeatTypeImage_Best = ResourceIds.DrawableIds.xuanzuo_yixuan;

    public String isMember;
    private String sitid;
    private String ordinate_horizontal;
    private String ordinate_vertical;
    private String type;
    private String status;
    private String sitPai;
    private String sitHao;
    private String sitname;
    private String relation_sit;

    private String originalState;



    public int getNum() {
        return num;
    }

    public void setNum(String num) {
        // The count arrives as a string and is stored as an int through PriceFormatter.parseInt.
        this.num = PriceFormatter.parseInt(num);
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(String price) {
        // price is also a public field, so it can be written directly without passing through this
        // parsing.
        this.price = PriceFormatter.parseInt(price);
    }

    public String getIsMember() {
        return isMember;
    }

    public void setIsMember(String isMember) {
        this.isMember = isMember;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSitid() {
        return sitid;
    }

    public void setSitid(String sitid) {
        this.sitid = sitid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrdinate_horizontal() {
        return ordinate_horizontal;
    }

    public void setOrdinate_horizontal(String ordinate_horizontal) {
        this.ordinate_horizontal = ordinate_horizontal;
    }

    public String getOrdinate_vertical() {
        return ordinate_vertical;
    }

    public void setOrdinate_vertical(String ordinate_vertical) {
        this.ordinate_vertical = ordinate_vertical;
    }

    public String getSitname() {
        return sitname;
    }

    public void setSitname(String sitname) {
        this.sitname = sitname;
        // Splits on the row character, so "5排12" gives sitPai "5排" and sitHao "12". A name that
        // does not give exactly two parts leaves sitPai and sitHao as they were. That includes
        // "5排", because split drops the trailing empty part, and any name without the character.
        if(sitname!=null){
            String[] arr = sitname.split("排");
            if(arr.length==2){
                sitPai = arr[0]+"排";
                sitHao = arr[1];
            }
        }
    }

    public String getRelation_sit() {
        return relation_sit;
    }

    public void setRelation_sit(String relation_sit) {
        this.relation_sit = relation_sit;
    }

    public float getPriority() {
        return priority;
    }

    public void setPriority(float priority) {
        this.priority = priority;
    }

    public String getSitPai() {
        // Returns a placeholder row label while no name has been split.
        return sitPai == null?"无排":sitPai;
    }

    public String getSitHao() {
        // Tests sitPai rather than sitHao because setSitname assigns both together, so a null
        // sitPai means no split has happened yet.
        return sitPai == null?"无号":sitHao;
    }
}
