/*
 * Lists the user's member cards for the SHOW_ID extra, with an empty state that offers adding one;
 * the STATUS extra marks the selection mode used from the payment page. Every load shows a wait
 * dialog and calls getUserCinemaCard with CardListCallback, which also receives the unbind and
 * set-default replies. Card events from other screens drive the requests: MEMBER_CARD_ADD reloads,
 * MEMBER_CARD_DELETE unbinds the card in the extra, and MEMBER_CARD_DEFAULT makes it the default,
 * keeping the card in selectedCard or defaultCard. A page action also reloads.
 */
package com.jalladex.custom.ui.activity.card;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.adapter.MemberCardAdapter;
import app.api.ApiClient;
import app.api.ApiRequest;
import app.distance.ResourceIds;
import app.net.ActivityNavigator;

import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.ui.BaseActivity;

import java.util.List;

/**
 * 我的会员卡：会员卡列表、添加会员卡；从支付页打开时点击会员卡即选中该卡
 */
public class MyCardListActivity extends BaseActivity {

    private View rootLayout;
    RecyclerView cardListView;
    private View emptyLayout;
    private TextView emptyTitleText;
    private TextView emptyAddText;
    private TextView emptyHintText;

    MemberCardAdapter cardAdapter;
    List<MemberCard> cardList;

    /** 选择会员卡模式（从支付页打开） */
    boolean statusEnabled;
    /**
     * Read from the intent and passed unchanged to every list request; it may be null.
     */
    private String showId;

    /** 默认会员卡卡号 */
    String cardNumber;
    /** 设为默认的会员卡 */
    MemberCard defaultCard;
    /** 解除绑定的会员卡 */
    MemberCard selectedCard;

    /**
     * A single callback for the list, unbind and set-default requests.
     */
    private ApiRequest.ResultCallback cardCallback = new CardListCallback(this);

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.activity_my_card_list;
    }

    @Override
    protected void initViews() {
        this.rootLayout = findViewById(ResourceIds.ViewIds.mycardlist_back);
        this.cardListView = (RecyclerView) findViewById(ResourceIds.ViewIds.member_card_list);
        this.emptyLayout = findViewById(ResourceIds.ViewIds.card_list_empty_layout);
        this.emptyTitleText = (TextView) findViewById(ResourceIds.ViewIds.card_list_empty_title);
        this.emptyAddText = (TextView) findViewById(ResourceIds.ViewIds.card_list_empty_add);
        this.emptyHintText = (TextView) findViewById(ResourceIds.ViewIds.card_list_empty_hint);
        this.cardListView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        this.rootLayout.setBackgroundColor(ThemeColors.getThemeColor(2));
        this.emptyTitleText.setTextColor(ThemeColors.getPrimaryColor());
        this.emptyHintText.setTextColor(ThemeColors.getThemeColor(14));
        ThemeColors.applyTheme(this.emptyAddText, 0);
    }

    @Override
    protected void initData() {
        // Defaults to false, the plain list mode, when the extra is missing.
        this.statusEnabled = getIntent().getBooleanExtra("STATUS", false);
        this.showId = getIntent().getStringExtra("SHOW_ID");
        loadCards();
    }

    @Override
    protected void initListeners() {
        this.navBar.setHomeAsUp(this);
        this.navBar.setTitle(ResourceIds.StringIds.my_card_title);
        this.navBar.showMenu();
        this.navBar.setNavBarMenuListener(new NavigationListener(this));
        this.emptyAddText.setOnClickListener(new AddCardClickListener(this));
    }

    private void loadCards() {
        showDefaultWaitDialog();
        ApiClient.getUserCinemaCard(this.showId, this.cardCallback);
    }

    @Override
    public void onPageAction(String action) {
        // Reloads after the base handling, whatever the action is.
        super.onPageAction(action);
        loadCards();
    }

    /**
     * 添加会员卡
     */
    void addCard() {
        ActivityNavigator.openBindMemberCard(this, false, true);
    }

    /**
     * 没有会员卡时显示添加提示
     */
    void setEmptyVisible(boolean empty) {
        // Sets the two views to opposite states, so exactly one of them is visible.
        this.emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        this.cardListView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void addReceiverActions(IntentFilter filter) {
        super.addReceiverActions(filter);
        // Adds the three card events to the base actions.
        filter.addAction("MEMBER_CARD_ADD");
        filter.addAction("MEMBER_CARD_DELETE");
        filter.addAction("MEMBER_CARD_DEFAULT");
    }

    @Override
    public void onAction(String action, int type, Bundle extra) {
        if ("MEMBER_CARD_ADD".equals(action)) {
            loadCards();
        } else if ("MEMBER_CARD_DELETE".equals(action)) {
            // 会员卡详情中解除绑定
            this.selectedCard = (MemberCard) extra.getSerializable("CARD");
            showDefaultWaitDialog();
            ApiClient.unbindCard(this.selectedCard.card_num, this.selectedCard.cinema_id, this.cardCallback);
        } else if ("MEMBER_CARD_DEFAULT".equals(action)) {
            // 选中的会员卡设为默认
            this.defaultCard = (MemberCard) extra.getSerializable("CARD");
            // Unlike unbinding, this request shows no wait dialog.
            ApiClient.setDefaultCard(this.defaultCard.cinema_id, this.defaultCard.card_num, this.cardCallback);
        } else {
            super.onAction(action, type, extra);
        }
    }
}
