/*
 * Shows one cinema's detail page: the header photo carousel, name, phone, address, notice,
 * transport lines and feature rows. initData reads the current cinema id from app preferences and
 * requests its info through ApiClient with cinemaCallback, and onPageAction repeats that request.
 * bindPhotos and bindInfo first copy the public cinemaData field into cinema and then render, so
 * cinemaData must be set before either is called. Listener helper classes receive the activity
 * itself and work through its package-visible fields, such as headPager, titleAlphaLayout,
 * busArrow and noticeExpanded. The header pager auto-scrolls from onResume until onDestroy, and
 * onClick handles taps on back, address, phone, notice and transport text.
 */
package com.jalladex.custom.ui.activity.cinema;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.ApiRequest;
import app.distance.ResourceIds;
import app.net.ActivityNavigator;
import app.net.ImageLoader;
import app.net.StringUtils;

import util.Logger;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.application.SystemBarManager;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.entity.KeyValuePair;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.FeatureInfo;
import com.jalladex.custom.net.entity.PosterData;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.DialogUtil;
import com.jalladex.custom.ui.widget.MyScrollViewScrollListener;
import com.jalladex.custom.ui.widget.MyViewPager;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 影院介绍
 */
public class CinemaDetailActivity_hyc extends BaseActivity implements View.OnClickListener {
    private MyScrollViewScrollListener scrollView;//scrollview
    private LinearLayout backLayout;                    //返回
    MyViewPager headPager;                              //头部Viewpage
    RelativeLayout titleAlphaLayout;                    //标题半透明背景
    private RelativeLayout addressLayout;               //地址
    private TextView cinemaNameText;                    //影院名称
    private LinearLayout infoContainer;                 //基本信息
    private LinearLayout featureLayout;                 //影院服务
    private LinearLayout busLayout;                     //交通信息布局
    private TextView featureTitleText;                  //影院服务
    private TextView noticeTitleText;
    private LinearLayout featureContainer;              //影院服务内容
    private TextView titleText;                         //影院名称
    private ImageView noCinemaPicView;                  //广告图
    private TextView phoneText;                         //电话
    private TextView addressText;                       //地址
    ImageView busArrow;                                 //交通下拉箭头
    TextView busNameText;                               //交通信息
    private TextView noticeText;                        //影院公告内容
    private ImageView noticeArrow;                      //影院公告下拉图标
    private ImageView backIcon;                         //返回按钮
    private LinearLayout introduceLayout;               //影院公告
    ExpandableTextView busInfoText;                     //交通内容可折叠区域
    private ExpandableTextView noticeExpandText;        //影院公告
    CinemaData cinema;                                  //影院数据


    private String cinemaId;                            //影院id

    /**
     * Status bar height in pixels. adjustTitleMargin sets it on KitKat and later when the platform
     * dimen resource exists; otherwise it stays 0 and adds nothing to the title margin.
     */
    int statusBarHeight;

    //图片数量
    public int posterCount = 0;
    //广告数据
    public static List<PosterData> posterList = new ArrayList<PosterData>();

    /*
     * 旧版影院详情页留下的帮助类（CinemaDetailHttpCallback、CinemaDetailPhoneClickListener、DelayedRefreshTask）所用
     */
    public CinemaData cinemaData;
    /**
     * bindInfo clears and refills this list with two pairs, phone then address, so repeated binds
     * never pile up duplicates.
     */
    public List<KeyValuePair> infoItems = new ArrayList<KeyValuePair>();
    /**
     * Starts with an empty list, so it shows no rows until it is given features.
     */
    public BaseAdapter adapter = new FeatureAdapter(this, new ArrayList<FeatureInfo>());
    public CinemaDetailActivity_hyc refresher = this;
    public Runnable refreshRunnable;

    /**
     * Needs cinemaData to be non-null when a photo list is wanted; if cinemaData is null,
     * showHeadImages falls back to the placeholder image.
     */
    public void bindPhotos() {
        cinema = cinemaData;
        showHeadImages();
    }

    /**
     * cinemaData must be non-null, because cinema.phone and cinema.address are read straight after
     * the copy.
     */
    public void bindInfo() {
        cinema = cinemaData;
        infoItems.clear();
        infoItems.add(new KeyValuePair("联系电话", cinema.phone));
        infoItems.add(new KeyValuePair("影院地址", cinema.address));
        showCinemaInfo();
    }

    /** 头部图片翻到下一张 */
    public void refresh() {
        // The adapter reports Integer.MAX_VALUE pages, so this only moves the index forward, for
        // example from 300 to 301; createPosterItem maps it back onto the photo list by modulo.
        headPager.setCurrentItem(headPager.getCurrentItem() + 1);
    }

    /**
     * The same callback instance serves the first load in initData and every reload from
     * onPageAction.
     */
    private ApiRequest.ResultCallback cinemaCallback = new CinemaInfoCallback(this);

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.activity_cinema_detail_hyc;
    }

    /**
     * Each view is looked up once here. The five views given this activity as click listener are
     * exactly the ids that onClick checks.
     */
    @Override
    protected void initViews() {
        scrollView = (MyScrollViewScrollListener) findViewById(ResourceIds.ViewIds.sv_scroll);
        headPager = (MyViewPager) this.findViewById(ResourceIds.ViewIds.vp_head_cinemas);
        backLayout = (LinearLayout) findViewById(ResourceIds.ViewIds.ll_back);
        titleAlphaLayout = (RelativeLayout) findViewById(ResourceIds.ViewIds.rl_cinema_title_alpha);
        addressLayout = (RelativeLayout) findViewById(ResourceIds.ViewIds.rl_address);
        cinemaNameText = (TextView) findViewById(ResourceIds.ViewIds.tv_cinema_name);
        infoContainer = (LinearLayout) findViewById(ResourceIds.ViewIds.ll_cinema_info);
        featureLayout = (LinearLayout) findViewById(ResourceIds.ViewIds.ll_cinema_feature);
        introduceLayout = (LinearLayout) findViewById(ResourceIds.ViewIds.ll_cinema_introduce);
        busLayout = (LinearLayout) findViewById(ResourceIds.ViewIds.ll_bus_parent);

        featureTitleText = (TextView) findViewById(ResourceIds.ViewIds.tv_feature);
        noticeTitleText = (TextView) findViewById(ResourceIds.ViewIds.tv_notice_title);
        noticeText = (TextView) findViewById(ResourceIds.ViewIds.tv_notice);
        noticeArrow = (ImageView) findViewById(ResourceIds.ViewIds.iv_notice_jiantou);
        busNameText = (TextView) findViewById(ResourceIds.ViewIds.tv_bus_name);
        featureContainer = (LinearLayout) findViewById(ResourceIds.ViewIds.ll_feature_item);
        titleText = (TextView) findViewById(ResourceIds.ViewIds.tv_cinema_title);
        backIcon = (ImageView) findViewById(ResourceIds.ViewIds.iv_back);
        noCinemaPicView = (ImageView) findViewById(ResourceIds.ViewIds.iv_head_no_cinema_pic);
        busArrow = (ImageView) findViewById(ResourceIds.ViewIds.iv_bus_jiantou);
        phoneText = (TextView) findViewById(ResourceIds.ViewIds.tv_phone);
        addressText = (TextView) findViewById(ResourceIds.ViewIds.tv_address);

        backLayout.setOnClickListener(this);
        noticeText.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        busNameText.setOnClickListener(this);
        addressLayout.setOnClickListener(this);

        busInfoText = (ExpandableTextView) findViewById(ResourceIds.ViewIds.expand_text_view);
        noticeExpandText = (ExpandableTextView) findViewById(ResourceIds.ViewIds.expand_text_view_notice);

        // Both listeners get the activity itself, so they can reach its package-visible fields
        // such as titleAlphaLayout, busNameText and busArrow.
        scrollView.setOnScrollListener(new CinemaScrollListener(this));
        busNameText.getViewTreeObserver().addOnGlobalLayoutListener(new BusNameLayoutListener(this));
    }

    @Override
    protected void initData() {
        // getCurrentCinema() must return a non-null cinema here, since its id is read directly.
        // The wait dialog is shown before the request starts, and onPageAction repeats the same
        // pair of calls.
        cinemaId = AppContext.getInstance().prefs.getCurrentCinema().id;
        showDefaultWaitDialog();
        ApiClient.getCinemaInfo(cinemaId, cinemaCallback);
    }

    /**
     * The base status bar tint is turned off; on KitKat and later, initListeners installs its own
     * SystemBarManager with zero alpha instead.
     */
    @Override
    protected boolean isStatusBarTintEnabled() {
        return false;
    }

    @Override
    protected void initListeners() {
        // The shared nav bar is hidden and the page shows its own title bar
        // (rl_cinema_title_content), but the title text is still set on the hidden bar.
        navBar.setVisibility(View.GONE);
        navBar.setTitle(getString(ResourceIds.StringIds.cinema_activity_detail_title));
        // On KitKat and later the content runs under a translucent status bar. The body stops
        // fitting system windows, the title is pushed down by the status bar height, and the tint
        // is fully transparent so the header image shows through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout body = (LinearLayout) findViewById(ResourceIds.ViewIds.ll_body);
            body.setFitsSystemWindows(false);
            body.setClipToPadding(false);
            adjustTitleMargin();
            setTranslucentStatusBar(true);
            SystemBarManager tintManager = new SystemBarManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarAlpha(0.0F);
        }
    }

    @Override
    protected void onViewsReady() {
        // The title background starts fully transparent. The View.setAlpha call only runs on
        // Honeycomb and later, where that API exists.
        ThemeColors.setBackgroundAlpha(titleAlphaLayout,0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            titleAlphaLayout.setAlpha(0);
        }
        //设置字体
        ThemeColors.setTextStyle(featureTitleText, 16);
        ThemeColors.setTextStyle(noticeTitleText, 16);
        ThemeColors.setTextStyle(noticeText, 14);

    }


    /**
     * cinema must be non-null. Empty phone or address fields show the placeholder text instead of
     * a blank, and the notice section is hidden when the notice is empty.
     */
    final void showCinemaInfo() {

        cinemaNameText.setText(cinema.name);
        if (!TextUtils.isEmpty(cinema.phone)) {
            phoneText.setText(cinema.phone);
        } else {
            phoneText.setText("暂无");
        }

        if (!TextUtils.isEmpty(cinema.address)) {
            addressText.setText(cinema.address);
        } else {
            addressText.setText("暂无");
        }

        // The same notice text goes into both the plain TextView and the expandable view.
        if (!TextUtils.isEmpty(cinema.notice)) {
            introduceLayout.setVisibility(View.VISIBLE);
            noticeText.setText(cinema.notice);
            Logger.e(activityName, "-----------notice = " + cinema.notice);
            noticeExpandText.setText(cinema.notice);
        } else {
            introduceLayout.setVisibility(View.GONE);
        }
        // The transport block and the divider above it are hidden only when all three fields (bus,
        // subway, car) are empty.
        if (TextUtils.isEmpty(cinema.bus_line) && TextUtils.isEmpty(cinema.subway) && TextUtils.isEmpty(cinema.car)) {
            busLayout.setVisibility(View.GONE);
            findViewById(ResourceIds.ViewIds.view_address_divider).setVisibility(View.GONE);
        } else {
            StringBuilder sb = new StringBuilder();
            if (StringUtils.isNotEmpty(cinema.bus_line)) {
                sb.append("公交：" + cinema.bus_line);
            }
            if (StringUtils.isNotEmpty(cinema.subway)) {
                sb.append("\n");
                sb.append("地铁：" + cinema.subway);
            }
            if (StringUtils.isNotEmpty(cinema.car)) {
                sb.append("\n");
                sb.append("驾车：" + cinema.car);
            }
            // The same transport text goes into both busNameText and the expandable busInfoText.
            busNameText.setText(sb.toString());
            Logger.e(activityName, " sb = " + sb.toString());

            busInfoText.setText(sb.toString());


        }


        // Assumes infoContainer already holds at least one child from the layout, and that its
        // last child contains a view_divider to hide.
        int count = infoContainer.getChildCount();
        infoContainer.getChildAt(count - 1).findViewById(ResourceIds.ViewIds.view_divider).setVisibility(View.GONE);
        //服务
        featureContainer.removeAllViews();
        // The container was emptied just before, so a reload replaces the rows instead of adding
        // to them. A null or empty feature list hides the whole section.
        if (cinema.feature == null || cinema.feature.isEmpty()) {
            featureLayout.setVisibility(View.GONE);
        } else {

            // Builds one row per feature, then hides the divider of the last row only. With 3
            // features, rows 0 and 1 keep their dividers and row 2 loses it.
            for (int i = 0; i < cinema.feature.size(); i++) {
                featureContainer.addView(createFeatureDescView(i));
            }
            int featureCount = featureContainer.getChildCount();
            featureContainer.getChildAt(featureCount - 1).findViewById(ResourceIds.ViewIds.view_divider).setVisibility(View.GONE);
            Logger.e(activityName, " ------------------------------------------------------ ");

        }

    }

    /**
     * Builds an older style of feature row. A name of 2 or 3 characters shows the fill text as two
     * full-width spaces (both branches set the same value); other lengths leave the fill text as
     * inflated. measureView stores the description's unwrapped width in its tag for
     * FeatureDescLayoutListener, and the row's tag holds the description for
     * FeatureDescClickListener.
     */
    private View createFeatureView(final int pos) {

        View view = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.activity_cinema_detail_feature_item, null);
        TextView nameText = (TextView) view.findViewById(ResourceIds.ViewIds.tv_feature_name);
        TextView nameFillText = (TextView) view.findViewById(ResourceIds.ViewIds.tv_feature_name_fill);
        TextView descText = (TextView) view.findViewById(ResourceIds.ViewIds.tv_feature_desc);
        RelativeLayout descRelative = (RelativeLayout) view.findViewById(ResourceIds.ViewIds.rl_feature_desc);
        ImageView jiantouView = (ImageView) view.findViewById(ResourceIds.ViewIds.iv_jiantou);
        ThemeColors.setLabelStyle(nameText, 12);
        ThemeColors.setTextStyle(descText, 14);

        FeatureInfo item = cinema.feature.get(pos);

        if (StringUtils.isNotEmpty(item.name)) {
            nameText.setText(item.name);
            if (item.name.length() == 2) {
                nameFillText.setVisibility(View.VISIBLE);
                nameFillText.setText("　　");
            } else if (item.name.length() == 3) {
                nameFillText.setVisibility(View.VISIBLE);
                nameFillText.setText("　　");
            }
        }

        descText.setText(item.desc);
        measureView(descText);
        descText.getViewTreeObserver().addOnGlobalLayoutListener(new FeatureDescLayoutListener(this, descText, jiantouView));

        descRelative.setTag(item.desc);

        descRelative.setOnClickListener(new FeatureDescClickListener(this));
        return view;

    }


    /**
     * Inflates with no parent and attachToRoot false, so the caller must add the returned row
     * itself. An empty name is set to "" explicitly, so no layout placeholder text shows.
     */
    private View createFeatureDescView(final int pos) {

        View view = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.activity_cinema_detail_feature_item2, null, false);
        TextView nameText = (TextView) view.findViewById(ResourceIds.ViewIds.tv_feature_name);
        ExpandableTextView descText = (ExpandableTextView) view.findViewById(ResourceIds.ViewIds.expand_text_view);

        ThemeColors.setLabelStyle(nameText, 12);

        FeatureInfo item = cinema.feature.get(pos);

        if (StringUtils.isNotEmpty(item.name)) {
            nameText.setText(item.name);
        } else {
            nameText.setText("");
        }

        descText.setText(item.desc);

        return view;

    }

    /**
     * A list-backed adapter whose item id is simply the position.
     */
    class FeatureAdapter extends BaseAdapter {

        private Context context;
        private List<FeatureInfo> features;

        public FeatureAdapter(Context context, List<FeatureInfo> features) {
            this.context = context;
            this.features = features;
        }

        @Override
        public int getCount() {
            return features.size();
        }

        @Override
        public Object getItem(int i) {
            return features.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each call inflates a new row and ignores the recycled view passed in. Every row gets
            // its own FeatureExpandListener tied to this adapter.
            View itemView = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.activity_cinema_detail_feature_item2, viewGroup, false);

            FeatureInfo featureInfo = features.get(i);

            Logger.e(activityName, " position = " + i + " desc = " + featureInfo.desc);

            ExpandableTextView descText = (ExpandableTextView) itemView.findViewById(ResourceIds.ViewIds.expand_text_view);
            descText.setText(featureInfo.desc);
            descText.setOnExpandStateChangeListener(new FeatureExpandListener(this));

            return itemView;
        }
    }

    /**
     * UNSPECIFIED specs measure the view with no size limit, so for a TextView the width is that
     * of the text on one unwrapped line. The width is boxed into the view's tag and replaces any
     * tag set before.
     */
    private void measureView(View view) {
        //创建测量规格,从而进行view的测量
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        view.setTag(view.getMeasuredWidth());
        Logger.e(activityName, " getCinemaFeatureView " + " height = " + view.getMeasuredHeight() + " width = " + view.getMeasuredWidth());
    }


    /**
     * 基本信息
     */
    @annotation.NonNullResult
    private View createInfoItem(int iconResId, String info, String tag) {

        // attachToRoot is false: layout params come from infoContainer, but the row is not added,
        // so the caller must add it. The tag is what itemClickListener reads to tell rows apart.
        View item = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.activity_cinema_detail_jiben_info_item, infoContainer, false);
        ImageView iconView = (ImageView) item.findViewById(ResourceIds.ViewIds.iv_icon);
        TextView infoText = (TextView) item.findViewById(ResourceIds.ViewIds.tv_info);
        iconView.setImageResource(iconResId);
        infoText.setText(info);
        ThemeColors.setTextStyle(infoText, 14);
        item.setTag(tag);
        item.setOnClickListener(itemClickListener);
        return item;
    }

    @annotation.NonNullResult
    private View createBusItem(int iconResId, CinemaData cinemaData, String tag) {
        // With attachToRoot true, inflate adds the row to infoContainer and returns infoContainer
        // itself, not the new row. The later findViewById calls therefore search the whole
        // container, and the tag and click listener are set on the container.
        View item = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.activity_cinema_detail_jiben_info_item_bus, infoContainer, true);
        ImageView iconView = (ImageView) item.findViewById(ResourceIds.ViewIds.iv_icon);
        TextView busText = (TextView) item.findViewById(ResourceIds.ViewIds.tv_bus_name);
        busText.setMaxLines(2);
        iconView.setImageResource(iconResId);
        ThemeColors.setTextStyle(busText, 14);


        StringBuilder sb = new StringBuilder();
        if (StringUtils.isNotEmpty(cinemaData.bus_line)) {
            sb.append("公交：" + cinemaData.bus_line);
        }
        if (StringUtils.isNotEmpty(cinemaData.subway)) {
            sb.append("\n");
            sb.append("地铁：" + cinemaData.subway);
        }
        if (StringUtils.isNotEmpty(cinemaData.car)) {
            sb.append("\n");
            sb.append("驾车：" + cinemaData.car);
        }

        busText.setText(sb.toString());
        Logger.e(tag, " sb = " + sb.toString());

        item.setTag(tag);
        item.setOnClickListener(itemClickListener);
        return item;
    }

    /**
     * Returns quietly when there is no cinema or no phone. "123,456" splits into two numbers and
     * opens a choice dialog with the first one preselected, handled by PhoneSelectListener. "123"
     * dials directly, and so does "123,", because split drops trailing empty parts.
     */
    final void dialCinemaPhone() {
        if (cinema == null || TextUtils.isEmpty(cinema.phone)) {
            return;
        }
        String[] phones = cinema.phone.split(",");
        if (phones.length > 1) {
            DialogUtil.showItemChoiceDialog(this, false, 0, "影院联系电话", phones, 0, new PhoneSelectListener(this));
        } else {
            //拨打电话
            ActivityNavigator.dial(this, phones[0]);
        }
    }

    /**
     * 影院点击事件
     */
    private View.OnClickListener itemClickListener = new InfoItemClickListener(this);


    /**
     * Rebuilds the static posterList, which every instance shares, with one PosterData per photo
     * URL. When cinema is non-null, cinema.photo must be non-null too. No photos or no cinema
     * shows the placeholder image; one photo shows it as a static image with the pager hidden; two
     * or more show the looping pager.
     */
    final void showHeadImages() {
        if (cinema != null && cinema.photo.length > 0) {
            //清除原有数据
            posterList.clear();
            headPager.setVisibility(View.VISIBLE);

            Logger.e("initHeadImg", "photo length" + cinema.photo.length);
            for (String info : cinema.photo) {
                PosterData data = new PosterData();
                data.original_poster_url = info;
                posterList.add(data);
                Logger.e("", "info:" + info);
            }

            // The adapter is built even for a single photo, and its constructor sets posterCount
            // from the list size.
            PosterPagerAdapter posterAdapter = new PosterPagerAdapter(CinemaDetailActivity_hyc.this, posterList);
            headPager.setAdapter(posterAdapter);

            // Hidden first, and shown again only in the single-photo branch.
            noCinemaPicView.setVisibility(View.GONE);
            if (posterList.size() == 1) {
                noCinemaPicView.setVisibility(View.VISIBLE);
                headPager.setVisibility(View.GONE);
                ImageLoader.display(posterList.get(0).original_poster_url, noCinemaPicView, ResourceIds.DrawableIds.home_ad_image);
                noCinemaPicView.setOnClickListener(new HeadImageClickListener(this));

            } else {
                // Starting at page 300 leaves room to swipe backward. With 3 photos, 300 % 3 is 0
                // (the first photo) and page 299 is the last photo.
                headPager.setCurrentItem(300);
                headPager.startAutoScroll();
            }
        } else {
            noCinemaPicView.setVisibility(View.VISIBLE);
            headPager.setVisibility(View.GONE);
        }
    }

    /**
     * Any page action runs the base handling first, then does a full reload with a wait dialog,
     * the same as initData.
     */
    @Override
    public void onPageAction(String action) {
        super.onPageAction(action);
        showDefaultWaitDialog();
        ApiClient.getCinemaInfo(cinemaId, cinemaCallback);
    }

    @Override
    public void onClick(View view) {

        // Each branch matches one of the ids registered in initViews.
        int id = view.getId();


        if (id == ResourceIds.ViewIds.rl_address) {
            if (cinema != null) {
                ActivityNavigator.openCinemaMap(CinemaDetailActivity_hyc.this, cinema);
            }
        } else if (id == ResourceIds.ViewIds.ll_back) {
            finish();
        } else if (id == ResourceIds.ViewIds.tv_notice) {
            // noticeExpanded switches the notice between 1000 lines (expanded) and 4 lines, and
            // the arrow icon swaps to match.
            TextView notice = (TextView) view;
            Logger.e(activityName, " isUp = " + noticeExpanded);
            if (!noticeExpanded) {
                notice.setMaxLines(1000);
                noticeExpanded = true;
                noticeArrow.setImageResource(ResourceIds.DrawableIds.expander_close_holo_light);
            } else {
                notice.setMaxLines(4);
                noticeExpanded = false;
                noticeArrow.setImageResource(ResourceIds.DrawableIds.expander_open_holo_light);
            }
        } else if (id == ResourceIds.ViewIds.tv_bus_name) {

            try {

                // The tag holds the state as "down" (collapsed to 2 lines) or "up" (expanded).
                // While the tag is null, taps do nothing, and any tag other than "down" counts as
                // expanded. A tag that is not a String throws a ClassCastException, which the
                // catch below prints.
                String text = (String) busNameText.getTag();
                Logger.e(activityName, "====   status = " + text);
                if (text != null) {

                    if (text.equals("down")) {
                        busNameText.setTag("up");
                        busNameText.setMaxLines(1000);
                        busArrow.setImageResource(ResourceIds.DrawableIds.expander_close_holo_light);
                    } else {
                        busArrow.setImageResource(ResourceIds.DrawableIds.expander_open_holo_light);
                        busNameText.setMaxLines(2);
                        busNameText.setTag("down");
                    }
                    // Asks for a new layout so the changed line limit takes effect.
                    busNameText.requestLayout();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == ResourceIds.ViewIds.tv_phone) {
            dialCinemaPhone();
        }


    }

    /**
     * Adds the status bar height to the title bar's existing top margin; for example, 10px plus
     * 48px gives 58px. If the dimen is missing, statusBarHeight stays 0 and the margin is
     * unchanged. Each call adds the height again, and the parent's layout params must be
     * RelativeLayout.LayoutParams.
     */
    private void adjustTitleMargin() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int resourceId = getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(
                        resourceId);
            }
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) findViewById(ResourceIds.ViewIds.rl_cinema_title_content)
                    .getLayoutParams();
            Logger.e("defaultTopMargin", p.topMargin + "");
            p.setMargins(0, p.topMargin + statusBarHeight, 0, 0);
            Logger.e("TopMargin", p.topMargin + "");
            findViewById(ResourceIds.ViewIds.rl_cinema_title_content).setLayoutParams(p);
            findViewById(ResourceIds.ViewIds.rl_cinema_title_content)
                    .getViewTreeObserver()
                    .addOnGlobalLayoutListener(
                            new TitleLayoutListener(this));
        }
    }

    /**
     * false means the notice is collapsed to 4 lines; only the notice branch of onClick flips it.
     */
    boolean noticeExpanded = false;

    int headIndex = -1;

    /**
     * 内部类
     */
    class PosterPagerAdapter extends PagerAdapter {
        /**
         * The constructor keeps the list it is given (here the static posterList), so a later
         * clear or refill of that list changes what this adapter shows. It also writes the
         * activity's posterCount.
         */
        public Context context;

        public List<PosterData> posters = new ArrayList<PosterData>();

        public PosterPagerAdapter(Context context, List<PosterData> arrayList) {
            this.context = context;
            posters = arrayList;
            posterCount = arrayList.size();
        }


        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        //无限循环轮播
        @Override
        public int getCount() {
            // The huge count lets the pager keep moving forward or backward; createPosterItem
            // folds each position onto a real photo with position % posterCount.
            return Integer.MAX_VALUE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPosterItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that createPosterItem added. isViewFromObject can compare by
            // identity because instantiateItem returns that same view.
            container.removeView((View) object);

            Logger.e("viewpager adapter ", "destroyItem  position = " + position);
        }


        public View createPosterItem(ViewGroup container, int position) {


            // Inflated with no parent and then added by hand, since a PagerAdapter must add its
            // own page to the container. For example, position 302 with 3 posters loads poster 2.
            View item = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.cinema_details_vp_head_item, null);
            container.addView(item);
            PosterData posterData = posters.get(position % posterCount);

            if (posterData != null) {

                // Stores the real index on the shared PosterData. The same index always writes the
                // same value, and PosterClickListener can read it through the tag.
                posterData.position = position % posterCount;

                ImageView imageView = (ImageView) item.findViewById(ResourceIds.ViewIds.iv_vp_adverts);
                ImageLoader.display(posterData.original_poster_url, imageView, ResourceIds.DrawableIds.home_ad_image);
                Logger.e("CinemaDetailActivity_hyc", " instantiateItem  position = " + position);
                item.setTag(posterData);
                item.setOnClickListener(new PosterClickListener(this));

            }

            return item;
        }
    }

    @Override
    protected void onResume() {

        // Auto-scroll starts on every resume, even when the pager is hidden. It is stopped only in
        // onDestroy, and onPause leaves it running.
        headPager.startAutoScroll();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        headPager.stopAutoScroll();

        super.onDestroy();
    }


}
