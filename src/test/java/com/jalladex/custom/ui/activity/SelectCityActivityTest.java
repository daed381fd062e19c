/*
 * Drives the city picker in its first-run mode (STATUS 1) and checks that tapping the located-city
 * row is refused in two cases. The first case has no known location. The second has a location
 * whose city has no cinema on the server. The location comes from the "location" system property,
 * which is set before locationClient.start() is called.
 */
package com.jalladex.custom.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;

import com.jalladex.custom.AppStart;
import com.jalladex.custom.application.AppContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.distance.ResourceIds.ViewIds;

/** The located-city row of the city list (first run, status 1). */
@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest extends AppStart.WithServer {

    @After
    public void noLocation() {
        // System properties are process-wide, so clearing this one stops a location set here from
        // reaching later tests in the same JVM.
        System.clearProperty("location");
    }

    @Test
    public void locatedRowIsRefusedWhenLocationFailedOrTheCityHasNoCinema() {
        // This first pass runs with no "location" property set, so the row's refusal must be the
        // literal failure toast.
        SelectCityActivity select = open();
        clickLocatedRow(select);
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());

        // The property holds three comma-separated parts, and the client is restarted so that it
        // reads them.
        System.setProperty("location", "32.06,118.79,南京");
        AppContext.getInstance().locationClient.start();
        // A fresh activity is built instead of reusing the first one, so the list is created while
        // the location is present.
        select = open();
        clickLocatedRow(select);
        assertEquals(RuntimeEnvironment.getApplication().getString(res.R.string.select_city_no_cinema),
                ShadowToast.getTextOfLatestToast());
        // The refusal keeps the picker open and saves no city, so prefs.getCity() stays null.
        assertFalse(select.isFinishing());
        assertNull(AppContext.getInstance().prefs.getCity());
    }

    /**
     * Passes STATUS 1 and runs the full lifecycle with setup(). It then gives AppStart.run two
     * seconds before returning, so the list has had time to fill before any click.
     */
    private static SelectCityActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class).putExtra("STATUS", 1);
        SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class, intent).setup().get();
        AppStart.run(Duration.ofSeconds(2));
        return select;
    }

    /**
     * Row 1 is treated as the located-city row. performItemClick needs a view, so the adapter
     * builds one with a null convertView, and the id 1 is passed along with the position.
     */
    private static void clickLocatedRow(SelectCityActivity select) {
        ListView cities = (ListView) select.findViewById(ViewIds.select_city_list_view);
        cities.performItemClick(cities.getAdapter().getView(1, null, cities), 1, 1);
    }
}
