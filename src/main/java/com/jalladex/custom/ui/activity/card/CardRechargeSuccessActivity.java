/*
 * Recharge result screen for the member card passed in the CARD extra. initData shows the card
 * number, the amount and a processing status, queries the deposit result by card number and
 * recharge order id, and starts a CountdownThread. showRechargeResult renders orderResult and
 * balance, which this class never assigns itself, by status category: success also posts
 * CARD_RECHARGE_FINISH, processing shows a refresh button, and failure shows an alert. The
 * volatile flags and refreshDeadline are shared with the countdown thread; a refresh tap
 * re-queries and opens a ten-second window, and onDestroy clears autoRefresh.
 */
package com.jalladex.custom.ui.activity.card;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.ApiRequest;
import app.distance.ResourceIds;
import app.net.ActivityNavigator;

import format.PriceFormatter;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.net.entity.OrderResult;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.DialogUtil;

/**
 * 会员卡充值结果：查询充值订单状态，显示卡号、充值金额和余额，处理中时可刷新
 */
public class CardRechargeSuccessActivity extends BaseActivity implements View.OnClickListener {

    private View statusLayout;
    private ImageView statusImage;
    private TextView statusText;
    private TextView cardNumberText;
    private TextView moneyText;
    private TextView balanceText;
    private TextView contactText;
    TextView refreshText;

    MemberCard memberCard;
    OrderResult orderResult;
    String balance;

    /** 刷新倒计时线程是否继续 */
    volatile boolean autoRefresh = true;
    /** 是否在刷新倒计时中 */
    volatile boolean refreshing = false;
    /**
     * Wall-clock end of the current refresh window in milliseconds; a tap at time t sets it to t +
     * 10000.
     */
    long refreshDeadline;

    Handler countdownHandler = new CountdownHandler(this);

    private ApiRequest.ResultCallback balanceCallback = new BalanceCallback(this);

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.activity_card_recharge_success;
    }

    @Override
    protected void initViews() {
        this.statusLayout = findViewById(ResourceIds.ViewIds.layout_status);
        this.statusImage = (ImageView) findViewById(ResourceIds.ViewIds.layout_status_background);
        this.statusText = (TextView) findViewById(ResourceIds.ViewIds.card_order_status);
        this.cardNumberText = (TextView) findViewById(ResourceIds.ViewIds.card_number);
        this.moneyText = (TextView) findViewById(ResourceIds.ViewIds.card_recharge_money);
        this.balanceText = (TextView) findViewById(ResourceIds.ViewIds.card_banlance);
        this.contactText = (TextView) findViewById(ResourceIds.ViewIds.recharge_order_pay_success_contact);
        this.refreshText = (TextView) findViewById(ResourceIds.ViewIds.order_pay_success_refresh);
        this.refreshText.setOnClickListener(this);
        this.contactText.setOnClickListener(this);
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        ThemeColors.applyBackground(this.statusLayout);
        this.statusText.setTextColor(ThemeColors.getPrimaryColor());
        this.cardNumberText.setTextColor(ThemeColors.getPrimaryColor());
        this.moneyText.setTextColor(ThemeColors.getThemeColor(12));
        this.balanceText.setTextColor(ThemeColors.getPrimaryColor());
        this.contactText.setTextColor(ThemeColors.getThemeColor(14));
        ThemeColors.applyButtonTheme(this.refreshText);
    }

    @Override
    protected void initData() {
        // The extra must be present, since memberCard is read on the following lines without a
        // check.
        this.memberCard = (MemberCard) getIntent().getSerializableExtra("CARD");
        this.statusText.setText(ResourceIds.StringIds.order_status_processing);
        this.cardNumberText.setText(this.memberCard.card_num);
        this.moneyText.setText(PriceFormatter.format(this.memberCard.rechargeMoney) + getString(ResourceIds.StringIds.yuan_label));
        this.contactText.setText(getString(ResourceIds.StringIds.cinema_contact) + AppContext.getInstance().prefs.getCinemaPhone());
        // The query is sent before the countdown thread starts.
        queryDepositResult();
        new CountdownThread(this).start();
    }

    @Override
    protected void initListeners() {
        this.navBar.setHomeAsUp(this);
        this.navBar.setTitle(ResourceIds.StringIds.order_card_recharge_success_title);
        this.navBar.setHomeBackListener(new FinishClickListener(this));
    }

    private void queryDepositResult() {
        showDefaultWaitDialog();
        ApiClient.getDepositResult(this.memberCard.card_num, this.memberCard.rechargeOrderId, this.balanceCallback);
    }

    /**
     * 按充值订单状态显示结果
     */
    void showRechargeResult() {
        // Category 1 means success and 3 means processing; every other value, including unknown
        // ones, is shown as a failure.
        int category = PriceFormatter.getStatusCategory(this.orderResult.order_status);
        if (category == 1) {
            // 充值成功
            this.statusText.setText(this.orderResult.msg);
            this.statusImage.setImageResource(ResourceIds.DrawableIds.chupiao_icon_goupiaochenggong);
            // balance is formatted into the remaining-balance string.
            this.balanceText.setText(getString(ResourceIds.StringIds.card_account_remain, this.balance));
            this.refreshText.setVisibility(View.GONE);
            // Posted only on success, so other screens learn that the recharge finished.
            postEvent("CARD_RECHARGE_FINISH", 0, null);
        } else if (category == 3) {
            // 处理中，可刷新
            this.statusText.setText(ResourceIds.StringIds.order_status_processing);
            this.statusImage.setImageResource(ResourceIds.DrawableIds.chupiao_icon_chupiaozhong);
            this.refreshText.setVisibility(View.VISIBLE);
        } else {
            // 充值失败
            this.statusText.setText(this.orderResult.msg);
            this.statusImage.setImageResource(ResourceIds.DrawableIds.chupiao_icon_goupiaoshibai);
            this.refreshText.setVisibility(View.GONE);
            DialogUtil.showAlertDialog(this, 0, getString(ResourceIds.StringIds.warm_tip),
                    getString(ResourceIds.StringIds.order_recharge_failure_warning),
                    getString(ResourceIds.StringIds.common_ok), 0, new EmptyDialogListener(this));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.ViewIds.order_pay_success_refresh) {
            // Taps during an open window are ignored, so each window sends one query; refreshing
            // is never cleared in this class.
            if (!this.refreshing) {
                queryDepositResult();
                this.refreshDeadline = System.currentTimeMillis() + 10 * 1000;
                this.refreshing = true;
            }
        } else if (id == ResourceIds.ViewIds.recharge_order_pay_success_contact) {
            ActivityNavigator.dial(this, AppContext.getInstance().prefs.getCinemaPhone());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super; because the field is volatile, the countdown thread sees the change.
        this.autoRefresh = false;
    }
}
