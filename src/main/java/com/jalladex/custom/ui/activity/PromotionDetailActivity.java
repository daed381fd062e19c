/*
 * Opens the web page of the one promotion passed in the intent, first adding the session, client,
 * source, group and current city and cinema to its query string, then loading it in a WebView.
 * Page links over http or https stay inside the same WebView, and JavaScript alerts are confirmed
 * without showing a dialog. The page can call into Java through an object named "promo", whose
 * action method posts its JSON through handler. parseJsonParams copies city, cinema and movie
 * values from such JSON into the fields, and the title depends on the promotion type.
 */
package com.jalladex.custom.ui.activity;

import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.distance.ResourceIds;
import app.net.StringUtils;

import util.Logger;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.entity.AppInfo;
import com.jalladex.custom.net.entity.PromotionData;
import com.jalladex.custom.ui.BaseActivity;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动
 * 
 */
public class PromotionDetailActivity extends BaseActivity {
    
    /**web页面*/
    private WebView detailWebView;
    /**活动信息*/
    private PromotionData promotionData;
    
    /**
     * Filled by parseJsonParams from page JSON. initWebView declares locals with the same names,
     * so the query it builds uses AppInfo values, not these fields.
     */
    private String cityId = "";
    private String cityName = "";
    String cinemaId = "";
    String cinemaName = "";
    public String movieId = "";
    public String movieName = "";
    

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.activity_promotion_detail;
    }

    @Override
    protected void initViews() {
        detailWebView = (WebView) findViewById(ResourceIds.ViewIds.wapview_promotion_detail);
    }

    @Override
    protected void initData() {

        // initWebView reads promotion_url from this object, so the intent must carry a
        // PromotionData under "PROMOTION_DETAIL".
        promotionData = (PromotionData) getIntent().getSerializableExtra(
                "PROMOTION_DETAIL");
        initWebView();

    }

    @Override
    protected void initListeners() {
        navBar.setHomeAsUp(this);
        // Type 2 uses the promotion name as the title, or a fallback when the name is empty; type
        // 1 uses a fixed activity title; a missing object or any other type gets a generic title.
        if (promotionData != null && promotionData.type == 2) {
            if (StringUtils.isNotEmpty(promotionData.promotion_name)) {
                    navBar.setTitle(promotionData.promotion_name);
                } else {
                    navBar.setTitle("资讯详情");
                }
        } else if (promotionData != null && promotionData.type == 1) {
            navBar.setTitle("活动详情");
        } else {
            navBar.setTitle("详情");
        }
    }

    private void initWebView() {

        detailWebView.setWebViewClient(new PromotionWebViewClient());
        detailWebView.setWebChromeClient(new JsDialogChromeClient());
        WebSettings webSetting = detailWebView.getSettings();
        webSetting.setSaveFormData(false);
        // JavaScript must stay enabled for the "promo" bridge. LOAD_NO_CACHE together with
        // clearCache below makes each open fetch the page again.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The wait dialog opened here stays until PromotionWebViewClient.onPageFinished calls
        // dismissProgressDialog.
        showDefaultWaitDialog();
        String url = promotionData.promotion_url;
        AppInfo appInfo = AppContext.getInstance().appInfo;
        String cityName = "";
        String cityId = "";
        String cinemaName = "";
        String cinemaId = "";
        // City and cinema values are used only when their ids are non-empty; otherwise those
        // parameters are sent with empty values.
        if (appInfo != null && appInfo.city != null
                && StringUtils.isNotEmpty(appInfo.city.id)) {
            cityId = appInfo.city.id;
            cityName = appInfo.city.name;
        }
        Logger.e("PromotionDetailActivity", "WebView->url:" + cityName);
        if (appInfo != null && appInfo.cinemaData != null
                && StringUtils.isNotEmpty(appInfo.cinemaData.id)) {
            cinemaId = appInfo.cinemaData.id;
            cinemaName = appInfo.cinemaData.name;
        }
       

        String otherParam = "sessionId=" + appInfo.getSessionKey()
                + "&clientId=" + appInfo.getClientId() + "&source=" + appInfo.source
                + "&cityId=" + cityId + "&cityName=" + cityName + "&group="
                + appInfo.group + "&cinemaId=" + cinemaId + "&cinemaName="
                + cinemaName;

        if (url.contains("?")) {
            url += "&" + otherParam;
        } else {
            url += "?" + otherParam;
        }
        
        detailWebView.clearCache(true);
        url += "&isShowTicketButton=true";
        detailWebView.loadUrl(url);
        Logger.e("PromotionDetailActivity", "WebView->url:" + url);
        detailWebView.addJavascriptInterface(new JSNotify(), "promo");
        detailWebView.setVisibility(View.VISIBLE);
    }
    

    private class JsDialogChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                JsResult result) {
            Logger.d("onJsAlert", "message:" + message);
            // Confirms the alert at once and returns true, so no dialog appears and the page
            // script continues.
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                JsResult result) {
            Logger.d("onJsConfirm", "message:" + message);
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                String defaultValue, JsPromptResult result) {
            Logger.d("onJsPrompt", "message:" + message);
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, 
        		long quota, long estimatedDatabaseSize, 
        				long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        	// Grants a new quota of twice the estimated size; for example, 5 MB estimated gives 10
        	// MB.
        	quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
        }
    }

    private class PromotionWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean handled;

            // http and https links are loaded in this same WebView and reported as handled. Any
            // other scheme returns false and is left to the WebView's default handling.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                Logger.d("shouldOverrideUrlLoading", "url:" + url);
                view.loadUrl(url);
                handled = true;
            } else {
                Logger.d("shouldOverrideUrlLoading", "url:false");
                handled = false;
            }
            return handled;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            dismissProgressDialog();
        }
    }

    boolean parseJsonParams(final String data) {
		boolean result = false;
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(data);
			
			// Values are copied only when all four city and cinema keys exist. movie_id and
			// movie_name are read with getString, which throws JSONException when a key is absent,
			// so such input returns false with the city and cinema fields already assigned. Names
			// are URL-decoded, so "a+b%20c" becomes "a b c".
			if(
					jsonObj.has("city_id") &&
					jsonObj.has("city_name") && 
					jsonObj.has("cinema_id") &&
					jsonObj.has("cinema_name") ){
				cityId = jsonObj.getString("city_id");
				cityName = jsonObj.getString("city_name");
				cinemaId = jsonObj.getString("cinema_id");
				cinemaName = jsonObj.getString("cinema_name");
				movieId = jsonObj.getString("movie_id");
				movieName = jsonObj.getString("movie_name");
				cityName = URLDecoder.decode(cityName);
				cinemaName = URLDecoder.decode(cinemaName);
				result = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
    	return result;
	}
    
    public class JSNotify {
        /**
         * Captures the outer activity so code that is handed the bridge object can reach it.
         */
        final PromotionDetailActivity promotionDetailActivity = PromotionDetailActivity.this;

        // 在这里定义需要调用的java 方法,给javasrcript 调用
        @JavascriptInterface
        public void action(String json) {
            // Bridge methods are called on a WebView background thread, not the UI thread, so the
            // work is posted through handler as a PromotionJsRunnable that carries the raw JSON.
            handler.post(new PromotionJsRunnable(this, json));
        }
    }
}
