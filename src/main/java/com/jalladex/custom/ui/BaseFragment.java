/*
 * Base class for the app's fragments: it inflates getLayoutId, runs setup hooks, listens for app
 * events through EventDispatcher, and offers wait-dialog and error-page helpers. onCreateView
 * calls initView, setupNavBar, applyTheme and initData in that order, then registers a receiver
 * for the actions gathered by registerFilters and, if the fragment is visible, runs onVisible.
 * Each hook forwards to its synonym, so a subclass may override either name, but overriding the
 * outer one without calling super cuts off the inner one. The static fields pass payment-page
 * state between screens, and the receiver lives from onCreateView to onDestroyView.
 */
package com.jalladex.custom.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.broadcast.EventDispatcher;
import app.distance.ResourceIds;
import app.net.PayHelper;

import util.ToastUtils;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.ui.widget.navigation.NavBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment 基类：加载布局、接收广播、等待框和错误页。
 * 子类按需覆盖其中一组同义方法：initView / initViews，setupNavBar / initNavBar，applyTheme / applyColors，
 * registerFilters / addFilterActions / addReceiverFilters，onBroadcast / onMessage。
 */
public abstract class BaseFragment extends Fragment implements EventDispatcher.ActionListener {

	/** 支付页的订单号（OrderPaymentActivity 设置） */
	public static String requestSource;

	/** 支付页的订单 */
	public static Order currentOrder;

	/** 用户绑定的（默认）会员卡 */
	public static MemberCard memberCard;

	/** 正在第三方支付的页面，支付结果（onActivityResult）交给它 */
	public static BaseFragment payingFragment;

	/** 布局根视图 */
	protected View fragmentView;

	/** 第三方支付 */
	public PayHelper payHandler;

	/** "1" 只能用会员卡支付，"0" 余额不足时可加在线支付 */
	public String onlyCardPay;

	/** 当前是否对用户可见 */
	protected boolean userVisible = true;

	/**
	 * Cleared on the first onVisible and never reset, so onFirstVisible runs once per instance
	 * even when the view is rebuilt.
	 */
	private boolean firstVisible = true;

	/**
	 * Created in onCreateView and nulled in onDestroyView, so each view registers its own receiver
	 * and unregisters it once.
	 */
	private BroadcastReceiver receiver;

	/**
	 * Inflated on demand by showError and added to fragmentView as a child.
	 */
	private View errorPage;

	// 显示错误页时隐藏的视图
	private List<View> hiddenViews = new ArrayList<View>();

	protected abstract int getLayoutId();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Created on attach with the host activity and this fragment, so payHandler already exists
		// when onCreateView runs.
		payHandler = new PayHelper(activity, this, null, null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(getLayoutId(), container, false);
		initView(inflater, container, fragmentView);
		// The host activity must be a BaseActivity; showLoading and hideLoading rely on the same
		// cast.
		setupNavBar(((BaseActivity) getActivity()).getNavBar());
		applyTheme();
		initData(savedInstanceState);
		// 注册广播
		EventDispatcher dispatcher = AppContext.getInstance().getEventDispatcher();
		receiver = dispatcher.createReceiver(this);
		IntentFilter filter = new IntentFilter();
		// The default chain through addFilterActions and addReceiverFilters adds
		// MEMBER_CARD_DEFAULT, so a fragment gets that action unless an override skips super.
		registerFilters(filter);
		dispatcher.registerReceiver(receiver, filter);
		// If setUserVisibleHint(false) arrived before the view existed, onVisible waits until the
		// hint turns true; otherwise it runs here, after initData.
		if (userVisible) {
			onVisible();
		}
		return fragmentView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		userVisible = isVisibleToUser;
		// Before the view exists only the flag is recorded, and onCreateView fires onVisible later
		// if the flag is still true.
		if (isVisibleToUser && fragmentView != null) {
			onVisible();
		}
	}

	private void onVisible() {
		if (firstVisible) {
			firstVisible = false;
			onFirstVisible();
		}
		lazyLoad();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (receiver != null) {
			AppContext.getInstance().getEventDispatcher().unregisterReceiver(receiver);
			// Nulled so a repeated onDestroyView does not unregister the same receiver a second
			// time.
			receiver = null;
		}
		// 错误页属于被销毁的布局，新布局需重新创建
		errorPage = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		releaseResources();
	}

	protected void initView(LayoutInflater inflater, ViewGroup container, View contentView) {
		initViews(inflater, container, contentView);
	}

	protected void initViews(LayoutInflater inflater, ViewGroup container, View contentView) {
	}

	protected void setupNavBar(NavBarLayout navBar) {
		initNavBar(navBar);
	}

	protected void initNavBar(NavBarLayout navBar) {
	}

	protected void applyTheme() {
		applyColors();
	}

	protected void applyColors() {
	}

	protected void initData(Bundle savedInstanceState) {
	}

	/** 第一次对用户可见 */
	protected void onFirstVisible() {
	}

	/** 每次对用户可见（布局已创建） */
	protected void lazyLoad() {
	}

	/** 错误页点击重试 */
	public void refreshData() {
	}

	/** 页面销毁时释放资源 */
	protected void releaseResources() {
	}

	/**
	 * 添加需要接收的广播
	 */
	protected void registerFilters(IntentFilter filter) {
		addFilterActions(filter);
	}

	protected void addFilterActions(IntentFilter filter) {
		addReceiverFilters(filter);
	}

	protected void addReceiverFilters(IntentFilter filter) {
		filter.addAction("MEMBER_CARD_DEFAULT");
	}

	@Override
	public void onAction(String action, int type, Bundle bundle) {
		// Events pass from onAction to onBroadcast to onMessage; the base versions only forward,
		// and onMessage does nothing.
		onBroadcast(action, type, bundle);
	}

	/**
	 * 收到广播
	 */
	public void onBroadcast(String action, int type, Bundle bundle) {
		onMessage(action, type, bundle);
	}

	public void onMessage(String action, int type, Bundle bundle) {
	}

	public void showLoading() {
		((BaseActivity) getActivity()).showDefaultWaitDialog();
	}

	public void beginLoading() {
		showLoading();
	}

	public void hideLoading() {
		((BaseActivity) getActivity()).dismissProgressDialog();
	}

	public void showToast(String message) {
		ToastUtils.show(getActivity(), message);
	}

	public void showErrorPage(String message) {
		showError(message, false);
	}

	/**
	 * 用错误页盖住页面内容
	 * @param retry 为 true 时点击错误页调用 refreshData 重试
	 */
	public void showError(String message, boolean retry) {
		hideLoading();
		// fragmentView must be a ViewGroup, since the error page is added to it as a child.
		ViewGroup root = (ViewGroup) fragmentView;
		if (errorPage == null) {
			errorPage = LayoutInflater.from(getActivity()).inflate(ResourceIds.LayoutIds.layout_error_page, root, false);
			root.addView(errorPage);
		}
		// Hides every visible child except the error page and records it; on a second call those
		// children are already gone, so hiddenViews gets no duplicates and hideErrorPage restores
		// only what this hid.
		for (int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			if (child != errorPage && child.getVisibility() == View.VISIBLE) {
				child.setVisibility(View.GONE);
				hiddenViews.add(child);
			}
		}
		TextView warningView = (TextView) errorPage.findViewById(ResourceIds.ViewIds.error_page_warning);
		warningView.setTextColor(ThemeColors.getWarningTextColor());
		// A null or empty message hides the text, leaving only the image.
		if (TextUtils.isEmpty(message)) {
			warningView.setVisibility(View.GONE);
		} else {
			warningView.setVisibility(View.VISIBLE);
			warningView.setText(message);
		}
		ImageView imageView = (ImageView) errorPage.findViewById(ResourceIds.ViewIds.error_page_image);
		imageView.setImageResource(ResourceIds.DrawableIds.home_icon_error);
		if (retry) {
			errorPage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Hidden before refreshData, so a refresh that fails again can show the page
					// anew.
					hideErrorPage();
					refreshData();
				}
			});
		} else {
			// Clears a retry listener left from an earlier call, so taps on the page do nothing.
			errorPage.setOnClickListener(null);
		}
		errorPage.setVisibility(View.VISIBLE);
	}

	public void hideErrorPage() {
		if (errorPage != null) {
			errorPage.setVisibility(View.GONE);
		}
		for (View view : hiddenViews) {
			view.setVisibility(View.VISIBLE);
		}
		// Cleared so the next showError starts a fresh record.
		hiddenViews.clear();
	}
}
