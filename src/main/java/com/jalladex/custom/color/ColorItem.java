/*
 * Describes one entry in the color settings list. The two-argument constructor makes a single
 * color key with a description, and the one-argument constructor makes a palette file whose name
 * serves as both key and description. Only the color value can change after construction.
 */
package com.jalladex.custom.color;

/**
 * 一项可设置的颜色，或 assets/colors 下的一个配色文件
 */
public class ColorItem {

	/** 单个颜色 */
	public static final int TYPE_COLOR = 0;
	/** 配色文件 */
	public static final int TYPE_THEME = 1;

	private final String key;
	private final String description;
	private final int type;
	/**
	 * Stays 0 until setColor stores a value.
	 */
	private int color;

	/**
	 * 配色文件项
	 * @param fileName assets/colors 下的文件名
	 */
	public ColorItem(String fileName) {
		this.key = fileName;
		this.description = fileName;
		this.type = TYPE_THEME;
	}

	/**
	 * 颜色项
	 * @param key 配色文件中的键
	 * @param description 说明
	 */
	public ColorItem(String key, String description) {
		this.key = key;
		this.description = description;
		this.type = TYPE_COLOR;
	}

	public String getKey() {
		return key;
	}

	public String getDescription() {
		return description;
	}

	public int getType() {
		return type;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
