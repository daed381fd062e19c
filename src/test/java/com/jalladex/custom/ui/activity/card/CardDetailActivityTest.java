/*
 * Tests the card detail screen opened from the card list, with both seed cards bound before each
 * test by MyCardListActivityTest.bindBoth. The first test deposits 100 into the stored-value card
 * through ApiClient and marks it paid on the server. It then checks the balance and the
 * transaction row, cancels the unbind dialog, and finally confirms it. The second checks that only
 * the stored-value card offers a recharge, which starts CardRechargeActivity with that card.
 * openDetail rebuilds the list each time and keeps it in fields, so the list can be settled and
 * read after the detail screen finishes.
 */
package com.jalladex.custom.ui.activity.card;

import static com.jalladex.custom.ui.activity.card.MyCardListActivityTest.DISCOUNT;
import static com.jalladex.custom.ui.activity.card.MyCardListActivityTest.STORED;
import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.ask;
import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.await;
import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.confirm;
import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.logOn;
import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.message;
import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalladex.custom.AppStart;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.server.CinemaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.api.ApiClient;
import app.distance.ResourceIds.StringIds;
import app.distance.ResourceIds.ViewIds;
import app.net.JsonUtil;

/** A card's detail from the card list: its transactions, unbinding it, recharging it. */
@RunWith(RobolectricTestRunner.class)
public class CardDetailActivityTest {

    CinemaServer server;
    /**
     * Both fields are set by openDetail and point at the most recently built list.
     */
    MyCardListActivity list;
    RecyclerView cards;

    @Before
    public void up() {
        server = CinemaServer.start(0).proxyJvm(); // a server per test: the cards start unbound
        logOn();
        MyCardListActivityTest.bindBoth(server);
    }

    @After
    public void down() {
        server.stop();
    }

    @Test
    public void showsTheTransactionsAndUnbindsTheCardOnlyOnceConfirmed() throws Exception {
        // A one-element array lets the callback lambda store the order number, since lambdas
        // capture only effectively final locals.
        String[] orderNo = new String[1];
        ApiClient.depositCard(STORED, "100", "alipay", (url, result) -> orderNo[0] = JsonUtil.getString(result.data, "order_no"));
        await(() -> orderNo[0] != null);
        // payOnline completes the deposit on the server, taking the stored card's balance from 200
        // to 200 + 100 = 300.
        assertTrue(server.payOnline(orderNo[0]));
        CardDetailActivity detail = openDetail(0);
        assertEquals("300", ((TextView) detail.findViewById(ViewIds.card_detail_remain)).getText().toString());
        // The first transaction row is the recharge just paid.
        View row = detail.accountList.getChildAt(0);
        assertEquals("会员卡充值", ((TextView) row.findViewById(ViewIds.card_account_event)).getText().toString());
        assertEquals("100", ((TextView) row.findViewById(ViewIds.card_account_money)).getText().toString());

        detail.findViewById(ViewIds.delete_card).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(detail.getString(StringIds.if_card_delete), message(dialog));
        // The negative button cancels. After 300 ms the screen is still open, so unbinding needs
        // the confirm.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppStart.run(Duration.ofMillis(300));
        assertFalse(detail.isFinishing());
        detail.findViewById(ViewIds.delete_card).performClick();
        confirm(ShadowDialog.getLatestDialog());
        // A confirmed unbind finishes the detail screen at once.
        assertTrue(detail.isFinishing());
        settle(list);
        // The reloaded list holds only the discount card, and the server no longer lists the
        // stored one.
        assertEquals(1, cards.getChildCount());
        assertEquals(DISCOUNT, ((TextView) cards.getChildAt(0).findViewById(ViewIds.card_detail_number)).getText().toString());
        assertFalse(ask("card/get-user-cinema-card?x=").contains(STORED));
    }

    @Test
    public void onlyAStoredValueCardOffersARecharge() {
        // Row 1 is the discount card, which hides the recharge button; row 0 is the stored-value
        // card.
        CardDetailActivity detail = openDetail(1);
        assertEquals(View.GONE, detail.findViewById(ViewIds.recharge_card).getVisibility());
        detail = openDetail(0);
        detail.findViewById(ViewIds.recharge_card).performClick();
        // The recharge tap starts CardRechargeActivity with the card in the "CARD" extra.
        Intent recharge = shadowOf(detail).getNextStartedActivity();
        assertEquals(CardRechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals(STORED, ((MemberCard) recharge.getSerializableExtra("CARD")).card_num);
    }

    /** Opens the card list as the personal centre does and taps the card in the given row. */
    private CardDetailActivity openDetail(int row) {
        // A new list is built on every call, so each detail screen comes from fresh data.
        list = Robolectric.buildActivity(MyCardListActivity.class, new Intent().putExtra("STATUS", false)).setup().get();
        settle(list);
        cards = (RecyclerView) list.findViewById(ViewIds.member_card_list);
        cards.getChildAt(row).performClick();
        CardDetailActivity detail = (CardDetailActivity) AppStart.next(list);
        settle(detail);
        return detail;
    }
}
