/*
 * Checks that a city and a cinema saved through one AppPreferences are read back by a second
 * instance on the same application, and that clearing them through the second instance is seen by
 * the first.
 */
package com.jalladex.custom.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.CinemaData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chosen city and cinema outlive the app (read back by a new AppPreferences) and can be cleared. */
@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    @Test
    public void keepsAndClearsCityAndCinema() {
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        City city = new City();
        city.id = "10";
        city.name = "北京";
        CinemaData cinema = new CinemaData();
        cinema.id = "c1";
        cinema.name = "星光影城";
        cinema.phone = "010-12345678";
        prefs.saveCity(city);
        prefs.saveCinema(cinema);

        // A fresh instance, so the assertions below cannot pass on state held only in the first
        // object.
        AppPreferences again = new AppPreferences(RuntimeEnvironment.getApplication());
        assertEquals("北京", again.getCity().name);
        assertEquals("10", again.getCity().id);
        assertEquals("星光影城", again.getCinema().name);
        assertEquals("c1", again.getCinemaId());
        assertEquals("010-12345678", again.getCinemaPhone());

        // Clearing goes through again but is checked through prefs, so both instances must read
        // the same store.
        again.saveCinema(null);
        again.resetCitySelection();
        assertNull(prefs.getCinema());
        assertNull(prefs.getCinemaId());
        // Once cleared, the phone reads back as an empty string, while the cinema, its id and the
        // city read back as null.
        assertEquals("", prefs.getCinemaPhone());
        assertNull(prefs.getCity());
    }
}
