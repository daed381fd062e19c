/*
 * Covers the feedback screen opened from the personal centre. It checks a live character counter
 * against a limit of 200 and the warning toasts for empty content, for reaching the limit and for
 * a missing contact. It also checks a send that shows a success toast and finishes the screen. The
 * send is confirmed by reading the stored suggestions back from the server under this device's
 * session id.
 */
package com.jalladex.custom.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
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

/** Feedback from the personal centre, counted as it is typed, sent to /user/add-suggestion. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends AppStart.WithServer {

    @Test
    public void sendsTheFeedback() throws Exception {
        // Both tests first give the app a second of run time before any screen is built.
        AppStart.run(Duration.ofSeconds(1));
        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        centre.findViewById(ViewIds.side_menu_feedback_layout).performClick();
        FeedbackActivity feedback = (FeedbackActivity) AppStart.next(centre);
        EditText content = (EditText) feedback.findViewById(ViewIds.feedback_input);
        content.setText("希望增加夜场");
        // The counter shows typed characters over 200: six characters give 6/200.
        assertEquals("6/200", ((TextView) feedback.findViewById(ViewIds.feedback_input_text_num)).getText().toString());
        ((EditText) feedback.findViewById(ViewIds.feedback_contact)).setText("13800138000");
        feedback.findViewById(ViewIds.feedback_complete).performClick();
        AppStart.run(Duration.ofSeconds(2));
        assertEquals(feedback.getString(StringIds.feedback_success), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        // the server keeps it under this device
        String clientId = AppContext.getInstance().appInfo.getSessionId();
        // Reads back the server's suggestion list keyed by the session id, so a matching content
        // entry shows that the post was stored under this device.
        assertTrue(AppStart.get("user/get-suggestion-list?client_id=" + clientId).contains("\"content\":\"希望增加夜场\""));
    }

    @Test
    public void checksBeforeSending() {
        AppStart.run(Duration.ofSeconds(1));
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(ViewIds.feedback_complete).performClick();
        // With nothing typed, send is refused with the content message before contact is ever
        // checked.
        assertEquals(feedback.getString(StringIds.feedback_content_not_empty), ShadowToast.getTextOfLatestToast());
        EditText content = (EditText) feedback.findViewById(ViewIds.feedback_input);
        // new char[200] is all '\0', and replace turns each into the same character, so the text
        // reaches the limit exactly.
        content.setText(new String(new char[200]).replace('\0', '好'));
        // Reaching 200 raises the limit warning while typing, with no click.
        assertEquals(feedback.getString(StringIds.feedback_text_num_warning), ShadowToast.getTextOfLatestToast());
        feedback.findViewById(ViewIds.feedback_complete).performClick();
        // With content filled but contact empty, the click stops at the contact check and the
        // screen stays open.
        assertEquals(feedback.getString(StringIds.feedback_contact_not_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
    }
}
