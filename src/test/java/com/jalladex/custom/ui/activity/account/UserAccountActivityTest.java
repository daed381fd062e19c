/*
 * Covers two flows on the account page, each after logging on. The first reads the shown name and
 * mobile and confirms the logout dialog. It then expects the activity to finish, the session key
 * to be cleared and the user data dropped, and the old token to be rejected by the server. The
 * second picks the camera from the avatar popup and answers the capture request with an 8x8
 * bitmap. It expects the upload to set a non-empty head_img that the server's user-info also
 * reports.
 */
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
import android.widget.TextView;

import com.jalladex.custom.AppStart;
import com.jalladex.custom.application.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.distance.ResourceIds.StringIds;
import app.distance.ResourceIds.ViewIds;

/** The account page shows the user, sets a new avatar and logs out. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountActivityTest extends AppStart.WithServer {

    @Test
    public void showsTheUserAndLogsOut() throws Exception {
        String token = AppStart.logOn();
        UserAccountActivity account = Robolectric.buildActivity(UserAccountActivity.class).setup().get();
        assertEquals("影迷小王", ((TextView) account.findViewById(ViewIds.my_account_name_value)).getText().toString());
        assertEquals("13800138000", ((TextView) account.findViewById(ViewIds.my_account_mobile_value)).getText().toString());
        account.findViewById(ViewIds.my_account_logout).performClick();
        // Logout waits for the alert dialog, and only its positive button goes ahead.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.run(Duration.ofSeconds(2));
        assertTrue(account.isFinishing());
        AppContext app = AppContext.getInstance();
        assertEquals("", app.appInfo.getSessionKey());
        // After logout the in-memory user data is gone entirely, not just emptied.
        assertNull(app.appInfo.userData);
        assertTrue(AppStart.get("user/user-info?session_id=" + token).contains("\"status\":0")); // the server dropped the session
    }

    @Test
    public void photoFromTheCameraBecomesTheAvatar() throws Exception {
        String token = AppStart.logOn();
        UserAccountActivity account = Robolectric.buildActivity(UserAccountActivity.class).setup().get();
        account.findViewById(ViewIds.my_account_avatar_layout).performClick();
        // The avatar choices appear in a popup window, reached through the application shadow's
        // latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(ViewIds.set_avatar_camera).performClick();
        // The camera is started for a result, and its intent is kept so the result can be routed
        // back to the same request.
        Intent camera = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo goes in the "data" extra, where an ACTION_IMAGE_CAPTURE result carries a
        // bitmap, so a tiny 8x8 image is enough.
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(account).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // The wait here is three seconds, longer than the two used elsewhere, before the upload's
        // toast is read.
        AppStart.run(Duration.ofSeconds(3));
        assertEquals(account.getString(StringIds.update_success), ShadowToast.getTextOfLatestToast());
        String headImg = AppContext.getInstance().appInfo.userData.head_img;
        assertFalse(headImg.isEmpty());
        // The local head_img must appear in the server's answer, which ties the stored avatar to
        // what the client holds.
        assertTrue(AppStart.get("user/user-info?session_id=" + token).contains(headImg));
    }

}
