/*
 * Lets the user pick concession goods for a showing and hands the choice back as JSON. initData
 * reads the showing id and any goods already chosen from the intent. It turns those OrderGoods
 * entries back into Goods with counts, gives them to GoodsAdapter as the current selection, then
 * loads the cinema's goods list. The adapter reports the running total through onTotalChanged,
 * which writes it into the price text. Confirm returns the adapter's JSON under GOODS with
 * RESULT_OK and finishes.
 */
package com.jalladex.custom.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.GoodsAdapter;
import app.api.ApiClient;
import app.api.ApiRequest;
import app.distance.ResourceIds;
import app.net.JsonUtil;

import format.PriceFormatter;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.Goods;
import com.jalladex.custom.net.entity.OrderGoods;
import com.jalladex.custom.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择卖品：卖品列表、份数与合计，确定后把所选卖品(json)交回确认订单页
 */
public class GoodsActivity extends BaseActivity implements View.OnClickListener,
		GoodsAdapter.OnTotalChangedListener {

	private View bottomLayout;
	private View dividerView;
	private TextView sumText;
	private TextView priceText;
	private TextView unitText;
	private TextView confirmButton;

	ListView goodsContainer;
	GoodsAdapter goodsAdapter;

	/** 场次 */
	private String showId;

	private ApiRequest.ResultCallback goodsCallback = new GoodsCallback(this);

	@Override
	protected int getLayoutId() {
		return ResourceIds.LayoutIds.activity_goods;
	}

	@Override
	protected void initViews() {
		bottomLayout = findViewById(ResourceIds.ViewIds.goods_bottom_layout);
		dividerView = findViewById(ResourceIds.ViewIds.goods_divider);
		sumText = (TextView) findViewById(ResourceIds.ViewIds.goods_sum);
		priceText = (TextView) findViewById(ResourceIds.ViewIds.goods_price);
		unitText = (TextView) findViewById(ResourceIds.ViewIds.goods_unit);
		confirmButton = (TextView) findViewById(ResourceIds.ViewIds.goods_confirm);
		goodsContainer = (ListView) findViewById(ResourceIds.ViewIds.goods_listview);

		goodsAdapter = new GoodsAdapter(this);
		goodsAdapter.setTotalListener(this);
		goodsContainer.setAdapter(goodsAdapter);
	}

	@Override
	protected void onViewsReady() {
		super.onViewsReady();
		ThemeColors.applyBackground(bottomLayout);
		ThemeColors.applyDivider(dividerView);
		sumText.setTextColor(ThemeColors.getPrimaryColor());
		priceText.setTextColor(ThemeColors.getColor(11));
		unitText.setTextColor(ThemeColors.getColor(11));
		ThemeColors.applyButtonTheme(confirmButton);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		showId = intent.getStringExtra("SHOW_ID");
		// Puts the formatted zero total on screen before any goods or selection arrive.
		onTotalChanged(0);
		// 已选的卖品
		String goodsJson = intent.getStringExtra("GOODS");
		// A missing or empty GOODS extra means nothing was chosen yet; JSON that parses to null is
		// skipped too.
		if (!TextUtils.isEmpty(goodsJson)) {
			List<OrderGoods> orderGoods = JsonUtil.fromJson(goodsJson, new GoodsTypeToken(this).getType());
			if (orderGoods != null) {
				List<Goods> selectedGoods = new ArrayList<Goods>();
				for (OrderGoods item : orderGoods) {
					Goods good = new Goods();
					good.goods_id = item.id;
					good.goods_name = item.name;
					good.goods_price = item.price;
					// item.num is a string here: "3" becomes 3, while a non-numeric value makes
					// Integer.valueOf throw.
					good.num = Integer.valueOf(item.num);
					selectedGoods.add(good);
				}
				// The selection is handed over before loadGoods starts the request.
				goodsAdapter.addSelectedGoods(selectedGoods);
			}
		}
		loadGoods();
	}

	@Override
	protected void initListeners() {
		navBar.setHomeAsUp(this);
		navBar.setTitle(ResourceIds.StringIds.goods_title);
		confirmButton.setOnClickListener(this);
	}

	private void loadGoods() {
		showDefaultWaitDialog();
		// Reads the cinema id from AppContext when the call is made, so appInfo.cinemaData must
		// already be set.
		ApiClient.getCinemaGoods(AppContext.getInstance().appInfo.cinemaData.id, "1", goodsCallback);
	}

	@Override
	public void onPageAction(String action) {
		super.onPageAction(action);
		// Every page action, after the base handling, reloads the goods list.
		loadGoods();
	}

	@Override
	protected View getErrorPageAnchor() {
		// The error page is anchored on the goods list view.
		return goodsContainer;
	}

	@Override
	public void onTotalChanged(float total) {
		priceText.setText(PriceFormatter.format(total));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceIds.ViewIds.goods_confirm) {
			Intent data = new Intent();
			// Uses the same GOODS key that initData reads, so the JSON returned here can be passed
			// back in on the next visit.
			data.putExtra("GOODS", goodsAdapter.buildOrderJson());
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
