/*
 * Extends the support ViewPager with timed auto-scrolling driven through AutoScrollHandler. Each
 * touch press removes any pending message 0, and each release posts a new one delayed by
 * scrollDelay. startAutoScroll and stopAutoScroll do the same from outside the view.
 */
package com.jalladex.custom.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import util.Logger;

public class MyViewPager extends ViewPager {

    /**
     * Delay in milliseconds passed to sendMessageDelayed between a release or start call and the
     * next message 0.
     */
    private final int scrollDelay = 5000;
    Context context;
    /**
     * Built with this pager; message what 0 is the only one this class posts or removes.
     */
    Handler autoScrollHandler = new AutoScrollHandler(this);

    Paint paint;

    public MyViewPager(Context context, AttributeSet attrs ) {
        super(context, attrs);
        this.context = context;
        this.paint = new Paint();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    private void drawIndicators(Canvas canvas) {
        if(getAdapter() == null){
            return;
        }
        int p =  getAdapter().getCount();
        canvas.save();

        // 初始化坐标系
        int scrollX = getScrollX();
        int scrollY = getScrollY();
        canvas.translate(scrollX, scrollY);

        // 绘制指示器
        int current = getCurrentItem();
        float densityScale = (getContext().getResources().getDisplayMetrics().density);
        int r = (int) (11* densityScale);
        int spaceWidth = r / 2;
        int countWidth = p*r;

        int startX = (getWidth() - countWidth)/2;
        int cy = getHeight() - r;
        int ir = (int) (spaceWidth * 0.8f);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0 ; i < p; i++) {

            if (current == i) {
                paint.setColor(Color.RED);
                int circlePosX = startX + r * i + r / 2;
                canvas.drawCircle(circlePosX, cy, ir, paint);
            } else {
                paint.setColor(Color.WHITE);
                canvas.drawCircle(startX + r * i + r / 2, cy, ir, paint);
            }
        }
        canvas.restore();
    }

    /**
     * 按下时暂停自动滚动，抬起或取消时恢复自动滚动
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Logger.e("onInterceptTouchEvent", "action = " + event.getAction());

        // onInterceptTouchEvent sees the gesture even while a child handles it, so a press on page
        // content still stops the timer and its release or cancel starts it again.
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // 避免在未到五秒钟用户又按下时继续切换
                if(autoScrollHandler != null)
                    autoScrollHandler.removeMessages(0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if(autoScrollHandler != null){
                    Message msg = autoScrollHandler.obtainMessage(0);
                    autoScrollHandler.sendMessageDelayed(msg, scrollDelay);
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Logger.e("onTouchEvent", "action = " + ev.getAction());
        // Reached when the pager itself handles the gesture, for example after it intercepts a
        // drag; only ACTION_UP reposts here, so an ACTION_CANCEL reaching this method leaves no
        // message queued.
        switch(ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                // 避免在未到五秒钟用户又按下时继续切换
                if(autoScrollHandler != null)
                    autoScrollHandler.removeMessages(0);
                break;
            case MotionEvent.ACTION_UP:
                if(autoScrollHandler != null){
                    Message msg = autoScrollHandler.obtainMessage(0);
                    autoScrollHandler.sendMessageDelayed(msg, scrollDelay);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Start auto scrolling.
     */
    public void startAutoScroll( ){
        // 避免在未到切换时间时就切换（紧接着上次的切换完成后，由于外部情况，又触发切换）
        autoScrollHandler.removeMessages(0);
        // Because the pending message was removed first, repeated calls restart the five-second
        // wait instead of queuing several messages.
        Message msg = autoScrollHandler.obtainMessage(0);
        autoScrollHandler.sendMessageDelayed(msg, scrollDelay);
    }

    public void stopAutoScroll(){
        // Removes any queued message 0; the next release on the pager starts the timer again.
        if(autoScrollHandler != null)
           autoScrollHandler.removeMessages(0);
    }

}
