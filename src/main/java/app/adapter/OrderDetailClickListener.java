/*
 * Forwards clicks on a holder's select-goods area to that holder's OrderDetailListener, read at
 * click time, and ignores them while none is set.
 */
package app.adapter;

import android.view.View;

/**
 * Click listener for select goods button.
 */
class OrderDetailClickListener implements View.OnClickListener {
    final OrderDetailViewHolder holder;

    OrderDetailClickListener(OrderDetailViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            holder.listener.onDetailClick(v);
        }
    }
}
