package com.jalladex.utils.cache;

import util.Logger;

/**
 * holds a cached object
 * 
 */
class CachedObject {
	/**
	 * time-to-live in seconds
	 */
	private int ttl = (86400 <= 0 ? -1
			: 86400);

	/**
	 * time of creation in seconds
	 */
	private int createdAt = (int) (System.currentTimeMillis() / 1000);

	/**
	 * time of expiration, or -1 for no expiration
	 */
	private int expiry;

	/**
	 * 默认清除缓存日期
	 */
	private int defaultExpiry;

	/**
	 * key by which the object is cached
	 */
	private String key;

	/**
	 * True if the cached object may be used past its TTL.
	 */
	private boolean usable;

	/**
	 * constructor
	 * 
	 * @param key
	 *            the key by which the object is cached
	 * @param ttl
	 *            the time-to-live in seconds
	 * @param usable
	 *            true if the value in the cache may still be used past its TTL
	 */
	public CachedObject(String key, int ttl, boolean usable) {

		// convert time-to-live to absolute expiration time
		this.defaultExpiry = 86400 <= 0 ? -1
				: (int) (createdAt + this.ttl);
		// This uses the constructor parameter, not the field: a ttl of 0 or less gives -1, which
		// never expires. For example, created at 1000 with ttl 60 gives expiry 1060.
		this.expiry = ttl <= 0 ? -1 : (int) (createdAt + ttl);
		this.key = key;

		this.usable = usable;

		Logger.e("CachedObject", "Leying:" + expiry + "  creation:" + createdAt);
	}

	/**
	 * Is this cached object expired by the default TTL.
	 * 
	 * @return true, if it is expired
	 */
	public boolean isDefaultExpired() {
		// this.ttl is the field, which is always 86400, so the check always passes and this
		// reports true once one day has passed since creation.
		return this.ttl >= 0
				&& this.defaultExpiry < (int) (System.currentTimeMillis() / 1000);
	}

	/**
	 * @return true, if it is expired
	 */
	public boolean isExpired() {

		Logger.e(
				"isExpiredLeying",
				ttl
						+ " Leying:"
						+ expiry
						+ " "
						+ ((int) ((System.currentTimeMillis() / 1000)) - expiry)
						+ " expiry:" + defaultExpiry);
		// Expired only when the current second is strictly past the expiry, so at exactly 1060 it
		// is still valid.
		return this.expiry >= 0
				&& this.expiry < (int) (System.currentTimeMillis() / 1000);
	}

	/**
	 * @return the key
	 */
	public String getKey() {
		return this.key;
	}

	/**
	 * @return true if the cached object is expired by the default TTL but may
	 *         still be used.
	 */
	public boolean isStale() {
		// Stale needs both the one-day default to have passed and the object to be marked usable.
		return isDefaultExpired() && this.usable;
	}
}
