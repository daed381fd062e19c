/*
 * Serializable name-and-description pair for one cinema feature, both kept as strings.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;

/**
 * 影院特色信息
 */
public class FeatureInfo implements Serializable {
    public String name; // 特色名称
    public String desc; // 特色描述
}
