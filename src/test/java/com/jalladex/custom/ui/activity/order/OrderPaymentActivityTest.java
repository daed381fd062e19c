package com.jalladex.custom.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalladex.custom.AppStart;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.entity.Seat;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.ui.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.api.ApiClient;
import app.distance.ResourceIds.StringIds;
import app.distance.ResourceIds.ViewIds;
import app.net.JsonUtil;

/** The payment screen of a new order: its tabs, the 15-minute countdown, its expiry, leaving with Back, its recreation. */
@RunWith(RobolectricTestRunner.class)
public class OrderPaymentActivityTest extends AppStart.WithServer {

    @Test
    public void newOrderCountsDownFromFifteenMinutesAndBackAsksFirst() {
        OrderPaymentActivity pay = openPayment(3, "1-1");
        TextView countdown = (TextView) pay.findViewById(ViewIds.nav_right);
        // Either 14 or 15 minutes, since seconds may have passed since the order was created.
        assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("\\[1[45]:\\d\\d]"));
        // 50 + 2 fee from the server.
        assertEquals("52", ((TextView) pay.findViewById(ViewIds.order_payment_price)).getText().toString());
        ViewGroup tabs = (ViewGroup) pay.findViewById(ViewIds.order_payment_tab);
        assertEquals(3, tabs.getChildCount());
        tabs.getChildAt(2).performClick();
        AppStart.run(Duration.ofSeconds(1));
        // The pager follows the tab clicked.
        assertEquals(2, ((ViewPager) pay.findViewById(ViewIds.order_payment_pager)).getCurrentItem());
        pay.onBackPressed();
        // Back does not leave at once: it asks first, and only OK finishes the screen.
        assertEquals(pay.getString(StringIds.order_pay_cancel_warning), message(pay.dialog));
        confirm(pay.dialog);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void orderReopenedAtItsLastSecondTimesOut() {
        Intent intent = openPayment(3, "1-2").getIntent();
        Order order = (Order) intent.getSerializableExtra("ORDER");
        // The window is 15 min = 900 s. Created 899 s before server time, the order has 1 s left,
        // so the countdown reaches [00:00] and the timeout dialog shows.
        order.order_create_time = String.valueOf(Long.parseLong(order.server_time) - 899);
        OrderPaymentActivity pay = Robolectric.buildActivity(OrderPaymentActivity.class, intent.putExtra("ORDER", order)).setup().get();
        await(() -> pay.dialog != null && pay.dialog.isShowing());
        assertEquals("[00:00]", ((TextView) pay.findViewById(ViewIds.nav_right)).getText().toString());
        assertEquals(pay.getString(StringIds.order_confirm_over_time), message(pay.dialog));
        confirm(pay.dialog);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void screenRecreatedBySystemStillShowsItsPayments() {
        ActivityController<OrderPaymentActivity> screen =
                Robolectric.buildActivity(OrderPaymentActivity.class, openPayment(3, "1-3").getIntent()).setup();
        // Settled before recreate, so the recreated screen is not started while the first one is
        // still loading.
        settle(screen.get());
        OrderPaymentActivity pay = screen.recreate().get();
        settle(pay);
        ((ViewGroup) pay.findViewById(ViewIds.order_payment_tab)).getChildAt(1).performClick();
        AppStart.run(Duration.ofSeconds(1));
        // The recreated screen still holds the order: the online confirm shows its 52.
        assertEquals("确认支付¥52", ((TextView) pay.findViewById(ViewIds.order_payment_online_confirm)).getText().toString());
    }

    /**
     * Logs the seed user on and orders the given seats of tomorrow's show (cinema 1001, the given slot of its
     * schedule) on the confirm screen, handed over as the seat screen does; returns the payment screen it opens.
     */
    public static OrderPaymentActivity openPayment(int slot, String... seatIds) {
        logOn();
        AppContext app = AppContext.getInstance();
        CinemaData cinema = new CinemaData();
        // Id 1001 matches the cinema in the show id.
        cinema.id = "1001";
        cinema.name = "星光影城(人民广场店)";
        app.appInfo.cinemaData = cinema;
        Order order = new Order();
        order.show_id = "1001-" + LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "-" + slot;
        order.cinema_name = cinema.name;
        order.movie_name = "电影";
        order.start_date = LocalDate.now().plusDays(1).toString();
        order.start_time = "19:30";
        order.hall_name = "1号厅";
        order.total_money = order.order_money = order.total_ticket_price = "50";
        ArrayList<Seat> seats = new ArrayList<>();
        for (String id : seatIds) {
            Seat seat = new Seat();
            seat.setSitid(id);
            seat.setSitname(id.replace("-", "排") + "号");
            seats.add(seat);
        }
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class,
                new Intent().putExtra("ORDER", order).putExtra("SELECT_SEAT", seats)).setup().get();
        // Confirms only once the snack list has come, so the order is made from a fully loaded
        // screen.
        await(() -> confirm.maipinInfos != null);
        ((EditText) confirm.findViewById(ViewIds.phnum)).setText("13800138000");
        confirm.findViewById(ViewIds.order_confirm_btn).performClick();
        // OK on the 15-minute notice, which sends the order.
        confirm(confirm.dialog);
        OrderPaymentActivity pay = (OrderPaymentActivity) AppStart.next(confirm);
        settle(pay);
        return pay;
    }

    /** Logs the seed user on (if not yet), once the app's own start-up calls (pay types) have answered. */
    public static void logOn() {
        AppContext app = AppContext.getInstance();
        // Returns at once when a session is already held, so callers may call this more than once.
        if (!TextUtils.isEmpty(app.appInfo.getSessionKey())) {
            return;
        }
        // Logging on before the start-up calls answer could let them drop the new session.
        await(() -> !app.prefs.getPayTypes().isEmpty());
        ApiClient.login("13800138000", "123456", "", (url, result) ->
                app.saveLoginSession("13800138000", JsonUtil.getString(result.data, "session_id")));
        await(() -> !TextUtils.isEmpty(app.appInfo.getSessionKey()));
        AppStart.run(Duration.ofMillis(500)); // the user's data that comes with the session
    }

    /** Runs the app (main looper and network) until the condition holds, for at most 15 s. */
    public static void await(BooleanSupplier condition) {
        // A wall-clock deadline. The condition is checked before each run, so a condition that
        // already holds returns at once.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            // Fails the test with "timed out" once 15 s have passed.
            assertTrue("timed out", System.currentTimeMillis() < end);
            AppStart.run(Duration.ofMillis(200));
        }
    }

    /** Runs the app until the screen's server calls have answered (its wait dialog gone) and it has acted on them. */
    public static void settle(BaseActivity screen) {
        // Gives the screen's calls time to start and show the wait dialog. Otherwise the wait
        // below could pass before the dialog appears.
        AppStart.run(Duration.ofMillis(300));
        await(() -> screen.loadingDialog == null || !screen.loadingDialog.isShowing());
        // Time for the screen to act on the answers once the dialog is gone.
        AppStart.run(Duration.ofMillis(500));
    }

    /** The server's answer to a call made with the user's session, e.g. ask("order/get-my-order-result?order_num=1"). */
    public static String ask(String call) throws IOException {
        // The session is joined with "&", so the call must already carry a "?" query.
        return AppStart.get(call + "&session_id=" + AppContext.getInstance().appInfo.getSessionKey());
    }

    /** The message of a dialog the screen shows. */
    public static String message(Dialog dialog) {
        return shadowOf((AlertDialog) dialog).getMessage().toString();
    }

    /** Presses a dialog's positive button. */
    public static void confirm(Dialog dialog) {
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the button's effects run on the looper.
        AppStart.run(Duration.ofMillis(300));
    }
}
