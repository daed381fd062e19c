package app.adapter;

import android.view.View;

import analytics.ActivityAnimator;
import format.PriceFormatter;

import com.jalladex.custom.ui.activity.order.OrderConfirmActivity;

class PlusClickListener implements View.OnClickListener {

	final GoodsAdapter2 adapter;

	final int position;

	PlusClickListener(GoodsAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ActivityAnimator.animate(adapter.context, ActivityAnimator.plusAnim);

		if (adapter.goods.get(position).getMaipinShu() != Integer
				.parseInt(adapter.goods.get(position).getGoods_inventory())) {

			int countMaipin = adapter.goods.get(position).getMaipinShu() + 1;

			OrderConfirmActivity.snackCount++;

			adapter.goods.get(position).setMaipinShu(countMaipin);
			adapter.holder.countText.setText(adapter.goods.get(position).getMaipinShu()+"");
			OrderConfirmActivity.snackPrice = OrderConfirmActivity.addPrices(
					OrderConfirmActivity.snackPrice,
					Double.parseDouble(adapter.goods.get(position).getMaipinPriceStr()));

			OrderConfirmActivity.snackTotalText.setText("¥"+PriceFormatter.format(String.valueOf(OrderConfirmActivity.snackPrice)));
			OrderConfirmActivity.ticketPriceText.setText("电影票¥"+PriceFormatter.format(String.valueOf(OrderConfirmActivity.ticketPrice)));
			OrderConfirmActivity.snackPriceText.setText("+小吃¥"+PriceFormatter.format(String.valueOf(OrderConfirmActivity.snackPrice)));
			OrderConfirmActivity.priceTipView.setVisibility(View.VISIBLE);
			OrderConfirmActivity.ticketPriceText.setVisibility(View.VISIBLE);
			OrderConfirmActivity.snackPriceText.setVisibility(View.VISIBLE);
			OrderConfirmActivity.orderTotal = OrderConfirmActivity.addPrices(
					OrderConfirmActivity.ticketPrice, OrderConfirmActivity.snackPrice);
			OrderConfirmActivity.orderTotalText.setText("¥"+PriceFormatter.format(String.valueOf(String
					.valueOf(OrderConfirmActivity.addPrices(OrderConfirmActivity.ticketPrice,
							OrderConfirmActivity.snackPrice)))));

			adapter.notifyDataSetChanged();
		}
	}
}
