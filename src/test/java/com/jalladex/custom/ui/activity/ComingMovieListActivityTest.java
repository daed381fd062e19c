/*
 * Exercises three paths. The first goes from the home screen to the cinema tab, where a rightward
 * swipe reveals a side menu that leads to the coming-movie search. The second sends
 * FINISH_ACTIVITY events through the app's event dispatcher. The third checks how ImageLoader
 * treats a view that is reused while an earlier load is still pending. Tests run against the
 * server that AppStart.WithServer provides, and AppStart.run is called with a duration after each
 * action, before its result is checked. The touch helper builds both the swipe and the tap from
 * raw MotionEvents dispatched to the window's decor view.
 */
package com.jalladex.custom.ui.activity;

import static com.jalladex.custom.ui.activity.order.OrderPaymentActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalladex.custom.AppStart;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.net.entity.CinemaData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.distance.ResourceIds.ViewIds;
import app.net.ImageLoader;
import app.net.JsonUtil;

/** The coming-movie search screen, reached from the side menu that a swipe opens on the home screen's cinema tab (MainActivity). */
@RunWith(RobolectricTestRunner.class)
public class ComingMovieListActivityTest extends AppStart.WithServer {

    @Test
    public void sideMenuOpensTheComingMoviesAndTheSearchFiltersThemByName() {
        AppContext app = AppContext.getInstance();
        // The cinema is set both in appInfo and in saved preferences before the home screen is
        // built, so both hold the same cinema.
        app.appInfo.cinemaData = JsonUtil.fromJson("{\"id\":\"1001\",\"name\":\"星光影城(人民广场店)\"}", CinemaData.class);
        app.prefs.saveCinema(app.appInfo.cinemaData);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(ViewIds.li_main).performClick();
        AppStart.run(Duration.ofSeconds(2));
        MainActivity main = (MainActivity) home.getCurrentActivity();
        View screen = home.getWindow().getDecorView();
        View comingEntry = main.findViewById(ViewIds.side_menu_coming_movie_layout);
        // The menu entry exists but is hidden until the swipe: isShown is false here and true
        // afterwards.
        assertFalse(comingEntry.isShown());
        // Going from x 20 to x 260 at y 50 moves the finger 240 px to the right near the top of
        // the window.
        touch(screen, 20, 260, 50); // a swipe to the right across the schedule tab's title bar
        assertTrue(comingEntry.isShown());
        int[] at = new int[2];
        comingEntry.getLocationInWindow(at);
        // Giving touch the same x twice makes a tap at one point, 20 px inside the entry's
        // top-left corner as getLocationInWindow reports it.
        touch(screen, at[0] + 20, at[0] + 20, at[1] + 20); // a tap on 即将上映
        ComingMovieListActivity coming = (ComingMovieListActivity) AppStart.next(main);
        AppStart.run(Duration.ofSeconds(2));
        RecyclerView list = (RecyclerView) coming.findViewById(ViewIds.coming_movie_list);
        // Three coming movies in all; the search results below are compared with this count.
        assertEquals(3, list.getAdapter().getItemCount());

        EditText search = (EditText) coming.findViewById(ViewIds.coming_movie_search_input);
        search.setText("春风");
        coming.findViewById(ViewIds.coming_movie_search_btn).performClick();
        AppStart.run(Duration.ofMillis(300));
        // A part of one title leaves exactly one match.
        assertEquals(1, list.getAdapter().getItemCount());

        search.setText("不存在的电影");
        coming.findViewById(ViewIds.coming_movie_search_btn).performClick();
        AppStart.run(Duration.ofMillis(300));
        TextView warning = (TextView) coming.findViewById(ViewIds.error_page_warning);
        assertEquals("没有找到相关影片", warning.getText().toString());
        // With no match, the warning text is set and the list is hidden rather than just emptied.
        assertEquals(View.GONE, list.getVisibility());

        // An empty query brings back all three movies and shows the list again, so an empty search
        // must undo the hidden state.
        search.setText("");
        coming.findViewById(ViewIds.coming_movie_search_btn).performClick();
        AppStart.run(Duration.ofMillis(300));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    /** A finger put down at (x0, y), moved to (x1, y) and lifted. */
    private static void touch(View screen, float x0, float x1, float y) {
        // The down time stays fixed for all three events while each event time is read fresh, as
        // one gesture needs.
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Only ACTION_DOWN uses x0; MOVE and UP both sit at x1, so the whole distance is
            // covered in a single move step.
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, action == MotionEvent.ACTION_DOWN ? x0 : x1, y, 0);
            screen.dispatchTouchEvent(event);
            // Each obtained event is recycled only after it has been dispatched.
            event.recycle();
        }
        AppStart.run(Duration.ofMillis(300));
    }

    @Test
    public void finishActivityEventClosesTheCinemaTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Argument 0 leaves the cinema tab open and argument 1 finishes it, so the int decides
        // whether MainActivity reacts.
        AppContext.getInstance().getEventDispatcher().sendAction("FINISH_ACTIVITY", 0, null);
        AppStart.run(Duration.ofMillis(300));
        assertFalse(main.isFinishing());
        AppContext.getInstance().getEventDispatcher().sendAction("FINISH_ACTIVITY", 1, null);
        AppStart.run(Duration.ofMillis(300));
        assertTrue(main.isFinishing());
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No run step follows sendLocalAction, so its effect on a second instance is expected at
        // once.
        AppContext.getInstance().getEventDispatcher().sendLocalAction("FINISH_ACTIVITY", 1);
        assertTrue(other.isFinishing());
    }

    @Test
    public void aReusedPosterViewKeepsItsLastMoviesPictureAndASizedOneIsScaled() {
        String shown = "http://api.cinema.example/img/movie_101.png";
        // nanoTime makes this address new on every run, so it is never already cached and its load
        // is still pending when the row is reused.
        String late = "http://api.cinema.example/img/movie_late_" + System.nanoTime() + ".png";
        ImageLoader.load(shown, new ImageView(RuntimeEnvironment.getApplication()), 0);
        await(() -> ImageLoader.isImageCached(shown));
        ImageView row = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoader.load(late, row, 0); // the row's earlier movie, still loading when the row is reused
        // The picture is already cached, so the row must show it at once, as the getDrawable read
        // on the next line expects.
        ImageLoader.load(shown, row, 0);
        Bitmap picture = ((BitmapDrawable) row.getDrawable()).getBitmap();
        await(() -> ImageLoader.isImageCached(late));
        AppStart.run(Duration.ofMillis(300));
        // After the late image arrives, the row must still hold the very same bitmap, so the
        // finished earlier load must not replace the newer request.
        assertSame(picture, ((BitmapDrawable) row.getDrawable()).getBitmap());

        ImageView sized = new ImageView(RuntimeEnvironment.getApplication());
        // Asks for 4 px from an 8 px picture; the width check is on the bitmap itself, not on the
        // view.
        AppContext.getInstance().httpManager.displayImageSized(sized, shown, 4); // the server's pictures are 8 px
        // The sized load completes later, so the test waits on the drawable itself rather than on
        // a cache entry.
        await(() -> sized.getDrawable() instanceof BitmapDrawable);
        assertEquals(4, ((BitmapDrawable) sized.getDrawable()).getBitmap().getWidth());
    }
}
