package com.jalladex.custom.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
	
	private boolean scanScroll=true;
	
	public  CustomViewPager(Context context) {
		  super(context);
	  }
	 
	  public  CustomViewPager(Context context, AttributeSet attrs) {
	    super(context,attrs);
	  }
	   
	  @Override
	  public boolean onTouchEvent(MotionEvent arg0) {
	    if (this.scanScroll) {
	        return super.onTouchEvent(arg0);
	    }
	    return false;
	  }
	   
	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
	    if (this.scanScroll) {
	        try {
				return super.onInterceptTouchEvent(arg0);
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
