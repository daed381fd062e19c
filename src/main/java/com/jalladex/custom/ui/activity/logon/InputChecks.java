/*
 * Validates logon-page input and returns false on the first rule broken, after showing a toast for
 * it; the callers shown pass trimmed text and stop on false.
 */
package com.jalladex.custom.ui.activity.logon;

import android.content.Context;
import android.text.TextUtils;

import app.distance.ResourceIds;
import format.PriceFormatter;
import util.ToastUtils;

/**
 * 登录、注册、账号各页共用的输入检查：不通过时提示并返回 false
 */
public final class InputChecks {

    private InputChecks() {
    }

    /** 手机号：不能为空，且须为有效手机号 */
    public static boolean checkMobile(Context context, String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(context, ResourceIds.StringIds.mobile_not_empty);
            return false;
        }
        // Emptiness is tested first so that the empty case gets its own message rather than the
        // invalid-number one.
        if (!PriceFormatter.isValidMobile(mobile)) {
            ToastUtils.show(context, ResourceIds.StringIds.mobile_error);
            return false;
        }
        return true;
    }

    /** 短信验证码：不能为空 */
    public static boolean checkCode(Context context, String code) {
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(context, ResourceIds.StringIds.code_not_empty);
            return false;
        }
        return true;
    }

    /** 新密码：不能为空，6 到 16 位，确认密码不能为空且须与新密码一致 */
    public static boolean checkNewPassword(Context context, String password, String confirmPassword) {
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(context, ResourceIds.StringIds.pwd_not_empty);
            return false;
        }
        // The length bounds are inclusive: 6 and 16 characters pass, while 5 fails as too short
        // and 17 as too long.
        if (password.length() < 6) {
            ToastUtils.show(context, ResourceIds.StringIds.pwd_too_short);
            return false;
        }
        if (password.length() > 16) {
            ToastUtils.show(context, ResourceIds.StringIds.pwd_too_long);
            return false;
        }
        // The confirmation is checked only after the new password is valid, so a short password
        // reports that before any mismatch.
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtils.show(context, ResourceIds.StringIds.confirm_not_empty);
            return false;
        }
        if (!password.equals(confirmPassword)) {
            ToastUtils.show(context, ResourceIds.StringIds.pwd_not_equal);
            return false;
        }
        return true;
    }
}
