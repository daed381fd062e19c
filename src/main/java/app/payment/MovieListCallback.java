/*
 * Handles the reply for the coming-movie list on ComingMovieFragment by parsing the movie_data
 * array and merging it into the fragment's movie list according to pageState. State 0 replaces the
 * list after a pull-down refresh. State 1 appends a further page, or steps pageNo back when the
 * page is empty. Any other state is treated as the first load, which chooses between the empty
 * view and the content view. Parse failures and unsuccessful replies both show the load-error
 * view.
 */
package app.payment;

import java.util.ArrayList;

import util.Logger;
import util.ToastUtils;
import app.adapter.MovieListAdapter;
import app.api.ApiRequest;
import app.api.HttpResult;
import app.net.JsonUtil;
import res.R;
import com.jalladex.custom.net.entity.MovieData;

class MovieListCallback implements ApiRequest.ResultCallback {
    final ComingMovieFragment owner;
    MovieListCallback(ComingMovieFragment f) { owner = f; }

    @Override
    public void onResult(String url, HttpResult result) {
        // Replies for any other request URL are ignored entirely.
        if (url.equals("http://api.cinema.example/movie/movie-coming-list")) {
            // The refresh indicator is stopped before the outcome is checked, so it ends on
            // success and failure alike.
            owner.listView.onRefreshComplete();
            if (result.isSuccess()) {
                owner.hideLoading();
                String movieDataJson = JsonUtil.getString(result.data, "movie_data");
                Logger.e("MOVIES_coming", "movie_data = " + movieDataJson);
                ArrayList<MovieData> datas = null;
                try {
                    // ComingMovieListTypeToken supplies the generic list type for parsing. Any
                    // exception ends the handler with the error view and leaves movies unchanged.
                    datas = JsonUtil.fromJson(movieDataJson, new ComingMovieListTypeToken(this).getType());

                } catch (Exception ex) {
                    ex.printStackTrace();
                    Logger.e("onHttpResult", "isPullDownToRefresh==================" + owner.pageState);
                    owner.showLoadError();
                    return;
                }

                if (owner.pageState == 0) { // 头部刷新
                    Logger.e("onHttpResult", "==================头部刷新");
                    // A pull-down can arrive while no adapter exists yet, in which case one is
                    // created over the refilled list.
                    if (owner.adapter == null) {
                        owner.movies.clear();
                        owner.movies.addAll(datas);
                        owner.adapter = new MovieListAdapter(owner.movies, owner.getActivity(), false);
                        owner.listView.setAdapter(owner.adapter);
                    } else {
                        owner.movies.clear();
                        owner.movies.addAll(datas);
                        owner.adapter.notifyDataSetChanged();
                    }
                } else if (owner.pageState == 1) { // 底部加载更多
                    Logger.e("onHttpResult", "================== 底部加载更多");
                    // A missing or empty page steps pageNo back so the next pull-up asks for the
                    // same page again. For example, an empty page 3 leaves pageNo at 2, and the
                    // next pull-up requests 3.
                    if (datas != null && datas.size() != 0) {
                        owner.movies.addAll(datas);
                        owner.adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.show(owner.getActivity(), owner.getString(R.string.movies_no_more));
                        owner.pageNo--;
                    }
                } else { // 默认第一次请求
                    Logger.e("onHttpResult", "coming==================默认第一次请求");
                    owner.movies.clear();
                    owner.movies.addAll(datas);
                    // The adapter is built only when there is at least one movie to show.
                    if (owner.movies.size() == 0) {
                        owner.showEmpty(owner.getString(R.string.network_result_no), false);
                    } else {
                        owner.showContent();
                        owner.adapter = new MovieListAdapter(owner.movies, owner.getActivity(), false);
                        owner.listView.setAdapter(owner.adapter);
                    }
                }
            } else {
                // A parse error only adds a log line; both cases end in the error view.
                if (result.status == HttpResult.STATUS_PARSE_ERROR) {
                    Logger.e("onHttpResult", "==================数据解析错误");
                    owner.showLoadError();
                } else {
                    owner.showLoadError();
                }
            }
        }
    }
}
