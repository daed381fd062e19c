/*
 * Checks the two promotion entry points on MainActivity's cinema screen. The discount bar starts
 * PromotionActivity with a title and page address. The full-screen pop-up ad starts
 * PromotionDetailActivity with the ad's PromotionData and then hides itself. The test stores a
 * city and cinema, waits until the start-up has saved and cached the pop-up image, and opens
 * MainActivity in standalone buy mode. It settles the screen before clicking. MainActivity.movieId
 * is static and outlives the test, so it is reset to empty after the class.
 */
package com.jalladex.custom.ui.activity;

import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.await;
import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalladex.custom.AppStart;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.PromotionData;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.distance.ResourceIds.ViewIds;
import app.net.ImageLoader;
import app.net.JsonUtil;

/** The cinema screen's discount bar opens its discount page; its pop-up ad opens the ad's page. */
@RunWith(RobolectricTestRunner.class)
public class PromotionActivityTest extends AppStart.WithServer {

    @AfterClass
    public static void noMovie() {
        MainActivity.movieId = "";
    }

    @Test
    public void cinemaScreenOpensTheDiscountPageAndThePopUpAdsPage() {
        AppContext app = AppContext.getInstance();
        app.appInfo.city = JsonUtil.fromJson("{\"id\":\"499\",\"name\":\"上海\"}", City.class);
        app.appInfo.cinemaData = JsonUtil.fromJson("{\"id\":\"1001\",\"name\":\"星光影城(人民广场店)\"}", CinemaData.class);
        // City and cinema are set both in memory and in prefs, the way the cinema screen saves a
        // choice.
        app.prefs.saveCity(app.appInfo.city);
        app.prefs.saveCinema(app.appInfo.cinemaData);
        // the app's start-up has fetched its pop-up ad
        await(() -> !TextUtils.isEmpty(app.prefs.getPopImagePath()) && ImageLoader.isImageCached(app.prefs.getPopImagePath()));
        // the cinema screen as a movie's "buy" opens it, on its own (not in the home screen's tabs)
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("STATUS", 8)
                .putExtra("CINEMA_ID", app.appInfo.cinemaData).putExtra("MOVIE_ID", "102")).setup().get();
        // Lets the screen's requests finish, so the bar's visibility reflects the server's answer
        // and not the initial layout.
        settle(main);
        View bar = main.findViewById(ViewIds.discount_notice);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PromotionActivity.class.getName(), intent.getComponent().getClassName());
        // The discount screen is built from the very intent the bar started, so its title and
        // loaded URL come from the extras the bar packed.
        PromotionActivity discount = Robolectric.buildActivity(PromotionActivity.class, intent).setup().get();
        assertEquals("周二会员日，会员卡购票享特惠", ((TextView) discount.findViewById(ViewIds.nav_bar_title)).getText().toString());
        assertEquals("http://api.cinema.example/promo/p1.html", shadowOf((WebView) discount.findViewById(ViewIds.webview)).getLastLoadedUrl());

        // The same MainActivity instance also carries the pop-up. It is visible because the image
        // was cached before the screen was built.
        View pop = main.findViewById(ViewIds.main_pop_full_srceen_layout);
        assertEquals(View.VISIBLE, pop.getVisibility());
        pop.performClick();
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PromotionDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://api.cinema.example/promo/pop.html", ((PromotionData) intent.getSerializableExtra("PROMOTION_DETAIL")).promotion_url);
        // After the click the pop-up is GONE, so opening the ad's page also dismisses it.
        assertEquals(View.GONE, pop.getVisibility());
    }
}
