/*
 * The logged-in user's mobile, nickname and avatar, plus a check for a reply that carried no user.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;

/**
 * 登录用户信息
 */
public class UserData implements Serializable {
    public String mobile;
    public String nickname;
    public String head_img; // 头像

    /**
     * 服务器没有返回用户信息（未登录）
     */
    public boolean isEmpty() {
        // Both mobile and nickname must be null or empty; an avatar alone does not make the data
        // non-empty.
        return (mobile == null || mobile.length() == 0)
                && (nickname == null || nickname.length() == 0);
    }
}
