/*
 * Fragment that lists upcoming movies in a pull-to-refresh list, loading pages from the movie list
 * API for the saved city. pageState records whether the current request is a first load, a
 * pull-down refresh or a load-more, and pageNo the page reached; MovieListCallback and
 * MovieListRefreshListener work on these same fields. A failed first load or refresh shows a full
 * error page, while a failed load-more shows a toast and steps pageNo back by one. Every reload
 * path resets pageState to -1 and pageNo to 1 before requesting page "1".
 */
package app.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.adapter.MovieListAdapter;
import app.api.ApiClient;
import app.api.ApiRequest;
import app.distance.ResourceIds.LayoutIds;
import app.distance.ResourceIds.StringIds;
import app.distance.ResourceIds.ViewIds;

import util.Logger;
import util.ToastUtils;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.MovieData;
import com.jalladex.custom.ui.BaseFragment;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshBase;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshListView;
import com.jalladex.custom.ui.widget.navigation.NavBarLayout;

import java.util.ArrayList;

/**
 * 即将上映（影片列表的第二页），与正在热映的 HotMovieFragment 对应
 */
public class ComingMovieFragment extends BaseFragment {

    public PullToRefreshListView listView;
    MovieListAdapter adapter;
    ArrayList<MovieData> movies; // 视频对象列表

    // -1 首次加载，0 下拉刷新，1 上拉加载更多
    public int pageState = -1;
    public int pageNo = 1;
    public boolean isSelected = false;

    /**
     * One callback instance serves every page request.
     */
    private ApiRequest.ResultCallback httpCallback = new MovieListCallback(this);

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_comingmovie;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, View contentView) {

        listView = (PullToRefreshListView) contentView.findViewById(ViewIds.coming_movie_list);
        // Mode BOTH turns on pulling from the top and from the bottom.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new MovieListRefreshListener(this));
    }

    @Override
    protected void setupNavBar(NavBarLayout navigationBar) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        movies = new ArrayList<>();
        showLoading();
        pageState = -1;
        // pageState is set before the request so the callback and showLoadError treat the result
        // as a first load.
        loadMovies("1");
    }

    final void loadMovies(String pageindex) {

        // Without a saved city the request falls back to city id "499".
        City city = AppContext.getInstance().prefs.getCity();

        if (city != null) {

            ApiClient.getMovieList(false, city.id, pageindex, httpCallback);
        } else {

            ApiClient.getMovieList(false, "499", pageindex, httpCallback);
        }
    }

    /**
     * Same reset as refreshData but without showing the loading view.
     */
    public void reloadMovies() {

        pageState = -1;
        pageNo = 1;
        loadMovies("1");
    }

    @Override
    protected void applyTheme() {

    }

    @Override
    protected void releaseResources() {
    }

    final void showLoadError() {

        hideLoading();

        // pageState decides the error form; in the load-more branch pageNo goes back by one so the
        // failed page can be asked for again.
        if (pageState == -1 || pageState == 0) {

            // 首次加载或下拉刷新
            showError(getString(StringIds.network_service_error), true);
        } else {

            // 上拉加载更多
            pageNo--;
            ToastUtils.showToast(getActivity(),
                    getString(StringIds.network_service_error));
        }
    }

    final void showEmpty(String message, boolean retry) {

        showError(message, retry);
    }

    final void showContent() {

        hideErrorPage();
    }

    @Override
    public void refreshData() {

        showLoading();
        pageState = -1;
        pageNo = 1;
        loadMovies("1");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 2 with RESULT_OK reloads; the loading view appears only while this
        // page is selected, but the reload runs either way.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {

            Logger.error("onActivityResult", "ComingMovieFragment isSelected = "
                    + isSelected);
            // 刷新
            if (isSelected) {

                showLoading();
            }
            pageState = -1;
            pageNo = 1;
            loadMovies("1");
        }
    }
}
