/*
 * Drives the personal-centre screen under Robolectric against the test server that
 * AppStart.WithServer provides. It clicks entries and checks which activity each click starts,
 * which toast or dialog appears, and what the labels show. open() first lets the app's start-up
 * reply arrive, then builds the activity. opens() and classOf() turn the next started intent into
 * a class, so the same entry can be compared before and after AppStart.logOn(). Each click that
 * waits on the server is followed by AppStart.run before the assertion.
 */
package com.jalladex.custom.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.jalladex.custom.AppStart;
import com.jalladex.custom.ui.activity.account.UserAccountActivity;
import com.jalladex.custom.ui.activity.card.MyCardListActivity;
import com.jalladex.custom.ui.activity.logon.LogonActivity;
import com.jalladex.custom.ui.activity.order.OrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.distance.ResourceIds.StringIds;
import app.distance.ResourceIds.ViewIds;

/** The personal centre's entries (log on first where they need it), clearing the cache, contact us; the update check. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest extends AppStart.WithServer {

    @Test
    public void entriesNeedTheLogOnFirst() {
        // Before log-on, the name label shows the log-in prompt and all three account entries lead
        // to LogonActivity.
        PersonalCenterActivity centre = open();
        assertEquals("立即登录", text(centre, ViewIds.logintx));
        assertEquals(LogonActivity.class, opens(centre, ViewIds.side_menu_my_account));
        assertEquals(LogonActivity.class, opens(centre, ViewIds.side_menu_order_layout));
        assertEquals(LogonActivity.class, opens(centre, ViewIds.side_menu_card_layout));

        // The same activity stays open across the log-on. The later asserts therefore check that
        // the label and the entries' targets follow the new session without the screen being
        // rebuilt.
        AppStart.logOn();
        assertEquals("影迷小王", text(centre, ViewIds.logintx));
        assertEquals(UserAccountActivity.class, opens(centre, ViewIds.side_menu_my_account));
        assertEquals(OrderListActivity.class, opens(centre, ViewIds.side_menu_order_layout));
        assertEquals(MyCardListActivity.class, opens(centre, ViewIds.side_menu_card_layout));
        // The feedback entry is checked only in the logged-on state.
        assertEquals(FeedbackActivity.class, opens(centre, ViewIds.side_menu_feedback_layout));
    }

    @Test
    public void clearsTheCacheAndDialsUs() throws Exception {
        PersonalCenterActivity centre = open();
        // Writes a 4096-byte file into the cache directory so there is something to clear.
        // updateCacheSize is called by hand so the screen counts the file before the clear.
        try (FileOutputStream out = new FileOutputStream(new File(centre.getCacheDir(), "poster.png"))) {
            out.write(new byte[4096]);
        }
        centre.updateCacheSize();
        centre.findViewById(ViewIds.side_menu_clear_layout).performClick();
        // Confirms the clear dialog with its positive button. The two-second run lets the clearing
        // finish before the toast and the "0B" label are read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.run(Duration.ofSeconds(2));
        assertEquals(centre.getString(StringIds.clear_cache_success), ShadowToast.getTextOfLatestToast());
        assertEquals("0B", text(centre, ViewIds.side_menu_clear_size_text));

        centre.findViewById(ViewIds.side_menu_contact).performClick();
        // getNextStartedActivity takes the next intent off the application shadow's queue, so each
        // click is paired with exactly one read.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString()); // the service phone the server's init gave
    }

    @Test
    public void checksForAnUpdate() {
        PersonalCenterActivity centre = open();
        centre.findViewById(ViewIds.side_menu_check_version_layout).performClick();
        AppStart.run(Duration.ofSeconds(2));
        assertEquals(centre.getString(StringIds.check_version_latest), ShadowToast.getTextOfLatestToast());

        // With the server's latest version above the app's, the same click now shows a dialog with
        // the update button instead of the "latest" toast.
        server.setLatestVersion("4.1"); // the app is 4.0
        centre.findViewById(ViewIds.side_menu_check_version_layout).performClick();
        AppStart.run(Duration.ofSeconds(2));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(centre.getString(StringIds.check_version_has_new), shadowOf(dialog).getTitle().toString());
        assertEquals(centre.getString(StringIds.common_update), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    private static PersonalCenterActivity open() {
        // The contact entry's phone number comes from this reply, so the reply must arrive before
        // the screen is built.
        AppStart.run(Duration.ofSeconds(1)); // the app's init answer first
        return Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
    }

    private static String text(PersonalCenterActivity centre, int id) {
        // A view that is not a TextView makes the test fail with a ClassCastException.
        return ((TextView) centre.findViewById(id)).getText().toString();
    }

    /** Clicks an entry; the screen it starts. */
    private static Class<?> opens(PersonalCenterActivity centre, int id) {
        centre.findViewById(id).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Returns null when nothing was started or the intent names no component, so assertEquals
        // reports a null destination instead of throwing.
        return next == null ? null : next.getComponent() == null ? null : classOf(next);
    }

    /**
     * Wraps the checked ClassNotFoundException in an AssertionError so callers need no throws
     * clause.
     */
    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
