/*
 * Turns any Volley failure of an ApiRequest into an HttpResult with a local status code and a
 * localized message. It then hands that result to the request's callback with the endpoint URL, so
 * callers handle network failures and server replies through one path. When the request has no
 * callback, the error is only printed.
 */
package app.api;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import app.distance.ResourceIds;

import com.jalladex.custom.application.AppContext;

class ApiErrorListener implements Response.ErrorListener {

    final ApiRequest request;

    ApiErrorListener(ApiRequest apiRequest) {
        request = apiRequest;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        if (request.callback != null) {
            HttpResult httpResult = new HttpResult();


            // Each of TimeoutError, ServerError and ParseError gets its own status; every other
            // VolleyError, such as a failed connection, is reported as disconnected. For example,
            // a reply body that is not JSON becomes a ParseError in
            // ApiRequest.parseNetworkResponse and arrives here as STATUS_PARSE_ERROR (5).
            if (error instanceof TimeoutError) {
                httpResult.status = HttpResult.STATUS_TIMEOUT;
                httpResult.message = AppContext.getInstance().getContext().getString(ResourceIds.StringIds.network_timeout);
            } else if (error instanceof ServerError) {
                httpResult.status = HttpResult.STATUS_SERVER_ERROR;
                httpResult.message = AppContext.getInstance().getContext().getString(ResourceIds.StringIds.network_service_error);
            } else if (error instanceof ParseError) {
                httpResult.status = HttpResult.STATUS_PARSE_ERROR;
                httpResult.message = AppContext.getInstance().getContext().getString(ResourceIds.StringIds.network_result_parse_failed);
            } else {
                httpResult.status = HttpResult.STATUS_DISCONNECTED;
                httpResult.message = AppContext.getInstance().getContext().getString(ResourceIds.StringIds.network_disconnect);
            }

            // request.url is the endpoint without its query string, the same value passed on
            // success.
            request.callback.onResult(request.url, httpResult);

        }
    }

}
