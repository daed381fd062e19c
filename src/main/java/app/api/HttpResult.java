/*
 * Holds the outcome of one API call. The JSON constructor parses server replies: status, then data
 * on success, or msg and errcode otherwise. The no-argument constructor lets ApiErrorListener and
 * ApiClient report local failures by setting status and message directly. The status field
 * therefore holds either the server's number or one of the local STATUS_ codes 2 to 5. errorCode
 * keeps the server's own error number for callers to compare.
 */
package app.api;

import util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResult {

    public static final int STATUS_NONE = 0;

    public static final int STATUS_SUCCESS = 1;

    public static final int STATUS_TIMEOUT = 2;

    public static final int STATUS_SERVER_ERROR = 3;

    public static final int STATUS_DISCONNECTED = 4;

    public static final int STATUS_PARSE_ERROR = 5;

    public static final int ERROR_LOGIN_EXPIRED = 205;

    public static final int ERROR_PROMOTION_INVALID = 700;

    public int status;

    public String message;

    public String data;

    public int errorCode;

    public String codeUrl;

    public HttpResult() {
        super();
    }

    public HttpResult(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        // optInt returns 0 when status is missing, which equals STATUS_NONE and is treated as a
        // failure.
        status = jsonObject.optInt("status");
        codeUrl = jsonObject.optString("codeurl");
        if (status == STATUS_SUCCESS) {
            // optString returns nested objects as their JSON text, so data stays a string for
            // callers to parse.
            data = jsonObject.optString("data");
        } else {
            message = jsonObject.optString("msg");
            errorCode = jsonObject.optInt("errcode");
            // URLDecoder throws IllegalArgumentException on malformed % escapes. In
            // ApiRequest.parseNetworkResponse that exception becomes a ParseError.
            Logger.error("HttpResult", "errcode:" + errorCode + "  msg:" + java.net.URLDecoder.decode(message));
        }
    }

    public boolean isSuccess() {
        return status == STATUS_SUCCESS;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("HttpResult{");
        sb.append("status=").append(status);
        sb.append(", msg='").append(message).append('\'');
        sb.append(", data='").append(data).append('\'');
        sb.append(", errcode=").append(errorCode);
        sb.append('}');
        return sb.toString();
    }
}
