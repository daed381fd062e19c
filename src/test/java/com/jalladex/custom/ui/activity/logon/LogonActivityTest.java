/*
 * Checks the log-on screen: the right password gives a session, a wrong one gets the server's
 * message, and the screen's own input checks run in order. It also covers quick log-on with an SMS
 * code. Each test opens a fresh screen after start-up. logOn fills both fields, clicks confirm and
 * waits, so each call replaces the input of the one before.
 */
package com.jalladex.custom.ui.activity.logon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalladex.custom.AppStart;
import com.jalladex.custom.application.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.distance.ResourceIds.StringIds;
import app.distance.ResourceIds.ViewIds;

/** Log on with mobile and password (refused with a wrong one), and the quick log-on with the SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LogonActivityTest extends AppStart.WithServer {

    @Test
    public void rightPasswordLogsOnAndKeepsTheSession() {
        LogonActivity logon = open();
        logOn(logon, "13800138000", "123456");
        assertTrue(logon.isFinishing());
        AppContext app = AppContext.getInstance();
        // A non-empty session key in memory that matches the one in preferences shows the session
        // was kept in both places.
        assertFalse(app.appInfo.getSessionKey().isEmpty());
        assertEquals(app.appInfo.getSessionKey(), app.prefs.getSessionKey());
        // the server takes the session: the user's data came back with it
        assertEquals("13800138000", app.appInfo.userData.mobile);
        // the password went in the POST body, in no request's URL
        for (ShadowLog.LogItem request : ShadowLog.getLogsForTag("LYHttpQueue->appendRequest")) {
            assertFalse(request.msg, request.msg.contains("user_password"));
        }
    }

    @Test
    public void wrongPasswordIsRefused() {
        LogonActivity logon = open();
        logOn(logon, "13800138000", "654321");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(logon.isFinishing());
        // After a refusal the session key stays an empty string and not null.
        assertEquals("", AppContext.getInstance().appInfo.getSessionKey());
    }

    @Test
    public void inputChecksNameWhatIsMissing() {
        LogonActivity logon = open();
        // The checks run one field at a time: empty mobile, then a ten-digit mobile, then an empty
        // password, each with its own string resource.
        logOn(logon, "", "123456");
        assertEquals(logon.getString(StringIds.mobile_not_empty), ShadowToast.getTextOfLatestToast());
        logOn(logon, "1380013800", "123456");
        assertEquals(logon.getString(StringIds.mobile_error), ShadowToast.getTextOfLatestToast());
        logOn(logon, "13800138000", "");
        assertEquals(logon.getString(StringIds.pwd_not_empty), ShadowToast.getTextOfLatestToast());
        // None of the three bad inputs closes the screen.
        assertFalse(logon.isFinishing());
    }

    @Test
    public void quickLogonWithTheSmsCode() {
        LogonActivity logon = open();
        logon.findViewById(ViewIds.logon_quick_text).performClick();
        QuickLogonActivity quick = (QuickLogonActivity) AppStart.next(logon);
        ((EditText) quick.findViewById(ViewIds.quick_logon_mobile)).setText("13800138000");
        TextView getCode = (TextView) quick.findViewById(ViewIds.quick_logon_getcode);
        getCode.performClick();
        AppStart.run(Duration.ofSeconds(2));
        assertEquals(quick.getString(StringIds.code_send), ShadowToast.getTextOfLatestToast());
        // The code button is disabled once the code is sent.
        assertFalse(getCode.isEnabled());
        ((EditText) quick.findViewById(ViewIds.quick_logon_code)).setText(server.lastSmsCode("13800138000"));
        quick.findViewById(ViewIds.quick_logon_complete).performClick();
        AppStart.run(Duration.ofSeconds(2));
        assertTrue(quick.isFinishing());
        // A quick log-on closes the quick screen and the log-on screen behind it.
        assertTrue(logon.isFinishing());
        assertEquals("13800138000", AppContext.getInstance().appInfo.userData.mobile);
    }

    private static LogonActivity open() {
        AppStart.run(Duration.ofSeconds(1)); // the app's own start-up calls answer first
        // STATUS is passed as false; the other logon tests build the screen with no extras.
        return Robolectric.buildActivity(LogonActivity.class, new Intent().putExtra("STATUS", false)).setup().get();
    }

    /**
     * Sets the text directly and clicks confirm, then waits two seconds so the answer or toast is
     * in place when the caller reads it.
     */
    private static void logOn(LogonActivity logon, String mobile, String password) {
        ((EditText) logon.findViewById(ViewIds.logon_mobile_edittext)).setText(mobile);
        ((EditText) logon.findViewById(ViewIds.logon_pwd_edittext)).setText(password);
        logon.findViewById(ViewIds.logon_confirm_btn).performClick();
        AppStart.run(Duration.ofSeconds(2));
    }
}
