/*
 * Drives the coupon tab of the payment screen against the test server from AppStart.WithServer. It
 * opens a payment, adds an invalid and a valid coupon, unticks the valid one, and adds two at
 * once. It then pays the rest online with a stubbed PayTask result and checks the price stored on
 * the server. The static helpers come from OrderPaymentActivityTest, and addCoupon types a number,
 * clicks add and waits through settle.
 */
package app.payment;

import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.ask;
import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.confirm;
import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.openPayment;
import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.jalladex.custom.AppStart;
import com.jalladex.custom.ui.activity.order.OrderPaySuccessActivity;
import com.jalladex.custom.ui.activity.order.OrderPaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.distance.ResourceIds.StringIds;
import app.distance.ResourceIds.ViewIds;

/** Paying with coupons: added by number, taken off by unticking, the rest paid online with the coupons sent. */
@RunWith(RobolectricTestRunner.class)
public class CouponPayFragmentTest extends AppStart.WithServer {

    @Test
    public void couponsComeOffThePriceAndThePaymentCarriesThem() throws Exception {
        OrderPaymentActivity pay = openPayment(3, "5-1"); // 50 + fee 2
        ((ViewGroup) pay.findViewById(ViewIds.order_payment_tab)).getChildAt(2).performClick();
        // Runs the app for one second before the coupon tab's views are read.
        AppStart.run(Duration.ofSeconds(1));
        TextView left = (TextView) pay.findViewById(ViewIds.order_payment_coupon_left_to_pay_price);
        TextView price = (TextView) pay.findViewById(ViewIds.order_payment_price);

        addCoupon(pay, "Q99999");
        assertEquals("券号Q99999无效或已使用", ShadowToast.getTextOfLatestToast());
        // Q10001 takes 52 down to 42, and both the left-to-pay text and the price show the new
        // amount.
        addCoupon(pay, "Q10001");
        assertEquals(pay.getString(StringIds.order_payment_add_coupon_success), ShadowToast.getTextOfLatestToast());
        assertEquals("还需要支付 ：42元", left.getText().toString());
        assertEquals("42", price.getText().toString());

        ViewGroup coupons = (ViewGroup) pay.findViewById(ViewIds.order_payment_coupon_info_layout);
        coupons.getChildAt(0).findViewById(ViewIds.couple_use).performClick(); // untick: the coupon goes
        assertEquals(pay.getString(StringIds.order_payment_remove_coupon_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, coupons.getChildCount());
        // Removing the only coupon hides the confirm button and restores the full 52.
        assertEquals(View.GONE, pay.findViewById(ViewIds.order_payment_coupon_confirm).getVisibility());
        assertEquals("52", price.getText().toString());

        // One entry holding two comma-separated numbers adds both coupons; together they leave 22
        // of the 52.
        addCoupon(pay, "Q10001,Q10002");
        assertEquals("还需要支付 ：22元", left.getText().toString());
        // The stubbed result is reset in finally, so later tests do not inherit it even if a step
        // fails.
        PayTask.setPayResult("9000");
        try {
            pay.findViewById(ViewIds.order_payment_coupon_confirm).performClick();
            confirm(pay.confirmDialog);
            // settle waits for the pay flow before the next started activity is read.
            settle(pay);
        } finally {
            PayTask.setPayResult(null);
        }
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(OrderPaySuccessActivity.class.getName(), next.getComponent().getClassName());
        // The server's copy of the order must record 22 as its total, which shows the coupons
        // travelled with the payment.
        assertTrue(ask("order/get-my-order-result?order_num=" + pay.order.order_num).contains("\"total_price\":\"22\""));
    }

    /**
     * setText replaces the previous input, so each call enters only the given number or numbers.
     */
    private static void addCoupon(OrderPaymentActivity pay, String number) {
        ((EditText) pay.findViewById(ViewIds.order_payment_coupon_input)).setText(number);
        pay.findViewById(ViewIds.order_payment_coupon_add_btn).performClick();
        settle(pay);
    }
}
