package app.adapter;

import android.view.View;

class DateTabClickListener implements View.OnClickListener {
    final DateTabSelector holder;

    DateTabClickListener(DateTabSelector holder) {this.holder = holder;}

    @Override
    public void onClick(View v) {
        if (holder.selected != null) {
            holder.selected.setSelected(false);
        }
        holder.selected = (DateTab)v.getTag();
        holder.selected.setSelected(true);
        holder.selectedView = holder.selected.indicator;

        if (holder.listener != null) {
            holder.listener.onTabSelected(holder.selected.indicator, holder.selected.titleText.getText().toString());
        }
    }
}
