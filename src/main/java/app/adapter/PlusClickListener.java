/*
 * Handles the plus button of a confirmation-screen row. While the count differs from the parsed
 * inventory, it adds one to the count and to goodsFlag and adds one unit price to the static
 * subtotal via addPrices. It then rewrites and shows the ticket/goods breakdown and stores the new
 * order total in orderMoney before redrawing.
 */
package app.adapter;

import android.view.View;

import analytics.StatTracker;
import format.PriceFormatter;

import com.jalladex.custom.ui.activity.order.OrderConfirmActivity;

class PlusClickListener implements View.OnClickListener {

	final ConfirmGoodsAdapter adapter;

	final int position;

	PlusClickListener(ConfirmGoodsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		StatTracker.trackEvent(adapter.context, StatTracker.SKU_COUNT_ADD_EVENT);

		// Stops exactly at the inventory: with inventory "2", a count of 2 ignores the click, and
		// getView shows the grey plus image at that count.
		if (adapter.goods.get(position).getMaipinShu() != Integer
				.parseInt(adapter.goods.get(position).getGoods_inventory())) {

			int countMaipin = adapter.goods.get(position).getMaipinShu() + 1;

			OrderConfirmActivity.goodsFlag++;

			// The count is written to the model before the label is set from it, so both hold the
			// same value.
			adapter.goods.get(position).setMaipinShu(countMaipin);
			adapter.holder.countText.setText(adapter.goods.get(position).getMaipinShu()+"");
			OrderConfirmActivity.goodsSubtotal = OrderConfirmActivity.addPrices(
					OrderConfirmActivity.goodsSubtotal,
					Double.parseDouble(adapter.goods.get(position).getMaipinPriceStr()));

			OrderConfirmActivity.subtotalText.setText("¥"+PriceFormatter.format(String.valueOf(OrderConfirmActivity.goodsSubtotal)));
			OrderConfirmActivity.ticketPriceText.setText("电影票¥"+PriceFormatter.format(String.valueOf(OrderConfirmActivity.ticketPrice)));
			OrderConfirmActivity.goodsPriceText.setText("+小吃¥"+PriceFormatter.format(String.valueOf(OrderConfirmActivity.goodsSubtotal)));
			OrderConfirmActivity.tipImage.setVisibility(View.VISIBLE);
			OrderConfirmActivity.ticketPriceText.setVisibility(View.VISIBLE);
			OrderConfirmActivity.goodsPriceText.setVisibility(View.VISIBLE);
			// orderMoney is set with addPrices here, whereas MinusClickListener sets it with plain
			// addition.
			OrderConfirmActivity.orderMoney = OrderConfirmActivity.addPrices(
					OrderConfirmActivity.ticketPrice, OrderConfirmActivity.goodsSubtotal);
			OrderConfirmActivity.totalPriceText.setText("¥"+PriceFormatter.format(String.valueOf(String
					.valueOf(OrderConfirmActivity.addPrices(OrderConfirmActivity.ticketPrice,
							OrderConfirmActivity.goodsSubtotal)))));

			adapter.notifyDataSetChanged();
		}
	}
}
