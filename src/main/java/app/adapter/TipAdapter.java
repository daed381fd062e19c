/*
 * RecyclerView adapter that inflates the movie row layout once for each entry of items. It
 * decorates only the row at position 1, with a tip view in its news area and a 点映 label. The items
 * array supplies only the count. onCreateViewHolder and onBindViewHolder hand off to createHolder
 * and bindHolder.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.distance.ResourceIds;

public class TipAdapter extends RecyclerView.Adapter {

    public String[] items = null;
    public Context context;
    /**
     * Holds the tip view most recently inflated in bindHolder.
     */
    public View tipView;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((TipHolder) viewHolder, position);
    }

    public TipAdapter(String[] items, Context context) {
        this.items = items;
        this.context = context;
    }

    public TipHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutIds.fragment_hotmovie_item, parent, false);
        return new TipHolder(view);
    }

    public void bindHolder(TipHolder holder, int position) {

        // Each bind first undoes the last decoration by removing the label this holder added
        // earlier and all news views, so a holder reused at another position comes back plain.
        holder.labelLayout.removeView(holder.label);
        holder.newsLayout.removeAllViews();
        // Only position 1 gets a fresh tip view and a new 10sp label with the bcd background, kept
        // in holder.label so the next bind can remove it.
        if (position == 1) {
            tipView = View.inflate(context, ResourceIds.LayoutIds.recommend_tip, null);
            holder.newsLayout.addView(tipView);
            TextView labelText = new TextView(context);
            labelText.setText("点映");
            labelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F);
            labelText.setBackgroundDrawable(context.getResources().getDrawable(ResourceIds.DrawableIds.bcd));
            holder.labelLayout.addView(labelText);
            holder.label = labelText;
        }

    }

    @Override
    public int getItemCount() {
        // Throws if items is null, since the length is read directly.
        return items.length;
    }

    /**
     * Holds the looked-up layouts and the label added at bind time.
     */
    public static class TipHolder extends RecyclerView.ViewHolder {
        public String title;
        public String subtitle;
        public String name;
        public String date;
        public String time;
        public LinearLayout infoLayout;
        public LinearLayout labelLayout;
        public LinearLayout newsLayout;
        public TextView label;
        public ImageView background;
        public ImageView playButton;

        public TipHolder(View itemView) {
            super(itemView);
            this.labelLayout = (LinearLayout) itemView.findViewById(ResourceIds.ViewIds.ll_tip);
            this.newsLayout = (LinearLayout) itemView.findViewById(ResourceIds.ViewIds.ll_news);
            this.background = (ImageView) itemView.findViewById(ResourceIds.ViewIds.movie_bg);
            this.playButton = (ImageView) itemView.findViewById(ResourceIds.ViewIds.iv_movie_play);
        }


    }
}
