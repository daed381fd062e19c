/*
 * Tests the member card list with both seed cards bound before each test against a fresh server.
 * Opened as the personal centre does (STATUS false), the list shows both cards. A tap on either
 * starts CardDetailActivity with that card while the list stays open. Opened for a payment (STATUS
 * true with a SHOW_ID), a tap on the default card is refused with a toast. A tap on the other card
 * closes the list and makes that card the server's default. The static bindBoth is shared by the
 * other card tests, which depend on it binding STORED first.
 */
package com.jalladex.custom.ui.activity.card;

import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.ask;
import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.await;
import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.logOn;
import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.server.CinemaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import app.api.ApiClient;
import app.distance.ResourceIds.StringIds;
import app.distance.ResourceIds.ViewIds;

/** The member card list, a card's detail from it, and picking the card to pay with (it becomes the default). */
@RunWith(RobolectricTestRunner.class)
public class MyCardListActivityTest {

    /**
     * STORED is bound at cinema 1001 and DISCOUNT at cinema 1002.
     */
    static final String STORED = "8800100012345678", DISCOUNT = "8800200087654321";

    CinemaServer server;

    @Before
    public void up() {
        server = CinemaServer.start(0).proxyJvm(); // a server per test: the cards start unbound
        logOn();
        bindBoth(server);
    }

    @After
    public void down() {
        server.stop();
    }

    @Test
    public void listsTheBoundCardsAndOpensTheTappedOne() {
        MyCardListActivity list = open(new Intent().putExtra("STATUS", false)); // as the personal centre opens it
        RecyclerView cards = (RecyclerView) list.findViewById(ViewIds.member_card_list);
        assertEquals(2, cards.getChildCount());
        assertEquals(STORED, text(cards, 0, ViewIds.card_detail_number));
        // Each row shows the card's number and remaining balance, and the discount row also shows
        // its cinema's name.
        assertEquals("200", text(cards, 0, ViewIds.card_detail_remain));
        assertEquals(DISCOUNT, text(cards, 1, ViewIds.card_detail_number));
        assertEquals("江湾影城", text(cards, 1, ViewIds.card_detail_cinema));
        cards.getChildAt(1).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(CardDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(DISCOUNT, ((MemberCard) detail.getSerializableExtra("CARD")).card_num);
        assertFalse(list.isFinishing());
    }

    @Test
    public void cardPickedForAPaymentBecomesTheDefaultWhileTheDefaultOneStaysPut() throws Exception {
        // The show id joins cinema 1001, tomorrow's date as eight yyyyMMdd digits from
        // BASIC_ISO_DATE, and "-0".
        String show = "1001-" + LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "-0";
        MyCardListActivity list = open(new Intent().putExtra("STATUS", true).putExtra("SHOW_ID", show)); // as the payment page opens it
        RecyclerView cards = (RecyclerView) list.findViewById(ViewIds.member_card_list);
        cards.getChildAt(0).performClick(); // the default card (the first one bound)
        assertEquals(list.getString(StringIds.default_card_not_change), ShadowToast.getTextOfLatestToast());
        assertFalse(list.isFinishing());
        cards.getChildAt(1).performClick();
        // Picking a card other than the default closes the list.
        assertTrue(list.isFinishing());
        // The default change reaches the server only after the list closes, so the test polls
        // until the server reports it.
        await(() -> defaultCard().equals(DISCOUNT));
    }

    /** The card the server holds as the user's default one. */
    private static String defaultCard() {
        try {
            String answer = ask("card/get-user-cinema-card?x=");
            return answer.contains("\"card_num\":\"" + DISCOUNT + "\",\"balance\":\"30\",\"default_card\":\"1\"") ? DISCOUNT : STORED;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static MyCardListActivity open(Intent intent) {
        // Settling before returning makes the rows exist for the caller to read.
        MyCardListActivity list = Robolectric.buildActivity(MyCardListActivity.class, intent).setup().get();
        settle(list);
        return list;
    }

    /**
     * getChildAt returns null for a row that is not laid out, so asking past the last row throws
     * instead of returning text.
     */
    private static String text(RecyclerView cards, int row, int id) {
        return ((TextView) cards.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Binds the seed user's stored-value card of cinema 1001 (with the SMS code it asks) and the discount card of 1002. */
    static void bindBoth(CinemaServer server) {
        // Asking cinema 1001 to verify the card makes the server issue a code to the seed mobile,
        // and the await waits for that code to exist.
        ApiClient.verifyMobileCard("", "1001", STORED, (url, result) -> { });
        await(() -> server.lastSmsCode("13800138000") != null);
        // The one-element counter is bumped by each bind callback. The two awaits force the binds
        // to run in order, so STORED is bound first.
        int[] bound = new int[1];
        ApiClient.bindCard("1001", STORED, "123456", "", "", server.lastSmsCode("13800138000"), (url, result) -> bound[0]++);
        await(() -> bound[0] == 1);
        // The discount card of 1002 is bound with an empty code, since 1002 asks for none.
        ApiClient.bindCard("1002", DISCOUNT, "654321", "", "", "", (url, result) -> bound[0]++);
        await(() -> bound[0] == 2);
    }
}
