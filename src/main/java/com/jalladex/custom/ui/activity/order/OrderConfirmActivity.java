/*
 * Shows a cinema order for confirmation before payment: showOrder fills the ticket card from the
 * Order and seat list passed in the launching Intent, and initData also asks the server for the
 * cinema's goods. The selected goods, their subtotal, the goods list height, goodsFlag and the
 * prices live in public static fields, so they outlive one instance of this screen. onResume
 * redraws the prices from those fields, and onBackPressed and applyOrderCreate reset them.
 * createOrder sends seats, goods and phone to the server through submitCallback, and
 * applyOrderCreate copies the orderCreate result into the Order and opens payment.
 */
package com.jalladex.custom.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import analytics.StatTracker;
import util.Logger;
import format.PriceFormatter;
import util.ToastUtils;

import app.adapter.ConfirmGoodsAdapter;
import app.api.ApiClient;
import app.api.ApiRequest;
import res.R;
import app.net.ActivityNavigator;
import app.net.ImageLoader;
import app.net.JsonUtil;

import com.jalladex.custom.application.AppConfig;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.entity.AppInfo;
import com.jalladex.custom.entity.MaipinInfos;
import com.jalladex.custom.entity.Seat;
import com.jalladex.custom.entity.maipinInfo;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.net.entity.OrderCreate;
import com.jalladex.custom.net.entity.OrderGoods;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.DialogUtil;
import com.jalladex.custom.ui.activity.MoreActivity;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener
{
    private TextView checkHintText;
    /**
     * Created at field initialisation with this activity, so the callback can reach the activity's
     * fields; initData passes it to the goods request.
     */
    private ApiRequest.ResultCallback confirmCallback = new MaipinResultCallback( this );
    RelativeLayout ticketLayout;
    ImageView ticketImage;
    private TextView confirmButton;
    private EditText phoneEditText;
    /**
     * Passed to ApiClient.createOrder in createOrder as the handler for the order-creation
     * response.
     */
    private ApiRequest.ResultCallback submitCallback = new OrderCreateResultCallback( this );
    OrderCreate orderCreate;
    private ImageView clearPhoneImage;
    private RelativeLayout phoneLayout;
    private TextView smallEatText;
    private Animation slideAnimation;
    /**
     * Pixel height of the display, read in initViews; showOrder uses it as the start offset of the
     * ticket slide-in animation.
     */
    int screenHeight;
    private TextView movieNameText;
    private TextView cinemaNameText;
    private TextView seatText;
    private TextView formatText;
    private ImageView moviePosterImage;
    private TextView hallNameText;
    private TextView startTimeText;
    private ImageView headerBgImage;
    LinearLayout goodsLayout;
    public static ListView goodsListView;
    /**
     * Summed measured height of the goods rows, rebuilt from 0 by each measureListViewHeight call.
     */
    public static int goodsHeightTotal = 0;
    public static TextView subtotalText;
    /**
     * Snack subtotal, added to ticketPrice through addPrices to give orderMoney; initViews,
     * onBackPressed and applyOrderCreate set it back to 0.0.
     */
    public static double goodsSubtotal = 0.0;
    public static TextView totalPriceText;
    private ArrayList<Seat> seats;
    Order order;
    public static double ticketPrice;
    public static double orderMoney;
    public static TextView ticketPriceText;
    public static TextView goodsPriceText;
    /**
     * Both visibility flags start as true, so initViews always shows the header image, goods block
     * and more-goods row.
     */
    private Boolean showGoodsFlag = Boolean.valueOf( true );
    public static ImageView tipImage;
    private static maipinInfo goods;
    private Boolean showMoreFlag = Boolean.valueOf( true );
    LinearLayout moreLayout;
    public static final String NETWORK_WIFI = "WIFI";
    public static final String NETWORK_4G = "4G";
    public static final String NETWORK_3G = "3G";
    public static final String NETWORK_2G = "2G";
    public static final String NETWORK_NULL = "NULL";
    /**
     * Goods currently shown in the confirm list; goodsAdapter is built over this same list, so
     * changes to it appear after notifyDataSetChanged.
     */
    public static List<maipinInfo> selectedGoodsList = new ArrayList();
    /**
     * Single shared target list that copyGoodsList clears and refills on every call, so each
     * caller gets the same list object back.
     */
    public static List<maipinInfo> copyGoodsTolist = new ArrayList();
    /**
     * At 0, onResume resets the selection to the first goods item with count 0; any other value
     * keeps the current selection and subtotal. createOrder only sends goods when it is non-zero.
     */
    public static int goodsFlag = 0;
    /**
     * Full goods list that refreshSelectedGoods and copyGoodsList read from in onResume and
     * onClick.
     */
    public static List<maipinInfo> goodsListSource = new ArrayList();
    MaipinInfos maipinInfos;
    TextView goodsNameText;
    ConfirmGoodsAdapter goodsAdapter;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_order_confirm;
    }

    @Override
    protected void initViews()
    {
        // The screen height comes from the default display metrics, before any layout pass.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenHeight = displayMetrics.heightPixels;
        this.checkHintText = ((TextView)findViewById(R.id.order_confirm_check_hint));
        this.confirmButton = ((TextView)findViewById(R.id.order_confirm_btn));
        this.phoneEditText = ((EditText)findViewById(R.id.phnum));
        this.confirmButton.setOnClickListener(this);
        this.ticketLayout = ((RelativeLayout)findViewById(R.id.re_piaomian));
        this.ticketImage = ((ImageView)findViewById(R.id.image));
        this.moviePosterImage = ((ImageView)findViewById(R.id.movie_bg));
        this.formatText = ((TextView)findViewById(R.id.format));
        this.hallNameText = ((TextView)findViewById(R.id.hall_name));
        totalPriceText = ((TextView)findViewById(R.id.order_zongjia));
        this.smallEatText = ((TextView)findViewById(R.id.xiaojinum));
        this.movieNameText = ((TextView)findViewById(R.id.movie_name));
        this.cinemaNameText = ((TextView)findViewById(R.id.cinema_name));
        this.startTimeText = ((TextView)findViewById(R.id.starttime));
        this.seatText = ((TextView)findViewById(R.id.mseat));
        this.clearPhoneImage = ((ImageView)findViewById(R.id.clearphnum));
        this.clearPhoneImage.setOnClickListener(this);
        this.phoneLayout = ((RelativeLayout)findViewById(R.id.phnumlayout));
        this.headerBgImage = ((ImageView)findViewById(R.id.image_bg1));
        setViewVisible(this.showGoodsFlag, this.headerBgImage);
        this.goodsLayout = ((LinearLayout)findViewById(R.id.maipinli));
        setViewVisible(this.showGoodsFlag, this.goodsLayout);
        this.moreLayout = ((LinearLayout)findViewById(R.id.moreli));
        this.moreLayout.setOnClickListener(this);
        setViewVisible(this.showMoreFlag, this.moreLayout);
        goodsListView = ((ListView)findViewById(R.id.maipinitemli));
        this.goodsNameText = ((TextView)findViewById(R.id.cinema_goods_name));
        // The adapter wraps the shared selectedGoodsList directly, so refreshSelectedGoods and
        // onResume can change rows by editing that list.
        this.goodsAdapter = new ConfirmGoodsAdapter( this, selectedGoodsList, 0 );
        goodsListView.setAdapter(this.goodsAdapter);
        // The list's height is set to the sum of its rows, so it shows every row without scrolling
        // on its own.
        measureListViewHeight(goodsListView);
        subtotalText = ((TextView)findViewById(R.id.maipinxiaoji));
        // Resets the static subtotal that a previous instance may have left, before it is printed
        // into the three price labels.
        goodsSubtotal = 0.0;
        subtotalText.setText("¥" + PriceFormatter.format(String.valueOf(goodsSubtotal)));
        tipImage = ((ImageView)findViewById(R.id.tishiimage));
        ticketPriceText = ((TextView)findViewById(R.id.pricedetailtx));
        ticketPriceText.setText("电影票¥" + PriceFormatter.format(String.valueOf(ticketPrice)));
        goodsPriceText = ((TextView)findViewById(R.id.maipinpricetx));
        goodsPriceText.setText("+小吃¥" + PriceFormatter.format(String.valueOf(goodsSubtotal)));
        // The price breakdown (tip icon, ticket price, snack price) is shown only when a snack
        // subtotal is non-zero; after the reset above it starts hidden.
        if (goodsSubtotal == 0.0)
        {
            tipImage.setVisibility(View.GONE);
            ticketPriceText.setVisibility(View.GONE);
            goodsPriceText.setVisibility(View.GONE);
        }
        else
        {
            tipImage.setVisibility(View.VISIBLE);
            ticketPriceText.setVisibility(View.VISIBLE);
            goodsPriceText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds through BigDecimal built from Double.toString so decimal prices sum exactly, e.g. 0.1 +
     * 0.2 gives 0.3 rather than 0.30000000000000004.
     */
    public static double addPrices( double price1, double price2 )
    {
        return new BigDecimal( Double.toString( price1 ) ).add( new BigDecimal( Double.toString( price2 ) ) ).doubleValue();
    }

    /**
     * Same exact-decimal approach as addPrices, but accepts any Number, e.g. 1.0 minus 0.9 gives
     * 0.1.
     */
    public static double subtractPrices( Number price1, Number price2 )
    {
        return new BigDecimal( Double.toString( price1.doubleValue() ) ).subtract( new BigDecimal( Double.toString( price2.doubleValue() ) ) ).doubleValue();
    }


    private void showOrder()
    {
        // Both extras must be present: order fields are read without null checks, and seatNames
        // walks the seat list.
        this.order = (Order)getIntent().getSerializableExtra("ORDER");
        this.seats = (ArrayList)getIntent().getSerializableExtra("SELECT_SEAT");
        // seat_info is rebuilt from the selected seats so it matches the comma-joined names sent
        // in createOrder.
        this.order.seat_info = seatNames();
        // order_money must parse as a number, or parseDouble throws NumberFormatException; at this
        // point it is the ticket price before any snacks.
        this.ticketPrice = Double.parseDouble(this.order.order_money);
        this.orderMoney = addPrices(this.ticketPrice,this.goodsSubtotal);
        ImageLoader.display(this.order.movie_img_url, this.moviePosterImage, R.drawable.home_poster_image);
        String language;

        language = "";
        String movieFormat = "";
        // media is preferred over movie_format, and language over movie_language; if both of a
        // pair are null that part prints as an empty string.
        if (this.order.media != null)
        {
            movieFormat = this.order.media;
        }else if (this.order.movie_format != null){
            movieFormat = this.order.movie_format;
        }

        if (this.order.language != null){
            language = this.order.language;
        }else if(this.order.movie_language != null){
            language = this.order.movie_language;
        }

        this.formatText.setText(movieFormat+" "+ language);
        this.hallNameText.setText(this.order.hall_name);
        // Both the total and the snack subtotal label start out showing order_money; onResume
        // later overwrites the total from orderMoney.
        totalPriceText.setText("¥" + PriceFormatter.format(this.order.order_money));
        this.smallEatText.setText("¥" + PriceFormatter.format(this.order.order_money));
        this.movieNameText.setText(this.order.movie_name);
        this.cinemaNameText.setText(this.order.cinema_name);
        String[] names = this.order.seat_info.split(",");
        String temp = "";
        // Each seat name is followed by three spaces, with a single line break after the fourth.
        // For six seats A1 to A6 this gives "A1   A2   A3   A4   \nA5   A6   ".
        for (int i = 0; i < names.length; i++)
        {
            temp = temp + names[i] + "   ";
            // Line break after the fourth seat
            if (i == 3) {
                temp = temp + "\n";
            }
        }

        this.seatText.setText(temp);
        this.startTimeText.setText( order.start_date + " " + order.start_time );

        String phoneNum;

        // Prefills the phone field from the phone number saved in preferences, leaving it as it is
        // when none is stored.
        if (!TextUtils.isEmpty(phoneNum = AppContext.getInstance().prefs.getPhone())){
            this.phoneEditText.setText(phoneNum);
        }

        if (AppConfig.orderConfirmEnabled)
        {
            AppInfo myAppInfo = AppContext.getInstance().appInfo;
            // The check hint and the 15-pixel vertical margins on the phone row apply only when
            // ordering is enabled in AppConfig and the app's group and cinema id equal these two
            // exact values.
            if ((myAppInfo.httpGroup.equals("20019")) && (myAppInfo.cinemaData.id.equals("2")))
            {
                this.checkHintText.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams marginParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                marginParams.bottomMargin = 15;
                marginParams.topMargin = 15;
                this.phoneLayout.setLayoutParams(marginParams);
            }
        }
        // Slides the ticket card from one full screen height above its place down to its layout
        // position over 1.5 seconds; setFillAfter keeps it at the end position.
        this.slideAnimation = new TranslateAnimation(0.0F, 0.0F, -this.screenHeight, 0.0F);
        this.slideAnimation.setDuration(1500L);
        this.slideAnimation.setFillAfter(true);
        this.slideAnimation.setAnimationListener( new SlideAnimationListener( this ) );
        this.ticketLayout.startAnimation(this.slideAnimation);
    }

    // Sets the list height to the summed height of all its items
    public static void measureListViewHeight(ListView listView)
    {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        // goodsHeightTotal is static and shared, so it is zeroed before summing to avoid adding
        // onto an earlier measurement.
        goodsHeightTotal = 0;
        for (int c=0; c < count; c++)
        {
            View view = adapter.getView(c,null,listView);
            view.measure(0, 0);
            goodsHeightTotal += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = (goodsHeightTotal + listView.getDividerHeight() * Math.max(0, -1 + adapter.getCount()));
        listView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onViewsReady()
    {
        super.onViewsReady();
        this.checkHintText.setTextColor(ThemeColors.getColor(14));
        ThemeColors.applyButtonTheme(this.confirmButton);
        ThemeColors.applyViewTheme(this.phoneEditText);
        this.phoneEditText.setTextColor(ThemeColors.getTextColor());
    }

    @Override
    protected void initData()
    {
        // Requests the cinema's goods with confirmCallback as the handler, then fills the order
        // views with showOrder without depending on that response.
        ApiClient.getCinemaGoods(AppContext.getInstance().appInfo.cinemaData.id, "1", this.confirmCallback);
        showOrder();
    }

    /**
     * Boolean is unboxed, so a null flag would throw NullPointerException; false hides the view
     * with GONE, which also frees its layout space.
     */
    public void setViewVisible(Boolean b, View v)
    {
        if (b.booleanValue())
        {
            v.setVisibility(View.VISIBLE);
            return;
        }else {
            v.setVisibility(View.GONE);
            return;
        }
    }

    @Override
    protected void initListeners()
    {
        navBar.setHomeAsUp( this );
        navBar.setTitle( getString(R.string.order_comfirm_title));
        navBar.setHomeBackListener( new OrderConfirmBackClickListener( this ) );
    }

    @Override
    public void onAction( String action, int event, Bundle data )
    {
        // done stays true for RETURN_SEAT_ACTIVITY; for any other action it is true only for
        // PAY_TIME_OUT_ACTIVITY. Those two actions close this screen; every other action goes to
        // BaseActivity.
        boolean done = true;
        if (!action.equals("RETURN_SEAT_ACTIVITY"))
        {
            done = action.equals("PAY_TIME_OUT_ACTIVITY");
        }

        if (done)
        {
            finish();
        }
        else
        {
            super.onAction(action, event, data);
        }
    }

    // Keeps only the first goods item, with its count reset
    public void refreshSelectedGoods( List<maipinInfo> goodsList)
    {
        this.selectedGoodsList.clear();
        for (int i = 0; i < 1; i++)
        {
            this.goods = new maipinInfo();
            this.goods.setMaipinId(goodsList.get(i).getMaipinId());
            this.goods.setMaipinNameStr(goodsList.get(i).getMaipinNameStr());
            this.goods.setMaipinTypeStr(goodsList.get(i).getMaipinTypeStr());
            this.goods.setMaipinPriceStr(goodsList.get(i).getMaipinPriceStr());
            this.goods.setMaipinYuanJiaStr(goodsList.get(i).getMaipinYuanJiaStr());
            this.goods.setPicUrl(goodsList.get(i).getPicUrl());
            this.goods.setGoods_inventory(goodsList.get(i).getGoods_inventory());
            this.goods.setIs_default_goods(goodsList.get(i).getIs_default_goods());
            this.goods.setMaipinShu(0);
            this.selectedGoodsList.add(this.goods);
        }
    }

    /**
     * Returns fresh copies of every item with the count set to 0, so the source items are not
     * changed. The result is always the shared static copyGoodsTolist, so a later call replaces
     * what an earlier caller received.
     */
    public static List<maipinInfo> copyGoodsList( List<maipinInfo> goodsList){
        if ((copyGoodsTolist != null) && (copyGoodsTolist.size() != 0))
        {
            copyGoodsTolist.clear();
        }
        for (int i = 0; i < goodsList.size(); i++)
        {
            goods = new maipinInfo();
            goods.setMaipinId(goodsList.get(i).getMaipinId());
            goods.setMaipinNameStr(goodsList.get(i).getMaipinNameStr());
            goods.setMaipinTypeStr(goodsList.get(i).getMaipinTypeStr());
            goods.setMaipinPriceStr(goodsList.get(i).getMaipinPriceStr());
            goods.setMaipinYuanJiaStr(goodsList.get(i).getMaipinYuanJiaStr());
            goods.setPicUrl(goodsList.get(i).getPicUrl());
            goods.setGoods_inventory(goodsList.get(i).getGoods_inventory());
            goods.setIs_default_goods(goodsList.get(i).getIs_default_goods());
            goods.setMaipinShu(0);
            copyGoodsTolist.add(goods);
        }
        return copyGoodsTolist;
    }

    // Copies the selected counts onto the matching items of the list
    public static List<maipinInfo> syncGoodsCounts( List<maipinInfo> goodsList)
    {
        for (int i = 0; i < goodsList.size(); i++)
            for (int j = 0; j < selectedGoodsList.size(); j++)
                if (goodsList.get(i).getMaipinId() == selectedGoodsList.get(j).getMaipinId())
                {
                    goodsList.get(i).setMaipinShu(selectedGoodsList.get(j).getMaipinShu());
                }
        return goodsList;
    }


    @Override
    public void onBackPressed()
    {
        // Clears the shared goods state before finishing, so the next confirm screen starts with
        // no snacks, a zero subtotal and goodsFlag 0.
        if ((this.selectedGoodsList != null) && (this.selectedGoodsList.size() != 0))
        {
            this.selectedGoodsList.clear();
        }
        this.goodsSubtotal = 0.0;
        this.goodsFlag = 0;
        this.goodsHeightTotal = 0;
        finish();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        try
        {
            // With goodsFlag 0 and a non-empty selection, the list is rebuilt as the first goods
            // item with count 0 and the subtotal is zeroed. A 70.0 ticket price then gives an
            // orderMoney of 70.0 in the total label.
            if (goodsFlag == 0)
            {
                if ((selectedGoodsList != null) && (selectedGoodsList.size() != 0))
                {
                    selectedGoodsList.clear();
                    refreshSelectedGoods(goodsListSource);
                    goodsHeightTotal = 0;
                    measureListViewHeight(goodsListView);
                    this.goodsAdapter.notifyDataSetChanged();
                    this.goodsSubtotal = 0.0;
                    this.orderMoney = addPrices(this.ticketPrice, this.goodsSubtotal);
                    subtotalText.setText("¥" + PriceFormatter.format(String.valueOf(this.goodsSubtotal)));
                    ticketPriceText.setText("电影票¥" + PriceFormatter.format(String.valueOf(this.ticketPrice)));
                    goodsPriceText.setText("+小吃¥" + PriceFormatter.format(String.valueOf(this.goodsSubtotal)));
                    totalPriceText.setText("¥" + PriceFormatter.format(String.valueOf(this.orderMoney)));
                }

            }
            else
            {
                goodsHeightTotal = 0;
                measureListViewHeight(goodsListView);
                this.goodsAdapter.notifyDataSetChanged();
                subtotalText.setText("¥" + PriceFormatter.format(String.valueOf(this.goodsSubtotal)));
                ticketPriceText.setText("电影票¥" + PriceFormatter.format(String.valueOf(this.ticketPrice)));
                goodsPriceText.setText("+小吃¥" + PriceFormatter.format(String.valueOf(this.goodsSubtotal)));
                this.orderMoney = addPrices(this.ticketPrice, this.goodsSubtotal);
                totalPriceText.setText("¥" + PriceFormatter.format(String.valueOf(this.orderMoney)));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v)
    {
        // The phone number must be non-empty and pass isValidMobile before the confirm tip dialog
        // appears; otherwise a toast names the problem.
        if (v.getId() == R.id.order_confirm_btn) {
            String phone = this.phoneEditText.getText().toString();
            if (PriceFormatter.isEmpty(phone)) {
                ToastUtils.show(this, R.string.mobile_not_empty);
            } else if (!PriceFormatter.isValidMobile(phone)) {
                ToastUtils.show(this, R.string.mobile_error);
            } else {
                showConfirmTip();
            }
        }else if (v.getId() == R.id.clearphnum){
            if (this.phoneEditText.getText().length() != 0)
                this.phoneEditText.setText("");
        }else if (v.getId() == R.id.moreli && this.maipinInfos != null){
            AppInfo myAppInfo = AppContext.getInstance().appInfo;
            Intent intent = new Intent(this, MoreActivity.class);
            if (copyGoodsList(goodsListSource).size() != 0){
                copyGoodsList(goodsListSource).clear();
            }
            intent.putExtra("MoreList", (Serializable)syncGoodsCounts(copyGoodsList(goodsListSource)));
            // The total is sent as a string built from the double, e.g. 70.0 becomes "70.0".
            intent.putExtra("ORDERPRICE", this.orderMoney+"");
            intent.putExtra("PAGENUM", this.maipinInfos.total_page_num);
            intent.putExtra("CINEMAID", myAppInfo.cinemaData.id);
            intent.putExtra("GOODSNAME", this.maipinInfos.cinema_goods_name);
            startActivity(intent);
            StatTracker.trackEvent(this, StatTracker.MORE_SKU_EVENT);
        }
    }

    private void showConfirmTip()
    {
        // Skipped while the activity is finishing, since a dialog then cannot attach to its
        // window. Any dialog already showing is dismissed first, so only one dialog stays on
        // screen.
        if (!isFinishing()){
            if ((this.dialog != null) && (this.dialog.isShowing())){
                this.dialog.dismiss();
            }

            this.dialog = DialogUtil.showConfirmDialog(this, 0, getString( R.string.warm_tip), getString( R.string.order_confirm_tip_time ), getString( R.string.common_i_know),
                    0, new OrderConfirmDialogListener(this));
        }
    }

    final void createOrder()
    {
        String mobileStr = this.phoneEditText.getText().toString();
        String showIdStr = this.order.show_id;
        String seatIdStr = seatIds();
        String seatNameStr = seatNames();

        String goodsStr = "";
        // Goods go into the request only when the goods response reported a page count other than
        // "0" and goodsFlag is non-zero. selectedGoodsList must then hold at least one item, so
        // that goodsSpec returns a string ending in a comma to cut.
        if ((this.maipinInfos != null) && (this.maipinInfos.total_page_num != null) && (!this.maipinInfos.total_page_num.equals("0")) && (goodsFlag != 0))
        {
            // Drops the trailing comma
            goodsStr = goodsSpec().substring(0, goodsSpec().length() - 1);
        }
        Logger.e("goods_info", "" + goodsStr);
        // The network type is sent as WIFI, 2G, 3G, 4G, NULL or an empty string; the wait dialog
        // is shown after the request is handed to ApiClient.
        ApiClient.createOrder(showIdStr, seatIdStr, seatNameStr, goodsStr, mobileStr, getNetworkType(this), this.order.promo_id, this.order.promo_rule_id, this.submitCallback);
        showDefaultWaitDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3 with RESULT_OK is handled here, and its data intent is read without
        // a null check.
        if ((requestCode == 3) && (resultCode == RESULT_OK))
        {
            String goodsJson = data.getStringExtra("GOODS");

            Type type = new OrderGoodsTypeToken( this ).getType();
            List<OrderGoods> orderGoods = JsonUtil.fromJson(goodsJson,type);
            // With no goods returned, the total falls back to the ticket price alone. Otherwise
            // have_goods is marked "1" and the goods prices are added in float. A ticket price of
            // "70.00" with goods of 15.5 and 20 gives 105.5, stored as "105.5".
            if ((orderGoods == null) || (orderGoods.isEmpty()))
            {
                this.order.total_money = this.order.total_ticket_price;
                this.order.order_money = this.order.total_money;
            }
            else
            {
                this.order.have_goods = "1";
                this.order.goods_info = orderGoods;
                float money = Float.valueOf(this.order.total_ticket_price).floatValue();
                Iterator<OrderGoods> iterator = this.order.goods_info.iterator();
                while (iterator.hasNext())
                    money += iterator.next().getPrice();
                this.order.total_money = (money + "");
                this.order.order_money = this.order.total_money;
            }
        }
    }

    /**
     * Ticket total is origi_price times the number of seats, e.g. 35 × 2 = 70, formatted by
     * PriceFormatter. Any goods prices are then added in float, and the result goes into both
     * total_money and order_money. It returns early with no order, but seats must already be set.
     */
    final void recalculateTotal()
    {
        if (this.order == null)
            return;

        float price = PriceFormatter.parsePrice(this.order.origi_price);
        this.order.total_ticket_price = PriceFormatter.format(price * this.seats.size());
        float money = Float.valueOf(this.order.total_ticket_price).floatValue();
        if ((this.order.goods_info != null) && (!this.order.goods_info.isEmpty()))
        {
            Iterator iterator = this.order.goods_info.iterator();
            while (iterator.hasNext())
                money += ((OrderGoods)iterator.next()).getPrice();
        }
        this.order.total_money = (money + "");
        this.order.order_money = this.order.total_money;
    }

    /**
     * Joins the seat names with commas and no trailing comma, e.g. "A1,A2"; an empty seat list
     * gives "".
     */
    private String seatNames()
    {
        String temp = "";
        int count = this.seats.size();
        for (int m = 0; m < count; m++) {
            Seat seat = this.seats.get(m);
            if (m != 0) {
                temp = temp + ",";
            }
            temp = temp + seat.getSitname();
        }
        return temp;
    }

    /**
     * Same joining as seatNames but with seat ids, e.g. ids 101 and 102 give "101,102";
     * createOrder sends both strings in the same seat order.
     */
    private String seatIds()
    {
        String temp = "";
        int count = this.seats.size();
        for (int m = 0; m < count; m++)
        {
            Seat seat = this.seats.get(m);
            if (m != 0) {
                temp = temp + ",";
            }
            temp = temp + seat.getSitid();
        }
        return temp;
    }

    // Builds "id-count," for each selected goods item
    private String goodsSpec()
    {
        String temp = "";
        int i;
        if (selectedGoodsList != null){
            for (i = 0; i < selectedGoodsList.size(); i++){
                temp = temp + selectedGoodsList.get(i).getMaipinId() + "-" + selectedGoodsList.get(i).getMaipinShu() + ",";
            }
            return temp;
        }
        return temp;
    }

    final void applyOrderCreate()
    {
        // Price and time fields are overwritten with the server's values from orderCreate, so the
        // payment screen shows server prices rather than the local totals.
        this.order.order_num = this.orderCreate.order_num;
        this.order.order_money = this.orderCreate.total_price;
        this.order.order_fee = this.orderCreate.total_fee;
        this.order.ticket_price = this.orderCreate.ticket_price;
        this.order.total_fee = this.orderCreate.total_fee;
        this.order.goods_price = this.orderCreate.goods_price;
        this.order.total_money = this.orderCreate.total_price;
        this.order.market_total_price = this.orderCreate.market_total_price;
        this.order.market_ticket_price = this.orderCreate.market_ticket_price;
        this.order.market_goods_price = this.orderCreate.market_goods_price;
        this.order.discount_ticket_price = this.orderCreate.discount_ticket_price;
        // These two member flags are always set to fixed values here, whatever the server sent.
        this.order.allow_member = "1";
        this.order.is_member_only = "0";
        this.order.server_time = this.orderCreate.server_time;
        this.order.order_create_time = this.orderCreate.order_create_time;
        this.order.is_app_cardPay_verify = this.orderCreate.is_app_cardPay_verify;
        this.order.promo_pay_type = orderCreate.promo_pay_type;
        this.order.nonmember_promo_warning = orderCreate.nonmember_promo_warning;
        // Only the first bound card is used, and only when its number passes isValidCardNum; its
        // platform cinema number is then saved to preferences.
        if ((this.orderCreate.bind_cards != null) && (this.orderCreate.bind_cards.size() > 0))
        {
            MemberCard memberCard = this.orderCreate.bind_cards.get(0);
            if (PriceFormatter.isValidCardNum(memberCard.card_num))
            {
                this.order.bind_cards = memberCard;
                if (this.order.bind_cards != null) {
                    AppContext.getInstance().prefs.saveCinemaNum(this.order.bind_cards.card_platform_cinema_num);
                }
            }
        }

        // Payment opens first; then the shared goods state is reset as in onBackPressed, and this
        // screen finishes.
        ActivityNavigator.openOrderPayment(this, this.order);

        if ((selectedGoodsList != null) && (selectedGoodsList.size() != 0)){
            selectedGoodsList.clear();
        }
        goodsSubtotal = 0.0;
        goodsFlag = 0;
        goodsHeightTotal = 0;
        finish();
    }

    void showErrorDialog(String errString)
    {
        if (!isFinishing()) {
            if ((this.dialog != null) && (this.dialog.isShowing())) {
                this.dialog.dismiss();
            }

            // Follows the same pattern as showConfirmTip, with an OK button and a different dialog
            // listener.
            this.dialog = DialogUtil.showConfirmDialog(this, 0, getString(R.string.warm_tip), errString, getString(R.string.common_ok), 0, new OrderConfirmPromoDialogListener(this));
        }
    }

    public static String getNetworkType(Context context)
    {
        String netWorkType = "";
        // Reports "NULL" when there is no active network or it is unavailable. Wi-Fi gives WIFI.
        // On mobile data, GPRS, CDMA and EDGE give 2G, LTE gives 4G, and every other subtype gives
        // 3G. Any other connected type, such as Ethernet, leaves the empty string.
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if ((networkInfo != null) && (networkInfo.isAvailable()))
        {
            int type = networkInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI)
            {
                netWorkType = NETWORK_WIFI;
            }
            else if (type == ConnectivityManager.TYPE_MOBILE)
            {
                type = networkInfo.getSubtype();
                if ((type == TelephonyManager.NETWORK_TYPE_GPRS) || (type == TelephonyManager.NETWORK_TYPE_CDMA) || (type == TelephonyManager.NETWORK_TYPE_EDGE))
                    netWorkType = NETWORK_2G;
                else if (type == TelephonyManager.NETWORK_TYPE_LTE)
                    netWorkType = NETWORK_4G;
                else
                    netWorkType = NETWORK_3G;
            }
        }
        else
        {
            netWorkType = NETWORK_NULL;
        }
        return netWorkType;
    }
}
