package com.jalladex.custom.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalladex.custom.AppStart;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.ui.activity.logon.LogonActivity;
import com.jalladex.server.CinemaServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.distance.ResourceIds.StringIds;
import app.distance.ResourceIds.ViewIds;

/** J38: change the mobile: the code sent to the old one, then the new one bound with its own code. */
@RunWith(RobolectricTestRunner.class)
public class CheckOldMobileActivityTest {

    static CinemaServer server;

    @BeforeClass
    public static void up() {
        server = CinemaServer.start(0).proxyJvm();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    @Test
    public void changesTheMobile() throws Exception {
        String token = logOn();
        UserAccountActivity account = Robolectric.buildActivity(UserAccountActivity.class).setup().get();
        account.findViewById(ViewIds.my_account_mobile_layout).performClick();
        CheckOldMobileActivity check = (CheckOldMobileActivity) AppStart.next(account);
        assertEquals(check.getString(StringIds.check_old_mobile_text, "13800138000"),
                ((TextView) check.findViewById(ViewIds.check_old_mobile)).getText().toString());
        check.findViewById(ViewIds.check_old_getcode_btn).performClick();
        AppStart.run(Duration.ofSeconds(2));
        text(check, ViewIds.check_old_code_edittext, server.lastSmsCode("13800138000"));
        check.findViewById(ViewIds.check_old_complete).performClick();
        AppStart.run(Duration.ofSeconds(2));

        BindNewMobileActivity bind = (BindNewMobileActivity) AppStart.next(check);
        text(bind, ViewIds.bind_new_mobile_edittext, "13700137000");
        bind.findViewById(ViewIds.bind_new_getcode_btn).performClick();
        AppStart.run(Duration.ofSeconds(2));
        text(bind, ViewIds.bind_new_code_edittext, server.lastSmsCode("13700137000"));
        bind.findViewById(ViewIds.bind_new_complete).performClick();
        AppStart.run(Duration.ofSeconds(2));
        assertEquals(bind.getString(StringIds.bind_new_mobile_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());
        assertTrue(check.isFinishing());
        assertEquals("13700137000", AppContext.getInstance().appInfo.userData.mobile);
        assertEquals("13700137000", ((TextView) account.findViewById(ViewIds.my_account_mobile_value)).getText().toString());
        assertTrue(serverUser(token).contains("\"mobile\":\"13700137000\""));
    }

    private static void text(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String logOn() {
        AppStart.run(Duration.ofSeconds(1));
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class, new Intent()).setup().get();
        text(logon, ViewIds.logon_mobile_edittext, "13800138000");
        text(logon, ViewIds.logon_pwd_edittext, "123456");
        logon.findViewById(ViewIds.logon_confirm_btn).performClick();
        AppStart.run(Duration.ofSeconds(2));
        return AppContext.getInstance().appInfo.getSessionKey();
    }

    /** The server's answer to user-info for a session. */
    private static String serverUser(String token) throws Exception {
        try (InputStream in = new URL("http://api.cinema.example/user/user-info?session_id=" + token).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
