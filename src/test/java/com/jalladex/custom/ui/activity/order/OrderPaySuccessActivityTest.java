/*
 * Tests OrderPaySuccessActivity when it is opened two ways: from the intent the payment screen
 * starts after a paid Alipay result, and from one built as the order list's paying tab builds it.
 * It reuses OrderPaymentActivityTest's helpers to create the order, press dialogs and run the app
 * until the screen's server calls are done. In the first test the result stays in process, with a
 * refresh button, until server.payOnline marks the order paid; it then shows ticket codes, a QR
 * image and a save button whose write is made to fail. The second test goes back to payment and
 * then cancels.
 */
package com.jalladex.custom.ui.activity.order;

import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.ask;
import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.await;
import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.confirm;
import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.message;
import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.openPayment;
import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.jalladex.custom.AppStart;
import com.jalladex.custom.net.entity.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.distance.ResourceIds.StringIds;
import app.distance.ResourceIds.ViewIds;

/** The order result: in process until the ticket is out, then its codes and QR; an unpaid order paid or cancelled. */
@RunWith(RobolectricTestRunner.class)
public class OrderPaySuccessActivityTest extends AppStart.WithServer {

    @Test
    public void paidOrderIsInProcessUntilTheGatewaySaysPaidThenShowsItsCodes() throws Exception {
        // One seat, 1-5, of slot 3, ordered on a fresh payment screen.
        OrderPaymentActivity pay = openPayment(3, "1-5");
        ((ViewGroup) pay.findViewById(ViewIds.order_payment_tab)).getChildAt(1).performClick();
        AppStart.run(Duration.ofSeconds(1));
        // The pay result is set only for this press and reset in finally, so a failing step cannot
        // leave it set for later tests.
        PayTask.setPayResult("9000");
        try {
            pay.findViewById(ViewIds.order_payment_online_confirm).performClick();
            confirm(pay.confirmDialog);
            settle(pay);
        } finally {
            PayTask.setPayResult(null);
        }
        // Built from the intent the payment screen started, so the result screen gets exactly what
        // payment hands over.
        ActivityController<OrderPaySuccessActivity> result =
                Robolectric.buildActivity(OrderPaySuccessActivity.class, shadowOf(pay).getNextStartedActivity()).setup();
        OrderPaySuccessActivity screen = result.get();
        settle(screen);
        TextView refresh = (TextView) screen.findViewById(ViewIds.order_pay_success_refresh);
        // Paid on the phone but not yet confirmed by the server, so refresh shows and save stays
        // hidden.
        assertEquals(View.VISIBLE, refresh.getVisibility()); // 等待支付: in process, the user can ask again
        assertEquals(View.GONE, screen.findViewById(ViewIds.order_pay_success_save).getVisibility());

        assertTrue(server.payOnline(pay.order.order_num)); // the gateway's notice
        refresh.performClick();
        // Refresh asks the server again; the app runs until the button hides.
        await(() -> refresh.getVisibility() == View.GONE);
        assertEquals(View.GONE, refresh.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.order_pay_success_save).getVisibility());
        String codes = ((TextView) screen.findViewById(ViewIds.qpcode)).getText().toString();
        // The codes text is the string-resource prefix followed by two six-digit groups joined by
        // a hyphen.
        assertTrue(codes, codes.matches(screen.getString(StringIds.order_detail_ticket_number) + "\\d{6}-\\d{6}"));
        assertNotNull(((ImageView) screen.findViewById(ViewIds.mqrcode)).getDrawable());

        // External storage is reported mounted, so saving goes on to the write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(OrderPaySuccessActivity.getStorageRoot(), screen.getString(StringIds.app_name));
        assertTrue(folder.createNewFile()); // a file where the image's folder goes: the image cannot be written
        screen.findViewById(ViewIds.order_pay_success_save).performClick();
        // The failed write shows a toast instead of crashing.
        assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
        result.destroy();
    }

    @Test
    public void unpaidOrderCanBeTakenToPaymentOrCancelled() throws Exception {
        // The payment screen is used only to create a real unpaid order.
        Order order = openPayment(3, "1-6").order;
        ActivityController<OrderPaySuccessActivity> result = Robolectric.buildActivity(OrderPaySuccessActivity.class,
                new Intent().putExtra("ORDER", order).putExtra("FLAG", "0")).setup(); // as the order list's paying tab opens it
        OrderPaySuccessActivity screen = result.get();
        settle(screen);
        // FLAG "0" shows the unpaid block with its go and cancel buttons.
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.re_paying).getVisibility());

        screen.findViewById(ViewIds.order_paying_go).performClick();
        settle(screen);
        Intent payment = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderPaymentActivity.class.getName(), payment.getComponent().getClassName());
        // The payment screen gets the same order number.
        assertEquals(order.order_num, ((Order) payment.getSerializableExtra("ORDER")).order_num);

        // Cancel first asks for confirmation; confirming it closes the screen.
        screen.findViewById(ViewIds.order_paying_cancel).performClick();
        assertEquals(screen.getString(StringIds.cancel_order_warning), message(ShadowAlertDialog.getLatestAlertDialog()));
        confirm(ShadowAlertDialog.getLatestAlertDialog());
        settle(screen);
        assertTrue(screen.isFinishing());
        // The server now reports status "4" for the cancelled order.
        assertTrue(ask("order/get-my-order-result?order_num=" + order.order_num).contains("\"order_status\":\"4\""));
        result.destroy();
    }
}
