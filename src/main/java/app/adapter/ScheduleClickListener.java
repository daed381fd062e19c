/*
 * Passes a row click to the holder's listener, along with the tag stored on the row's item view.
 */
package app.adapter;

import android.view.View;

class ScheduleClickListener implements View.OnClickListener {
    final ScheduleViewHolder holder;

    ScheduleClickListener(ScheduleViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            holder.listener.onTagClick(holder.itemView.getTag());
        }
    }
}
