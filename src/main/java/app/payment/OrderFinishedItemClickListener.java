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
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        ActivityNavigator.openOrderPaySuccess(fragment.getActivity(), fragment.orderAdapter.getOrder(i), "1");
        Logger.error("position", fragment.orderAdapter.getOrder(i).movie_name + "");
    }
}
