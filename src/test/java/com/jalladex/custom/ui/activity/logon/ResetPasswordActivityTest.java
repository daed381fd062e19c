/*
 * Checks changing the password of a logged-on user. The screen must refuse a wrong old password
 * with the server's message and refuse a new password equal to the old one. It must accept a real
 * change, and after that a fresh log-on with the new password must close the log-on screen.
 */
package com.jalladex.custom.ui.activity.logon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jalladex.custom.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.distance.ResourceIds.StringIds;
import app.distance.ResourceIds.ViewIds;

/** The logged-on user changes the password (old one first); a wrong old one is refused by the server. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest extends AppStart.WithServer {

    @Test
    public void changesThePasswordThenLogOnWithIt() {
        // Logs on first so the reset screen has a session to act for.
        logOn("123456");
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        change(reset, "111111", "abcdef");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // The same password as old and new is refused with the password_not_change string.
        change(reset, "123456", "123456");
        assertEquals(reset.getString(StringIds.password_not_change), ShadowToast.getTextOfLatestToast());
        change(reset, "123456", "abcdef");
        assertEquals(reset.getString(StringIds.update_success), ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());
        // A log-on screen closes after a log-on with the new password.
        assertTrue(logOn("abcdef").isFinishing());
    }

    /**
     * Types the new password into both the new and confirm fields, so the two never differ here.
     */
    private static void change(ResetPasswordActivity reset, String oldPwd, String newPwd) {
        AppStart.type(reset, ViewIds.reset_pwd_oldpwd, oldPwd);
        AppStart.type(reset, ViewIds.reset_pwd_newpwd, newPwd);
        AppStart.type(reset, ViewIds.reset_pwd_confirm_pwd, newPwd);
        reset.findViewById(ViewIds.reset_pwd_complete).performClick();
        AppStart.run(Duration.ofSeconds(2));
    }

    private static LogonActivity logOn(String password) {
        AppStart.run(Duration.ofSeconds(1));
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class, new Intent()).setup().get();
        AppStart.type(logon, ViewIds.logon_mobile_edittext, "13800138000");
        AppStart.type(logon, ViewIds.logon_pwd_edittext, password);
        logon.findViewById(ViewIds.logon_confirm_btn).performClick();
        AppStart.run(Duration.ofSeconds(2));
        return logon;
    }
}
