/*
 * Runs the forgotten-password path end to end. The log-on screen opens the form, the form asks for
 * an SMS code, and the code the test server logged for the mobile is typed back with the new
 * password. The form's result is then fed back to the log-on screen, which must log on with the
 * new password.
 */
package com.jalladex.custom.ui.activity.logon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.jalladex.custom.AppStart;
import com.jalladex.custom.application.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.distance.ResourceIds.StringIds;
import app.distance.ResourceIds.ViewIds;

/** A forgotten password set anew with the SMS code, then the log-on screen takes the new one. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest extends AppStart.WithServer {

    @Test
    public void newPasswordWithTheSmsCodeThenLogOnWithIt() {
        // Lets the app's start-up calls finish before any screen is built.
        AppStart.run(Duration.ofSeconds(1));
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class, new Intent()).setup().get();
        logon.findViewById(ViewIds.logon_forget_pwd_text).performClick();
        ForgetPasswordActivity forget = (ForgetPasswordActivity) AppStart.next(logon);
        AppStart.type(forget, ViewIds.forget_pwd_mobile, "13800138000");
        // Asks for the code; after the run, server.lastSmsCode holds the code sent to that mobile.
        forget.findViewById(ViewIds.forget_pwd_getcode).performClick();
        AppStart.run(Duration.ofSeconds(2));
        AppStart.type(forget, ViewIds.forget_pwd_code, server.lastSmsCode("13800138000"));
        AppStart.type(forget, ViewIds.forget_pwd_newpwd, "654321");
        AppStart.type(forget, ViewIds.forget_pwd_confirm_pwd, "654321");
        forget.findViewById(ViewIds.forget_pwd_complete).performClick();
        AppStart.run(Duration.ofSeconds(2));
        // The success toast and isFinishing together show that the server took the code and the
        // new password.
        assertEquals(forget.getString(StringIds.update_success), ShadowToast.getTextOfLatestToast());
        assertTrue(forget.isFinishing());

        // the log-on screen gets the mobile back and logs on with the new password
        ShadowActivity shadowForget = shadowOf(forget);
        // Robolectric does not deliver results by itself, so the form's result code and intent are
        // passed to the log-on screen by hand, with the form's own intent as the request.
        shadowOf(logon).receiveResult(forget.getIntent(), shadowForget.getResultCode(), shadowForget.getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowForget.getResultCode());
        // The result intent carries the mobile back into the log-on screen's mobile field.
        assertEquals("13800138000", ((EditText) logon.findViewById(ViewIds.logon_mobile_edittext)).getText().toString());
        AppStart.type(logon, ViewIds.logon_pwd_edittext, "654321");
        logon.findViewById(ViewIds.logon_confirm_btn).performClick();
        AppStart.run(Duration.ofSeconds(2));
        assertTrue(logon.isFinishing());
        // The user data from the log-on answer carries the same mobile, which shows the new
        // password was accepted.
        assertEquals("13800138000", AppContext.getInstance().appInfo.userData.mobile);
    }
}
