/*
 * Handles the minus button of a confirmation-screen row. Above a count of 1 it removes one unit:
 * it lowers the count and goodsFlag, takes one unit price off the static subtotal and rewrites the
 * price labels. At a count of 1 or less it instead asks for confirmation. It passes itself to
 * DeleteItemListener and ResetQuantityListener so they can reach the same adapter and position.
 */
package app.adapter;

import android.app.AlertDialog;
import android.view.View;

import analytics.StatTracker;
import format.PriceFormatter;

import com.jalladex.custom.ui.activity.order.OrderConfirmActivity;

class MinusClickListener implements View.OnClickListener {

	final ConfirmGoodsAdapter adapter;

	final int position;

	MinusClickListener(ConfirmGoodsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		StatTracker.trackEvent(adapter.context,
				StatTracker.SKU_COUNT_REDUCE_EVENT);
		// A count of 3 becomes 2; a count of 1 falls through to the dialog branch.
		if (adapter.goods.get(position).getMaipinShu() > 1) {
			int countMaipin = adapter.goods.get(position).getMaipinShu()
					- 1;
			OrderConfirmActivity.goodsFlag--;
			adapter.goods.get(position).setMaipinShu(countMaipin);
			adapter.holder.countText.setText(adapter.goods.get(position)
					.getMaipinShu()
					+ "");
			OrderConfirmActivity.goodsSubtotal = OrderConfirmActivity.subtractPrices(
					OrderConfirmActivity.goodsSubtotal,
					Double.parseDouble(adapter.goods.get(position)
							.getMaipinPriceStr()));

			OrderConfirmActivity.subtotalText.setText("¥"+PriceFormatter.format(String.valueOf(OrderConfirmActivity.goodsSubtotal)));
			OrderConfirmActivity.ticketPriceText.setText("电影票¥"+PriceFormatter.format(String.valueOf(OrderConfirmActivity.ticketPrice)));
			OrderConfirmActivity.goodsPriceText.setText("+小吃¥"+PriceFormatter.format(String.valueOf(OrderConfirmActivity.goodsSubtotal)));
			// orderMoney is the plain double sum of ticket price and subtotal, while the total
			// label is built with addPrices.
			OrderConfirmActivity.orderMoney = OrderConfirmActivity.ticketPrice
					+ OrderConfirmActivity.goodsSubtotal;
			OrderConfirmActivity.totalPriceText.setText("¥"+PriceFormatter.format(String.valueOf(String
					.valueOf(OrderConfirmActivity.addPrices(OrderConfirmActivity.ticketPrice,
							OrderConfirmActivity.goodsSubtotal)))));

			adapter.notifyDataSetChanged();

		} else {
			// When goodsFlag is 0 no units are counted, and the click does nothing.
			if (OrderConfirmActivity.goodsFlag != 0) {
				
				new AlertDialog.Builder(adapter.context)
						.setMessage("确定删除吗？")
						.setPositiveButton("确定", new DeleteItemListener(MinusClickListener.this))
						.setNegativeButton("取消", new ResetQuantityListener(MinusClickListener.this))
						.show();
			}

		}
	}
}
