/*
 * Shows one member card passed in the CARD intent extra. A header view bound to the card sits over
 * a background chosen by whether the card can be recharged. The card's transactions are fetched by
 * card number and cinema id, and the reply goes to transactionCallback. A CARD_BANLANCE broadcast
 * replaces the card and rebinds the header. The buttons either confirm deletion through a dialog
 * or open recharge for the current card.
 */
package com.jalladex.custom.ui.activity.card;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.CardAccountAdapter;
import app.adapter.CardHeaderView;
import app.api.ApiClient;
import app.api.ApiRequest;
import app.distance.ResourceIds;
import app.net.ActivityNavigator;

import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.DialogUtil;
import com.jalladex.custom.ui.widget.CardDetailExpandedlistview;

public class CardDetailActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout cardLayout;
    private TextView titleText;
    private CardHeaderView cardHeader;
    MemberCard card;
    private View dividerView;
    private LinearLayout detailLayout;

    private TextView weightDivider;
    private String cardNum;
    private String cinemaId;

    private TextView deleteCardText;
    private TextView rechargeCardText;

    CardDetailExpandedlistview accountList;
    CardAccountAdapter accountAdapter;

    private View.OnClickListener clickListener = new CardDetailClickListener(this);
    private ApiRequest.ResultCallback transactionCallback = new CardDetailTransactionListener(this);

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.activity_card_detail;
    }

    @Override
    protected void initViews() {
        this.cardLayout = (FrameLayout) findViewById(ResourceIds.ViewIds.card_detail_layout);  //大背景
        this.detailLayout = (LinearLayout) findViewById(ResourceIds.ViewIds.card_detail_all);
        this.weightDivider = (TextView) findViewById(ResourceIds.ViewIds.card_detail_weight_divider);
        this.deleteCardText = (TextView) findViewById(ResourceIds.ViewIds.delete_card);

        this.rechargeCardText = (TextView) findViewById(ResourceIds.ViewIds.recharge_card);
        this.cardHeader = CardHeaderView.create(this);
        // The card is read here for the background and read again in initData. When it is null no
        // background is set, but the header is still added.
        this.card = (MemberCard) getIntent().getSerializableExtra("CARD");
        if (this.card != null) {
            // The two checks test opposite results, so a rechargeable card gets the bg_2 drawable
            // and any other card gets bg_3.
            if (this.card.canRecharge()) {
                this.cardLayout.setBackgroundDrawable(getResources().getDrawable(ResourceIds.DrawableIds.wodehuiyuanka_bg_2));
            }
            if (!this.card.canRecharge()) {
                this.cardLayout.setBackgroundDrawable(getResources().getDrawable(ResourceIds.DrawableIds.wodehuiyuanka_bg_3));
            }
        }
        this.cardLayout.addView(this.cardHeader.itemView);
        this.dividerView = findViewById(ResourceIds.ViewIds.card_detail_divider);
        this.deleteCardText.setOnClickListener(this);
        this.rechargeCardText.setOnClickListener(this);
        this.accountList = (CardDetailExpandedlistview) findViewById(ResourceIds.ViewIds.card_detail_account_list_);
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        this.dividerView.setBackgroundColor(getResources().getColor(ResourceIds.ColorIds.recharge_divider));
        this.detailLayout.setBackgroundColor(ThemeColors.getThemeColor(2));
        this.deleteCardText.setTextColor(ThemeColors.getThemeColor(20));

        ThemeColors.applyTheme(this.rechargeCardText);
    }

    @Override
    protected void addReceiverActions(IntentFilter filter) {
        super.addReceiverActions(filter);
        // Registering this action is what lets onAction receive the balance updates below.
        filter.addAction("CARD_BANLANCE");
    }

    @Override
    public void onAction(String eventName, int eventCode, Bundle data) {
        if ("CARD_BANLANCE".equals(eventName)) {
            // The broadcast's card replaces the field, so a later recharge tap uses it, but
            // cardNum and cinemaId keep the values set in initData.
            this.card = (MemberCard) data.getSerializable("MCARD_BANLANCE");
            this.cardHeader.bind(this.card);
        }
    }

    @Override
    protected void initData() {
        this.card = (MemberCard) getIntent().getSerializableExtra("CARD");
        // A card that cannot be recharged loses the recharge button and its weight divider,
        // leaving only delete. A null card keeps both.
        if (this.card != null && !this.card.canRecharge()) {
            this.rechargeCardText.setVisibility(View.GONE);
            this.weightDivider.setVisibility(View.GONE);
        }
        // The header is bound even when the card is null.
        this.cardHeader.bind(this.card);
        if (getIntent() != null) {
            try {
                // The card's fields are read before the wait dialog. A null card therefore throws
                // here, the exception is printed, and neither the dialog nor the transaction
                // request happens.
                this.cardNum = this.card.card_num;
                this.cinemaId = this.card.cinema_id;
                showDefaultWaitDialog();    //提示框显示
                ApiClient.getTransactions(this.cardNum, this.cinemaId, this.transactionCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initListeners() {
        this.navBar.setHomeAsUp(this);      //头部
        this.navBar.setTitle(getString(ResourceIds.StringIds.card_detail_title));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.ViewIds.delete_card) {
            // The delete action goes to CardDetailDeleteListener, built with this activity and
            // attached to the confirm dialog.
            DialogUtil.showConfirmDialog(this, 0, getString(ResourceIds.StringIds.warm_tip), getString(ResourceIds.StringIds.if_card_delete), 0, new CardDetailDeleteListener(this));
        }
        if (id == ResourceIds.ViewIds.recharge_card) {
            // This passes the card field, which onAction may have replaced with the latest balance
            // broadcast.
            ActivityNavigator.openCardRecharge(this, this.card);
        }
    }
}
