/*
 * Checks home tab 0, the movie list screen. It covers paging of now-showing by pull-up, refresh by
 * pull-down, reload on a cinema change and the coming tab. It also checks the update dialog in its
 * mandatory and optional forms and the switch-city question raised when the located city differs
 * from the saved one. Lists are read by building each row from the adapter. pull drags a finger on
 * the list, and each step waits on AppStart.run so the answers arrive before the next read.
 */
package com.jalladex.custom.ui.activity.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalladex.custom.AppStart;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.application.AppPreferences;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.ClientUpdateInfo;
import com.jalladex.custom.ui.activity.SelectCityActivity;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.distance.ResourceIds.ViewIds;
import app.net.JsonUtil;

/** Home tab 0: now-showing, coming soon, the update dialog and the "switch city?" question. */
@RunWith(RobolectricTestRunner.class)
public class MoviesListActivityTest extends AppStart.WithServer {

    /**
     * One test sets the location, so it is cleared after each test and no later test sees it.
     */
    @After
    public void noLocation() {
        System.clearProperty("location");
    }

    @Test
    public void nowShowingPagesOnPullUpUntilNoMoreAndPullDownOrReloadStartsOver() {
        PullToRefreshListView hot = (PullToRefreshListView) open().findViewById(ViewIds.recyclerView_one);
        assertEquals("[星际迷航：远航, 小城故事, 功夫学院]", names(hot).toString());
        ListView list = hot.getRefreshableView();
        // Row 0's view is passed as the convert view for row 2, so 功夫学院 is drawn into 星际迷航's row;
        // its news items and second label must be cleared and not left from the row before.
        View row = list.getAdapter().getView(2, list.getAdapter().getView(0, null, list), list); // 功夫学院 in 星际迷航's row
        assertEquals(0, ((ViewGroup) row.findViewById(ViewIds.ll_news)).getChildCount());
        assertEquals(View.GONE, row.findViewById(ViewIds.tv_lable2).getVisibility());
        // Page two adds two movies, giving five in all.
        pull(hot, -1);
        assertEquals("[星际迷航：远航, 小城故事, 功夫学院, 深海之谜, 熊猫回家]", names(hot).toString());
        // A third pull-up finds nothing more: it shows the toast and keeps the five.
        pull(hot, -1);
        assertEquals("没有更多影片了", ShadowToast.getTextOfLatestToast());
        assertEquals(5, names(hot).size());
        // Pull-down starts over at page one, back to the first three.
        pull(hot, 1);
        assertEquals("[星际迷航：远航, 小城故事, 功夫学院]", names(hot).toString());
        pull(hot, -1);
        // Page two is loaded before the cinema change; a pull-up after the reload gives five again
        // and not the "no more" toast, so the reload started over from page one.
        AppContext.getInstance().getEventDispatcher().sendAction("CHANGE_CINEMA", 0); // another cinema: reload
        AppStart.run(Duration.ofSeconds(2));
        pull(hot, -1);
        assertEquals(5, names(hot).size());
    }

    @Test
    public void comingTabListsTheComingMovies() {
        MoviesListActivity movies = open();
        // The coming tab has its own list, with one page of three.
        movies.findViewById(ViewIds.tv_coming).performClick();
        PullToRefreshListView coming = (PullToRefreshListView) movies.findViewById(ViewIds.coming_movie_list);
        assertEquals("[银河守望者, 春风十里, 雪山营救]", names(coming).toString());
        pull(coming, -1);
        assertEquals("没有更多影片了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mandatoryUpdateOffersOnlyUpdateOrExitAndAnOptionalOneAsksOnce() {
        // Status "2" marks the update as mandatory; "1" is used below for the optional one.
        ClientUpdateInfo update = JsonUtil.fromJson("{\"version\":\"4.1\",\"url\":\"http://api.cinema.example/a.apk\","
                + "\"current_version_status\":\"2\"}", ClientUpdateInfo.class);
        AppStart.run(Duration.ofSeconds(2)); // app/init 的 update_data 先到
        // Set after start-up so the update data from app/init cannot overwrite it.
        AppContext.getInstance().updateInfo = update;
        MoviesListActivity movies = open();
        AlertDialog mandatory = dialog("发现新版本");
        assertEquals("发现新版本4.1，更新后才能继续使用", shadowOf(mandatory).getMessage().toString());
        assertEquals("退出", mandatory.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Not cancellable, so the only ways out are update or exit.
        assertFalse(shadowOf(mandatory).isCancelable());
        // Update opens the URL in a browser intent, and the intent's data is that URL.
        mandatory.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.run(Duration.ofMillis(200));
        Intent browser = shadowOf(movies).getNextStartedActivity();
        assertEquals("http://api.cinema.example/a.apk", browser.getDataString());

        update.current_version_status = "1";
        open();
        assertEquals("取消", dialog("发现新版本").getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Clears the list of shown dialogs, so a dialog found after the next open can only be a
        // new one; none is found, so the optional question is asked once.
        ShadowDialog.reset();
        open();
        assertNull(dialog("发现新版本"));
    }

    @Test
    public void locatedInAnotherCityAsksToSwitchAndThePickedCityIsShown() {
        AppPreferences prefs = AppContext.getInstance().prefs;
        // Shanghai, cinema 1001 and a two-city list are saved, while the located city is Hangzhou,
        // so the screen asks to switch.
        prefs.saveCity(JsonUtil.fromJson("{\"id\":\"499\",\"name\":\"上海\"}", City.class));
        prefs.saveCinema(JsonUtil.fromJson("{\"id\":\"1001\",\"name\":\"星光影城\"}", CinemaData.class));
        prefs.saveAllCities("[{\"id\":\"499\",\"name\":\"上海\"},{\"id\":\"501\",\"name\":\"杭州\"}]");
        System.setProperty("location", "30.27,120.15,杭州");
        MoviesListActivity movies = open();
        AlertDialog ask = dialog("切换城市");
        assertEquals("您当前的城市是杭州，是否切换城市？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.run(Duration.ofMillis(200));

        Intent pick = shadowOf(movies).getNextStartedActivity();
        // The city picker is started with STATUS 7.
        assertEquals(7, pick.getIntExtra("STATUS", 0));
        SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class, pick).setup().get();
        AppStart.run(Duration.ofSeconds(2));
        ListView cities = (ListView) select.findViewById(ViewIds.select_city_list_view);
        // Each row is built and its text checked; rows with no text view of that id are skipped by
        // the null test, and the click passes the position as the id too.
        for (int i = 0; i < cities.getCount(); i++) {
            TextView row = (TextView) cities.getAdapter().getView(i, null, cities).findViewById(ViewIds.list_item_select_city_text);
            if (row != null && row.getText().toString().equals("杭州")) {
                cities.performItemClick(row, i, i);
            }
        }
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // Picking another city clears the saved cinema.
        assertNull(prefs.getCinema());
        // The picker's result is handed back by hand, after which the screen shows the new city's
        // name.
        shadowOf(movies).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        AppStart.run(Duration.ofSeconds(2));
        assertEquals("杭州", ((TextView) movies.findViewById(ViewIds.tv_city_name)).getText().toString());
    }

    private static MoviesListActivity open() {
        MoviesListActivity movies = Robolectric.buildActivity(MoviesListActivity.class).setup().get();
        AppStart.run(Duration.ofSeconds(2));
        return movies;
    }

    /** The last shown dialog with that title, or null. */
    private static AlertDialog dialog(String title) {
        // Later matches replace earlier ones, so the last shown dialog with that title is
        // returned.
        AlertDialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                found = (AlertDialog) d;
            }
        }
        return found;
    }

    /**
     * Each row is built fresh with no convert view, so no row reuses another's content.
     */
    private static List<String> names(PullToRefreshListView view) {
        ListView list = view.getRefreshableView();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(ViewIds.tv_movie_name)).getText().toString());
        }
        return names;
    }

    /** A finger drag on the list: up (-1) at its end loads more, down (1) at its top refreshes. */
    private static void pull(PullToRefreshListView view, int direction) {
        ListView list = view.getRefreshableView();
        // Puts the list at its last row for a pull-up or its first for a pull-down, and lets it
        // settle for 300 ms.
        list.setSelection(direction < 0 ? list.getCount() - 1 : 0);
        AppStart.run(Duration.ofMillis(300));
        long t = SystemClock.uptimeMillis();
        // The drag covers half the view height; on a view 800 px high pulled up, y starts at 400
        // and dy is -400, so the moves reach 300, 200, 100 and 0 at 20 ms steps and UP comes at 0
        // after 100 ms.
        float x = 10, y = view.getHeight() / 2f, dy = direction * view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Two seconds let the load or refresh answer before the caller reads the list.
        AppStart.run(Duration.ofSeconds(2));
    }
}
