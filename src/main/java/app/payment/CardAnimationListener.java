/*
 * Listener attached to each card while the select animation runs; it flags the fragment as
 * animating, and when the first card finishes it clears every card's animation, marks the list
 * collapsed, shows the default-card view and reloads the card.
 */
package app.payment;

import android.view.View;
import android.view.animation.Animation;

import res.R;

/**
 * 选卡动画结束后收起卡片，并把所选的卡设为默认卡
 */
class CardAnimationListener implements Animation.AnimationListener
{
    final PayByCardFragment fragment;
    final int cardCount;

    CardAnimationListener(PayByCardFragment fragment, int count)
    {
        this.fragment = fragment;
        cardCount = count;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        fragment.isAnimating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // 每张卡都有一个监听，只处理第一个结束的
        if (!fragment.isAnimating)
        {
            return;
        }
        // Resetting the flag first makes the end callbacks of the other cards return early.
        fragment.isAnimating = false;
        for (int i = 0; i < cardCount; i++)
        {
            fragment.ll_card_parent.getChildAt(i).clearAnimation();
        }
        fragment.isCollapsed = true;
        fragment.ll_card_parent.findViewById(R.id.ll_default).setVisibility(View.VISIBLE);
        fragment.reloadCard();
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
