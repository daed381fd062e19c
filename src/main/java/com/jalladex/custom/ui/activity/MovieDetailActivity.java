/*
 * Shows one movie's details. initViews binds the views and picks a collapsed height for the text
 * area from the screen height and density. onViewsReady applies theme colors. initData reads the
 * intent extras and requests the movie info through loadCallback. showMovieData fills the views
 * and the still list from the movieData field. Clicks move between a collapsed and an expanded
 * text page, open the poster list, start the buy flow, or drive the inline trailer through three
 * visibility states: idle, loading and playing.
 */
package com.jalladex.custom.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.MovieData;
import com.jalladex.custom.net.entity.PosterData;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.NextLineLayout;

import app.adapter.StageAdapter;
import analytics.StatTracker;
import app.api.ApiClient;
import app.api.ApiRequest;
import app.distance.ResourceIds.DrawableIds;
import app.distance.ResourceIds.LayoutIds;
import app.distance.ResourceIds.StringIds;
import app.distance.ResourceIds.ViewIds;
import app.net.ActivityNavigator;
import app.net.ImageLoader;
import format.PriceFormatter;
import util.Logger;
import util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 影片详情
 */
public class MovieDetailActivity extends BaseActivity implements View.OnClickListener {

	private RecyclerView stageList;//剧照列表
	private StageAdapter stageAdapter;//剧照适配器

	private String movieId;//影片id
	private String movieName;//影片名称
    private TextView buyButton;
    private TextView nameText;
    private TextView enNameText;
    private ImageView videoImage;
    private ImageView backButton;
    private ImageView playImage;//影片视频
    private TextView directorText;
    private TextView actorText;
    private TextView lengthText;
    private TextView descText;
    private RatingBar ratingBar;
    private TextView ratingText;
    private ImageView loadingImage;
    private ImageView countryIcon;
    private ImageView fullScreenButton;
    private VideoView videoView;
    private Animation rotateAnimation;
    private TextView dateText;
    private NextLineLayout typeLayout;//影片类型
    private TextView countryText;
    private RelativeLayout videoLayout;

    private ImageView bgImage;//影片海报
    private LinearLayout movieBgLayout;
    private View posterLayout;
    private View tipView;
    private View placeholderView;
    //影片剧照
    private List<PosterData> posters = new ArrayList<PosterData>();
    /**
     * When true, the buy button opens cinema selection; when false, it only closes this screen.
     */
    private boolean fromHomeBuy;//是否为首页购票
    private LinearLayout nextLayout,prevLayout ;
    private LinearLayout infoLayout1,infoLayout2,infoLayout3,textLayout,buyLayout;
    private ImageView bottomLine;
    
    private TextView directorTitleText,actorTitleText,descTitleText,extraText;
    private TextView countText;
    private View overlayView;
    /**
     * Read from the STATUS extra; when true, initData hides the buy button.
     */
    private boolean soldOut;

	@Override
	protected int getLayoutId() {
		return LayoutIds.activity_movie_detail;
	}

	/**
	 * Binds every view and listener, then sizes textLayout to posterHeight. Nothing here depends
	 * on loaded data, so it works before any network result arrives.
	 */
	@Override
	protected void initViews() {
		//获取手机的像素
		DisplayMetrics dm = new DisplayMetrics();
		//获取屏幕的参数
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density= dm.density;
		int screenHeight=dm.heightPixels;
		int densityDpi=dm.densityDpi;
		Logger.e("ZZZZZZ", screenHeight+"-----"+density+"-----"+densityDpi);
		posterLayout = findViewById(ViewIds.image_haibaolist);
		posterLayout.setOnClickListener(this);
		
		backButton= (ImageView) findViewById(ViewIds.image_back);
		backButton.setOnClickListener(this);
		dateText=(TextView) findViewById(ViewIds.date_time);
		bgImage = (ImageView)findViewById(ViewIds.movie_bg);
		ratingBar = (RatingBar) findViewById(ViewIds.pingfenbar);
		ratingText = (TextView) findViewById(ViewIds.pingfentx);
		countryIcon=(ImageView) findViewById(ViewIds.diquimage);
		countryText = (TextView) findViewById(ViewIds.movie_nation);
		enNameText = (TextView) findViewById(ViewIds.movie_en_name);
		typeLayout = (NextLineLayout) findViewById(ViewIds.type_li);
		movieBgLayout = (LinearLayout)findViewById(ViewIds.moviebg_li);
		textLayout = (LinearLayout) findViewById(ViewIds.movie_text_li);
		 bottomLine = (ImageView)findViewById(ViewIds.bottom_line);
		buyLayout = (LinearLayout) findViewById(ViewIds.buy_li);
		nextLayout=(LinearLayout)findViewById(ViewIds.xiayi_li);
		prevLayout=(LinearLayout)findViewById(ViewIds.shangyi_li);
		
		infoLayout1=(LinearLayout)findViewById(ViewIds.li_01);
		infoLayout2=(LinearLayout)findViewById(ViewIds.li_02);
		infoLayout3=(LinearLayout)findViewById(ViewIds.li_03);
		nextLayout.setOnClickListener(this);
		prevLayout.setOnClickListener(this);
		
		// Matches the exact pixel height. For example, 1280 gives 118 and 2560 at density 3.5
		// gives 520. Any height not listed, or 2560 at a density other than 3.5 or 4, keeps the
		// field's default of 100, because field initializers run at construction, before this
		// method.
		if (screenHeight==1280) {
			posterHeight=118;
		}else if (screenHeight==1920) {
			if (density==3) {
				posterHeight=182;	
			}else {
				posterHeight=182;
			}
		}else if (screenHeight==2560) {
			if (density==3.5) {
				posterHeight=520;
			}else if (density==4) {
				posterHeight=225;
			}
		}
		
		// Starts textLayout in its collapsed height; the shangyi_li click restores this same
		// value.
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) textLayout
				.getLayoutParams();
		params1.height=posterHeight;
		textLayout.setLayoutParams(params1);
		videoImage = (ImageView) findViewById(ViewIds.movie_detail_video_image);

		nameText = (TextView) findViewById(ViewIds.movie_detail_name);
		
		directorTitleText=(TextView)findViewById(ViewIds.movie_detail_director_title);
		directorText = (TextView) findViewById(ViewIds.movie_detail_director);
		actorTitleText=(TextView)findViewById(ViewIds.movie_detail_actor_title);
		actorText = (TextView) findViewById(ViewIds.movie_detail_actor);
		
		lengthText = (TextView) findViewById(ViewIds.movie_detail_length);
		descText = (TextView) findViewById(ViewIds.movie_detail_desc);

		buyButton = (TextView) findViewById(ViewIds.movie_detail_buy_btn);
        buyButton.setOnClickListener(this);
        videoImage.setOnClickListener(this);

		videoView = (VideoView) findViewById(ViewIds.movie_detail_videoView);
		fullScreenButton = (ImageView) findViewById(ViewIds.movie_detail_video_full_screen_btn);
		fullScreenButton.setOnClickListener(this);

        videoLayout = (RelativeLayout)findViewById(ViewIds.movie_detail_video_layout);
        playImage = (ImageView) findViewById(ViewIds.movie_detail_video_play_image);
        loadingImage = (ImageView) findViewById(ViewIds.movie_detail_video_loading_image);

        stageList = (RecyclerView) findViewById(ViewIds.movie_detail_stage_list);

        // Lays out the stills in one horizontal row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);

        stageList.setLayoutManager(layoutManager);
	}

	@Override
    protected void onViewsReady() {
        super.onViewsReady();

        ThemeColors.refresh();
        // Color 14 is shared by the director, actor and description texts and the tag chips; color
        // 13 by the name, length, date, English name and country; color 12 by the rating.
        int color = ThemeColors.getColor(14);

        nameText.setTextColor(ThemeColors.getColor(13));
       
        directorTitleText.setTextColor(color);
        directorText.setTextColor(color);
        actorTitleText.setTextColor(color);
        actorText.setTextColor(color);
       
        lengthText.setTextColor(ThemeColors.getColor(13));
        dateText.setTextColor(ThemeColors.getColor(13));
        enNameText.setTextColor(ThemeColors.getColor(13));
        countryText.setTextColor(ThemeColors.getColor(13));

        ratingText.setTextColor(ThemeColors.getColor(12));

        descText.setTextColor(color);

        ThemeColors.styleButton(buyButton);

    }

    @Override
    protected void initData() {

        // The adapter is attached before the request is sent, so showMovieData can hand it posters
        // as soon as data exists.
        stageAdapter = new StageAdapter(this);
        stageList.setAdapter(stageAdapter);

        Intent intent = getIntent();
        // A missing string extra leaves the field null. A missing boolean extra defaults to false,
        // so a plain launch is treated as not sold out and not a home-page purchase.
        this.movieId = intent.getStringExtra("MOVIE_ID");
		this.fromHomeBuy = intent.getBooleanExtra("HOME_MOVIE_BUY", false);
		Logger.e("mMovieId", movieId);
        this.movieName = intent.getStringExtra("MOVIE_NAME");

        this.soldOut = intent.getBooleanExtra("STATUS", false);

        if (soldOut) {
            buyButton.setVisibility(View.GONE);
        }

        // The name from the intent is shown at once, before the movie info arrives.
        nameText.setText(movieName);
        navBar.setTitle(movieName);

        showDefaultWaitDialog();
        ApiClient.getMovieInfo(movieId, loadCallback);
    }

    @Override
    protected void initListeners() {
    	navBar.setVisibility(View.GONE);
    }

    //显示类型
    public void showTags(String tags) {
    	String types[]=tags.split("/");
        List<String> tapData = new ArrayList<String>();
        for (String temp : types) {
            tapData.add(temp);
            TextView item = new TextView(this);
            item.setText(temp);
            item.setTextSize(10);
            item.setPadding(12, 6, 12, 6);
            item.setGravity(Gravity.CENTER);
            item.setTextColor(ThemeColors.getColor(14));
            item.setBackgroundResource(DrawableIds.textview_border);
            typeLayout.addView(item);
            // The params are read after addView because a view gets its layout params when it is
            // added to a parent. The cast relies on typeLayout supplying
            // LinearLayout.LayoutParams.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item.getLayoutParams();
            params.rightMargin = 20;
            item.setLayoutParams(params);
        }
    }

	@Override
    protected void onResume() {
        super.onResume();
        // Each resume, including a return from the full-screen player, puts the video area back to
        // its idle cover; resetVideoState also stops the spinner.
        videoImage.setVisibility(View.VISIBLE);
        playImage.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        fullScreenButton.setVisibility(View.GONE);
        loadingImage.setVisibility(View.GONE);
        resetVideoState();
    }

	@Override
	public void onClick(View v) {

		int id = v.getId();

		if (id == ViewIds.movie_detail_buy_btn) {
			// With fromHomeBuy set, this opens SelectCinemaActivity with STATUS 9, the saved city,
			// and the saved cinema id when one exists. If movie data has not loaded or has an
			// empty movie_id, the screen closes instead.
			if (fromHomeBuy) {
				City city = AppContext.getInstance().prefs.getCity();
				CinemaData cinemaData = AppContext.getInstance().prefs.getCinema();
				Intent intent = new Intent(MovieDetailActivity.this, SelectCinemaActivity.class);
				intent.putExtra("STATUS", 9);
				intent.putExtra("CITY", city);
				if (cinemaData != null) {
					intent.putExtra("CINEMA_ID", cinemaData.id);
				}

				if (movieData == null || PriceFormatter.isEmpty(movieData.movie_id)) {
					finish();
				} else {
					intent.putExtra("MOVIE_ID", movieId);
					intent.putExtra("MOVIE_NAME", movieData.movie_name);
					startActivity(intent); 
				}
			} else {
				finish();
			}
		} else if (id == ViewIds.movie_detail_video_image) {
        	playTrailer();
        	StatTracker.trackEvent(this, StatTracker.WATCHING_TRAILER_EVENT);
		}else if(id == ViewIds.movie_detail_video_full_screen_btn){
            openFullScreenVideo();
		}else if(id==ViewIds.xiayi_li){
			  // Estimates each text's height as line height times line count. For example, a
			  // 10-line description at 40 px is 400, 1 director line is 40 and 2 actor lines are
			  // 80. With posterHeight 118 the expanded height is 400+40+80+118+118 = 756. Line
			  // counts are 0 while a TextView has no layout yet.
			  final int descHeight = descText.getLineHeight() *descText.getLineCount();
			  final int  directorHeight = directorText.getLineHeight() * directorText.getLineCount();
			  final int  actorHeight = actorText.getLineHeight()* actorText.getLineCount();

            movieBgLayout.setAnimation(nextPageAnimation());
            prevLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textLayout
    				.getLayoutParams();
    			params.height=descHeight+directorHeight+actorHeight+posterHeight+posterHeight;
    			textLayout.setLayoutParams(params);
            movieBgLayout.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
            // The expanded page uses theme color 16 behind the buy bar; shangyi_li puts back a
            // fixed color.
            buyLayout.setBackgroundColor(ThemeColors.getColor(16));
          
		}else if (id==ViewIds.shangyi_li) {
			// Undoes the expansion: collapsed height, background and bottom line visible again,
			// with the back arrow hidden.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textLayout
    				.getLayoutParams();
    			params.height=posterHeight;
    		textLayout.setLayoutParams(params);
            movieBgLayout.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
			movieBgLayout.setAnimation(prevPageAnimation());
			prevLayout.setVisibility(View.GONE);
			buyLayout.setBackgroundColor(Color.parseColor("#f1f1f1"));
		}else if (id==ViewIds.image_haibaolist) {
			final Intent intent = new Intent(MovieDetailActivity.this, MovieSmallImageActivity.class);
			// The cast holds because posters is created as an ArrayList and is not reassigned in
			// this class.
			intent.putExtra("MOVIEIMAGELIST", (Serializable) posters);
			// Falls back to the name from the intent while the movie info is still missing.
			intent.putExtra("MOVIENAME", movieData != null ? movieData.movie_name : movieName);
			startActivity(intent);
			StatTracker.trackEvent(MovieDetailActivity.this, StatTracker.CHECK_THUMB_EVENT);
		}else if (id ==ViewIds.image_back) {
			finish();
		}
	}
	
	//下一页动画
    public static TranslateAnimation nextPageAnimation() {
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        translate.setDuration(500);
        return translate;
    }
	    //上一页动画
	    public static TranslateAnimation prevPageAnimation() {
	        TranslateAnimation translate = new TranslateAnimation(
	                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
	                0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
	                Animation.RELATIVE_TO_SELF, 0f);
	        translate.setDuration(500);
	        return translate;
	    }
    /**
     * Collapsed height of textLayout in pixels, which initViews may override by screen size; the
     * expanded height adds it twice.
     */
    int  posterHeight=100;
  
    
    /**
     * Stays null until movie info is stored here, so every reader in this class checks for null
     * first.
     */
    MovieData movieData;
    	
    /**
     * Renders movieData. Does nothing when it is null.
     */
    final void showMovieData() {
   	  if(movieData!=null){
   		  ImageLoader.load(movieData.movie_img_url,bgImage, DrawableIds.home_poster_image);
          Logger.e("================", movieData.movie_img_url);
          showTags(movieData.movie_type);
          dateText.setText(movieData.movie_show_date);
          lengthText.setText(movieData.movie_length + getString(StringIds.common_minites));
          descText.setText(movieData.movie_desc);
          directorText.setText(movieData.movie_director);
          actorText.setText(movieData.movie_cast);

        
          // An empty English name, country or rating hides its views. equals is called on these
          // fields, so each must be non-null.
          if(movieData.movie_en_name.equals("")){
          	enNameText.setVisibility(View.GONE);
          	
          }else{
          	enNameText.setText(movieData.movie_en_name);
          }
          if(movieData.movie_country.equals("")){
          	countryIcon.setVisibility(View.GONE);
          	countryText.setVisibility(View.GONE);
          }else{
          	countryText.setText(movieData.movie_country);
          }
  	    if(movieData.movie_rate.equals("")){
  	    	ratingBar.setVisibility(View.GONE);
  	    	ratingText.setVisibility(View.GONE);
  	    }else{
  	    	ratingText.setText(movieData.movie_rate);
  	    	// The rate text must parse as a float. For example, "7.5" sets both the label and the
  	    	// bar to 7.5, while a non-numeric value throws NumberFormatException.
  	    	ratingBar.setRating(Float.parseFloat(movieData.movie_rate));
  	    }
   	 
   	   
   		  // The first poster becomes the trailer cover. The still list gets copies of entries 1 to
   		  // n-1 followed by entry 0, so [A, B, C] becomes [B, C, A]. Only the small and original
   		  // URLs are copied.
   		  if(movieData.poster_data!=null&&movieData.poster_data.size()!=0){
   		
   			  ImageLoader.load(movieData.poster_data.get(0).original_poster_url,videoImage, DrawableIds.home_poster_image);
   			  for (int i = 1; i < movieData.poster_data.size(); i++) {
   				  PosterData  poster = new PosterData();
   				  poster.small_poster_url=movieData.poster_data.get(i).small_poster_url;
   				  poster.original_poster_url=movieData.poster_data.get(i).original_poster_url;
				posters.add(poster);
			}	
   			  PosterData  poster = new PosterData();
			  poster.small_poster_url=movieData.poster_data.get(0).small_poster_url;
			  poster.original_poster_url=movieData.poster_data.get(0).original_poster_url;
			  posters.add(poster);
   			stageAdapter.setPosters(posters);
   		  	stageAdapter.notifyDataSetChanged();
   		  }
   		
   		  
   	  }
    }

    /**
     * Opens the still preview at position pos with the currently shown name and the adapter's
     * encoded posters.
     */
    public void sharePoster(int pos) {

        String name = nameText.getText().toString();

		ActivityNavigator.openStagePreview(this, name, pos, stageAdapter.encodePosters(), 1);
        StatTracker.trackEvent(this, StatTracker.CHECK_STILL_EVENT);
    }

    /**
     * With no movie data or an empty trailer URL, this shows a toast and returns before any view
     * changes. Otherwise it enters the loading state and streams the URL into videoView with a
     * media controller anchored to it.
     */
    private void playTrailer() {
        String trailerUrl = null;
        if (movieData != null && PriceFormatter.isNotEmpty(movieData.movie_trailer_url)) {
        	trailerUrl =movieData.movie_trailer_url;
        	Logger.e("mDataURL", movieData.movie_trailer_url);
        } else {
        	if (movieData == null || PriceFormatter.isEmpty(movieData.movie_trailer_url)) {
        		ToastUtils.show(MovieDetailActivity.this, "\u6682\u65e0\u9884\u544a\u7247");
        		return;
        	}
        }

        showLoadingState();

        MediaController mediaController = new MediaController(this);

        mediaController.setAnchorView(videoView);

        Uri uri = Uri.parse(trailerUrl);
        videoView.setVideoURI(uri);
        videoView.start();

        videoView.setMediaController(mediaController);
        // These listeners take this activity so they can switch the video area to the playing or
        // idle state.
        videoView.setOnPreparedListener(new MovieDetailPreparedListener(this));
        videoView.setOnCompletionListener(new MovieDetailCompletionListener(this));
    }

    /**
     * Idle state: cover and play icon shown, video and full-screen button hidden, spinner stopped.
     */
    final void resetVideoState() {
        playImage.setVisibility(View.VISIBLE);
        loadingImage.setVisibility(View.GONE);
        videoImage.setVisibility(View.VISIBLE);
        fullScreenButton.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        loadingImage.clearAnimation();
    }

    private void showLoadingState() {
        playImage.setVisibility(View.GONE);
        loadingImage.setVisibility(View.VISIBLE);
        videoImage.setVisibility(View.VISIBLE);
        fullScreenButton.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);

        // Built once and reused: a full turn about the icon's center every 1600 ms, repeating
        // forever (-1), with a linear interpolator so the speed stays constant.
        if (rotateAnimation == null) {
            rotateAnimation = new RotateAnimation(0, 359,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(1600);
            rotateAnimation.setRepeatCount(-1);

            LinearInterpolator lir = new LinearInterpolator();
            rotateAnimation.setInterpolator(lir);
        }

        loadingImage.startAnimation(rotateAnimation);
    }

    /**
     * Playing state: only the video and the full-screen button stay visible, and the spinner
     * stops.
     */
    final void showPlayingState() {
        playImage.setVisibility(View.GONE);
        loadingImage.setVisibility(View.GONE);
        videoImage.setVisibility(View.GONE);
        fullScreenButton.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);
        loadingImage.clearAnimation();
    }

    /**
     * Opens the full-screen player only when a trailer URL exists, but resets the inline player in
     * either case so both never play at once.
     */
    private void openFullScreenVideo() {
        if (movieData != null && PriceFormatter.isNotEmpty(movieData.movie_trailer_url)) {
        	ActivityNavigator.openVideoPlayer(this, movieData.movie_trailer_url);
        }

        resetVideoState();
    }


    /**
     * Reloads the same movieId with the wait dialog shown, using the same loadCallback as
     * initData.
     */
    @Override
    public void onPageAction(String action) {
        showDefaultWaitDialog();
        super.onPageAction(action);
        ApiClient.getMovieInfo(movieId, loadCallback);
    }

    /**
     * Created during construction with this activity, so one callback instance serves both
     * initData and onPageAction.
     */
    private ApiRequest.ResultCallback loadCallback = new MovieDetailLoadCallback(this);

	/**
	 * Closes the screen directly rather than using the base class's back handling.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
	
}
