/*
 * Robolectric tests that pay an order from the payment screen's online tab against the test server
 * that AppStart.WithServer starts. Each test opens the screen for its own seat, presses the
 * confirm button, accepts the dialog and runs settle, then checks which screen was started. The
 * Alipay and UnionPay stubs take their answer from static setters, and each test resets its setter
 * to null in finally.
 */
package app.payment;

import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.ask;
import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.confirm;
import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.message;
import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.openPayment;
import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.jalladex.custom.AppStart;
import com.jalladex.custom.ui.activity.order.OrderPaySuccessActivity;
import com.jalladex.custom.ui.activity.order.OrderPaymentActivity;
import com.unionpay.UPPayAssistEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.distance.ResourceIds.ViewIds;

/** Paying online: the billing answers unpaid unless told otherwise; Alipay answers in line, UnionPay through the screen. */
@RunWith(RobolectricTestRunner.class)
public class PayOnlineFragmentTest extends AppStart.WithServer {

    @Test
    public void alipayLeavesTheOrderUnpaidUntilTheBillingSaysPaid() throws Exception {
        OrderPaymentActivity pay = openOnline("4-1");
        assertEquals("确认支付¥52", ((TextView) pay.findViewById(ViewIds.order_payment_online_confirm)).getText().toString());
        payOnline(pay);
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes the intent it returns. Null here means the cancelled
        // attempt started nothing, so the later success check sees only the second attempt's
        // intent.
        assertNull(shadowOf(pay).getNextStartedActivity());
        // After the cancelled attempt, the server still reports the order with status 3.
        assertTrue(ask("order/get-my-order-result?order_num=" + pay.order.order_num).contains("\"order_status\":\"3\""));
        PayTask.setPayResult("9000");
        // The reset sits in finally so a failing payment cannot leave the static result set for
        // later tests.
        try {
            payOnline(pay);
        } finally {
            PayTask.setPayResult(null);
        }
        assertSuccessScreen(pay);
    }

    @Test
    public void unionPayAnswerComesBackThroughThePaymentScreen() {
        OrderPaymentActivity pay = openOnline("4-2");
        ViewGroup payTypes = (ViewGroup) ((ViewGroup) pay.findViewById(ViewIds.order_payment_online_paytype)).getChildAt(0);
        payTypes.getChildAt(1).performClick(); // 银联支付
        UPPayAssistEx.setPayResult("success");
        try {
            payOnline(pay);
        } finally {
            UPPayAssistEx.setPayResult(null);
        }
        assertSuccessScreen(pay);
    }

    private static OrderPaymentActivity openOnline(String seat) {
        OrderPaymentActivity pay = openPayment(3, seat);
        ((ViewGroup) pay.findViewById(ViewIds.order_payment_tab)).getChildAt(1).performClick();
        // Runs the looper for a second so the online tab's views and any network answers are in
        // place before the test looks them up.
        AppStart.run(Duration.ofSeconds(1));
        return pay;
    }

    private static void payOnline(OrderPaymentActivity pay) {
        pay.findViewById(ViewIds.order_payment_online_confirm).performClick();
        // The dialog must show the text the activity keeps in confirmMessage before it is
        // confirmed.
        assertEquals(pay.confirmMessage, message(pay.confirmDialog));
        confirm(pay.confirmDialog);
        settle(pay);
    }

    private static void assertSuccessScreen(OrderPaymentActivity pay) {
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(OrderPaySuccessActivity.class.getName(), next.getComponent().getClassName());
        // Both payment paths must hand the success screen the string "2" as FLAG.
        assertEquals("2", next.getStringExtra("FLAG"));
    }
}
