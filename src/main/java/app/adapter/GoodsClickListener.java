/*
 * Handles the minus and plus buttons of a goods row: it updates the adapter's per-goods count and
 * running total price, then notifies the total listener and redraws the list.
 */
package app.adapter;

import android.view.View;

import com.jalladex.custom.net.entity.Goods;

import app.distance.ResourceIds;
import util.ToastUtils;

class GoodsClickListener implements View.OnClickListener {

    final GoodsAdapter adapter;

    GoodsClickListener(GoodsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Goods good = (Goods) v.getTag();
        Integer count = adapter.goodsCounts.get(good.goods_id);
        if (v.getId() == ResourceIds.ViewIds.list_item_goods_minus) {
            // A goods id with no entry has never been added, so it counts as zero; a count never
            // goes below zero.
            if (count == null || count == 0) {
                ToastUtils.show(adapter.context, ResourceIds.StringIds.goods_less_than_zero);
            } else {
                adapter.goodsCounts.put(good.goods_id, count - 1);
                // The price string is parsed on every tap, so a price of "2.5" taken off a total
                // of 10.0 leaves 7.5.
                adapter.totalPrice -= Float.valueOf(good.goods_price);
            }
        } else if (v.getId() == ResourceIds.ViewIds.list_item_goods_plus) {
            if (count == null) {
                adapter.goodsCounts.put(good.goods_id, 1);
            } else {
                adapter.goodsCounts.put(good.goods_id, count + 1);
            }
            adapter.totalPrice += Float.valueOf(good.goods_price);
        }

        if (adapter.totalListener != null) {
            adapter.totalListener.onTotalChanged(adapter.totalPrice);
        }
        // The adapter is redrawn after each click so that rows show the new counts.
        adapter.notifyDataSetChanged();
    }
}
