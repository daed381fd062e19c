/*
 * Lists the promotions of the cinema stored in AppInfo, with an advert banner above the list, and
 * shows a message instead when no cinema is set. A load sends ApiClient.getPromoList with
 * loadListener, builds a PromoAdvertLoader and, 500 ms later, posts a runnable built with this
 * activity. The same steps run again on resume after a CHANGE_CINEMA event. autoScrollTask is
 * posted 2000 ms after each resume and removed on pause. Tapping a row that has a URL opens the
 * promotion detail screen, and back must be pressed twice within 2000 ms to exit.
 */
package com.jalladex.custom.ui.activity;

import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.adapter.PromotionAdapter;
import app.advert.PromoAdvertLoader;
import app.api.ApiClient;
import app.api.ApiRequest;
import app.distance.ResourceIds;
import app.net.ActivityNavigator;
import app.net.AppManager;
import app.net.StringUtils;
import fragment.PromotionFragment;

import util.ToastUtils;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.PromotionData;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.pagedheadlistview.PagedHeadListView;

import java.util.List;

/**
 * 活动列表 fragmentactivity
 * 
 * 
 */
public class PromotionListActivity  extends BaseActivity implements
        AdapterView.OnItemClickListener{
	
	/** 当前影院 */
	private CinemaData cinema;
	/** 分页列表控件 **/
	PagedHeadListView promotionListView;
	/** 活动列表适配器 */
	PromotionAdapter promotionAdapter;
	/** 活动 */
	List<PromotionData> promotions;
	
	/**影院是否已切换*/
	private boolean cinemaChanged = false;

	/**
	 * Runs autoScrollTask. The task is posted in onResume and scheduleAutoScroll and cleared in
	 * onPause, so it does not fire while the screen is paused.
	 */
	final Handler autoScrollHandler = new Handler();

	/**图片轮播*/
	PromoAdvertLoader advertBanner;
	
	/**
	 * Used for the delayed runnables posted after each load request.
	 */
	private final Handler delayHandler = new Handler();
	
	private long lastBackPressTime;
	
	/**当前影院为空时的提示*/
	private TextView messageView;
	
	@Override
	protected int getLayoutId() {
		return ResourceIds.LayoutIds.activity_promotion_list;
	}

	@Override
	protected boolean isSwipeBackEnabled() {
		return false;
	}

	@Override
	protected void initViews() {
		messageView=(TextView) findViewById(ResourceIds.ViewIds.promotion_msg);
		 promotionListView = (PagedHeadListView) findViewById(ResourceIds.ViewIds.promotion_list_view);

		promotionAdapter = new PromotionAdapter(this);
		promotionListView.setAdapter(promotionAdapter);
		promotionListView.setOnItemClickListener(this);
        cinema = AppContext.getInstance().appInfo.cinemaData;

	}

	@Override
	protected void initData() {
		if (cinema==null) {
			//如果当前影院为null ,给出提示
			messageView.setVisibility(View.VISIBLE);
		}else{
			try {
				// The request is sent only when the cinema has an id; any exception during setup
				// is printed and not rethrown.
				if (cinema.id!=null) {
					showDefaultWaitDialog();
					ApiClient.getPromoList(cinema.id,
							loadListener);
					advertBanner = new PromoAdvertLoader(
							PromotionListActivity.this);
					delayHandler.postDelayed(new PromotionListRefreshRunnable(this), 500);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void initListeners() {
		navBar.setTitle(ResourceIds.StringIds.promotion_list_title);

		// From KitKat on, the navigation bar is padded down by the status bar height.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			navBar.setPadding(0, getStatusBarHeight(), 0, 0);
		}
		
	}
	
	/**
	 * 获取状态栏高度
	 */
	public int getStatusBarHeight() {
		int result = 0;
		// Looks up the platform dimension by name. getIdentifier returns 0 when the name is not
		// found, and the method then returns 0 padding.
		int resourceId = getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	
	@Override
	protected int getAdvertContainerId() {
		return ResourceIds.ViewIds.layout_advert_promotionlist;
	}

	@Override
	protected void loadAdverts() {
		// Adverts are shown only when a loader exists and has already produced a list.
		if (advertBanner!=null&&advertBanner.getAdverts()!=null) {
			super.showAdvertsWithoutAutoScroll(advertBanner.getAdverts(),false);
		}
	}

	/**
	 * 跳转到优惠活动
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row's tag must be the adapter's PromotionViewHolder. Rows whose promotion has an
		// empty URL are ignored, since the detail screen needs promotion_url.
		PromotionAdapter.PromotionViewHolder holder=(PromotionAdapter.PromotionViewHolder) view.getTag();
		if (StringUtils.isNotEmpty(holder.promotion.promotion_url)) {
			ActivityNavigator.openPromotionDetail(this,holder.promotion);
		}
	}

	
	private void scheduleAutoScroll() {
    	autoScrollHandler.postDelayed(autoScrollTask, AUTO_SCROLL_DELAY_MS);
    }
	
	static final int AUTO_SCROLL_DELAY_MS = 2000;

    Runnable autoScrollTask = new PromotionListAutoScrollRunnable(this);
    
    private ApiRequest.ResultCallback loadListener = new PromotionListHttpCallback(this);

	@Override
	protected void onResume() {
		super.onResume();
		autoScrollHandler.postDelayed(autoScrollTask, AUTO_SCROLL_DELAY_MS);
		
		//当从其他影院切换到该影院后，由本身，主动获取活动列表
		if (cinemaChanged) {
			cinema = AppContext.getInstance().appInfo.cinemaData;
			showDefaultWaitDialog();
			ApiClient.getPromoList(cinema.id,
					loadListener);
			advertBanner = new PromoAdvertLoader(
					PromotionListActivity.this);
			delayHandler.postDelayed(new PromotionListReloadRunnable(this), 500);
		}
	}
	
	 @Override
	    protected void addReceiverActions(IntentFilter filter) {
	        super.addReceiverActions(filter);
	        // Adds CHANGE_CINEMA to the base filter so onAction receives it; every other action
	        // goes to the base handler.
	        filter.addAction("CHANGE_CINEMA");
	    }

	    @Override
	    public void onAction(String eventName, int id, Bundle args) {
	        if (eventName.equals("CHANGE_CINEMA")) {
	        	cinemaChanged =true;
	        	messageView.setVisibility(View.GONE);
	        } else {
	            super.onAction(eventName, id, args);
	        }
	    }

	    @Override
	    public void onBackPressed() {
	        // A second press within 2000 ms of the hint exits the app; a later press only shows
	        // the hint again and restarts the window.
	        if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
	            lastBackPressTime = System.currentTimeMillis();
	            ToastUtils.show(this, getString(ResourceIds.StringIds.main_press_twice_finish));
	        } else {
	            AppManager.exitApp();
	        }
	    }
	    
	@Override
	protected void onPause() {
        super.onPause();
        autoScrollHandler.removeCallbacks(autoScrollTask);
	}

	@Override
	public void onPageAction(String action) {
		super.onPageAction(action);
		// After the base class handles the page action, the list request is sent again for the
		// current cinema.
		showDefaultWaitDialog();
		ApiClient.getPromoList(cinema.id,
				loadListener);
	}

	@Override
	protected View getErrorPageAnchor() {
		return promotionListView;
	}

	private void createPromotionFragments() {
		if (promotions != null && promotions.size() > 0) {
			for (PromotionData promotion : promotions) {
				PromotionFragment fragment =newPromotionFragment(promotion);
			}
		}
	}

	/**
	 * Passes the promotion through the fragment's arguments Bundle under "promotiondata", which
	 * Android keeps when it re-creates the fragment.
	 */
	static PromotionFragment newPromotionFragment(PromotionData promotionData) {
		PromotionFragment fragment = new PromotionFragment();

		Bundle arguments = new Bundle();
		arguments.putSerializable("promotiondata", promotionData);
		fragment.setArguments(arguments);
		return fragment;
	}

}
