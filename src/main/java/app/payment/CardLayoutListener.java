/*
 * Runs once after the card scroll view is laid out. It records the scroll view's measured width
 * and height into the fragment, where addVipCardViews uses the height to space the stacked cards.
 * It then builds the card views if any cards are loaded and gives the scroll view focus.
 */
package app.payment;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import res.R;
import util.Logger;

class CardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final PayByCardFragment fragment;

    CardLayoutListener(PayByCardFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout()
    {
        Rect r = new Rect();
        fragment.sv_card.getGlobalVisibleRect(r);
        Logger.e("onGlobalLayout", (new StringBuilder()).append(" r = ").append(r).append(" px = ").append(fragment.getResources().getDimensionPixelSize(R.dimen.card_height)).append("width = ").append(fragment.sv_card.getWidth()).append(" height = ").append(fragment.sv_card.getHeight()).toString());
        fragment.containerWidth = fragment.sv_card.getWidth();
        fragment.containerHeight = fragment.sv_card.getHeight();
        // Removed right away so later layout passes don't add the card views a second time.
        fragment.sv_card.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (fragment.cardList.size() > 0)
        {
            fragment.addVipCardViews();
        }
        fragment.sv_card.setFocusableInTouchMode(true);
        fragment.sv_card.setFocusable(true);
        fragment.sv_card.requestFocus();
    }
}
