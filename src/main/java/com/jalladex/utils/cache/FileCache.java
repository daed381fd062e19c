/*
 * Caches Java-serialized objects as files in a shared static directory and judges freshness from
 * each file's last-modified time. The directory must be set before use, since every path is built
 * as directory, slash, then file name. getStatus compares a file's age with the refresh and expire
 * windows given to the constructor. save and load write and read one object per file, and the
 * static clear methods delete either every file or only files older than a day.
 */
package com.jalladex.utils.cache;

import utils.DateUtils;
import util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 文件缓存
 * 
 * 
 */
public class FileCache {

	// 缓存相关参数
	/** 文件缓存的路径 */
	public static String directory;
	// 保存是否存在，是否可用的状态
	public static final int STATUS_NOT_CACHED = 0;
	/**
	 * Results of getStatus: fresh until refreshSeconds have passed since the last write,
	 * refreshable until expireSeconds have passed, expired after that.
	 */
	public static final int STATUS_FRESH = 1;
	public static final int STATUS_REFRESHABLE = 2;
	public static final int STATUS_EXPIRED = 3;
	// 缓存过程变量
	private String fileName;
	private File file;

	// ///////////////////////参数/////////////////////////
	/** 数据刷新时间(s) */
	private int refreshSeconds = 0;
	/** 数据过期时间(s) */
	private int expireSeconds = 0;

	// ///////////////////////参数/////////////////////////
	public FileCache(int expire, int refresh) {
		this.expireSeconds = expire;
		this.refreshSeconds = refresh;
	};

	/** 返回缓存状态 */
	public int getStatus(String fileName) {
		this.fileName = fileName;

		String path = directory + "/" + fileName;
		file = new File(path);

		long fileCreateTime = file.lastModified();
		long currentTime = System.currentTimeMillis();
		// File.lastModified returns 0 for a missing file, so an absent file, or a refresh window
		// of 0, counts as not cached.
		if (fileCreateTime == 0L || refreshSeconds == 0) {
			return STATUS_NOT_CACHED;
		}

		int status;
		// Seconds are scaled to milliseconds. With refresh 60 and expire 3600, a file written 100
		// s ago is refreshable, and one written 4000 s ago is expired.
		if (currentTime < fileCreateTime + refreshSeconds * 1000) {
			status = STATUS_FRESH;
		} else if (currentTime < fileCreateTime + expireSeconds * 1000) {
			status = STATUS_REFRESHABLE;
		} else {
			status = STATUS_EXPIRED;
		}
		return status;

	}

	/**
	 * Builds a readable line giving the file's write time, the current time and the times it stops
	 * being fresh and expires, all formatted as yyyy-MM-dd HH:mm:ss.
	 */
	public String getTimeInfo(String fileName) {
		String path = directory + "/" + fileName;
		file = new File(path);
		long fileCreateTime = file.lastModified();
		String fileCreateTimeStr = DateUtils.format(fileCreateTime,
				"yyyy-MM-dd HH:mm:ss");

		String currentTimeStr = DateUtils.format(System.currentTimeMillis(),
				"yyyy-MM-dd HH:mm:ss");
		String refreshTimeStr = DateUtils.format(fileCreateTime + refreshSeconds
				* 1000, "yyyy-MM-dd HH:mm:ss");
		String expiredTime = DateUtils.format(fileCreateTime + expireSeconds * 1000,
				"yyyy-MM-dd HH:mm:ss");
		return "fileCreateTime:" + fileCreateTimeStr
				+ " currentTime:" + currentTimeStr + " \n   refreshTime:"
				+ refreshTimeStr + " expiredTime:" + expiredTime;

	}

	/** 保存数据到文件中 */
	public boolean save(String fileName, Object obj) {
		boolean success;
		String path = directory + "/" + fileName;
		// Try-with-resources closes both streams; any failure, such as a missing directory or an
		// object that cannot be serialized, is printed and reported as false.
		try (FileOutputStream fos = new FileOutputStream(path);
				ObjectOutputStream oos = new ObjectOutputStream(fos)) {
			oos.writeObject(obj);
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	/** 加载文件中的数据 */
	public Object load(String fileName) {
		Object o = null;
		String path = directory + "/" + fileName;
		// Returns null when the file cannot be opened or deserialized, because the exception is
		// only printed.
		try (FileInputStream fis = new FileInputStream(path);
				ObjectInputStream ois = new ObjectInputStream(fis)) {
			o = ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	public static void clearAll() {
		File file = new File(directory);
		if (file.exists()) {
			String[] names = file.list();
			for (int i = 0; i < names.length; i++) {
				String path = directory + "/" + names[i];
				File deleteFile = new File(path);

				Logger.e("LeyingCache-->>clearAll", "delete:" + names[i]);
				deleteFile.delete();
			}
		}
	}

	// 清理太旧的缓存(只保留一天)
	public static void clearOld() {
		File file = new File(directory);
		if (file.exists()) {
			String[] names = file.list();
			long currentTime = System.currentTimeMillis();
			for (int i = 0; i < names.length; i++) {
				String path = directory + "/" + names[i];
				File deleteFile = new File(path);
				// 86400000 ms is 24 hours, so a file modified 25 hours ago is deleted and one
				// modified 23 hours ago is kept.
				if (currentTime > 86400000L + deleteFile.lastModified()) {
					Logger.e("LeyingCache-->>clearOld", "delete:" + names[i]);
					deleteFile.delete();
				}
			}
		}
	}
}
