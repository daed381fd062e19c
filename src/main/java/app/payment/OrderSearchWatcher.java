/*
 * Forwards every change to the order search text to OrderFinishedFragment.scheduleSearch, and
 * leaves the before and during callbacks empty.
 */
package app.payment;

import android.text.Editable;
import android.text.TextWatcher;

class OrderSearchWatcher implements TextWatcher {

    final OrderFinishedFragment fragment;

    OrderSearchWatcher(final OrderFinishedFragment f) {

        fragment = f;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // 输入停顿后按影片名过滤已完成订单
        fragment.scheduleSearch();
    }
}
