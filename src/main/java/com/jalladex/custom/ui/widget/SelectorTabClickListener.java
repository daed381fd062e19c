/*
 * Handles a click on a date tab. It reads the DateTab stored as the clicked view's tag and, only
 * when a listener is set, reports that tab's value and displayed text.
 */
package com.jalladex.custom.ui.widget;

import android.view.View;

import app.adapter.DateTab;

class SelectorTabClickListener
implements View.OnClickListener {
    final SelectorTabLayout tabLayout;

    SelectorTabClickListener(SelectorTabLayout selectorTabLayout) {
        this.tabLayout = selectorTabLayout;
    }

    @Override
    public void onClick(View view) {
        DateTab dateTab = (DateTab)view.getTag();
        if (this.tabLayout.listener != null) {
            this.tabLayout.listener.onTabSelected(dateTab.tabValue, dateTab.tabText.getText().toString());
        }
    }
}
