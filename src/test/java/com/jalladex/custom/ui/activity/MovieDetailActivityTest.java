/*
 * Drives the movie detail screen both as the now-showing list opens it and from a hand-built
 * intent for a coming movie. It checks the two outcomes of the buy button and the trailer played
 * inline and then full screen. It also checks the stills, shown as a grid and then in a preview
 * that saves the current still to a folder on external storage. openFirstMovie goes through the
 * list so the intent is the one the app builds, while open takes an intent directly.
 */
package com.jalladex.custom.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.jalladex.custom.AppStart;
import com.jalladex.custom.ui.activity.movies.MoviesListActivity;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;

import app.distance.ResourceIds.ViewIds;

/** Movie detail (from the now-showing list), its trailer, its stills, saved to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class MovieDetailActivityTest extends AppStart.WithServer {

    @Test
    public void detailFromTheListShowsTheMovieAndBuyOpensItsCinemas() {
        MovieDetailActivity detail = openFirstMovie();
        assertEquals("约翰·卡特", text(detail, ViewIds.movie_detail_director));
        assertEquals("Star Voyage", text(detail, ViewIds.movie_en_name));
        detail.findViewById(ViewIds.movie_detail_buy_btn).performClick();
        Intent cinemas = shadowOf(detail).getNextStartedActivity();
        assertEquals(SelectCinemaActivity.class.getName(), cinemas.getComponent().getClassName());
        // Buying from the list opens SelectCinemaActivity with STATUS 9 and the movie id, and the
        // detail screen stays open behind it.
        assertEquals(9, cinemas.getIntExtra("STATUS", 0));
        assertEquals("101", cinemas.getStringExtra("MOVIE_ID"));
        assertFalse(detail.isFinishing());

        // 从即将上映列表打开（非首页购票）：购票只关闭详情；STATUS=true 时不显示购票
        Intent coming = new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class)
                .putExtra("MOVIE_ID", "201").putExtra("MOVIE_NAME", "银河守望者").putExtra("STATUS", false);
        // Only create runs, not setup, so the screen is checked before any movie info has loaded.
        MovieDetailActivity early = Robolectric.buildActivity(MovieDetailActivity.class, coming).create().get();
        early.findViewById(ViewIds.image_haibaolist).performClick(); // 影片信息未到时点剧照：片名取自列表
        // Tapping the stills at this point takes the name from the MOVIE_NAME extra and passes it
        // on as MOVIENAME.
        assertEquals("银河守望者", shadowOf(early).getNextStartedActivity().getStringExtra("MOVIENAME"));
        MovieDetailActivity other = open(coming);
        other.findViewById(ViewIds.movie_detail_buy_btn).performClick();
        // With STATUS false, buy closes the detail screen instead of opening the cinema list.
        assertTrue(other.isFinishing());
        // putExtra changes the same intent, so from here on it carries STATUS true, and the buy
        // button is gone.
        assertEquals(View.GONE, open(coming.putExtra("STATUS", true)).findViewById(ViewIds.movie_detail_buy_btn).getVisibility());
    }

    @Test
    public void trailerPlaysInlineThenFullScreenUntilItEnds() {
        MovieDetailActivity detail = openFirstMovie();
        detail.findViewById(ViewIds.movie_detail_video_image).performClick();
        VideoView inline = (VideoView) detail.findViewById(ViewIds.movie_detail_videoView);
        // Tapping the video image gives the inline player the movie's trailer address.
        assertEquals("http://api.cinema.example/trailer/101.mp4", shadowOf(inline).getVideoURIString());
        detail.findViewById(ViewIds.movie_detail_video_full_screen_btn).performClick();

        VideoFullScreenPlayActivity player = (VideoFullScreenPlayActivity) AppStart.next(detail);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(ViewIds.movie_full_screen_videoView));
        assertEquals("http://api.cinema.example/trailer/101.mp4", video.getVideoURIString());
        // The full-screen player starts by itself with the same address.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // A dialog stays up until the video reports that it is prepared; onPrepared then dismisses
        // it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        video.getOnPreparedListener().onPrepared(null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        video.getOnCompletionListener().onCompletion(null);
        // When the video completes, the full-screen player finishes.
        assertTrue(player.isFinishing());
    }

    /** Native graphics, as the start runs: the saved still is decoded and inserted into the gallery for real. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stillsOpenAsAGridThenOneByOne() throws Exception {
        MovieDetailActivity detail = openFirstMovie();
        detail.findViewById(ViewIds.image_haibaolist).performClick();
        MovieSmallImageActivity grid = (MovieSmallImageActivity) AppStart.next(detail);
        GridView images = (GridView) grid.findViewById(ViewIds.mgridview);
        assertEquals(3, images.getCount());
        // Tapping the second cell (index 1) opens the preview at that still, shown as 2/3.
        images.performItemClick(images.getAdapter().getView(1, null, images), 1, 1);

        StagePreviewActivity preview = (StagePreviewActivity) AppStart.next(grid);
        AppStart.run(Duration.ofSeconds(2));
        assertEquals("2/3", text(preview, ViewIds.titletx));
        ((ViewPager) preview.findViewById(ViewIds.stage_preview_pager)).setCurrentItem(2);
        assertEquals("3/3", text(preview, ViewIds.titletx));

        // 保存：Boohee 的位置被文件占着时说保存失败；否则当前剧照存为 Boohee 文件夹里的新 .jpg
        File folder = new File(Environment.getExternalStorageDirectory(), "Boohee");
        // A plain file sits where the folder should go, so the folder cannot be made and saving
        // fails with a toast.
        assertTrue(folder.createNewFile());
        preview.findViewById(ViewIds.saveimage).performClick();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        assertTrue(folder.delete());
        // With the file removed, the folder can be made and the save succeeds.
        preview.findViewById(ViewIds.saveimage).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The folder's only entry is the newly saved .jpg.
        assertTrue(folder.list()[0].endsWith(".jpg"));

        // 剧照已不在缓存中：保存不崩溃，也不留空文件
        ImageLoader.getInstance().clearMemoryCache();
        // With both caches cleared, the still has to be fetched again; saving must not crash and
        // must leave no empty file, so the count stays at 1.
        ImageLoader.getInstance().clearDiskCache();
        preview.findViewById(ViewIds.saveimage).performClick();
        assertEquals(1, folder.list().length);
    }

    /** Taps the first row of the now-showing list, as the user does on the home tab. */
    private static MovieDetailActivity openFirstMovie() {
        MoviesListActivity movies = Robolectric.buildActivity(MoviesListActivity.class).setup().get();
        AppStart.run(Duration.ofSeconds(2));
        // PullToRefreshListView wraps the actual ListView, which is reached through
        // getRefreshableView.
        ListView list = ((PullToRefreshListView) movies.findViewById(ViewIds.recyclerView_one)).getRefreshableView();
        // The first laid-out row is clicked directly, so the two seconds of run time above must
        // have filled the list.
        list.getChildAt(0).performClick();
        MovieDetailActivity detail = (MovieDetailActivity) AppStart.next(movies);
        AppStart.run(Duration.ofSeconds(2));
        return detail;
    }

    private static MovieDetailActivity open(Intent intent) {
        MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class, intent).setup().get();
        AppStart.run(Duration.ofSeconds(2));
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
