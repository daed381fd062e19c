/*
 * Shows the coming-soon movies in a RecyclerView and filters them by the name typed into the
 * search box. initData starts the request through ApiClient with a wait dialog up, and the result
 * goes to ComingMovieListCallback. Both the search button and SearchActionListener lead to
 * search(), which posts MovieFilterTask on the handler. The list, adapter and search fields are
 * package-private, so same-package helpers given this activity can reach them. Tapping a movie
 * opens its detail page by id and name.
 */
package com.jalladex.custom.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.adapter.ComingMovieAdapter;
import app.api.ApiClient;
import app.api.ApiRequest;
import app.distance.ResourceIds;
import app.net.ActivityNavigator;

import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.MovieData;
import com.jalladex.custom.ui.BaseActivity;

import java.util.List;

/**
 * 即将上映：影片列表，可按影片名称搜索
 */
public class ComingMovieListActivity extends BaseActivity implements View.OnClickListener,
		ComingMovieAdapter.OnMovieClickListener {

	EditText searchEdit;
	private TextView searchButton;
	RecyclerView listContainer;

	ComingMovieAdapter adapter;
	List<MovieData> movieList;

	private ApiRequest.ResultCallback movieCallback = new ComingMovieListCallback(this);
	/**
	 * One shared instance, so search() can remove a pending run before posting again.
	 */
	private Runnable filterTask = new MovieFilterTask(this);

	@Override
	protected int getLayoutId() {
		return ResourceIds.LayoutIds.activity_coming_movie;
	}

	@Override
	protected void initViews() {
		searchEdit = (EditText) findViewById(ResourceIds.ViewIds.coming_movie_search_input);
		searchButton = (TextView) findViewById(ResourceIds.ViewIds.coming_movie_search_btn);
		listContainer = (RecyclerView) findViewById(ResourceIds.ViewIds.coming_movie_list);

		listContainer.setLayoutManager(new LinearLayoutManager(this));
		adapter = new ComingMovieAdapter(this);
		adapter.setClickListener(this);
		listContainer.setAdapter(adapter);
	}

	@Override
	protected void onViewsReady() {
		super.onViewsReady();
		ThemeColors.applyViewTheme(searchEdit);
		searchEdit.setTextColor(ThemeColors.getPrimaryColor());
		searchButton.setTextColor(ThemeColors.getColor(16));
	}

	@Override
	protected void initData() {
		loadMovies();
	}

	@Override
	protected void initListeners() {
		navBar.setHomeAsUp(this);
		navBar.setTitle(ResourceIds.StringIds.coming_movie_list_title);
		searchEdit.setOnEditorActionListener(new SearchActionListener(this));
		searchButton.setOnClickListener(this);
		listContainer.setOnTouchListener(new HideKeyboardOnTouchListener(this));
	}

	/**
	 * Shared by the first load and by page actions; the wait dialog goes up before each request.
	 */
	private void loadMovies() {
		showDefaultWaitDialog();
		ApiClient.getComingMovies(movieCallback);
	}

	/**
	 * Every page action, after the base handling, reloads the whole list from the server.
	 */
	@Override
	public void onPageAction(String action) {
		super.onPageAction(action);
		loadMovies();
	}

	/**
	 * 按输入的影片名称过滤列表
	 */
	void search() {
		// Removing first means rapid taps leave at most one pending filter run; it runs on a later
		// handler turn, not inside this call.
		handler.removeCallbacks(filterTask);
		handler.post(filterTask);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceIds.ViewIds.coming_movie_search_btn) {
			search();
		}
	}

	@Override
	public void onMovieClick(MovieData movie) {
		ActivityNavigator.openMovieDetail(this, movie.movie_id, movie.movie_name, false);
	}
}
