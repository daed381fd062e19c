/*
 * Touch listener that consumes every event, so the view it is set on (the card scroll view) never
 * scrolls by touch.
 */
package app.payment;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener
{
    final PayByCardFragment fragment;

    ConsumeTouchListener(PayByCardFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        return true;
    }
}
