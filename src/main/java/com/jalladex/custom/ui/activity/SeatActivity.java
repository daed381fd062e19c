/*
 * Runs the seat-selection screen for one show. initData reads a ShowInfo from the intent, fills
 * the header and requests the seat plan through seatDataCallback. The plan is held in seatMapData,
 * and buildSeatMap turns it into a flat Seat grid inside seatMap, which a new SeatMapLayout and
 * its thumbnail draw. The layout reports back through onSeatMapEvent, which swaps between the
 * people-count row and the selected-seat grid and recalculates the price. The confirm button
 * checks the selection and then builds an Order for the confirmation screen. The plan is requested
 * again on each resume after the first and on every page action.
 */
package com.jalladex.custom.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.DateTabSelector;
import app.api.ApiClient;
import app.api.ApiRequest;
import app.net.ActivityNavigator;
import res.R;
import util.Logger;
import format.PriceFormatter;
import util.ScreenUtil;
import util.ToastUtils;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.entity.Seat;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.net.entity.SeatMapData;
import com.jalladex.custom.net.entity.ShowInfo;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.DialogUtil;
import com.jalladex.custom.ui.widget.seatmap.SeatMapConfig;
import com.jalladex.custom.ui.widget.seatmap.SeatMapLayout;
import com.jalladex.custom.ui.widget.seatmap.ThumbnailImageView;

import java.util.ArrayList;
import java.util.List;

public class SeatActivity extends BaseActivity
        implements View.OnClickListener, SeatMapLayout.OnSeatMapChangeListener {

    /**
     * 影院话厅座位
     */
    SeatMapConfig seatMap;
    /**
     * 电影名称
     */
    private TextView movieNameText;
    /**
     * 电影语言
     */
    private TextView languageText;
    /**
     * 屏幕区域名称
     */
    private TextView screenNameText;
    /**
     * Shown while no seat is selected; onSeatMapEvent(0) and the reselection click swap it with
     * seatLayout.
     */
    LinearLayout recommendLayout;
    /**
     * Holds the people-count labels and dividers that createPeopleLabels rebuilds.
     */
    private LinearLayout recommendTimeLayout;
    /**
     * 选择座位
     */
    LinearLayout seatLayout;
    /**
     * 电影时间段
     */
    private TextView showTimeText;
    /**
     * 价格
     */
    private TextView priceText;
    /**
     * 价格描述
     */
    private TextView priceDetailText;

    /**
     * Only given a grey background in onViewsReady; no listener is attached here.
     */
    private TextView buyButton;

    /**
     * Routed to onClick, where the selection is validated before an order is built.
     */
    private TextView confirmButton;

    private LinearLayout seatIconLayout;
    private LinearLayout seatSelectedLayout;
    private FrameLayout seatMapContainer;
    private ImageView zoomInImage, zoomOutImage;
    private TextView priceLabelText, totalLabelText;
    private LinearLayout bottomLayout;
    private TextView reselectionText;

    /**
     * Seat plan for the current show; checkLianChangTip, buildSeatMap, submitOrder and event 0
     * dereference it without a null check, so it must be set before any of them runs.
     */
    SeatMapData seatMapData;
    private GridView seatGridView;
    /**
     * Starts as the non-member price from ShowInfo and is replaced by seatMapData.price once any
     * seat is selected; submitOrder multiplies it by the seat count.
     */
    float ticketPrice;
    private int pendingCount;
    private SeatAdapter seatAdapter;
    private String showId;
    private ShowInfo showInfo;
    /**
     * maxSeatCount sizes the people labels and the over-limit toast; buildSeatMap sets it and
     * seatLimit to the promo limit when a promo is present, otherwise they keep their current
     * values.
     */
    int maxSeatCount, screenWidth, seatLimit = 2;
    /**
     * Lets onResume skip the first call, because initData has already sent the request.
     */
    private boolean hasResumed = false;
    /**
     * One callback instance shared by every getSeatPlan request from this screen.
     */
    private ApiRequest.ResultCallback seatDataCallback = new SeatMapHttpCallback(this);
    /**
     * Cleared the first time the linked-show dialog appears, so rebuilding the map on reload does
     * not show it again.
     */
    private boolean shouldShowLianChangTip = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seat;
    }

    @Override
    protected void initViews() {
        DisplayMetrics info = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(info);
        screenWidth = info.widthPixels;

        movieNameText = (TextView) findViewById(R.id.moviename);
        languageText = (TextView) findViewById(R.id.movie_lan);
        screenNameText = (TextView) findViewById(R.id.text_screen_middle);
        showTimeText = (TextView) findViewById(R.id.seat_movie_info);
        recommendTimeLayout = (LinearLayout) findViewById(R.id.tuijiantxli);
        recommendLayout = (LinearLayout) findViewById(R.id.tuijianli);
        seatLayout = (LinearLayout) findViewById(R.id.seatli);
        reselectionText = (TextView) findViewById(R.id.reselection_tx);
        reselectionText.setOnClickListener(this);
        seatGridView = (GridView) findViewById(R.id.seatgridview);
        seatGridView.setOnItemClickListener(new SeatItemClickListener(this));
        priceText = (TextView) findViewById(R.id.price_tx);
        priceDetailText = (TextView) findViewById(R.id.pricedetaili_tx);
        buyButton = (TextView) findViewById(R.id.buybtn);
        confirmButton = (TextView) findViewById(R.id.seat_confirm_btn);
        seatIconLayout = (LinearLayout) findViewById(R.id.seat_icon_layout);
        seatSelectedLayout = (LinearLayout) findViewById(R.id.seat_selected_layout);
        seatMapContainer = (FrameLayout) findViewById(R.id.seat_map_layout);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        showTimeText.setTextColor(ThemeColors.getColor(12));
        ThemeColors.applyButtonStyle(confirmButton);
        screenNameText.setBackgroundColor(Color.parseColor("#c5c5c5"));
        buyButton.setBackgroundColor(Color.parseColor("#8b8b8b"));
    }

    @Override
    protected void initData() {
        showInfo = (ShowInfo) getIntent().getSerializableExtra("SHOW_INFO");

        String theatrename = AppContext.getInstance().prefs.getCinema().name;
        String slot;
        String showtime = showInfo.start_date + " " + showInfo.start_time;
        showId = showInfo.show_id;
        movieNameText.setText(showInfo.movie_name);
        ticketPrice = PriceFormatter.parse(showInfo.nonmember_price);
        showTimeText.setText(showtime);
        slot = showInfo.language + " " + showInfo.media;
        languageText.setText(slot);
        navBar.setTitle(theatrename);

        // Before any seat is chosen, a count of 0 makes the bar show the price of a single ticket.
        updatePrice(ticketPrice, 0);

        ApiClient.getSeatPlan(showId, "3.0", seatDataCallback);
        showDefaultWaitDialog();
        seatMap = new SeatMapConfig(this);
        seatMap.screenLayout = (LinearLayout) findViewById(R.id.screenLayout);
        seatMap.screenNameView = (TextView) findViewById(R.id.text_screen_Name);
        // Cinema name and hall name are joined with no separator.
        seatMap.screenNameView.setText(
                AppContext.getInstance().appInfo.cinemaData.name
                        + showInfo.hall_name);

    }

    @Override
    protected void initListeners() {
        navBar.setHomeAsUp(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the plan when returning to this screen, so seats taken in the meantime are
        // shown.
        if (hasResumed) {
            ApiClient.getSeatPlan(showId, "3.0", seatDataCallback);
            showDefaultWaitDialog();
        }
        hasResumed = true;
    }

    /**
     * 根据选择的座位更新价格
     */
    void updatePrice(float seatPrice, int seatCount) {
        // A count of 0 is treated as 1. Example: price 35 and count 3 give 105 and the detail
        // "(电影票¥35.0*3张)"; count 0 or 1 gives 35 with an empty detail.
        float totalPrice = seatPrice * (seatCount != 0 ? seatCount : 1);
        priceText.setText("¥" + PriceFormatter.format(totalPrice));

        if (seatCount > 1) {
            String description = "(电影票¥" + seatPrice + "*" + seatCount + "张)";
            priceDetailText.setText(description);
        } else {
            priceDetailText.setText("");
        }
    }

    public void createPeopleLabels(int seatCount) {
        // Cleared first so that a rebuilt map does not add a second set of labels.
        recommendTimeLayout.removeAllViews();
        for (int i = 0; i < seatCount; i++) {
            //人数标签
            TextView peopleText = new TextView(this);
            peopleText.setText((i + 1) + "人");
            peopleText.setTextSize(12);
            // Each label's view id is its zero-based index, so the "3人" label has id 2.
            peopleText.setId(i);
            peopleText.setTextColor(Color.parseColor("#000000"));
            peopleText.setGravity(Gravity.CENTER);
            recommendTimeLayout.addView(peopleText);
            // Layout params are read only after addView, because a view built in code has none
            // until its parent assigns LinearLayout params.
            LinearLayout.LayoutParams peopleLayoutParams = (LinearLayout.LayoutParams) peopleText.getLayoutParams();
            // Roughly four labels per row: a width of 1080 gives (1080 - 50) / 4 = 257 px each.
            peopleLayoutParams.width = (screenWidth - 50) / 4;
            peopleLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            peopleText.setLayoutParams(peopleLayoutParams);
            //分隔栏
            ImageView divider = new ImageView(this);
            divider.setBackgroundColor(Color.parseColor("#c5c5c5"));
            recommendTimeLayout.addView(divider);
            LinearLayout.LayoutParams dividerLayoutParams = (LinearLayout.LayoutParams) divider.getLayoutParams();
            dividerLayoutParams.width = 1;
            dividerLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            divider.setLayoutParams(dividerLayoutParams);
            peopleText.setOnClickListener(new SeatPeopleCountClickListener(this));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.seat_confirm_btn) {
            // An invalid selection only shows the seat_alone_tip toast and builds no order.
            if (seatMap.seatSelector.isSelectionValid()) {
                // Compares date strings exactly; any difference, such as a show tomorrow, asks the
                // user to confirm before submitting.
                if (showInfo.taday.equals(showInfo.show_date)) {
                    submitOrder();
                } else {//当前日期与所选票日期不一致时弹出确认框提示确定下单
                    String tipMsg = this.getString(R.string.warm_tip);
                    String okBtnMsg = this.getString(R.string.seat_other_day_tip, showInfo.start_date);
                    DialogUtil.showConfirmDialog(this, 0, tipMsg, okBtnMsg, 0, new SeatSubmitOrderListener(this));
                }
            } else {
                String message = this.getString(R.string.seat_alone_tip);
                ToastUtils.show(this, message);
            }
        } else if (id == R.id.reselection_tx) {
            // Reselection clears the selector and then sends event 0 itself, so the layouts and
            // price return to their empty state.
            seatLayout.setVisibility(View.GONE);
            recommendLayout.setVisibility(View.VISIBLE);
            seatMap.seatSelector.clear();
            onSeatMapEvent(0);

        }

    }

    /**
     * 提交生成订单
     */
    final void submitOrder() {
        // Copies show details into a new Order, prices it from the current selection and opens
        // order confirmation with the selected seats.
        Order order = new Order();
        order.show_id = showInfo.show_id;
        order.cinema_name = AppContext.getInstance().appInfo.cinemaData.name;
        order.movie_name = showInfo.movie_name;
        order.movie_img_url = showInfo.movie_img_url;
        order.start_date = showInfo.start_date;
        order.start_time = showInfo.start_time;
        order.hall_name = showInfo.hall_name;
        order.media = showInfo.media;
        order.language = showInfo.language;
        // Example: ticketPrice 40 with 2 seats gives format(80); total_money and order_money reuse
        // that string, and both fee fields are "0".
        order.total_ticket_price = PriceFormatter.format(ticketPrice * seatMap.selectedSeats.size());
        order.total_money = order.total_ticket_price;
        order.total_fee = "0";
        order.order_money = order.total_money;
        order.order_fee = order.total_fee;
        // Price and promo fields come from the seat plan rather than from ShowInfo.
        order.price = seatMapData.price;
        order.origi_price = seatMapData.origi_price;
        order.promo_id = seatMapData.promo_id;
        order.promo_rule_id = seatMapData.promo_rule_id;
        ActivityNavigator.openOrderConfirm(this, order, seatMap.selectedSeats);
    }

    /**
     * Keeps only hours and minutes from start_time, so "19:30:00" becomes "19:30". It writes the
     * formatted date and time into both the label and showInfo, which submitOrder later copies.
     * With fewer than two parts nothing changes, and exceptions are only printed.
     */
    final void applyPlayTime() {
        if (seatMapData != null) {
            try {
                String playDate = DateTabSelector.formatDate(this, seatMapData.play_date);
                String arr[] = seatMapData.start_time.split(":");
                if (arr != null && arr.length >= 2) {
                    String playTime = arr[0] + ":" + arr[1];
                    showTimeText.setText(playDate + " " + playTime);
                    if (showInfo != null) {
                        showInfo.start_date = playDate;
                        showInfo.start_time = playTime;
                        Logger.error("setAndGetTimeValue",
                                " time = " + showTimeText.getText().toString() + " showinfo start_date = " + showInfo.start_date);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 构建座位图，联场时提示一次
     */
    final void checkLianChangTip() {
        buildSeatMap();

        if (seatMapData.is_lianchang.equals("1") && shouldShowLianChangTip) {
            shouldShowLianChangTip = false;
            String warmTip = this.getString(R.string.warm_tip);
            String lianChangTip = seatMapData.getLianChangMsg(this);
            String okBtnMsg = this.getString(R.string.common_i_know);
            DialogUtil.showConfirmDialog(this, 0, warmTip, lianChangTip, okBtnMsg, 0, new SeatMapEmptyListener(this));
        }
    }

    /**
     * Discards the old map view and selection before rebuilding, so every reload starts with
     * nothing selected.
     */
    private void buildSeatMap() {
        seatMapContainer.removeAllViews();
        seatMap.seatSelector.reset();
        seatMap.seatSelector.clear();
        onSeatMapEvent(0);
        // Columns come from max_y and rows from max_x, each plus 2. Example: max_x 10 and max_y 15
        // give a 17 × 12 grid of 204 cells.
        seatMap.maxSeatWidth = (PriceFormatter.parseInt(seatMapData.max_y) + 2);
        seatMap.maxSeatHeight = (PriceFormatter.parseInt(seatMapData.max_x) + 2);
        seatMap.gridWidth = seatMap.maxSeatWidth;
        seatMap.gridHeight = seatMap.maxSeatHeight;
        seatMap.seatArray = new Seat[seatMap.maxSeatHeight * seatMap.maxSeatWidth];
        // promoLimit is static and set back to -1, meaning no promo, before each rebuild.
        SeatMapConfig.promoLimit = -1;
        if (PriceFormatter.isNotEmpty(seatMapData.promo_id) && PriceFormatter.isNotEmpty(seatMapData.promo_num)) {
            SeatMapConfig.promoLimit = PriceFormatter.parseInt(seatMapData.promo_num);
            // The promo limit is capped at maxPerOrder and then becomes the new maxPerOrder. With
            // maxPerOrder 4, promo_num 6 gives 4; promo_num 2 gives 2 and lowers maxPerOrder to 2
            // for later rebuilds.
            if (SeatMapConfig.promoLimit > SeatMapConfig.maxPerOrder) {
                SeatMapConfig.promoLimit = SeatMapConfig.maxPerOrder;
            }
            seatLimit = SeatMapConfig.promoLimit;
            maxSeatCount = SeatMapConfig.promoLimit;
            SeatMapConfig.maxPerOrder = maxSeatCount;
        }

        createPeopleLabels(maxSeatCount);
        Logger.info("initSeatMap", "maxSeatW:" + seatMap.maxSeatWidth + "  maxSeatH:" + seatMap.maxSeatHeight);

        // Each row is a positional list of at least 8 strings: id, type, status, vertical,
        // horizontal, name, relation and priority.
        for (List<String> sitData : seatMapData.seat_data) {
            Seat seat = new Seat();
            seat.setSitid(sitData.get(0));
            seat.setType(sitData.get(1));
            seat.setStatus(sitData.get(2));
            seat.setOrdinate_vertical(sitData.get(3));
            seat.setOrdinate_horizontal(sitData.get(4));
            seat.setSitname(sitData.get(5));
            seat.setRelation_sit(sitData.get(6));
            int row = PriceFormatter.parseInt(seat.getOrdinate_vertical());
            int column = PriceFormatter.parseInt(seat.getOrdinate_horizontal());
            // Row-major index. Row 3, column 5 in a 17-wide grid gives 3 * 17 + 5 = 56; a
            // coordinate outside the grid throws.
            int index = row * seatMap.maxSeatWidth + column;
            int priority = PriceFormatter.parseInt(sitData.get(7));
            seat.setPriority(priority);
            seatMap.seatArray[index] = seat;

            // Only seats whose relation field passes hasRelation are registered with the selector.
            if (PriceFormatter.hasRelation(seat.getRelation_sit())) {
                seatMap.seatSelector.addSeat(seat);
            }
        }

        // 没有座位的格子用同一个空座位对象填充
        Seat emptySeatObject = new Seat();
        // Every empty cell points at this one object, so changing it changes all empty cells at
        // once.
        emptySeatObject.setStatus("-1");
        emptySeatObject.setRelation_sit("");
        for (int i = 0; i < seatMap.seatArray.length; i++) {
            if (seatMap.seatArray[i] == null) {
                seatMap.seatArray[i] = emptySeatObject;
            }
        }
        seatMap.screenScale = ScreenUtil.getScale(this);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A new layout and thumbnail are created on each rebuild, and this activity is set as the
        // layout's listener.
        seatMap.seatMapLayout = new SeatMapLayout(this);
        seatMap.seatMapLayout.setConfig(seatMap);
        seatMapContainer.addView(seatMap.seatMapLayout, layoutParams);
        seatMap.seatMapLayout.setOnSeatMapChangeListener(this);
        seatMap.thumbnail = new ThumbnailImageView(this);
        seatMap.thumbnail.attach(seatMapContainer, seatMap.seatMapLayout, seatMap);
    }

    @Override
    public void onSeatMapEvent(int event) {
        switch (event) {
            case 0:
                // 已选座位变化
                if (seatMap != null && seatMap.selectedSeats.size() > 0) {
                    recommendLayout.setVisibility(View.GONE);
                    seatLayout.setVisibility(View.VISIBLE);
                    // A new adapter is built over the same selectedSeats list on every change
                    // rather than notifying the old one.
                    seatAdapter = new SeatAdapter(this, seatMap.selectedSeats);
                    seatGridView.setAdapter(seatAdapter);
                    // ticketPrice is not restored when the selection is emptied, so the single
                    // price shown afterwards stays at seatMapData.price.
                    ticketPrice = PriceFormatter.parse(seatMapData.price);
                } else {
                    recommendLayout.setVisibility(View.VISIBLE);
                    seatLayout.setVisibility(View.GONE);
                }
                updatePrice(ticketPrice, seatMap.selectedSeats.size());
                break;
            case 2:
                // 超出可选座位数
                Logger.error("~~~~~~~~~~~~", "~~~~~~~~~~~~");
                ToastUtils.showTip(this, "亲，您只能选择" + maxSeatCount + "个座位哦！");
                break;
            case 3:
                // 超出特惠票限购数
                if (PriceFormatter.parseInt(seatMapData.promo_num) > maxSeatCount) {
                    ToastUtils.showTip(this, "亲，您只能选择" + maxSeatCount + "个座位哦！");
                } else {
                    ToastUtils.showTip(this, "每人限购" + SeatMapConfig.promoLimit + "张特惠票！");
                }
                break;
            case 4:
                // 需要登录
                ActivityNavigator.openLogon(this, true);
                break;
            default:
                break;
        }
    }

    @Override
    protected View getErrorPageAnchor() {
        // The base class anchors its error page to the selected-seat area.
        return seatSelectedLayout;
    }

    @Override
    public void onPageAction(String action) {
        // Any page action reloads the seat plan behind a wait dialog.
        super.onPageAction(action);
        showDefaultWaitDialog();
        ApiClient.getSeatPlan(showId, "3.0", seatDataCallback);
    }

    /**
     * Lists the selected seats by name. It keeps the caller's list, so later changes to the
     * selection appear on the next layout pass.
     */
    public class SeatAdapter extends BaseAdapter {

        LayoutInflater inflater;
        private ArrayList<Seat> seats;
        private ViewHolder holder;
        private Context context;

        /**
         * 座位适配
         **/
        public SeatAdapter(Context context, ArrayList<Seat> seats) {
            super();
            inflater = LayoutInflater.from(context);
            this.seats = seats;
            this.context = context;
        }

        @Override
        public int getCount() {
            return seats.size();
        }

        @Override
        public Object getItem(int position) {
            return seats.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.seatinfoitem, null);
            holder.seatNameText = (TextView) convertView
                    .findViewById(R.id.seatinfotx);
            holder.seatNameText.setText(seats.get(position)
                    .getSitname());
            holder.seatNameText
                    .setBackgroundResource(R.drawable.xuanzuo_piao_bg);
            return convertView;
        }

        public final class ViewHolder {
            TextView seatNameText;
        }

    }

}
