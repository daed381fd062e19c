/*
 * Forwards a tap to the adapter's handler as an empty message whose what is the adapter's
 * routeType.
 */
package app.adapter;

import android.view.View;

class RouteMapClickListener implements View.OnClickListener {

    final RouteAdapter adapter;

    RouteMapClickListener(RouteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.handler.sendEmptyMessage(adapter.routeType);
    }
}
