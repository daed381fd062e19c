package com.jalladex.custom.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalladex.custom.AppStart;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.ui.widget.SideMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import app.distance.ResourceIds.ViewIds;

/** J8: the coming-movie search screen, reached from the cinema tab's side menu (MainActivity). */
@RunWith(RobolectricTestRunner.class)
public class ComingMovieListActivityTest extends AppStart.WithServer {

    @Test
    public void sideMenuOpensTheComingMoviesAndTheSearchFiltersThemByName() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Field menu = MainActivity.class.getDeclaredField("sideMenuHelper");
        menu.setAccessible(true);
        ((SideMenuView) menu.get(main)).findViewById(ViewIds.side_menu_coming_movie_layout).performClick();
        ComingMovieListActivity coming = (ComingMovieListActivity) AppStart.next(main);
        AppStart.run(Duration.ofSeconds(2));
        RecyclerView list = (RecyclerView) coming.findViewById(ViewIds.coming_movie_list);
        assertEquals(3, list.getAdapter().getItemCount());

        EditText search = (EditText) coming.findViewById(ViewIds.coming_movie_search_input);
        search.setText("春风");
        coming.findViewById(ViewIds.coming_movie_search_btn).performClick();
        AppStart.run(Duration.ofMillis(300));
        assertEquals(1, list.getAdapter().getItemCount());

        search.setText("不存在的电影");
        coming.findViewById(ViewIds.coming_movie_search_btn).performClick();
        AppStart.run(Duration.ofMillis(300));
        TextView warning = (TextView) coming.findViewById(ViewIds.error_page_warning);
        assertEquals("没有找到相关影片", warning.getText().toString());
        assertEquals(View.GONE, list.getVisibility());

        search.setText("");
        coming.findViewById(ViewIds.coming_movie_search_btn).performClick();
        AppStart.run(Duration.ofMillis(300));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void finishActivityEventClosesTheCinemaTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppContext.getInstance().getEventDispatcher().sendAction("FINISH_ACTIVITY", 0, null);
        AppStart.run(Duration.ofMillis(300));
        assertFalse(main.isFinishing());
        AppContext.getInstance().getEventDispatcher().sendAction("FINISH_ACTIVITY", 1, null);
        AppStart.run(Duration.ofMillis(300));
        assertTrue(main.isFinishing());
    }
}
