/*
 * Sleeps one second per loop, so it has to run off the main thread. Each wake posts
 * updateCountdown to the UI thread until countdownRunning is cleared, the activity finishes or the
 * thread is interrupted.
 */
package com.jalladex.custom.ui.activity.order;

/**
 * 支付倒计时（订单创建后15分钟内有效），每秒在主线程刷新一次
 */
class PriceCountdownThread implements Runnable {

    final OrderPaymentActivity activity;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            activity.updateCountdown();
        }
    };

    PriceCountdownThread(OrderPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (activity.countdownRunning && !activity.isFinishing()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            // The flags are checked before the sleep, so one more tick may still post after
            // countdownRunning is cleared.
            activity.runOnUiThread(tick);
        }
    }
}
