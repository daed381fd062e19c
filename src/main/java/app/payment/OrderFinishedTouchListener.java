/*
 * Calls KeyboardUtils.hideKeyboard on every touch of the view it is attached to, and returns false
 * so the touch is not consumed and still reaches the view's normal handling.
 */
package app.payment;

import android.view.MotionEvent;
import android.view.View;

import app.net.KeyboardUtils;

class OrderFinishedTouchListener implements View.OnTouchListener {

    final OrderFinishedFragment fragment;

    OrderFinishedTouchListener(final OrderFinishedFragment f) {

        fragment = f;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        KeyboardUtils.hideKeyboard(v);
        return false;
    }
}
