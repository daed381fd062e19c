/*
 * Home screen for one cinema: it requests the cinema's play info through ApiClient, lets the user
 * pick a movie in a cover flow and a date tab, and fills a schedule list with one row per show. A
 * load starts in initData when a cinema is saved in preferences. onResume reloads when the last
 * request is older than ten minutes or when a broadcast action has set cinemaChanged;
 * pull-to-refresh, onPageAction and a cinema returned from another screen also reload.
 * refreshDayShow renders one date of the movie at selectedMovieIndex from playInfos. A STATUS
 * extra of 8 puts the screen in a single-movie mode: it reads the static movieId from the intent,
 * shows a back icon instead of the city controls, and makes back and the left button finish the
 * activity.
 */
package com.jalladex.custom.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.adapter.CoverFlowAdapter;
import app.adapter.DateTabSelector;
import app.adapter.ScheduleViewHolder;
import app.adapter.TopTagAdapter;
import analytics.StatTracker;
import app.api.ApiClient;
import app.api.ApiRequest;
import app.net.ActivityNavigator;
import app.net.AppManager;
import app.net.ImageLoader;
import app.net.JsonUtil;
import app.net.StringUtils;
import res.R;
import util.Logger;
import util.ScreenUtil;
import util.ToastUtils;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.ClientUpdateInfo;
import com.jalladex.custom.net.entity.DaysAndPreferential;
import com.jalladex.custom.net.entity.PlayInfo;
import com.jalladex.custom.net.entity.PromotionData;
import com.jalladex.custom.net.entity.ShowInfo;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.DialogUtil;
import com.jalladex.custom.ui.widget.SideMenuView;
import com.jalladex.custom.ui.widget.fancycoverflow.FancyCoverFlow;
import com.jalladex.custom.ui.widget.pulltorefresh.PullToRefreshBase;
import com.jalladex.custom.ui.widget.pulltorefresh.PullToRefreshScorllView;
import com.jalladex.custom.ui.widget.residemenu.ResideMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面<br>
 * 接受action:CHANGE_CINEMA,显示影院名称
 * 
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener {

    /**
     * Side menu content view, added to resideMenu as a menu item in initViews.
     */
    private SideMenuView sideMenuHelper;
    private ResideMenu resideMenu;
    RelativeLayout discountNoticeLayout;
    TextView discountText;
    TextView nameText;
    private LinearLayout movieDetailLayout;
    TextView movieDetailText;
    /**
     * URL and title passed to ActivityNavigator.openMovieDetail when the movie detail row is
     * clicked.
     */
    String movieDetailUrl;
    String movieDetailTitle;

    public View noticeLayout;
    public TextView titleTip;
    public LinearLayout timeAllowSaleLayout;
    public TextView onlineTimeText;
    public TextView onlineTimeTipText;

    // 下拉刷新
    private PullToRefreshScorllView refreshView;
    ScrollView scrollView;

    private ImageView cityIcon;

    private TextView cityText;
    private TextView navTitle;
    private View navLayout;
    private View navRightLayout;
    private View navLeftLayout;

    public FancyCoverFlow stageFlow;
    FancyCoverFlow topTagNameFlow;
    LinearLayout topTagLayout;
    private TextView infoText;
    private TextView labelText;
    /**
     * Measured natural height of the top tag layout; set in initScrollAndHeight and subtracted
     * from the screen height there.
     */
    int navBarHeight;

    RecyclerView dateList;
    FrameLayout dateLayout;
    FrameLayout dateLayoutInTag;
    private LinearLayout scheduleLayout;

    RelativeLayout popFullLayout;
    private RelativeLayout popLayout;
    private ImageView popImage;
    private ImageButton popCloseButton;

    DateTabSelector dateAdapter;
    CoverFlowAdapter stageAdapter;
    TopTagAdapter tagAdapter;
    /**
     * One entry per movie, each with its list of days and a map from show_date to that day's
     * shows; refreshDayShow indexes it with selectedMovieIndex and a date tab index.
     */
    List<PlayInfo> playInfos;
    String extraValue;
    CinemaData cinema;
    String todayDate; // 服务器的今天（play-info 的 today）

    /**
     * Value of the STATUS extra, or -1 when it is absent; 8 selects the single-movie mode tested
     * in several methods.
     */
    private int statusCode;
    /**
     * Set by broadcast actions so that the next onResume reloads; cleared at the start of
     * loadShows.
     */
    private boolean cinemaChanged;
    /**
     * Time of the last loadShows request in milliseconds, compared with cacheTimeout in onResume.
     */
    private long lastLoadTime;

    /**
     * 全局静态属性
     */
    public static boolean isFirstLaunch = true;
    public static boolean isLoading = false;
    /**
     * Static, so the value outlives a single instance; onResume selects the movie with this id in
     * the stage flow and falls back to the first movie.
     */
    public static String movieId = "";//电影id

    public City selectedCity; // 定位城市在城市列表中对应的城市

    public boolean isPopupShowing = false; // 防止连续弹出多个切换城市对话框
    public Dialog cityDialog = null;
    private DaysAndPreferential emptyPreferential = new DaysAndPreferential();
    
    /**
     * Index into playInfos of the movie whose schedule refreshDayShow renders.
     */
    int selectedMovieIndex = 0;
    /**
     * Cleared once the pop-up is shown, so updatePopImage shows it at most once per activity
     * instance.
     */
    private boolean showPopImage = true;
    /**
     * Time of the previous back press, used for the two-second double-press exit in onBackPressed.
     */
    private long lastBackPressTime;

    /**
     * Created while the activity is constructed on the main thread, so the delayed tasks posted to
     * it also run on that thread.
     */
    private final Handler delayHandler = new Handler();
    
    
    View mainContentLayout;

    
    private final long cacheTimeout = 10 * 60 * 1000;// 10分钟过期
    /**
     * These listener objects receive this activity when it is constructed, before initViews has
     * bound any view.
     */
    private ScheduleViewHolder.OnScheduleTagListener scheduleItemListener = new MainSeatmapCallback(this);
    private ResideMenu.OnMenuListener sideMenuListener = new MainResideMenuListener(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {

        // Binds views and wires listeners. Later methods dereference these fields without null
        // checks, so each id must exist in activity_main.
        backIcon = (ImageView) findViewById(R.id.iv_back);
        cityIcon = (ImageView) findViewById(R.id.main_nav_city_icon);
        discountNoticeLayout = (RelativeLayout) findViewById(R.id.discount_notice);
        discountText = (TextView) findViewById(R.id.youhuitx);
        nameText = (TextView) findViewById(R.id.nametv);
        movieDetailText = (TextView) findViewById(R.id.moviedetail);
        movieDetailLayout = (LinearLayout) findViewById(R.id.movie_detail);
        movieDetailLayout.setOnClickListener(this);
        timeAllowSaleLayout = (LinearLayout) findViewById(R.id.time_allowsale);
        onlineTimeText = (TextView) findViewById(R.id.main_time_online);
        onlineTimeTipText = (TextView) findViewById(R.id.main_time_online_tip);

        refreshView = (PullToRefreshScorllView) findViewById(R.id.main_PullToRefresh_view);
        scrollView = (ScrollView) findViewById(R.id.main_scroll_view);
        // The pull-to-refresh wrapper drives this scroll view, and its refresh gesture calls
        // onRefresh.
        refreshView.setRefreshableView(scrollView);
        refreshView.setOnRefreshListener(this);

        mainContentLayout = findViewById(R.id.main_content_layout);

        navLayout = findViewById(R.id.main_nav_layout);

        navRightLayout = findViewById(R.id.main_nav_right_layout);
        navLeftLayout = findViewById(R.id.main_nav_left_layout);
        navRightLayout.setOnClickListener(this);
        navLeftLayout.setOnClickListener(this);

        cityText = (TextView) findViewById(R.id.main_nav_city);
        navTitle = (TextView) findViewById(R.id.main_nav_title);
        navTitle.setOnClickListener(this);

        topTagLayout = (LinearLayout) findViewById(R.id.main_top_tag_layout);
        topTagNameFlow = (FancyCoverFlow) findViewById(R.id.main_top_tag_name_flow);
        stageFlow = (FancyCoverFlow) findViewById(R.id.main_stage_flow);
        // Stage flow settings: spacing 15, max rotation 10, and unselected alpha and saturation of
        // 1.0, so side items are neither faded nor desaturated.
        stageFlow.setSpacing(15);
        stageFlow.setMaxRotation(10);
        stageFlow.setScaleDownGravity(0.5f);
        stageFlow.setUnselectedAlpha(1.0f);
        stageFlow.setUnselectedSaturation(1.0f);

        // Tag name flow: translucent black background with alpha 0xcc, negative spacing so
        // neighbouring names overlap, and unselected names faded to 0.3 alpha.
        topTagNameFlow.setBackgroundColor(0xcc000000);
        topTagNameFlow.setSpacing(-30);
        topTagNameFlow.setUnselectedAlpha(0.3f);
        topTagNameFlow.setScaleDownGravity(0.0f);
        topTagNameFlow.setUnselectedSaturation(1.0f);

        // Both cover flows send clicks to the same listener object.
        stageFlow.setOnItemClickListener(itemClickListener);
        topTagNameFlow.setOnItemClickListener(itemClickListener);

        dateLayout = (FrameLayout) findViewById(R.id.main_date_layout);
        dateLayoutInTag = (FrameLayout) findViewById(R.id.main_date_layout_in_tag);
        dateList = (RecyclerView) findViewById(R.id.main_date_list);
        // Horizontal orientation makes the date tabs scroll sideways in one row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dateList.setLayoutManager(layoutManager);

        scheduleLayout = (LinearLayout) findViewById(R.id.main_cinema_schedule_layout);

        popFullLayout = (RelativeLayout) findViewById(R.id.main_pop_full_srceen_layout);
        popLayout = (RelativeLayout) findViewById(R.id.main_pop_layout);
        popImage = (ImageView) findViewById(R.id.main_pop_image);
        popCloseButton = (ImageButton) findViewById(R.id.main_pop_image_closed);
        popFullLayout.setOnClickListener(this);
        // The close button hides the banner through its own listener; a tap anywhere else on the
        // full-screen layout goes to onClick and can open the link.
        popCloseButton.setOnClickListener(new MainHideBannerListener(this));

        noticeLayout = findViewById(R.id.notice_layout);
        discountNoticeLayout.setOnClickListener(this);

        // 侧滑菜单
        resideMenu = new ResideMenu(this);
        resideMenu.attachToActivity(this);
        resideMenu.setMenuListener(sideMenuListener);
        sideMenuHelper = new SideMenuView(this);
        resideMenu.addMenuItem(sideMenuHelper);

    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        // Applies theme colours by index: 15 for navigation text, 0 for the bar, 14 for the
        // sale-time notes, 22 for the discount notice, 2 for the date list, and 1 for the schedule
        // and scroll backgrounds.
        cityIcon.setImageResource(R.drawable.home_icon_city);
        ThemeColors.getColor(0);
        ThemeColors.getColor(3);
        cityText.setTextColor(ThemeColors.getColor(15));
        navTitle.setTextColor(ThemeColors.getColor(15));
        navLayout.setBackgroundColor(ThemeColors.getColor(0));
       
        onlineTimeText.setTextColor(ThemeColors.getColor(14));
        onlineTimeTipText.setTextColor(ThemeColors.getColor(14));
        discountNoticeLayout.setBackgroundColor(ThemeColors.getColor(22));
        dateList.setBackgroundColor(ThemeColors.getColor(2));
        scheduleLayout.setBackgroundColor(ThemeColors.getColor(1));
        scrollView.setBackgroundColor(ThemeColors.getColor(1));
    }

    @Override
    protected void initData() {


        // A missing STATUS extra gives -1, which is handled like any value other than 8.
        statusCode = getIntent().getIntExtra("STATUS",-1); 

        if(statusCode == 8){
            movieId = getIntent().getStringExtra("MOVIE_ID"); 
        }

        cityText.setText("影院");
        // The date tabs report selection through this callback listener.
        dateAdapter = new DateTabSelector(this);
        dateAdapter.setListener(new MainCallbackListener(this));
        

        dateList.setAdapter(dateAdapter);

        stageAdapter = new CoverFlowAdapter(this, stageFlow);
        stageFlow.setAdapter(stageAdapter);
        stageFlow.setOnItemSelectedListener(itemSelectedListener);

        ArrayList<String> tags = new ArrayList<String>();
        // The tag adapter starts with an empty name list, coloured with theme index 13.
        tagAdapter = new TopTagAdapter(this, tags, ThemeColors.getColor(13));
        
        topTagNameFlow.setAdapter(tagAdapter);
        topTagNameFlow.setOnItemSelectedListener(itemSelectedListener);

        // The saved cinema is null before one has been chosen; nothing loads here in that case,
        // and onResume then opens cinema selection.
        cinema = AppContext.getInstance().prefs.getCinema();
        if (cinema != null) {
            navTitle.setText(cinema.name);
        }

        if (cinema != null) {
            loadShows();
        }

        initScrollAndHeight();

        // The refresh check runs 500 ms after setup instead of immediately.
        delayHandler.postDelayed(new MainRefreshCheckRunnable(this), 500);

        updatePopImage();

    }

    /**
     * Sizes and shows the pop-up banner while showPopImage is set. Its width is the screen width
     * minus 30dp on each side, and its height keeps a 582:460 ratio. On a 1080 px screen with 30dp
     * = 90 px, width = 1080 - 180 = 900 and height = 900 * 460 / 582 = 711 after integer division.
     * An empty stored path hides the layout.
     */
    private void updatePopImage() {
        if (showPopImage) {
            String poppicpath = AppContext.getInstance().prefs.getPopImagePath();
            if (StringUtils.isNotEmpty(poppicpath)) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.popLayout
                        .getLayoutParams();
                params.width = ScreenUtil.getScreenWidth(this) - ScreenUtil
                        .dipToPx(this, 30) * 2;
                params.height = params.width * 460 / 582;
                ImageLoader.displayImage(poppicpath, this.popImage,
                        R.drawable.home_poster_image);

                Logger.log("popDialog", "isImageCached:" + ImageLoader.isImageCached(poppicpath));
                // The banner becomes visible only once its image is already in the loader's cache.
                // Otherwise it stays hidden until POP_IMAGE_DOWNLOAD_FINISH calls this method
                // again.
                if (ImageLoader.isImageCached(poppicpath)) {
                    popFullLayout.setVisibility(View.VISIBLE);
                    showPopImage = false;
                } else {
                    popFullLayout.setVisibility(View.GONE);
                }

            } else {
                popFullLayout.setVisibility(View.GONE);
            }
        }
    }
    


    /**
     * 设置scrollView的触摸监听,并按屏幕高度设置排期布局的最小高度
     * 
     */
    final void initScrollAndHeight() {

        // The touch listener is attached here. The schedule area's minimum height is then set so
        // that it fills the screen below the tag bar and the navigation bar, which lets the page
        // scroll even with few shows.
        scrollView.setOnTouchListener(touchListener);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Measuring with UNSPECIFIED gives the layout's natural height before it has been laid
        // out.
        topTagLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        navBarHeight = topTagLayout.getMeasuredHeight();
        float dimension = getResources().getDimension(R.dimen.navbar_size);
        // For example, 1920 px screen height, a 120 px tag layout and a 144 px navbar_size give a
        // minimum height of 1920 - 120 - 144 = 1656 px.
        scheduleLayout.setMinimumHeight(metrics.heightPixels - navBarHeight - (int) dimension);
    }

    int[] tagLocation = new int[2];
    int[] flowLocation = new int[2];

    View.OnTouchListener touchListener = new MainScrollTouchListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new MainMovieItemClickListener(this);

    private ApiRequest.ResultCallback dataCallback = new MainPlayInfoCallback(this);

    private AdapterView.OnItemSelectedListener itemSelectedListener = new MainStageSelectedListener(this);

    Runnable changeMovieRunnable = new ChangeMovieRunnable(this);

    /**
     * Rebuilds the schedule list for one date of the selected movie. It needs playInfos loaded and
     * dateTabIndex to be a valid day index for that movie. It shows one row per show, or an
     * empty-state view with a next-day button, and then marks the matching date tab as selected.
     */
    void refreshDayShow(int dateTabIndex) {
        if (dateAdapter.selectedTab != null) {
            Logger.e("mChangeMovieRunnable", "refreshDayShow(0) :::" + dateAdapter.selectedDate + " index = " + dateAdapter.selectedTab.tabValue);
        }

        Logger.e("refreshDayShow", "index:" + dateTabIndex);
        // Throws when playInfos is null or either index is out of range. A date with no entry in
        // the shows map is handled as an empty day.
        String date = playInfos.get(selectedMovieIndex).days.get(dateTabIndex).show_date;
        List<ShowInfo> shows = playInfos.get(selectedMovieIndex).shows.get(date);

        // Old rows are removed first, so each call leaves only the chosen day's content.
        scheduleLayout.removeAllViews();

        boolean noSchedule = shows == null || shows.isEmpty();
        if (!noSchedule) {
            showOnlineSaleTime();

            // disabledStartIndex starts at -2 and is passed through bindShowInfo; each call
            // returns the value the next show receives.
            int disabledStartIndex = -2;
            long timeAllowSale = 0;
            // The cinema is read from preferences rather than from the field. An empty
            // can_sell_minutes leaves timeAllowSale at 0; for "15", 15 * 60 * 1000 gives 900000
            // ms.
            String minutes = AppContext.getInstance().prefs.getCinema().can_sell_minutes;
            if (!TextUtils.isEmpty(minutes)){
                timeAllowSale = Long.valueOf(minutes) * 60 * 1000l;
            }
            
            // Takes the hour of the first show's start_time, split on ':'. For "02:30" the hour is
            // 2, so smallerSix is true, and the same flag is passed to every row of the day.
            boolean smallerSix = Integer.valueOf(shows.get(0).start_time.split(":")[0]) < 6;

            for (ShowInfo show : shows) {
                ScheduleViewHolder holder = ScheduleViewHolder.create(this);
                disabledStartIndex = holder.bindShowInfo(show, disabledStartIndex, date, timeAllowSale, smallerSix);
                holder.setListener(scheduleItemListener);
                scheduleLayout.addView(holder.itemView);
            }

        } else {
            // With no shows, the sale-time note is hidden and an empty-state view takes the place
            // of the rows.
            timeAllowSaleLayout.setVisibility(View.GONE);
            View layout = LayoutInflater.from(this).inflate(R.layout.layout_no_schedule, null,
                    false);
            TextView warning = (TextView) layout.findViewById(R.id.error_page_warning);
            warning.setText(getString(R.string.main_no_schedule));
            warning.setTextColor(ThemeColors.getWarningTextColor());

            ImageView img = (ImageView) layout.findViewById(R.id.no_schedule_image);

            img.setImageResource(R.drawable.home_icon_error);
            List<String> showDates = new ArrayList<String>();

            if (playInfos != null && playInfos.size() != 0) {
                for (int i = 0; i < playInfos.get(selectedMovieIndex).days.size(); i++) {
                    showDates.add(playInfos.get(selectedMovieIndex).days.get(i).show_date);
                }
            }

            // The button offers the next date only when one exists. With three dates and an empty
            // tab 0, nextIndex 1 < 3 and the button opens the second date; on the last tab no
            // button appears.
            int nextIndex = dateTabIndex + 1;
            if (showDates.size() > nextIndex) {
                TextView button = (TextView) layout.findViewById(R.id.error_page_button);
                button.setVisibility(View.VISIBLE);
                
                ThemeColors.styleButton(button);
                String nextDate = DateTabSelector.formatDate(this, showDates.get(nextIndex));
                button.setText(getString(R.string.main_schedule_next_day, nextDate));
                button.setOnClickListener(new MainTabClickListener(this, nextIndex));
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400);
            scheduleLayout.addView(layout);
        }

        // findViewByPosition returns null for a tab that is not currently laid out; the adapter's
        // selection is then left unchanged.
        View tab = dateList.getLayoutManager().findViewByPosition(dateTabIndex);
        if (null != tab && tab.getParent() != null) {
            int position = dateList.getChildPosition(tab);
            dateAdapter.selectTab(position);
        }
        Logger.e("refreshDayShow", " child = " + tab);
    }

    @Override
    protected void onResume() {
        super.onResume();
        final CinemaData savedCinema = AppContext.getInstance().prefs.getCinema();
        City city =  AppContext.getInstance().prefs.getCity();
        if (null == savedCinema) {
            ActivityNavigator.openSelectCinema(this, city, 3,null);
        } else {
            Logger.e("MainActivity", "onResume******************" + cinemaChanged);

            long time = System.currentTimeMillis() - lastLoadTime;
            boolean expire = time > cacheTimeout;
            if (expire || cinemaChanged) {
                loadShows();
            } else {

                if (null != playInfos && playInfos.size() > 0) {

                    int infoSize = playInfos.size();
                        Logger.e("onHttpResult", " mPlayInfos size = " + infoSize);
                    int movieIndex = 0;
                    for (int i = 0; i < infoSize; i++) {
                        PlayInfo playInfo = playInfos.get(i);
                        Logger.e("onHttpResult", "movie_id = " + movieId + " info id = " + playInfo.movie_id + " i = " + i);
                        // When several entries match, the last one wins; with no match, index 0 is
                        // selected.
                        if (playInfo.movie_id.equals(movieId)) {
                            movieIndex = i;
                        }
                    }
                    // 根据movieid修改选中的电影
                    stageFlow.setSelection(movieIndex, false);
                }
            }
            // Location updates restart at most once every five minutes (300000 ms), tracked by the
            // application-wide lastTime, which starts at 0.
            if (AppContext.getInstance().lastTime == 0 || System.currentTimeMillis()-AppContext.getInstance().lastTime>5*60*1000) {
                AppContext.getInstance().locationClient.start();
                AppContext.getInstance().lastTime = System.currentTimeMillis();
            }

            Logger.e(activityName, " title  == "+statusCode);
            // The back icon and city controls are applied again on each resume because onNewIntent
            // can change statusCode.
            if(statusCode==8){
                backIcon.setVisibility(View.VISIBLE);
                cityText.setVisibility(View.GONE);
                cityIcon.setVisibility(View.GONE);
            }else{
                cityText.setVisibility(View.VISIBLE);
                cityIcon.setVisibility(View.VISIBLE);
                backIcon.setVisibility(View.GONE);
                Logger.e(activityName, " title  onResume ========================== " + statusCode);
            }
        }
    }

    @Override
    protected boolean isStatusBarTintEnabled() {
        return true;
    }

    @Override
    protected void initListeners() {
        // Sets up the navigation bar and applies the visibility for the current mode; only the
        // normal mode extends the bar for the status bar.
        navBar.init();
        Logger.e(activityName, "initTitle     title = " + statusCode);

        if(statusCode==8){
            backIcon.setVisibility(View.VISIBLE);
            cityText.setVisibility(View.GONE);
            cityIcon.setVisibility(View.GONE);
        }else{
            // From API 19 on, the bar's height grows by the status bar height and gets the same
            // top padding, so its content sits below the status bar.
            if (Build.VERSION.SDK_INT >= 19) {
                LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) navLayout.getLayoutParams();
                ps.height += getStatusBarHeight();
                navLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            }
            cityText.setVisibility(View.VISIBLE);
            cityIcon.setVisibility(View.VISIBLE);
            backIcon.setVisibility(View.GONE);
            Logger.e(activityName, " title ========================== " + statusCode);
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform status_bar_height dimension by name; returns 0 when the resource
        // is not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private ImageView backIcon;

    /**
     * 添加监听消息类型
     */
    @Override
    protected void addReceiverActions(IntentFilter intentFilter) {
        // Adds this screen's actions on top of the ones the base class registers.
        super.addReceiverActions(intentFilter);
        intentFilter.addAction("CHANGE_CINEMA");
        intentFilter.addAction("INIT_FINISHED");
        intentFilter.addAction("POP_IMAGE_DOWNLOAD_FINISH");
        intentFilter.addAction("PROMO_CHANGED");
        intentFilter.addAction("MEMBER_CARD_DEFAULT");
        intentFilter.addAction("USER_LOG_IN");
        intentFilter.addAction("USER_LOG_OUT");
        intentFilter.addAction("BAIDU_LOCATION");
    }

    /**
     * 收到消息
     * 
     * @param action 消息类型
     * @param resultCode 结果码
     * @param bundle 参数包
     */
    @Override
    public void onAction(String action, int resultCode, Bundle bundle) {

        // APP_COLOR_CHANGED is tested on its own before the else-if chain; it relaunches through
        // the launcher and finishes. Actions that only set cinemaChanged leave the reload to the
        // next onResume.
        Logger.e(activityName, "onReceive->action:" + action + " bundle = " + bundle);

        if(action.equals("APP_COLOR_CHANGED")){
            ActivityNavigator.openLauncher(this);
            finish();
        }


        if (action.equals("BAIDU_LOCATION")) {
        }

        if (action.equals("POP_IMAGE_DOWNLOAD_FINISH")) {
            updatePopImage();

        } else if (action.equals("USER_SESSION_INVALID")) {
            AppContext.getInstance().clearLoginData();
            ActivityNavigator.openLogon(this, true);
        } else if (action.equals("CHANGE_CINEMA")) {
            cinema = AppContext.getInstance().prefs.getCinema();
            // Expects the new cinema to be saved in preferences already; the reload waits for
            // onResume.
            navTitle.setText(cinema.name);
            cinemaChanged = true;
        } else if (action.equals("FINISH_ACTIVITY")) {
            // Only result code 1 finishes the activity, and an open side menu is closed first.
            if (resultCode == 1) {
                if (resideMenu.isOpened()) {
                    resideMenu.closeMenu();
                }
                finish();
            }
        } else if (action.equals("ADVERT_CHANGED")) {
        } else if (action.equals("INIT_FINISHED")) {
            checkUpdate();
        } else if (action.equals("RETURN_MAIN_ACTIVITY") || action.equals("PROMO_CHANGED") || action.equals("MEMBER_CARD_DEFAULT")
                    || action.equals("USER_LOG_IN") || action.equals("USER_LOG_OUT")) {
            cinemaChanged = true;
        } else if (action.equals("APP_EXIT")) {
            this.finish();
        }
    }

    /**
     * 由于定位获取城市信息,和当前城市比对,判断是否一致
     */
    private boolean checkCityChange(Bundle bundle) {
        // Compares the located city name from the bundle with the saved city. It returns false
        // when they match, when either name is empty, when the location failed, or when no stored
        // city list exists. When the located city is in the list, it shows a prompt to switch and
        // returns false. It returns true only when no city has been matched.
        String currentCity = bundle.getString("city");
        City seletedCity = AppContext.getInstance().prefs.getCity();

        boolean needCheck = StringUtils.isNotEmpty(currentCity)
                && StringUtils.isNotEmpty(seletedCity.name)
                && !currentCity.equals(seletedCity.name)
                && !currentCity
                        .equals("定位失败");

        if (!needCheck) {
            return false;
        }
        // The city list comes from JSON stored in preferences; a null or empty list ends the check
        // with false.
        final List<City> cities = JsonUtil.fromJson(
                AppContext.getInstance().prefs.getCityListJson(),
                new MainCityListTypeToken(this).getType());
        // 没有城市列表时直接返回
        if (null == cities || cities.size() == 0) {
            return false;
        }
        // selectedCity is not reset before this loop, so a city found by an earlier call stays
        // set; with several matches the last one wins.
        for (City city : cities) {
            if (city.name.equals(currentCity)) {
                selectedCity = city;
            }
        }
        if (null == selectedCity) {
            return true;
        }
        // 定位和已选城市不同
        if (isPopupShowing) {
            cityDialog.dismiss();
        }

        String msg = "您当前的城市是" + currentCity + "，是否切换城市？";

        cityDialog = DialogUtil.showDialog(this,
                getString(R.string.is_change_city), msg,
                getString(R.string.common_yes),
                getString(R.string.common_no),
                new MainCityChangeListener(this), true);
        isPopupShowing = cityDialog.isShowing();
        return false;
    }

    @Override
    protected boolean isOptionalFeatureEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
    
        // In single-movie mode, back simply finishes. Otherwise a visible banner is hidden first.
        // Presses at 0 ms and 1500 ms exit the app, while a second press at 2500 ms only shows the
        // toast again.
        if(statusCode==8)finish();
        else{
            if (popFullLayout.getVisibility() == View.VISIBLE) {
                popFullLayout.setVisibility(View.GONE);
            }else if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                ToastUtils.show(this, getString(R.string.main_press_twice_finish));
            } else {
                AppManager.exitApp();
                // Resets the static flag so the next start counts as a first launch.
                isFirstLaunch = true;
            }
        }
      
    }

    @Override
    public void onClick(View v) {
        // The discount notice is tested apart from the else-if chain. Its id matches none of the
        // chain's ids, so at most one branch runs per click.
        int id = v.getId();

        if (id == R.id.discount_notice) {
            // Needs cinema to be set; a cinema without a discounts notice does nothing on this
            // click.
            if (null != cinema.discounts_notice) {
                ActivityNavigator.openPromotion(this, cinema.discounts_notice.discounts_notice_url, cinema.discounts_notice.discounts_notice_title);
            }
        }
        if (id == R.id.main_pop_full_srceen_layout) {
            String url = AppContext.getInstance().prefs.getPopLinkUrl();
            // Without a stored link, a tap leaves the banner visible.
            if (StringUtils.isNotEmpty(url)) {
                PromotionData data = new PromotionData();
                data.promotion_url = url;
                ActivityNavigator.openPromotionDetail(this, data);
                this.popFullLayout.setVisibility(View.GONE);
            }
        }else if (id == R.id.main_nav_left_layout) {
            // In single-movie mode the left button acts as back; otherwise it opens cinema
            // selection for the saved city with the same arguments used in onResume.
            if(statusCode==8){
                finish();
            }else{
                City city = AppContext.getInstance().prefs.getCity();
                ActivityNavigator.openSelectCinema(this, city, 3,null);
            }
        } else if (id == R.id.main_nav_right_layout) {
            ActivityNavigator.openCinemaDetail(this);
            Logger.e("@@@@@@@", "@@@@@@@@@@@@@@");
        } else if (id == R.id.movie_detail) {
            // Opens the movie detail with the stored URL and title and records the intro-check
            // statistic event.
            ActivityNavigator.openMovieDetail(this, movieDetailUrl, movieDetailTitle, false);
            StatTracker.trackEvent(this, StatTracker.CHECK_INTRO_EVENT);
        }
    }

    @Override
    public void onPageAction(String actionType) {
        // Every page action reloads the schedule after the base class has handled it.
        super.onPageAction(actionType);
        loadShows();
    }

    public void showOnlineSaleTime() {
        // The full notice is set first. If it wraps to two lines, the separate tip is hidden and a
        // shorter text is used; getLineCount only reports lines once the view has been laid out.
        // In both cases the sale-time layout is made visible.
        onlineTimeText.setText(
                "电影开场前"+ cinema.can_sell_minutes +"分钟关闭在线售票;" +
                		"票价以最终支付价格为准"
                );
        if (onlineTimeText.getLineCount() == 2)
        {
            onlineTimeTipText.setVisibility(View.GONE);
            onlineTimeText.setText(
                    "电影开场前" + cinema.can_sell_minutes +"分钟关闭在线售票;"+
                    "票价以支付价格为准"
                    );
        }
        
        
            timeAllowSaleLayout.setVisibility(View.VISIBLE);
        

    }

    @Override
    protected View getErrorPageAnchor() {
        // The base class's error page is anchored on the main content layout.
        return mainContentLayout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getAdvertContainerId() {
        return R.id.layout_advert;
    }

    @Override
    protected void loadAdverts() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reads STATUS and MOVIE_ID again from getIntent(). The mode-dependent visibility is
        // applied afterwards in onResume, which Android calls after onNewIntent.
        super.onNewIntent(intent);

        if (getIntent() != null) {
            statusCode = getIntent().getIntExtra("STATUS", -1);
            if (statusCode == 8) {
                movieId = getIntent().getStringExtra("MOVIE_ID");
            }
        }
    }

    private void loadShows() {

        try {
            // Cleared before the request, so any action that arrives during the load sets the flag
            // again and causes one more reload on the next resume.
            cinemaChanged = false;

            if(statusCode==8){
                // Requests play info for the current cinema with the version argument "3.0"; the
                // response goes to dataCallback.
                ApiClient.getCinemaPlayInfo(cinema.id,"3.0",dataCallback);

            }else{
                ApiClient.getCinemaPlayInfo(cinema.id,"3.0",dataCallback);
            }
            // The timestamp marks when the request was sent, not when it finished. If the call
            // throws, the exception is only printed, and neither the timestamp nor the wait dialog
            // is set.
            lastLoadTime=System.currentTimeMillis();
            showDefaultWaitDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 检查是否有新的版本
     */
    private void checkUpdate() {
        // Prompts only when update info exists, still needs a warning, and reports an update. An
        // optional update gets a cancelable dialog and clears isNeedWarning, so it is shown once.
        // A mandatory one offers update or exit, cannot be cancelled and keeps the flag, so every
        // INIT_FINISHED shows it again.
        ClientUpdateInfo updateInfo = AppContext.getInstance().updateInfo;
        if (null != updateInfo  && updateInfo.isNeedWarning && updateInfo.isUpdate()) {
            String desc = updateInfo.desc;
            if(updateInfo.isAvailable()){
                updateInfo.isNeedWarning = false;
                if(StringUtils.isEmpty(desc)){
                    // An empty description is replaced by a default text containing the new
                    // version.
                    desc = getString(R.string.check_version_download_warning,updateInfo.version);
                }
                DialogUtil.showDialog(this,
                        getString(R.string.check_version_has_new),
                        desc,
                        getString(R.string.common_update),
                        getString(R.string.common_cancel),
                        new ClientUpdateListener(this,updateInfo), true);
               
            }else{
                if(StringUtils.isEmpty(desc)){
                    desc = getString(R.string.check_version_mandatory_download_warning,updateInfo.version);
                }
                DialogUtil.showDialog(this,
                        getString(R.string.check_version_has_new),
                        desc,
                        getString(R.string.common_update),
                        getString(R.string.common_exit),
                        new MainUpdateListener(this, updateInfo),
                        false).setCancelable(false);
            }
        }
    }

    @Override
    public void onRefresh() {
       // Starts a reload, then schedules the cinema refresh task 200 ms later.
       loadShows();
       // The pull indicator closes right away; the wait dialog opened by loadShows shows the
       // load's progress.
       refreshView.onRefreshComplete();
       delayHandler.postDelayed(new MainCinemaRefreshTask(this), 200);
    }
    
    /**
     * 影院列表post返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with RESULT_OK and a non-null CINEMA_ID extra triggers a reload.
        // loadShows uses the cinema field, not the returned object.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            CinemaData cinemaData = (CinemaData) data.getSerializableExtra("CINEMA_ID");
            if (cinemaData != null) {
                loadShows();
            }
        }
    }

}
