package com.jalladex.custom.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.distance.ResourceIds.StringIds;
import app.distance.ResourceIds.ViewIds;

/** J36: the account page shows the user, sets a new avatar and logs out. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountActivityTest {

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
    public void showsTheUserAndLogsOut() throws Exception {
        String token = logOn();
        UserAccountActivity account = Robolectric.buildActivity(UserAccountActivity.class).setup().get();
        assertEquals("影迷小王", ((TextView) account.findViewById(ViewIds.my_account_name_value)).getText().toString());
        assertEquals("13800138000", ((TextView) account.findViewById(ViewIds.my_account_mobile_value)).getText().toString());
        account.findViewById(ViewIds.my_account_logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.run(Duration.ofSeconds(2));
        assertTrue(account.isFinishing());
        AppContext app = AppContext.getInstance();
        assertEquals("", app.appInfo.getSessionKey());
        assertNull(app.appInfo.userData);
        assertTrue(serverUser(token).contains("\"status\":0")); // the server dropped the session
    }

    @Test
    public void photoFromTheCameraBecomesTheAvatar() throws Exception {
        String token = logOn();
        UserAccountActivity account = Robolectric.buildActivity(UserAccountActivity.class).setup().get();
        account.findViewById(ViewIds.my_account_avatar_layout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(ViewIds.set_avatar_camera).performClick();
        Intent camera = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(account).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        AppStart.run(Duration.ofSeconds(3));
        assertEquals(account.getString(StringIds.update_success), ShadowToast.getTextOfLatestToast());
        String headImg = AppContext.getInstance().appInfo.userData.head_img;
        assertFalse(headImg.isEmpty());
        assertTrue(serverUser(token).contains(headImg));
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
