/*
 * Moves the date selection to the tapped tab by unchecking the previous tab, checking the new one
 * and updating the selector, then tells its listener.
 */
package app.adapter;

import android.view.View;

class DateTabClickListener implements View.OnClickListener {
    final DateTabSelector holder;

    DateTabClickListener(DateTabSelector holder) {this.holder = holder;}

    @Override
    public void onClick(View v) {
        if (holder.selectedTab != null) {
            holder.selectedTab.setChecked(false);
        }
        // The view's tag must hold a DateTab; the new selection is taken from it.
        holder.selectedTab = (DateTab)v.getTag();
        holder.selectedTab.setChecked(true);
        holder.setSelectedPosition(holder.selectedTab.tabValue);

        if (holder.listener != null) {
            holder.listener.onDateSelected(holder.selectedIndex, holder.selectedDate);
        }
    }
}
