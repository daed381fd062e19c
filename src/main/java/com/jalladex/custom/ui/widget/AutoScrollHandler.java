package com.jalladex.custom.ui.widget;

import android.os.Handler;
import android.os.Message;

class AutoScrollHandler
extends Handler {
    final MyViewPager pager;

    AutoScrollHandler(MyViewPager myViewPager) {
        this.pager = myViewPager;
    }

    @Override
    public void handleMessage(Message message) {
        // Move to the next page and schedule the following step in five seconds.
        this.pager.setCurrentItem(this.pager.getCurrentItem() + 1, true);
        if (this.pager.autoScrollHandler != null) {
            this.sendMessageDelayed(this.pager.autoScrollHandler.obtainMessage(0), 5000L);
        }
    }
}
