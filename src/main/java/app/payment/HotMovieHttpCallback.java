/*
 * Handles the responses to the advert-list and movie-list requests that HotMovieFragment sends
 * through one shared callback, choosing a branch by exact comparison of the request URL. An advert
 * result adds, updates or removes the list header. A movie result is parsed from its "movie_data"
 * field and replaces or extends the fragment's movie list according to the fragment's refreshMode.
 * It writes straight to the fragment's package-visible fields, and it calls loadAdvertData only
 * after a successful full reload, so adverts are requested after movies arrive.
 */
package app.payment;

import app.adapter.MovieListAdapter;
import app.api.ApiRequest;
import app.api.HttpResult;
import app.distance.ResourceIds.StringIds;
import app.net.JsonUtil;

import util.Logger;
import util.ToastUtils;

import com.jalladex.custom.net.entity.Advert;
import com.jalladex.custom.net.entity.MovieData;
import com.jalladex.custom.ui.activity.movies.AdvertHeaderHolder;

import java.util.ArrayList;

class HotMovieHttpCallback implements ApiRequest.ResultCallback {

    /**
     * The fragment whose list, adapter, header, page and mode this callback reads and changes.
     */
    final HotMovieFragment fragment;

    HotMovieHttpCallback(final HotMovieFragment f) {

        fragment = f;
    }

    @Override
    public void onResult(String url, HttpResult result) {

        // Matches the advert endpoint exactly; a result whose URL matches neither endpoint is
        // ignored.
        if (url.equals("http://api.cinema.example/advert/list")) {

            // 广告
            if (result.isSuccess()) {

                Logger.error("HotMovieFragment"," ADVERT_LIST data = " + result.data);
                // 广告图列表
                try {
                    // Any exception while parsing or updating is printed and swallowed, so a bad
                    // advert payload leaves the header as it was.
                    ArrayList<Advert> mList = JsonUtil.fromJson(result.data,
                            new AdvertListTypeToken(this).getType());
                    Logger.error("HotMovieFragment"," ADVERT_LIST mList = " + mList);
                    // A null or empty advert list removes an existing header, stopping its
                    // auto-scroll before detaching it.
                    if (mList == null || mList.size() == 0) {

                        if (fragment.headerAdvertAdapter != null) {

                            fragment.headerAdvertAdapter.advertPager.stopAutoScroll();
                            fragment.listView.getRefreshableView()
                                    .removeHeaderView(fragment.headerAdvertAdapter.headerView);
                            fragment.headerAdvertAdapter = null;
                        }
                    } else {
                        Logger.error("HotMovieFragment"," ADVERT_LIST mList size = " + mList.size()+" headVP = "+fragment.headerAdvertAdapter);
                        // The header is created and attached once; later results only update its
                        // adverts, so it is never added to the list view twice.
                        if (fragment.headerAdvertAdapter == null) {

                            // 广告位
                            fragment.headerAdvertAdapter = new AdvertHeaderHolder(
                                    fragment.getActivity(), fragment, mList);
                            fragment.listView.getRefreshableView()
                                    .addHeaderView(fragment.headerAdvertAdapter.headerView);
                        } else {

                            fragment.headerAdvertAdapter.updateAdverts(mList);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (result.status == HttpResult.STATUS_PARSE_ERROR) {

            }
        } else if (url.equals("http://api.cinema.example/movie/movie-online-list")) {

            // Runs before the success check so that the pull animation and the loading view end on
            // success and failure alike.
            fragment.listView.onRefreshComplete();
            fragment.hideLoading();

            if (result.isSuccess()) {

                // The movie array sits under the "movie_data" key of the response data.
                String data = JsonUtil.getString(result.data, "movie_data");
                Logger.error("MOVIES_HOT", "movie_data = " + data);

                ArrayList<MovieData> mList = null;
                try {
                    mList = JsonUtil.fromJson(data,
                            new HotMovieListTypeToken(this).getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error("onHttpResult", "isPullDownToRefresh==================" + fragment.refreshMode);
                    fragment.showLoadError();
                    return;
                }

                // Pull-down replaces the list contents in place. An adapter is created here only
                // when no earlier load produced one, for example after a first load that came back
                // empty. Adverts are then reloaded.
                if (fragment.refreshMode == 0) {

                    Logger.error("onHttpResult", "==================头部刷新");
                    if (fragment.movieAdapter == null) {

                        fragment.movies.clear();
                        fragment.movies.addAll(mList);
                        fragment.movieAdapter = new MovieListAdapter(
                                fragment.movies, fragment.getActivity(), true);
                        fragment.listView.setAdapter(fragment.movieAdapter);

                    } else {

                        // 影片信息刷新
                        fragment.movies.clear();
                        fragment.movies.addAll(mList);
                        fragment.movieAdapter.notifyDataSetChanged();
                    }
                    fragment.loadAdvertData();
                } else if (fragment.refreshMode == 1) {

                    Logger.error("onHttpResult", "================== 底部加载更多");
                    // 底部加载更多
                    if (mList != null && mList.size() != 0) {

                        fragment.movies.addAll(mList);
                        fragment.movieAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils
                                .showToast(
                                        fragment.getActivity(),
                                        fragment.getString(StringIds.movies_no_more));
                        fragment.page--;
                    }
                } else {

                    // The first load builds a fresh adapter each time. An empty result shows the
                    // no-result page instead, and no adverts are requested in that case.
                    Logger.error("onHttpResult", "==================默认第一次请求");
                    // 默认第一次请求
                    fragment.movies.clear();
                    fragment.movies.addAll(mList);

                    if (fragment.movies.size() == 0) {
                        fragment.showError(fragment
                                .getString(StringIds.network_result_no), false);
                    } else {

                        fragment.hideErrorPage();
                        fragment.movieAdapter = new MovieListAdapter(
                                fragment.movies, fragment.getActivity(), true);
                        fragment.listView.setAdapter(fragment.movieAdapter);
                        fragment.loadAdvertData();
                    }
                }
            } else {
                // Both branches end in showLoadError; a parse error only adds a log line first.
                if (result.status == HttpResult.STATUS_PARSE_ERROR) {

                    Logger.error("onHttpResult", "==================数据解析错误");
                    fragment.showLoadError();
                } else {

                    fragment.showLoadError();
                }
            }
        }
    }
}
