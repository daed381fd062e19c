package app.adapter;

import android.app.AlertDialog;
import android.view.View;

import analytics.ActivityAnimator;
import format.PriceFormatter;

import com.jalladex.custom.ui.activity.order.OrderConfirmActivity;

class MinusClickListener implements View.OnClickListener {

	final GoodsAdapter2 adapter;

	final int position;

	MinusClickListener(GoodsAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View arg0) {
		ActivityAnimator.animate(adapter.context,
				ActivityAnimator.minusAnim);
		if (adapter.goods.get(position).getMaipinShu() > 1) {
			int countMaipin = adapter.goods.get(position).getMaipinShu()
					- 1;
			OrderConfirmActivity.snackCount--;
			adapter.goods.get(position).setMaipinShu(countMaipin);
			adapter.holder.countText.setText(adapter.goods.get(position)
					.getMaipinShu()
					+ "");
			OrderConfirmActivity.snackPrice = OrderConfirmActivity.subtractPrices(
					OrderConfirmActivity.snackPrice,
					Double.parseDouble(adapter.goods.get(position)
							.getMaipinPriceStr()));

			OrderConfirmActivity.snackTotalText.setText("¥"+PriceFormatter.format(String.valueOf(OrderConfirmActivity.snackPrice)));
			OrderConfirmActivity.ticketPriceText.setText("电影票¥"+PriceFormatter.format(String.valueOf(OrderConfirmActivity.ticketPrice)));
			OrderConfirmActivity.snackPriceText.setText("+小吃¥"+PriceFormatter.format(String.valueOf(OrderConfirmActivity.snackPrice)));
			OrderConfirmActivity.orderTotal = OrderConfirmActivity.ticketPrice
					+ OrderConfirmActivity.snackPrice;
			OrderConfirmActivity.orderTotalText.setText("¥"+PriceFormatter.format(String.valueOf(String
					.valueOf(OrderConfirmActivity.addPrices(OrderConfirmActivity.ticketPrice,
							OrderConfirmActivity.snackPrice)))));

			adapter.notifyDataSetChanged();

		} else {
			if (OrderConfirmActivity.snackCount != 0) {
				
				new AlertDialog.Builder(adapter.context)
						.setMessage("确定删除吗？")
						.setPositiveButton("确定", new DeleteItemListener(MinusClickListener.this))
						.setNegativeButton("取消", new ResetQuantityListener(MinusClickListener.this))
						.show();
			}

		}
	}
}
