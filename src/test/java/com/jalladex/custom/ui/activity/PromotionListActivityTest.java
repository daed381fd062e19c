/*
 * Checks the promotion list against the test server, both as a tab of HomePageActivity and as a
 * standalone PromotionListActivity. choose() stores a city and cinema in appInfo and prefs the way
 * a cinema pick does. titles() collects the title text of the rows currently laid out, and
 * settle() lets pending requests finish before rows are read. The second test follows this order:
 * a cinema is chosen while the screen is paused, the CHANGE_CINEMA event is posted, then the
 * screen resumes. After that the list holds the new cinema's promotions and the no-cinema hint is
 * gone.
 */
package com.jalladex.custom.ui.activity;

import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalladex.custom.AppStart;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.PromotionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.distance.ResourceIds.ViewIds;
import app.net.JsonUtil;

/** The promotions tab of the home screen: the current cinema's running promotions, each opening its page. */
@RunWith(RobolectricTestRunner.class)
public class PromotionListActivityTest extends AppStart.WithServer {

    @Test
    public void promotionTabListsTheCinemasPromotionsAndOpensTheTappedOne() {
        choose("1001", "星光影城(人民广场店)");
        // The cinema is chosen before the home screen is built, so the tab loads 1001's promotions
        // on its first start.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(ViewIds.li_discound).performClick();
        // Clicking the discount tab makes the promotion list the home screen's current activity.
        // It is fetched from there rather than built.
        PromotionListActivity promotions = (PromotionListActivity) home.getCurrentActivity();
        settle(promotions);
        ListView list = (ListView) promotions.findViewById(ViewIds.promotion_list_view);
        assertEquals(List.of("小城故事特惠——《小城故事》特惠票19.9元，每单限2张", "会员充值送好礼——会员卡充值满200元送爆米花一份"), titles(list));
        // Positions count header views, so the first promotion sits at getHeaderViewsCount(). That
        // number serves as the child index, position and id of the click.
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(first), first, first);
        Intent page = shadowOf(promotions).getNextStartedActivity();
        assertEquals(PromotionDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://api.cinema.example/promo/p1.html", ((PromotionData) page.getSerializableExtra("PROMOTION_DETAIL")).promotion_url);
    }

    @Test
    public void withoutCinemaItShowsTheHintAndListsTheCinemaChosenLater() {
        ActivityController<PromotionListActivity> controller = Robolectric.buildActivity(PromotionListActivity.class).setup();
        PromotionListActivity promotions = controller.get();
        // With no cinema stored, the list shows its hint.
        assertEquals(View.VISIBLE, promotions.findViewById(ViewIds.promotion_msg).getVisibility());
        choose("1002", "江湾影城");
        // The event is posted while the screen is paused and the list is checked only after
        // resume, as for a tab that is off screen when the cinema changes.
        controller.pause();
        promotions.postEvent("CHANGE_CINEMA", 0, null); // as the cinema screen tells every screen
        AppStart.run(Duration.ofMillis(300));
        controller.resume(); // back on the tab
        settle(promotions);
        assertEquals(View.GONE, promotions.findViewById(ViewIds.promotion_msg).getVisibility());
        // Cinema 1002 has one promotion, so the list was reloaded for the new cinema rather than
        // kept.
        assertEquals(List.of("会员充值送好礼——会员卡充值满200元送爆米花一份"), titles((ListView) promotions.findViewById(ViewIds.promotion_list_view)));
    }

    /** The cinema the user chose (and its city), as the cinema screen saves it. */
    private static void choose(String cinemaId, String name) {
        AppContext app = AppContext.getInstance();
        app.appInfo.city = JsonUtil.fromJson("{\"id\":\"499\",\"name\":\"上海\"}", City.class);
        app.appInfo.cinemaData = JsonUtil.fromJson("{\"id\":\"" + cinemaId + "\",\"name\":\"" + name + "\"}", CinemaData.class);
        app.prefs.saveCity(app.appInfo.city);
        app.prefs.saveCinema(app.appInfo.cinemaData);
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        // Only rows laid out as children are read, and rows without the title view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(ViewIds.promotion_list_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }
}
