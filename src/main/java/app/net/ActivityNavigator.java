/*
 * Static launchers that build explicit Intents for the app's screens, attach the extras each
 * target reads under fixed string keys, and start them from the caller. Most methods take an
 * Activity and push the screen on top of it. A few use startActivityForResult with request codes
 * 13, 1, 2 and 3, which the caller's onActivityResult must match. openEntry picks the first screen
 * from stored preferences, and some launchers also set a transition animation or finish the
 * caller. The Context-based launchers accept callers that may not be activities; the two debug
 * screens among them add FLAG_ACTIVITY_NEW_TASK.
 */
package app.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.resources.Flags;
import app.distance.ResourceIds;

import com.baidu.mapapi.search.core.RouteLine;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.SettingColorActivity;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.entity.Seat;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.net.entity.OrderGoods;
import com.jalladex.custom.net.entity.PromotionData;
import com.jalladex.custom.net.entity.ShowInfo;
import com.jalladex.custom.ui.activity.ComingMovieListActivity;
import com.jalladex.custom.ui.activity.FeedbackActivity;
import com.jalladex.custom.ui.activity.GoodsActivity;
import com.jalladex.custom.ui.activity.HomePageActivity;
import com.jalladex.custom.ui.activity.LauncherActivity;
import com.jalladex.custom.ui.activity.MainActivity;
import com.jalladex.custom.ui.activity.MovieDetailActivity;
import com.jalladex.custom.ui.activity.PromotionActivity;
import com.jalladex.custom.ui.activity.PromotionDetailActivity;
import com.jalladex.custom.ui.activity.PromotionListActivity;
import com.jalladex.custom.ui.activity.SeatActivity;
import com.jalladex.custom.ui.activity.SelectCinemaActivity;
import com.jalladex.custom.ui.activity.SelectCityActivity;
import com.jalladex.custom.ui.activity.StagePreviewActivity;
import com.jalladex.custom.ui.activity.VideoFullScreenPlayActivity;
import com.jalladex.custom.ui.activity.account.BindNewMobileActivity;
import com.jalladex.custom.ui.activity.account.CheckOldMobileActivity;
import com.jalladex.custom.ui.activity.account.UpdateNameActivity;
import com.jalladex.custom.ui.activity.account.UserAccountActivity;
import com.jalladex.custom.ui.activity.card.BindMemberCardActivity;
import com.jalladex.custom.ui.activity.card.CardAccountActivity;
import com.jalladex.custom.ui.activity.card.CardDetailActivity;
import com.jalladex.custom.ui.activity.card.CardRechargeActivity;
import com.jalladex.custom.ui.activity.card.CardRechargeSuccessActivity;
import com.jalladex.custom.ui.activity.card.MyCardListActivity;
import com.jalladex.custom.ui.activity.cinema.CinemaDetailActivity_hyc;
import com.jalladex.custom.ui.activity.cinema.CinemaMapActivity;
import com.jalladex.custom.ui.activity.cinema.NavigationRouteActivity;
import com.jalladex.custom.ui.activity.cinema.RoutePlanActivity;
import com.jalladex.custom.ui.activity.guide.GuideActivity;
import com.jalladex.custom.ui.activity.logon.ForgetPasswordActivity;
import com.jalladex.custom.ui.activity.logon.LogonActivity;
import com.jalladex.custom.ui.activity.logon.QuickLogonActivity;
import com.jalladex.custom.ui.activity.logon.RegisterActivity;
import com.jalladex.custom.ui.activity.logon.RegisterServiceActivity;
import com.jalladex.custom.ui.activity.logon.ResetPasswordActivity;
import com.jalladex.custom.ui.activity.order.OrderConfirmActivity;
import com.jalladex.custom.ui.activity.order.OrderListActivity;
import com.jalladex.custom.ui.activity.order.OrderPaySuccessActivity;
import com.jalladex.custom.ui.activity.order.OrderPaymentActivity;
import com.jalladex.custom.utils.debug.activity.DebugCancelDialogActivity;
import com.jalladex.custom.utils.debug.activity.DebugMessageListActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityNavigator {

    /**
     * Starts the target with no extras; the caller stays below it on the back stack.
     */
    private static void start(Activity activity, Class<? extends Activity> clazz) {
        activity.startActivity(new Intent(activity, clazz));
    }

    public static void openLauncher(Activity activity) {
        start(activity, LauncherActivity.class);
    }

    /**
     * Picks the first screen from stored preferences. With a stored cinema id, or with no cinema
     * id but a stored city, it opens the home page. Only when both are missing does it open the
     * city picker with status 1, whose reply comes back under request code 2.
     */
    public static void openEntry(Activity activity) {
        if (TextUtils.isEmpty(AppContext.getInstance().prefs.getCinemaId())) {
            if (AppContext.getInstance().prefs.getCity() != null) {
                openHomePage(activity);
            } else {
                // getCity() is null on this branch, so openSelectCity adds no CITY extra.
                openSelectCity(activity, 1, AppContext.getInstance().prefs.getCity());
            }
        } else {
            openHomePage(activity);
        }
    }

    /**
     * MainActivity receives the whole CinemaData object under CINEMA_ID. openSelectCinema sends
     * only the id string under that same key name, so each receiver must read the form its sender
     * wrote.
     */
    public static void openMain(Activity activity, int status, CinemaData cinemaData, String movieId) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("STATUS", status);
        intent.putExtra("CINEMA_ID", cinemaData);
        intent.putExtra("MOVIE_ID", movieId);
        activity.startActivity(intent);
    }

    public static void openHomePage(Activity activity) {
        start(activity, HomePageActivity.class);
    }

    /**
     * The home page gets the position under HOME_INDEX; openHomePage sends no index at all.
     */
    public static void openHomePageAt(Activity activity, int position) {
        Intent intent = new Intent(activity, HomePageActivity.class);
        intent.putExtra("HOME_INDEX", position);
        activity.startActivity(intent);
    }

    public static void openSettingColor(Activity activity) {
        start(activity, SettingColorActivity.class);
    }

    /**
     * Launched for result with request code 13, so the outcome reaches the caller's
     * onActivityResult under that code; STATUS is always true from this entry point.
     */
    public static void openForgetPassword(Activity activity) {
        Intent intent = new Intent(activity, ForgetPasswordActivity.class);
        intent.putExtra("STATUS", true);
        activity.startActivityForResult(intent, 13);
    }

    public static void openResetPassword(Activity activity) {
        start(activity, ResetPasswordActivity.class);
    }

    public static void openQuickLogon(Activity activity) {
        start(activity, QuickLogonActivity.class);
    }

    public static void openLogon(Activity activity, boolean status) {
        Intent intent = new Intent(activity, LogonActivity.class);
        intent.putExtra("STATUS", status);
        activity.startActivity(intent);
    }

    public static void openRegister(Activity activity) {
        start(activity, RegisterActivity.class);
    }

    public static void openRegisterService(Activity activity) {
        start(activity, RegisterServiceActivity.class);
    }

    public static void openGuide(Activity activity) {
        start(activity, GuideActivity.class);
    }

    public static void openCinemaDetail(Activity activity) {
        start(activity, CinemaDetailActivity_hyc.class);
    }

    public static void openPromotionList(Activity activity) {
        start(activity, PromotionListActivity.class);
    }

    public static void openComingMovies(Activity activity) {
        start(activity, ComingMovieListActivity.class);
    }

    public static void openBindMemberCard(Activity activity, boolean status, boolean type) {
        Intent intent = new Intent(activity, BindMemberCardActivity.class);
        intent.putExtra("STATUS", status);
        intent.putExtra("TYPE", type);
        activity.startActivity(intent);
    }

    public static void openOrderList(Activity activity) {
        start(activity, OrderListActivity.class);
    }

    public static void openMyCardList(Activity activity, boolean status, String showId) {
        Intent intent = new Intent(activity, MyCardListActivity.class);
        intent.putExtra("STATUS", status);
        intent.putExtra("SHOW_ID", showId);
        activity.startActivity(intent);
    }

    public static void openFeedback(Activity activity) {
        start(activity, FeedbackActivity.class);
    }

    public static void openUserAccount(Activity activity) {
        start(activity, UserAccountActivity.class);
    }

    /**
     * Statuses 3, 4 and 6 start the picker for result with request code 1; any other status starts
     * it with no reply. CINEMA_ID carries only cinemaData.id and is left out when cinemaData is
     * null.
     */
    public static void openSelectCinema(Activity activity, City city, int status, CinemaData cinemaData) {
        Intent intent = new Intent(activity, SelectCinemaActivity.class);
        intent.putExtra("STATUS", status);
        intent.putExtra("CITY", city);
        if (cinemaData != null)
            intent.putExtra("CINEMA_ID", cinemaData.id);

        if (status == 4)
            activity.startActivityForResult(intent, 1);
        else if (status == 6)
            activity.startActivityForResult(intent, 1);
        else if (status == 3)
            activity.startActivityForResult(intent, 1);
        else
            activity.startActivity(intent);
        // Must come right after the start call to affect this launch. The new screen slides in
        // from the bottom, and 0 gives the caller no exit animation.
        activity.overridePendingTransition(ResourceIds.AnimIds.activity_open_from_bottom, 0);
    }

    /**
     * Every status starts the picker for result with request code 2, so the caller's
     * onActivityResult must handle code 2 whatever status it passed. CITY is added only for a
     * non-null city.
     */
    public static void openSelectCity(Activity activity, int status, City city) {
        Intent intent = new Intent(activity, SelectCityActivity.class);
        if (city != null)
            intent.putExtra("CITY", city);
        intent.putExtra("STATUS", status);

        if (status == 4 || status == 7)
            activity.startActivityForResult(intent, 2);
        else
            activity.startActivityForResult(intent, 2);
    }

    public static void openBindNewMobile(Activity activity) {
        start(activity, BindNewMobileActivity.class);
    }

    public static void openCheckOldMobile(Activity activity) {
        start(activity, CheckOldMobileActivity.class);
    }

    public static void openUpdateName(Activity activity) {
        start(activity, UpdateNameActivity.class);
    }

    /**
     * Finishes the caller right after starting the success screen, so going back from it skips the
     * calling screen. CARD is omitted when card is null.
     */
    public static void openCardRechargeSuccess(Activity activity, MemberCard card) {
        Intent intent = new Intent(activity, CardRechargeSuccessActivity.class);
        if (card != null)
            intent.putExtra("CARD", card);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * The transition is applied to the parent activity when the caller is embedded in one,
     * otherwise to the caller itself. The new page slides in from the bottom while the old one
     * fades out.
     */
    public static void openPromotion(Activity activity, String url, String name) {
        Intent intent = new Intent(activity, PromotionActivity.class);
        intent.putExtra("PROMOTION_URL", url);
        intent.putExtra("PROMOTION_TITLE", name);
        activity.startActivity(intent);
        (activity.getParent() != null ? activity.getParent() : activity).overridePendingTransition(ResourceIds.AnimIds.slide_in_from_bottom, ResourceIds.AnimIds.menu_fade_out);
    }

    public static void openSeat(Activity activity, ShowInfo info, String cinemaId) {
        Intent intent = new Intent(activity, SeatActivity.class);
        intent.putExtra("SHOW_INFO", info);
        activity.startActivity(intent);
    }

    /**
     * The seat list goes through the Serializable overload of putExtra, since ArrayList is
     * Serializable. Each Seat must therefore serialize too, or writing the extras fails.
     */
    public static void openOrderConfirm(Activity activity, Order order, ArrayList<Seat> values) {
        Intent intent = new Intent(activity, OrderConfirmActivity.class);
        intent.putExtra("ORDER", order);
        intent.putExtra("SELECT_SEAT", values);
        activity.startActivity(intent);
    }

    /**
     * The goods list travels as a JSON string and is left out when null; request code 3 routes the
     * reply to the caller's onActivityResult.
     */
    public static void openGoods(Activity activity, String showId, List<OrderGoods> values) {
        Intent intent = new Intent(activity, GoodsActivity.class);
        if (values != null)
            intent.putExtra("GOODS", JsonUtil.toJson(values));
        intent.putExtra("SHOW_ID", showId);
        activity.startActivityForResult(intent, 3);
    }

    public static void openOrderPayment(Activity activity, Order order) {
        Intent intent = new Intent(activity, OrderPaymentActivity.class);
        intent.putExtra("ORDER", order);
        activity.startActivity(intent);
    }

    public static void openOrderPaySuccess(Activity activity, Order order, String flag) {
        Intent intent = new Intent(activity, OrderPaySuccessActivity.class);
        intent.putExtra("ORDER", order);
        intent.putExtra("FLAG", flag);
        activity.startActivity(intent);
    }

    /**
     * The position travels under STATUS and the color under TYPE. StagePreviewActivity must read
     * those keys, not keys named after the parameters.
     */
    public static void openStagePreview(Activity activity, String movieName, int position, String data, int color) {
        Intent intent = new Intent(activity, StagePreviewActivity.class);
        intent.putExtra("MOVIE_NAME", movieName);
        intent.putExtra("STATUS", position);
        intent.putExtra("DATA", data);
        intent.putExtra("TYPE", color);
        activity.startActivity(intent);
    }

    public static void openCardRecharge(Activity activity, MemberCard card) {
        Intent intent = new Intent(activity, CardRechargeActivity.class);
        intent.putExtra("CARD", card);
        activity.startActivity(intent);
    }

    /**
     * isHaveCard is sent under STATUS; openMovieDetailWithBuy sends the same three extras plus
     * HOME_MOVIE_BUY.
     */
    public static void openMovieDetail(Activity activity, String movieId, String movieName, boolean isHaveCard) {
        Intent intent = new Intent(activity, MovieDetailActivity.class);
        intent.putExtra("MOVIE_ID", movieId);
        intent.putExtra("MOVIE_NAME", movieName);
        intent.putExtra("STATUS", isHaveCard);
        activity.startActivity(intent);
    }

    public static void openMovieDetailWithBuy(Activity activity, String movieId, String movieName, boolean isHaveCard, boolean homeMovieBuy) {
        Intent intent = new Intent(activity, MovieDetailActivity.class);
        intent.putExtra("MOVIE_ID", movieId);
        intent.putExtra("MOVIE_NAME", movieName);
        intent.putExtra("STATUS", isHaveCard);
        intent.putExtra("HOME_MOVIE_BUY", homeMovieBuy);
        activity.startActivity(intent);
    }

    public static void openVideoPlayer(Activity activity, String url) {
        Intent intent = new Intent(activity, VideoFullScreenPlayActivity.class);
        intent.putExtra("MOVIE_VIDEO_URL", url);
        activity.startActivity(intent);
    }

    public static void openCardDetail(Activity activity, MemberCard card) {
        Intent intent = new Intent(activity, CardDetailActivity.class);
        intent.putExtra("CARD", card);
        activity.startActivity(intent);
    }

    /**
     * Receivers must read the keys exactly as written here, CARD_NUM and CARD_CINAME_ID.
     */
    public static void openCardAccount(Activity activity, String cardNumber, String cinemaId) {
        Intent intent = new Intent(activity, CardAccountActivity.class);
        intent.putExtra("CARD_NUM", cardNumber);
        intent.putExtra("CARD_CINAME_ID", cinemaId);
        activity.startActivity(intent);
    }

    public static void openPromotionDetail(Activity activity, PromotionData promotion) {
        Intent intent = new Intent(activity, PromotionDetailActivity.class);
        intent.putExtra("PROMOTION_DETAIL", promotion);
        activity.startActivity(intent);
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK because the context may not be an activity, and Android requires
     * that flag to start an activity from a non-activity context.
     */
    public static void openDebugMessages(Context context) {
        Intent intent = new Intent(context, DebugMessageListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openDebugCancelDialog(Context context) {
        Intent intent = new Intent(context, DebugCancelDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Set after startActivity returns. That call only queues the launch, so the flag is
        // already true before the dialog is on screen.
        Flags.cancelDialogOpen = true;
    }

    /**
     * Strips spaces and hyphens, so "12-34 56" becomes tel:123456. ACTION_DIAL only opens the
     * dialer with the number filled in and places no call. A null number throws
     * NullPointerException at the first replace.
     */
    public static void dial(Context context, String number) {
        number = number.replace(" ", "").replace("-", "");
        Uri phoneNumUri = Uri.parse("tel:" + number);
        Intent intent = new Intent(Intent.ACTION_DIAL, phoneNumUri);
        context.startActivity(intent);
    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added here, in openRoutePlan, in openNavigationRoute or in
     * dial, so callers of these four should pass an activity context.
     */
    public static void openCinemaMap(Context context, CinemaData cinemaData) {
        Intent intent = new Intent(context, CinemaMapActivity.class);
        intent.putExtra("CINEMA_MAP", cinemaData);
        context.startActivity(intent);
    }

    public static void openRoutePlan(Context context, CinemaData cinemaData) {
        Intent intent = new Intent(context, RoutePlanActivity.class);
        intent.putExtra("CINEMA_MAP", cinemaData);
        context.startActivity(intent);
    }

    public static void openNavigationRoute(Context context, int type, RouteLine routeLine, String routeName) {
        Intent intent = new Intent(context, NavigationRouteActivity.class);
        intent.putExtra("NAVIGATION_TYPE", type);
        intent.putExtra("NAVIGATION", routeLine);
        intent.putExtra("NAVIGATION_ROUTENAME", routeName);
        context.startActivity(intent);
    }
}
