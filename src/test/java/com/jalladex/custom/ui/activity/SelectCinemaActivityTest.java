/*
 * Checks three uses of SelectCinemaActivity against the test server: picking from a list ordered
 * by distance, buying a given movie, and starting with no city. open() packs STATUS, CITY and
 * MOVIE_ID into the intent, builds the screen and runs the clock two seconds for its list to load.
 * STATUS is 3 for picking and the no-city case, and 8 for buying from a movie. Location comes from
 * the location system property. The picking test sets it, and noLocation clears it after every
 * test so the others run without one.
 */
package com.jalladex.custom.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalladex.custom.AppStart;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.CinemaData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.distance.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class SelectCinemaActivityTest extends AppStart.WithServer {

    @After
    public void noLocation() {
        System.clearProperty("location");
    }

    /** The device stands at 江湾; the server lists 星光影城 first, the screen puts the nearest first; a tap saves it. */
    @Test
    public void listsCinemasByDistanceAndReturnsThePick() {
        // Latitude, longitude and city name. At this point 江湾影城 reads 0.0km away.
        System.setProperty("location", "31.3051,121.5123,上海");
        // A saved city list and current city, as the app holds them after a city has been chosen.
        AppContext.getInstance().prefs.saveCityNameList(new ArrayList<>(Arrays.asList("北京", "杭州", "上海")));
        City shanghai = shanghai();
        AppContext.getInstance().prefs.saveCity(shanghai);
        SelectCinemaActivity screen = open(3, shanghai, null);

        ListView list = (ListView) screen.findViewById(ResourceIds.ViewIds.select_cinema_listview);
        assertEquals(2, list.getCount());
        // getView builds row 0 straight from the adapter, so its distance text can be read without
        // layout.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("江湾影城", text(first, ResourceIds.ViewIds.list_item_select_cinema_name));
        assertEquals("0.0km", text(first, ResourceIds.ViewIds.list_item_cinemadistance));
        assertEquals("星光影城(人民广场店)", ((CinemaData) list.getAdapter().getItem(1)).name);

        // The tap saves the cinema, returns it with RESULT_OK in the CINEMA_ID extra, and closes
        // the screen.
        list.performItemClick(first, 0, 0);
        assertEquals("1002", AppContext.getInstance().prefs.getCinema().id);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("1002", ((CinemaData) shadowOf(screen).getResultIntent().getSerializableExtra("CINEMA_ID")).id);
        assertTrue(screen.isFinishing());
    }

    /** Buying from a movie lists only the cinemas that play it and opens that cinema's schedule on the movie. */
    @Test
    public void buyFromAMovieOpensTheScheduleOnThatMovie() {
        // Status 8 with movie 103 is the buy mode. The list holds only the cinemas that play 103.
        SelectCinemaActivity screen = open(8, shanghai(), "103");
        ListView list = (ListView) screen.findViewById(ResourceIds.ViewIds.select_cinema_listview);
        assertEquals(2, list.getCount());
        assertEquals("星光影城(人民广场店)", ((CinemaData) list.getAdapter().getItem(0)).name);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        // The tap starts MainActivity rather than returning a result. The run lets it load its
        // schedule before the back button, title and movie name are checked.
        MainActivity main = (MainActivity) AppStart.next(screen);
        AppStart.run(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, main.findViewById(ResourceIds.ViewIds.iv_back).getVisibility());
        assertEquals("星光影城(人民广场店)", text(main.getWindow().getDecorView(), ResourceIds.ViewIds.main_nav_title));
        // The schedule opens on the movie passed in, whose name is 功夫学院.
        assertEquals("功夫学院", text(main.getWindow().getDecorView(), ResourceIds.ViewIds.nametv));
    }

    /** Opened with no city: the screen shows, and the city picked from its title bar lists its cinemas. */
    @Test
    public void withoutCityListsTheCinemasOfTheCityPickedThen() {
        SelectCinemaActivity screen = open(3, null, null);
        // The title bar's right side starts the city picker. The test hands back 上海 as its result
        // instead of running the picker.
        screen.findViewById(ResourceIds.ViewIds.cinema_nav_right_layout).performClick();
        // The result is matched to the started intent, so the screen receives the city as the
        // picker's answer and loads its cinemas.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("CITY", shanghai()));
        AppStart.run(Duration.ofSeconds(2));
        assertEquals(2, ((ListView) screen.findViewById(ResourceIds.ViewIds.select_cinema_listview)).getCount());
    }

    private static SelectCinemaActivity open(int status, City city, String movieId) {
        Intent intent = new Intent().putExtra("STATUS", status).putExtra("CITY", city).putExtra("MOVIE_ID", movieId);
        SelectCinemaActivity screen = Robolectric.buildActivity(SelectCinemaActivity.class, intent).setup().get();
        AppStart.run(Duration.ofSeconds(2));
        return screen;
    }

    private static City shanghai() {
        // Only id and name are set, the two fields the screens here read from a city.
        City city = new City();
        city.id = "499";
        city.name = "上海";
        return city;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
