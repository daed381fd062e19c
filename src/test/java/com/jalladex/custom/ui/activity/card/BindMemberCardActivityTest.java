/*
 * Tests the member-card bind screen against a fresh CinemaServer for each test, with the user
 * logged on and city 499 saved beforehand. One flow binds from the empty card list with the SMS
 * code and follows the code button through its countdown. Another shows that choosing cinema 1002
 * hides the code row and choosing 1001 shows it. The last covers the empty-cinema, empty-number
 * and empty-password refusals and the server's wrong-password answer. The settle, ask and logOn
 * helpers come from OrderPaymentActivityTest. The choose helper copies the picker's result into
 * the bind screen with receiveResult.
 */
package com.jalladex.custom.ui.activity.card;

import static com.jalladex.custom.AppStart.type;
import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.ask;
import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.logOn;
import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalladex.custom.AppStart;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.server.CinemaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.distance.ResourceIds.StringIds;
import app.distance.ResourceIds.ViewIds;
import app.net.JsonUtil;

/** Binding a member card (cinema, number, password, the SMS code where the cinema asks one); issue 8's rules. */
@RunWith(RobolectricTestRunner.class)
public class BindMemberCardActivityTest {

    CinemaServer server;

    @Before
    public void up() {
        server = CinemaServer.start(0).proxyJvm(); // a server per test: every card starts unbound
        logOn();
        // City 499 is saved in prefs before any screen is built in a test.
        AppContext.getInstance().prefs.saveCity(JsonUtil.fromJson("{\"id\":\"499\",\"name\":\"上海\"}", City.class));
    }

    @After
    public void down() {
        // Stopping the per-test server drops every binding made, so the next test starts with no
        // cards.
        server.stop();
    }

    @Test
    public void bindsCardWithTheSmsCodeFromTheEmptyCardListAndTheCodeButtonComesBack() throws Exception {
        // Saving cinema 1001 first makes the bind screen open with it already chosen, as the name
        // assertion below shows.
        AppContext.getInstance().prefs.saveCinema(JsonUtil.fromJson("{\"id\":\"1001\",\"name\":\"星光影城(人民广场店)\"}", CinemaData.class));
        MyCardListActivity list = Robolectric.buildActivity(MyCardListActivity.class, new Intent().putExtra("STATUS", false)).setup().get();
        // Settling lets the empty list load so that the empty-state add button is there to tap.
        settle(list);
        list.findViewById(ViewIds.card_list_empty_add).performClick();
        BindMemberCardActivity bind = (BindMemberCardActivity) AppStart.next(list);
        settle(bind);
        assertEquals("星光影城(人民广场店)", ((TextView) bind.findViewById(ViewIds.bind_card_select_cinema_text)).getText().toString());
        assertEquals(View.VISIBLE, bind.findViewById(ViewIds.rl_mobile_verify).getVisibility()); // cinema 1001 asks a code
        type(bind, ViewIds.bind_card_number, "8800100012345678");
        TextView getCode = (TextView) bind.findViewById(ViewIds.tv_get_code);
        getCode.performClick();
        settle(bind);
        assertEquals(bind.getString(StringIds.code_send), ShadowToast.getTextOfLatestToast());
        // After the send toast, the button is disabled and counts down, for example "59秒后重新获取".
        // Its text is also the assertion message, so a failure shows what it said.
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString(), getCode.getText().toString().matches("\\d+秒后重新获取"));
        // Idling the main looper for 61 seconds of virtual time runs the countdown out, so the
        // button comes back enabled with the get-again text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(getCode.isEnabled());
        assertEquals(bind.getString(StringIds.common_get_sms_code_again), getCode.getText().toString());

        type(bind, ViewIds.bind_card_pwd, "123456");
        // The code belongs to the seed user's mobile, not to the card number.
        type(bind, ViewIds.et_mobile_verify_code, server.lastSmsCode("13800138000"));
        bind.findViewById(ViewIds.bind_card_complete).performClick();
        settle(bind);
        assertEquals(bind.getString(StringIds.bind_card_success), ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());
        // Settling the list after the bind screen finishes lets it reload, so it shows exactly one
        // card.
        settle(list);
        RecyclerView cards = (RecyclerView) list.findViewById(ViewIds.member_card_list);
        assertEquals(1, cards.getChildCount());
        assertEquals("8800100012345678", ((TextView) cards.getChildAt(0).findViewById(ViewIds.card_detail_number)).getText().toString());
        // ask queries the server directly, which confirms the binding was stored and is not only
        // shown.
        assertTrue(ask("card/get-user-cinema-card?x=").contains("8800100012345678"));
    }

    @Test
    public void choosingTheCinemaShowsTheCodeRowOnlyWhereItIsAsked() {
        // With no cinema saved, the cinema rule is the first one checked on complete.
        BindMemberCardActivity bind = open(); // no cinema chosen yet
        bind.findViewById(ViewIds.bind_card_complete).performClick();
        assertEquals(bind.getString(StringIds.card_cinema_not_empty), ShadowToast.getTextOfLatestToast());
        // Switching from 1002 to 1001 on the same screen shows the code row toggling both ways.
        choose(bind, "1002");
        assertEquals("江湾影城", ((TextView) bind.findViewById(ViewIds.bind_card_select_cinema_text)).getText().toString());
        assertEquals(View.GONE, bind.findViewById(ViewIds.rl_mobile_verify).getVisibility());
        choose(bind, "1001");
        assertEquals(View.VISIBLE, bind.findViewById(ViewIds.rl_mobile_verify).getVisibility());
    }

    @Test
    public void refusesAnEmptyNumberOrPasswordAndShowsTheServersRefusal() throws Exception {
        AppContext.getInstance().prefs.saveCinema(JsonUtil.fromJson("{\"id\":\"1002\",\"name\":\"江湾影城\"}", CinemaData.class));
        BindMemberCardActivity bind = open();
        // The refusals come in a fixed order: number first, then password.
        bind.findViewById(ViewIds.bind_card_complete).performClick();
        assertEquals(bind.getString(StringIds.card_number_not_empty), ShadowToast.getTextOfLatestToast());
        type(bind, ViewIds.bind_card_number, "8800200087654321");
        bind.findViewById(ViewIds.bind_card_complete).performClick();
        assertEquals(bind.getString(StringIds.pwd_not_empty), ShadowToast.getTextOfLatestToast());
        type(bind, ViewIds.bind_card_pwd, "000000");
        bind.findViewById(ViewIds.bind_card_complete).performClick();
        settle(bind);
        // The server's refusal text is shown verbatim as the toast.
        assertEquals("会员卡密码错误", ShadowToast.getTextOfLatestToast());
        // ShadowLog keeps log output in memory, so every request the queue logged under this tag
        // is inspected.
        for (ShadowLog.LogItem request : ShadowLog.getLogsForTag("LYHttpQueue->appendRequest")) {
            assertFalse(request.msg, request.msg.contains("card_pass")); // the password went in the POST body
        }
        assertFalse(bind.isFinishing());
        // A refused password must leave the card unbound on the server.
        assertFalse(ask("card/get-user-cinema-card?x=").contains("8800200087654321"));
    }

    /** The bind screen as the card list opens it. */
    private static BindMemberCardActivity open() {
        // STATUS false and TYPE true are the extras the card list passes to this screen.
        BindMemberCardActivity bind = Robolectric.buildActivity(BindMemberCardActivity.class,
                new Intent().putExtra("STATUS", false).putExtra("TYPE", true)).setup().get();
        settle(bind);
        return bind;
    }

    /** Picks the cinema on the cinema screen the bind screen opens, and hands its answer back. */
    private static void choose(BindMemberCardActivity bind, String cinemaId) {
        // Tapping the cinema row starts the picker, which AppStart.next hands back.
        bind.findViewById(ViewIds.bind_card_select_cinema_layout).performClick();
        Activity select = AppStart.next(bind);
        settle((BaseActivity) select);
        ListView cinemas = (ListView) select.findViewById(ViewIds.select_cinema_listview);
        // Every row is scanned and only the matching id is clicked. If no row matches, nothing is
        // clicked before the result is copied back.
        for (int i = 0; i < cinemas.getCount(); i++) {
            if (((CinemaData) cinemas.getAdapter().getItem(i)).id.equals(cinemaId)) {
                cinemas.performItemClick(cinemas.getAdapter().getView(i, null, cinemas), i, i);
            }
        }
        // receiveResult matches the pending request by its intent, so the picker's own starting
        // intent is passed along with its result code and data.
        shadowOf(bind).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }
}
