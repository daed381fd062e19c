/*
 * Shows a pull-to-refresh list of movies for the stored city, with an advert header above the list
 * when adverts exist. Every movie request goes through loadMovies, and its response goes to the
 * shared httpCallback. That callback reads refreshMode and page to decide whether to replace or
 * append the list, and it calls loadAdvertData after a full reload. Callers must set refreshMode
 * and page before calling loadMovies, because the response is interpreted from them. initData,
 * reloadMovies, refreshData and onActivityResult all reset to first-load mode and page 1; the
 * refresh listener sets both for pull gestures.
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
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.MovieData;
import com.jalladex.custom.ui.BaseFragment;
import com.jalladex.custom.ui.activity.movies.AdvertHeaderHolder;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshBase;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshListView;
import com.jalladex.custom.ui.widget.navigation.NavBarLayout;

import java.util.ArrayList;

public class HotMovieFragment extends BaseFragment {

    /**
     * Package callers use this field: the callback sets the adapter, adds and removes headers, and
     * ends the refresh animation.
     */
    public PullToRefreshListView listView;
    /**
     * Stays null while no advert header is attached; this class and the callback both detach the
     * header and set this back to null.
     */
    public AdvertHeaderHolder headerAdvertAdapter;
    MovieListAdapter movieAdapter;
    /**
     * The adapter is built over this same list, so the callback clears or appends to it in place
     * and then notifies the adapter.
     */
    ArrayList<MovieData> movies; // 视频对象列表

    // -1 首次加载，0 下拉刷新，1 上拉加载更多
    public int refreshMode = -1;
    /**
     * Holds the 1-based page last requested. A load-more raises it before the request, and it is
     * lowered again when that request fails or returns nothing, so the same page is asked for next
     * time.
     */
    public int page = 1;
    /**
     * Only onActivityResult reads this here, to decide whether to show the loading view during its
     * reload.
     */
    public boolean isSelected = true;

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_hotmovie;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, View contentView) {

        listView = (PullToRefreshListView) contentView.findViewById(ViewIds.recyclerView_one);
        // BOTH enables pull-down and pull-up, so both methods of HotMovieRefreshListener can fire.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new HotMovieRefreshListener(this));
    }

    @Override
    protected void setupNavBar(NavBarLayout navigationBar) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The list must exist before the first response arrives, because the callback clears and
        // fills it.
        movies = new ArrayList<>();
        showLoading();
        // Mode -1 makes the callback build a new adapter, or show the empty-result page when no
        // movies come back.
        refreshMode = -1;
        loadMovies("1");
    }

    /**
     * Takes the page number as text and sends the request for the stored city's id, or the fixed
     * id "499" when no city is stored; the result arrives in httpCallback.
     */
    final void loadMovies(String pageindex) {

        City city = AppContext.getInstance().prefs.getCity();

        if (city != null) {

            ApiClient.getMovieList(true, city.id, pageindex, httpCallback);
        } else {

            ApiClient.getMovieList(true, "499", pageindex, httpCallback);
        }
    }

    /**
     * Does the same reset as refreshData but without showing the loading view.
     */
    public void reloadMovies() {

        refreshMode = -1;
        page = 1;
        loadMovies("1");
    }

    @Override
    protected void applyTheme() {

    }

    /**
     * One callback instance serves both the movie and the advert requests and tells them apart by
     * request URL.
     */
    private ApiRequest.ResultCallback httpCallback = new HotMovieHttpCallback(
            this);

    /**
     * Requests page 1 of adverts for the stored cinema. With no cinema stored, an existing header
     * is stopped and detached so no stale adverts stay above the list.
     */
    final void loadAdvertData() {

        CinemaData c = AppContext.getInstance().prefs.getCinema();
        if (c != null) {

            ApiClient.getAdvertList(c.id, 1, httpCallback);
        } else {
            Logger.error("getAdvertData", "切换城市清除 cinema = " + c);
            if (headerAdvertAdapter != null) {
                headerAdvertAdapter.advertPager.stopAutoScroll();
                listView.getRefreshableView()
                        .removeHeaderView(headerAdvertAdapter.headerView);
                headerAdvertAdapter = null;
            }
        }
    }

    @Override
    protected void releaseResources() {
    }

    /**
     * A failed first load or pull-down replaces the page with an error view. A failed load-more
     * keeps the list and only shows a toast, stepping page back: if page 3 fails, page returns to
     * 2 and the next pull-up asks for 3 again.
     */
    final void showLoadError() {

        hideLoading();

        if (refreshMode == -1 || refreshMode == 0) {

            // 首次加载或下拉刷新
            showError(getString(StringIds.network_service_error), true);
        } else {

            // 上拉加载更多
            page--;
            ToastUtils.showToast(getActivity(),
                    getString(StringIds.network_service_error));
        }
    }

    @Override
    public void refreshData() {

        showLoading();
        refreshMode = -1;
        page = 1;
        loadMovies("1");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 2 with RESULT_OK triggers a reload; any other result is left to the
        // base class.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {

            Logger.error("onActivityResult", "HotMovieFragment isSelected = "
                    + isSelected);
            // 刷新
            if (isSelected) {

                showLoading();
            }
            refreshMode = -1;
            page = 1;
            loadMovies("1");
        }
    }
}
