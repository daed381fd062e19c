package app.payment;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener
{
    final PayByCardFragment fragment;

    ConsumeTouchListener(PayByCardFragment paybycardfragment)
    {
        fragment = paybycardfragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        return true;
    }
}
