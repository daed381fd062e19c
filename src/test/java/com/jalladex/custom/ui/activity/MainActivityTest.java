/*
 * Tests the cinema tab's schedule against the test server. Before each test, evening sets the
 * default time zone so that local time reads 22:xx, clears MainActivity.movieId and makes the
 * first cinema of city 499 the current cinema. restoreZone puts the original zone back after each
 * test. The tests check the movie carousel, the date tabs, the sale label on each row, the offer
 * of the next day and a sold-out show. The helpers read each row as its start time plus its button
 * text, and sellOut books every seat of a show through the API.
 */
package com.jalladex.custom.ui.activity;

import static com.jalladex.custom.AppStart.api;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.jalladex.custom.AppStart;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.ShowInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import app.distance.ResourceIds;

/** The schedule by day and the date tabs (issue 6). The clock's zone is set so that it is 22:xx: today's shows are past sale, tomorrow's on sale. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppStart.WithServer {

    /**
     * Captures the default zone when the test object is made; JUnit builds a new instance for each
     * test, so restoreZone always restores the zone that was in place before that test.
     */
    TimeZone zone = TimeZone.getDefault();

    @Before
    public void evening() throws Exception {
        // Hours to add to UTC so that local time reads 22: at 09:xx UTC this gives 13, and at
        // 03:xx UTC it gives 19.
        int offset = 22 - LocalTime.now(ZoneOffset.UTC).getHour();
        // Values above 14 are lowered by 24, so 19 becomes -5, which gives the same hour of day
        // and stays within the range ZoneOffset accepts.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset > 14 ? offset - 24 : offset)));
        // movieId is static, so it is reset here to stop a movie chosen in an earlier test from
        // carrying over.
        MainActivity.movieId = "";
        CinemaData cinema = new Gson().fromJson(api("cinema/list?city_id=499").getAsJsonObject("data")
                .getAsJsonArray("cinema_data").get(0), CinemaData.class);
        AppContext.getInstance().appInfo.cinemaData = cinema;
        // The cinema is set in appInfo and saved through prefs, so both hold the same one.
        AppContext.getInstance().prefs.saveCinema(cinema);
    }

    @After
    public void restoreZone() {
        // Runs after every test, failed ones included, so later tests see the original zone.
        TimeZone.setDefault(zone);
    }

    /** The schedule of the cinema's first movie: today's rows are past sale; the tomorrow tab shows tomorrow's rows; a row opens the seats. */
    @Test
    public void showsTheScheduleByDayAndOpensTheSeats() {
        MainActivity main = open();
        assertEquals("星光影城(人民广场店)", text(main, ResourceIds.ViewIds.main_nav_title));
        // The carousel holds five movies; the second test selects the last one at position 4.
        assertEquals(5, main.stageFlow.getAdapter().getCount());
        View side = main.stageFlow.getChildAt(main.stageFlow.getChildCount() - 1); // off-centre: shrunk about its own centre
        Transformation shrink = new Transformation();
        // getChildStaticTransformation is protected in ViewGroup, so it is called by reflection to
        // get the transformation the carousel gives the side child.
        ReflectionHelpers.callInstanceMethod(main.stageFlow, "getChildStaticTransformation",
                ClassParameter.from(View.class, side), ClassParameter.from(Transformation.class, shrink));
        float[] centre = {side.getWidth() / 2f, side.getHeight() / 2f}, mapped = centre.clone();
        shrink.getMatrix().mapPoints(mapped);
        // The child's centre, mapped through the matrix, must land within half a pixel of itself,
        // so the shrink keeps the centre fixed.
        assertArrayEquals(centre, mapped, 0.5f);
        assertEquals("星际迷航：远航", text(main, ResourceIds.ViewIds.nametv));
        assertEquals("IMAX厅本周三上午设备检修，暂停放映", text(main, ResourceIds.ViewIds.tv_main_notice_content));
        RecyclerView tabs = (RecyclerView) main.findViewById(ResourceIds.ViewIds.main_date_list);
        assertEquals(2, tabs.getChildCount());
        assertEquals("今天", text(tabs.getChildAt(0), ResourceIds.ViewIds.list_item_main_date_text));
        // At 22:xx both of today's shows, at 10:30 and 16:10, have passed and are labelled
        // expired.
        assertEquals("[10:30 场次过期, 16:10 场次过期]", rows(main).toString());

        tabs.getChildAt(1).performClick();
        AppStart.run(Duration.ofMillis(500));
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
        // Tomorrow's shows at the same two times are on sale with seats left.
        assertEquals("[10:30 余座充足, 16:10 余座充足]", rows(main).toString());

        // Row 1 is the 16:10 show; its show_id is the cinema id, tomorrow's date in BASIC_ISO_DATE
        // form, and -2.
        schedule(main).getChildAt(1).findViewById(ResourceIds.ViewIds.schedule_btn).performClick();
        Intent seat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ShowInfo show = (ShowInfo) seat.getSerializableExtra("SHOW_INFO");
        assertEquals("1001-" + LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "-2", show.show_id);
        // show_date is in ISO form with dashes, unlike the compact date inside show_id.
        assertEquals(LocalDate.now().plusDays(1).toString(), show.show_date);
        assertEquals("星际迷航：远航", show.movie_name);
    }

    /** A movie with no show today offers its next day; a show whose seats are all taken cannot be bought. */
    @Test
    public void offersTheNextDayAndRefusesASoldOutShow() throws Exception {
        // The show is booked out through the API before the activity opens, so its first load
        // already sees no seats.
        sellOut("1001-" + LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "-4");
        MainActivity main = open();
        // Selecting the fifth movie loads its schedule, which has no show today.
        main.stageFlow.setSelection(4);
        AppStart.run(Duration.ofSeconds(2));
        assertEquals("银河守望者", text(main, ResourceIds.ViewIds.nametv));
        TextView next = (TextView) schedule(main).findViewById(ResourceIds.ViewIds.error_page_button);
        assertEquals("当天暂无排期", text(schedule(main), ResourceIds.ViewIds.error_page_warning));
        // The button names tomorrow in MM月dd日 form, with each part padded to two digits.
        assertEquals("查看" + LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("MM月dd日")) + "的排期", next.getText().toString());
        next.performClick();
        AppStart.run(Duration.ofMillis(500));
        assertTrue(((RecyclerView) main.findViewById(ResourceIds.ViewIds.main_date_list)).getChildAt(1).isSelected());
        // Tomorrow's only show for this movie is the 20:00 one that sellOut filled, labelled as
        // sold out.
        assertEquals("[20:00 座位售罄]", rows(main).toString());
        // Its buy button is disabled, so the seats cannot be opened.
        assertFalse(schedule(main).getChildAt(0).findViewById(ResourceIds.ViewIds.schedule_btn).isEnabled());
    }

    private static MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // Three seconds of run time so the cinema and schedule data are in before any check.
        AppStart.run(Duration.ofSeconds(3));
        return main;
    }

    private static ViewGroup schedule(MainActivity main) {
        return (ViewGroup) main.findViewById(ResourceIds.ViewIds.main_cinema_schedule_layout);
    }

    /** Each schedule row as "start button-text". */
    private static List<String> rows(MainActivity main) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < schedule(main).getChildCount(); i++) {
            View row = schedule(main).getChildAt(i);
            rows.add(text(row, ResourceIds.ViewIds.schedule_time_start) + " " + text(row, ResourceIds.ViewIds.schedule_btn));
        }
        return rows;
    }

    private static String text(Object root, int id) {
        // Takes either the activity or a view as root, because MainActivity is not a View and the
        // helpers need both.
        View view = root instanceof MainActivity ? ((MainActivity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** Takes every seat of a show with orders of the seed user, as other buyers would. */
    private static void sellOut(String showId) throws Exception {
        // A session of the seed user, used for every order below.
        String token = AppStart.session();
        JsonArray seats = api("play/seat?show_id=" + showId).getAsJsonObject("data").getAsJsonObject("play_data").getAsJsonArray("seat_data");
        // Seats are booked four to an order; with 10 seats, for example, this makes orders of 4, 4
        // and 2.
        for (int i = 0; i < seats.size(); i += 4) {
            List<String> ids = new ArrayList<>();
            for (int j = i; j < Math.min(i + 4, seats.size()); j++) {
                // Each seat entry is an array, and its first element is taken as the seat id.
                ids.add(seats.get(j).getAsJsonArray().get(0).getAsString());
            }
            api("order/create?session_id=" + token + "&show_id=" + showId + "&phone=13800138000&seat_ids=" + String.join(",", ids));
        }
    }
}
