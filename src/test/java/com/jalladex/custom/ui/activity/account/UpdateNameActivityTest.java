/*
 * Checks nickname editing from the account page. A blank entry and the unchanged seed nickname are
 * each refused with a toast, and the screen stays open. Only a real change is sent; after it the
 * screen finishes, the account page shows the new name and the server's user-info answer holds it.
 */
package com.jalladex.custom.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.jalladex.custom.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.distance.ResourceIds.StringIds;
import app.distance.ResourceIds.ViewIds;

/** Change the nickname from the account page; an empty or unchanged one is not sent. */
@RunWith(RobolectricTestRunner.class)
public class UpdateNameActivityTest extends AppStart.WithServer {

    @Test
    public void changesTheNickname() throws Exception {
        String token = AppStart.logOn();
        UserAccountActivity account = Robolectric.buildActivity(UserAccountActivity.class).setup().get();
        account.findViewById(ViewIds.my_account_name_layout).performClick();
        UpdateNameActivity update = (UpdateNameActivity) AppStart.next(account);
        EditText name = (EditText) update.findViewById(ViewIds.update_name_input);
        // The editor opens pre-filled with the seed user's current nickname.
        assertEquals("影迷小王", name.getText().toString());
        // A single space must count as empty, so whitespace alone cannot pass the emptiness rule.
        name.setText(" ");
        update.findViewById(ViewIds.update_name_complete).performClick();
        // Both refusals are asserted straight after the click, with no AppStart.run, so they must
        // be raised before any request is made.
        assertEquals(update.getString(StringIds.name_not_empty), ShadowToast.getTextOfLatestToast());
        name.setText("影迷小王");
        update.findViewById(ViewIds.update_name_complete).performClick();
        assertEquals(update.getString(StringIds.nick_not_change), ShadowToast.getTextOfLatestToast());
        // Neither refusal finishes the screen.
        assertFalse(update.isFinishing());

        name.setText("影迷老李");
        update.findViewById(ViewIds.update_name_complete).performClick();
        AppStart.run(Duration.ofSeconds(2));
        // Only this change gets time to reach the server before the success toast is checked.
        assertEquals(update.getString(StringIds.update_success), ShadowToast.getTextOfLatestToast());
        assertTrue(update.isFinishing());
        assertEquals("影迷老李", ((TextView) account.findViewById(ViewIds.my_account_name_value)).getText().toString());
        // The token from logOn reads the stored nickname back from the server.
        assertTrue(AppStart.get("user/user-info?session_id=" + token).contains("\"nickname\":\"影迷老李\""));
    }

}
