/*
 * Checks the map screen for the first cinema of city 499, with a position given to the whole class
 * through the "location" system property. The test reads the distance label, then opens the route
 * plan, follows a transit route and a driving route into the navigation screen, and builds a
 * walk-only transit line by hand. Last, it leaves a map screen while a location request is still
 * pending. After each step that sends a request, AppStart.run is called before any result is read.
 */
package com.jalladex.custom.ui.activity.cinema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.google.gson.Gson;
import com.jalladex.custom.AppStart;
import com.jalladex.custom.net.entity.CinemaData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.distance.ResourceIds;

/** The map of 星光影城 seen from a device at 江湾 (8.7 km away), its routes there and a route's navigation. */
@RunWith(RobolectricTestRunner.class)
public class CinemaMapActivityTest extends AppStart.WithServer {

    /**
     * Runs once before any test, so every screen built here sees the same position.
     */
    @BeforeClass
    public static void located() {
        // Latitude, longitude and city name, comma-separated, placing the device at 江湾.
        System.setProperty("location", "31.3051,121.5123,上海");
    }

    /**
     * Removes the property so test classes run later are not located.
     */
    @AfterClass
    public static void notLocated() {
        System.clearProperty("location");
    }

    @Test
    public void showsTheDistancePlansRoutesAndNavigatesOne() throws Exception {
        // The first entry of the list is the cinema whose name the plan screen shows as
        // 星光影城(人民广场店).
        CinemaData cinema = new Gson().fromJson(AppStart.api("cinema/list?city_id=499")
                .getAsJsonObject("data").getAsJsonArray("cinema_data").get(0), CinemaData.class);
        Activity map = Robolectric.buildActivity(CinemaMapActivity.class, new Intent().putExtra("CINEMA_MAP", cinema)).setup().get();
        AppStart.run(Duration.ofSeconds(1));
        // The distance label is derived from the property's position and the cinema's position and
        // shown to one decimal place.
        assertEquals("距离8.7km", text(map, ResourceIds.ViewIds.tv_distance));

        map.findViewById(ResourceIds.ViewIds.tv_goto_there).performClick();
        // AppStart.next(map) yields the activity started from the map screen, here the route plan.
        Activity plan = AppStart.next(map);
        AppStart.run(Duration.ofSeconds(1));
        assertEquals("我的位置", text(plan, ResourceIds.ViewIds.tv_my_location));
        assertEquals("星光影城(人民广场店)", text(plan, ResourceIds.ViewIds.tv_cinema_address));
        ListView routes = (ListView) plan.findViewById(ResourceIds.ViewIds.lv_route);
        assertTrue(routes.getCount() > 0);
        // The click needs a real row view, so the adapter builds the one for position 0 and the
        // click is dispatched with it.
        routes.performItemClick(routes.getAdapter().getView(0, null, routes), 0, 0);
        Activity transit = AppStart.next(plan);
        assertEquals("10站", text(transit, ResourceIds.ViewIds.tv_stations)); // a walk of 500 m at each end, a bus between
        // The 500 m walks at each end add up to the 1.0 km shown.
        assertEquals("步行1.0公里", text(transit, ResourceIds.ViewIds.tv_wakl_km));

        // Switching to driving makes a new request; after the run the same ListView holds the
        // driving routes.
        plan.findViewById(ResourceIds.ViewIds.rl_car).performClick();
        AppStart.run(Duration.ofSeconds(1));
        routes.performItemClick(routes.getAdapter().getView(0, null, routes), 0, 0);
        // The driving route's intent is read straight from the queue and used to build
        // NavigationRouteActivity by hand, with type 2 for driving; the hand-built transit line
        // below uses type 1.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("NAVIGATION_TYPE", 0));
        Activity drive = Robolectric.buildActivity(NavigationRouteActivity.class, intent).setup().get();
        assertEquals("线路1", text(drive, ResourceIds.ViewIds.tv_route_name));
        assertEquals(2, ((ListView) drive.findViewById(ResourceIds.ViewIds.lv_route)).getAdapter().getCount());
        // Time and length of the first driving route, each shown with its unit.
        assertEquals("22分钟", text(drive, ResourceIds.ViewIds.tv_time));
        assertEquals("11.4公里", text(drive, ResourceIds.ViewIds.tv_wakl_km));

        // 全程步行的公交路线：没有站，步行路程照算，路线名不变
        TransitRouteLine walk = new TransitRouteLine();
        // One step with only an instruction and no vehicle, so the line has no stations.
        TransitRouteLine.TransitStep step = new TransitRouteLine.TransitStep();
        step.setInstructions("步行800米,到达终点");
        walk.getAllStep().add(step);
        Activity walking = Robolectric.buildActivity(NavigationRouteActivity.class, new Intent().putExtra("NAVIGATION_TYPE", 1)
                .putExtra("NAVIGATION", walk).putExtra("NAVIGATION_ROUTENAME", "线路1")).setup().get();
        assertEquals("0站", text(walking, ResourceIds.ViewIds.tv_stations));
        // Only the text before the comma is shown as the walking distance, and "到达终点" is dropped.
        assertEquals("步行800米", text(walking, ResourceIds.ViewIds.tv_wakl_km));
        assertEquals("线路1", text(walking, ResourceIds.ViewIds.tv_route_name));

        // 点定位后未等到位置就离开：定位停下，离开的页面不再收到位置
        ActivityController<CinemaMapActivity> left = Robolectric.buildActivity(CinemaMapActivity.class, new Intent().putExtra("CINEMA_MAP", cinema)).setup();
        // The location click is made and the screen is destroyed before any time passes, so a
        // location that comes later must not reach the map.
        left.get().findViewById(ResourceIds.ViewIds.iv_location).performClick();
        left.pause().stop().destroy();
        AppStart.run(Duration.ofMillis(300));
        // The 300 ms run gives a late location its chance to arrive; the map must still hold no
        // location data.
        assertNull(((MapView) left.get().findViewById(ResourceIds.ViewIds.map_view)).getMap().getLocationData());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
