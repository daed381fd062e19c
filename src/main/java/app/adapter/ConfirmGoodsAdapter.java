/*
 * Binds a list of maipinInfo goods to rows, in one of two layouts chosen by viewType. Each row
 * shows a picture, name, type, price, a struck-through original price, a count and plus/minus
 * buttons. getView builds a fresh row and ViewHolder on each call and gives the buttons listeners
 * that hold this adapter and the row position. Those listeners change the item's count and update
 * static totals and labels on OrderConfirmActivity or MoreActivity. They then call
 * notifyDataSetChanged, which runs getView again so every row is redrawn from the list. The static
 * OrderConfirmActivity.goodsFlag, which the listeners raise or lower by one per unit, decides
 * whether the price breakdown is shown.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.distance.ResourceIds;
import app.net.ImageLoader;
import format.PriceFormatter;

import com.jalladex.custom.entity.maipinInfo;
import com.jalladex.custom.ui.activity.MoreActivity;
import com.jalladex.custom.ui.activity.order.OrderConfirmActivity;

import java.util.ArrayList;
import java.util.List;

public class ConfirmGoodsAdapter extends BaseAdapter {

	private List<String> names = new ArrayList<String>();
	LayoutInflater inflater;
	/**
	 * Backing list, held by reference and not copied here. The listeners change counts in it and
	 * DeleteItemListener removes or replaces its entries, so whoever passed it in sees those
	 * changes.
	 */
	List<maipinInfo> goods;
	Context context;
	/**
	 * Holder of the row most recently built by getView. The click listeners write the new count
	 * into this holder's countText before notifyDataSetChanged redraws all rows.
	 */
	ViewHolder holder;
	/**
	 * 0 selects the order-confirmation layout and its OrderConfirmActivity labels; any other value
	 * selects the MoreActivity layout and listeners.
	 */
	private int viewType;
	/**
	 * Starts at 9 and is only ever lowered, in getView, to an item's inventory when that inventory
	 * is under 9.
	 */
	int stockLimit = 9;

	public ConfirmGoodsAdapter(Context context, List<maipinInfo> goods, int viewType) {

		inflater = LayoutInflater.from(context);
		this.goods = goods;
		this.context = context;
		this.viewType = viewType;
	}

	@Override
	public int getCount() {
		return this.goods.size();
	}

	@Override
	public Object getItem(int position) {

		return this.goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			// Parses the inventory string: "5" lowers stockLimit to 5, while "12" leaves it as it
			// was. A non-numeric string throws here and skips the rest of the row setup.
			if (Integer.parseInt(goods.get(position).getGoods_inventory()) < 9) {
				stockLimit = Integer.parseInt(goods.get(position)
						.getGoods_inventory());
			}
			// Confirmation-screen layout. The row starts with item_bg1 and switches to item_bg2
			// when the item has a non-zero count.
			if (viewType == 0) {
				holder = new ViewHolder();
				// A new row is inflated on every call, so the incoming convertView is replaced
				// rather than reused.
				convertView = inflater.inflate(ResourceIds.LayoutIds.maipinitem,
						null);
				convertView.setBackgroundResource(ResourceIds.ColorIds.item_bg1);
				holder.bgImage = (ImageView) convertView
						.findViewById(ResourceIds.ViewIds.maipinbg);
				holder.nameText = (TextView) convertView
						.findViewById(ResourceIds.ViewIds.maipinname);
				holder.typeText = (TextView) convertView
						.findViewById(ResourceIds.ViewIds.maipintype);
				holder.priceText = (TextView) convertView
						.findViewById(ResourceIds.ViewIds.pricetx);
				holder.originalPriceText =( TextView) convertView
						.findViewById(ResourceIds.ViewIds.yuanjiatx);
				holder.originalPriceText.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
				holder.countText = (TextView) convertView
						.findViewById(ResourceIds.ViewIds.maipinshu);
				holder.minusButton = (ImageView) convertView
						.findViewById(ResourceIds.ViewIds.jianbtn);
				holder.plusButton = (ImageView) convertView
						.findViewById(ResourceIds.ViewIds.jiabtn);

				if (goods.get(position).getMaipinShu() != 0) {
					convertView
							.setBackgroundResource(ResourceIds.ColorIds.item_bg2);
				}

				// goodsFlag at 0 means no units are counted. In that case the ticket/goods price
				// breakdown is hidden and the minus button shows its grey image; otherwise the
				// breakdown is shown.
				if (OrderConfirmActivity.goodsFlag == 0) {
					OrderConfirmActivity.tipImage.setVisibility(View.GONE);
					OrderConfirmActivity.ticketPriceText.setVisibility(View.GONE);
					OrderConfirmActivity.goodsPriceText.setVisibility(View.GONE);
					holder.minusButton
							.setBackgroundResource(ResourceIds.DrawableIds.querendingdan_btn_jian_hui);
				} else {
					OrderConfirmActivity.tipImage.setVisibility(View.VISIBLE);
					OrderConfirmActivity.ticketPriceText.setVisibility(View.VISIBLE);
					OrderConfirmActivity.goodsPriceText.setVisibility(View.VISIBLE);
				}

				// At a count equal to the parsed inventory the plus button turns grey, matching
				// the plus listeners, which stop adding at exactly that count.
				if (goods.get(position).getMaipinShu() == Integer
						.parseInt(goods.get(position).getGoods_inventory())) {
					holder.plusButton
							.setBackgroundResource(ResourceIds.DrawableIds.querendingdan_btn_jia_hui);
				}

				holder.bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.load(goods.get(position).getPicUrl(),
						holder.bgImage, ResourceIds.DrawableIds.querendingdan_maipin_1);
				holder.countText.setText(goods.get(position).getMaipinShu()
						+ "");
				holder.typeText.setText(goods.get(position).getMaipinTypeStr());
				holder.nameText.setText(goods.get(position).getMaipinNameStr());
				holder.priceText.setText(PriceFormatter.format(goods.get(position).getMaipinPriceStr()));
				holder.originalPriceText.setText("原价¥"
						+ PriceFormatter.format(goods.get(position).getMaipinYuanJiaStr()));
				// 每个按钮的监听
				convertView.setTag(holder);
				// Each listener captures the position at build time. Every accepted click ends in
				// notifyDataSetChanged, so rows and listeners are rebuilt with current positions
				// after a change.
				holder.minusButton.setOnClickListener(new MinusClickListener(
						this, position));

				holder.plusButton.setOnClickListener(new PlusClickListener(
						this, position));

			} else {
				// MoreActivity layout, which uses its own view ids for the count, the buttons and
				// the original price.
				holder = new ViewHolder();
				convertView = inflater.inflate(ResourceIds.LayoutIds.layout_morelistviewitem,
						null);

				holder.typeText = (TextView) convertView
						.findViewById(ResourceIds.ViewIds.maipintype);
				holder.bgImage = (ImageView) convertView
						.findViewById(ResourceIds.ViewIds.maipinbg);
				holder.nameText = (TextView) convertView
						.findViewById(ResourceIds.ViewIds.maipinname);
				holder.priceText = (TextView) convertView
						.findViewById(ResourceIds.ViewIds.pricetx);
				holder.countText = (TextView) convertView
						.findViewById(ResourceIds.ViewIds.more_maipinshu);
				holder.minusButton = (ImageView) convertView
						.findViewById(ResourceIds.ViewIds.morebtn_jian);
				holder.plusButton = (ImageView) convertView
						.findViewById(ResourceIds.ViewIds.morebtn_jia);
				holder.originalPriceText = (TextView) convertView
						.findViewById(ResourceIds.ViewIds.more_yuanjiatx);
				holder.originalPriceText.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
				// With no units chosen, the count and minus button are hidden so only plus can be
				// pressed. Otherwise both show, and plus turns grey at the inventory limit.
				if (goods.get(position).getMaipinShu() == 0) {
					holder.countText.setVisibility(View.GONE);
					holder.minusButton.setVisibility(View.GONE);
				} else {
					holder.countText.setVisibility(View.VISIBLE);
					holder.minusButton.setVisibility(View.VISIBLE);
					if (goods.get(position).getMaipinShu() == Integer
							.parseInt(goods.get(position).getGoods_inventory())) {
						holder.plusButton
								.setBackgroundResource(ResourceIds.DrawableIds.querendingdan_btn_jia_hui);
					}
				}
				// Visibility is keyed on OrderConfirmActivity.goodsFlag here too, but the views
				// toggled belong to MoreActivity.
				if (OrderConfirmActivity.goodsFlag == 0) {
					MoreActivity.tipImage.setVisibility(View.GONE);
					MoreActivity.priceDetailText.setVisibility(View.GONE);
					MoreActivity.maipinPriceText.setVisibility(View.GONE);
				} else {
					MoreActivity.tipImage.setVisibility(View.VISIBLE);
					MoreActivity.priceDetailText.setVisibility(View.VISIBLE);
					MoreActivity.maipinPriceText.setVisibility(View.VISIBLE);
				}

				holder.countText.setText(goods.get(position).getMaipinShu()
						+ "");
				holder.bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.load(goods.get(position).getPicUrl(),
						holder.bgImage, ResourceIds.DrawableIds.querendingdan_maipin_1);
				holder.typeText.setText(goods.get(position).getMaipinTypeStr());
				holder.nameText.setText(goods.get(position).getMaipinNameStr());
				holder.priceText.setText(PriceFormatter.format(goods.get(position).getMaipinPriceStr()));
				holder.originalPriceText.setText("原价¥"
						+ PriceFormatter.format(goods.get(position).getMaipinYuanJiaStr()));
				// 每个按钮的监听
				convertView.setTag(holder);
				holder.minusButton.setOnClickListener(new MoreMinusClickListener(
						this, position));

				holder.plusButton.setOnClickListener(new MorePlusClickListener(
						this, position));

			}
		} catch (Exception e) {
			// Any exception, such as a NumberFormatException from parsing the inventory, is only
			// printed. The method then returns whatever convertView held at that point, which may
			// be the passed-in view or a partly filled new row.
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Caches a row's child views. It is stored as the row's tag and also in the adapter's holder
	 * field.
	 */
	public final class ViewHolder {

		ImageView bgImage;
		TextView nameText;
		TextView typeText;
		TextView priceText;
		TextView originalPriceText;
		TextView countText;
		ImageView minusButton;
		ImageView plusButton;
	}

}
