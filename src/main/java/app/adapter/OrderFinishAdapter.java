/*
 * Fills a list with one row per finished order, showing poster, movie, cinema, hall, show time,
 * seats, ticket count, total price, status and any goods bought. Each getView call inflates a
 * fresh row and a new holder rather than reusing convertView, then reads every field from the
 * order at that position. Any exception while building a row is caught and printed, and whatever
 * convertView refers to at that point is returned.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.distance.ResourceIds;
import app.net.ImageLoader;
import util.Logger;
import format.PriceFormatter;
import com.jalladex.custom.net.entity.Order;

import java.util.List;

public class OrderFinishAdapter extends BaseAdapter 
{
	/**
	 * Backing list kept by reference; getCount, getItem and getView read it directly, so it must
	 * not be null.
	 */
	public List<Order> orders;
	 LayoutInflater inflater;
	 private Context context;
	 /**
	  * Refers only to the holder of the most recently built row; each row's own holder is also
	  * stored as its view tag.
	  */
	 private OrderFinishViewHolder holder;
	 
	public OrderFinishAdapter(Context context, List<Order> orders) {
		this.inflater = LayoutInflater.from(context);
		this.orders = orders;
		this.context = context;
	}

	public Order getOrder(int position) {
		return orders.get(position);
	}
	
	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they identify a slot rather than a particular order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
				holder = new OrderFinishViewHolder();
				convertView = inflater.inflate(  ResourceIds.LayoutIds.orderfinishitem,null);
				holder.movieBgImage = (ImageView) convertView.findViewById(  ResourceIds.ViewIds.movie_bg);
				holder.movieNameText = (TextView) convertView.findViewById(  ResourceIds.ViewIds.movie_name);
				holder.cinemaNameText = (TextView) convertView.findViewById(  ResourceIds.ViewIds.cinema_name);
				holder.hallNameText = (TextView) convertView.findViewById(  ResourceIds.ViewIds.hall_name);
				holder.startTimeText = (TextView) convertView.findViewById(  ResourceIds.ViewIds.starttime);
				holder.seatText = (TextView) convertView.findViewById(  ResourceIds.ViewIds.mseat);
				holder.ticketCountText = (TextView) convertView.findViewById(  ResourceIds.ViewIds.mymovie);
				holder.totalPriceText = (TextView) convertView.findViewById(  ResourceIds.ViewIds.order_zongjia);
				holder.statusText = (TextView) convertView.findViewById(  ResourceIds.ViewIds.orderflag);
                holder.goodsText = (TextView) convertView.findViewById(ResourceIds.ViewIds.mygoods);
                Logger.error("finish_total_goods_num", orders.get(position).total_goods_num);
                // A goods count equal to the string "0" hides the goods line; any other value
                // shows the goods name directly followed by the count, inside parentheses with a
                // fixed suffix.
                if(orders.get(position).total_goods_num.equals("0"))
                    holder.goodsText.setVisibility(View.GONE);
                else
                    holder.goodsText.setText("(" + orders.get(position).cinema_goods_name + orders.get(position).total_goods_num + "份)");

				String[] seatInfoArray = null;
				seatInfoArray=orders.get(position).seat_info.split(",");
				String text="";
				Logger.error("ORDERMSG","" + orders.get(position).qrcode + "----" + orders.get(position).serial_number_1 + "----" + orders.get(position).serial_number_2 +
                        "" + orders.get(position).show_serial_number);
				// Each seat is followed by three spaces and a line break is added after the
				// fourth, so "A1,A2,A3,A4,A5" becomes "A1   A2   A3   A4   \nA5   ".
				for(int j=0;j<seatInfoArray.length;j++)
                {
                    text+=seatInfoArray[j]+"   ";
                    if(j==3)
                    {
                        text+="\n";
                    }
                }
				ImageLoader.load(orders.get(position).movie_img_url, holder.movieBgImage, ResourceIds.DrawableIds.home_poster_image);
				holder.movieNameText.setText(orders.get(position).movie_name);
				holder.cinemaNameText.setText(orders.get(position).cinema_name);
				holder.hallNameText.setText(orders.get(position).hall_name);
				holder.startTimeText.setText(orders.get(position).start_date+" "+orders.get(position).start_time);
				holder.seatText.setText(text);
				// Ticket count is the number of comma-separated seat entries, e.g. 5 for the seats
				// above.
				holder.ticketCountText.setText(orders.get(position).seat_info.split(",").length+"张");
				
				holder.totalPriceText.setText("¥"+PriceFormatter.formatPrice(orders.get(position).order_money));
				// order_status is converted to an int and used as an index into the status text
				// array, so it must fall inside that array's bounds.
				holder.statusText.setText(context.getResources().getTextArray(  ResourceIds.ArrayIds.order_status)[PriceFormatter.toInt(orders.get(position).order_status)]);

				// The tag is set only after every field is filled; if an earlier step throws, the
				// returned row has no holder tag and may be partly filled.
				convertView.setTag(holder);
	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}

	/**
	 * Groups one row's views, filled in getView and attached to the row as its tag.
	 */
	public final class OrderFinishViewHolder 
	{
        private ImageView movieBgImage;
		private TextView movieNameText;
		private TextView cinemaNameText;
        private TextView hallNameText;
		private TextView startTimeText;
		private TextView seatText;
		private TextView ticketCountText;
		private TextView totalPriceText;
		private TextView statusText;
        private TextView goodsText;
	}

}
