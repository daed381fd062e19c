/*
 * Checks registration. A new mobile is registered from the log-on screen with the code the test
 * server logged, and the session and user data must follow. A second test opens the agreement and
 * walks the screen's own checks, then sends a code the server never issued. fill sets all five
 * inputs each time, so no case carries over input from the one before.
 */
package com.jalladex.custom.ui.activity.logon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jalladex.custom.AppStart;
import com.jalladex.custom.application.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.distance.ResourceIds.StringIds;
import app.distance.ResourceIds.ViewIds;

/** Register a new mobile with the code the server logged; the checks before the call. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends AppStart.WithServer {

    @Test
    public void registersWithTheCodeTheServerLogged() {
        AppStart.run(Duration.ofSeconds(1));
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class, new Intent()).setup().get();
        logon.findViewById(ViewIds.logon_new_user_btn).performClick();
        RegisterActivity register = (RegisterActivity) AppStart.next(logon);
        // The first fill leaves the code empty; only the mobile matters for asking for a code.
        fill(register, "13900000001", "", "abc123", "abc123", true);
        register.findViewById(ViewIds.register_getcode_btn).performClick();
        AppStart.run(Duration.ofSeconds(2));
        assertEquals(register.getString(StringIds.code_send), ShadowToast.getTextOfLatestToast());
        // The code is read after the run, once the code request has been answered.
        fill(register, "13900000001", server.lastSmsCode("13900000001"), "abc123", "abc123", true);
        register.findViewById(ViewIds.register_confirm_btn).performClick();
        AppStart.run(Duration.ofSeconds(2));
        assertTrue(register.isFinishing());
        // Registration closes both the register screen and the log-on screen that opened it.
        assertTrue(logon.isFinishing());
        AppContext app = AppContext.getInstance();
        assertFalse(app.appInfo.getSessionKey().isEmpty());
        assertEquals("13900000001", app.appInfo.userData.mobile);
    }

    @Test
    public void agreementOpensAndBadInputIsRefused() {
        AppStart.run(Duration.ofSeconds(1));
        // Built on its own, without the log-on screen, because this test only uses its local
        // checks.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(ViewIds.register_user_agreement).performClick();
        assertTrue(AppStart.next(register) instanceof RegisterServiceActivity);
        // Each row gives password, confirmation, agree flag (a non-empty value means checked) and
        // the expected toast; five characters is refused as too short while six passes.
        String[][] cases = {
                {"abc12", "abc12", "1", register.getString(StringIds.pwd_too_short)},
                {"abc123", "abc124", "1", register.getString(StringIds.pwd_not_equal)},
                {"abc123", "abc123", "", register.getString(StringIds.user_agreement_not_check)}};
        for (String[] c : cases) {
            fill(register, "13900000002", "000000", c[0], c[1], !c[2].isEmpty());
            register.findViewById(ViewIds.register_confirm_btn).performClick();
            // No run is needed: these checks answer at once on the click, before any request.
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // all filled in, but with a code the server never sent: its answer is shown
        fill(register, "13900000002", "000000", "abc123", "abc123", true);
        register.findViewById(ViewIds.register_confirm_btn).performClick();
        // This case passes every local check, so only the server's answer can refuse it.
        AppStart.run(Duration.ofSeconds(2));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
    }

    private static void fill(RegisterActivity register, String mobile, String code, String pwd, String confirm, boolean agree) {
        ((EditText) register.findViewById(ViewIds.register_mobile_edittext)).setText(mobile);
        ((EditText) register.findViewById(ViewIds.register_code_edittext)).setText(code);
        ((EditText) register.findViewById(ViewIds.register_pwd_edittext)).setText(pwd);
        ((EditText) register.findViewById(ViewIds.register_confirm_pwd_edittext)).setText(confirm);
        ((CheckBox) register.findViewById(ViewIds.register_agree_checkbox)).setChecked(agree);
    }
}
