/*
 * Feeds orders to a RecyclerView, building every row as an OrderDetailViewHolder in finished mode
 * with its select-goods area hidden, and binding rows by position through bindData.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jalladex.custom.net.entity.Order;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for finished order details.
 */
public class OrderDetailAdapter extends RecyclerView.Adapter {
    private Context context;

    private List<Order> orders = new ArrayList<Order>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDetailHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // The cast holds because createDetailHolder is the only source of holders and viewType is
        // ignored.
        bindDetail((OrderDetailViewHolder) vh, position);
    }

    public OrderDetailAdapter(Context context) {
        this.context = context;
    }

    public OrderDetailViewHolder createDetailHolder(ViewGroup parent, int viewType) {
        OrderDetailViewHolder holder = new OrderDetailViewHolder(context, OrderDetailViewHolder.MODE_FINISHED);
        holder.hideSelectGoods();
        return holder;
    }

    public void bindDetail(final OrderDetailViewHolder holder, int position) {
        holder.bindData(orders.get(position));
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public void setOrders(List<Order> orders) {
        // Only the reference is replaced; no change notification is sent, so the RecyclerView
        // picks up the new orders only after a notify call elsewhere.
        this.orders = orders;
    }
}
