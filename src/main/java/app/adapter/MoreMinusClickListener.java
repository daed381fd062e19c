/*
 * Handles the minus button in the MoreActivity layout. Unlike the confirmation screen, it can take
 * a count down to 0 without a dialog. It lowers goodsFlag and the count by one, takes one unit
 * price off the static subtotal, and rewrites the MoreActivity total and breakdown labels.
 */
package app.adapter;

import android.view.View;

import analytics.StatTracker;
import format.PriceFormatter;

import com.jalladex.custom.ui.activity.MoreActivity;
import com.jalladex.custom.ui.activity.order.OrderConfirmActivity;

class MoreMinusClickListener implements View.OnClickListener {

	final ConfirmGoodsAdapter adapter;

	final int position;

	MoreMinusClickListener(ConfirmGoodsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		StatTracker.trackEvent(adapter.context,
				StatTracker.SKU_COUNT_REDUCE_EVENT);
		// A count of 0 is ignored, so the count stops at 0 here. A count of 1 becomes 0, after
		// which getView hides the count and this button.
		if (adapter.goods.get(position).getMaipinShu() != 0) {
			OrderConfirmActivity.goodsFlag--;
			int countMaipin = adapter.goods.get(position).getMaipinShu() - 1;
			// The unit price is read before the count changes; the price string does not depend on
			// the count.
			OrderConfirmActivity.goodsSubtotal = OrderConfirmActivity.subtractPrices(
					OrderConfirmActivity.goodsSubtotal,
				Double.parseDouble(adapter
							.goods.get(position)
							.getMaipinPriceStr()));

			adapter.goods.get(position).setMaipinShu(countMaipin);
			adapter.holder.countText.setText(adapter.goods.get(position)
					.getMaipinShu()
					+ "");
			MoreActivity.orderTotalText.setText("¥"+PriceFormatter.format(String.valueOf(OrderConfirmActivity.addPrices(
					OrderConfirmActivity.ticketPrice, OrderConfirmActivity.goodsSubtotal))));
			MoreActivity.priceDetailText.setText("电影票¥"+PriceFormatter.format(String.valueOf(OrderConfirmActivity.ticketPrice)));
			MoreActivity.maipinPriceText.setText("+小吃¥"+PriceFormatter.format(String.valueOf(OrderConfirmActivity.goodsSubtotal)));

			adapter.notifyDataSetChanged();
		}
	}

}
