/*
 * Volley request that turns an endpoint URL and a sorted parameter map into a full query URL,
 * parses each response body into an HttpResult, and sends both outcomes to one ResultCallback. The
 * constructor builds the URL once through buildUrl and addCommonParams, so the URL is fixed before
 * Volley sees the request. Failures, including bodies that are not valid JSON, go through
 * ApiErrorListener. Cache lifetimes for each endpoint come from the shared RequestManager and
 * override the server's cache headers.
 */
package app.api;

import util.DigestUtils;
import util.Logger;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.entity.AppInfo;
import com.jalladex.custom.utils.debug.activity.DebugMessageListActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class ApiRequest extends Request<HttpResult> {

	/**
	 * Stored in place of null values so that no parameter is serialized as the text null.
	 */
	public static final String EMPTY_VALUE = "";

	public static final String DEFAULT_PVER = "1.0";

	/**
	 * POST body fields returned by getParams. When this stays null Volley sends no body. These
	 * fields are never part of the signature.
	 */
	private Map<String, String> formParams;

	public interface ResultCallback {

		void onResult(String url, HttpResult result);

	}

	/**
	 * Package-private so ApiErrorListener can report failures through the same callback.
	 */
	ResultCallback callback;

	/**
	 * The endpoint URL without its query; getUrl() returns the full built URL instead.
	 */
	String url;

	/**
	 * Treated as milliseconds, since it is added to System.currentTimeMillis(). A value of 0
	 * leaves the server's cache headers in charge.
	 */
	private int cacheMaxAge;

	private Response.ErrorListener errorListener;


	/**
	 * Replaces any earlier form parameters with a new map that holds only head_img.
	 */
	public void setHeadImage(String imgValue) {
		this.formParams = new HashMap<>();
		this.formParams.put("head_img", imgValue);
	}

	public void setFormParams(Map<String, String> params) {
		this.formParams = params;
	}

	public ApiRequest(boolean isPost, String url, boolean signed, SortedMap<String, String> queryParams, ResultCallback callback) {
		// Volley gets a null error listener because deliverError is overridden to use
		// ApiErrorListener instead.
		super(isPost ? Request.Method.POST : Request.Method.GET, buildUrl(url, signed, queryParams), null);
		this.callback = callback;
		this.url = url;
		errorListener = new ApiErrorListener(this);
		// Looked up by the endpoint URL before the query is added, so the configuration keys are
		// plain endpoint URLs.
		cacheMaxAge = AppContext.getInstance().httpManager.getCacheMaxAge(url);
		if(cacheMaxAge>0){
			setShouldCache(true);
		}
	}

	/**
	 * Adds the common parameters into the caller's own map, which it changes in place. Keys come
	 * out in TreeMap order. For example, {cinema_id=12} on .../cinema/cinema-info becomes
	 * .../cinema/cinema-info?cinema_id=12&city_id=...&client_id=...&group=... and so on.
	 */
	private static String buildUrl(String baseUrl, boolean signed, SortedMap<String, String> queryParams) {
		SortedMap<String, String> params = queryParams;
		if (params == null) {
			params = new TreeMap<String, String>();
		}
		addCommonParams(signed, params);
		StringBuilder queryString = new StringBuilder();

		StringBuilder entireQueryString = new StringBuilder(baseUrl);
		if (params != null && !params.isEmpty()) {
			for (Map.Entry<String, String> pair : params.entrySet()) {
				try {
					queryString.append(pair.getKey()).append("=").append(pair.getValue()).append("&");
				} catch (Exception ignored) {
				}
			}

		}
		// Drops the trailing '&'. This relies on addCommonParams having added at least one entry,
		// so the builder is never empty here.
		queryString.delete(queryString.length() - 1, queryString.length());
		entireQueryString.append("?").append(queryString.toString());

		return entireQueryString.toString();
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	protected Response<HttpResult> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the Content-Type header; Volley's HttpHeaderParser falls back
			// to ISO-8859-1 when none is given.
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			Logger.debug("LYRequest", "Response:" + jsonString);
			DebugMessageListActivity.addMessage(getUrl(), jsonString);

			// Throws JSONException for text that is not a JSON object; the catch below turns that
			// into a ParseError.
			HttpResult httpResult = new HttpResult(jsonString);
			Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
			// When a max age is configured, it replaces both hard and soft expiry. For example,
			// 60000 keeps the reply fresh for one minute whatever the server sent. A null entry,
			// which means the headers forbade caching, is left alone and nothing is cached.
			if(cacheMaxAge>0 && entry != null){
				entry.ttl = System.currentTimeMillis()+cacheMaxAge;
				entry.softTtl = entry.ttl;
			}

			return Response.success(httpResult, entry);
		} catch (Exception e) {
			// Any exception while decoding or parsing, including JSONException, ends up as
			// STATUS_PARSE_ERROR in ApiErrorListener.
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected VolleyError parseNetworkError(VolleyError volleyError) {
		DebugMessageListActivity.addMessage(getUrl(), volleyError.toString());
		return volleyError;
	}

	@Override
	protected void deliverResponse(HttpResult response) {
		deliverResult(response);
	}

	@Override
	public void deliverError(VolleyError error) {
		errorListener.onErrorResponse(error);
	}

	protected void deliverResult(HttpResult result) {
		if (callback != null) {
			callback.onResult(url, result);
		}
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return formParams;
	}

	@Override
	public Priority getPriority() {
		// Every API request is served ahead of normal and low priority requests, such as Volley
		// image loads, that wait in the same queue.
		return Priority.HIGH;
	}

	private static void addCommonParams(boolean signed, SortedMap<String, String> params) {
		AppContext appContext = AppContext.getInstance();
		AppInfo overallInfo = appContext.appInfo;
		String platform = overallInfo.httpSource;
		String channel = overallInfo.httpGroup;
		String version = overallInfo.versionName;
		String userToken = overallInfo.getSessionKey();
		String cityId = overallInfo.getCityId();

		// source, group, version, session_id and client_id are always overwritten from AppInfo, so
		// any value a caller put under these keys is replaced.
		params.put("source", platform);
		params.put("group", channel);
		if (!params.containsKey("pver")) {
			params.put("pver", DEFAULT_PVER);
		}
		params.put("pver", "4.0");
		params.put("version", version);
		params.put("session_id", userToken);
		params.put("client_id", overallInfo.getSessionId());
		if (!params.containsKey("city_id")) {
			params.put("city_id", cityId);
		}
		// Replaces null values before signing so that the URL and the signature see the same text.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (entry.getValue() == null) {
				entry.setValue(EMPTY_VALUE);
			}
		}
		if (signed) {
			// Added last, so the signature covers every other query parameter but not itself.
			params.put("", sign(params));
		}
	}

	/**
	 * Joins the sorted key=value pairs with '&' exactly as buildUrl does, then URL-decodes the
	 * string. Percent-encoded values such as seat_info are therefore signed in raw form. The
	 * result is passed through DigestUtils.digest twice.
	 */
	private static String sign(SortedMap<String, String> params) {
		StringBuilder query = new StringBuilder();
		for (SortedMap.Entry<String, String> entry : params.entrySet()) {
			query.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
		}
		query.delete(query.length() - 1, query.length());

		String decodedQuery = java.net.URLDecoder.decode(query.toString());
		String signature = DigestUtils.digest(decodedQuery) + EMPTY_VALUE;

		signature = DigestUtils.digest(signature);


		return signature;
	}

	@Override
	public String getCacheKey() {
		return super.getCacheKey();
	}

}
