/*
 * Opens every activity the app's manifest declares under Robolectric, each with the extras its
 * callers pass. Before that, it sets up the state a first run leaves: a saved city and cinema, the
 * guide marked as shown, and a logged-on session. The data for those extras is fetched from the
 * test server through AppStart.api and parsed into the app's entities with JsonUtil, and a driving
 * route comes from the map SDK's route search. Each screen is set up, run for half a second and
 * torn down. Any throwable is collected, so one failing screen does not stop the rest, and the
 * test fails listing them all.
 */
package com.jalladex.custom;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.entity.MaipinInfos;
import com.jalladex.custom.entity.Seat;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.net.entity.PosterData;
import com.jalladex.custom.net.entity.PromotionData;
import com.jalladex.custom.net.entity.ShowInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Type;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.DateTabSelector;
import app.api.ApiClient;
import app.net.JsonUtil;

/** Issue 11: every screen the manifest declares opens (with its callers' extras, a logged-on user) without throwing. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppStart.WithServer {

    /** The data part of a server answer, fetched as the app would. */
    private static JsonElement api(String path) throws Exception {
        JsonObject answer = AppStart.api(path);
        // Fails with the path and the whole answer when status is not 1, so later steps only see
        // data from a successful call.
        assertTrue(path + ": " + answer, answer.get("status").getAsInt() == 1);
        return answer.get("data");
    }

    private static <T> T api(String path, String field, Type type) throws Exception {
        // The field is serialised back to text and parsed again with JsonUtil, so the app's own
        // parsing fills the entity. The type may be a generic one taken from a TypeToken.
        return JsonUtil.fromJson(api(path).getAsJsonObject().get(field).toString(), type);
    }

    private static <T> T first(String path, String field, Class<T> type) throws Exception {
        // Only element 0 of the array field is used; an empty array makes get(0) throw.
        return JsonUtil.fromJson(api(path).getAsJsonObject().getAsJsonArray(field).get(0).toString(), type);
    }

    @Test
    public void everyScreenOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext context = AppContext.getInstance();
        // the user has chosen a city and a cinema and is logged on, as the app leaves them after the first run
        City city = first("city/list", "all_city", City.class);
        CinemaData cinema = api("cinema/cinema-info?cinema_id=1001", "cinema_data", CinemaData.class);
        // Each assignment sets the in-memory appInfo field and the same object is saved to prefs,
        // so the running app and later reads agree.
        context.prefs.saveCity(context.appInfo.city = city);
        context.prefs.saveCinema(context.appInfo.cinemaData = cinema);
        context.prefs.setGuideShown();
        String[] session = new String[1];
        // login answers through a callback on the looper. The session is therefore kept in a
        // one-element array and is filled only after run gives the looper a second.
        ApiClient.login("13800138000", "123456", "", (url, result) -> session[0] = JsonUtil.getString(result.data, "session_id"));
        AppStart.run(Duration.ofSeconds(1));
        context.saveLoginSession("13800138000", session[0]);
        AppStart.run(Duration.ofSeconds(1));
        // s is the query prefix that each session-bound call below extends with further parameters
        // joined by &.
        String s = "?session_id=" + session[0];

        // the extras each screen's callers pass (app/net/ActivityNavigator.java and the few direct callers)
        JsonObject play = api("cinema/play-info?cinema_id=1001").getAsJsonObject().getAsJsonArray("movie_data").get(0).getAsJsonObject();
        ShowInfo show = null;
        // Walks every day's shows and keeps the first with is_sale 1; the null check keeps later
        // matches from replacing it. If none is on sale, show stays null and the next line throws.
        for (Map.Entry<String, JsonElement> day : play.getAsJsonObject("shows").entrySet()) {
            for (JsonElement info : day.getValue().getAsJsonArray()) {
                if (show == null && "1".equals(info.getAsJsonObject().get("is_sale").getAsString())) {
                    show = JsonUtil.fromJson(info.toString(), ShowInfo.class);
                }
            }
        }
        // start_date is not taken from the server; it is computed from show_date and start_time
        // with the app's DateTabSelector formatting.
        show.start_date = DateTabSelector.formatShowDay(app, DateTabSelector.buildDateTime(show.show_date, show.start_time));
        // Creates an order for seat 1-1 on that show so that movie-ticket-orders has one to
        // return; only the answer's status is checked.
        api("order/create" + s + "&show_id=" + show.show_id + "&seat_ids=1-1&phone=13800138000");
        Order order = first("order/movie-ticket-orders" + s, "order_data", Order.class);
        ArrayList<Seat> seats = JsonUtil.fromJson("[{\"sitid\":\"2-1\",\"sitname\":\"2排1号\",\"sitPai\":\"2\",\"sitHao\":\"1\"}]",
                new TypeToken<ArrayList<Seat>>() { }.getType());
        // This call comes before the bind call, which passes the SMS code that server.lastSmsCode
        // reports for the same phone.
        api("card/verify-mobile" + s + "&card_num=8800100012345678&cinema_id=1001");
        MemberCard card = first("card/user-bind-card" + s + "&card_num=8800100012345678&cinema_id=1001&card_pass=123456&code="
                + server.lastSmsCode("13800138000"), "card_data", MemberCard.class);
        ArrayList<PosterData> posters = api("movie/movie-poster-imgs?movie_id=" + show.movie_id, "poster_data",
                new TypeToken<ArrayList<PosterData>>() { }.getType());
        PromotionData promotion = first("promo/promo-list?cinema_id=1001", "promotion_data", PromotionData.class);
        // The whole data object, not one field of it, is parsed as MaipinInfos.
        MaipinInfos goods = JsonUtil.fromJson(api("cinema/cinema-goods?cinema_id=1001&page_num=1").toString(), MaipinInfos.class);
        DrivingRouteLine[] route = new DrivingRouteLine[1];
        RoutePlanSearch search = RoutePlanSearch.newInstance();
        search.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            public void onGetWalkingRouteResult(WalkingRouteResult result) { }
            public void onGetTransitRouteResult(TransitRouteResult result) { }
            // Only the driving callback keeps a result, the first route line. run then gives the
            // SDK 200 ms to deliver it before route[0] is read.
            public void onGetDrivingRouteResult(DrivingRouteResult result) { route[0] = result.getRouteLines().get(0); }
        });
        search.drivingSearch(new DrivingRoutePlanOption().from(PlanNode.withLocation(new LatLng(31.23, 121.47)))
                .to(PlanNode.withLocation(new LatLng(31.2336, 121.4762))));
        AppStart.run(Duration.ofMillis(200));

        // Keys are simple class names matched against the manifest entries below; a screen with no
        // entry is opened with an empty Intent.
        Map<String, Intent> extras = new HashMap<>();
        extras.put("MoreActivity", new Intent().putExtra("MoreList", new ArrayList<>(goods.goods_data))
                .putExtra("ORDERPRICE", order.total_money).putExtra("PAGENUM", goods.total_page_num)
                .putExtra("CINEMAID", cinema.id).putExtra("GOODSNAME", goods.cinema_goods_name));
        extras.put("MovieDetailActivity", new Intent().putExtra("MOVIE_ID", show.movie_id)
                .putExtra("MOVIE_NAME", show.movie_name).putExtra("STATUS", false));
        extras.put("MovieSmallImageActivity", new Intent().putExtra("MOVIEIMAGELIST", posters).putExtra("MOVIENAME", show.movie_name));
        extras.put("PromotionActivity", new Intent().putExtra("PROMOTION_URL", promotion.promotion_url).putExtra("PROMOTION_TITLE", "活动"));
        extras.put("PromotionDetailActivity", new Intent().putExtra("PROMOTION_DETAIL", promotion));
        extras.put("SeatActivity", new Intent().putExtra("SHOW_INFO", show));
        extras.put("SelectCinemaActivity", new Intent().putExtra("STATUS", 1).putExtra("CITY", city).putExtra("CINEMA_ID", cinema.id));
        extras.put("SelectCityActivity", new Intent().putExtra("STATUS", 1));
        // DATA carries the posters as a JSON string, while MovieSmallImageActivity receives the
        // list itself.
        extras.put("StagePreviewActivity", new Intent().putExtra("MOVIE_NAME", show.movie_name).putExtra("STATUS", 0)
                .putExtra("DATA", JsonUtil.toJson(posters)).putExtra("TYPE", 1));
        extras.put("VideoFullScreenPlayActivity", new Intent().putExtra("MOVIE_VIDEO_URL", "http://api.cinema.example/video/101.mp4"));
        extras.put("GoodsActivity", new Intent().putExtra("SHOW_ID", show.show_id));
        extras.put("CinemaMapActivity", new Intent().putExtra("CINEMA_MAP", cinema));
        extras.put("RoutePlanActivity", new Intent().putExtra("CINEMA_MAP", cinema));
        // NAVIGATION carries route[0], which is still null if no driving result arrived within the
        // 200 ms.
        extras.put("NavigationRouteActivity", new Intent().putExtra("NAVIGATION_TYPE", 2).putExtra("NAVIGATION", route[0])
                .putExtra("NAVIGATION_ROUTENAME", "方案一"));
        extras.put("OrderConfirmActivity", new Intent().putExtra("ORDER", order).putExtra("SELECT_SEAT", seats));
        extras.put("OrderDetailActivity", new Intent().putExtra("ORDER", order));
        extras.put("OrderPaymentActivity", new Intent().putExtra("ORDER", order));
        extras.put("OrderPaySuccessActivity", new Intent().putExtra("ORDER", order).putExtra("FLAG", "1"));
        extras.put("BindMemberCardActivity", new Intent().putExtra("STATUS", true).putExtra("TYPE", true));
        extras.put("CardAccountActivity", new Intent().putExtra("CARD_NUM", card.card_num).putExtra("CARD_CINAME_ID", card.cinema_id));
        extras.put("CardDetailActivity", new Intent().putExtra("CARD", card));
        extras.put("CardRechargeActivity", new Intent().putExtra("CARD", card));
        extras.put("CardRechargeSuccessActivity", new Intent().putExtra("CARD", card));
        extras.put("MyCardListActivity", new Intent().putExtra("STATUS", false).putExtra("SHOW_ID", show.show_id));
        extras.put("LogonActivity", new Intent().putExtra("STATUS", false));
        extras.put("ForgetPasswordActivity", new Intent().putExtra("STATUS", true));
        extras.put("DebugDetailActivity", new Intent().putExtra("position", 0));

        List<String> failed = new ArrayList<>();
        // With GET_ACTIVITIES, activities lists every activity the manifest declares for the app's
        // package.
        for (ActivityInfo screen : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_ACTIVITIES).activities) {
            // Keeps the text after the last dot, so a.b.SeatActivity becomes SeatActivity, the key
            // used in extras.
            String name = screen.name.substring(screen.name.lastIndexOf('.') + 1);
            // The map's intent is copied before setClassName, so the shared entry is left
            // unchanged.
            Intent intent = new Intent(extras.getOrDefault(name, new Intent())).setClassName(app, screen.name);
            try {
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                        Class.forName(screen.name).asSubclass(Activity.class), intent).setup();
                // Half a second on the looper lets network answers and posted work reach the open
                // screen, so failures they cause are caught here.
                AppStart.run(Duration.ofMillis(500));
                // pause, stop and destroy take each screen through the rest of its lifecycle
                // before the next opens, so failures in those callbacks count too.
                controller.pause().stop().destroy();
            } catch (Throwable e) {
                e.printStackTrace();
                failed.add(name + ": " + e);
            }
        }
        assertTrue("screens that failed to open:\n" + String.join("\n", failed), failed.isEmpty());
    }
}
