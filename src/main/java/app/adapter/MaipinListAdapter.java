/*
 * Lists an order's goods as rows with picture, name, description and a "×count" label, showing
 * either one row or all of them. The shown and complete lists are static fields, so every instance
 * shares them and each constructor replaces both. Clicks on a row's toggle area go to
 * MaipinMoreClickListener, which swaps the shown list and the expanded flag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.distance.ResourceIds;
import app.net.ImageLoader;
import com.jalladex.custom.entity.MyMaipinInfo;

import java.util.List;

public class MaipinListAdapter extends BaseAdapter 
{

	 LayoutInflater inflater;
	 private Context context;
	 private MaipinViewHolder holder;
	/**
	 * Read and flipped by MaipinMoreClickListener: while true, a click shows the full list; while
	 * false, it cuts back to the first item.
	 */
	boolean expanded=true;

	static List<MyMaipinInfo>maipinList;
	static List<MyMaipinInfo>fullList;
	public MaipinListAdapter(Context context, List<MyMaipinInfo>list, List<MyMaipinInfo>fullList) {
		this.inflater = LayoutInflater.from(context);
		MaipinListAdapter.maipinList=list;
		MaipinListAdapter.fullList=fullList;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return maipinList.size();
	}

	@Override
	public Object getItem(int position) {
		return maipinList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
				// A new row is inflated on every call and the passed convertView is not reused;
				// the holder is stored as the tag but never read back.
				holder = new MaipinViewHolder();
				convertView = inflater.inflate(  ResourceIds.LayoutIds.ordermaipinitem,null);
				holder.bgImage = (ImageView) convertView.findViewById(  ResourceIds.ViewIds.ordermaipinbg);
				holder.nameText = (TextView) convertView.findViewById(  ResourceIds.ViewIds.ordermaipinname);
				holder.typeText = (TextView) convertView.findViewById(  ResourceIds.ViewIds.ordermaipintype);
				holder.numText = (TextView) convertView.findViewById(  ResourceIds.ViewIds.ordermaipinnum);
				holder.moreImage = (ImageView) convertView.findViewById(ResourceIds.ViewIds.moreimage);
				holder.moreLayout = (LinearLayout) convertView.findViewById(ResourceIds.ViewIds.moreli);
				// The arrow drawable depends only on the shown row count: more than one row picks
				// the first icon, a single row the second.
				if(maipinList.size() > 1)
					holder.moreImage.setBackgroundResource(ResourceIds.DrawableIds.chupiao_icon_jiantoushang);
				else
					holder.moreImage.setBackgroundResource(ResourceIds.DrawableIds.chupiao_icon_jiantouxia);
				// With a single goods item the arrow is hidden; when several rows are shown, every
				// row but the last loses the toggle area, e.g. three rows hide it on rows 0 and 1
				// and keep it on row 2.
				if(fullList.size() == 1)
					holder.moreImage.setVisibility(View.GONE);
				else if(maipinList.size() > 1 && position != (maipinList.size()-1))
				{
					holder.moreLayout.setVisibility(View.GONE);
					holder.moreImage.setVisibility(View.GONE);
				}
			holder.bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.load(maipinList.get(position).goods_pic_url, holder.bgImage, ResourceIds.DrawableIds.querendingdan_maipin_1);
			holder.nameText.setText(maipinList.get(position).goods_alias);
			holder.typeText.setText(maipinList.get(position).goods_content);
			holder.numText.setText("×" + maipinList.get(position).good_num);
			convertView.setTag(holder);
			holder.moreLayout.setOnClickListener(new MaipinMoreClickListener(this));
		} catch (Exception e) {
			// Failures are only printed, and whatever convertView holds at that moment is
			// returned.
			e.printStackTrace();
		}
		return convertView;
	}

	public final class MaipinViewHolder 
	{
        ImageView bgImage;
		TextView nameText;
		TextView typeText;
		TextView numText;
		ImageView moreImage;
		LinearLayout moreLayout;
	}
}
