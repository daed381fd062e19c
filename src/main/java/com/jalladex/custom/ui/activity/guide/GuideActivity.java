/*
 * Shows a full-screen, swipeable set of guide pictures, one fragment per entry in GUIDE_IMAGES.
 * The last page carries a button that records the guide as seen and opens the app's entry screen.
 * The pager adapter and the fragments both read GUIDE_IMAGES, so its length sets the page count
 * and decides which page shows the button.
 */
package com.jalladex.custom.ui.activity.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.distance.ResourceIds;
import app.net.ActivityNavigator;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.ui.BaseActivity;

/**
 * 首次使用的引导页：左右滑动的几张图片，最后一张上的按钮进入应用
 */
public class GuideActivity extends BaseActivity {

	/** 引导图片 */
	static final int[] GUIDE_IMAGES = { ResourceIds.DrawableIds.guide_1, ResourceIds.DrawableIds.guide_2,
			ResourceIds.DrawableIds.guide_3, ResourceIds.DrawableIds.guide_4 };

	/**
	 * Set in initViews and given its adapter in initData, so initViews has to have run before
	 * initData.
	 */
	private ViewPager guidePager;

	@Override
	protected boolean isFullScreen() {
		return true;
	}

	@Override
	protected boolean isStatusBarTintEnabled() {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return ResourceIds.LayoutIds.activity_guide;
	}

	@Override
	protected void initViews() {
		guidePager = (ViewPager) findViewById(ResourceIds.ViewIds.guide_view_pager);
	}

	@Override
	protected void initData() {
		guidePager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager()));
	}

	@Override
	protected void initListeners() {
		// 引导页全屏，不显示导航条
		navBar.hide();
	}

	/**
	 * 引导结束：记下已显示过引导页，进入应用
	 */
	void enterApp() {
		AppContext.getInstance().prefs.setGuideShown();
		ActivityNavigator.openEntry(this);
		// Finishing removes the guide from the back stack, so Back from the entry screen does not
		// come back here.
		finish();
	}

	private static class GuidePagerAdapter extends FragmentPagerAdapter {

		GuidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return GUIDE_IMAGES.length;
		}

		@Override
		public Fragment getItem(int position) {
			return GuideImageFragment.newInstance(position);
		}
	}

	/**
	 * 一页引导图片，最后一页显示进入按钮
	 */
	public static class GuideImageFragment extends Fragment implements View.OnClickListener {

		/**
		 * The position travels in the arguments bundle rather than a field, so a fragment that the
		 * framework rebuilds still knows which image to show.
		 */
		static GuideImageFragment newInstance(int position) {
			GuideImageFragment fragment = new GuideImageFragment();
			Bundle args = new Bundle();
			args.putInt("POSITION", position);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(ResourceIds.LayoutIds.fragment_guide_image, container, false);
			int position = getArguments().getInt("POSITION");
			ImageView imageView = (ImageView) view.findViewById(ResourceIds.ViewIds.guide_image_view);
			imageView.setImageResource(GUIDE_IMAGES[position]);
			View button = view.findViewById(ResourceIds.ViewIds.guide_btn);
			// Only the last index, which is 3 with four images, shows the button and gets the
			// click listener; every earlier page hides it with GONE.
			if (position == GUIDE_IMAGES.length - 1) {
				button.setVisibility(View.VISIBLE);
				button.setOnClickListener(this);
			} else {
				button.setVisibility(View.GONE);
			}
			return view;
		}

		@Override
		public void onClick(View v) {
			((GuideActivity) getActivity()).enterApp();
		}
	}
}
