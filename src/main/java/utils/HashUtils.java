/*
 * Returns DigestUtils.digest of the text, which is its MD5 as 32 lowercase hex digits.
 */
package utils;

import util.DigestUtils;

/**
 * 生成设备标识用的散列（MD5 十六进制串）
 */
public class HashUtils {

    public static String hash(String text) {
        return DigestUtils.digest(text);
    }
}
