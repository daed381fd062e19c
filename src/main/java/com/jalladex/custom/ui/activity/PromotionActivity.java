/*
 * Displays a web page: the URL and nav bar title come from the starting Intent's extras, the URL
 * loads into the layout's WebView, and closing plays a custom transition.
 */
package com.jalladex.custom.ui.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageButton;

import app.distance.ResourceIds;
import app.net.StringUtils;

import com.jalladex.custom.ui.BaseActivity;

/**
 *  web页面Activity
 */
public class PromotionActivity extends BaseActivity{
    private String promotionUrl;
    private String promotionTitle;
    //后退按钮
    public ImageButton backButton;
    public WebView webView;
    
	@Override
	protected int getLayoutId() {
		return ResourceIds.LayoutIds.activity_promotion;
	}

	@Override
	protected void initViews() {
		
	}

	@Override
	protected void initData() {
		Intent intent=getIntent();
		promotionUrl=intent.getStringExtra("PROMOTION_URL");
		promotionTitle=intent.getStringExtra("PROMOTION_TITLE");
		webView=(WebView) findViewById(ResourceIds.ViewIds.webview);
		// A missing or empty URL extra leaves the WebView blank instead of loading.
		if (StringUtils.isNotEmpty(promotionUrl)) {
			webView.loadUrl(promotionUrl);
		}
	}

	@Override
	protected void initListeners() {
		 navBar.setHomeAsUp(this);
		 // Relies on initData having read the title; null if the extra is absent.
		 navBar.setTitle(promotionTitle);
	}
	
	 @Override
	    public void finish() {
	        super.finish();
	        // Called right after finish so these animations replace the default exit transition.
	        overridePendingTransition(ResourceIds.AnimIds.activity_open_from_top,
	                ResourceIds.AnimIds.menu_fade_out);
	    }

}
