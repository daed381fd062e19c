/*
 * Drives SeatActivity's seat map with synthetic touches against the test server's schedule for
 * tomorrow at cinema 1001. It checks picks, releases, prices and the seat rules the screen keeps.
 * Before each test, the first cinema the server lists for city 499 becomes the current one. open()
 * finds the show with a given slot in the server's play info, fills the date fields the schedule
 * row sets, builds the screen, waits for its seat data and then sets a session. tap() turns a
 * (row, column) pair into pixels from the map's width and grid width. picked() reads the names in
 * the picked-seats grid below the map.
 */
package com.jalladex.custom.ui.activity;

import static com.jalladex.custom.AppStart.api;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.jalladex.custom.AppStart;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.entity.Seat;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.net.entity.ShowInfo;
import com.jalladex.custom.ui.widget.seatmap.SeatMapLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import app.adapter.DateTabSelector;
import app.distance.ResourceIds;

/** The seat screen and the seat map's pick and release (issue 6), on tomorrow's shows of 星光影城 (IMAX hall: 6 rows, love seats at row 6's ends). */
@RunWith(RobolectricTestRunner.class)
public class SeatActivityTest extends AppStart.WithServer {

    /**
     * Tomorrow as yyyyMMdd, the form used inside show ids such as 1001-<date>-0. It is computed
     * once, when the class loads.
     */
    static final String TOMORROW = LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);

    @Before
    public void atTheCinema() throws Exception {
        // The cinema comes from the server's own list, so its fields match what the app would have
        // stored.
        CinemaData cinema = new Gson().fromJson(api("cinema/list?city_id=499").getAsJsonObject("data")
                .getAsJsonArray("cinema_data").get(0), CinemaData.class);
        AppContext.getInstance().appInfo.cinemaData = cinema;
        AppContext.getInstance().prefs.saveCinema(cinema);
    }

    /** Tap picks a seat, a second tap releases it; confirming a show of another day asks first, then opens the order. */
    @Test
    public void picksAndReleasesSeatsThenConfirms() {
        SeatActivity screen = open(0);
        // Two seats at 80.00 each give ¥160.00. Tapping 2排6号 again releases it, and the total
        // drops to ¥80.00.
        tap(screen, 2, 5);
        tap(screen, 2, 6);
        assertEquals("[2排5号, 2排6号]", picked(screen).toString());
        assertEquals("¥160.00", text(screen, ResourceIds.ViewIds.price_tx));
        tap(screen, 2, 6);
        assertEquals("[2排5号]", picked(screen).toString());
        assertEquals("¥80.00", text(screen, ResourceIds.ViewIds.price_tx));

        // Because the show is tomorrow, confirming first asks with the show's MM月dd日 date. The
        // positive button then opens the order screen with the show id, price and chosen seats.
        screen.findViewById(ResourceIds.ViewIds.seat_confirm_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您选择的是" + LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("MM月dd日")) + "的场次，确定下单吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.run(Duration.ofMillis(200));
        Intent confirm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Slot 0's show id and the price of the one remaining seat.
        Order order = (Order) confirm.getSerializableExtra("ORDER");
        assertEquals("1001-" + TOMORROW + "-0", order.show_id);
        assertEquals("80.00", order.total_ticket_price);
        assertEquals("2排5号", ((Seat) ((ArrayList<?>) confirm.getSerializableExtra("SELECT_SEAT")).get(0)).getSitname());
    }

    /** Love seats go in pairs, a taken seat cannot be picked, at most 4 seats, no lone free seat beside the pick; best seats skip taken ones. */
    @Test
    public void keepsTheSeatRules() throws Exception {
        String token = AppStart.session();
        // Books seat 3-5 on the server under a fresh session, so the screen loads that seat as
        // taken.
        api("order/create?session_id=" + token + "&show_id=1001-" + TOMORROW + "-0&phone=13800138000&seat_ids=3-5");
        SeatActivity screen = open(0);
        // One tap on a love seat at row 6's left end also picks its partner, so the pick holds two
        // seats.
        tap(screen, 6, 1);
        assertEquals("[6排1号, 6排2号]", picked(screen).toString());
        // 3排5号 is taken, so that tap is ignored. 3排7号 and 3排8号 bring the pick to four.
        tap(screen, 3, 5);
        tap(screen, 3, 7);
        tap(screen, 3, 8);
        assertEquals("[6排1号, 6排2号, 3排7号, 3排8号]", picked(screen).toString());
        // A fifth seat is refused with a toast, and the pick stays at four.
        tap(screen, 4, 1);
        assertEquals("亲，您只能选择4个座位哦！", ShadowToast.getTextOfLatestToast());

        // Reselect clears the pick. Picking only 2排2号 would leave a lone free seat beside it, so
        // confirming is refused with a toast.
        screen.findViewById(ResourceIds.ViewIds.reselection_tx).performClick();
        tap(screen, 2, 2);
        screen.findViewById(ResourceIds.ViewIds.seat_confirm_btn).performClick();
        assertEquals("请不要留下单独的空座位", ShadowToast.getTextOfLatestToast());

        ((LinearLayout) screen.findViewById(ResourceIds.ViewIds.tuijiantxli)).getChildAt(2).performClick(); // "2人"
        // The two-person best pick replaces the current pick with 4排5号 and 4排6号.
        assertEquals("[4排5号, 4排6号]", picked(screen).toString());
    }

    /** A promotion show limits the pick to its promotion's number. */
    @Test
    public void limitsAPromotionShowToItsNumber() {
        // Slot 1 is the promotion show with a limit of two. The third tap is refused with a toast,
        // and the pick stays at two.
        SeatActivity screen = open(1);
        tap(screen, 2, 1);
        tap(screen, 2, 2);
        tap(screen, 2, 3);
        assertEquals("每人限购2张特惠票！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, picked(screen).size());
    }

    /** The seat screen of tomorrow's slot, with the show as the schedule row hands it on (MainSeatmapCallback). */
    private SeatActivity open(int slot) {
        String day = LocalDate.now().plusDays(1).toString();
        // show stays null when no show has that id. The lines after the loop then fail with a
        // NullPointerException.
        ShowInfo show = null;
        try {
            for (JsonElement movie : api("cinema/play-info?cinema_id=1001").getAsJsonObject("data").getAsJsonArray("movie_data")) {
                JsonArray shows = movie.getAsJsonObject().getAsJsonObject("shows").getAsJsonArray(day);
                // A movie with no shows on that day has no array under the day's key, so an empty
                // array stands in.
                for (JsonElement s : shows == null ? new JsonArray() : shows) {
                    if (s.getAsJsonObject().get("show_id").getAsString().equals("1001-" + TOMORROW + "-" + slot)) {
                        show = new Gson().fromJson(s, ShowInfo.class);
                    }
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // taday and start_date are set here, as the schedule row hands them on, from today's date
        // and the show's date and start time.
        show.taday = LocalDate.now().toString();
        show.start_date = DateTabSelector.formatShowDay(RuntimeEnvironment.getApplication(), show.show_date + " " + show.start_time);
        SeatActivity screen = Robolectric.buildActivity(SeatActivity.class, new Intent().putExtra("SHOW_INFO", show)).setup().get();
        // Lets the screen's seat requests finish before any tap, so taken seats are already
        // marked.
        AppStart.run(Duration.ofSeconds(2));
        AppContext.getInstance().appInfo.setSessionKey(AppStart.session()); // logged on: taking seats asks for it
        return screen;
    }

    /** A tap on the seat map's cell of the seat at (row, column), as the screen numbers them. */
    private static void tap(SeatActivity screen, int row, int column) {
        SeatMapLayout map = screen.seatMap.seatMapLayout;
        // A cell's size is the map's width divided by its grid width in cells. For example, a
        // 900-pixel map with a grid 15 wide gives 60-pixel cells, so seat (2, 5) is tapped at x =
        // 5.5 × 60 = 330, y = 2.5 × 60 = 150.
        float cell = (float) map.getWidth() / screen.seatMap.gridWidth;
        float x = (column + 0.5f) * cell, y = (row + 0.5f) * cell;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart and sharing one down time, make a single
        // tap.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The picked seats the screen lists below the map. */
    private static List<String> picked(SeatActivity screen) {
        List<String> names = new ArrayList<>();
        GridView grid = (GridView) screen.findViewById(ResourceIds.ViewIds.seatgridview);
        // When the picked-seats area is hidden, the result is an empty list and the adapter is not
        // read.
        if (screen.findViewById(ResourceIds.ViewIds.seatli).getVisibility() == View.VISIBLE) {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                // Each row view is built fresh from the adapter, so this reads the adapter's data
                // whether or not the grid has laid it out.
                names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(ResourceIds.ViewIds.seatinfotx)).getText().toString());
            }
        }
        return names;
    }

    private static String text(SeatActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
