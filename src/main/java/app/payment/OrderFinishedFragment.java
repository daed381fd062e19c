/*
 * Lists finished orders taken from the hosting OrderListActivity, with a search box that filters
 * them by movie name and an error page shown when there are none. initView wires the list and
 * search listeners, and initData loads orders through reloadOrders. Typing or pressing the search
 * key calls scheduleSearch, which posts OrderSearchTask on a Handler after a 500 ms delay. The
 * helper classes read and replace the package-private fields orders, orderAdapter, orderList and
 * searchInput directly. The error page is inflated on first need, and taps on it hand control back
 * to the activity.
 */
package app.payment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.OrderFinishAdapter;
import app.distance.ResourceIds.DrawableIds;
import app.distance.ResourceIds.LayoutIds;
import app.distance.ResourceIds.StringIds;
import app.distance.ResourceIds.ViewIds;
import app.net.KeyboardUtils;

import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.ui.BaseFragment;
import com.jalladex.custom.ui.activity.order.OrderListActivity;
import com.jalladex.custom.ui.widget.navigation.NavBarLayout;

import java.util.List;

public class OrderFinishedFragment extends BaseFragment
        implements View.OnClickListener {

    /**
     * Replaced rather than updated on each reload or search, both here and in OrderSearchTask.
     */
    OrderFinishAdapter orderAdapter;
    /**
     * Full unfiltered list from the activity; search results never overwrite it, so an empty
     * search shows every order again.
     */
    List<Order> orders;

    ListView orderList;
    EditText searchInput;

    private View errorPage;
    private View contentPage;
    private View searchLayout;

    private TextView titleView;
    private ViewGroup rootView;

    /**
     * Handler bound to the looper of the thread that builds the fragment, used to delay and cancel
     * the pending search.
     */
    private final Handler handler = new Handler();

    private TextWatcher searchWatcher = new OrderSearchWatcher(this);
    private TextView.OnEditorActionListener editorActionListener =
            new OrderFinishedEditorListener(this);
    private Runnable searchTask = new OrderSearchTask(this);

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_order_finished;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, View contentView) {

        rootView = (ViewGroup)contentView;
        contentPage = contentView.findViewById(ViewIds.order_finished_content_page);
        searchLayout = fragmentView.findViewById(ViewIds.order_finished_search_layout);
        searchInput = (EditText)fragmentView.findViewById(ViewIds.order_finished_search_input);
        orderList = (ListView)fragmentView.findViewById(ViewIds.order_finished_list);
        orderList.setOnItemClickListener(new OrderFinishedItemClickListener(this));

        searchInput.addTextChangedListener(searchWatcher);
        searchInput.setOnEditorActionListener(editorActionListener);
        orderList.setOnTouchListener(new OrderFinishedTouchListener(this));
    }

    @Override
    protected void setupNavBar(NavBarLayout navigationBar) {

    }

    @Override
    protected void applyTheme() {

        searchInput.setTextColor(ThemeColors.getTextColor());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        reloadOrders();
    }

    public void reloadOrders() {

        try {
            // The cast assumes the host is OrderListActivity; any exception here or below is
            // caught and only printed.
            orders = ((OrderListActivity)getActivity()).getOrders();

            // A null or empty list shows the "no finished order" message instead of the list.
            if (orders == null || orders.isEmpty()) {

                showErrorPage(getActivity().getString(StringIds.has_no_finished_order));
                return;
            }

            // errorPage exists only after an earlier showErrorPage call, so it is hidden only if
            // present.
            if (this.errorPage != null) {
                errorPage.setVisibility(View.GONE);
            }
            contentPage.setVisibility(View.VISIBLE);

            orderAdapter = new OrderFinishAdapter(getActivity(), orders);
            orderList.setAdapter(orderAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.order_finished_search_input) {

            KeyboardUtils.hideKeyboard(v);
        }
    }

    /**
     * Each call cancels the pending search and restarts the 500 ms wait, so typing three letters
     * quickly runs a single search 500 ms after the last one.
     */
    final void scheduleSearch() {
        handler.removeCallbacks(searchTask);
        handler.postDelayed(searchTask, 500);
    }

    @Override
    public void showErrorPage(String message) {

        // Inflated once and added to rootView filling its parent; later calls reuse the same view.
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
        // An empty message hides the warning text instead of setting it.
        if (TextUtils.isEmpty(message)) {
            warningView.setVisibility(View.GONE);
        } else {
            warningView.setText(message);
        }

        // One new listener per call is shared by the page, the text and the icon, so a tap on any
        // of them triggers the retry.
        OrderFinishedRetryListener retryListener = new OrderFinishedRetryListener(this);
        errorPage.setOnClickListener(retryListener);
        warningView.setOnClickListener(retryListener);
        ImageView warningIcon = (ImageView)errorPage.findViewById(ViewIds.error_page_image);
        warningIcon.setImageResource(DrawableIds.home_icon_error);
        warningIcon.setOnClickListener(retryListener);

        errorPage.setVisibility(View.VISIBLE);
    }

    @Override
    protected void releaseResources() {

    }
}
