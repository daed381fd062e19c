/*
 * Fragment for paying an order with coupons. Adding a coupon sends every coupon already in use
 * plus the new number to the discount list API through couponCallback, and each added row carries
 * a checked box whose clicks go to deleteListener. couponNumbers, the rows of couponInfoLayout and
 * each check box's tag (its row index) are kept in step by addCouponAt, removeCouponAt and
 * updateCouponTags. Discount results are written into the shared currentOrder and shown by
 * refreshCouponViews, and confirming opens a dialog whose listener continues the payment.
 */
package app.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.ApiRequest;
import app.net.StringUtils;
import res.R;
import util.Logger;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.AlipayOrder;
import com.jalladex.custom.ui.BaseFragment;
import com.jalladex.custom.ui.DialogUtil;
import com.jalladex.custom.ui.activity.order.OrderPaymentActivity;
import com.jalladex.custom.ui.widget.PayTypeSelectorView;
import com.jalladex.custom.ui.widget.navigation.NavBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券支付：输入券号添加优惠券，取消勾选即删除；券后仍需支付的部分选择第三方支付
 */
public class CouponPayFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Replaced in onAttach, so the attached activity wins over any constructor argument.
     */
    OrderPaymentActivity paymentActivity;

    EditText couponInput;
    private TextView addButton;
    LinearLayout couponInfoLayout;
    View divider;
    TextView leftToPayPrice;
    View divider2;
    FrameLayout leftToPayType;
    TextView confirmButton;
    PayTypeSelectorView payTypeView;

    // 已使用的券号
    List<String> couponNumbers = new ArrayList<String>();
    // 正在添加的券号（可用逗号隔开多个）
    String pendingCoupon;
    private boolean addingCoupon;
    // 点击的优惠券所在行，及点击后是否勾选
    int couponTagId;
    boolean isChecked;

    // /discount/list 返回的券后价格
    String marketTotalPrice;
    String marketGoodsPrice;
    String marketTicketPrice;
    String tipMessage;
    String cardBalance;
    String couponStatus;
    String totalFee;

    // /ticket/buy 返回的订单状态
    String orderStatus;
    AlipayOrder alipayOrder;

    ApiRequest.ResultCallback couponCallback = new CouponApplyCallback(this);
    ApiRequest.ResultCallback payCallback = new OrderStatusCallback(this);
    private View.OnClickListener deleteListener = new CouponDeleteClickListener(this);

    /**
     * A no-argument constructor lets the system recreate the fragment; paymentActivity is then
     * filled in by onAttach.
     */
    public CouponPayFragment() {
    }

    public CouponPayFragment(OrderPaymentActivity paymentActivity) {
        this.paymentActivity = paymentActivity;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not an OrderPaymentActivity makes this cast throw.
        this.paymentActivity = (OrderPaymentActivity) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay_coupon;
    }

    @Override
    protected void initViews(LayoutInflater layoutInflater, ViewGroup viewGroup, View view) {
        couponInput = (EditText) view.findViewById(R.id.order_payment_coupon_input);
        addButton = (TextView) view.findViewById(R.id.order_payment_coupon_add_btn);
        couponInfoLayout = (LinearLayout) view.findViewById(R.id.order_payment_coupon_info_layout);
        divider = view.findViewById(R.id.order_payment_coupon_divider);
        leftToPayPrice = (TextView) view.findViewById(R.id.order_payment_coupon_left_to_pay_price);
        divider2 = view.findViewById(R.id.order_payment_coupon_divider2);
        leftToPayType = (FrameLayout) view.findViewById(R.id.order_payment_coupon_left_to_pay_type);
        confirmButton = (TextView) view.findViewById(R.id.order_payment_coupon_confirm);
        // The pay type selector is built in code and placed inside the leftToPayType frame.
        payTypeView = new PayTypeSelectorView(getActivity());
        leftToPayType.addView(payTypeView);
        addButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void initNavBar(NavBarLayout nav) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void applyColors() {
        ThemeColors.applyButtonStyle(addButton);
        ThemeColors.applyButtonStyle(confirmButton);
        leftToPayPrice.setTextColor(ThemeColors.getColor(11));
    }

    @Override
    protected void onFirstVisible() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.order_payment_coupon_add_btn) {
            // Input is trimmed; blank input shows the hint as a toast and sends nothing.
            String input = couponInput.getText().toString().trim();
            if (StringUtils.isEmpty(input)) {
                showToast(getString(R.string.order_payment_coupon_input_hint));
                return;
            }
            // The number is only pending here; it is not yet in couponNumbers, and
            // addPendingCoupon adds it together with its row.
            pendingCoupon = input;
            setAddingCoupon(true);
            showLoading();
            // The request carries the coupons in use plus the new input, e.g. used A and B with
            // input C send "A,B,C".
            ApiClient.getDiscountList(requestSource, "", "", joinCouponNumbers(pendingCoupon), couponCallback);
        } else if (v.getId() == R.id.order_payment_coupon_confirm) {
            showConfirmDialog();
        }
    }

    /**
     * 已使用的券号和 extra 用逗号连起来
     */
    String joinCouponNumbers(String extra) {
        // Commas go only between items: no used coupons and extra C give "C", and an empty extra
        // adds nothing, leaving just the used coupons.
        StringBuilder sb = new StringBuilder();
        for (String number : couponNumbers) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(number);
        }
        if (StringUtils.isNotEmpty(extra)) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(extra);
        }
        return sb.toString();
    }

    boolean isAddingCoupon() {
        return addingCoupon;
    }

    /**
     * true：这次请求是添加优惠券；false：勾选/取消已添加的优惠券
     */
    void setAddingCoupon(boolean adding) {
        addingCoupon = adding;
    }

    void addPendingCoupon() {
        // pendingCoupon becomes one row and one list entry even when it holds several
        // comma-separated numbers.
        addCouponAt(couponInfoLayout.getChildCount(), pendingCoupon);
        couponNumbers.add(pendingCoupon);
    }

    void addCouponAt(int index, String number) {
        // Inflated without attaching, so the row only joins the layout through addView below.
        View item = LayoutInflater.from(getActivity()).inflate(R.layout.layout_coupon_info, couponInfoLayout, false);
        TextView numberView = (TextView) item.findViewById(R.id.coupon_info_number);
        numberView.setText(number);
        CheckBox checkBox = (CheckBox) item.findViewById(R.id.couple_use);
        // New rows start checked; unchecking a box is what marks its row for removal.
        checkBox.setChecked(true);
        checkBox.setOnClickListener(deleteListener);
        // The row's tag is its coupon number, which onCouponUnchecked uses to find the entry in
        // couponNumbers.
        item.setTag(number);
        // Clamping to the child count keeps addView from throwing when index is past the end.
        couponInfoLayout.addView(item, Math.min(index, couponInfoLayout.getChildCount()));
        // Tags are renumbered after every insert so each box holds its current row index again.
        updateCouponTags();
    }

    /**
     * 删除已取消勾选的优惠券
     */
    void removeCouponAt(int index) {
        View c = couponInfoLayout.getChildAt(index);
        // Only a row whose box is unchecked is removed; a missing or still-checked row stays, but
        // tags are renumbered anyway.
        if (c != null && !((CheckBox) c.findViewById(R.id.couple_use)).isChecked()) {
            couponInfoLayout.removeViewAt(index);
        }
        // After a removal the later rows move up by one, so their tags must drop by one too.
        updateCouponTags();
    }

    // 每行勾选框的 tag 是它所在的行
    private void updateCouponTags() {
        for (int i = 0; i < couponInfoLayout.getChildCount(); i++) {
            couponInfoLayout.getChildAt(i).findViewById(R.id.couple_use).setTag(i);
        }
    }

    /**
     * 取消勾选的优惠券不再使用
     */
    void onCouponUnchecked() {
        // couponTagId is the clicked box's row index; this must run before removeCouponAt, which
        // takes that row away. remove by the tag string drops only the first matching entry.
        View c = couponInfoLayout.getChildAt(couponTagId);
        if (c != null) {
            couponNumbers.remove((String) c.getTag());
        }
    }

    /**
     * 使用优惠券后的价格及剩余需支付的部分
     */
    void refreshCouponViews() {
        couponInfoLayout.setVisibility(View.VISIBLE);
        // The discount prices are written into the shared currentOrder so the activity's coupon
        // summary shows them.
        currentOrder.market_total_price = marketTotalPrice;
        currentOrder.market_goods_price = marketGoodsPrice;
        currentOrder.market_ticket_price = marketTicketPrice;
        paymentActivity.showCouponInfo(currentOrder);

        String price = StringUtils.formatPrice(marketTotalPrice);
        Logger.e("refreshCouponViews", "coupons = " + couponNumbers + " price = " + price);
        divider.setVisibility(View.VISIBLE);
        leftToPayPrice.setVisibility(View.VISIBLE);
        leftToPayPrice.setText("还需要支付 ：" + price + "元");
        // The check is on the formatted string, so only an exact "0" hides the pay type choice.
        if (price.equals("0")) {
            // 优惠券已足够支付，不需要选择支付方式
            divider2.setVisibility(View.GONE);
            leftToPayType.setVisibility(View.GONE);
        } else {
            divider2.setVisibility(View.VISIBLE);
            leftToPayType.setVisibility(View.VISIBLE);
        }
        confirmButton.setVisibility(View.VISIBLE);
        // The button repeats the same formatted price after the yuan sign.
        confirmButton.setText(getString(R.string.order_payment_confirm) + "¥" + price);
    }

    /**
     * 显示支付页的订单价格：没有使用优惠券时为原价
     */
    public void refreshOrder() {
        // With no coupons left, order money and fee are reset from the order totals, undoing
        // earlier coupon prices.
        if (couponNumbers.isEmpty()) {
            currentOrder.order_money = currentOrder.total_money;
            currentOrder.order_fee = currentOrder.total_fee;
            paymentActivity.showOrderInfo(currentOrder);
        } else {
            paymentActivity.showCouponInfo(currentOrder);
        }
    }

    private void showConfirmDialog() {
        // No dialog is shown when the host is gone or finishing.
        if (paymentActivity == null || paymentActivity.isFinishing()) {
            return;
        }
        // Any open confirm dialog is dismissed first so paymentActivity.confirmDialog holds only
        // the new one.
        if (paymentActivity.confirmDialog != null && paymentActivity.confirmDialog.isShowing()) {
            paymentActivity.confirmDialog.dismiss();
        }
        paymentActivity.confirmDialog = DialogUtil.showDialog(paymentActivity,
                0, getString(R.string.warm_tip),
                paymentActivity.confirmMessage,
                getString(R.string.order_payment_confirm),
                getString(R.string.order_payment_i_want), 0,
                new PayTypeSelectListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to payHandler, whatever the request code.
        payHandler.handleResult(requestCode, resultCode, data);
        payingFragment = null;
    }
}
