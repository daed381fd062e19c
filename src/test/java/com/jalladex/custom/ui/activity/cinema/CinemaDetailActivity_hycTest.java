/*
 * Checks the saved cinema's info screen against two cinemas from the city 499 list. Each test
 * saves a cinema through open(), builds the screen and reads text views by id. It then clicks
 * views and reads the intents the application records. Robolectric keeps those intents in a queue,
 * and each getNextStartedActivity call takes the next one, so the clicks and reads must stay in
 * step.
 */
package com.jalladex.custom.ui.activity.cinema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.jalladex.custom.AppStart;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.ui.activity.StagePreviewActivity;
import com.jalladex.custom.ui.widget.MyViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import app.distance.ResourceIds;

/** The saved cinema's info screen. */
@RunWith(RobolectricTestRunner.class)
public class CinemaDetailActivity_hycTest extends AppStart.WithServer {

    /** 江湾影城: its info; of its two phones the one chosen is dialled; the address opens the map. */
    @Test
    public void showsTheCinemaDialsTheChosenPhoneAndOpensTheMap() throws Exception {
        // Saves cinema 1002 as the user's own before the screen is built, so the screen shows 1002
        // and not whatever was saved before.
        CinemaDetailActivity_hyc screen = open("1002");
        assertEquals("江湾影城", text(screen, ResourceIds.ViewIds.tv_cinema_name));
        assertEquals("上海市杨浦区淞沪路388号", text(screen, ResourceIds.ViewIds.tv_address));
        assertEquals("公交：55路五角场站\n地铁：地铁10号线江湾体育场站\n驾车：淞沪路地面停车场", text(screen, ResourceIds.ViewIds.tv_bus_name));
        // 1002 keeps its introduce block hidden, while 1001 in the other test shows it with its
        // notice; the two tests together pin both states.
        assertEquals(View.GONE, screen.findViewById(ResourceIds.ViewIds.ll_cinema_introduce).getVisibility());
        ViewGroup features = (ViewGroup) screen.findViewById(ResourceIds.ViewIds.ll_feature_item);
        // A single feature row, so child 0 is the only one to read.
        assertEquals(1, features.getChildCount());
        assertEquals("4K", text(features.getChildAt(0), ResourceIds.ViewIds.tv_feature_name));

        screen.findViewById(ResourceIds.ViewIds.tv_phone).performClick();
        AlertDialog phones = ShadowAlertDialog.getLatestAlertDialog();
        // With two phones the screen asks which one to dial through a list dialog; clickOnItem(1)
        // picks the second entry, whose number is the one expected in the dial intent.
        assertEquals(2, phones.getListView().getAdapter().getCount());
        shadowOf(phones).clickOnItem(1);
        // Takes the first intent started since the click; a later getNextStartedActivity call
        // returns the one after it.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02165500003", dial.getDataString());

        screen.findViewById(ResourceIds.ViewIds.rl_address).performClick();
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CinemaMapActivity.class.getName(), map.getComponent().getClassName());
        // The map screen gets the whole CinemaData under "CINEMA_MAP", the same key
        // CinemaMapActivityTest passes to build that screen.
        assertEquals("1002", ((CinemaData) map.getSerializableExtra("CINEMA_MAP")).id);
    }

    /** 星光影城: its notice shows, and its one phone is dialled at once; a tapped photo opens and the photos page on;
     * before the cinema's info comes, its phone and address do nothing. */
    @Test
    public void showsTheNoticeAndDialsTheOnlyPhone() throws Exception {
        CinemaDetailActivity_hyc screen = open("1001");
        assertEquals(View.VISIBLE, screen.findViewById(ResourceIds.ViewIds.ll_cinema_introduce).getVisibility());
        assertEquals("IMAX厅本周三上午设备检修，暂停放映", text(screen, ResourceIds.ViewIds.tv_notice));
        // Cinema 1001 has a single phone, so no dialog is shown and the click starts the dial
        // intent directly.
        screen.findViewById(ResourceIds.ViewIds.tv_phone).performClick();
        assertEquals("tel:02163500001", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        MyViewPager photos = (MyViewPager) screen.findViewById(ResourceIds.ViewIds.vp_head_cinemas);
        // The target is one page past the current one, so the tap is not on the start page.
        int page = photos.getCurrentItem() + 1;
        photos.setCurrentItem(page, false); // a page at rest: Robolectric draws no frames that end a slide
        // A DOWN and an UP at the pager's centre, with no move between them, make a tap on the
        // page at rest.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            photos.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, photos.getWidth() / 2f, photos.getHeight() / 2f, 0));
        }
        // Five seconds of main-looper time lets the click handler start the preview and lets the
        // pager advance on its own, which is why the pager is expected one page past the tapped
        // one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(StagePreviewActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(page + 1, photos.getCurrentItem());

        // 影院信息未到时点电话、地址：不拨号，不开地图
        CinemaDetailActivity_hyc early = Robolectric.buildActivity(CinemaDetailActivity_hyc.class).create().get();
        // Only create() is run and nothing is idled, so the cinema info has not arrived; clicks on
        // phone and address must start nothing, and the queue is empty because earlier reads
        // drained it.
        early.findViewById(ResourceIds.ViewIds.tv_phone).performClick();
        early.findViewById(ResourceIds.ViewIds.rl_address).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The info screen of the cinema saved as the user's (MainActivity's nav-right opens it with no extra). */
    private static CinemaDetailActivity_hyc open(String cinemaId) throws Exception {
        // Looks up cinemaId in the city 499 list and saves every entry that matches; with no match
        // nothing is saved and the screen shows the cinema saved before.
        for (JsonElement c : AppStart.api("cinema/list?city_id=499").getAsJsonObject("data").getAsJsonArray("cinema_data")) {
            if (c.getAsJsonObject().get("id").getAsString().equals(cinemaId)) {
                AppContext.getInstance().prefs.saveCinema(new Gson().fromJson(c, CinemaData.class));
            }
        }
        // setup() runs the activity through create, start and resume; the two-second run
        // afterwards lets its requests answer before the caller reads any view.
        CinemaDetailActivity_hyc screen = Robolectric.buildActivity(CinemaDetailActivity_hyc.class).setup().get();
        AppStart.run(Duration.ofSeconds(2));
        return screen;
    }

    private static String text(Object root, int id) {
        // root may be a View (a feature row) or the activity itself, so one helper serves both
        // kinds of lookup.
        View view = root instanceof View ? ((View) root).findViewById(id) : ((CinemaDetailActivity_hyc) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
