/*
 * Tests OrderConfirmActivity under Robolectric against the server that AppStart.WithServer
 * provides. Each test builds the screen from an Intent shaped like the one the seat screen sends,
 * types a phone number, presses confirm and accepts the notice dialog. It then checks the Order
 * handed to the next started activity, or the server's own state. Setup logs in, selects the first
 * cinema of city 499 and resets the screen's static snack state, so tests do not depend on their
 * order. Every step that talks to the server is followed by AppStart.run, so the answer has
 * arrived before anything is asserted.
 */
package com.jalladex.custom.ui.activity.order;

import static com.jalladex.custom.AppStart.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.jalladex.custom.AppStart;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.entity.Seat;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.ui.activity.MoreActivity;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import app.distance.ResourceIds;

/** On tomorrow's shows of 星光影城: slot 3 (功夫学院, 1号厅, 50 yuan), slot 1 (小城故事, promotion of 2 tickets at 19.9). */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmActivityTest extends AppStart.WithServer {

    /**
     * Computed once when the class loads, as eight digits (year, month, day, no separators); it is
     * the middle part of every show_id "1001-<date>-<slot>" used here and by the server.
     */
    static final String TOMORROW = LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
    /**
     * The session key of the logged-in user; direct api calls append it, so they act as the same
     * user as the screen.
     */
    String token;

    @Before
    public void loggedInAtTheCinema() throws Exception {
        // Reads the first entry of the server's cinema list for city 499 and maps it with Gson
        // onto CinemaData.
        CinemaData cinema = new Gson().fromJson(api("cinema/list?city_id=499").getAsJsonObject("data")
                .getAsJsonArray("cinema_data").get(0), CinemaData.class);
        // The cinema is set both in memory and in prefs, so code reading either source sees the
        // same one.
        AppContext.getInstance().appInfo.cinemaData = cinema;
        AppContext.getInstance().prefs.saveCinema(cinema);
        token = AppStart.session();
        // Polls at most 50 times of 200 ms (10 s) until updateInfo is set, which shows the
        // start-up call has answered.
        for (int i = 0; i < 50 && AppContext.getInstance().updateInfo == null; i++) {
            AppStart.run(Duration.ofMillis(200)); // the app's start-up call answers first: it logs out a session it was not given
        }
        // Set only after the loop, so the start-up call's logout cannot clear this session.
        AppContext.getInstance().appInfo.setSessionKey(token);
        OrderConfirmActivity.goodsFlag = 0; // the screen's snack state is static: a former screen's must not leak in
        OrderConfirmActivity.selectedGoodsList.clear();
    }

    /** The phone is checked, a notice is confirmed, the order is created (the seat is taken) and the payment opens. */
    @Test
    public void checksThePhoneThenCreatesTheOrder() throws Exception {
        // Slot 3 at 50 with one seat: the intent's ticket total is "50.00".
        OrderConfirmActivity screen = open(3, "50", "", "1-1").get();
        // An empty phone and then a ten-digit one are each stopped by a toast before any dialog
        // shows.
        confirm(screen, "");
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        confirm(screen, "1380013800");
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        // Eleven digits pass the check, so the notice dialog appears.
        confirm(screen, "13800138000");
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请在15分钟内完成支付，超时订单将自动取消", shadowOf(notice).getMessage().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Two seconds let the create call reach the server and the payment screen start.
        AppStart.run(Duration.ofSeconds(2));

        // getNextStartedActivity takes the oldest started intent off the queue, so each call sees
        // a new one.
        Intent payment = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Order order = (Order) payment.getSerializableExtra("ORDER");
        assertEquals(OrderPaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("52", order.order_money); // 50 + 2 fee
        // Column 2 of the seat map changes to "1" once the order holds seat 1-1.
        assertEquals("1", seatStatus(3, "1-1"));
    }

    /** A seat taken meanwhile is refused by the server; a promotion over its number is refused and dropped on OK. */
    @Test
    public void refusesATakenSeatAndDropsAnInvalidPromotion() throws Exception {
        // Takes seat 1-2 straight through the API with the same session, so the seat is already
        // gone when the screen submits.
        api("order/create?session_id=" + token + "&show_id=1001-" + TOMORROW + "-3&phone=13900139000&seat_ids=1-2");
        OrderConfirmActivity screen = open(3, "50", "", "1-2").get();
        confirmAndAgree(screen);
        assertEquals("1排2号已被占用，请重新选座", ShadowToast.getTextOfLatestToast());

        // Three seats against a two-ticket promotion; the intent's ticket total is 19.9 x 3 =
        // "59.70".
        screen = open(1, "19.9", "P1", "2-1", "2-2", "2-3").get();
        confirmAndAgree(screen);
        AlertDialog failure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("活动资格出问题啦！", shadowOf(failure).getMessage().toString());
        // Pressing OK drops the promotion, so the second confirm goes through without it.
        failure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.run(Duration.ofMillis(200));
        confirmAndAgree(screen);
        Order order = (Order) shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getSerializableExtra("ORDER");
        assertEquals("", order.promo_id);
        assertEquals("141", order.order_money); // 3 x 45 + 3 x 2 fee, no promotion
    }

    /** Snacks added with +/- on the screen and on the "more" screen go into the order. */
    @Test
    public void addsSnacksToTheOrder() throws Exception {
        // The controller is kept so the screen can later be paused and resumed as if returning to
        // it.
        ActivityController<OrderConfirmActivity> controller = open(3, "50", "", "1-3");
        OrderConfirmActivity screen = controller.get();
        // One snack row is shown before anything is added.
        ListView goods = (ListView) screen.findViewById(ResourceIds.ViewIds.maipinitemli);
        assertEquals(1, goods.getAdapter().getCount());
        // The row is fetched again before each press, so each press acts on a view bound to the
        // current count; +, + and - leave one snack at 25, making 50 + 25 = 75.00.
        View row = goods.getAdapter().getView(0, null, goods);
        row.findViewById(ResourceIds.ViewIds.jiabtn).performClick();
        row = goods.getAdapter().getView(0, null, goods);
        row.findViewById(ResourceIds.ViewIds.jiabtn).performClick();
        row = goods.getAdapter().getView(0, null, goods);
        row.findViewById(ResourceIds.ViewIds.jianbtn).performClick();
        assertEquals("¥25.00", text(screen, ResourceIds.ViewIds.maipinxiaoji));
        assertEquals("¥75.00", text(screen, ResourceIds.ViewIds.order_zongjia));

        // Robolectric records the started intent but does not open it, so MoreActivity is built
        // from that intent by hand.
        screen.findViewById(ResourceIds.ViewIds.moreli).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
        ListView all = ((PullToRefreshListView) more.findViewById(ResourceIds.ViewIds.morelv)).getRefreshableView();
        assertEquals(3, all.getAdapter().getCount());
        // Adds one of the second listed snack; the total rises by 10, from 75 to 85.00.
        all.getAdapter().getView(1, null, all).findViewById(ResourceIds.ViewIds.morebtn_jia).performClick();
        assertEquals("¥85.00", MoreActivity.orderTotalText.getText().toString());
        more.findViewById(ResourceIds.ViewIds.moreconfrm).performClick();
        // Pausing and resuming stands in for coming back from the more screen; after it the list
        // holds both chosen snacks.
        controller.pause().resume();
        assertEquals(2, goods.getAdapter().getCount());
        assertEquals("¥85.00", text(screen, ResourceIds.ViewIds.order_zongjia));

        confirmAndAgree(screen);
        Order order = (Order) shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getSerializableExtra("ORDER");
        // Asks the server which goods the created order holds, so the check covers what was sold,
        // not just the screen.
        JsonArray sold = api("order/get-my-order-result?session_id=" + token + "&order_num=" + order.order_num)
                .getAsJsonObject("data").getAsJsonArray("goods_data");
        assertEquals(2, sold.size());
        assertEquals("87", order.order_money); // 50 + 25 + 10 + 2 fee
    }

    /** Before the snacks have come, "more" waits for them and the order goes out without snacks. */
    @Test
    public void beforeTheSnacksComeMoreWaitsAndTheOrderGoesOut() {
        // Only create() runs and the app is never run, so the snack call has not answered when
        // "more" is pressed.
        OrderConfirmActivity screen = Robolectric.buildActivity(OrderConfirmActivity.class, intent(3, "50", "", "1-4")).create().get();
        screen.findViewById(ResourceIds.ViewIds.moreli).performClick();
        // No activity starts while the snacks are still missing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        confirmAndAgree(screen);
        Order order = (Order) shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getSerializableExtra("ORDER");
        // 50 + 2 fee, no snacks.
        assertEquals("52", order.order_money);
    }

    /** The confirm screen as the seat screen opens it (SeatActivity.submitOrder). */
    private static ActivityController<OrderConfirmActivity> open(int slot, String price, String promo, String... seatIds) {
        // setup() runs create, start and resume; the two seconds that follow let the screen's own
        // server calls, such as the snack list, answer.
        ActivityController<OrderConfirmActivity> controller = Robolectric.buildActivity(OrderConfirmActivity.class, intent(slot, price, promo, seatIds)).setup();
        AppStart.run(Duration.ofSeconds(2));
        return controller;
    }

    private static Intent intent(int slot, String price, String promo, String... seatIds) {
        Order order = new Order();
        // Same show_id format as the server uses: cinema 1001, tomorrow, then the slot.
        order.show_id = "1001-" + TOMORROW + "-" + slot;
        order.cinema_name = "星光影城(人民广场店)";
        // Price times seat count with two decimals, e.g. "50" x 1 = "50.00"; total and order money
        // start equal to it, with fees "0".
        order.total_ticket_price = String.format("%.2f", Float.parseFloat(price) * seatIds.length);
        order.total_money = order.order_money = order.total_ticket_price;
        order.total_fee = order.order_fee = "0";
        order.price = price;
        order.origi_price = "80";
        order.promo_id = promo;
        // A rule id is sent only when a promotion is given.
        order.promo_rule_id = promo.isEmpty() ? "" : "R1";
        ArrayList<Seat> seats = new ArrayList<>();
        for (String id : seatIds) {
            Seat seat = new Seat();
            seat.setSitid(id);
            // "2-1" becomes "2排1号", the seat name the screen shows.
            seat.setSitname(id.replace("-", "排") + "号");
            seats.add(seat);
        }
        return new Intent().putExtra("ORDER", order).putExtra("SELECT_SEAT", seats);
    }

    /**
     * Only types and presses, without running the app, so callers can read the toast or dialog
     * straight away.
     */
    private static void confirm(OrderConfirmActivity screen, String phone) {
        ((EditText) screen.findViewById(ResourceIds.ViewIds.phnum)).setText(phone);
        screen.findViewById(ResourceIds.ViewIds.order_confirm_btn).performClick();
    }

    /**
     * Assumes the latest dialog is the notice the valid phone brings up; accepts it and runs two
     * seconds for the create call.
     */
    private static void confirmAndAgree(OrderConfirmActivity screen) {
        confirm(screen, "13800138000");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.run(Duration.ofSeconds(2));
    }

    /**
     * Each seat_data entry is an array whose element 0 is the seat id and element 2 its status;
     * returns the status of the first match, or null if no seat has that id.
     */
    private static String seatStatus(int slot, String seatId) throws Exception {
        for (com.google.gson.JsonElement seat : api("play/seat?show_id=1001-" + TOMORROW + "-" + slot).getAsJsonObject("data")
                .getAsJsonObject("play_data").getAsJsonArray("seat_data")) {
            if (seat.getAsJsonArray().get(0).getAsString().equals(seatId)) {
                return seat.getAsJsonArray().get(2).getAsString();
            }
        }
        return null;
    }

    /**
     * Reads a TextView's current text by view id.
     */
    private static String text(OrderConfirmActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
