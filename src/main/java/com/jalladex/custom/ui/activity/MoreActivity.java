/*
 * Lists extra snack goods passed in through the intent, with pull-to-refresh from both ends, and
 * writes the chosen items back into OrderConfirmActivity's static selectedGoodsList. Views and the
 * goods list are public static fields, reachable from other classes while this screen is open.
 * onCreate reads close-animation resources from the theme, and the overridden finish applies them.
 * When OrderConfirmActivity.goodsFlag is 0, the price hints are hidden and a touch, Back or the
 * confirm button just close the screen. Otherwise touch and Back do nothing, and confirm copies
 * every item with a nonzero count into the selection.
 */
package com.jalladex.custom.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.ConfirmGoodsAdapter;
import app.api.ApiRequest;
import app.distance.ResourceIds;
import app.distance.ResourceIds.ViewIds;

import com.jalladex.custom.entity.maipinInfo;
import com.jalladex.custom.ui.activity.order.OrderConfirmActivity;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshBase;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshListView;

import format.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多零食界面
 */
public class MoreActivity extends Activity implements View.OnClickListener {

	public static ImageView tipImage;
	public static TextView orderTotalText;
	public static TextView priceDetailText;
	public static TextView maipinPriceText;

	/**
	 * 数据源
	 */
	ConfirmGoodsAdapter listAdapter;
	/**
	 * Static, so it is shared by every instance; initContent empties the current list object and
	 * then points this field at the list from the intent.
	 */
	public static List<maipinInfo> maipinList = new ArrayList<maipinInfo>();
	private maipinInfo selectedMaipin;

	private PullToRefreshListView listView;

	public void initContent() {
		intent = getIntent();
		// PAGENUM arrives as a string; Integer.parseInt throws NumberFormatException if it is
		// missing or not a number.
		pageNum = Integer.parseInt(intent.getStringExtra("PAGENUM"));
		cinemaId = intent.getStringExtra("CINEMAID");
		goodsName = intent.getStringExtra("GOODSNAME");
		listView = (PullToRefreshListView) findViewById(ViewIds.morelv);
		// Clearing empties the old list object for any code still holding it, before the field is
		// reassigned below.
		if (maipinList != null && maipinList.size() != 0) {
			maipinList.clear();
		}
		// Unchecked cast: MoreList must have been put into the intent as an ArrayList of
		// maipinInfo.
		maipinList = (ArrayList<maipinInfo>) intent.getSerializableExtra("MoreList");

		// 初始化adapter
		listAdapter = new ConfirmGoodsAdapter(MoreActivity.this, maipinList, 1);
		listView.setAdapter(listAdapter);
		// BOTH allows pulling from the top and from the bottom of the list.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new MoreRefreshListener(this));
		orderTotalText = (TextView) findViewById(ViewIds.ordertotal);
		orderTotalText.setText("¥" + PriceFormatter.format(intent.getStringExtra("ORDERPRICE")));
		confirmButton = (TextView) findViewById(ViewIds.moreconfrm);
		confirmButton.setOnClickListener(this);
		tipImage = (ImageView) findViewById(ViewIds.moretishiimage);
		priceDetailText = (TextView) findViewById(ViewIds.morepricedetail);
		priceDetailText.setText("电影票¥"
				+ PriceFormatter.format(String.valueOf(OrderConfirmActivity.ticketPrice)));
		maipinPriceText = (TextView) findViewById(ViewIds.moremaipinpricetx);
		maipinPriceText.setText("+小吃¥"
				+ PriceFormatter.format(String.valueOf(OrderConfirmActivity.goodsSubtotal)));
		// A goodsFlag of 0 hides the tip image and both price lines; any other value shows them.
		if (OrderConfirmActivity.goodsFlag == 0) {
			tipImage.setVisibility(View.GONE);
			priceDetailText.setVisibility(View.GONE);
			maipinPriceText.setVisibility(View.GONE);
		} else {
			tipImage.setVisibility(View.VISIBLE);
			priceDetailText.setVisibility(View.VISIBLE);
			maipinPriceText.setVisibility(View.VISIBLE);
		}

	}

	public void clearData() {

	}

	/**
	 * Activity.onTouchEvent only receives touches that no view consumed; returning true marks them
	 * handled in both branches.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 只小吃够没还不让点击屏幕
		if (OrderConfirmActivity.goodsFlag == 0) {
			finish();
		}

		return true;
	}

	@Override
	public void finish() {
		super.finish();
		// This runs after super.finish so the theme's close pair replaces the default transition;
		// a resource id of 0 means no animation.
		overridePendingTransition(enterAnimRes, exitAnimRes);
	}

	@Override
	public void onBackPressed() {
		// 只小吃够没还不让点击返回
		if (OrderConfirmActivity.goodsFlag == 0) {
			finish();
		}

	}

	private TextView confirmButton;
	/**
	 * Starts at 2; increasePage adds its count, so increasePage(1) makes it 3.
	 */
	int currentPage = 2;

	/** 加载下一页后页码增加 */
	void increasePage(int count) {
		currentPage += count;
	}
	private Intent intent;

	int pageNum;
	String cinemaId;
	String goodsName;
	protected int enterAnimRes, exitAnimRes;

	ApiRequest.ResultCallback requestCallback = new MoreGoodsLoadCallback(this);

	ApiRequest.ResultCallback refreshCallback = new MoreGoodsPageCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutIds.layout_more);
		// Two-step theme lookup: first resolve the windowAnimationStyle resource, then read the
		// close enter and exit animations from that style, using 0 when absent. Each TypedArray is
		// recycled after it is read.
		final TypedArray styledAttributes = getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.windowAnimationStyle });
		final int windowAnimationStyleResId = styledAttributes.getResourceId(0, 0);
		styledAttributes.recycle();
		final TypedArray activityStyle = getTheme().obtainStyledAttributes(windowAnimationStyleResId,
				new int[] { android.R.attr.activityCloseEnterAnimation,
						android.R.attr.activityCloseExitAnimation });
		enterAnimRes = activityStyle.getResourceId(0, 0);
		exitAnimRes = activityStyle.getResourceId(1, 0);
		activityStyle.recycle();
		initContent();

	}

	/**
	 * Sleeps 300 ms off the UI thread, ignoring interrupts, then calls onRefreshComplete in
	 * onPostExecute on the UI thread.
	 */
	class RefreshTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void param) {

			listView.onRefreshComplete();
		}

		@Override
		protected Void doInBackground(Void... unused) {

			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}

			return null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.moreconfrm) {
			if (OrderConfirmActivity.goodsFlag == 0) {
				finish();
			} else {
				// The selection is rebuilt from scratch on each confirm, so an item whose count
				// dropped to 0 is no longer included.
				OrderConfirmActivity.selectedGoodsList.clear();
				for (int i = 0; i < maipinList.size(); i++) {
					if (maipinList.get(i).getMaipinShu() != 0) {
						// Each selected item gets a new maipinInfo object that holds copies of the
						// source item's field values rather than a reference to it.
						selectedMaipin = new maipinInfo();
						selectedMaipin.setMaipinId(maipinList.get(i).getMaipinId());
						selectedMaipin.setMaipinNameStr(maipinList.get(i).getMaipinNameStr());
						selectedMaipin.setMaipinTypeStr(maipinList.get(i).getMaipinTypeStr());
						selectedMaipin.setMaipinPriceStr(maipinList.get(i).getMaipinPriceStr());
						selectedMaipin.setMaipinYuanJiaStr(maipinList.get(i).getMaipinYuanJiaStr());
						selectedMaipin.setMaipinShu(maipinList.get(i).getMaipinShu());
						selectedMaipin.setPicUrl(maipinList.get(i).getPicUrl());
						selectedMaipin.setGoods_inventory(maipinList.get(i).getGoods_inventory());
						// 将选择的商品加入集合
						OrderConfirmActivity.selectedGoodsList.add(selectedMaipin);
						// This adds one per selected item; starting from 2 with three selected
						// items, currentPage ends at 5.
						currentPage = currentPage + 1;
					}
				}
				finish();
			}

		}

	}
}
