/*
 * Payment screen for one order received through the intent, with three payment pages: card, online
 * and coupon. initData reads the order, starts a countdown to the payment deadline, publishes the
 * order through static BaseFragment fields and builds the three fragments behind the pager. Page
 * and step changes come back through onPaymentStep, which switches the header between the single
 * default price and the detailed ticket, snack and fee breakdown. Every dialog goes through the
 * inherited dialog field, so a new dialog first dismisses the one on screen. Leaving the screen,
 * whether by back or by time-out, is routed through dialogs and the RETURN_SEAT_ACTIVITY and
 * PAY_TIME_OUT_ACTIVITY events.
 */
package com.jalladex.custom.ui.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.distance.ResourceIds;
import app.net.StringUtils;
import app.payment.CouponPayFragment;
import app.payment.PayOnlineFragment;
import app.payment.PayByCardFragment;
import util.Logger;

import com.jalladex.custom.application.AppConfig;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.BaseFragment;
import com.jalladex.custom.ui.DialogUtil;
import com.jalladex.custom.ui.widget.CustomViewPager;
import com.jalladex.custom.ui.widget.SelectorTabLayout;

public class OrderPaymentActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.activity_order_payment;
    }

    @Override
    protected void initViews() {
        defaultPriceView = (TextView) findViewById(ResourceIds.ViewIds.tv_price_default);
        feeLayout = (LinearLayout) findViewById(ResourceIds.ViewIds.ll_price_fee);
        ticketGoodsLayout = (RelativeLayout) findViewById(ResourceIds.ViewIds.rl_ticket_goods);
        moviePriceView = (TextView) findViewById(ResourceIds.ViewIds.order_movieprice);
        hintImageView = (ImageView) findViewById(ResourceIds.ViewIds.order_tishiimage);
        priceHeaderView = (TextView) findViewById(ResourceIds.ViewIds.order_payment_price_header);
        totalPriceView = (TextView) findViewById(ResourceIds.ViewIds.order_payment_price);
        priceUnitView = (TextView) findViewById(ResourceIds.ViewIds.order_payment_price_unit);
        feeHintView = (TextView) findViewById(ResourceIds.ViewIds.order_payment_price_hint);
        paymentPager = (CustomViewPager)findViewById(ResourceIds.ViewIds.order_payment_pager);
        paymentTabLayout = (SelectorTabLayout)findViewById(ResourceIds.ViewIds.order_payment_tab);
        countdownView = (TextView)findViewById(ResourceIds.ViewIds.nav_right);
        tipLayout = (LinearLayout) findViewById(ResourceIds.ViewIds.layout_order_payment_tip);
        tipTextView = (TextView) findViewById(ResourceIds.ViewIds.text_order_payment_tip);
        // The tab labels are given in the same card, online, coupon order as the pager pages at
        // indices 0, 1 and 2.
        paymentTabLayout.populate(new int[]{ResourceIds.StringIds.order_payment_tab_card, ResourceIds.StringIds.order_payment_tab_online,
                ResourceIds.StringIds.order_payment_tab_coupon}, 0);
    }

    @Override
    protected void initData() {
        order = (Order) getIntent().getSerializableExtra("ORDER");
        Logger.e(activityName, " mOrderActivity ========= "+order.toString());
        if(order != null){
            showOrderInfo(order);
        }
        setPriceVisible(true);
        // Text for the purchase confirmation: start date, start time, movie name and seats.
        confirmMessage = "您确定购买"+order.start_date+" "+order.start_time+"的《"+order.movie_name+"》 "+order.seat_info+"么?";
        serverTime = StringUtils.parseLong(order.server_time);
        orderCreateTime = StringUtils.parseLong(order.order_create_time);
        lastTickTime = System.currentTimeMillis();
        // The server and creation times are in seconds, so the remaining time is 900 minus the
        // time already elapsed, turned into a local deadline. For example, server 1300 and created
        // 1000 give 900 − 300 = 600 s, so the deadline is now + 600000 ms.
        long leftTime = TIME_OUT_STAMP - (serverTime - orderCreateTime);
        deadlineTime = lastTickTime + leftTime*1000;
        startCountdown();
        // Rendering once right away fills the countdown view before the thread's first tick.
        updateCountdown();
        // Static fields shared with the payment fragments. They are set before the fragments are
        // built, and the fragments get a clone of the order rather than the activity's own
        // instance.
        BaseFragment.requestSource = order.order_num;
        BaseFragment.memberCard = order.bind_cards;
        BaseFragment.currentOrder = order.clone();
        Logger.e(activityName, " clone BaseFragment.mOrder  ========= "+order.toString());
        cardFragment = new PayByCardFragment(this);
        onlineFragment = new PayOnlineFragment(this);
        couponFragment = new CouponPayFragment(this);
        paymentTabLayout.setListener(new PaymentTabSelectListener(this));
        OrderPaymentPagerAdapter pagerAdapter = new OrderPaymentPagerAdapter(getSupportFragmentManager());
        paymentPager.setAdapter(pagerAdapter);
        // With a limit of 2 and only 3 pages, every page stays attached whichever one is showing.
        paymentPager.setOffscreenPageLimit(2);
        // Member-only orders, or builds with card payment unsupported, pass false to
        // setScanScroll.
        if (order.is_member_only.equals("1") || AppConfig.nonsupportCardEnabled) {
            paymentPager.setScanScroll(false);
        }else{
            paymentPager.setScanScroll(true);
        }
        paymentPager.setOnPageChangeListener(new PaymentPageChangeListener(this));
        // In that configuration, a step message with what = 2 is posted to stepHandler after 250
        // ms.
        if (AppConfig.nonsupportCardEnabled) {
            Message msg = new Message();
            msg.what = 2;
            stepHandler.sendMessageDelayed(msg, 250);
        }
    }
    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        priceHeaderView.setTextColor(ThemeColors.getPrimaryColor());
        totalPriceView.setTextColor(ThemeColors.getColor(11));
        priceUnitView.setTextColor(ThemeColors.getColor(11));
        feeHintView.setTextColor(ThemeColors.getColor(14));
        moviePriceView.setTextColor(ThemeColors.getColor(14));
        defaultPriceView.setTextColor(ThemeColors.getColor(14));
        countdownView.setTextColor(ThemeColors.getColor(11));
        tipTextView.setTextColor(ThemeColors.getColor(11));
        tipLayout.setBackgroundColor(ThemeColors.getColor(22));
    }

    @Override
    protected void initListeners() {
        navBar.setHomeAsUp(this);
        navBar.setTitle(getString(ResourceIds.StringIds.order_payment_title));
        navBar.setHomeBackListener(new OrderPaymentBackClickListener(this));
    }

    /**
     * Reacts to a payment step: 0 is the card page, 1 the online page and 2 the coupon page. Each
     * step sets the header prices to suit that page.
     */
    void onPaymentStep(int what){
        if(what == 1){
            // The non-member promo warning is shown at most once per screen, on the first online
            // step whose order carries a warning.
            if(promoWarningShown && StringUtils.isNotEmpty(order.nonmember_promo_warning)){
                promoWarningShown = false;
                showMessageDialog(order.nonmember_promo_warning, getString(ResourceIds.StringIds.common_i_know));
            }
            showOrderInfo(order);
            setPriceVisible(false);
        }
        if(what ==0){
            cardFragment.fillOrderMoney();
            // On the card page the detailed breakdown shows only while the card fragment is
            // expanded; when it is collapsed, the default price shows instead.
            if(!cardFragment.isCollapsed){
                setPriceVisible(false);
            }else{
                setPriceVisible(true);
            }
        }
        if(what == 2){
            couponFragment.refreshOrder();
            setPriceVisible(false);
        }
    }

    // seconds an order stays payable after creation
    private static final long TIME_OUT_STAMP = 900L;
    public String confirmMessage;
    public Dialog confirmDialog;
    private long orderCreateTime = 0L;
    private long serverTime = 0L;
    private long lastTickTime = 0L;
    private long deadlineTime = 0L;
    /**
     * Written when the countdown starts and cleared when the time is up; updateCountdown does
     * nothing while it is false.
     */
    boolean countdownRunning = false;
    public Order order;
    private TextView defaultPriceView;
    private LinearLayout feeLayout;
    private RelativeLayout ticketGoodsLayout;
    private TextView moviePriceView;
    private ImageView hintImageView;
    private TextView priceHeaderView;
    private TextView totalPriceView;
    private TextView priceUnitView;
    public TextView feeHintView;

    public CustomViewPager paymentPager;
    SelectorTabLayout paymentTabLayout;

    private PayByCardFragment cardFragment;
    private PayOnlineFragment onlineFragment;
    private CouponPayFragment couponFragment;

    private LinearLayout tipLayout;
    private TextView tipTextView;
    private TextView countdownView;
    /**
     * Starts true, and the first display of the promo warning clears it.
     */
    private boolean promoWarningShown = true;
    Handler stepHandler = new PaymentStepHandler(this);

    @Override
    public void onAction(String event, int action, Bundle param) {
        // Either event closes any open dialog and ends this screen; every other event goes to the
        // base handling.
        if(event.equals("RETURN_SEAT_ACTIVITY") || event.equals("PAY_TIME_OUT_ACTIVITY")){
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
            finish();
        }else{
            super.onAction(event, action, param);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.e(activityName, "=================================== onDestroy ");
    }

    /**
     * The flag is set before the thread starts, so the thread's first update is not ignored.
     */
    private void startCountdown(){
        countdownRunning = true;
        PriceCountdownThread countdownThread = new PriceCountdownThread(this);
        new Thread(countdownThread).start();
    }

    final void updateCountdown(){
        long now = System.currentTimeMillis();
        // Skips the tick if the clock has gone back past the previous tick or the countdown has
        // stopped.
        if(now < lastTickTime || countdownRunning == false){
            return;
        }
        lastTickTime = now;
        int remainSeconds = (int) (deadlineTime - lastTickTime)/1000;

        // When the deadline passes, the countdown stops for good and the time-out dialog opens.
        // The view still shows [00:00].
        if(remainSeconds <= 0){
            remainSeconds = 0;
            countdownRunning = false;
            showOverTimeDialog();
        }
        String remainMinStr;
        // Formats as [mm:ss] with zero padding. For example, 605 s gives 10 min 5 s, shown as
        // [10:05], and 65 s is shown as [01:05].
        int minutes = remainSeconds / 60;
        int seconds = remainSeconds % 60;
        if(minutes < 10){
            remainMinStr = "0" + minutes;
        }else{
            remainMinStr = "" + minutes;
        }
        String remainSecStr;
        if(seconds < 10){
            remainSecStr = remainMinStr +":0"+seconds;
        }else{
            remainSecStr = remainMinStr +":"+seconds;
        }
        countdownView.setText("[" + remainSecStr + "]");
    }

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    /**
     * Broadcasts the return-to-seats event, which onAction also handles by finishing this screen.
     * When the order used a promotion, it also broadcasts a promo change so other screens can
     * refresh.
     */
    public void returnToSeats() {
        postEvent("RETURN_SEAT_ACTIVITY", 0, null);
        if(order != null && StringUtils.isNotEmpty(order.promo_id)){
            postEvent("PROMO_CHANGED", 0, null);
        }
    }

    private void showCancelDialog(){
        // No dialog is shown once the activity is finishing, because showing one on a closing
        // window can fail.
        if (isFinishing()){
            return;
        }
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
        dialog = DialogUtil.showDialog(this, 0, getString(ResourceIds.StringIds.warm_tip),
                getString(ResourceIds.StringIds.order_pay_cancel_warning), 0,
                new CancelDialogListener(this));
    }

    protected void showOverTimeDialog() {
        if(isFinishing()){
            return;
        }
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
        dialog = DialogUtil.showDialog(this, 0, getString(ResourceIds.StringIds.warm_tip),
                getString(ResourceIds.StringIds.order_confirm_over_time),
                getString(ResourceIds.StringIds.common_i_know), 0, new OverTimeDialogListener(this));
    }

    public void showMessageDialog(String message){
        showMessageDialog(message, null);
    }

    /**
     * Shows a one-button message dialog. An empty message falls back to the
     * ticket-purchase-failure text, and an empty button label falls back to the OK text.
     */
    public void showMessageDialog(String message, String buttonText){
        if(isFinishing()){
            return;
        }
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
        String dialogMessage = StringUtils.isEmpty(message) ? getString(ResourceIds.StringIds.order_ticket_buy_failure) : message;
        String dialogButton = StringUtils.isEmpty(buttonText) ? getString(ResourceIds.StringIds.common_ok) : buttonText;
        dialog = DialogUtil.showDialog(this, 0, getString(ResourceIds.StringIds.warm_tip), dialogMessage,
                dialogButton, 0, new MessageDialogListener(this));
    }

    public void showErrorMessage(String message){
        showMessageDialog(message);
    }

    public void handleLoginExpired(){
        showLoginExpiredDialog();
    }

    /**
     * true shows only the default price view; false hides it and shows the fee row, the
     * ticket/goods row and the fee hint.
     */
    public void setPriceVisible(boolean visible){
        if(visible){
            defaultPriceView.setVisibility(View.VISIBLE);
            feeLayout.setVisibility(View.GONE);
            ticketGoodsLayout.setVisibility(View.GONE);
            feeHintView.setVisibility(View.GONE);
        }else{
            defaultPriceView.setVisibility(View.GONE);
            feeLayout.setVisibility(View.VISIBLE);
            ticketGoodsLayout.setVisibility(View.VISIBLE);
            feeHintView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the header from the order's discounted prices. The ticket-plus-snack line appears only
     * for a goods price that parses to a non-zero number; null, empty, "0", "0.00" and unparseable
     * values hide it.
     */
    public void showOrderInfo(Order order) {
        if(order.goods_price == null || order.goods_price.length() == 0 || order.goods_price.equals("0")){
            moviePriceView.setVisibility(View.GONE);
            hintImageView.setVisibility(View.GONE);
        }else{
            moviePriceView.setVisibility(View.VISIBLE);
            hintImageView.setVisibility(View.VISIBLE);
            try {
                float goodsPrice = Float.valueOf(order.goods_price).floatValue();
                if (goodsPrice != 0) {
                    // For example, goods_price "12" and discount_ticket_price "30" give
                    // 电影票¥30+小吃¥12.
                    moviePriceView.setText("电影票" + '¥' + order.discount_ticket_price + "+小吃" + '¥' + order.goods_price);
                } else {
                    moviePriceView.setVisibility(View.GONE);
                    hintImageView.setVisibility(View.GONE);
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
                moviePriceView.setVisibility(View.GONE);
                hintImageView.setVisibility(View.GONE);
            }
        }

        totalPriceView.setText(order.total_money);
        setFeeText(order.total_fee);
    }

    /**
     * Works the same way as showOrderInfo, but uses the market prices and the market total for the
     * coupon page; the fee still comes from total_fee.
     */
    public void showCouponInfo(Order order){
        if(order.market_goods_price == null || order.market_goods_price.length() == 0 ||
                order.market_goods_price.equals("0")){
            moviePriceView.setVisibility(View.GONE);
            hintImageView.setVisibility(View.GONE);
        }else{
            moviePriceView.setVisibility(View.VISIBLE);
            hintImageView.setVisibility(View.VISIBLE);
            try {
                float goodsPrice = Float.valueOf(order.market_goods_price).floatValue();
                if (goodsPrice != 0) {
                    moviePriceView.setText("电影票" + '¥' + order.market_ticket_price + "+小吃" + '¥' + order.market_goods_price);
                } else {
                    moviePriceView.setVisibility(View.GONE);
                    hintImageView.setVisibility(View.GONE);
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
                moviePriceView.setVisibility(View.GONE);
                hintImageView.setVisibility(View.GONE);
            }
        }
        Logger.e(activityName, " setCouponInfo   mOrder = " + order.market_total_price);
        totalPriceView.setText(order.market_total_price);
        setFeeText(order.total_fee);
    }

    /**
     * Always writes the with-fee hint first. It is replaced by the no-fee text only when fee is
     * exactly "0". Empty input and values such as "0.00" keep the with-fee text.
     */
    public void setFeeText(String fee){
        feeHintView.setVisibility(View.VISIBLE);
        feeHintView.setText("* 含手续费"+StringUtils.formatPrice(fee)+"元；最终价格以支付价格为准");
        if(StringUtils.isEmpty(fee) || !fee.equals("0")){
            return;
        }

        try {
            float feeNum = Float.valueOf(fee);
            if(feeNum == 0){
                feeHintView.setText(getString(ResourceIds.StringIds.common_no_fee));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            feeHintView.setText(getString(ResourceIds.StringIds.common_no_fee));
        }
    }

    private void logPriceInfo(){
        String totalPriceStr = totalPriceView.getText().toString();

        String feeStr;
        String feeHint = feeHintView.getText().toString();
        if(feeHint.contains("不含手续费")){
            feeStr = getString(ResourceIds.StringIds.common_no_fee);
        }else{
            int leftIndex = "* 含手续费".length();
            feeStr = feeHint.substring(leftIndex, feeHint.indexOf("元"));
        }

        String priceHint = moviePriceView.getText().toString();
        String ticketPriceStr;
        String goodsPriceStr;
        String flag = "¥";
        int firstFlagIndex = priceHint.indexOf(flag);
        int secondFlagIndex = priceHint.lastIndexOf(flag);
        int plusIndex = priceHint.indexOf("+");
        ticketPriceStr = priceHint.substring(firstFlagIndex+1, plusIndex);
        goodsPriceStr = priceHint.substring(secondFlagIndex+1, priceHint.length());
        Logger.e(activityName, " total_price = "+totalPriceStr +" ticket_price = "+ ticketPriceStr
                +" goods_price = "+ goodsPriceStr +" total_fee = "+ feeStr);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(BaseFragment.payingFragment != null){
            BaseFragment.payingFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Re-renders the header from the order. Because setFeeText keeps the with-fee text for an
     * empty fee, an empty total_fee is switched to the no-fee text here.
     */
    public void restoreOrderInfo() {
        if(order != null)
            showOrderInfo(order);
        Logger.e("OrderPaymentActivity", "restoreStatus "+ order.total_fee +" "+order.order_fee);
        if (StringUtils.isEmpty(order.total_fee)) {
            feeHintView.setText(getString(ResourceIds.StringIds.common_no_fee));
        }
    }

    /**
     * Returns the three fragments built in initData by index: 0 card, 1 online, 2 coupon. Any
     * other index gives null, and getCount limits the range to those three.
     */
    class OrderPaymentPagerAdapter extends FragmentPagerAdapter {
        public OrderPaymentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            Fragment fragment = null;
            if(index == 0){
                fragment = cardFragment;
            }else if(index == 1){
                fragment = onlineFragment;
            }else if(index == 2){
                fragment = couponFragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
