/*
 * Checks how PromotionDetailActivity builds its web page's address, and what its JavaScript bridge
 * named promo does with the data a page passes. Before each test a city and cinema are put into
 * the shared AppContext. open() builds the screen from a PromotionData that carries only the URL,
 * and loadedUrl() reads what the WebView shadow last loaded. act() calls the registered bridge
 * object directly, waits 300 ms, and returns the next started intent. The class does not extend
 * AppStart.WithServer, so no assertion here depends on a server reply.
 */
package com.jalladex.custom.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.webkit.WebView;

import com.jalladex.custom.AppStart;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.PromotionData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.distance.ResourceIds.ViewIds;
import app.net.JsonUtil;

/** A promotion's web page: the app's session, city and cinema in its address; its promo.action bridge. */
@RunWith(RobolectricTestRunner.class)
public class PromotionDetailActivityTest {

    /**
     * The app singleton. chooseCinema resets its city and cinema before each test, and the bridge
     * test reads the switched cinema back from it.
     */
    AppContext app;

    @Before
    public void chooseCinema() {
        app = AppContext.getInstance();
        app.appInfo.city = JsonUtil.fromJson("{\"id\":\"499\",\"name\":\"上海\"}", City.class);
        app.appInfo.cinemaData = JsonUtil.fromJson("{\"id\":\"1001\",\"name\":\"星光影城\"}", CinemaData.class);
        // Only the cinema goes into prefs. The bridge test later checks that the saved cinema
        // changed from 1001 to 1002.
        app.prefs.saveCinema(app.appInfo.cinemaData);
    }

    @Test
    public void pageAddressCarriesTheSessionCityAndCinema() {
        app.appInfo.setSessionKey("tok"); // logged on
        // The app appends these parameters in this order: session, client, source, city id and
        // name, group, cinema id and name, then the ticket-button flag. The city and cinema names
        // appear unencoded.
        String expected = "sessionId=tok&clientId=" + app.appInfo.getClientId() + "&source="
                + app.appInfo.source + "&cityId=499&cityName=上海&group=" + app.appInfo.group
                + "&cinemaId=1001&cinemaName=星光影城&isShowTicketButton=true";
        assertEquals("http://api.cinema.example/promo/p1.html?" + expected, loadedUrl(open("http://api.cinema.example/promo/p1.html")));
        // A URL that already has a query keeps it, and the app's parameters follow after an
        // ampersand (…p2.html?from=list&sessionId=tok…).
        assertEquals("http://api.cinema.example/promo/p2.html?from=list&" + expected, loadedUrl(open("http://api.cinema.example/promo/p2.html?from=list")));
    }

    @Test
    public void bridgeOpensTheMovieOrSwitchesTheCinemaAndIgnoresIncompleteData() throws Exception {
        PromotionDetailActivity page = open("http://api.cinema.example/promo/p1.html");
        // Complete data with a movie id opens that movie's detail in buy mode and closes the page.
        // The empty city and cinema names do not stop this.
        Intent next = act(page, "{\"city_id\":\"499\",\"city_name\":\"\",\"cinema_id\":\"1001\",\"cinema_name\":\"\",\"movie_id\":\"102\",\"movie_name\":\"小城故事\"}");
        assertEquals(MovieDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("MOVIE_ID"));
        assertTrue(next.getBooleanExtra("HOME_MOVIE_BUY", false));
        assertTrue(page.isFinishing());

        page = open("http://api.cinema.example/promo/p2.html");
        // With no movie id the bridge switches the cinema. The percent-encoded names are decoded
        // (the stored name reads 江湾影城), the choice is saved, and the home screen is started on tab
        // index 1.
        next = act(page, "{\"city_id\":\"499\",\"city_name\":\"%E4%B8%8A%E6%B5%B7\",\"cinema_id\":\"1002\","
                + "\"cinema_name\":\"%E6%B1%9F%E6%B9%BE%E5%BD%B1%E5%9F%8E\",\"movie_id\":\"\",\"movie_name\":\"\"}");
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("HOME_INDEX", 0));
        // the running home screen comes back with this intent (onNewIntent selects the tab)
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, page.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode);
        assertEquals("1002", app.prefs.getCinema().id);
        assertEquals("江湾影城", app.appInfo.cinemaData.name);
        assertTrue(page.isFinishing());

        page = open("http://api.cinema.example/promo/p2.html");
        // Data lacking the city and cinema fields starts nothing and leaves the page open.
        assertNull(act(page, "{\"movie_id\":\"102\"}"));
        assertFalse(page.isFinishing());
    }

    private static PromotionDetailActivity open(String url) {
        PromotionData promotion = new PromotionData();
        promotion.promotion_url = url;
        return Robolectric.buildActivity(PromotionDetailActivity.class, new Intent().putExtra("PROMOTION_DETAIL", promotion)).setup().get();
    }

    private static String loadedUrl(PromotionDetailActivity page) {
        return shadowOf((WebView) page.findViewById(ViewIds.wapview_promotion_detail)).getLastLoadedUrl();
    }

    /** The page's script calls promo.action(json); the screen the app opens then, if any. */
    private static Intent act(PromotionDetailActivity page, String json) {
        WebView web = (WebView) page.findViewById(ViewIds.wapview_promotion_detail);
        ((PromotionDetailActivity.JSNotify) shadowOf(web).getJavascriptInterface("promo")).action(json);
        AppStart.run(Duration.ofMillis(300));
        // Null when the bridge started nothing.
        return shadowOf(page).getNextStartedActivity();
    }
}
