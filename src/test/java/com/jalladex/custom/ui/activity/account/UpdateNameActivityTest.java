package com.jalladex.custom.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

/** J37: change the nickname from the account page; an empty or unchanged one is not sent. */
@RunWith(RobolectricTestRunner.class)
public class UpdateNameActivityTest {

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
    public void changesTheNickname() throws Exception {
        String token = logOn();
        UserAccountActivity account = Robolectric.buildActivity(UserAccountActivity.class).setup().get();
        account.findViewById(ViewIds.my_account_name_layout).performClick();
        UpdateNameActivity update = (UpdateNameActivity) AppStart.next(account);
        EditText name = (EditText) update.findViewById(ViewIds.update_name_input);
        assertEquals("影迷小王", name.getText().toString());
        name.setText(" ");
        update.findViewById(ViewIds.update_name_complete).performClick();
        assertEquals(update.getString(StringIds.name_not_empty), ShadowToast.getTextOfLatestToast());
        name.setText("影迷小王");
        update.findViewById(ViewIds.update_name_complete).performClick();
        assertEquals(update.getString(StringIds.nick_not_change), ShadowToast.getTextOfLatestToast());
        assertFalse(update.isFinishing());

        name.setText("影迷老李");
        update.findViewById(ViewIds.update_name_complete).performClick();
        AppStart.run(Duration.ofSeconds(2));
        assertEquals(update.getString(StringIds.update_success), ShadowToast.getTextOfLatestToast());
        assertTrue(update.isFinishing());
        assertEquals("影迷老李", ((TextView) account.findViewById(ViewIds.my_account_name_value)).getText().toString());
        assertTrue(serverUser(token).contains("\"nickname\":\"影迷老李\""));
    }

    private static String logOn() {
        AppStart.run(Duration.ofSeconds(1));
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class, new Intent()).setup().get();
        ((EditText) logon.findViewById(ViewIds.logon_mobile_edittext)).setText("13800138000");
        ((EditText) logon.findViewById(ViewIds.logon_pwd_edittext)).setText("123456");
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
