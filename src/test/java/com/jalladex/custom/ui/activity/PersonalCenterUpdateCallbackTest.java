/*
 * Checks the personal centre's manual version check when the test server reports no newer version.
 * After the click and a two-second run, the latest dialog is closed and the toast says the version
 * is current.
 */
package com.jalladex.custom.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.jalladex.custom.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.distance.ResourceIds.ViewIds;

/** The manual update check in the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterUpdateCallbackTest extends AppStart.WithServer {

    @Test
    public void checkForUpdatesSaysTheVersionIsTheLatest() {
        // Unlike PersonalCenterActivityTest.open, this builds the screen without first running the
        // clock for the start-up reply.
        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        centre.findViewById(ViewIds.side_menu_check_version_layout).performClick();
        AppStart.run(Duration.ofSeconds(2));
        // getLatestDialog must return a dialog here, so the check must have shown one and then
        // closed it. A null would fail with a NullPointerException.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
