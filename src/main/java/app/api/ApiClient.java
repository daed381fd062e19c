/*
 * Builds one request per server endpoint. Most public methods pack their arguments into a
 * key-sorted TreeMap and pass it, with a fixed endpoint URL, to one of the two private enqueue
 * helpers. Those helpers wrap the map in an ApiRequest, which adds the shared parameters and turns
 * the map into the query string. They then attach the shared retry policy and add the request to
 * the queue held by AppContext's httpManager. Results reach the caller's ResultCallback later,
 * together with the endpoint URL, so one callback can serve several calls by comparing URLs.
 * uploadHeadImage builds its request itself and can answer at once when offline.
 */
package app.api;

import app.config.AppConfig;

import app.distance.ResourceIds;

import app.net.StringUtils;

import util.Logger;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import com.jalladex.custom.application.AppContext;

import java.net.URLEncoder;
import java.util.SortedMap;
import java.util.TreeMap;

public class ApiClient {

    /**
     * Shared by every request this class creates: a 15000 ms timeout, zero retries and a backoff
     * multiplier of 0. Each request is therefore tried once, and after 15 s it fails with a
     * TimeoutError, which ApiErrorListener reports as STATUS_TIMEOUT.
     */
    private static DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(15000, 0, 0f);

    /**
     * Returns a TreeMap because ApiRequest builds both the query string and the signature by
     * walking the keys in sorted order. The map is later filled with the common parameters as
     * well, so each request needs its own fresh map.
     */
    private static SortedMap<String, String> newParams(String key, String value) {
        SortedMap<String, String> params = new TreeMap<String, String>();
        params.put(key, value);
        return params;
    }

    public static void initApp(String channel, String cinemaId, ApiRequest.ResultCallback callback) {
        SortedMap<String, String> params = newParams("", channel);
        params.put("cinema_id", cinemaId);
        params.put("pver", "2.0");
        enqueue(false, "http://api.cinema.example/app/init", false, params, callback);
    }

    public static void checkUpdate(ApiRequest.ResultCallback callback) {
        enqueue(false, "http://api.cinema.example/app/update", false, null, callback);
    }

    public static void getAdvertList(String cinemaId, int promotionType, ApiRequest.ResultCallback callback) {
        SortedMap<String, String> params = newParams("promotion_type", String.valueOf(promotionType));
        params.put("cinema_id", cinemaId);
        enqueue(false, "http://api.cinema.example/advert/list", false, params, callback);
    }

    public static void getComingMovies(ApiRequest.ResultCallback callback) {
        enqueue(false, "http://api.cinema.example/movie/coming", false, newParams("width", AppConfig.Params.IMAGE_WIDTH_SMALL), callback);
    }

    /**
     * Both listing endpoints take the same parameters; playing only chooses between the online
     * list and the coming list.
     */
    public static void getMovieList(boolean playing, String cityId, String pageNum, ApiRequest.ResultCallback callback) {
        // width is the result of StringUtils.toPixels doubled and sent as a decimal string.
        SortedMap<String, String> params = newParams("width", StringUtils.toPixels(AppConfig.Params.IMAGE_WIDTH_SMALL) * 2 + "");
        // A city_id put here wins over the stored one, because addCommonParams fills city_id only
        // when the key is absent. A null cityId is therefore sent as an empty city_id, not
        // replaced with the stored city.
        params.put("city_id", cityId);
        params.put("movie_page_num", pageNum);

        if (playing) {
            enqueue(false, "http://api.cinema.example/movie/movie-online-list", false, params, callback);
        } else {
            enqueue(false, "http://api.cinema.example/movie/movie-coming-list", false, params, callback);
        }
    }


    public static void getMovieInfo(String movieId, ApiRequest.ResultCallback callback) {
        SortedMap<String, String> params = newParams("movie_id", movieId);
        // Same doubling of the converted size as the movie lists, but using the large image width.
        params.put("width", StringUtils.toPixels(AppConfig.Params.IMAGE_WIDTH_LARGE) * 2 + "");
        enqueue(false, "http://api.cinema.example/movie/movie-info", false, params, callback);
    }

    public static void getCinemaList(String movieId, String cityId, ApiRequest.ResultCallback callback) {
        SortedMap<String, String> params = newParams("movie_id", movieId);
        params.put("city_id", cityId);
        enqueue(false, "http://api.cinema.example/cinema/list", false, params, callback);
    }

    public static void verifyMobileCard(String session_id, String cinema_id, String card_num, ApiRequest.ResultCallback callback) {
        SortedMap<String, String> params = newParams("session_id", session_id);
        params.put("cinema_id", cinema_id);
        params.put("card_num", card_num);
        enqueue(false, "http://api.cinema.example/card/verify-mobile", false, params, callback);
    }

    public static void getPlayingCinemas(String movieId, String cityId, ApiRequest.ResultCallback callback) {
        SortedMap<String, String> params = newParams("movie_id", movieId);
        params.put("city_id", cityId);
        enqueue(false, "http://api.cinema.example/movie/playing-cinema", false, params, callback);
    }

    public static void getMoviePosters(String movieId, ApiRequest.ResultCallback callback) {
        SortedMap<String, String> params = newParams("movie_id", movieId);
        enqueue(false, "http://api.cinema.example/movie/movie-poster-imgs", false, params, callback);
    }

    public static void getCinemaInfo(String cinemaId, ApiRequest.ResultCallback callback) {
        enqueue(false, "http://api.cinema.example/cinema/cinema-info", false, newParams("cinema_id", cinemaId), callback);
    }

    public static void getCinemaPlayInfo(String cinemaId, String apiVersion, ApiRequest.ResultCallback callback) {
        SortedMap<String, String> params = newParams("cinema_id", cinemaId);

        // Unlike getMovieInfo, width here is the configured string as-is, not converted or
        // doubled.
        params.put("width", AppConfig.Params.IMAGE_WIDTH_LARGE);
        params.put("pver", apiVersion);
        enqueue(false, "http://api.cinema.example/cinema/play-info", false, params, callback);
    }

    public static void getSeatPlan(String playId, String apiVersion, ApiRequest.ResultCallback callback) {
        SortedMap<String, String> params = newParams("show_id", playId);
        params.put("width", AppConfig.Params.IMAGE_WIDTH_SMALL);
        params.put("pver", apiVersion);
        enqueue(false,
                "http://api.cinema.example/play/seat",
                false,
                params,
                callback);
    }

    public static void createOrder(String playId, String seatIds, String seatNames, String goodsInfo, String phone, String network,String promoId,String promoRuleId,
                                   ApiRequest.ResultCallback callback) {
        SortedMap<String, String> params = newParams("show_id", playId);
        params.put("seat_ids", seatIds);
        // Seat names are percent-encoded here because buildUrl appends values verbatim. sign()
        // decodes the query again before digesting, so the signature covers the raw names.
        params.put("seat_info", URLEncoder.encode(seatNames));
        params.put("goods_info", goodsInfo);
        params.put("phone", phone);
        params.put("network", network);
        params.put("coordinate", "0,0");
        params.put("entrance", "1");
        params.put("promo_id",promoId);
        params.put("promo_rule_id",promoRuleId);
        enqueue(false, "http://api.cinema.example/order/create", true, params, callback);
    }

    public static void getDiscountList(String orderNum, String cardNum, String cardPlatformCinemaNum, String quans, ApiRequest.ResultCallback callback) {
        SortedMap<String, String> params = newParams("order_num", orderNum);
        params.put("card_num", cardNum);
        params.put("card_platform_cinema_num", cardPlatformCinemaNum);
        params.put("quan_code", quans);
        enqueue(false, "http://api.cinema.example/discount/list", false, params, callback);
    }

    public static void cancelOrder(String orderId, String orderIdFromServer, String type, ApiRequest.ResultCallback callback) {
        SortedMap<String, String> params = newParams("", orderIdFromServer);
        params.put("type", type);
        // The caller's orderId is sent as order_num.
        params.put("order_num", orderId);
        enqueue(false, "http://api.cinema.example/order/cancel-my-order", true, params, callback);
    }

    public static void getUnfinishedOrder(String orderNum, ApiRequest.ResultCallback callback) {
        enqueue(false, "http://api.cinema.example/order/unfinished-order", false, newParams("order_num", orderNum), callback);
    }

    public static void bindCard(String cinemaId, String cardId, String cardPassword, String showId, String type,
                                String checkCode, ApiRequest.ResultCallback callback) {
        SortedMap<String, String> params = newParams("cinema_id", cinemaId);
        params.put("card_num", cardId);
        params.put("show_id", showId);
        params.put("code", checkCode);
        params.put("type", type);
        params.put("pver", "2.0");
        // The card password is passed as a form field, so it travels in the POST body. sign()
        // covers only the query map, so the password is not part of the signature.
        enqueue("http://api.cinema.example/card/user-bind-card", params, newParams("card_pass", cardPassword), callback);
    }

    public static void getUserCinemaCard(String showId, ApiRequest.ResultCallback callback) {
        // With no show id the map is null. buildUrl then starts from an empty TreeMap, so only the
        // common parameters are sent.
        enqueue(false, "http://api.cinema.example/card/get-user-cinema-card", false, showId != null ? newParams("show_id", showId) : null, callback);
    }

    public static void unbindCard(String cardId, String cinemaId, ApiRequest.ResultCallback callback) {
        SortedMap<String, String> params = newParams("card_num", cardId);
        params.put("cinema_id", cinemaId);
        enqueue(false, "http://api.cinema.example/card/unbind-user-cinema-card", true, params, callback);
    }

    public static void getPromoList(String cinemaId, ApiRequest.ResultCallback callback) {
        enqueue(false, "http://api.cinema.example/promo/promo-list", false, newParams("cinema_id", cinemaId), callback);
    }

    public static void getMovieTicketOrders(String orderStatus, String channel, ApiRequest.ResultCallback callback) {
        SortedMap<String, String> params = newParams("order_status", orderStatus);
        params.put("width", AppConfig.Params.IMAGE_WIDTH_SMALL);
        enqueue(false, "http://api.cinema.example/order/movie-ticket-orders", true, params, callback);
    }

    public static void getCinemaGoods(String cinemaId, String pageNum, ApiRequest.ResultCallback callback) {
        SortedMap<String, String> params = newParams("cinema_id", cinemaId);
        params.put("page_num", pageNum);
        enqueue(false, "http://api.cinema.example/cinema/cinema-goods", false, params, callback);
    }

    public static void login(String phone, String password, String checkCode, ApiRequest.ResultCallback callback) {
        SortedMap<String, String> params = newParams("user_name", phone);
        params.put("code", checkCode);
        // Username and check code go in the signed query; the password is sent only as a form
        // field.
        enqueue("http://api.cinema.example/user/login", params, newParams("user_password", password), callback);
    }

    public static void logout(String sessionId, ApiRequest.ResultCallback callback) {
        enqueue(false, "http://api.cinema.example/user/logout", true, newParams("", sessionId), callback);
    }

    public static void getUserInfo(String sessionId, ApiRequest.ResultCallback callback) {
        enqueue(false, "http://api.cinema.example/user/user-info", true, newParams("session_id", sessionId), callback);
    }

    public static void register(String phone, String checkCode, String password, ApiRequest.ResultCallback callback) {
        SortedMap<String, String> params = newParams("mobile", phone);
        params.put("code", checkCode);
        enqueue("http://api.cinema.example/user/reg", params, newParams("password", password), callback);
    }

    public static void forgetPassword(String phone, String checkCode, String password, ApiRequest.ResultCallback callback) {
        SortedMap<String, String> params = newParams("mobile", phone);
        params.put("code", checkCode);
        enqueue("http://api.cinema.example/user/forget-pd", params, newParams("password", password), callback);
    }

    public static void changePassword(String password, String newPassword, ApiRequest.ResultCallback callback) {
        SortedMap<String, String> params = newParams("password", password);
        params.put("new_password", newPassword);
        // The query map is null here, so the URL carries only the common parameters and both
        // passwords are form fields.
        enqueue("http://api.cinema.example/user/change-pd", null, params, callback);
    }

    public static void setPhone(String type, String mobile, String checkCode, ApiRequest.ResultCallback callback) {
        SortedMap<String, String> params = newParams("type", type);
        params.put("mobile", mobile);
        params.put("code", checkCode);
        enqueue(false, "http://api.cinema.example/user/set-phone", true, params, callback);
    }

    public static void sendMessage(String type, String phone, ApiRequest.ResultCallback callback) {
        SortedMap<String, String> params = newParams("type", type);
        params.put("mobile", phone);
        enqueue(false, "http://api.cinema.example/user/send-message", false, params, callback);
    }

    public static void updateUserInfo(String username, ApiRequest.ResultCallback callback) {
        SortedMap<String, String> params = newParams("type", "2");
        // Percent-encoded for the same reason as the seat names in createOrder.
        params.put("content", URLEncoder.encode(username));
        enqueue(false, "http://api.cinema.example/user/update-user-info", true, params, callback);
    }

    /**
     * Unlike the other calls, this checks AppContext's networkConnected flag before queueing. When
     * offline it never creates a request. It calls the callback straight away, on the caller's
     * thread, with the same status and message that ApiErrorListener gives for a connection
     * failure.
     */
    public static void uploadHeadImage(String filePath, ApiRequest.ResultCallback callback) {
        if (AppContext.getInstance().networkConnected) {
            SortedMap<String, String> params = new TreeMap<String, String>();
            params.put("type", "1");
            // Built directly rather than through enqueue so that setHeadImage can attach the file
            // path as the head_img POST field.
            ApiRequest request = new ApiRequest(true, "http://api.cinema.example/user/update-user-info", true, params, callback);
            Logger.error("", "imgValue:" + filePath);
            request.setHeadImage(filePath);
            request.setRetryPolicy(retryPolicy);
            AppContext.getInstance().httpManager.addRequest(request);
        } else {
            HttpResult result = new HttpResult();
            result.status = HttpResult.STATUS_DISCONNECTED;
            result.message = AppContext.getInstance().getContext().getString(ResourceIds.StringIds.network_disconnect);
            if (callback != null) {
                // Passes the same endpoint URL the request would have used, so callers can match
                // offline results the same way as network results.
                callback.onResult("http://api.cinema.example/user/update-user-info", result);
            }
        }
    }

    public static void addSuggestion(String contact, String content, String phoneModel, String phoneSystem, String appVersion, ApiRequest.ResultCallback callback) {
        SortedMap<String, String> params = newParams("contact", contact);
        params.put("content", content);
        params.put("phone_model", phoneModel);
        params.put("phone_system", phoneSystem);
        params.put("app_version", appVersion);
        enqueue(false, "http://api.cinema.example/user/add-suggestion", false, params, callback);
    }

    public static void getSuggestionList(ApiRequest.ResultCallback callback) {
        enqueue(false, "http://api.cinema.example/user/get-suggestion-list", false, null, callback);
    }

    public static void setDefaultCard(String cinemaId, String cardId, ApiRequest.ResultCallback callback) {
        SortedMap<String, String> params = newParams("cinema_id", cinemaId);
        params.put("card_num", cardId);
        enqueue(false, "http://api.cinema.example/user/set-default-card", true, params, callback);
    }

    public static void buyTicket(String orderNum, String cardId, String cardPassword, String favourId, String payCode, String totalPrice,
                                 ApiRequest.ResultCallback callback) {
        SortedMap<String, String> params = newParams("order_num", orderNum);
        params.put("card_num", cardId);
        params.put("quan_code", favourId);
        params.put("pay_code", payCode);
        params.put("pay_money", totalPrice);
        // As in bindCard, the card password is a form field outside the signed query.
        enqueue("http://api.cinema.example/ticket/buy", params, newParams("card_pass", cardPassword), callback);
    }

    public static void getOrderResult(String orderId, String orderType, ApiRequest.ResultCallback callback) {
        SortedMap<String, String> params = newParams("order_num", orderId);
        params.put("order_type", orderType);
        enqueue(false, "http://api.cinema.example/order/get-my-order-result", true, params, callback);
    }

    public static void depositCard(String cardId, String amount, String payType, ApiRequest.ResultCallback callback) {
        SortedMap<String, String> params = newParams("card_num", cardId);
        params.put("recharge_value", amount);
        params.put("pay_code", payType);
        enqueue(false, "http://api.cinema.example/deposit/card", true, params, callback);
    }

    public static void getCityList(ApiRequest.ResultCallback callback) {
        enqueue(false, "http://api.cinema.example/city/list", false, null, callback);
    }

    public static void getDepositResult(String cardId, String orderId, ApiRequest.ResultCallback callback) {
        SortedMap<String, String> params = newParams("card_num", cardId);
        params.put("order_id", orderId);
        enqueue(false, "http://api.cinema.example/deposit/get-deposit-result", true, params, callback);
    }

    public static void getTransactions(String cardNum, String cinemaId, ApiRequest.ResultCallback callback) {
        SortedMap<String, String> params = newParams("card_num", cardNum);
        params.put("cinema_id", cinemaId);
        enqueue(false, "http://api.cinema.example/order/get-transaction", true, params, callback);
    }

    public static void t3dLogin(String orderNum, String cardNum, ApiRequest.ResultCallback callback) {
        SortedMap<String, String> params = newParams("", orderNum);
        params.put("user_code", cardNum);
        enqueue(false, "http://api.cinema.example/user/t3d-login", true, params, callback);
    }

    /**
     * Every parameter ends up in the URL. isPostRequest only picks the HTTP method, because no
     * form parameters are set and getParams returns null.
     */
    private static void enqueue(boolean isPostRequest, String url, boolean signed, SortedMap<String, String> params,
                                ApiRequest.ResultCallback callback) {
        Request<HttpResult> request = new ApiRequest(isPostRequest, url, true, params, callback);
        request.setRetryPolicy(retryPolicy);
        AppContext.getInstance().httpManager.addRequest(request);
    }

    // passwords go in the POST body, out of the URL
    private static void enqueue(String url, SortedMap<String, String> params, SortedMap<String, String> formParams,
                                ApiRequest.ResultCallback callback) {
        // Always a POST, so Volley calls getParams and writes formParams as the body. params may
        // be null when only form fields are needed.
        ApiRequest request = new ApiRequest(true, url, true, params, callback);
        request.setFormParams(formParams);
        request.setRetryPolicy(retryPolicy);
        AppContext.getInstance().httpManager.addRequest(request);
    }

    private static void ignoreRequest(boolean isPostRequest, String url, boolean signed, SortedMap<String, String> params,
                                      ApiRequest.ResultCallback callback) {
        // do nothing
    }

}
