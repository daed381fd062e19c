/*
 * On a tap, takes the order at that list position from the fragment's adapter and passes it to
 * ActivityNavigator.openOrderPaySuccess with "1" as the last argument, then logs that order's
 * movie name.
 */
package app.payment;

import android.view.View;
import android.widget.AdapterView;

import util.Logger;

import app.net.ActivityNavigator;

class OrderFinishedItemClickListener
        implements AdapterView.OnItemClickListener {

    final OrderFinishedFragment fragment;

    OrderFinishedItemClickListener(final OrderFinishedFragment f) {

        fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        ActivityNavigator.openOrderPaySuccess(fragment.getActivity(), fragment.orderAdapter.getOrder(position), "1");
        Logger.error("position", fragment.orderAdapter.getOrder(position).movie_name + "");
    }
}
