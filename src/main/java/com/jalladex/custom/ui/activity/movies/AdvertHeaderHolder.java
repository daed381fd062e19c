/*
 * Builds the advert header shown above the hot-movies list and picks its mode from the number of
 * adverts: hidden when there are none, a single static image for exactly one, and a looping,
 * auto-scrolling pager for two or more. The constructor sets the first mode and updateAdverts
 * switches it later. The adverts list object is handed to AdvertPagerAdapter and shared with it.
 * New data is therefore copied into that same list and the adapter is told the new count, instead
 * of the list being replaced.
 */
package com.jalladex.custom.ui.activity.movies;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import app.distance.ResourceIds;
import app.net.ImageLoader;
import app.payment.HotMovieFragment;

import com.jalladex.custom.net.entity.Advert;
import com.jalladex.custom.ui.widget.MyViewPager;

import java.util.ArrayList;

public class AdvertHeaderHolder {
	public boolean useDefaultAdverts = false;
	public HotMovieFragment hotFragment;
	Context context;
	public View headerView;
	public MyViewPager advertPager;
	public AdvertPagerAdapter adapter;
	public ImageView singleAdvertImage;
	public ImageView closeButton;
	public ArrayList<Advert> adverts;
	public AdvertHeaderHolder(Context ctx, HotMovieFragment fragment, ArrayList<Advert> advertData) {
		this.context = ctx;
		this.hotFragment = fragment;
		// A null argument becomes an empty list; later code only clears and refills it, so adverts
		// is never null afterwards.
		this.adverts = advertData != null ? advertData : new ArrayList<Advert>();
		headerView = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.movies_main_vp_head, null);
		advertPager = (MyViewPager) headerView.findViewById(ResourceIds.ViewIds.vp_head_movies);
		closeButton = (ImageView) headerView.findViewById(ResourceIds.ViewIds.advert_view_close);
		singleAdvertImage = (ImageView) headerView.findViewById(ResourceIds.ViewIds.iv_advert_one);
		if (useDefaultAdverts) {
			advertPager.setAdapter(new AdvertPagerAdapter(AdvertFactory.createAdverts(1),
					context, 7));
		} else if (adverts == null || adverts.size() == 0) {
			headerView.setVisibility(View.GONE);
		} else if (adverts.size() == 1) {
			showSingleAdvert(adverts);
			// Returning here skips the auto-scroll start and leaves the close button without a
			// listener.
			return;
		} else {
			advertPager.setVisibility(View.VISIBLE);
			singleAdvertImage.setVisibility(View.GONE);
			if (adapter == null) {
				adapter = new AdvertPagerAdapter(adverts, context, 7);
			}
			advertPager.setAdapter(adapter);
		}
		// Starting at page 300 leaves room to swipe backwards in the looping pager; with 4
		// adverts, page 300 shows advert 300 % 4 = 0, the first one.
		this.advertPager.setCurrentItem(300);
		this.advertPager.startAutoScroll();
		closeButton.setOnClickListener(new AdvertCloseListener(this));
	}
	public void updateAdverts(ArrayList<Advert> adverts) {
		// Any count except exactly one, including zero and null, takes the pager path.
		if (null == adverts || adverts.size() != 1) {
			advertPager.setVisibility(View.VISIBLE);
			singleAdvertImage.setVisibility(View.GONE);
			if (adapter == null) {
				adapter = new AdvertPagerAdapter(this.adverts, context, 7);
				advertPager.setAdapter(adapter);
				this.advertPager.setCurrentItem(300);
				this.advertPager.startAutoScroll();
			}
			// Refilling in place keeps the list the adapter holds current; setCount then tells it
			// the new size.
			this.adverts.clear();
			if (null != adverts)
				this.adverts.addAll(adverts);
			adapter.setCount(this.adverts.size());
		} else {
			showSingleAdvert(adverts);
			if (advertPager != null)
				advertPager.stopAutoScroll();
		}
	}
	/**
	 * Only the first advert is used; it is stored under a keyed tag that SingleAdvertClickListener
	 * reads back.
	 */
	private void showSingleAdvert(ArrayList<Advert> adverts) {
		advertPager.setVisibility(View.GONE);
		singleAdvertImage.setVisibility(View.VISIBLE);
		ImageLoader.displayImage(adverts.get(0).advert_img_url, singleAdvertImage,
				ResourceIds.DrawableIds.home_ad_image);
		singleAdvertImage.setTag(ResourceIds.ViewIds.movie_item_tag, adverts.get(0));
		singleAdvertImage.setOnClickListener(new SingleAdvertClickListener(this));
	}
}
