/*
 * Binds member cards to a RecyclerView, each row a CardHeaderView with a click listener that holds
 * its position. The context must be an Activity, because rows are created from it and the listener
 * navigates from it or finishes it. saveDefaultCard broadcasts the chosen card through the app's
 * event dispatcher.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.net.entity.MemberCard;

import java.util.List;

public class MemberCardAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<MemberCard> cards = null;

    public MemberCardAdapter(List<MemberCard> cards, Context context, boolean selectmode) {
        this.cards = cards;
        this.context = context;
        this.selectMode = selectmode;
    }
    boolean selectMode;

    /**
     * Ignores parent and viewType, so every row is built the same way from the Activity.
     */
    public CardHeaderView createHolder(ViewGroup parent, int viewType) {
        return CardHeaderView.create((Activity) this.context);
    }

    public void bindHolder(CardHeaderView holder, int position) {

        holder.bind(cards.get(position));
        // A new listener is made on each bind so that it captures this row's current position.
        holder.itemView.setOnClickListener(new MemberCardClickListener(this, position));

    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CardHeaderView) holder, position);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void saveDefaultCard(MemberCard card) {
        Bundle bundle = new Bundle();
        // A null card still sends the action, with an empty bundle.
        if (card != null) {
            bundle.putSerializable("CARD", card);
        }
        AppContext.getInstance().getEventDispatcher().sendAction("MEMBER_CARD_DEFAULT", 0, bundle);
    }
}
