/*
 * Tests OrderListActivity's two pages against the test server: the paying page, which holds the
 * order waiting for payment, and the finished page, with its list and search. Orders are created
 * and paid through ApiClient and server.payOnline rather than through screens. Each open() builds
 * a fresh list and settles it, so the server's answers are shown before any check. Clicking an
 * order starts OrderPaySuccessActivity with FLAG "0" for the unpaid order and "1" for a finished
 * one, and assertResult checks this.
 */
package com.jalladex.custom.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalladex.custom.AppStart;
import com.jalladex.custom.net.entity.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import app.api.ApiClient;
import app.distance.ResourceIds.StringIds;
import app.distance.ResourceIds.ViewIds;
import app.net.JsonUtil;

/** The order list: the order waiting for payment, the finished ones and their search, each opening its result. */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest extends AppStart.WithServer {

    @Test
    public void listsTheOrderToPayAndSearchesTheFinishedOnes() {
        OrderPaymentActivityTest.logOn();
        // Clears the stored current order, so the first list starts with nothing to pay.
        OrderListActivity.clearCurrentOrder();
        OrderListActivity list = open();
        assertEquals(list.getString(StringIds.has_no_order_to_pay), warning(list.payingFragment.getView()));
        assertEquals(list.getString(StringIds.has_no_finished_order), warning(list.finishedFragment.getView()));

        // One unpaid order and two paid ones, each on its own seat, and the paid ones in different
        // slots so their movies differ.
        String unpaid = order(3, "3-5");
        paid(order(3, "3-6")); // 功夫学院
        paid(order(5, "3-7")); // 深海之谜
        list = open();
        // With an order to pay, the paying page (0) is shown first.
        assertEquals(0, list.viewPager.getCurrentItem());
        assertEquals("功夫学院", ((TextView) list.findViewById(ViewIds.order_paying_content_page).findViewById(ViewIds.movie_name)).getText().toString());
        list.findViewById(ViewIds.mypayinglayout).performClick();
        assertResult(list, unpaid, "0");

        ListView finished = (ListView) list.findViewById(ViewIds.order_finished_list);
        assertEquals(2, finished.getAdapter().getCount());
        ((EditText) list.findViewById(ViewIds.order_finished_search_input)).setText("深海");
        // One second lets the search filter the list; only the order whose movie matches remains.
        AppStart.run(Duration.ofSeconds(1));
        assertEquals(1, finished.getAdapter().getCount());
        // Clicks position 0 as the list would, which opens that order's result.
        finished.performItemClick(finished.getAdapter().getView(0, null, finished), 0, 0);
        assertResult(list, null, "1");

        paid(unpaid); // a new list no longer holds the paid order as the one to pay
        list = open();
        // With nothing to pay, the list opens on the finished page (1).
        assertEquals(1, list.viewPager.getCurrentItem());
        assertEquals(list.getString(StringIds.has_no_order_to_pay), warning(list.payingFragment.getView()));
    }

    private static OrderListActivity open() {
        // A new activity each time, so the list reflects the server state at this moment.
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        OrderPaymentActivityTest.settle(list);
        return list;
    }

    private static String warning(View page) {
        return ((TextView) page.findViewById(ViewIds.error_page_warning)).getText().toString();
    }

    private static void assertResult(OrderListActivity list, String orderNum, String flag) {
        // Reads the intent the list started last.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderPaySuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(flag, next.getStringExtra("FLAG"));
        Order order = (Order) next.getSerializableExtra("ORDER");
        // A null number means the order is checked by its movie name, since the paid orders'
        // numbers are not kept.
        assertTrue(orderNum == null ? "深海之谜".equals(order.movie_name) : orderNum.equals(order.order_num));
    }

    /** A new order of one seat of tomorrow's show at cinema 1001 (the slot given); returns its number. */
    private static String order(int slot, String seat) {
        // A one-element array lets the callback hand back the number; await runs the app until it
        // arrives.
        String[] num = new String[1];
        String show = "1001-" + LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "-" + slot;
        ApiClient.createOrder(show, seat, seat, "", "13800138000", "WIFI", "", "",
                (url, result) -> num[0] = JsonUtil.getString(result.data, "order_num"));
        OrderPaymentActivityTest.await(() -> num[0] != null);
        return num[0];
    }

    /** Pays an order online: the ticket bought with Alipay and the gateway's notice. */
    private static void paid(String orderNum) {
        // Waits for the buy call to answer; payOnline must then report true for the order to count
        // as paid.
        boolean[] bought = new boolean[1];
        ApiClient.buyTicket(orderNum, "", "", "", "alipay", "", (url, result) -> bought[0] = true);
        OrderPaymentActivityTest.await(() -> bought[0]);
        assertTrue(server.payOnline(orderNum));
    }
}
