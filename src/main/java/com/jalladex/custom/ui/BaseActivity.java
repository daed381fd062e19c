/*
 * Base activity for the app's screens: onCreate builds a shared frame with a nav bar, a content
 * area and an optional status-bar tint, inflates the subclass layout into it, and registers for
 * app-wide events. It then calls the subclass hooks initViews, initData, initListeners and
 * onViewsReady in that order, and loads adverts last. onResume and onPause report page start and
 * end to the StatService analytics library by matching the concrete subclass, and onPause also
 * dismisses any loading dialog. Error handling shares state across calls: handleActionResult
 * stores the failed action in pendingAction, and a later NETWORK_CHANGED event hands it to
 * onPageAction while the error page is still visible.
 */
package com.jalladex.custom.ui;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.broadcast.EventDispatcher;

import app.adapter.AdPagerAdapter;
import app.api.HttpResult;
import app.distance.ResourceIds;
import app.net.AppManager;

import util.ToastUtils;
import util.Logger;

import com.baidu.mobstat.StatService;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.application.SystemBarManager;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.Advert;
import com.jalladex.custom.ui.activity.FeedbackActivity;
import com.jalladex.custom.ui.activity.MainActivity;
import com.jalladex.custom.ui.activity.MovieDetailActivity;
import com.jalladex.custom.ui.activity.MovieSmallImageActivity;
import com.jalladex.custom.ui.activity.PersonalCenterActivity;
import com.jalladex.custom.ui.activity.PromotionActivity;
import com.jalladex.custom.ui.activity.PromotionDetailActivity;
import com.jalladex.custom.ui.activity.PromotionListActivity;
import com.jalladex.custom.ui.activity.SeatActivity;
import com.jalladex.custom.ui.activity.SelectCinemaActivity;
import com.jalladex.custom.ui.activity.SelectCityActivity;
import com.jalladex.custom.ui.activity.StagePreviewActivity;
import com.jalladex.custom.ui.activity.VideoFullScreenPlayActivity;
import com.jalladex.custom.ui.activity.account.CheckOldMobileActivity;
import com.jalladex.custom.ui.activity.account.UpdateNameActivity;
import com.jalladex.custom.ui.activity.account.UserAccountActivity;
import com.jalladex.custom.ui.activity.card.BindMemberCardActivity;
import com.jalladex.custom.ui.activity.card.CardDetailActivity;
import com.jalladex.custom.ui.activity.card.CardRechargeActivity;
import com.jalladex.custom.ui.activity.card.MyCardListActivity;
import com.jalladex.custom.ui.activity.logon.LogonActivity;
import com.jalladex.custom.ui.activity.logon.RegisterActivity;
import com.jalladex.custom.ui.activity.logon.ResetPasswordActivity;
import com.jalladex.custom.ui.activity.movies.MoviesListActivity;
import com.jalladex.custom.ui.activity.order.OrderConfirmActivity;
import com.jalladex.custom.ui.activity.order.OrderDetailActivity;
import com.jalladex.custom.ui.activity.order.OrderListActivity;
import com.jalladex.custom.ui.activity.order.OrderPaySuccessActivity;
import com.jalladex.custom.ui.activity.order.OrderPaymentActivity;
import com.jalladex.custom.ui.widget.LoopViewPager;
import com.jalladex.custom.ui.widget.navigation.NavBarLayout;

import java.util.List;

/**
 * Subclasses must supply getLayoutId and the three init hooks; the other protected methods are
 * switches whose defaults a subclass overrides to change what onCreate, the receiver filter or the
 * advert area do.
 */
public abstract class BaseActivity extends FragmentActivity implements
		EventDispatcher.ActionListener {

	public static final int MODE_NORMAL = 0;

	public static final int MODE_EMPTY = 1;

	public static final int MODE_ERROR = 2;

	// 主线程的handler
	public final Handler handler = new Handler();

	/**
	 * Looked up from the base layout in onCreate, so it is null before that and usable from
	 * initViews onward.
	 */
	protected NavBarLayout navBar;

	/**
	 * Hosts the subclass layout and, when no anchor view is given, the error page.
	 */
	protected FrameLayout contentLayout;

	/**
	 * Root of the layout from getLayoutId; it stays null when that id is 0, so such subclasses
	 * must pass a non-null anchor to the error-page methods.
	 */
	protected View contentView;

	/**
	 * Replaced by a new pager each time showAdverts or showAdvertsWithoutAutoScroll rebuilds the
	 * advert view.
	 */
	protected LoopViewPager advertViewPager;

	/**
	 * Created by the event dispatcher in onCreate and unregistered in onDestroy, both only when
	 * isBroadcastEnabled returns true.
	 */
	protected BroadcastReceiver receiver;

	public boolean enabled = true;

	/**
	 * Only one progress dialog is tracked: showProgressDialog dismisses the previous one before
	 * this reference is replaced.
	 */
	public Dialog loadingDialog;
	public Dialog dialog;
	/**
	 * Inflated on the first error page and then reused; it stays attached to whichever parent it
	 * was first added to.
	 */
	private View errorPageView;
	/**
	 * Last scroll task posted to handler, kept so a rebuild of the advert view can cancel it
	 * before posting a new one.
	 */
	private Runnable advertTimerTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.addActivity(this);
		// requestWindowFeature has to come before setContentView, otherwise the platform throws,
		// so the full-screen switch is read here and only once.
		if (isFullScreen()) {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// The shared frame holding the nav bar, divider and content area; every findViewById below
		// depends on this layout.
		setContentView(ResourceIds.LayoutIds.activity_base);
		// 设置状态栏颜色
		if (isStatusBarTintEnabled()) {
			// FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices only get the tint
			// manager.
			if (Build.VERSION.SDK_INT >= 19) {
				setTranslucentStatusBar(true);
			}
			SystemBarManager tintManager = new SystemBarManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.applyDefaultTint();
		}
		// Used as the log tag by trackPageStart and trackPageEnd.
		activityName = getClass().getName();
		Logger.e(getClass().getName(), "onCreate---->>>>");
		// The divider is hidden by default; hideNavBarDivider hides it again together with the nav
		// bar's own divider.
		findViewById(ResourceIds.ViewIds.layout_divider).setVisibility(View.GONE);
		// 设置导航条颜色
		navBar = (NavBarLayout) findViewById(ResourceIds.ViewIds.layout_nav_bar);
		// Theme colors are read by index once here, so later color changes do not reach these
		// views; APP_COLOR_CHANGED finishes the activity instead.
		navBar.setNavBarBackgroundColor(ThemeColors
				.getColor(0));
		navBar.setThemeColor(ThemeColors.getColor(15));
		navBar.setTitleColor(ThemeColors
				.getColor(15));
		// 设置内容区域颜色
		contentLayout = (FrameLayout) findViewById(ResourceIds.ViewIds.layout_content);
		contentLayout.setBackgroundColor(ThemeColors
				.getColor(1));
		// New MATCH_PARENT params carry no RelativeLayout rules, so any positioning the base
		// layout gave the content frame is dropped and it fills its parent.
		if (isContentFullSize()) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			contentLayout.setLayoutParams(layoutParams);
		}

		int contentId = getLayoutId();
		// An id of 0 means no layout: the frame stays empty and contentView stays null. Inflating
		// with a null root ignores the layout's root params, so the view gets FrameLayout defaults
		// when added.
		if (contentId != 0) {
			contentView = LayoutInflater.from(this).inflate(contentId, null);
			contentLayout.addView(contentView);
		}
		// 注册广播
		if (isBroadcastEnabled()) {
			EventDispatcher dispatcher = AppContext.getInstance()
					.getEventDispatcher();
			// On a fresh instance receiver is null; the check keeps a receiver that is already set
			// from staying registered beside the new one.
			if (receiver != null) {
				dispatcher.unregisterReceiver(receiver);
			}
			receiver = dispatcher.createReceiver(this);
			IntentFilter filter = new IntentFilter();
			// Subclasses that override addReceiverActions should call super to keep the default
			// actions that onAction handles.
			addReceiverActions(filter);
			dispatcher.registerReceiver(receiver, filter);
		}
		// Views are set up before data and listeners, onViewsReady runs after all three, and
		// adverts load last so the container from getAdvertContainerId already exists.
		initViews();
		initData();
		initListeners();
		onViewsReady();
		// 加载广告
		loadAdverts();
	}

	@TargetApi(19)
	protected void setTranslucentStatusBar(boolean on) {
		Window w = getWindow();
		WindowManager.LayoutParams winParams = w.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		w.setAttributes(winParams);
	}

	/**
	 * Read once in onCreate before the content view is set; changing the result later has no
	 * effect.
	 */
	protected boolean isFullScreen() {
		return false;
	}

	protected boolean isStatusBarTintEnabled() {
		return true;
	}

	/**
	 * Called once per onCreate, after initListeners and before loadAdverts.
	 */
	protected void onViewsReady() {
		return;
	}

	protected boolean isOptionalFeatureEnabled() {
		return true;
	}

	/**
	 * 是否可以滑动返回
	 */
	protected boolean isSwipeBackEnabled() {
		return true;
	}

	/**
	 * 初始化UI
	 */
	protected abstract void initViews();

	/**
	 * 初始化数据
	 */
	protected abstract void initData();

	/**
	 * 初始化Listener
	 */
	protected abstract void initListeners();

	/**
	 * 获取布局资源文件
	 */
	protected abstract int getLayoutId();

	@Override
	protected void onResume() {
		// Runs on every return to the foreground, so one page start is reported per visible
		// period.
		super.onResume();
		trackPageStart();
	}

	public String activityName;

	/**
	 * The page label comes from the first instanceof match in chain order, so a subclass of two
	 * listed activities gets the earlier one; an unlisted activity sends no page event but is
	 * still logged. Labels must match trackPageEnd so start and end pair up.
	 */
	private void trackPageStart() {
		if (this instanceof SelectCityActivity) {
			StatService.onPageStart(this, getString(ResourceIds.StringIds.mtj_select_city));
		} else if (this instanceof SelectCinemaActivity) {
			StatService.onPageStart(this,
					getString(ResourceIds.StringIds.mtj_select_cinema));
		} else if (this instanceof MoviesListActivity) {
			StatService.onPageStart(this, getString(ResourceIds.StringIds.mtj_movie_list));
		} else if (this instanceof MovieDetailActivity) {
			StatService
					.onPageStart(this, getString(ResourceIds.StringIds.mtj_movie_details));
		} else if (this instanceof PromotionDetailActivity) {
			StatService.onPageStart(this, getString(ResourceIds.StringIds.mtj_adv_ditails));
		} else if (this instanceof PromotionActivity) {
			StatService.onPageStart(this,
					getString(ResourceIds.StringIds.mtj_cinema_promotion));
		} else if (this instanceof MovieSmallImageActivity) {
			StatService.onPageStart(this,
					getString(ResourceIds.StringIds.mtj_movie_small_image));
		} else if (this instanceof StagePreviewActivity) {
			StatService.onPageStart(this,
					getString(ResourceIds.StringIds.mtj_movie_stagePreview));
		} else if (this instanceof VideoFullScreenPlayActivity) {
			StatService.onPageStart(this, getString(ResourceIds.StringIds.mtj_movie_yugao));
		} else if (this instanceof MainActivity) {
			StatService.onPageStart(this, getString(ResourceIds.StringIds.mtj_cinema_main));
		} else if (this instanceof SeatActivity) {
			StatService.onPageStart(this, getString(ResourceIds.StringIds.mtj_select_seat));
		} else if (this instanceof OrderConfirmActivity) {
			StatService.onPageStart(this, getString(ResourceIds.StringIds.mtj_order_confirm));
		} else if (this instanceof OrderPaymentActivity) {
			StatService.onPageStart(this, getString(ResourceIds.StringIds.mtj_order_pay));
		} else if (this instanceof OrderPaySuccessActivity) {
			StatService.onPageStart(this,
					getString(ResourceIds.StringIds.mtj_order_pay_finish));
		} else if (this instanceof PromotionListActivity) {
			StatService.onPageStart(this,
					getString(ResourceIds.StringIds.mtj_bottom_promotion));
		} else if (this instanceof PromotionDetailActivity) {
			StatService.onPageStart(this,
					getString(ResourceIds.StringIds.mtj_promotion_details));
		} else if (this instanceof PersonalCenterActivity) {
			StatService.onPageStart(this, getString(ResourceIds.StringIds.mtj_bottom_mime));
		} else if (this instanceof UserAccountActivity) {
			StatService.onPageStart(this, getString(ResourceIds.StringIds.mtj_user_info));
		} else if (this instanceof UpdateNameActivity) {
			StatService.onPageStart(this,
					getString(ResourceIds.StringIds.mtj_modify_nick_name));
		} else if (this instanceof ResetPasswordActivity) {
			StatService.onPageStart(this, getString(ResourceIds.StringIds.mtj_modify_pwd));
		} else if (this instanceof CheckOldMobileActivity) {
			StatService.onPageStart(this,
					getString(ResourceIds.StringIds.mtj_modify_mobile));
		} else if (this instanceof OrderListActivity) {
			StatService.onPageStart(this, getString(ResourceIds.StringIds.mtj_order_list));
		} else if (this instanceof OrderDetailActivity) {
			StatService.onPageStart(this,
					getString(ResourceIds.StringIds.mtj_order_details));
		} else if (this instanceof MyCardListActivity) {
			StatService.onPageStart(this, getString(ResourceIds.StringIds.mtj_card_list));
		} else if (this instanceof CardDetailActivity) {
			StatService.onPageStart(this, getString(ResourceIds.StringIds.mtj_card_details));
		} else if (this instanceof BindMemberCardActivity) {
			StatService.onPageStart(this, getString(ResourceIds.StringIds.mtj_bind_card));
		} else if (this instanceof BindMemberCardActivity) {

		} else if (this instanceof BindMemberCardActivity) {

		} else if (this instanceof CardRechargeActivity) {
			StatService.onPageStart(this, getString(ResourceIds.StringIds.mtj_card_recharge));
		} else if (this instanceof FeedbackActivity) {
			StatService.onPageStart(this, getString(ResourceIds.StringIds.mtj_feedback));
		} else if (this instanceof LogonActivity) {
			StatService.onPageStart(this, getString(ResourceIds.StringIds.mtj_login));
		} else if (this instanceof RegisterActivity) {
			StatService.onPageStart(this, getString(ResourceIds.StringIds.mtj_register));
		}
		Logger.e(activityName, "onPageStart activity name = "+getClass().getSimpleName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any progress dialog is dismissed whenever the activity leaves the foreground, so a
		// caller must show it again after a resume if its request is still running.
		dismissProgressDialog();
		trackPageEnd();
	}

	/**
	 * Mirrors trackPageStart branch for branch, so each onPageEnd uses the same label as the
	 * matching onPageStart.
	 */
	private void trackPageEnd() {
		if (this instanceof SelectCityActivity) {
			StatService.onPageEnd(this, getString(ResourceIds.StringIds.mtj_select_city));
		} else if (this instanceof SelectCinemaActivity) {
			StatService.onPageEnd(this, getString(ResourceIds.StringIds.mtj_select_cinema));
		} else if (this instanceof MoviesListActivity) {
			StatService.onPageEnd(this, getString(ResourceIds.StringIds.mtj_movie_list));
		} else if (this instanceof MovieDetailActivity) {
			StatService.onPageEnd(this, getString(ResourceIds.StringIds.mtj_movie_details));
		} else if (this instanceof PromotionDetailActivity) {
			StatService.onPageEnd(this, getString(ResourceIds.StringIds.mtj_adv_ditails));
		} else if (this instanceof PromotionActivity) {
			StatService.onPageEnd(this, getString(ResourceIds.StringIds.mtj_cinema_promotion));
		} else if (this instanceof MovieSmallImageActivity) {
			StatService.onPageEnd(this,
					getString(ResourceIds.StringIds.mtj_movie_small_image));
		} else if (this instanceof StagePreviewActivity) {
			StatService.onPageEnd(this,
					getString(ResourceIds.StringIds.mtj_movie_stagePreview));
		} else if (this instanceof VideoFullScreenPlayActivity) {
			StatService.onPageEnd(this, getString(ResourceIds.StringIds.mtj_movie_yugao));
		} else if (this instanceof MainActivity) {
			StatService.onPageEnd(this, getString(ResourceIds.StringIds.mtj_cinema_main));
		} else if (this instanceof SeatActivity) {
			StatService.onPageEnd(this, getString(ResourceIds.StringIds.mtj_select_seat));
		} else if (this instanceof OrderConfirmActivity) {
			StatService.onPageEnd(this, getString(ResourceIds.StringIds.mtj_order_confirm));
		} else if (this instanceof OrderPaymentActivity) {
			StatService.onPageEnd(this, getString(ResourceIds.StringIds.mtj_order_pay));
		} else if (this instanceof OrderPaySuccessActivity) {
			StatService.onPageEnd(this, getString(ResourceIds.StringIds.mtj_order_pay_finish));
		} else if (this instanceof PromotionListActivity) {
			StatService.onPageEnd(this, getString(ResourceIds.StringIds.mtj_bottom_promotion));
		} else if (this instanceof PromotionDetailActivity) {
			StatService
					.onPageEnd(this, getString(ResourceIds.StringIds.mtj_promotion_details));
		} else if (this instanceof PersonalCenterActivity) {
			StatService.onPageEnd(this, getString(ResourceIds.StringIds.mtj_bottom_mime));
		} else if (this instanceof UserAccountActivity) {
			StatService.onPageEnd(this, getString(ResourceIds.StringIds.mtj_user_info));
		} else if (this instanceof UpdateNameActivity) {
			StatService.onPageEnd(this, getString(ResourceIds.StringIds.mtj_modify_nick_name));
		} else if (this instanceof ResetPasswordActivity) {
			StatService.onPageEnd(this, getString(ResourceIds.StringIds.mtj_modify_pwd));
		} else if (this instanceof CheckOldMobileActivity) {
			StatService.onPageEnd(this, getString(ResourceIds.StringIds.mtj_modify_mobile));
		} else if (this instanceof OrderListActivity) {
			StatService.onPageEnd(this, getString(ResourceIds.StringIds.mtj_order_list));
		} else if (this instanceof OrderDetailActivity) {
			StatService.onPageEnd(this, getString(ResourceIds.StringIds.mtj_order_details));
		} else if (this instanceof MyCardListActivity) {
			StatService.onPageEnd(this, getString(ResourceIds.StringIds.mtj_card_list));
		} else if (this instanceof CardDetailActivity) {
			StatService.onPageEnd(this, getString(ResourceIds.StringIds.mtj_card_details));
		} else if (this instanceof BindMemberCardActivity) {
			StatService.onPageEnd(this, getString(ResourceIds.StringIds.mtj_bind_card));
		} else if (this instanceof BindMemberCardActivity) {

		} else if (this instanceof BindMemberCardActivity) {

		} else if (this instanceof CardRechargeActivity) {
			StatService.onPageEnd(this, getString(ResourceIds.StringIds.mtj_card_recharge));
		} else if (this instanceof FeedbackActivity) {
			StatService.onPageEnd(this, getString(ResourceIds.StringIds.mtj_feedback));
		} else if (this instanceof LogonActivity) {
			StatService.onPageEnd(this, getString(ResourceIds.StringIds.mtj_login));
		} else if (this instanceof RegisterActivity) {
			StatService.onPageEnd(this, getString(ResourceIds.StringIds.mtj_register));
		}
		Logger.e(activityName, "onPageEnd  activity name = "+getClass().getSimpleName());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.removeActivity(this);
		// Mirrors the registration in onCreate: unregistration happens only if broadcasts were
		// enabled and a receiver exists.
		if (isBroadcastEnabled() && receiver != null) {
			AppContext.getInstance().getEventDispatcher()
					.unregisterReceiver(receiver);
		}
		Logger.e(getClass().getName(), "       onDestroy----<<<<");
	}

	/**
	 * 内容部分是否填充满整个屏幕
	 */
	protected boolean isContentFullSize() {
		return false;
	}

	/**
	 * 是否默认注册广播接收器
	 */
	protected boolean isBroadcastEnabled() {
		return true;
	}

	/**
	 * 添加需要接收的广播
	 */
	protected void addReceiverActions(IntentFilter filter) {
		// RETURN_SEAT_ACTIVITY and PAY_TIME_OUT_ACTIVITY are registered here but onAction ignores
		// them, so they only take effect in subclass overrides; BIND_NEW_MOBILE is handled in
		// onAction but must be added to the filter by a subclass to arrive.
		filter.addAction("APP_EXIT");
		filter.addAction("FINISH_ACTIVITY");
		filter.addAction("APP_COLOR_CHANGED");
		filter.addAction("USER_SESSION_INVALID");
		filter.addAction("USER_SESSION_INVALID_IN_ACCOUNT");
		filter.addAction("USER_LOG_OUT");
		filter.addAction("NETWORK_CHANGED");
		filter.addAction("RETURN_MAIN_ACTIVITY");
		filter.addAction("RETURN_SEAT_ACTIVITY");
		filter.addAction("PAY_TIME_OUT_ACTIVITY");
		// The advert refresh event is only wanted by activities that have an advert container.
		if (getAdvertContainerId() != 0) {
			filter.addAction("ADVERT_CHANGED");
		}
	}

	@Override
	public void onAction(String event, int type, Bundle extra) {
		if (event.equals("NETWORK_CHANGED")) {
			if (hasErrorPageShown()) {
				if (AppContext.getInstance().networkConnected) {
					onPageAction(pendingAction);
				}
			}
		} else if (event.equals("FINISH_ACTIVITY")
				|| event.equals("APP_COLOR_CHANGED")
				|| event.equals("USER_SESSION_INVALID")
				|| event.equals("USER_SESSION_INVALID_IN_ACCOUNT")
				|| event.equals("USER_LOG_OUT")
				|| event.equals("RETURN_MAIN_ACTIVITY")
				|| event.equals("BIND_NEW_MOBILE")
				|| event.equals("APP_EXIT")) {
			// Each of these events closes this activity; every registered activity that receives
			// the event closes in the same way.
			finish();
		} else if (event.equals("ADVERT_CHANGED")) {
			loadAdverts();
		}
	}

	public NavBarLayout getNavBar() {
		return navBar;
	}

	/**
	 * Hides both the nav bar's own divider and the separate divider view of the base layout.
	 */
	protected void hideNavBarDivider() {
		navBar.hideDivider();
		View divider = findViewById(ResourceIds.ViewIds.layout_divider);
		divider.setVisibility(View.GONE);
	}

	/**
	 * Sends through the same app-wide dispatcher the receivers are registered with, so this
	 * activity also receives the event if its filter holds that action.
	 */
	public void postEvent(String event, int type, Bundle extra) {
		EventDispatcher dispatcher = AppContext.getInstance()
				.getEventDispatcher();
		dispatcher.sendAction(event, type, extra);
	}

	protected void applyTitleTextColor(int viewId) {
		// viewId must name a TextView in the current hierarchy; the color is read once, like the
		// nav bar colors.
		TextView txtTitle = (TextView) findViewById(viewId);
		txtTitle.setTextColor(ThemeColors
				.getColor(16));
	}

	/**
	 * replace fragment
	 */
	protected void replaceFragment(int containerId,
			Class<? extends BaseFragment> fragmentClass) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		Fragment fragment = getSupportFragmentManager().findFragmentById(containerId);
		if (fragment != null) {
			transaction.remove(fragment);
		}
		try {
			transaction.add(containerId, fragmentClass.newInstance());
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// commit must run before the activity saves its state, as the support library throws
		// afterwards.
		transaction.commit();
	}

	@TargetApi(11)
	private void setLowProfileUi() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
	}

	/**
	 * A messageId of 0 falls back to the common "please wait" string; any dialog already showing
	 * is dismissed first, so repeated calls never stack dialogs.
	 */
	public void showProgressDialog(int messageId, boolean cancellable,
			boolean canceledOnTouchOutside, DialogInterface.OnCancelListener listener) {
		dismissProgressDialog();
		loadingDialog = DialogUtil.createProgressDialog(this, messageId == 0 ? 
				getString(ResourceIds.StringIds.common_please_wait) : getString(messageId), cancellable,
				canceledOnTouchOutside, listener);
		loadingDialog.show();
	}

	/**
	 * Cancellable by back and by touching outside, with no cancel listener, so cancelling only
	 * closes the dialog.
	 */
	public void showDefaultWaitDialog() {
		showProgressDialog(ResourceIds.StringIds.common_please_wait, true, true, null);
	}

	public void showWaitDialog(int waitWords) {
		showProgressDialog(waitWords, true, true, null);
	}

	/**
	 * Dismiss progress dialog
	 */
	public void dismissProgressDialog() {
		// Null before the first dialog is shown; isShowing keeps an already dismissed dialog from
		// being dismissed again.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Retry on the error page is always enabled through this entry point.
	 */
	public void showErrorPage(String warningString, View anchorView) {
		showErrorPageWithRetry(warningString, anchorView, true);
	}

	/**
	 * The first call fixes placement: with an anchor, the error page goes into the anchor's parent
	 * using the anchor's layout params; without one it goes into contentLayout. Later calls reuse
	 * it where it is, so another anchor only changes which view is hidden. The click listener is
	 * rebuilt each call with the new enable flag.
	 */
	public void showErrorPageWithRetry(String warningString, View anchorView,
			boolean enable) {
		if (errorPageView == null) {
			errorPageView = LayoutInflater.from(this).inflate(
					ResourceIds.LayoutIds.layout_error_page, null, false);
			if (anchorView != null) {
				ViewGroup.LayoutParams layoutParams = anchorView
						.getLayoutParams();
				// The anchor must already be attached to a ViewGroup parent.
				ViewGroup parentView = (ViewGroup) anchorView.getParent();
				parentView.addView(errorPageView, layoutParams);
				errorPageView.setMinimumHeight(100);
			} else {
				contentLayout.addView(errorPageView);
			}
		}
		if (anchorView == null) {
			contentView.setVisibility(View.GONE);
		} else {
			anchorView.setVisibility(View.GONE);
		}
		TextView textView = (TextView) errorPageView
				.findViewById(ResourceIds.ViewIds.error_page_warning);
		textView.setTextColor(ThemeColors
				.getWarningTextColor());
		// An empty or null warning hides the text line, leaving only the image.
		if (TextUtils.isEmpty(warningString)) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);
			textView.setText(warningString);
		}
		ErrorPageClickListener clickListener = new ErrorPageClickListener(this,
				enable);
		errorPageView.setOnClickListener(clickListener);
		// The page, its text and its image share one listener, so a tap anywhere on them has the
		// same effect.
		textView.setOnClickListener(clickListener);
		ImageView imageView = (ImageView) errorPageView
				.findViewById(ResourceIds.ViewIds.error_page_image);
		imageView.setImageResource(ResourceIds.DrawableIds.home_icon_error);
		imageView.setOnClickListener(clickListener);

		errorPageView.setVisibility(View.VISIBLE);
	}

	/**
	 * Pass the same anchor given to showErrorPage so the view that was hidden comes back;
	 * pendingAction is kept, but hasErrorPageShown also checks visibility, so no retry fires once
	 * the page is hidden.
	 */
	public void hideErrorPage(View anchorView) {
		if (errorPageView != null) {
			errorPageView.setVisibility(View.GONE);
		}
		if (anchorView != null) {
			anchorView.setVisibility(View.VISIBLE);
		} else {
			contentView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Default does nothing; onAction calls it with the last pendingAction when the network
	 * returns.
	 */
	public void onPageAction(String action) {
		// 子类可重写该方法，以便对请求进行重试
	}

	/**
	 * Set on every handleActionResult call, whatever the type, so the retry target is always the
	 * last action reported.
	 */
	String pendingAction;

	/**
	 * Type 1 shows a toast, type 2 the error page, and any other type only records the action. The
	 * expiry dialog appears only if the result carries ERROR_LOGIN_EXPIRED and a token is stored;
	 * with an empty token the same result shows no dialog. A null result skips messages but type 2
	 * still shows the page.
	 */
	public void handleActionResult(int type, String action, HttpResult result) {
		// 1: show the message as a toast, 2: show the message on the error page
		switch (type) {
		case 1: {
			if (result != null && !TextUtils.isEmpty(result.message)) {
				ToastUtils.show(this, result.message);
			}
		}
			break;
		case 2: {
			String msg = null;
			if (result != null && !TextUtils.isEmpty(result.message)) {
				msg = result.message;
			}
			showErrorPage(msg, getErrorPageAnchor());
		}
			break;
		default:
			break;
		}
		pendingAction = action;
		// 205: the logged-in session has expired
		if(result != null && result.errorCode==HttpResult.ERROR_LOGIN_EXPIRED 
				&&!TextUtils.isEmpty(AppContext.getInstance().appInfo.getToken())){
			showLoginExpiredDialog();
		}
	}
	/**
	 * setCancelable(false) on the returned dialog stops back and outside touches from closing it,
	 * so the user has to press the button.
	 */
	public void showLoginExpiredDialog(){
		DialogUtil.showAlertDialog(this, 0,
				getString(ResourceIds.StringIds.warm_tip), getString(ResourceIds.StringIds.login_expire_tip),
				getString(ResourceIds.StringIds.common_ok), 0,
				new LoginExpiredListener(this)).setCancelable(false);
	}

	/**
	 * Null makes the error page replace the whole contentView; subclasses return a view to cover
	 * only part of the screen.
	 */
	protected View getErrorPageAnchor() {
		return null;
	}

	/**
	 * All three must hold: an action to retry, an inflated error page, and that page being
	 * visible.
	 */
	protected boolean hasErrorPageShown() {
		return !TextUtils.isEmpty(pendingAction) && errorPageView != null
				&& errorPageView.getVisibility() == View.VISIBLE;
	}

	/**
	 * @return advert container id, returns 0 if do not show advert
	 */
	protected int getAdvertContainerId() {
		return 0;
	}

	/**
	 * Passes no list, so the adapter keeps whatever it starts with; subclasses override this to
	 * supply adverts.
	 */
	protected void loadAdverts() {
		showAdverts(null, true);
	}

	/**
	 * Rebuilds the whole advert view on each call, removing the container's earlier children. The
	 * container is shown only when the adapter has items and MainActivity.isFirstLaunch is set;
	 * e.g. three ads on a later launch still leave it hidden. The first scroll task is posted 3000
	 * ms later.
	 */
	protected void showAdverts(List<Advert> ads, boolean enableClose) {
		int adContainerId = getAdvertContainerId();
		if (adContainerId != 0) {
			// Create advert view
			View advertView = LayoutInflater.from(this).inflate(
					ResourceIds.LayoutIds.layout_advert_content, null, false);
			advertViewPager = (LoopViewPager) advertView
					.findViewById(ResourceIds.ViewIds.advert_view_pager);

			View closeView = advertView
					.findViewById(ResourceIds.ViewIds.advert_view_close);
			if (enableClose) {
				closeView.setOnClickListener(new AdvertCloseListener(this));
			} else {
				closeView.setVisibility(View.GONE);
			}

			ViewGroup container = (ViewGroup) findViewById(adContainerId);
			container.removeAllViews();
			container.addView(advertView);

			// Set pager adapter
			AdPagerAdapter pagerAdapter = new AdPagerAdapter(this);
			if (ads != null) {
				pagerAdapter.setAds(ads);
			}
			advertViewPager.setOnPageChangeListener(pagerAdapter);
			advertViewPager.setAdapter(pagerAdapter);
			// Show or hide container view
			if (pagerAdapter.getCount() > 0
					&& MainActivity.isFirstLaunch) {
				container.setVisibility(View.VISIBLE);
				AdvertScrollTask scrollTask = new AdvertScrollTask(this,
						pagerAdapter);
				// Cancels the earlier task so at most one scroll task per activity is pending
				// after each rebuild.
				if (advertTimerTask != null) {
					handler.removeCallbacks(advertTimerTask);
				}
				handler.postDelayed(scrollTask, 3000);
				advertTimerTask = scrollTask;
			} else {
				container.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Same rebuild as showAdverts, but without the first-launch check and with the no-auto close
	 * listener and scroll task, so any non-empty list shows the container.
	 */
	protected void showAdvertsWithoutAutoScroll(List<Advert> ads,
			boolean enableClose) {
		int adContainerId = getAdvertContainerId();
		if (adContainerId != 0) {
			// Create advert view
			View advertView = LayoutInflater.from(this).inflate(
					ResourceIds.LayoutIds.layout_advert_content, null, false);
			advertViewPager = (LoopViewPager) advertView
					.findViewById(ResourceIds.ViewIds.advert_view_pager);
			View closeView = advertView
					.findViewById(ResourceIds.ViewIds.advert_view_close);
			if (enableClose) {
				closeView
						.setOnClickListener(new AdvertCloseNoAutoListener(this));
			} else {
				closeView.setVisibility(View.GONE);
			}
			ViewGroup container = (ViewGroup) findViewById(adContainerId);
			container.removeAllViews();
			container.addView(advertView);
			// Set pager adapter
			AdPagerAdapter pagerAdapter = new AdPagerAdapter(this);
			if (ads != null) {
				pagerAdapter.setAds(ads);
			}
			advertViewPager.setOnPageChangeListener(pagerAdapter);
			advertViewPager.setAdapter(pagerAdapter);
			// Show or hide container view
			if (pagerAdapter.getCount() > 0) {
				container.setVisibility(View.VISIBLE);
				AdvertScrollTaskNoAuto scrollTask = new AdvertScrollTaskNoAuto(
						this, pagerAdapter);
				// As in showAdverts, the previous task is cancelled so only the newest one stays
				// posted.
				if (advertTimerTask != null) {
					handler.removeCallbacks(advertTimerTask);
				}
				handler.postDelayed(scrollTask, 3000);
				advertTimerTask = scrollTask;
			} else {
				container.setVisibility(View.GONE);
			}
		}
	}
}
