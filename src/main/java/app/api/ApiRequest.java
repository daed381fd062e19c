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

	public static final String EMPTY_VALUE = "";

	public static final String DEFAULT_PVER = "1.0";

	private Map<String, String> headers;

	public interface ResultCallback {

		void onResult(String url, HttpResult result);

	}

	ResultCallback callback;

	String url;

	private int cacheMaxAge;

	private Response.ErrorListener errorListener;


	public void setHeadImage(String imgValue) {
		this.headers = new HashMap<>();
		this.headers.put("head_img", imgValue);
	}

	public void setFormParams(Map<String, String> params) {
		this.headers = params;
	}

	public ApiRequest(boolean isPost, String modular, boolean signatory, SortedMap<String, String> queryParams, ResultCallback callback) {
		super(isPost ? Request.Method.POST : Request.Method.GET, buildUrl(modular, signatory, queryParams), null);
		this.callback = callback;
		this.url = modular;
		errorListener = new ApiErrorListener(this);
		cacheMaxAge = AppContext.getInstance().httpManager.getCacheMaxAge(url);
		if(cacheMaxAge>0){
			setShouldCache(true);
		}
	}

	private static String buildUrl(String baseUrl, boolean signatory, SortedMap<String, String> queryParams) {
		SortedMap<String, String> apiRequest = queryParams;
		if (apiRequest == null) {
			apiRequest = new TreeMap<String, String>();
		}
		addCommonParams(signatory, apiRequest);
		StringBuilder queryString = new StringBuilder();

		StringBuilder entireQueryString = new StringBuilder(baseUrl);
		if (apiRequest != null && !apiRequest.isEmpty()) {
			for (Map.Entry<String, String> pair : apiRequest.entrySet()) {
				try {
					queryString.append(pair.getKey()).append("=").append(pair.getValue()).append("&");
				} catch (Exception ignored) {
				}
			}

		}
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
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			Logger.debug("LYRequest", "Response:" + jsonString);
			DebugMessageListActivity.addMessage(getUrl(), jsonString);

			HttpResult httpResult = new HttpResult(jsonString);
			Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
			if(cacheMaxAge>0 && entry != null){
				entry.ttl = System.currentTimeMillis()+cacheMaxAge;
				entry.softTtl = entry.ttl;
			}

			return Response.success(httpResult, entry);
		} catch (Exception e) {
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
		return headers;
	}

	@Override
	public Priority getPriority() {
		return Priority.HIGH;
	}

	private static void addCommonParams(boolean signatory, SortedMap<String, String> apiRequest) {
		AppContext appContext = AppContext.getInstance();
		AppInfo overallInfo = appContext.appInfo;
		String platform = overallInfo.httpSource;
		String channel = overallInfo.httpGroup;
		String version = overallInfo.versionName;
		String userToken = overallInfo.getSessionKey();
		String cityId = overallInfo.getCityId();

		apiRequest.put("source", platform);
		apiRequest.put("group", channel);
		if (!apiRequest.containsKey("pver")) {
			apiRequest.put("pver", DEFAULT_PVER);
		}
		apiRequest.put("pver", "4.0");
		apiRequest.put("version", version);
		apiRequest.put("session_id", userToken);
		apiRequest.put("client_id", overallInfo.getSessionId());
		if (!apiRequest.containsKey("city_id")) {
			apiRequest.put("city_id", cityId);
		}
		for (Map.Entry<String, String> entry : apiRequest.entrySet()) {
			if (entry.getValue() == null) {
				entry.setValue(EMPTY_VALUE);
			}
		}
		if (signatory) {
			apiRequest.put("", sign(apiRequest));
		}
	}

	private static String sign(SortedMap<String, String> apiRequest) {
		StringBuilder _data = new StringBuilder();
		for (SortedMap.Entry<String, String> entry : apiRequest.entrySet()) {
			_data.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
		}
		_data.delete(_data.length() - 1, _data.length());

		String api_key = java.net.URLDecoder.decode(_data.toString());
		String string = DigestUtils.digest(api_key) + EMPTY_VALUE;

		string = DigestUtils.digest(string);


		return string;
	}

	@Override
	public String getCacheKey() {
		return super.getCacheKey();
	}

}
