/*
 * Handles clicks from the movie rows built by MovieListAdapter, telling the targets apart by view
 * id. Each branch reads the MovieData that getView stored on the clicked view as a tag. It then
 * opens the movie detail, starts the cinema picker with the movie and the saved city and cinema,
 * or plays the trailer through the adapter. The adapter's context must be an Activity.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.MovieData;
import com.jalladex.custom.ui.activity.SelectCinemaActivity;

import analytics.StatTracker;
import app.distance.ResourceIds;
import app.net.ActivityNavigator;

/**
 * 电影条目的点击事件
 */
class MovieItemClickListener implements View.OnClickListener {
    /**
     * Supplies the context and trailer playback for every branch; set once at construction.
     */
    final MovieListAdapter adapter;

    MovieItemClickListener(MovieListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.ViewIds.ll_item_parent) {// 点整个条目，打开电影详情
            // The row view carries the movie under the movie_item_tag key; without one the click
            // is ignored.
            MovieData movie = (MovieData) v.getTag(ResourceIds.ViewIds.movie_item_tag);
            if (movie != null) {
                // Sell status "1" or "2" passes false as the fourth argument; every other status
                // passes true.
                if (movie.sell_status.equals("2") || movie.sell_status.equals("1")) {
                    ActivityNavigator.openMovieDetailWithBuy((Activity) adapter.context, movie.movie_id, movie.movie_name, false, true);
                } else {
                    ActivityNavigator.openMovieDetailWithBuy((Activity) adapter.context, movie.movie_id, movie.movie_name, true, true);
                }
                StatTracker.trackEvent(adapter.context, StatTracker.CHECK_INTRO_EVENT);
            }
        } else if (id == ResourceIds.ViewIds.tv_buy) {//点购票button，打开选择影院界面
            City city = AppContext.getInstance().prefs.getCity();
            CinemaData cinema = AppContext.getInstance().prefs.getCinema();
            Intent intent = new Intent(adapter.context, SelectCinemaActivity.class);
            intent.putExtra("STATUS", 8);
            intent.putExtra("CITY", city);// 城市
            if (cinema != null) {
                intent.putExtra("CINEMA_ID", cinema.id);
            }
            // The buy button's movie is stored as its plain tag rather than under movie_item_tag,
            // so the keyless getTag is needed here.
            MovieData data = (MovieData) v.getTag();
            intent.putExtra("MOVIE_ID", data.movie_id);
            intent.putExtra("MOVIE_NAME", data.movie_name);
            adapter.context.startActivity(intent);
        } else if (id == ResourceIds.ViewIds.iv_movie_pic || id == ResourceIds.ViewIds.iv_movie_play) {// 点图片，播放视频
            MovieData movie = (MovieData) v.getTag(ResourceIds.ViewIds.movie_item_tag);
            adapter.playTrailer(movie.movie_trailer_url);
            StatTracker.trackEvent(adapter.context, StatTracker.WATCHING_TRAILER_EVENT);
        }
    }
}
