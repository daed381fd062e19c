/*
 * Pages through adverts in an endless loop: getCount reports Integer.MAX_VALUE whenever there is
 * at least one advert, and each page position maps to the advert at position % count. The count
 * field is kept apart from the list size and is updated through setCount after the holder refills
 * the shared list. Because getItemPosition returns POSITION_NONE, every notifyDataSetChanged makes
 * the pager rebuild all its pages.
 */
package com.jalladex.custom.ui.activity.movies;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.distance.ResourceIds;
import app.net.ImageLoader;

import util.Logger;

import com.jalladex.custom.net.entity.Advert;
import com.jalladex.custom.ui.widget.MyViewPager;

import java.util.ArrayList;

public class AdvertPagerAdapter extends PagerAdapter {

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createItemView(container, position);
	}

	private ArrayList<Advert> adverts;
	Context context;
	private int type;
	/**
	 * Number of adverts used for the modulo; zero makes getCount report no pages.
	 */
	public int count = 0;

	public AdvertPagerAdapter(ArrayList<Advert> data, Context ctx, int typ) {
		adverts = data;
		context = ctx;
		type = typ;
		count = adverts.size();
	}

	/**
	 * With 3 adverts, position 301 shows advert 301 % 3 = 1, the second one; the advert is also
	 * set as the view's plain tag for PagerAdvertClickListener.
	 */
	public View createItemView(ViewGroup container, int position) {
		View itemView = LayoutInflater.from(context).inflate(
				ResourceIds.LayoutIds.movies_main_vp_head_item, null);
		((MyViewPager) container).addView(itemView);
		ImageView imageView = (ImageView) itemView.findViewById(ResourceIds.ViewIds.iv_vp_adverts);
		ImageLoader.displayImage(adverts.get(position % count).advert_img_url, imageView,
				ResourceIds.DrawableIds.home_ad_image);
		Logger.e("HotMovieFragment", " AinstantiateItem  position = "
				+ position);
		itemView.setTag(adverts.get(position % count));
		itemView.setOnClickListener(new PagerAdvertClickListener(this));
		return itemView;
	}

	public void setCount(int count) {
		this.count = count;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// 没有广告时没有页面
		return count == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((MyViewPager) container).removeView((View) object);
	}
}
