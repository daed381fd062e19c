/*
 * Carries only the movie name for one film within a back-to-back showing.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;

/**
 * 连场场次中的影片
 */
public class SeatMapLianChangMovie implements Serializable {
    public String movie_name;
}
