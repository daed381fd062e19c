/*
 * Touch listener that consumes nothing: it returns false, so the view's own touch handling, such
 * as scrolling, still runs.
 */
package app.payment;

import android.view.MotionEvent;
import android.view.View;

class PassThroughTouchListener implements View.OnTouchListener
{
    final PayByCardFragment fragment;

    PassThroughTouchListener(PayByCardFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        return false;
    }
}
