/*
 * Feeds bodies through ApiRequest.parseNetworkResponse and checks the HttpResult fields it fills.
 * For a body that is not JSON, it checks the result that deliverError hands to the callback
 * instead.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** An answer as ApiRequest parses it into HttpResult: success, error, and one that is not JSON. */
@RunWith(RobolectricTestRunner.class)
public class HttpResultTest {

    /**
     * A one-element array, so the lambda, which may only capture an effectively final variable,
     * can still record the result.
     */
    private HttpResult[] delivered = new HttpResult[1];

    private Response<HttpResult> parse(ApiRequest request, String body) {
        // Every body arrives as HTTP 200 with a JSON content type, so only the body differs
        // between cases.
        return request.parseNetworkResponse(new NetworkResponse(200, body.getBytes(StandardCharsets.UTF_8),
                Collections.singletonMap("Content-Type", "application/json; charset=utf-8"), false));
    }

    @Test
    public void successAndErrorAnswers() {
        ApiRequest request = new ApiRequest(false, "http://api.cinema.example/x", true, null, null);

        HttpResult ok = parse(request, "{\"status\":1,\"data\":{\"id\":\"3\"},\"msg\":\"x\"}").result;
        assertTrue(ok.isSuccess());
        // data holds the raw JSON text of the "data" object. message stays null on success, even
        // though the body carries a msg.
        assertEquals("{\"id\":\"3\"}", ok.data);
        assertNull(ok.message);

        HttpResult error = parse(request, "{\"status\":0,\"msg\":\"登录已过期\",\"errcode\":205}").result;
        assertFalse(error.isSuccess());
        assertEquals("登录已过期", error.message);
        // The errcode in the body must yield HttpResult.ERROR_LOGIN_EXPIRED.
        assertEquals(HttpResult.ERROR_LOGIN_EXPIRED, error.errorCode);
        assertNull(error.data);
    }

    @Test
    public void answerThatIsNotJsonReachesTheCallbackAsParseError() {
        ApiRequest request = new ApiRequest(false, "http://api.cinema.example/x", true, null,
                (url, result) -> delivered[0] = result);

        Response<HttpResult> response = parse(request, "<html>502</html>");
        // The error from parsing is handed over as Volley would hand it, and the callback must
        // receive a result with the parse-error status.
        request.deliverError(response.error);

        assertEquals(HttpResult.STATUS_PARSE_ERROR, delivered[0].status);
        assertFalse(delivered[0].isSuccess());
    }
}
