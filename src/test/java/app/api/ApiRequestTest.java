/*
 * Builds ApiRequest URLs against the shared AppContext app info and compares them with expected
 * strings. appInfo() sets the city, session key and session id that the common parameters come
 * from. The first test signs the query, the second turns signing off and checks overrides and
 * empty values, and the third feeds a parsed answer to a request that has no callback.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.config.AppConfig;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.entity.AppInfo;
import com.jalladex.custom.entity.City;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.TreeMap;

/** The URL ApiRequest builds: the caller's and the common params (the app's version under "version") sorted, signed MD5(MD5(...)) under the key "". */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    private static final String BASE = "http://api.cinema.example/movie/list";

    /**
     * Returns the lowercase hex of the UTF-8 MD5 digest; %032x puts back the leading zeros that
     * BigInteger drops.
     */
    private static String md5(String s) throws Exception {
        byte[] b = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, b));
    }

    private static AppInfo appInfo() {
        // Changes the shared app info object itself, so each test calls this first and may then
        // change it further.
        AppInfo info = AppContext.getInstance().appInfo;
        City city = new City();
        city.id = "10";
        info.city = city;
        // The session key ends up as session_id in the query, while sessionId ends up as
        // client_id.
        info.setSessionKey("tok");
        info.sessionId = "dev1";
        return info;
    }

    @Test
    public void signedUrlSortsCommonParamsAndSignsTheDecodedQuery() throws Exception {
        AppInfo info = appInfo();
        TreeMap<String, String> params = new TreeMap<>();
        params.put("movie_id", "7");
        params.put("keyword", "%E5%BD%B1");
        // The expected order is alphabetical by key, mixing the caller's movie_id and keyword in
        // with the common parameters.
        String query = "city_id=10&client_id=dev1&group=20019&keyword=%E5%BD%B1&movie_id=7&pver=4.0"
                + "&session_id=tok&source=android&version=" + info.versionName;
        // the signature is over the URL-decoded query
        String sign = md5(md5(query.replace("%E5%BD%B1", "影")));

        // With the third argument true, the signature leads the query, ahead of the sorted
        // parameters.
        ApiRequest request = new ApiRequest(false, BASE, true, params, null);

        assertEquals(BASE + "?=" + sign + "&" + query, request.getUrl());
    }

    @Test
    public void unsignedUrlKeepsCallersCityAndVersionAndEmptiesNulls() {
        AppInfo info = appInfo();
        info.setSessionKey(null);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("city_id", "99");

        // The caller's city_id of 99 wins over the app's city of 10, and the null session key
        // becomes an empty session_id.
        ApiRequest request = new ApiRequest(true, BASE, false, params, null);

        assertEquals(BASE + "?city_id=99&client_id=dev1&group=20019&pver=4.0"
                + "&session_id=&source=android&version=" + info.versionName, request.getUrl());
    }

    @Test
    public void aCachedUrlsNoStoreAnswerReachesARequestWithoutCallback() {
        appInfo();
        ApiRequest request = new ApiRequest(false, AppConfig.ApiUrls.CINEMA_INFO, false, null, null);
        // A status 1 body arrives with a no-store Cache-Control header, and parsing must still
        // succeed.
        Response<HttpResult> response = request.parseNetworkResponse(new NetworkResponse(
                "{\"status\":1,\"data\":{}}".getBytes(), Collections.singletonMap("Cache-Control", "no-store")));
        assertTrue(response.isSuccess());
        // The test passes as long as delivering to a request built with a null callback returns
        // without throwing.
        request.deliverResponse(response.result);
    }
}
