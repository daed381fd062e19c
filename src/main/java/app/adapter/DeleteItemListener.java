/*
 * Confirms removal of one goods row after its minus button is pressed at a count of 1 or less. It
 * takes one unit off the goodsFlag counter and one unit price off the static subtotal, then
 * rewrites the OrderConfirmActivity price labels. It also zeroes the same item's count in
 * MoreActivity.maipinList. It then removes the row or, when it is the last one, refills the list
 * with default goods, and finally remeasures the list and redraws.
 */
package app.adapter;

import android.content.DialogInterface;
import android.widget.Toast;

import format.PriceFormatter;

import com.jalladex.custom.ui.activity.MoreActivity;
import com.jalladex.custom.ui.activity.order.OrderConfirmActivity;

class DeleteItemListener implements DialogInterface.OnClickListener {

	final MinusClickListener parent;

	DeleteItemListener(MinusClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		Toast.makeText(parent.adapter.context, "删除成功", Toast.LENGTH_SHORT)
				.show();
		OrderConfirmActivity.goodsFlag--;

		OrderConfirmActivity.goodsSubtotal = OrderConfirmActivity.subtractPrices(
				OrderConfirmActivity.goodsSubtotal,
				Double.parseDouble(parent.adapter.goods.get(parent.position)
						.getMaipinPriceStr()));

		OrderConfirmActivity.subtotalText.setText("¥"+PriceFormatter.format(String.valueOf(OrderConfirmActivity.goodsSubtotal)));
		OrderConfirmActivity.ticketPriceText.setText("电影票¥"+PriceFormatter.format(String.valueOf(OrderConfirmActivity.ticketPrice)));
		OrderConfirmActivity.goodsPriceText.setText("+小吃¥"+PriceFormatter.format(String.valueOf(OrderConfirmActivity.goodsSubtotal)));
		OrderConfirmActivity.totalPriceText.setText("¥"+PriceFormatter.format(String.valueOf(String.valueOf(OrderConfirmActivity.addPrices(
				OrderConfirmActivity.ticketPrice, OrderConfirmActivity.goodsSubtotal)))));

		// more页面删除相应goods_id的已选数量
		int id = parent.adapter.goods.get(parent.position).getMaipinId();
		// Matches on getMaipinId(), so every MoreActivity entry with this id is reset to 0, not
		// just the first.
		for (int i = 0; i < MoreActivity.maipinList.size(); i++) {
			if (MoreActivity.maipinList.get(i).getMaipinId() == id) {
				MoreActivity.maipinList.get(i).setMaipinShu(0);

			}
		}

		// With two or more rows the tapped row is simply removed. A lone row is instead zeroed and
		// the list cleared, then refilled with the entries whose is_default_goods is "1". Those
		// entries are taken from syncGoodsCounts applied to a copy of goodsListSource.
		if (parent.adapter.goods.size() > 1) {
			parent.adapter.goods.remove(parent.position);
		} else {
			parent.adapter.goods.get(parent.position).setMaipinShu(0);
			parent.adapter.goods.clear();
			// Each iteration rebuilds the synced copy separately for the bound, the test and the
			// add, so the item added comes from a different copy than the one tested.
			for (int i = 0; i < OrderConfirmActivity.syncGoodsCounts(
					OrderConfirmActivity.copyGoodsList(OrderConfirmActivity.goodsListSource)).size(); i++) {
				if (OrderConfirmActivity.syncGoodsCounts(
						OrderConfirmActivity.copyGoodsList(OrderConfirmActivity.goodsListSource))
						.get(i).getIs_default_goods().equals("1")) {
					parent.adapter.goods
							.add(OrderConfirmActivity.syncGoodsCounts(
									OrderConfirmActivity.copyGoodsList(OrderConfirmActivity.goodsListSource))
									.get(i));

				}
			}

			parent.adapter.notifyDataSetChanged();
		}
		// Resets goodsHeightTotal to 0 and then remeasures goodsListView, since the number of rows
		// may have changed.
		OrderConfirmActivity.goodsHeightTotal = 0;
		OrderConfirmActivity
				.measureListViewHeight(OrderConfirmActivity.goodsListView);
		parent.adapter.notifyDataSetChanged();
	}
}
