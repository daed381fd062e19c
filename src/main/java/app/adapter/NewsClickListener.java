/*
 * Opens a clicked movie news item in the promotion detail screen by repackaging the view's
 * MovieNews tag as a PromotionData.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;

import com.jalladex.custom.net.entity.MovieNews;
import com.jalladex.custom.net.entity.PromotionData;

import app.net.ActivityNavigator;

/**
 * 新闻的点击事件(影评)
 */
class NewsClickListener implements View.OnClickListener {
    final MovieListAdapter adapter;

    NewsClickListener(MovieListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The view's tag must hold a MovieNews; any other object throws ClassCastException, and a
        // null tag fails on the next field read.
        MovieNews tag = (MovieNews) v.getTag();
        PromotionData data = new PromotionData();
        data.promotion_url = tag.movie_information_url;
        data.promotion_name = tag.movie_information_title;
        data.type = 2;
        // The adapter's context must be an Activity, or this cast throws.
        ActivityNavigator.openPromotionDetail((Activity) adapter.context, data);
    }
}
