/*
 * Shows the current unpaid order held by the hosting OrderListActivity: poster, movie, cinema,
 * hall, time, seats, ticket count, price and goods. When there is no order, a lazily inflated
 * error page is shown instead. reloadOrder casts the host to OrderListActivity, so the fragment
 * must be hosted by one. Tapping the pay layout opens openOrderPaySuccess with the order and "0".
 * A "SHOWERRORPAGE" broadcast switches to the error page and clears the order both here and in the
 * activity. startPayment copies the figures from orderCreate into order before opening the payment
 * screen, so both must be set first.
 */
package app.payment;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiRequest;
import app.distance.ResourceIds.DrawableIds;
import app.distance.ResourceIds.LayoutIds;
import app.distance.ResourceIds.StringIds;
import app.distance.ResourceIds.ViewIds;
import app.net.ActivityNavigator;
import app.net.ImageLoader;

import util.Logger;
import format.PriceFormatter;

import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.net.entity.OrderCreate;
import com.jalladex.custom.ui.BaseFragment;
import com.jalladex.custom.ui.activity.order.OrderListActivity;
import com.jalladex.custom.ui.widget.navigation.NavBarLayout;

public class OrderPayingFragment extends BaseFragment
        implements View.OnClickListener {

    /**
     * Null until the first showErrorPage call; after that it is kept as a child of rootView and
     * only shown or hidden.
     */
    private View errorPage;
    /**
     * The layout root must be a ViewGroup, because showErrorPage adds the error page to it.
     */
    private ViewGroup rootView;
    private ImageView posterView;
    private View contentPage;
    private TextView movieNameView;
    private TextView cinemaNameView;
    private TextView hallNameView;
    private TextView startTimeView;
    private TextView seatView;
    private TextView movieCountView;
    private TextView priceView;
    private TextView goodsView;
    private LinearLayout payLayout;

    /**
     * Null when there is nothing to pay; onClick and startPayment read it without checking.
     */
    Order order;
    /**
     * Not assigned anywhere in this class; startPayment needs it to be non-null.
     */
    OrderCreate orderCreate;

    private ApiRequest.ResultCallback httpCallback = new OrderPayingHttpCallback(this);

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_order_paying;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, View contentView) {

        rootView = (ViewGroup)contentView;
        contentPage = contentView.findViewById(ViewIds.order_paying_content_page);
        payLayout = (LinearLayout) contentView.findViewById(ViewIds.mypayinglayout);
        payLayout.setOnClickListener(this);
        posterView = (ImageView)contentView.findViewById(ViewIds.movie_bg);
        movieNameView = (TextView)contentView.findViewById(ViewIds.movie_name);
        cinemaNameView = (TextView)contentView.findViewById(ViewIds.cinema_name);
        hallNameView = (TextView)contentView.findViewById(ViewIds.hall_name);
        startTimeView = (TextView)contentView.findViewById(ViewIds.starttime);
        seatView = (TextView)contentView.findViewById(ViewIds.mseat);
        movieCountView = (TextView)contentView.findViewById(ViewIds.mymovie);
        priceView = (TextView)contentView.findViewById(ViewIds.order_zongjia);
        goodsView = (TextView)contentView.findViewById(ViewIds.mygoods);
    }

    @Override
    protected void applyTheme() {

    }

    @Override
    protected void setupNavBar(NavBarLayout navigationBar) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        reloadOrder();
    }

    public void reloadOrder() {

        // The order is re-read from the activity on every call, so a reload picks up whatever
        // order the activity now holds.
        this.order = ((OrderListActivity)getActivity()).getCurrentOrder();
        if (this.order == null) {

            showErrorPage(getActivity().getString(StringIds.has_no_order_to_pay));
            return;
        }

        // Reverses showErrorPage: the content is shown and the error page, if one was inflated, is
        // hidden.
        contentPage.setVisibility(View.VISIBLE);
        if (this.errorPage != null) {
            errorPage.setVisibility(View.GONE);
        }

        // seat_info is comma-separated, and each seat is followed by three spaces, so "A1,A2"
        // shows as "A1   A2   ".
        String[] seatInfoArray = order.seat_info.split(",");
        String seats = "";
        for (int i = 0; i < seatInfoArray.length; i++)
            seats += (seatInfoArray[i] + "   ");

        ImageLoader.display(order.movie_img_url, posterView, DrawableIds.home_poster_image);
        movieNameView.setText(order.movie_name);
        cinemaNameView.setText(order.cinema_name);
        hallNameView.setText(order.hall_name);
        startTimeView.setText(order.start_date + " "+ order.start_time);
        seatView.setText(seats);
        // The ticket count is the number of comma-separated seat entries: "A1,A2" shows "2张". An
        // empty seat_info still splits into one element.
        movieCountView.setText(""+seatInfoArray.length + "张");
        // The price shown is order_money, run through PriceFormatter and prefixed with ¥.
        priceView.setText("¥"+ PriceFormatter.format(order.order_money));
        Logger.error("total_goods_num",order.total_goods_num);
        // The goods line is hidden only when total_goods_num is exactly "0"; otherwise it shows
        // the goods name followed by the count, such as "(Popcorn2份)".
        if (order.total_goods_num.equals("0")) {

            goodsView.setVisibility(View.GONE);
        } else {

            goodsView.setText("("+order.cinema_goods_name + order.total_goods_num + "份)");
        }
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        // Only the pay layout registers this fragment as its click listener, and the id check
        // confirms the source.
        if (v.getId() == ViewIds.mypayinglayout) {

            ActivityNavigator.openOrderPaySuccess(getActivity(),order,"0");
        }
    }

    @Override
    protected void registerFilters(IntentFilter filter) {

        // Calls super first to keep the base class's actions, then adds "SHOWERRORPAGE".
        super.registerFilters(filter);
        filter.addAction("SHOWERRORPAGE");
    }

    @Override
    public void onBroadcast(String event, int subEvent, Bundle data) {

        if (event.equals("SHOWERRORPAGE")) {
            showErrorPage(getActivity().getString(StringIds.has_no_order_to_pay));
            // Clears both the local and the activity-wide order, so a later reloadOrder also finds
            // nothing and shows the error page.
            this.order = null;
            OrderListActivity.clearCurrentOrder();
        } else {

            // All other events go to the base class unchanged.
            super.onBroadcast(event, subEvent, data);
        }
    }

    @Override
    protected void releaseResources() {

    }

    /**
     * Copies the created order's number, totals, fees, prices, times and verify flag into order.
     * order_money takes total_price, as total_money does. allow_member and is_member_only are
     * fixed at "1" and "0". Only the first bound card is kept, and only when the list is
     * non-empty. The updated order is then handed to the payment screen.
     */
    final void startPayment() {

        order.order_num = orderCreate.order_num;
        order.total_money = orderCreate.total_price;
        order.total_fee = orderCreate.total_fee;
        order.order_money = orderCreate.total_price;
        order.order_fee = orderCreate.total_fee;
        order.goods_price = orderCreate.goods_price;
        order.ticket_price = orderCreate.ticket_price;
        order.allow_member = "1";
        order.is_member_only = "0";
        order.server_time = orderCreate.server_time;
        order.order_create_time = orderCreate.order_create_time;
        order.is_app_cardPay_verify = orderCreate.is_app_cardPay_verify;
        if (orderCreate.bind_cards != null && orderCreate.bind_cards.size() > 0) {
            order.bind_cards = orderCreate.bind_cards.get(0);
        }
        ActivityNavigator.openOrderPayment(getActivity(),order);
    }

    @Override
    public void showErrorPage(String message) {

        // Inflates the error page once, with no parent and not attached, then adds it to rootView
        // filling both directions; later calls reuse it.
        if (this.errorPage == null) {

            this.errorPage = LayoutInflater.from(getActivity()).inflate(LayoutIds.layout_error_page, null, false);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
            rootView.addView(errorPage, lp);
        }

        contentPage.setVisibility(View.GONE);

        TextView warningView = (TextView)errorPage.findViewById(ViewIds.error_page_warning);
        warningView.setTextColor(ThemeColors.getTextColor());
        // An empty or null message hides the warning text instead of showing a blank line.
        if (TextUtils.isEmpty(message)) {
            warningView.setVisibility(View.GONE);
        } else {
            warningView.setText(message);
        }

        // A new OrderPayingRetryListener is set on the page, the text and the icon on each call,
        // replacing the previous one, so a tap on any of them reaches the same handler.
        OrderPayingRetryListener retryListener = new OrderPayingRetryListener(this);
        errorPage.setOnClickListener(retryListener);
        warningView.setOnClickListener(retryListener);
        ImageView warningIcon = (ImageView)errorPage.findViewById(ViewIds.error_page_image);
        warningIcon.setImageResource(DrawableIds.home_icon_error);
        warningIcon.setOnClickListener(retryListener);

        errorPage.setVisibility(View.VISIBLE);
    }
}
