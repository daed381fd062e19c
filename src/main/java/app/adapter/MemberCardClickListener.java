/*
 * Handles a tap on a member-card row. In select mode it makes the card the default and closes the
 * screen, or shows a toast if the card already is the default. Outside select mode it opens the
 * card's detail page.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;

import util.ToastUtils;
import app.distance.ResourceIds.StringIds;
import app.net.ActivityNavigator;
import com.jalladex.custom.net.entity.MemberCard;

class MemberCardClickListener implements View.OnClickListener {

    final MemberCardAdapter adapter;
    final int position;

    MemberCardClickListener(MemberCardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public void onClick(View view) {

        if (adapter.selectMode) {
            MemberCard card = adapter.cards.get(position);
            if (card.isDefault()) {
                ToastUtils.showToast(adapter.context, StringIds.default_card_not_change);

            } else {
                // The default-card event is sent first, and then the hosting activity is finished.
                adapter.saveDefaultCard(card);
                ((Activity) adapter.context).finish();
            }

        } else {
            ActivityNavigator.openCardDetail((Activity) adapter.context, adapter.cards.get(position));
        }

    }
}
