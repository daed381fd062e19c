/*
 * Tests recharging the stored-value card, which bindBoth binds first on a fresh server with a
 * balance of 200. One flow recharges from a payment page whose order is too large, after which the
 * card can pay. Another covers the amount rules plus a cancelled Alipay and a failed UnionPay
 * payment, which keep the screen and the balance. The last shows a paid recharge with no gateway
 * notice staying in processing until the server is told and refresh is tapped. Payment answers are
 * preset through the SDKs' static setPayResult methods and reset after each test.
 */
package com.jalladex.custom.ui.activity.card;

import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.ask;
import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.await;
import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.logOn;
import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.openPayment;
import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.jalladex.custom.AppStart;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.ui.activity.order.OrderPaymentActivity;
import com.jalladex.server.CinemaServer;
import com.unionpay.UPPayAssistEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.distance.ResourceIds.StringIds;
import app.distance.ResourceIds.ViewIds;
import app.net.JsonUtil;

/** Recharging a stored-value card (lowest 50) online, and the result screen that asks for the deposit's state. */
@RunWith(RobolectricTestRunner.class)
public class CardRechargeActivityTest {

    CinemaServer server;
    ActivityController<CardRechargeSuccessActivity> result; // its refresh thread runs until it is destroyed

    @Before
    public void up() {
        server = CinemaServer.start(0).proxyJvm(); // a server per test: balance and owner start anew
        logOn();
        MyCardListActivityTest.bindBoth(server); // the stored-value card of 1001 (lowest recharge 50, balance 200) first
    }

    @After
    public void down() {
        // The preset SDK answers are static, so they are cleared to keep one test's answer out of
        // the next.
        PayTask.setPayResult(null);
        UPPayAssistEx.setPayResult(null);
        // The result screen exists only in tests that called payWithAlipay, and it is destroyed
        // before the server stops.
        if (result != null) {
            result.destroy();
        }
        server.stop();
    }

    @Test
    public void rechargeFromThePaymentPageLetsTheCardPayTheOrder() {
        OrderPaymentActivity pay = openPayment(0, "3-2", "3-3", "3-4"); // 3 x 72 = 216, more than the balance
        TextView payButton = (TextView) pay.findViewById(ViewIds.order_payment_card_confirm);
        // The balance of 200 is below the 216 total, so the pay button shows the literal shortage
        // text.
        assertEquals("余额不足", payButton.getText().toString());
        pay.findViewById(ViewIds.order_payment_card_recharge).performClick();
        CardRechargeActivity recharge = (CardRechargeActivity) AppStart.next(pay);
        EditText amount = (EditText) recharge.findViewById(ViewIds.card_recharge_count_hint);
        // The hint shows the card's lowest amount of 50, and the complete button repeats the
        // entered amount.
        assertEquals("最低充值金额50", amount.getHint().toString());
        amount.setText("100");
        assertEquals("确认支付￥100", ((TextView) recharge.findViewById(ViewIds.card_recharge_complete)).getText().toString());
        // With the notice delivered, the result screen reads success and a balance of 200 + 100 =
        // 300.
        CardRechargeSuccessActivity success = payWithAlipay(recharge, true);
        assertEquals("充值成功", ((TextView) success.findViewById(ViewIds.card_order_status)).getText().toString());
        assertEquals("余额：300元", ((TextView) success.findViewById(ViewIds.card_banlance)).getText().toString());
        // Once settled, the payment page sees the 300 balance, and since 300 ≥ 216 the button
        // offers to pay ¥216.
        settle(pay);
        assertEquals(pay.getString(StringIds.order_payment_confirm) + "¥216", payButton.getText().toString());
    }

    @Test
    public void amountRulesAndUnfinishedPaymentsKeepTheScreen() throws Exception {
        // The screen is built directly with the server's card in the "CARD" extra.
        CardRechargeActivity recharge = Robolectric.buildActivity(CardRechargeActivity.class, new Intent().putExtra("CARD", card())).setup().get();
        EditText amount = (EditText) recharge.findViewById(ViewIds.card_recharge_count_hint);
        View complete = recharge.findViewById(ViewIds.card_recharge_complete);
        // An empty amount gets card_recharge_not_empty, and 20, being below 50, gets
        // card_recharge_too_small.
        complete.performClick();
        assertEquals(recharge.getString(StringIds.card_recharge_not_empty), ShadowToast.getTextOfLatestToast());
        amount.setText("20");
        complete.performClick();
        assertEquals(recharge.getString(StringIds.card_recharge_too_small), ShadowToast.getTextOfLatestToast());
        amount.setText("100");
        complete.performClick(); // Alipay, the first pay type; its answer: cancelled
        settle(recharge);
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        // The pay-type options sit in the first child of the pay-type container.
        ViewGroup payTypes = (ViewGroup) ((ViewGroup) recharge.findViewById(ViewIds.card_recharge_pay_type)).getChildAt(0);
        payTypes.getChildAt(1).performClick(); // UnionPay
        UPPayAssistEx.setPayResult("fail");
        complete.performClick();
        settle(recharge);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(recharge.isFinishing());
        // After both failed attempts the server still reports the balance of 200.
        assertTrue(ask("card/get-user-cinema-card?x=").contains("\"balance\":\"200\""));
    }

    @Test
    public void unpaidRechargeShowsProcessingUntilRefreshedOncePaid() throws Exception {
        CardRechargeActivity recharge = Robolectric.buildActivity(CardRechargeActivity.class, new Intent().putExtra("CARD", card())).setup().get();
        ((EditText) recharge.findViewById(ViewIds.card_recharge_count_hint)).setText("100");
        // The gateway notice is withheld, so the server has not seen the payment yet.
        CardRechargeSuccessActivity success = payWithAlipay(recharge, false);
        TextView status = (TextView) success.findViewById(ViewIds.card_order_status);
        assertEquals(success.getString(StringIds.order_status_processing), status.getText().toString());
        View refresh = success.findViewById(ViewIds.order_pay_success_refresh);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        // The order id comes from the card the result screen holds. Telling the server, then
        // tapping refresh, turns the status to success and hides the button.
        assertTrue(server.payOnline(success.memberCard.rechargeOrderId));
        refresh.performClick();
        settle(success);
        assertEquals("充值成功", status.getText().toString());
        assertEquals(View.GONE, refresh.getVisibility());
    }

    /** Pays the amount entered with Alipay (paid), lets the gateway's notice through or not; the result screen it opens. */
    private CardRechargeSuccessActivity payWithAlipay(CardRechargeActivity recharge, boolean notice) {
        // The Alipay answer is preset before the click so the SDK returns it at once.
        PayTask.setPayResult("9000");
        recharge.findViewById(ViewIds.card_recharge_complete).performClick();
        // The recharge screen finishes after payment, and its last started intent must be the
        // result screen carrying the card with its rechargeOrderId.
        await(recharge::isFinishing);
        Intent intent = shadowOf(recharge).getNextStartedActivity();
        assertEquals(CardRechargeSuccessActivity.class.getName(), intent.getComponent().getClassName());
        if (notice) {
            assertTrue(server.payOnline(((MemberCard) intent.getSerializableExtra("CARD")).rechargeOrderId));
        }
        // The result screen is built from that same intent, and its controller is kept in result
        // so that down() can destroy it.
        result = Robolectric.buildActivity(CardRechargeSuccessActivity.class, intent).setup();
        settle(result.get());
        return result.get();
    }

    /** The bound card as the server lists it. */
    private static MemberCard card() throws Exception {
        // The answer is unwrapped from "data" to "card_data" and parsed with a Gson TypeToken.
        // Index 0 is the stored-value card because bindBoth binds it first.
        String data = JsonUtil.getString(ask("card/get-user-cinema-card?x="), "data");
        List<MemberCard> cards = JsonUtil.fromJson(JsonUtil.getString(data, "card_data"),
                new com.google.gson.reflect.TypeToken<List<MemberCard>>() { }.getType());
        return cards.get(0);
    }
}
