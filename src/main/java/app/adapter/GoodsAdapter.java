/*
 * Lists purchasable goods, each with a count. The counts live in goodsCounts, keyed by goods_id
 * and kept apart from the list, so they survive row recycling and list replacement. getView reuses
 * convertView through a holder stored in its tag. Each bind writes the item's current count and
 * tags the plus and minus icons with the Goods, so the shared click listener knows which item was
 * pressed. addSelectedGoods seeds counts and the running totalPrice from goods that already carry
 * a num, and buildOrderJson turns each listed item with a positive count into OrderGoods JSON.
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

import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.Goods;
import com.jalladex.custom.net.entity.OrderGoods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.distance.ResourceIds;
import app.net.ImageLoader;
import app.net.JsonUtil;
import app.net.StringUtils;

public class GoodsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Goods> goods;
    /**
     * A missing key means a count of zero, and bindGoods and buildOrderJson both treat it that
     * way.
     */
    HashMap<String, Integer> goodsCounts;
    Context context;
    OnTotalChangedListener totalListener;
    /**
     * Running total; it starts at 0, and in this code only addSelectedGoods changes it.
     */
    float totalPrice = 0;

    public GoodsAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        goods = new ArrayList<>();
        goodsCounts = new HashMap<>();
    }

    public void setTotalListener(OnTotalChangedListener listener) {
        totalListener = listener;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        GoodsViewHolder holder;
        // A null convertView means a new row: inflate it and keep its holder in the tag, so
        // recycled rows skip the child lookups.
        if (convertView == null) {
            view = inflater.inflate(ResourceIds.LayoutIds.list_item_goods, parent, false);
            holder = new GoodsViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (GoodsViewHolder)convertView.getTag();
        }
        Goods good = goods.get(position);
        holder.bindGoods(good);

        return view;
    }

    /**
     * Extends RecyclerView.ViewHolder only for its itemView field; here the holder lives in the
     * row's tag for a BaseAdapter, not under a RecyclerView.
     */
    private class GoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView goodsImage;
        TextView goodsNameText;
        TextView goodsContentText;
        ImageView minusIcon;
        ImageView plusIcon;
        TextView countText;

        TextView priceText;
        TextView unitText;
        View dividerView;


        public GoodsViewHolder(View view) {
            super(view);
            goodsImage = (ImageView)view.findViewById(ResourceIds.ViewIds.list_item_goods_img);
            goodsNameText = (TextView)view.findViewById(ResourceIds.ViewIds.list_item_goods_name);
            goodsContentText = (TextView)view.findViewById(ResourceIds.ViewIds.list_item_goods_content);
            minusIcon = (ImageView)view.findViewById(ResourceIds.ViewIds.list_item_goods_minus);
            plusIcon = (ImageView)view.findViewById(ResourceIds.ViewIds.list_item_goods_plus);
            countText = (TextView)view.findViewById(ResourceIds.ViewIds.list_item_goods_count);
            priceText = (TextView)view.findViewById(ResourceIds.ViewIds.list_item_goods_price);
            unitText = (TextView)view.findViewById(ResourceIds.ViewIds.list_item_goods_unit);
            dividerView = view.findViewById(ResourceIds.ViewIds.list_item_goods_divider);
            applyTheme();
        }


        private void applyTheme() {
            itemView.setBackgroundColor(ThemeColors.getColor(1));
            goodsNameText.setTextColor(ThemeColors.getTextColor());
            goodsContentText.setTextColor(ThemeColors.getTextColor());
            countText.setTextColor(ThemeColors.getTextColor());
            priceText.setTextColor(ThemeColors.getColor(11));
            unitText.setTextColor(ThemeColors.getColor(11));
            ThemeColors.applyPromoStyle(countText);
            ThemeColors.applyDivider(dividerView);

            // These backgrounds are set after applyPromoStyle, so they take precedence over any
            // background that call gives countText.
            countText.setBackgroundDrawable(ThemeColors.getStyle().getCountBackground());
            minusIcon.setBackgroundDrawable(ThemeColors.getStyle().getMinusBackground());
            plusIcon.setBackgroundDrawable(ThemeColors.getStyle().getPlusBackground());

        }

        public void bindGoods(Goods good) {
            goodsNameText.setText(good.goods_name);
            priceText.setText(StringUtils.formatPrice(good.goods_price));

            ImageLoader.load(good.img_url, goodsImage, ResourceIds.DrawableIds.home_poster_image);

            // Both icons share one listener, and the Goods tag tells it which item to change; the
            // tags are reset on every bind because rows are recycled.
            plusIcon.setOnClickListener(countClickListener);
            minusIcon.setOnClickListener(countClickListener);
            plusIcon.setTag(good);
            minusIcon.setTag(good);

            Integer count = goodsCounts.get(good.goods_id);
            // A goods_id with no entry shows "0"; one mapped to 3 shows "3".
            countText.setText(count == null ? "0" : String.valueOf(count));
        }
    }

    /**
     * One listener instance, created with this adapter, serves the plus and minus icons of every
     * row.
     */
    private View.OnClickListener countClickListener = new GoodsClickListener(this);

    public void setGoods(List<Goods> goodsList) {
        // Counts are keyed by goods_id, so entries for items no longer listed stay in goodsCounts,
        // but buildOrderJson only walks the current list.
        goods = goodsList;
    }

    public String buildOrderJson() {
        List<OrderGoods> orderGoods = new ArrayList<OrderGoods>();
        for (Goods good : goods) {
            Integer count = goodsCounts.get(good.goods_id);
            // Items with no entry or a count of 0 are left out. The count is written into the
            // Goods object's own num before wrapping, so the listed Goods instance itself changes.
            if (count != null && count > 0) {
                good.num = count;
                orderGoods.add(new OrderGoods(good));
            }
        }
        return JsonUtil.toJson(orderGoods);
    }

    public void addSelectedGoods(List<Goods> selectedGoods) {
        for (Goods good : selectedGoods) {
            // Items with num 0 or less are skipped and keep any count they had. goods_price is
            // parsed as a float, so a non-numeric price throws NumberFormatException. For example,
            // num 2 at "35.5" maps its goods_id to 2 and adds 71.0 to totalPrice. The total is
            // added to rather than recomputed, while the map entry is simply overwritten.
            if (good.num > 0) {
                goodsCounts.put(good.goods_id, good.num);
                totalPrice += Float.valueOf(good.goods_price) * good.num;
            }
        }
        // The listener is told once per call, after the loop, even when no item had a positive
        // num.
        if (totalListener != null) {
            totalListener.onTotalChanged(totalPrice);
        }
    }

    public interface OnTotalChangedListener {
        void onTotalChanged(float total);
    }


}
