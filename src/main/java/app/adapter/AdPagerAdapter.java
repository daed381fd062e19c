/*
 * Supplies a ViewPager with one center-cropped image page per advert, taking the list from the
 * application-wide advert loader at construction or from setAds. Each page's ImageView carries its
 * Advert as a tag, so one click handler can open that advert's promotion link. As page-change
 * listener the adapter records the selected index, and getNextPosition steps forward from it,
 * wrapping to the first page.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.distance.ResourceIds;
import app.net.ActivityNavigator;
import app.net.ImageLoader;
import util.Logger;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.net.entity.Advert;
import com.jalladex.custom.net.entity.PromotionData;

import java.util.List;

/**
 * Ad Pager Adapter
 */
public class AdPagerAdapter extends PagerAdapter implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private List<Advert> ads;
    private Context context;
    /**
     * Index of the last selected page, set only by onPageSelected; starts at the first page.
     */
    private int currentPosition = 0;

    public AdPagerAdapter(Context context) {
        this.context = context;
        loadAds();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager requests no items until adverts are set.
        return ads == null ? 0 : ads.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = null;
        // With no adverts nothing is added and null is returned as the page key.
        if (ads != null && !ads.isEmpty()) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The same view is added to the container and returned as the key, which is why
            // isViewFromObject compares by identity and destroyItem can cast the key back to
            // remove it.
            container.addView(imageView);

            Advert ad = ads.get(position);
            ImageLoader.load(ad.advert_img_url, imageView, ResourceIds.DrawableIds.home_ad_image);
            // The tag carries the Advert to onClick, because one listener instance serves every
            // page.
            imageView.setTag(ad);
            imageView.setOnClickListener(this);
        }
        return imageView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        Advert ad = (Advert) v.getTag();
        // Clicks on adverts with an empty or null advert_url do nothing; otherwise the URL is
        // wrapped in a PromotionData and opened using the adapter's context, which this cast
        // requires to be an Activity.
        if (!TextUtils.isEmpty(ad.advert_url)) {
            PromotionData data = new PromotionData();
            data.promotion_url = ad.advert_url;
            ActivityNavigator.openPromotionDetail((Activity) context, data);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void loadAds() {
        ads = AppContext.getInstance().advertLoader.getAdverts();
    }

    public void setAds(List<Advert> ads) {
        this.ads = ads;
    }

    /**
     * Wraps from the last page back to 0: with 3 adverts, position 2 gives 0 and position 1 gives
     * 2.
     */
    public int getNextPosition() {
        Logger.error("getNext", "" +ads.size() + "-----" + currentPosition);
        return currentPosition == ads.size() - 1 ? 0 : currentPosition + 1;
    }
}
