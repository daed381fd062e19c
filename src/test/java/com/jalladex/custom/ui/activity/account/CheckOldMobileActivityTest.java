/*
 * Walks the two-step mobile change against the test server. The account page opens the old-number
 * check, a code is requested and read back from the server, and then the new-number screen binds
 * 13700137000 with its own code. The test then checks that both screens finish and that the
 * in-memory user data and the account page show the new number. It also checks that the server's
 * user-info answer carries the new number.
 */
package com.jalladex.custom.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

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

/** Change the mobile: the code sent to the old one, then the new one bound with its own code. */
@RunWith(RobolectricTestRunner.class)
public class CheckOldMobileActivityTest extends AppStart.WithServer {

    @Test
    public void changesTheMobile() throws Exception {
        // The session token returned here is reused at the end to query user-info as this user.
        String token = AppStart.logOn();
        UserAccountActivity account = Robolectric.buildActivity(UserAccountActivity.class).setup().get();
        account.findViewById(ViewIds.my_account_mobile_layout).performClick();
        // AppStart.next returns the activity that the tap on the mobile row started, and the cast
        // fixes which screen that must be.
        CheckOldMobileActivity check = (CheckOldMobileActivity) AppStart.next(account);
        // The check screen formats the seed user's old number into check_old_mobile_text.
        assertEquals(check.getString(StringIds.check_old_mobile_text, "13800138000"),
                ((TextView) check.findViewById(ViewIds.check_old_mobile)).getText().toString());
        check.findViewById(ViewIds.check_old_getcode_btn).performClick();
        AppStart.run(Duration.ofSeconds(2));
        // The code is read from the inherited server field, not typed as a constant, so it is only
        // known after the send request has run.
        AppStart.type(check, ViewIds.check_old_code_edittext, server.lastSmsCode("13800138000"));
        check.findViewById(ViewIds.check_old_complete).performClick();
        AppStart.run(Duration.ofSeconds(2));

        // Completing the old-number check must start the new-number screen, which is taken from
        // the check activity.
        BindNewMobileActivity bind = (BindNewMobileActivity) AppStart.next(check);
        AppStart.type(bind, ViewIds.bind_new_mobile_edittext, "13700137000");
        bind.findViewById(ViewIds.bind_new_getcode_btn).performClick();
        AppStart.run(Duration.ofSeconds(2));
        AppStart.type(bind, ViewIds.bind_new_code_edittext, server.lastSmsCode("13700137000"));
        bind.findViewById(ViewIds.bind_new_complete).performClick();
        AppStart.run(Duration.ofSeconds(2));
        assertEquals(bind.getString(StringIds.bind_new_mobile_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());
        // A successful bind closes the old-number screen as well as its own.
        assertTrue(check.isFinishing());
        assertEquals("13700137000", AppContext.getInstance().appInfo.userData.mobile);
        // The account page built at the start shows the new number without being rebuilt.
        assertEquals("13700137000", ((TextView) account.findViewById(ViewIds.my_account_mobile_value)).getText().toString());
        assertTrue(AppStart.get("user/user-info?session_id=" + token).contains("\"mobile\":\"13700137000\""));
    }

}
