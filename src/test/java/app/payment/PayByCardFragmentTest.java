/*
 * Pays for seats with a member card against a CinemaServer started fresh for each test. bindCard
 * logs in, has the server send an SMS code to the card's mobile and binds the card with that code.
 * payWith types a password, confirms through the dialog and returns what the dialog says
 * afterwards. The first test walks an empty, a wrong and a right password through to a paid order
 * and a lower balance. The second covers a user with no card and a card whose balance is too
 * small.
 */
package app.payment;

import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.ask;
import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.await;
import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.confirm;
import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.logOn;
import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.message;
import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.openPayment;
import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.ui.activity.card.BindMemberCardActivity;
import com.jalladex.custom.ui.activity.order.OrderPaySuccessActivity;
import com.jalladex.custom.ui.activity.order.OrderPaymentActivity;
import com.jalladex.server.CinemaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiClient;
import app.distance.ResourceIds.StringIds;
import app.distance.ResourceIds.ViewIds;

/** Paying with the member card: its password, the server's answer, a short balance, no card at all. */
@RunWith(RobolectricTestRunner.class)
public class PayByCardFragmentTest {

    static final String CARD = "8800100012345678"; // stored-value card of cinema 1001 (password asked), balance 200

    /**
     * Set in up and stopped in down, so no server outlives its test.
     */
    CinemaServer server;

    @Before
    public void up() {
        server = CinemaServer.start(0).proxyJvm(); // a server per test: the card's balance and owner start anew
    }

    @After
    public void down() {
        server.stop();
    }

    @Test
    public void storedValueCardPaysOnlyWithItsRightPassword() throws Exception {
        bindCard();
        OrderPaymentActivity pay = openPayment(3, "2-1");
        TextView confirmButton = (TextView) pay.findViewById(ViewIds.order_payment_card_confirm);
        // Seat 2-1 costs 42 on this card, and the button shows that price after the confirm label.
        assertEquals(pay.getString(StringIds.order_payment_confirm) + "¥42", confirmButton.getText().toString());
        assertEquals(View.VISIBLE, pay.findViewById(ViewIds.layout_pwd).getVisibility());
        // With the password empty, the click stops at a toast.
        confirmButton.performClick();
        assertEquals("请输入会员卡密码", ShadowToast.getTextOfLatestToast());
        // A wrong password brings back the server's message in the dialog.
        assertEquals("会员卡密码错误", payWith(pay, "000000"));
        // The right password pays, and the success screen is the next activity started.
        payWith(pay, "123456");
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(OrderPaySuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("FLAG"));
        String orderNum = pay.order.order_num;
        assertTrue(ask("order/get-my-order-result?order_num=" + orderNum).contains("\"order_status\":\"1\""));
        // 200 - 42 leaves 158 on the card.
        assertTrue(ask("card/get-user-cinema-card?x=").contains("\"balance\":\"158\""));
    }

    @Test
    public void withoutCardOffersToAddOneAndShortBalanceOffersRecharge() {
        OrderPaymentActivity pay = openPayment(0, "3-1");
        assertEquals(View.VISIBLE, pay.findViewById(ViewIds.order_payment_card_not_bind_layout).getVisibility());
        pay.findViewById(ViewIds.nocard_add).performClick();
        // With no card bound, nocard_add leads to BindMemberCardActivity.
        assertEquals(BindMemberCardActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        bindCard();
        pay = openPayment(0, "3-2", "3-3", "3-4"); // 3 x (member price 70 + fee 2) = 216 > 200
        TextView confirmButton = (TextView) pay.findViewById(ViewIds.order_payment_card_confirm);
        // The confirm button reads as insufficient, and the recharge link is shown.
        assertEquals("余额不足", confirmButton.getText().toString());
        TextView recharge = (TextView) pay.findViewById(ViewIds.order_payment_card_recharge);
        assertEquals(View.VISIBLE, recharge.getVisibility());
        assertEquals(pay.getString(StringIds.order_payment_goto_recharge), recharge.getText().toString());
        ((EditText) pay.findViewById(ViewIds.et_password)).setText("123456");
        // Even with a password entered, the click opens no dialog while the balance is short.
        confirmButton.performClick();
        assertNull(pay.dialog);
    }

    /** Enters the password, confirms and says yes; returns the message the screen then shows, if any. */
    private static String payWith(OrderPaymentActivity pay, String password) {
        ((EditText) pay.findViewById(ViewIds.et_password)).setText(password);
        pay.findViewById(ViewIds.order_payment_card_confirm).performClick();
        // The confirm dialog must show the message the activity prepared before it is accepted.
        assertEquals(pay.confirmMessage, message(pay.dialog));
        confirm(pay.dialog);
        settle(pay);
        return pay.dialog.isShowing() ? message(pay.dialog) : null;
    }

    /** Binds the card to the seed user, with the SMS code sent to the card's mobile. */
    private void bindCard() {
        logOn();
        // The answer is ignored; the wait below is on the server having recorded the SMS code.
        ApiClient.verifyMobileCard(AppContext.getInstance().appInfo.getSessionKey(), "1001", CARD, (url, result) -> { });
        await(() -> server.lastSmsCode("13800138000") != null);
        // A one-element array lets the callback lambda report success to the await below.
        boolean[] bound = new boolean[1];
        // Binds the card with the code the server just recorded for the card's mobile and with the
        // card password these tests use.
        ApiClient.bindCard("1001", CARD, "123456", "", "", server.lastSmsCode("13800138000"), (url, result) -> bound[0] = result.isSuccess());
        await(() -> bound[0]);
    }
}
