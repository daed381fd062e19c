/*
 * Card click handling: ignored while animating, expands the list when it is collapsed, otherwise
 * stores the clicked card as selected and starts the select animation.
 */
package app.payment;

import android.view.View;

/**
 * 点击会员卡：收起时展开全部卡片，展开时选中该卡
 */
class CardClickListener implements View.OnClickListener
{
    final PayByCardFragment fragment;

    CardClickListener(PayByCardFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        if (fragment.isAnimating)
        {
            return;
        }
        if (fragment.isCollapsed)
        {
            fragment.expandCardList();
            return;
        }
        // 卡片的 id 即其在 cardList 中的位置
        int index = v.getId();
        fragment.selectedCard = fragment.cardList.get(index);
        fragment.animateCards(index);
    }
}
