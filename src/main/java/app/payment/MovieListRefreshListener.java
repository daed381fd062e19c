/*
 * Maps the list's pull gestures to page loads: pulling down resets to page 1 with pageState 0, and
 * pulling up sets pageState 1.
 */
package app.payment;

import android.widget.ListView;

import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshBase;

class MovieListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final ComingMovieFragment owner;
    MovieListRefreshListener(ComingMovieFragment f) { owner = f; }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 向下拉刷新监听
        owner.pageState = 0;
        owner.pageNo = 1;
        owner.loadMovies(owner.pageNo + "");

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 向上拉刷新监听
        owner.pageState = 1;
        // The pre-increment advances pageNo before the request, so page 1 becomes a request for
        // page 2.
        owner.loadMovies(++owner.pageNo + "");
    }
}
