package com.jalladex.custom.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class LoopViewPager extends ViewPager {
	private static final boolean DEBUG = false;
	
	private boolean boundaryCaching = false;
	
	LoopPagerAdapter loopAdapter;

	private OnPageChangeListener internalListener= new LoopPageChangeListener(this);
	OnPageChangeListener outerListener;

	public LoopViewPager(Context context) {
		super(context);
		initListener();
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListener();
	}
	

	/**
	 * 获取虚拟位置的上一个位置
	 * 
	 * @param position
	 *            当前位置
	 * @param virtualItemCount
	 *            虚拟的item数量
	 * @return 虚拟位置的上一个位置
	 */
	public static int previousIndex(int position, int virtualItemCount) {
		int pos = position - 1;
		return pos < 0 ? (pos + virtualItemCount) : pos % virtualItemCount;
	}

	/**
	 * 是否启用缓存前后一个View
	 * 
	 * @param enable
	 *            是否启用
	 */
	public void setBoundaryCaching(boolean enable) {
		this.boundaryCaching = enable;
		if (null != loopAdapter) {
			loopAdapter.setLoopEnabled(boundaryCaching);
		}
	}

	/**
	 * Set a new adapter on this PagerView
	 * 
	 * @param adapter
	 *            the adapter.
	 * @see android.support.v4.view.PagerAdapter
	 */
	@Override
	public void setAdapter(PagerAdapter adapter) {
		loopAdapter = new LoopPagerAdapter(adapter);
		loopAdapter.setLoopEnabled(boundaryCaching);
		super.setAdapter(loopAdapter);
		setCurrentItem(0, false);
	}

	/**
	 * Return the PagerAdapter originally set as the adapter for this view.
	 * 
	 * @return the adapter
	 */
	@Override
	public PagerAdapter getAdapter() {
		return (loopAdapter != null) ? loopAdapter.getDelegate() : loopAdapter;
	}

	/**
	 * @return current position in the actual PagerAdapter taking loop mode into account
	 */
	@Override
	public int getCurrentItem() {
		return (loopAdapter != null) ? loopAdapter.getRealPosition(super.getCurrentItem()) : 0;
	}

	/**
	 * 设置当前项，smoothScroll 决定是否使用动画
	 */
	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(loopAdapter.toVirtualPosition(item), smoothScroll);
	}

	/**
	 * 设置当前项（默认启用动画）
	 */
	@Override
	public void setCurrentItem(int item) {
		if (getCurrentItem() != item) {
			setCurrentItem(item, true);
		}
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		outerListener = listener;
	}

	/**
	 * 带首尾部的当前位置
	 */
	static int getRawCurrentItem(LoopViewPager pager) {
		return pager.getRawCurrentItem();
	}

	private int getRawCurrentItem() {
		return super.getCurrentItem();
	}

	private void initListener() {
		super.setOnPageChangeListener(internalListener);
	}
}
