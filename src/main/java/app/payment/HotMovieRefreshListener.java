/*
 * Turns the list's pull gestures into movie requests. Pull-down sets refreshMode 0 and page 1;
 * pull-up sets refreshMode 1 and advances page. Both then call loadMovies with the page as text.
 */
package app.payment;

import android.widget.ListView;

import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshBase;

class HotMovieRefreshListener
        implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final HotMovieFragment fragment;

    HotMovieRefreshListener(final HotMovieFragment f) {

        fragment = f;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        fragment.refreshMode = 0;
        fragment.page = 1;
        // 头部加载
        fragment.loadMovies(fragment.page + "");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        fragment.refreshMode = 1;
        // 底部加载更多
        fragment.page++;
        fragment.loadMovies(fragment.page + "");
    }
}
