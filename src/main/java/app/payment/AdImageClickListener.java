/*
 * Click handler that opens a preview of the poster list held statically by the cinema detail
 * activity.
 */
package app.payment;

import android.view.View;

import app.net.ActivityNavigator;
import app.net.JsonUtil;
import com.jalladex.custom.ui.activity.cinema.CinemaDetailActivity_hyc;

class AdImageClickListener implements View.OnClickListener {
    final AdImageFragment owner;
    AdImageClickListener(AdImageFragment f) { owner = f; }

    @Override
    public void onClick(View view) {
        // The start index comes from the owner's URL match, and the whole list is passed as JSON.
        ActivityNavigator.openStagePreview(owner.getActivity(),
                "影城图片", owner.findPosterIndex(),
                JsonUtil.toJson(CinemaDetailActivity_hyc.posterList), 2);

    }
}
