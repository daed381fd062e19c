/*
 * Lets the user top up a member card taken from the intent extra CARD. Setup picks the card
 * background by whether the card can be recharged, binds the header and builds the amount hint
 * from the card's minimum. Clicking complete checks for a pay type, a non-empty amount and the
 * minimum, then sends a deposit request whose reply goes to RechargePayCallback. Every activity
 * result is passed on to payHelper.
 */
package com.jalladex.custom.ui.activity.card;

import android.content.Intent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.CardHeaderView;
import app.api.ApiClient;
import app.api.ApiRequest;
import app.distance.ResourceIds;
import app.net.PayHelper;
import app.net.StringUtils;
import util.ToastUtils;

import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.AlipayOrder;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.PayTypeSelectorView;

public class CardRechargeActivity extends BaseActivity implements View.OnClickListener {
    TextView completeButton;
    private RelativeLayout rootLayout;
    private FrameLayout cardLayout;
    private TextView titleText;
    private LinearLayout moneyContent;
    private CardHeaderView cardHeader;
    private MemberCard initialCard;
    MemberCard currentCard;
    private View dividerView;
    EditText amountInput;
    private FrameLayout payTypeContainer;
    PayTypeSelectorView payTypeSelector;
    /**
     * Stays 0 when the card gives no lowest_recharge, so any entered amount then passes the
     * minimum check.
     */
    private float minAmount = 0.0f;
    /**
     * Holds the trimmed input from the latest complete click, whether or not it passed validation.
     */
    String amountText;
    private TextWatcher amountWatcher = new AmountTextWatcher(this);
    private ApiRequest.ResultCallback rechargeCallback = new RechargePayCallback(this);
    AlipayOrder alipayOrder;
    PayHelper payHelper;

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.activity_card_recharge;
    }

    @Override
    protected void initViews() {
        this.rootLayout =  (RelativeLayout) findViewById(ResourceIds.ViewIds.rl_recharge_card);   //大背景
        this.cardLayout = (FrameLayout) findViewById(ResourceIds.ViewIds.card_detail_layout);
        this.titleText = (TextView) findViewById(ResourceIds.ViewIds.card_recharge_title);
        this.amountInput = (EditText) findViewById(ResourceIds.ViewIds.card_recharge_count_hint);
        this.completeButton = (TextView) findViewById(ResourceIds.ViewIds.card_recharge_complete);
        this.payTypeContainer = (FrameLayout) findViewById(ResourceIds.ViewIds.card_recharge_pay_type);
        this.cardLayout = (FrameLayout) findViewById(ResourceIds.ViewIds.card_detail_layout);
        this.moneyContent = (LinearLayout) findViewById(ResourceIds.ViewIds.recharge_money_content);
        this.cardHeader = CardHeaderView.create(this);
        this.initialCard = (MemberCard) getIntent().getSerializableExtra("CARD");
        // One of two drawables is chosen by canRecharge; without a CARD extra the layout keeps its
        // default background.
        if (this.initialCard != null) {
            if (this.initialCard.canRecharge()) {
                this.cardLayout.setBackgroundDrawable(getResources().getDrawable(ResourceIds.DrawableIds.wodehuiyuanka_bg_2));
            }
            if (!this.initialCard.canRecharge()) {
                this.cardLayout.setBackgroundDrawable(getResources().getDrawable(ResourceIds.DrawableIds.wodehuiyuanka_bg_3));
            }
        }
        this.cardLayout.addView(this.cardHeader.itemView);
        this.amountInput.addTextChangedListener(this.amountWatcher);
        this.dividerView = findViewById(ResourceIds.ViewIds.card_recharge_divider);
        // The selector is built in code and added to its container; onClick asks it for the chosen
        // pay type.
        this.payTypeSelector = new PayTypeSelectorView(this);
        this.payTypeContainer.addView(this.payTypeSelector);
        this.completeButton.setOnClickListener(this);
    }

    /**
     * Colors are applied to views looked up in initViews, so initViews must have run first.
     */
    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        this.titleText.setTextColor(ThemeColors.getPrimaryColor());
        this.amountInput.setTextColor(ThemeColors.getPrimaryColor());
        this.payTypeContainer.setBackgroundColor(ThemeColors.getThemeColor(1));
        this.rootLayout.setBackgroundColor(ThemeColors.getThemeColor(2));
        ThemeColors.applyBackground(this.moneyContent);
        this.dividerView.setBackgroundColor(getResources().getColor(ResourceIds.ColorIds.recharge_divider));
        ThemeColors.applyTheme(this.completeButton);
    }

    @Override
    protected void initData() {
        // CARD is read again rather than reusing initialCard, and currentCard is used below
        // without a null check, so this method relies on the extra being present.
        this.currentCard = (MemberCard) getIntent().getSerializableExtra("CARD");
        this.cardHeader.bind(this.currentCard);
        // Example: lowest_recharge "50" gives minAmount 50.0 and a hint of the label followed by
        // 50; an empty value keeps minAmount at 0 and the hint is the label alone.
        if (!TextUtils.isEmpty(this.currentCard.lowest_recharge)) {
            this.minAmount = StringUtils.toFloat(this.currentCard.lowest_recharge);
        }
        this.amountInput.setHint(new StringBuilder("最低充值金额").append(this.currentCard.lowest_recharge).toString());
    }

    @Override
    protected void initListeners() {
        this.navBar.setHomeAsUp(this);
        this.navBar.setTitle(ResourceIds.StringIds.card_recharge_title);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.ViewIds.card_recharge_complete) {
            this.amountText = this.amountInput.getText().toString().trim();
            String payType = this.payTypeSelector.getPayType();
            // With no pay type selected the click does nothing, with no toast and no request.
            if (payType != null) {
                if (TextUtils.isEmpty(this.amountText)) {
                    ToastUtils.show(this, ResourceIds.StringIds.card_recharge_not_empty);
                } else if (Integer.valueOf(this.amountText).intValue() < this.minAmount) {
                    ToastUtils.show(this, ResourceIds.StringIds.card_recharge_too_small);
                } else {
                    // The request sends the trimmed text rather than the parsed number, together
                    // with the card number and pay type.
                    showDefaultWaitDialog();
                    ApiClient.depositCard(this.currentCard.card_num, this.amountText, payType, this.rechargeCallback);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, goes to payHelper after the base class has
        // handled it.
        super.onActivityResult(requestCode, resultCode, data);
        this.payHelper.handleResult(requestCode, resultCode, data);
    }
}
