/*
 * Handles the search key on the finished-order search box by hiding the keyboard and asking the
 * fragment for a debounced search.
 */
package app.payment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.net.KeyboardUtils;

class OrderFinishedEditorListener
        implements TextView.OnEditorActionListener {

    final OrderFinishedFragment fragment;

    OrderFinishedEditorListener(final OrderFinishedFragment f) {

        fragment = f;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            KeyboardUtils.hideKeyboard(view);
            fragment.scheduleSearch();
        }
        // Returning false lets the default handling of the editor action continue.
        return false;
    }
}
