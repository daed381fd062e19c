/*
 * Reports analytics events and page visits to Baidu Mobile Stat. trackEvent sends an event only
 * when its key appears in the app-wide statConfig.eventIds map, and it uses the mapped value as
 * the event label. The page calls pass straight through.
 */
package analytics;

import android.content.Context;

import util.Logger;

import com.baidu.mobstat.StatService;
import com.jalladex.custom.application.AppContext;

public class StatTracker {

    /**
     * These keys only reach StatService if eventIds contains them. The trailing comments name the
     * click or view count each one records.
     */
    public static String PAY_SELECT_EVENT = "ZYPaySelect";//点击切换支付方式总次数
    public static String MEMBER_CARD_SWITCH_EVENT = "ZYMemberCardSwitch"; //点击切换影院会员卡总次数
    public static String PAYMENT_EVENT = "ZYPayment"; //点击支付总次数
    public static String MORE_SKU_EVENT = "ZYMoreSKU";//点击更多小卖品加号总次数
    public static String SKU_COUNT_ADD_EVENT = "ZYSKUCountAdd";//点击小卖品加号总次数
    public static String SKU_COUNT_REDUCE_EVENT = "ZYSKUCountReduce";//点击小卖品减号总次数
    public static String WATCHING_TRAILER_EVENT = "ZYWatchingTrailer";//观看预告片总次数
    public static String CHECK_INTRO_EVENT = "ZYCheckIntro";//点击查看影片详情总次数
    public static String CHECK_STILL_EVENT = "ZYCheckStill";//点击查看影片剧照总次数
    public static String CHECK_THUMB_EVENT = "ZYCheckThumb";//点击查看影片海报总次数
    public static String ADD_MEMBER_CARD_EVENT = "ZYAddMemberCard";//添加会员卡总次数
    public static String MEMBER_CARD_APPLICATION_EVENT = "ZYMemberCardApplication";//会员卡申请界面进入总次数


    public static void trackEvent(Context context,String key) {

        String value = null;
        // A key that is missing from eventIds is dropped silently. For example, trackEvent(ctx,
        // PAYMENT_EVENT) sends "ZYPayment" only if the config maps that key.
        if( AppContext.getInstance().statConfig.eventIds.containsKey(key)){
            value = AppContext.getInstance().statConfig.eventIds.get(key);
            StatService.onEvent(context,key,value);
            // Each sent event is also logged at error level.
            Logger.e("onEvent"," key = " + key + " value = " + value);
        }
    }

    /**
     * Unlike trackEvent, the page calls skip the eventIds config check.
     */
    public static void trackPageStart(Context context,String pageName){
        StatService.onPageStart(context, pageName);
    }
    public static void trackPageEnd(Context context,String pageName){
        StatService.onPageEnd(context, pageName);
    }

}
