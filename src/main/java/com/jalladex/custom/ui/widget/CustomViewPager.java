/*
 * Lets page swipes be turned off: with scanScroll false the pager neither handles nor intercepts
 * touches, so they pass to its children.
 */
package com.jalladex.custom.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
	
	/**
	 * Defaults to true, so paging works until setScanScroll(false) is called.
	 */
	private boolean scanScroll=true;
	
	public  CustomViewPager(Context context) {
		  super(context);
	  }
	 
	  public  CustomViewPager(Context context, AttributeSet attrs) {
	    super(context,attrs);
	  }
	   
	  @Override
	  public boolean onTouchEvent(MotionEvent event) {
	    if (this.scanScroll) {
	        return super.onTouchEvent(event);
	    }
	    return false;
	  }
	   
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
	    if (this.scanScroll) {
	        // Any exception from the pager's intercept logic is swallowed and treated as not
	        // intercepting.
	        try {
				return super.onInterceptTouchEvent(event);
			} catch (Exception e) {
				return false;
			}
	    }
	    return false;
	}
	    
	  public void setScanScroll(boolean scanScroll) {
	    this.scanScroll = scanScroll;
	  }
}
