/*
 * Member-card payment tab of the order payment screen. It loads the user's cards for the show and
 * stacks them as overlapping card views, with the default card last. Depending on cinema support,
 * the card-only and recharge flags, and the card balance against the amount due, it shows confirm,
 * recharge, remaining-amount and password controls. Tapping the stack expands it and resets the
 * amounts, and the confirm button leads to a dialog whose listener submits the purchase. Card and
 * discount requests go through ApiClient to callback objects holding this fragment, and shared
 * fields such as cardList, selectedCard, totalMoney and the flags carry state between them and the
 * views.
 */
package app.payment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.adapter.CardHeaderView;
import analytics.StatTracker;
import app.api.ApiClient;
import app.api.ApiRequest;
import app.net.ActivityNavigator;
import app.net.StringUtils;
import res.R;
import util.DensityUtils;
import util.Logger;
import util.ToastUtils;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.AlipayOrder;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.ui.BaseFragment;
import com.jalladex.custom.ui.DialogUtil;
import com.jalladex.custom.ui.activity.order.OrderPaymentActivity;
import com.jalladex.custom.ui.widget.PayTypeSelectorView;
import com.jalladex.custom.ui.widget.navigation.NavBarLayout;

import java.util.ArrayList;
import java.util.List;

public class PayByCardFragment extends BaseFragment implements View.OnClickListener
{
    // 会员卡支付 头部布局
    View order_payment_card_not_bind_layout, order_payment_card_has_bind_layout;
    private View order_payment_card_cannot_recharge_layout, order_payment_card_pay_online_layout;
    private ImageView nocard_add;
    // vip 卡
    private ImageView iv_maddcard;
    /**
     * Flipped on each expandCardList call; starts true.
     */
    public boolean isCollapsed = true;
    LinearLayout ll_card;
    FrameLayout ll_default;
    RelativeLayout ll_card_parent;
    ScrollView sv_card;
    private ImageView clearphonenumber;
    // 会员卡密码
    EditText et_password;

    // 充值、确认支付按钮
    TextView order_payment_card_recharge, order_payment_card_confirm;
    private TextView order_payment_card_cannot_recharge;
    private LinearLayout ll_pay_recharge, layout_pwd;
    private View boder_line1, boder_line;
    private FrameLayout order_payment_card_left_to_pay_type;
    // 剩余需要支付
    private TextView order_payment_card_remain;
    private TextView order_payment_card_left_to_pay_price;
    /**
     * Scroll view size captured by CardLayoutListener after the first layout; containerHeight sets
     * the gap between stacked cards.
     */
    int containerWidth;
    int containerHeight;

    /**
     * Host screen, set by the one-argument constructor and again in onAttach from the attached
     * host.
     */
    OrderPaymentActivity activity;
    PayTypeSelectorView payTypeView;
    AlipayOrder alipayOrder;

    /**
     * Whether the card can be used for this show: "0" means not supported, and confirm needs "1".
     * Starts at "0".
     */
    String cinemaSupportFlag = "0";
    String discountInfo, extraInfo, rechargeFlag;
    String goodsPrice, ticketPrice, totalFee;
    // 剩余金额或者订单总额
    String totalMoney;
    String orderMoney;
    String selectedCardTag = "";
    String sellFlag;
    /**
     * Cards returned for this show. addVipCardViews moves the default card to the end and uses
     * each position as that card's view id.
     */
    List<MemberCard> cardList = new ArrayList<MemberCard>();
    /**
     * Starts as an empty card rather than null, so loadMemberCardInfo and reloadCard take their
     * request branch unless it is set to null.
     */
    MemberCard selectedCard = new MemberCard();
    /**
     * Receives the discount list requested by loadMemberCardInfo.
     */
    private ApiRequest.ResultCallback cardQueryCallback = new CardDiscountCallback(this);
    private ForegroundColorSpan amountSpan;
    /**
     * firstLoad makes lazyLoad fetch cards only once, needReload makes onResume refetch when set,
     * and viewReady holds lazyLoad back until initViews has found the views.
     */
    private boolean firstLoad;
    private boolean needReload;
    private boolean viewReady;
    /**
     * Receives the card list from the getUserCinemaCard and setDefaultCard requests.
     */
    public ApiRequest.ResultCallback cardInfoCallback = new CardListCallback(this);

    /**
     * No-argument constructor lets the framework recreate the fragment; the host is then taken in
     * onAttach.
     */
    public PayByCardFragment()
    {
    }

    public PayByCardFragment(OrderPaymentActivity parent)
    {
        this.activity = parent;

    }

    @Override
    public void onAttach(Activity parent)
    {
        super.onAttach(parent);
        // The host must be an OrderPaymentActivity, or this cast throws.
        this.activity = (OrderPaymentActivity) parent;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_pay_card;
    }

    @Override
    protected void initViews(LayoutInflater inflater, ViewGroup container,
                             View root)
    {
        sv_card = (ScrollView) root.findViewById(R.id.sv_card);
        boder_line = root.findViewById(R.id.order_payment_card_divider1);
        boder_line1 = root.findViewById(R.id.order_payment_card_divider_bottom);
        ll_pay_recharge = (LinearLayout) root.findViewById(R.id.ll_pay_recharge);

        ll_card = (LinearLayout) root.findViewById(R.id.ll_card);
        iv_maddcard = (ImageView) root.findViewById(R.id.iv_maddcard);
        order_payment_card_not_bind_layout = root.findViewById(R.id.order_payment_card_not_bind_layout);
        order_payment_card_has_bind_layout = root.findViewById(R.id.order_payment_card_has_bind_layout);
        order_payment_card_cannot_recharge_layout = root.findViewById(R.id.order_payment_card_cannot_recharge_layout);

        order_payment_card_pay_online_layout = root.findViewById(R.id.order_payment_card_pay_online_layout);

        nocard_add = (ImageView) root.findViewById(R.id.nocard_add);
        nocard_add.setOnClickListener(this);
        order_payment_card_cannot_recharge = (TextView) root.findViewById(R.id.order_payment_card_cannot_recharge);
        ll_card_parent = (RelativeLayout) root.findViewById(R.id.ll_card_parent);
        // ll_default is the collapsed-stack placeholder; it starts visible, and a tap on it
        // expands the card list.
        ll_card_parent.findViewById(R.id.ll_default).setVisibility(View.VISIBLE);
        ll_default = (FrameLayout) ll_card_parent.findViewById(R.id.ll_default);
        root.findViewById(R.id.ll_default).setOnClickListener(this);

        // 结合 支付方式
        order_payment_card_remain = (TextView) root.findViewById(R.id.order_payment_card_remain);
        order_payment_card_left_to_pay_price = (TextView) root.findViewById(R.id.order_payment_card_left_to_pay_price);
        order_payment_card_left_to_pay_type = (FrameLayout) root.findViewById(R.id.order_payment_card_left_to_pay_type);

        order_payment_card_recharge = (TextView) root.findViewById(R.id.order_payment_card_recharge);
        order_payment_card_confirm = (TextView) root.findViewById(R.id.order_payment_card_confirm);
        clearphonenumber = (ImageView) root.findViewById(R.id.clearphonenumber);
        layout_pwd = (LinearLayout) root.findViewById(R.id.layout_pwd);
        et_password = (EditText) root.findViewById(R.id.et_password);

        // Third-party pay type picker, hidden until a card allows paying the remainder another
        // way.
        payTypeView = new PayTypeSelectorView(getActivity());
        order_payment_card_left_to_pay_type.addView(payTypeView);
        // 初始化状态
        order_payment_card_left_to_pay_type.setVisibility(View.GONE);
        layout_pwd.setVisibility(View.GONE);
        // 为确定添加点击事件
        order_payment_card_confirm.setOnClickListener(this);
        iv_maddcard.setOnClickListener(this);
        order_payment_card_recharge.setOnClickListener(this);
        clearphonenumber.setOnClickListener(this);
        // viewReady must be set before lazyLoad, which returns early without it; firstLoad makes
        // this first visible load fetch the cards.
        viewReady = true;
        firstLoad = true;
        lazyLoad();

        // Card views are built only after this layout callback supplies the scroll view's height.
        sv_card.getViewTreeObserver().addOnGlobalLayoutListener(new CardLayoutListener(this));
        // Blocks touch scrolling of the card stack.
        sv_card.setOnTouchListener(touchBlock);
    }

    @Override
    protected void setupNavBar(NavBarLayout navBar)
    {
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
    }

    @Override
    protected void applyTheme()
    {
        // Also creates amountSpan, which showRemainToPay uses to colour the amount.
        int color = ThemeColors.getPrimaryColor();
        int warnColor = ThemeColors.getThemeColor(14);

        order_payment_card_cannot_recharge.setTextColor(warnColor);
        ThemeColors.applyDisabledStyle(layout_pwd);
        order_payment_card_left_to_pay_price.setTextColor(color);
        order_payment_card_remain.setTextColor(color);
        ThemeColors.applyPrimaryStyle(order_payment_card_confirm);
        ThemeColors.applyLinkStyle(order_payment_card_recharge);
        order_payment_card_recharge.setTextColor(13);

        amountSpan = new ForegroundColorSpan(ThemeColors.getThemeColor(11));
        // Clears the recharge row background; reloadCard turns it grey and expandCardList clears
        // it again.
        ll_pay_recharge.setBackgroundResource(0);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // needReload is cleared after one reload so later resumes don't refetch.
        if (needReload)
        {
            beginLoading();
            loadMemberCardInfo();
            needReload = false;
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        Logger.e("onDestroyView", "view = " + order_payment_card_has_bind_layout);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Logger.e("onDestroy", "view = " + order_payment_card_has_bind_layout);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

    }

    @Override
    public void onClick(View v)
    {
        Logger.e("onClick", "view = " + v);

        int id = v.getId();
        if (id == R.id.order_payment_card_confirm)
        {
            // Without a card, the confirm button opens the card list for this show instead of
            // paying.
            if (memberCard == null)
            {
                ActivityNavigator.openMyCardList(getActivity(), true, currentOrder.show_id);
            } else
            {
                if (cinemaSupportFlag != null && cinemaSupportFlag.equals("1"))
                {
                    // The dialog opens unless recharge is allowed and the balance is short. For
                    // example, a balance of 20 against 35 with rechargeFlag "1" gives -15, so
                    // nothing happens, while the same amounts with rechargeFlag "0" still open the
                    // dialog.
                    if (!StringUtils.hasValue(rechargeFlag) || !rechargeFlag.equals("1")
                            || !(StringUtils.toFloat(selectedCard.balance) - StringUtils.toFloat(totalMoney) < 0))
                    {
                        showPayConfirmDialog();
                        StatTracker.trackEvent(activity, StatTracker.PAYMENT_EVENT);
                    }
                }
            }
        } else if (id == R.id.order_payment_card_recharge)
        {
            // Recharge opens only when the card supports this show.
            if (!cinemaSupportFlag.equals("0"))
            {
                ActivityNavigator.openCardRecharge(getActivity(), memberCard);
            }
        } else if (id == R.id.nocard_add)
        {
            ActivityNavigator.openBindMemberCard(getActivity(), false, true);
            StatTracker.trackEvent(activity, StatTracker.ADD_MEMBER_CARD_EVENT);
        } else if (id == R.id.ll_default)
        {
            // Tapping the collapsed stack fans out every card.
            expandCardList();
        } else if (id == R.id.iv_maddcard)
        {
            ActivityNavigator.openBindMemberCard(getActivity(), false, true);
            StatTracker.trackEvent(activity, StatTracker.ADD_MEMBER_CARD_EVENT);
        } else if (id == R.id.clearphonenumber)
        {
            if (et_password.getText().length() != 0)
            {
                et_password.setText("");
            }
        }
    }

    /**
     * Shows every card view and hides the pay controls and dividers. It clears the four amount
     * strings, so the next fillOrderMoney takes them again from the activity's order, and it
     * restores the activity's order info and price while no card is chosen.
     */
    final void expandCardList()
    {
        order_payment_card_recharge.setVisibility(View.GONE);
        order_payment_card_confirm.setVisibility(View.GONE);
        isCollapsed = !isCollapsed;
        ll_card.setVisibility(View.VISIBLE);
        ll_card_parent.findViewById(R.id.ll_default).setVisibility(View.GONE);
        // 展开全部 卡
        for (int i = 0; i < cardList.size(); i++)
        {
            // addVipCardViews gave the card views ids 0 to size-1, so each id finds one card.
            ll_card_parent.findViewById(i).setVisibility(View.VISIBLE);
        }
        Logger.e("onClick", "onClick  ll_default    0000000000000000000000000000");
        boder_line.setVisibility(View.GONE);
        boder_line1.setVisibility(View.GONE);
        order_payment_card_remain.setVisibility(View.GONE);
        order_payment_card_left_to_pay_type.setVisibility(View.GONE);
        layout_pwd.setVisibility(View.GONE);

        activity.restoreOrderInfo();
        activity.setPriceVisible(true);
        totalMoney = "";
        ticketPrice = "";
        goodsPrice = "";
        totalFee = "";

        // Scrolls back to the top and blocks touch scrolling again for the expanded stack.
        sv_card.scrollTo(0, 0);
        ll_pay_recharge.setBackgroundResource(0);

        sv_card.setOnTouchListener(touchBlock);
    }

    /**
     * Hides every child of the card container except the last, which stays visible and shows the
     * index in its tv_default label.
     */
    public void setSelectedIndex(int index)
    {
        int childCount = ll_card_parent.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            ll_card_parent.getChildAt(i).setVisibility(View.GONE);

            if (i == (childCount - 1))
            {
                ll_card_parent.getChildAt(i).setVisibility(View.VISIBLE);
                TextView tv_default = ((TextView) ll_card_parent.getChildAt(i)
                        .findViewById(R.id.tv_default));
                tv_default.setText("index = " + index);
            }

        }
    }

    /**
     * Animates each child of the card container relative to the given index. Children up to the
     * index slide to the container's top edge, and later ones slide down by a fixed 1920 pixels.
     * Each view gets its position as its tag, and each animation gets a CardAnimationListener
     * built with the child count.
     */
    public void animateCards(int index)
    {
        int childCount = ll_card_parent.getChildCount();
        animIndex = index;
        Rect r = new Rect();
        ll_card_parent.getGlobalVisibleRect(r);
        Logger.e("setCardAnim = ", " r = " + r);


        for (int i = 0; i < childCount; i++)
        {
            Rect rChild = new Rect();
            ll_card_parent.getChildAt(i).getGlobalVisibleRect(rChild);

            ll_card_parent.getChildAt(i).setTag(i);
            Logger.e("setCardAnim = ", "i = " + i + " rChild = " + rChild + " top = "
                    + (rChild.top - r.top));
            TranslateAnimation transAnim = null;
            // 所选卡下面的卡移出屏幕，其余的卡移到顶部
            if (i > index)
            {
                transAnim = new TranslateAnimation(0, 0, 0, 1920);
            } else
            {
                // The offset is the difference in global top positions. For example, a container
                // top of 400 and a child top of 650 give -250, moving the child up 250 pixels to
                // line up with the container.
                transAnim = new TranslateAnimation(0, 0, 0, r.top - rChild.top);
            }
            transAnim.setDuration(animDuration);

            transAnim.setAnimationListener(new CardAnimationListener(this, childCount));
            ll_card_parent.getChildAt(i).startAnimation(transAnim);

        }
    }

    /**
     * touchIgnore lets scroll view touches through; touchBlock swallows them.
     */
    View.OnTouchListener touchIgnore = new PassThroughTouchListener(this);
    private View.OnTouchListener touchBlock = new ConsumeTouchListener(this);
    /**
     * animIndex records the last index passed to animateCards, and animDuration is each
     * translation's length in milliseconds.
     */
    private int animIndex = 0;
    boolean isAnimating = false;
    private int animDuration = 200;

    @Override
    protected void addFilterActions(IntentFilter filter)
    {
        super.addFilterActions(filter);
        // Registers the recharge-finished broadcast so onMessage receives it.
        filter.addAction("CARD_RECHARGE_FINISH");
    }

    @Override
    public void onMessage(String action, int what, Bundle data)
    {
        // 消息处理
        if ("MEMBER_CARD_DEFAULT".equals(action))
        {
            // Stores the card passed under "CARD" as the current card, then refetches the card
            // list for this show.
            memberCard = (MemberCard) data.getSerializable("CARD");
            beginLoading();
            ApiClient.getUserCinemaCard(currentOrder.show_id, cardInfoCallback);
        } else if ("CARD_RECHARGE_FINISH".equals(action))
        {
            // 充值完成
            beginLoading();
            // After a recharge the card list is refetched so balances are current.
            ApiClient.getUserCinemaCard(currentOrder.show_id, cardInfoCallback);
        } else
        {
            super.onMessage(action, what, data);
        }
    }

    /**
     * 未绑定会员卡，隐藏所有的支付控件
     */
    private void hidePayControls()
    {
        // 确认支付按钮
        order_payment_card_confirm.setVisibility(View.GONE);
        // 剩余需要支付
        order_payment_card_remain.setVisibility(View.GONE);
        // Hides the cannot-recharge message too, so no balance warning remains for a user without
        // a card.
        order_payment_card_cannot_recharge.setVisibility(View.GONE);
        // 剩余支付方式，包括 价格和 第三方支付方式
        order_payment_card_left_to_pay_type.setVisibility(View.GONE);
        // 密码
        layout_pwd.setVisibility(View.GONE);

    }

    /**
     * 会员卡不支持此场次
     */
    private void showNotSupportedRecharge()
    {
        // The recharge button is reused as a disabled label saying the card doesn't support this
        // show, so it stays visible while the pay controls are hidden.
        order_payment_card_recharge.setVisibility(View.VISIBLE);
        // 确认支付按钮
        order_payment_card_confirm.setVisibility(View.GONE);
        // 剩余需要支付
        order_payment_card_remain.setVisibility(View.GONE);
        order_payment_card_cannot_recharge.setVisibility(View.GONE);
        // 剩余支付方式，包括 价格和 第三方支付方式
        order_payment_card_left_to_pay_type.setVisibility(View.GONE);

        ThemeColors.applyDisabledStyle(order_payment_card_recharge);
        order_payment_card_recharge.setText("本卡不支持本场次");
        System.out.println("=================order_payment_card_recharge=====================>" + order_payment_card_recharge.isShown());
        // 密码
        layout_pwd.setVisibility(View.GONE);
    }

    /**
     * 商品加不支持参加优惠活动
     */
    private void showPromoNotSupported()
    {
        // 确认支付按钮
        order_payment_card_confirm.setVisibility(View.GONE);
        // 剩余需要支付
        order_payment_card_remain.setVisibility(View.GONE);
        // The not-supported-promo notice reuses the cannot-recharge text view.
        order_payment_card_cannot_recharge.setVisibility(View.VISIBLE);
        order_payment_card_cannot_recharge.setText(getString(R.string.order_payment_card_not_support_promo));
        // 剩余支付方式，包括 价格和 第三方支付方式
        order_payment_card_left_to_pay_type.setVisibility(View.GONE);
        // 密码
        layout_pwd.setVisibility(View.GONE);
    }

    /**
     * 只能用会员卡支付时，显示确认支付
     */
    private void showConfirmPay()
    {
        // 显示确认支付
        order_payment_card_confirm.setVisibility(View.VISIBLE);
        order_payment_card_confirm.setText(getString(R.string.order_payment_confirm));
        // 是否需要显示密码
        if (currentOrder.is_app_cardPay_verify != null && currentOrder.is_app_cardPay_verify.equals("1"))
        {
            // 密码
            layout_pwd.setVisibility(View.VISIBLE);
            // Clears focus from the password field as its row appears.
            et_password.clearFocus();
        } else
        {
            // 密码
            layout_pwd.setVisibility(View.GONE);
        }
        // 不需要显示剩余需要支付
        order_payment_card_remain.setVisibility(View.GONE);
        // 显示支付金额，包括 价格和 第三方支付方式
        order_payment_card_left_to_pay_type.setVisibility(View.VISIBLE);
        // Runs last, so its balance check can change the confirm label, style and recharge views
        // set above.
        updateCardPayState();
    }

    /**
     * 可以用第三方支付时，显示 剩余需要支付
     */
    private void showRemainToPay()
    {
        // 是否需要显示密码
        if (currentOrder.is_app_cardPay_verify != null && currentOrder.is_app_cardPay_verify.equals("1"))
        {
            layout_pwd.setVisibility(View.VISIBLE);
        } else
        {
            layout_pwd.setVisibility(View.GONE);
        }
        // 剩余需要支付
        order_payment_card_remain.setVisibility(View.VISIBLE);
        // Prefixing "" turns a null amount into the text "null".
        String money = "" + totalMoney;
        order_payment_card_remain.setText("还需要支付 ：" + money + "元");
        SpannableStringBuilder style = new SpannableStringBuilder(
                order_payment_card_remain.getText().toString());
        // The span starts after the seven-character prefix "还需要支付 ：" and covers the amount plus
        // "元". For example, totalMoney "35.5" gives "还需要支付 ：35.5元" and a span from 7 to 12.
        style.setSpan(amountSpan, 7, 7 + money.length() + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        order_payment_card_remain.setText(style);
        // 剩余支付方式，包括 价格和 第三方支付方式
        order_payment_card_left_to_pay_type.setVisibility(View.VISIBLE);
        updateCardPayState();
        // 确认支付按钮
        order_payment_card_confirm.setVisibility(View.VISIBLE);
        // Set after updateCardPayState, so in this flow the confirm button ends with primary style
        // and the amount label whatever the balance.
        ThemeColors.applyPrimaryStyle(order_payment_card_confirm);
        order_payment_card_confirm.setText(getString(R.string.order_payment_confirm) + "¥" + totalMoney);
    }

    /**
     * Compares the selected card's balance with totalMoney. Balance "50" against total "35.5"
     * gives 14.5, so confirm shows "¥35.5" in primary style and the recharge views hide. Balance
     * "20" gives -15.5, so confirm reads 余额不足 and is disabled, and the recharge link and
     * balance-short message appear. The flag checks afterwards then adjust the pay type and
     * recharge visibility.
     */
    private void updateCardPayState()
    {
        float payLeft = StringUtils.toFloat(selectedCard.balance) - StringUtils.toFloat(totalMoney);
        Logger.e("setMemberCardInfo", "cardNeedRecharge   payLeft = " + payLeft
                + " selected card  balance = " + selectedCard.balance);
        // 显示确认支付 或 去充值
        order_payment_card_confirm.setVisibility(View.VISIBLE);
        order_payment_card_recharge.setText(getString(R.string.order_payment_goto_recharge));
        if (payLeft >= 0)
        {
            order_payment_card_confirm.setText(getString(R.string.order_payment_confirm) + "¥" + totalMoney);
            order_payment_card_recharge.setVisibility(View.GONE);
            ThemeColors.applyPrimaryStyle(order_payment_card_confirm);
            order_payment_card_cannot_recharge.setVisibility(View.GONE);
        } else
        {
            order_payment_card_recharge.setVisibility(View.VISIBLE);
            order_payment_card_confirm.setText("余额不足");
            ThemeColors.applyDisabledStyle(order_payment_card_confirm);
            ThemeColors.applyLinkStyle(order_payment_card_recharge);
            order_payment_card_cannot_recharge.setVisibility(View.VISIBLE);
            order_payment_card_cannot_recharge.setText(getString(R.string.order_payment_card_balance_not_enough));
        }

        // 不能用第三方支付，隐藏支付方式模块
        if (onlyCardPay.equals("1"))
        {
            // Card-only orders hide the third-party pay type row.
            order_payment_card_left_to_pay_type.setVisibility(View.GONE);
        }
        // 可以充值
        if (StringUtils.hasValue(rechargeFlag)
                && rechargeFlag.equals("1"))
        {
            order_payment_card_recharge.setVisibility(View.VISIBLE);
            ThemeColors.applyLinkStyle(order_payment_card_recharge);
        } else
        {
            // Without recharge permission, both the recharge link and the balance-short message
            // are hidden, whatever the balance branch above showed.
            order_payment_card_recharge.setVisibility(View.GONE);
            order_payment_card_cannot_recharge.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the discount list for the selected card, with the result going to
     * cardQueryCallback; with no selected card it only redraws the views.
     */
    final void loadMemberCardInfo()
    {
        if (selectedCard != null)
        {
            String platformCinemaNum = AppContext.getInstance().prefs.getPlatformCinemaNum();
            // A stored platform cinema number that differs from the card's is replaced with the
            // card's own; a null stored number is passed unchanged.
            if (platformCinemaNum != null && !platformCinemaNum.equals(selectedCard.card_platform_cinema_num))
            {
                platformCinemaNum = selectedCard.card_platform_cinema_num;
            }
            ApiClient.getDiscountList(requestSource, selectedCard.card_num, platformCinemaNum, "", cardQueryCallback);
        } else
        {
            refreshCardView();
        }
    }

    /**
     * Fills each empty amount from the activity's order, so amounts cleared by expandCardList come
     * back from there while amounts already set are kept. It then copies all four into
     * currentOrder and shows it.
     */
    public void fillOrderMoney()
    {
        if (StringUtils.isEmpty(totalMoney))
        {
            totalMoney = activity.order.total_money;
        }
        if (StringUtils.isEmpty(totalFee))
        {
            totalFee = activity.order.total_fee;
        }
        if (StringUtils.isEmpty(ticketPrice))
        {
            ticketPrice = activity.order.ticket_price;

        }
        if (StringUtils.isEmpty(goodsPrice))
        {
            goodsPrice = activity.order.goods_price;
        }
        currentOrder.total_money = totalMoney;
        currentOrder.ticket_price = ticketPrice;
        currentOrder.goods_price = goodsPrice;
        currentOrder.total_fee = totalFee;
        activity.showOrderInfo(currentOrder);
    }

    /**
     * Chooses the pay controls from memberCard, then cinemaSupportFlag, then onlyCardPay. An
     * onlyCardPay value other than "0" or "1" leaves the controls unchanged, with the price
     * hidden.
     */
    final void refreshCardView()
    {
        activity.setPriceVisible(false);
        activity.showOrderInfo(currentOrder);
        // 顶部界面显示
        if (memberCard == null)
        {
            ll_card.setVisibility(View.GONE);
            order_payment_card_not_bind_layout.setVisibility(View.VISIBLE);
            order_payment_card_has_bind_layout.setVisibility(View.GONE);
            hidePayControls();
            // Without a card, the activity shows its own price again.
            activity.setPriceVisible(true);
        } else
        {
            if (cinemaSupportFlag.equals("0"))
            {
                Logger.e("setMemberCardInfo", "mShow_can_use  不支持本场次  0000000000000000000000000000");
                order_payment_card_not_bind_layout.setVisibility(View.GONE);
                order_payment_card_has_bind_layout.setVisibility(View.VISIBLE);
                // 本卡不支持本场次
                showNotSupportedRecharge();
                activity.setPriceVisible(true);
            } else if (onlyCardPay.equals("0"))
            {
                Logger.e("setMemberCardInfo",
                        "only_card_pay  非充值卡  可以用第三方支付  0000000000000000000000000000");
                order_payment_card_not_bind_layout.setVisibility(View.GONE);
                order_payment_card_has_bind_layout.setVisibility(View.VISIBLE);
                boder_line.setVisibility(View.VISIBLE);
                boder_line1.setVisibility(View.VISIBLE);
                // 剩余需要支付和选择第三方支付
                showRemainToPay();
                updateRechargeVisibility();
            } else if (onlyCardPay.equals("1"))
            {
                Logger.e("setMemberCardInfo", "only_card_pay  充值卡不能用第三方支付   1111111111111111111111111111");
                // 充值卡不能用第三方支付
                boder_line.setVisibility(View.GONE);
                boder_line1.setVisibility(View.GONE);

                order_payment_card_not_bind_layout.setVisibility(View.GONE);
                order_payment_card_has_bind_layout.setVisibility(View.VISIBLE);
                showConfirmPay();
                updateRechargeVisibility();
            }
        }
    }

    /**
     * When third-party payment is allowed (onlyCardPay "0"), the recharge button is left
     * unchanged; otherwise it is shown only for rechargeFlag "1".
     */
    private void updateRechargeVisibility()
    {
        // 是否显示充值按钮
        float cardNeedRecharge = StringUtils.toFloat(memberCard.balance)
                - StringUtils.toFloat(totalMoney);
        if (StringUtils.hasValue(onlyCardPay)
                && onlyCardPay.equals("0"))
        {
        } else
        {
            if (rechargeFlag.equals("1"))
            {
                order_payment_card_recharge.setVisibility(View.VISIBLE);
            } else
            {
                order_payment_card_recharge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fraction of the card height used as the largest gap between stacked cards.
     */
    private float cardSpaceRatio = 0.337f;

    /**
     * Builds one overlapping card view per card in the card container, using containerHeight from
     * CardLayoutListener. With several cards, the gap spreads them over the container height,
     * capped at cardSpaceRatio of a card and raised to at least 80 pixels. For example, card
     * height 300 and container 900 with 4 cards give 600/3 = 200, capped to 101, while 20 cards
     * give 31, raised to 80.
     */
    final void addVipCardViews()
    {
        int cardHeight = getResources().getDimensionPixelSize(R.dimen.card_height);
        cardSpacing = (int) (cardHeight * cardSpaceRatio);

        int cardSpace = cardSpacing;
        if (cardList.size() > 1)
        {
            cardSpace = (containerHeight - cardHeight) / (cardList.size() - 1);
            Logger.e("addVipCardView", " cardSpace = " + cardSpace);
            if (cardSpace > cardHeight * cardSpaceRatio)
            {
                cardSpace = (int) (cardHeight * cardSpaceRatio);
            } else if (cardSpace < 80)
            {
                cardSpace = 80;
            }
            Logger.e("addVipCardView", " top space = " + (cardHeight * cardSpaceRatio));
        }
        // 查找默认卡
        int index = -1;
        // If several cards are marked default, the last one wins.
        for (int i = 0; i < cardList.size(); i++)
        {
            if (cardList.get(i).isDefault())
            {
                index = i;
                memberCard = cardList.get(i);
                Logger.e("addVipCardView", " mDefaultCard =  " + memberCard + " i = " + i);
            }
        }
        //重新排列所有卡，默认卡在最后面，不换重叠遮挡，并且显示范围是整个区域
        try
        {
            // Moving the default card to the end makes it the last child added, so it draws on top
            // of the stack. With no default card, index stays -1, remove throws, the exception is
            // caught and the list keeps its order.
            MemberCard mc = cardList.remove(index);
            memberCard = mc;
            cardList.add(cardList.size(), mc);
            Logger.e("addVipCardView", "index = " + index + "  default_card = " + mc.default_card + " card_num = " + mc.card_num);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        MemberCard cardItem;
        Logger.e("addVipCardView", " mList.size() =  " + cardList.size());
        for (int i = 0; i < cardList.size(); i++)
        {
            CardHeaderView cardHeader = CardHeaderView.create(getActivity());
            cardItem = cardList.get(i);

            FrameLayout fr_card = new FrameLayout(getActivity());
            // Rechargeable cards get their own background and show the recharge icon.
            if (cardItem.canRecharge())
            {
                // 可充值
                fr_card.setBackgroundDrawable(getResources().getDrawable(R.drawable.wodehuiyuanka_bg_2));
                cardHeader.rechargeIcon.setVisibility(View.VISIBLE);
            } else
            {
                fr_card.setBackgroundDrawable(getResources().getDrawable(R.drawable.wodehuiyuanka_bg_3));
                cardHeader.rechargeIcon.setVisibility(View.GONE);
            }

            cardHeader.bind(cardItem);
            fr_card.addView(cardHeader.itemView);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            // Each card is pushed down by its position times the gap, so card i starts at i ×
            // cardSpace.
            params.setMargins(0, cardSpace * i, 0, 0);

            // Every card gets the same fixed 313 × 178 dp size.
            int height_touch = DensityUtils.dpToPx(getActivity(), 178);
            int width_touch = DensityUtils.dpToPx(getActivity(), 313);

            params.height = height_touch;
            params.width = width_touch;
            fr_card.setLayoutParams(params);
            // The position becomes the view id, which expandCardList uses to find and show each
            // card.
            fr_card.setId(i);
            // Each card's taps go to a CardClickListener holding this fragment.
            fr_card.setOnClickListener(new CardClickListener(this));
            ll_card_parent.addView(fr_card);
        }
        Logger.e("mHttpListener", "ll_card_parent   child count = "
                + ll_card_parent.getChildCount());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Payment results go to payHandler, then payingFragment is cleared.
        payHandler.handleResult(requestCode, resultCode, data);
        payingFragment = null;
    }

    private int cardSpacing = 180;

    @Override
    protected void lazyLoad()
    {
        // Loads only once the views exist and the fragment is visible to the user; initViews calls
        // this again after setting viewReady.
        if (!(viewReady && userVisible))
        {

            return;
        }
        Logger.e("PayByCardFragment", "lazyLoad");
        // The first visible load fetches the cards; later loads copy the current amounts into the
        // order's order_money and order_fee when totalMoney has a value.
        if (firstLoad)
        {
            // 表明是第一次加载
            beginLoading();
            ApiClient.getUserCinemaCard(currentOrder.show_id, cardInfoCallback);
            firstLoad = false;
        } else
        {
            if (StringUtils.hasValue(totalMoney))
            {
                currentOrder.order_money = totalMoney;
                currentOrder.order_fee = totalFee;
            }
        }

    }

    /**
     * Does nothing once the activity is gone; otherwise closes any open dialog and shows the
     * message, using a default text when it is empty.
     */
    public void onPayError(String message)
    {
        if (activity == null || activity.isFinishing())
        {
            return;
        }
        if (activity.dialog != null)
        {
            if (activity.dialog.isShowing())
            {
                activity.dialog.dismiss();
            }
        }
        if (StringUtils.isEmpty(message))
        {
            message = "活动资格出问题啦！";
        }
        activity.showErrorMessage(message);
    }

    /**
     * Replaces any open activity dialog with a pay confirmation. Orders with is_app_cardPay_verify
     * "1" need a non-empty password first, else a toast asks for it, and their dialog uses
     * PasswordInputListener; other orders use PayConfirmListener.
     */
    private void showPayConfirmDialog()
    {
        if (activity == null || activity.isFinishing())
        {
            return;
        }
        if (activity.dialog != null)
        {
            if (activity.dialog.isShowing())
            {
                activity.dialog.dismiss();
            }
        }

        if (currentOrder.is_app_cardPay_verify != null && currentOrder.is_app_cardPay_verify.equals("1"))
        {// 密码不为空
            if (et_password.getText().toString() != null
                    && et_password.getText().toString().length() != 0)
            {
                Logger.e("ticketBuyDialog()", "ticketBuyDialog()");
                // The new dialog is kept in activity.dialog, so a later call or onPayError can
                // dismiss it.
                activity.dialog = DialogUtil.showConfirmDialog(activity, 0,
                        getString(R.string.warm_tip), activity.confirmMessage,
                        getString(R.string.order_payment_confirm),
                        getString(R.string.order_payment_i_want), 0,
                        new PasswordInputListener(this));
            } else
            {
                Logger.e("inputpassword", "adadadadadada");
                ToastUtils.show(activity, "请输入会员卡密码");
            }
        } else
        {
            activity.dialog = DialogUtil.showConfirmDialog(activity, 0,
                    getString(R.string.warm_tip), activity.confirmMessage,
                    getString(R.string.order_payment_confirm),
                    getString(R.string.order_payment_i_want), 0,
                    new PayConfirmListener(this));
        }
    }

    /**
     * Receives the buyTicket result sent by PayConfirmListener.
     */
    ApiRequest.ResultCallback payCallback = new PayOrderCallback(this);

    /**
     * With a selected card, asks the API to make it the default card, refetches the card list into
     * cardInfoCallback and greys the recharge row; otherwise falls back to loadMemberCardInfo.
     */
    public void reloadCard()
    {
        beginLoading();
        if (selectedCard != null)
        {
            ApiClient.setDefaultCard(selectedCard.cinema_id, selectedCard.card_num, cardInfoCallback);
            ll_pay_recharge.setBackgroundColor(Color.parseColor("#f1f1f1"));
        } else
        {
            loadMemberCardInfo();
        }
    }

}
