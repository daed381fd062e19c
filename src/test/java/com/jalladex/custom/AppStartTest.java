/*
 * Robolectric tests of the app's start against the test server. A first launch is walked by
 * AppStart.launchToHome through every screen the launcher starts, then the home screen's movie
 * list, its city and the values saved from app/init are checked. A second launch in the same test
 * must start HomePageActivity at once and finish the launcher. A separate test clicks the one view
 * held by the window manager and expects the debug message list to start.
 */
package com.jalladex.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.ui.activity.HomePageActivity;
import com.jalladex.custom.ui.activity.LauncherActivity;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshListView;
import com.jalladex.custom.utils.debug.activity.DebugMessageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import app.distance.ResourceIds;

/** The start (issue 12 item 5): launcher -> guide -> city -> home; the next launch goes straight home. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppStart.WithServer {

    @Test
    public void firstLaunchLeadsThroughGuideAndCityThenTheNextGoesStraightHome() {
        HomePageActivity home = AppStart.launchToHome();
        PullToRefreshListView hot = (PullToRefreshListView) home.getCurrentActivity().findViewById(ResourceIds.ViewIds.recyclerView_one);
        // The names come from the adapter in its own order, so this checks both which three titles
        // the server gave and their order.
        assertEquals("[星际迷航：远航, 小城故事, 功夫学院]", names(hot.getRefreshableView()).toString());
        assertEquals("上海", ((TextView) home.getCurrentActivity().findViewById(ResourceIds.ViewIds.tv_city_name)).getText().toString());
        // app/init 的结果已保存：客服电话、启动图地址
        AppContext app = AppContext.getInstance();
        assertEquals("400-800-1234", app.prefs.getContactPhone());
        assertEquals("http://api.cinema.example/img/splash.png", app.prefs.getSplashImageUrl());

        // This launch runs in the same test and sees the prefs the first launch saved, so next
        // must return the home screen itself; next waits up to 10 s before failing.
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Activity next = AppStart.next(launcher);
        assertEquals(HomePageActivity.class, next.getClass());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void debugButtonFloatsOverTheAppAndOpensTheDebugMessages() {
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        // Exactly one view may be in the window manager, and the test clicks it as the debug
        // button.
        assertEquals(1, views.size());
        views.get(0).performClick();
        // The start is read from the application's shadow, since the floating view belongs to no
        // activity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DebugMessageListActivity.class.getName(), started.getComponent().getClassName());
    }

    /** The movie names the list shows, row by row. */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built anew with getView(i, null, list) rather than taken from the list's
            // laid-out children, so rows that would be off screen are read too; an empty adapter
            // gives an empty list.
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(ResourceIds.ViewIds.tv_movie_name)).getText().toString());
        }
        return names;
    }
}
