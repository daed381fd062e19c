/*
 * Shows promotions in a list view as rows with a poster, a title and a status icon. getView reuses
 * rows through a PromotionViewHolder kept in the view's tag. The holder finds its views and
 * applies theme colours once, and bind fills them for each row. Posters load asynchronously: bind
 * tags the image view with the URL it requests, and PosterImageListener compares that tag with the
 * finished request so a reused row does not show another row's poster.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import app.net.ImageLoader.ImageListener;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.PromotionData;

import util.Logger;
import app.distance.ResourceIds.DrawableIds;
import app.distance.ResourceIds.LayoutIds;
import app.distance.ResourceIds.ViewIds;
import app.net.ImageLoader;
import app.net.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PromotionAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<PromotionData> promotions;


    public PromotionAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.promotions = new ArrayList<PromotionData>();
    }

    @Override
    public int getCount() {
        return promotions.size();
    }

    public PromotionData getPromotion(int position) {
        return promotions.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getPromotion(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the list by reference, without copying it or notifying the list view.
     */
    public void setPromotions(List<PromotionData> promotions) {
        this.promotions = promotions;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PromotionViewHolder holder;
        if (null == convertView) {
            // With a null root the inflater has no parent to build layout params from, so the
            // root's layout attributes in the item XML are not applied.
            convertView = inflater.inflate(LayoutIds.list_item_promotion, null, false);
            holder = new PromotionViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PromotionViewHolder) convertView.getTag();
        }

        holder.bind(this.promotions.get(position));

        // This is the same view as convertView, whether newly inflated or reused.
        return holder.itemView;
    }

    /**
     * A new instance is created on each bind, holding the target view and the fallback drawable
     * used on error or when the view has no tag.
     */
    class PosterImageListener implements ImageListener {
        public ImageView imageView;
        public int defaultResId;

        public PosterImageListener(ImageView imageView, int defaultResId) {
            this.imageView = imageView;
            this.defaultResId = defaultResId;
            Logger.e("MyListener", "imageView = " + imageView);
        }

        @Override
        public void onResponse(ImageContainer container,
                               boolean isImmediate) {
            // Only show the bitmap if the view is still tagged with the requested URL
            if (null != imageView.getTag() && imageView.getTag().toString().equals(container.getRequestUrl())) {
                imageView.setImageBitmap(container.getBitmap());
            } else if (null == imageView.getTag()) {
                // A view with no tag, as when the URL was null, gets the fallback. A tag for a
                // different URL means the row was bound again, and that newer request's listener
                // handles it.
                imageView.setImageResource(defaultResId);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Errors set the fallback without checking the tag.
            imageView.setImageResource(defaultResId);
        }
    }

    public class PromotionViewHolder extends RecyclerView.ViewHolder {
        public PromotionData promotion;

        public PromotionViewHolder(View itemView) {
            super(itemView);
            // Views must be looked up before theming, because applyTheme uses the titleView and
            // divider that bindViews finds.
            bindViews();
            applyTheme();
        }

        private View divider;
        private ImageView posterView;
        private TextView titleView;
        private TextView subtitleView;
        private ImageView expireIcon;

        private void bindViews() {

            divider = itemView.findViewById(ViewIds.promotion_list_divider);
            posterView = (ImageView) itemView.findViewById(ViewIds.promotion_list_image);
            // Crop scaling fills the poster frame and cuts off the edges instead of leaving empty
            // bands.
            posterView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            titleView = (TextView) itemView.findViewById(ViewIds.promotion_list_title);
            expireIcon = (ImageView) itemView.findViewById(ViewIds.promotion_list_item_expire_image);
        }

        private void applyTheme() {
            ThemeColors.applyTheme(itemView);
            titleView.setTextColor(ThemeColors.getTitleColor());

            ThemeColors.applyDividerColor(divider);
        }

        private void bind(PromotionData data) {

            // Logs promotion_img_url, whereas the field loaded below is new_promotion_img_url.
            Logger.info("", data.promotion_img_url);
            this.promotion = data;
            // The tag is set before load so that any response, including an immediate one, finds
            // the URL currently wanted.
            posterView.setTag(promotion.new_promotion_img_url);
            ImageLoader.load(promotion.new_promotion_img_url, posterView, DrawableIds.home_poster_image,
                    new PosterImageListener(posterView, DrawableIds.home_poster_image));


            // An empty name gets a fixed placeholder title; otherwise the name and description are
            // joined with a double dash.
            if (StringUtils.isEmpty(data.promotion_name)) {
                titleView.setText("活动名称");
            } else {
                titleView.setText(data.promotion_name + "——" + data.promotion_desc);
            }
            // Status "1" selects one icon; any other value selects the other.
            if (data.promotion_status.equals("1")) {
                expireIcon.setBackgroundResource(DrawableIds.huodong_icon_jinxing);
            } else {
                expireIcon.setBackgroundResource(DrawableIds.huodong_icon_guoqi);
            }
        }

    }
}
