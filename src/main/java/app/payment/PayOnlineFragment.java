/*
 * Shows the online-payment page of OrderPaymentActivity: a member-card hint, a pay-type selector,
 * and a confirm button labelled with the order total. Tapping confirm opens a dialog whose
 * listener sends the purchase request, and PayOnlineCallback handles the reply. External payment
 * results come back through onActivityResult to payHandler. Member-only orders hide the selector
 * and button behind a fixed warning; for all other orders, the views are refreshed whenever the
 * page becomes visible.
 */
package app.payment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.ApiRequest;
import app.net.StringUtils;
import res.R;
import com.jalladex.custom.application.AppConfig;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.AlipayOrder;
import com.jalladex.custom.ui.BaseFragment;
import com.jalladex.custom.ui.DialogUtil;
import com.jalladex.custom.ui.activity.order.OrderPaymentActivity;
import com.jalladex.custom.ui.widget.PayTypeSelectorView;
import com.jalladex.custom.ui.widget.navigation.NavBarLayout;
import analytics.StatTracker;

public class PayOnlineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set by the constructor or by onAttach. The dialog methods return early when it is null or
     * the activity is finishing.
     */
    OrderPaymentActivity orderActivity;
    private RelativeLayout payOnlineLayout;
    private TextView hintView;
    private FrameLayout payTypeContainer;
    private TextView confirmButton;
    /**
     * Package-visible because the confirm listener and the reply callback both read the selected
     * pay type from it.
     */
    PayTypeSelectorView payTypeView;

    String orderStatus;
    private ForegroundColorSpan memberSpan;
    AlipayOrder alipayOrder;

    /**
     * Created once per fragment instance and passed by the confirm listener to every purchase
     * request.
     */
    ApiRequest.ResultCallback payCallback = new PayOnlineCallback(this);

    public PayOnlineFragment() {
    }

    public PayOnlineFragment(OrderPaymentActivity orderActivity) {
        this.orderActivity = orderActivity;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Replaces any activity given to the constructor; the cast requires the host to be an
        // OrderPaymentActivity.
        this.orderActivity = (OrderPaymentActivity) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay_online;
    }

    @Override
    protected void initViews(LayoutInflater layoutInflater, ViewGroup viewGroup, View view) {
        hintView = (TextView) view.findViewById(R.id.order_payment_online_hint);
        payTypeContainer = (FrameLayout) view.findViewById(R.id.order_payment_online_paytype);
        confirmButton = (TextView) view.findViewById(R.id.order_payment_online_confirm);
        // The selector is created in code and added to the container frame rather than inflated
        // from the layout.
        payTypeView = new PayTypeSelectorView(getActivity());
        payTypeContainer.addView(payTypeView);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void initNavBar(NavBarLayout nav) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // is_member_only is compared as the string "1". For such orders the hint shows a fixed
        // member-card warning, and the button and selector are hidden.
        if (currentOrder.is_member_only.equals("1")) {
            hidePayViews("会员卡专场，请选择会员卡支付");
        }

    }

    @Override
    protected void applyColors() {
        ThemeColors.refresh();
        int noticeColor = ThemeColors.getColor(14);
        hintView.setTextColor(noticeColor);

        ThemeColors.applyButtonStyle(confirmButton);
        memberSpan = new ForegroundColorSpan(
                ThemeColors.getColor(12));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void addReceiverFilters(IntentFilter filter) {
        super.addReceiverFilters(filter);
    }

    @Override
    public void onBroadcast(String action, int senderId, Bundle args) {
        if ("MEMBER_CARD_DEFAULT".equals(action)) {
            // A MEMBER_CARD_DEFAULT broadcast moves the activity's pager to its first page with
            // animation; every other action is passed to the base class.
            orderActivity.paymentPager.setCurrentItem(0, true);
        } else {
            super.onBroadcast(action, senderId, args);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.order_payment_online_confirm) {
            // The payment event is tracked on every confirm tap, before the user answers the
            // dialog.
            showConfirmDialog();
            StatTracker.trackEvent(orderActivity, StatTracker.PAYMENT_EVENT);
        }
    }

    @Override
    protected void onFirstVisible() {

    }

    private void refreshPayView() {
        // When nonsupportCardEnabled is set, the hint is hidden. Otherwise its text depends on
        // memberCard, and only a null card makes the hint clickable as a bind-card link.
        if (AppConfig.nonsupportCardEnabled) {
            hintView.setClickable(false);
            hintView.setVisibility(View.GONE);
        } else {
            if (memberCard == null) {
                hintView.setText(getString(R.string.order_payment_online_bind_card_hint));
                hintView.setClickable(true);
                hintView.setOnClickListener(new PayOnlineBindCardClickListener(this));
            } else {
                hintView.setClickable(false);
                hintView.setText(getString(R.string.order_payment_online_hint));
            }
        }
        // The label is the total_money of the activity's order, prefixed with a yuan sign.
        confirmButton.setText("确认支付¥" + orderActivity.order.total_money);
        payTypeContainer.setVisibility(View.VISIBLE);

        StringUtils.formatPrice(currentOrder.total_money);
    }

    private void hidePayViews(String warning) {

        hintView.setText(warning);
        confirmButton.setVisibility(View.GONE);
        payTypeContainer.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to payHandler regardless of requestCode, and payingFragment
        // is cleared afterwards.
        payHandler.handleResult(requestCode, resultCode, data);
        payingFragment = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes on each change to visible, except for member-only orders, whose views stay as
        // initData left them.
        if (isVisibleToUser && !currentOrder.is_member_only.equals("1")) {
            refreshPayView();
        }
    }

    private void showConfirmDialog() {
        if (orderActivity == null || orderActivity.isFinishing()) {
            return;
        }
        // A confirm dialog that is already showing is dismissed first, so
        // orderActivity.confirmDialog refers to a single open dialog.
        if (orderActivity.confirmDialog != null && orderActivity.confirmDialog.isShowing()) {
            orderActivity.confirmDialog.dismiss();
        }
        // The confirm listener sends the purchase request; its cancel and dismiss callbacks do
        // nothing.
        orderActivity.confirmDialog = DialogUtil.showDialog(orderActivity,
                0, getString(R.string.warm_tip),
                orderActivity.confirmMessage,
                getString(R.string.order_payment_confirm),
                getString(R.string.order_payment_i_want), 0,
                new PayOnlineTypeSelectListener(this));
    }

    public void showPayError(String msgTip) {
        if (orderActivity == null || orderActivity.isFinishing()) {
            return;
        }
        if (orderActivity.confirmDialog != null && orderActivity.confirmDialog.isShowing()) {
            orderActivity.confirmDialog.dismiss();
        }
        String showMsg = msgTip;
        // Empty or missing text is replaced by a fixed fallback message.
        if (StringUtils.isEmpty(msgTip)) {
            showMsg = "活动资格出问题啦！";
        }
        orderActivity.showErrorMessage(showMsg);
    }

}
