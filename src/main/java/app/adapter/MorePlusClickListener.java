/*
 * Handles the plus button in the MoreActivity layout. While the count differs from the parsed
 * inventory, it adds one to the count and to goodsFlag and one unit price to the static subtotal.
 * It then rewrites the MoreActivity total and breakdown labels and makes the breakdown visible.
 */
package app.adapter;

import android.view.View;

import analytics.StatTracker;
import format.PriceFormatter;

import com.jalladex.custom.ui.activity.MoreActivity;
import com.jalladex.custom.ui.activity.order.OrderConfirmActivity;

class MorePlusClickListener implements View.OnClickListener {

	final ConfirmGoodsAdapter adapter;

	final int position;

	MorePlusClickListener(ConfirmGoodsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		StatTracker.trackEvent(adapter.context,
				StatTracker.SKU_COUNT_ADD_EVENT);
		// Compares with != rather than <, so adding stops exactly at the inventory: with inventory
		// "3" the count goes 0, 1, 2, 3 and further clicks do nothing. A non-numeric inventory
		// throws NumberFormatException here.
		if (adapter.goods.get(position).getMaipinShu() != Integer
				.parseInt(adapter.goods.get(position)
						.getGoods_inventory())) {

			OrderConfirmActivity.goodsFlag++;
			int countMaipin = adapter.goods.get(position)
					.getMaipinShu()+1;
			OrderConfirmActivity.goodsSubtotal = OrderConfirmActivity.addPrices(OrderConfirmActivity.goodsSubtotal, Double.parseDouble(
						adapter.goods.get(position)
						.getMaipinPriceStr()));
			adapter.goods.get(position).setMaipinShu(countMaipin);
			adapter.holder.countText.setText(adapter.goods.get(position)
					.getMaipinShu()
					+ "");
			MoreActivity.orderTotalText.setText("¥"+PriceFormatter.format(String.valueOf(OrderConfirmActivity.addPrices(OrderConfirmActivity.ticketPrice, OrderConfirmActivity.goodsSubtotal))));
			MoreActivity.priceDetailText.setText("电影票¥"+PriceFormatter.format(String.valueOf(OrderConfirmActivity.ticketPrice)));
					
			// Shown on each add because a unit is now counted; getView hides these views again
			// when goodsFlag is back at 0.
			MoreActivity.tipImage.setVisibility(View.VISIBLE);
			MoreActivity.priceDetailText.setVisibility(View.VISIBLE);
			MoreActivity.maipinPriceText.setVisibility(View.VISIBLE);
			MoreActivity.maipinPriceText.setText("+小吃¥"+PriceFormatter.format(String.valueOf(OrderConfirmActivity.goodsSubtotal)));

			adapter.notifyDataSetChanged();
		}
	}

}
