/*
 * Cancel branch of the delete dialog, which keeps the item. It sets the count back to 1 in the
 * adapter list and in every MoreActivity.maipinList entry with the same id. It then rewrites the
 * OrderConfirmActivity price labels from the current static values and redraws.
 */
package app.adapter;

import android.content.DialogInterface;

import format.PriceFormatter;

import com.jalladex.custom.ui.activity.MoreActivity;
import com.jalladex.custom.ui.activity.order.OrderConfirmActivity;

class ResetQuantityListener implements DialogInterface.OnClickListener {

	final MinusClickListener parent;

	ResetQuantityListener(MinusClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int id = parent.adapter.goods.get(parent.position).getMaipinId();
		// goodsFlag and the subtotal are left as they are, because the minus click that opened the
		// dialog changed neither.
		parent.adapter.goods.get(parent.position).setMaipinShu(1);
		for (int i = 0; i < MoreActivity.maipinList.size(); i++) {
			if (MoreActivity.maipinList.get(i).getMaipinId() == id) {
				MoreActivity.maipinList.get(i).setMaipinShu(1);
			}
		}

		OrderConfirmActivity.subtotalText.setText("¥"+PriceFormatter.format(String.valueOf(OrderConfirmActivity.goodsSubtotal)));
		OrderConfirmActivity.ticketPriceText.setText("电影票¥"+PriceFormatter.format(String.valueOf(OrderConfirmActivity.ticketPrice)));
		OrderConfirmActivity.goodsPriceText.setText("+小吃¥"+PriceFormatter.format(String.valueOf(OrderConfirmActivity.goodsSubtotal)));

		OrderConfirmActivity.totalPriceText.setText("¥"+PriceFormatter.format(String.valueOf(String.valueOf(OrderConfirmActivity.addPrices(
				OrderConfirmActivity.ticketPrice, OrderConfirmActivity.goodsSubtotal)))));

		parent.adapter.notifyDataSetChanged();
	}
}
