/*
 * Opens the colour-scheme screen from the personal centre and checks the default value of one key.
 * It then clicks the row whose description names the blue scheme and checks that both the list and
 * ThemeColors switch to it. Saving finishes the screen, and a new ThemeManager reads the chosen
 * colour at index 0. The helpers value and position scan every adapter row, so rows are found by
 * their content rather than by fixed positions.
 */
package com.jalladex.custom.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalladex.custom.AppStart;
import com.jalladex.custom.ui.activity.PersonalCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.distance.ResourceIds.ViewIds;
import res.R;

/** From the personal centre's entry, pick the blue scheme from assets/colors, see its colours listed, save it for the next start. */
@RunWith(RobolectricTestRunner.class)
public class SettingColorActivityTest {

    @Test
    public void picksAndSavesAScheme() {
        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        centre.findViewById(R.id.side_menu_setting_color_layout).performClick(); // 设置颜色
        SettingColorActivity setting = (SettingColorActivity) AppStart.next(centre);
        ListView list = (ListView) setting.findViewById(ViewIds.setting_color_listview);
        assertEquals("#FFE8343B", value(list, "nav_background")); // the default scheme
        int blue = position(list, "切换配色主题为:color_scheme_blue");
        // performItemClick needs a row view, so one is inflated from the adapter at the found
        // position; the index is passed as both position and id.
        list.performItemClick(list.getAdapter().getView(blue, null, list), blue, blue);
        assertEquals("#FF2D7FE0", value(list, "nav_background"));
        // The same colour as an int with full alpha: 0xff2d7fe0 matches the list's #FF2D7FE0.
        assertEquals(0xff2d7fe0, ThemeColors.getColor(0));

        setting.findViewById(ViewIds.nav_bar_action_visiable_item).performClick(); // 保存
        // The save click is given half a second of run time before isFinishing is checked.
        AppStart.run(Duration.ofMillis(500));
        assertTrue(setting.isFinishing());
        // the app's next start reads the saved scheme
        assertEquals(0xff2d7fe0, new ThemeManager(setting).getColorAt(0));
    }

    /** The colour value a row of the list shows. */
    private static String value(ListView list, String key) {
        // Matches each item's key rather than its position and inflates a row only for the match;
        // a missing key fails the test and names the key.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((ColorItem) list.getAdapter().getItem(i)).getKey().equals(key)) {
                View row = list.getAdapter().getView(i, null, list);
                return ((TextView) row.findViewById(ViewIds.setting_color_value)).getText().toString();
            }
        }
        throw new AssertionError("no row " + key);
    }

    /**
     * Matches on the description text the row shows, so rows are inflated one by one until a row's
     * text equals the one given.
     */
    private static int position(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(ViewIds.setting_color_desc)).getText().toString().equals(text)) {
                return i;
            }
        }
        throw new AssertionError("no row " + text);
    }
}
