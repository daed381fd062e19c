/*
 * Opens the card list when tapped, passing true and the show_id of the static current order held
 * by BaseFragment.
 */
package app.payment;

import android.view.View;

import app.net.ActivityNavigator;
import com.jalladex.custom.ui.BaseFragment;

class PayOnlineBindCardClickListener implements View.OnClickListener {
    final PayOnlineFragment owner;
    PayOnlineBindCardClickListener(PayOnlineFragment f) { owner = f; }

    @Override
    public void onClick(View view) {
        ActivityNavigator.openMyCardList(owner.getActivity(), true, BaseFragment.currentOrder.show_id);
    }
}
