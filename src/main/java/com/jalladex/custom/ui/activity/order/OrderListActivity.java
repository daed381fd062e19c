/*
 * Shows orders in a two-page pager, with the paying-orders fragment at position 0 and the
 * finished-orders fragment at position 1, and a tab strip whose tab listener and the pager's page
 * listener both receive this activity. initData builds the fragments, attaches the adapter and
 * fetches the order list. The same fetch runs again on a login event and on onPageAction, and
 * every result goes to one OrderListResultCallback. currentOrder is static, so every instance
 * shares it; the timeout event or clearCurrentOrder sets it back to null.
 */
package com.jalladex.custom.ui.activity.order;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import app.api.ApiClient;
import app.api.ApiRequest;
import app.payment.OrderFinishedFragment;
import app.payment.OrderPayingFragment;
import res.R;

import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.SelectorTabLayout;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity {

	/**
	 * Static, so a value set here outlives this activity until onAction's timeout branch or
	 * clearCurrentOrder resets it to null.
	 */
	public static Order currentOrder = null;

	ViewPager viewPager;
	SelectorTabLayout tabLayout;

	OrderPayingFragment payingFragment;
	OrderFinishedFragment finishedFragment;

	List<Order> orders = new ArrayList<Order>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_order_list;
	}

	@Override
	protected void initViews() {
		viewPager = (ViewPager) findViewById(R.id.order_list_pager);
		viewPager.setOnPageChangeListener(new OrderListPageChangeListener(this));
		tabLayout = (SelectorTabLayout) findViewById(R.id.order_list_tab_layout);
		tabLayout.populate(new int[]{R.string.order_list_paying, R.string.order_list_finished}, 1);
		tabLayout.setListener(new OrderListTabSelectListener(this));
	}

	@Override
	protected void onViewsReady() {
		super.onViewsReady();
	}

	@Override
	protected void initData() {
		payingFragment = new OrderPayingFragment();
		finishedFragment = new OrderFinishedFragment();
		// Relies on viewPager having been set in initViews; the adapter hands back the two
		// fragments created just above.
		viewPager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager()));
		enabled = false;
		showDefaultWaitDialog();
		// resultCallback is already set here, because field initializers run when the activity is
		// constructed.
		ApiClient.getMovieTicketOrders("0", "0", resultCallback);
	}

	@Override
	protected void initListeners() {
		navBar.setHomeAsUp(this);
		navBar.setTitle(R.string.order_list_title);
	}

	@Override
	protected void addReceiverActions(IntentFilter filter) {
		super.addReceiverActions(filter);
		filter.addAction("USER_LOG_IN");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onAction(String event, int from, Bundle data) {
		// The timeout event is handled only here and never reaches super.onAction; every other
		// event does.
		if (event.equals("PAY_TIME_OUT_ACTIVITY")) {
			currentOrder = null;
			payingFragment.reloadOrder();
		} else {
			if (event.equals("USER_LOG_IN")) {
				showDefaultWaitDialog();
				ApiClient.getMovieTicketOrders("0", "0", resultCallback);
			}
			super.onAction(event, from, data);
		}
	}

	
	private ApiRequest.ResultCallback resultCallback = new OrderListResultCallback(this);

	public Order getCurrentOrder(){
		return currentOrder;
	}
	
	public List<Order> getOrders() {
        return orders;
    }

	@Override
	public void onPageAction(String action){
		showDefaultWaitDialog();
		ApiClient.getMovieTicketOrders("0", "0", resultCallback);
	}

	private class OrderPagerAdapter extends FragmentPagerAdapter {

		public OrderPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				return payingFragment;
			}
			if (position == 1) {
				return finishedFragment;
			}
			// The pager never reaches this, since getCount limits positions to 0 and 1.
			return null;
		}

		@Override
		public int getCount() {
			return 2;
		}

	}
	
	public static void clearCurrentOrder(){
		currentOrder = null;
	}
}
