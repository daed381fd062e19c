/*
 * Stand-in for the Baidu Map SDK's SearchResult: the error of a search answer (NO_ERROR when it has a result).
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        /** 检索结果正常 */
        NO_ERROR,
        /** 没有找到检索结果（如起终点没有坐标） */
        RESULT_NOT_FOUND,
        /** 起终点太近 */
        ST_EN_TOO_NEAR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
