/*
 * Holds the app's shared constants: endpoint URLs made by appending paths to one base address,
 * per-URL request timeouts, order status and result codes, broadcast action names, and keys for
 * values passed with messages. It also holds a few mutable statics such as environment and the
 * image widths. The only method is getTimeoutConfig, which builds a fresh map on each call. Every
 * ApiUrls value is a concatenation with BASE_URL, so changing that one field moves every endpoint.
 */
package app.config;

import java.util.HashMap;

/**
 * 相关配置
 */
public class AppConfig {
    // 是否为Debug模式
    public static final boolean DEBUG = true;

    // 通用本地配置文件名称
    public static final String COLOR_SCHEME_FILE = "color_scheme.properties";
    public static final String CONFIG_FILE = "config.properties";
    public static final String APP_ID_FILE = "appid.properties";
    public static final String STAT_FILE = "mtj_stat.properties";

    public final static int REFRESH_INTERVAL_SECONDS = 60;
    /**
     * Derived from the seconds value so the two stay consistent: 60 * 1000 = 60000 milliseconds.
     */
    public final static int REFRESH_INTERVAL_MS = REFRESH_INTERVAL_SECONDS * 1000;

    /**
     * API_VERSION and APP_VERSION are strings, not numbers, so they compare as text; "3.0" and "3"
     * are different values.
     */
    public static final String API_VERSION = "1";
    public static final String APP_VERSION = "3.0";
    /**
     * Not final, unlike its neighbours, so it can be reassigned at runtime; 1 is only its starting
     * value.
     */
    public static int environment = 1;
    public static final int MAX_ATTEMPTS = 9;
    public static final String CHANNEL = "";
    public static final String APP_KEY = "";
    public static final String PARTNER_ID = "";
    public static final String SECRET = "";

    /** 服务器测试地址
     */
    private static final String BASE_URL_TEST = "https://api.tickets.example/";
    /**
     * Every ApiUrls constant is this value followed by a relative path with no leading slash, so
     * the value must end with a slash. For example, CITY_LIST is this string followed directly by
     * city/list.
     */
    private static final String BASE_URL = "https://api.tickets.example/";
    private static final String BASE_URL_BACKUP = "https://api.tickets.example/";


    /**
     * 请求超时时间
     */
    private static final int SHORT_TIMEOUT = 3*100 * 1000;
    /**
     * Evaluates to 6 * 100 * 1000 = 600000, twice the short value of 3 * 100 * 1000 = 300000;
     * getTimeoutConfig assigns it to selected URLs.
     */
    private static final int LONG_TIMEOUT = 6*100 * 1000;

    /**
     * Parameter values kept as strings and grouped into nested classes by what they describe.
     */
    public static final class Params {
        /**
         * 请求的图片宽度，启动时按屏幕宽度重设
         */
        public static String IMAGE_WIDTH_LARGE = "180";
        /**
         * Both widths are non-final statics, so a reassignment is seen by every later reader of
         * the field across the app.
         */
        public static String IMAGE_WIDTH_SMALL = "120";

        /**
         * Channel values are strings rather than ints, so comparisons need equals, not ==.
         */
        public static final class PayChannel {
            public static final String PAY_CHANNEL_2 = "2";
            public static final String PAY_CHANNEL_3 = "3";
        }

        /**
         * Tab identifiers are strings as well, so they must be compared with equals.
         */
        public static final class Tab {
            public static final String TAB_1 = "1";
            public static final String TAB_2 = "2";
            public static final String TAB_3 = "3";
            public static final String TAB_4 = "4";
            public static final String TAB_5 = "5";
        }

        /**
         * A flag is the string 1 or 0, so a value must be compared with equals against YES or NO;
         * any other string matches neither.
         */
        public static final class BooleanFlag {
            // 1 YES 0 NO
            public static final String YES = "1";
            public static final String NO = "0";
        }

    }

    /**
     * BASE_URL is a compile-time constant, so each concatenation here is also a constant and gets
     * inlined into the classes that reference it. If BASE_URL changes, those classes must be
     * recompiled too.
     */
    public static final class ApiUrls {

        // 修改用户信息
        public static final String SET_PHONE = BASE_URL + "user/set-phone";
        public static final String SEND_MESSAGE = BASE_URL + "user/send-message";
        public static final String UPDATE_USER_INFO = BASE_URL + "user/update-user-info";
        public static final String ADD_SUGGESTION = BASE_URL + "user/add-suggestion";
        public static final String SUGGESTION_LIST = BASE_URL + "user/get-suggestion-list";
        public static final String SET_DEFAULT_CARD = BASE_URL + "user/set-default-card";

        //出票
        public static final String TICKET_BUY = BASE_URL + "ticket/buy";

        //或的支付结果
        public static final String MY_ORDER_RESULT = BASE_URL+"order/get-my-order-result";

        //充值卡支付
        public static final String DEPOSIT_CARD = BASE_URL + "deposit/card";

        public static final String CITY_LIST = BASE_URL + "city/list";

        //充值卡获取支付结果
        public static final String DEPOSIT_RESULT = BASE_URL+"deposit/get-deposit-result";

        //根据快钱支付结果获取获取订单列表
        public static final String ORDER_TRANSACTION = BASE_URL+"order/get-transaction";

        public static final String T3D_LOGIN  = BASE_URL+"user/t3d-login";

        /**
         * Online and coming lists are separate endpoints; MOVIE_COMING further down is a third,
         * different path.
         */
        public static final String MOVIE_ONLINE_LIST = BASE_URL + "movie/movie-online-list";
        public static final String MOVIE_COMING_LIST = BASE_URL + "movie/movie-coming-list";

        //正在上映城市影院
        public static final String PLAYING_CINEMA = BASE_URL + "movie/playing-cinema";

        public static final String CARD_VERIFY_MOBILE = BASE_URL + "card/verify-mobile";

        public static final String APP_INIT = BASE_URL + "app/init";
        public static final String APP_UPDATE = BASE_URL + "app/update";

        public static final String ADVERT_LIST = BASE_URL + "advert/list";

        public static final String MOVIE_COMING = BASE_URL + "movie/coming";
        public static final String MOVIE_INFO = BASE_URL + "movie/movie-info";

        public static final String CINEMA_LIST = BASE_URL + "cinema/list";

        public static final String MOVIE_POSTER_IMGS = BASE_URL + "movie/movie-poster-imgs";
        public static final String CINEMA_INFO = BASE_URL + "cinema/cinema-info";
        public static final String CINEMA_PLAY_INFO = BASE_URL + "cinema/play-info";
        // 场次API
        public static final String PLAY_SEAT = BASE_URL + "play/seat";

        public static final String ORDER_CREATE = BASE_URL + "order/create";
        public static final String DISCOUNT_LIST = BASE_URL + "discount/list";
        public static final String ORDER_CANCEL = BASE_URL + "order/cancel-my-order";
        public static final String ORDER_UNFINISHED = BASE_URL + "order/unfinished-order";
        public static final String CARD_BIND = BASE_URL + "card/user-bind-card";
        public static final String CARD_USER_CINEMA_GET = BASE_URL + "card/get-user-cinema-card";
        public static final String CARD_UNBIND = BASE_URL + "card/unbind-user-cinema-card";

        public static final String PROMO_LIST = BASE_URL + "promo/promo-list";
        public static final String ORDER_MOVIE_TICKETS = BASE_URL + "order/movie-ticket-orders";

        public static final String CINEMA_GOODS = BASE_URL + "cinema/cinema-goods";

        public static final String USER_LOGIN = BASE_URL + "user/login";
        public static final String USER_LOGOUT = BASE_URL + "user/logout";
        public static final String USER_INFO = BASE_URL + "user/user-info";
        public static final String USER_REGISTER = BASE_URL + "user/reg";
        public static final String USER_FORGET_PWD = BASE_URL + "user/forget-pd";
        public static final String USER_CHANGE_PWD = BASE_URL + "user/change-pd";

    }

    /**
     * Returns a new HashMap on each call, so a caller may modify it without affecting others. Keys
     * are full URL strings, and a lookup matches only an equal string. For example,
     * ApiUrls.CINEMA_INFO maps to LONG_TIMEOUT (600000), while ApiUrls.CITY_LIST, or CINEMA_INFO
     * with a query string appended, finds no entry and get returns null.
     */
    public static HashMap<String, Integer> getTimeoutConfig() {
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        map.put(ApiUrls.CINEMA_INFO, LONG_TIMEOUT);
        map.put(ApiUrls.MOVIE_COMING, LONG_TIMEOUT);

        return map;
    }

    /**
     * 订单过滤状态
     */
    public final static class TicketStatus {
        /**
         * 新订单，等待支付（未支付）
         */
        public static final int PENDING = 1;

        /**
         * 用户已支付
         */
        public final static int PAID = 2;

        /**
         * 用户已支付，验证码已发送
         */
        public final static int CONFIRMED = 3;

        /**
         * 订单已取消
         */
        public final static int CANCELLED = 4;

        /**
         * 订单已执行
         */
        public final static int COMPLETED = 5;

        /**
         * 订单已退款
         */
        public final static int REFUNDED = 6;

        /**
         * 订单已过期
         */
        public final static int EXPIRED = 7;

        /**
         * 订单已失败
         */
        public final static int FAILED = 8;

        /**
         * 其他（未定义）
         */
        public final static int OTHER = 9;
    }

    /**
     * 广播消息类型
     */
    public final static class BroadcastActions {

        /**
         * Each action's value equals its constant's own name, so values must stay unique across
         * this class; two actions sharing a string would be indistinguishable to a receiver
         * matching on it.
         */
        public static final String CARD_PLATFORM_CINEMA_NUM = "CARD_PLATFORM_CINEMA_NUM";

        /**
         * APP 退出
         */
        public static final String APP_EXIT = "APP_EXIT";

        /**
         * 网络已改变
         */
        public static final String NETWORK_CHANGED = "NETWORK_CHANGED";

        /**
         * 关闭指定Activity （结束注册、找回密码、登录流程）
         */
        public static final String FINISH_ACTIVITY = "FINISH_ACTIVITY";

        /**
         * App 颜色改变
         */
        public static final String APP_COLOR_CHANGED = "APP_COLOR_CHANGED";

        /**
         * 用户SessionId 与服务端不匹配
         */
        public static final String USER_SESSION_INVALID = "USER_SESSION_INVALID";

        /**
         * 用户SessionId 与服务端不匹配
         */
        public static final String USER_SESSION_INVALID_IN_ACCOUNT = "USER_SESSION_INVALID_IN_ACCOUNT";

        /**
         * 用户退出
         */
        public static final String USER_LOG_OUT = "USER_LOG_OUT";

        /**
         * 用户登录
         */
        public static final String USER_LOG_IN = "USER_LOG_IN";

        /**
         * 影院转换
         */
        public static final String CHANGE_CINEMA = "CHANGE_CINEMA";

        /**
         * 用户信息改变
         */
        public static final String USER_DATA_CHANGE = "USER_DATA_CHANGE";

        // 初始化数据完毕
        public final static String INIT_FINISHED = "INIT_FINISHED";

        // 新增会员卡
        public final static String MEMBER_CARD_ADD = "MEMBER_CARD_ADD";

        // 删除会员卡
        public final static String MEMBER_CARD_DELETE = "MEMBER_CARD_DELETE";

        // 默认会员卡变化
        public final static String MEMBER_CARD_DEFAULT = "MEMBER_CARD_DEFAULT";

        // 广告改变
        public final static String ADVERT_CHANGED = "ADVERT_CHANGED";

        // 返回主页面
        public final static String RETURN_MAIN_ACTIVITY = "RETURN_MAIN_ACTIVITY";

        // 返回选座页面
        public final static String RETURN_SEAT_ACTIVITY = "RETURN_SEAT_ACTIVITY";

        // 优惠信息变化
        public final static String PROMO_CHANGED = "PROMO_CHANGED";

        // 支付超时退出支付页面
        public static final String PAY_TIME_OUT_ACTIVITY = "PAY_TIME_OUT_ACTIVITY";

        //注册成功
        public final static String REGISTER_FINISHED="REGISTER_FINISHED";

        //绑定手机验证成功
        public final static String BIND_NEW_MOBILE="BIND_NEW_MOBILE";

        // 弹层图片下载完成
        public final static String POP_IMAGE_DOWNLOAD_FINISH = "POP_IMAGE_DOWNLOAD_FINISH";

        //充值成功
        public final static String CARD_RECHARGE_FINISH = "CARD_RECHARGE_FINISH";

        //会员卡余额
        public final static String CARD_BANLANCE = "CARD_BANLANCE";

        public final static String T3D_LOGIN_WEIXIN  = "T3D_LOGIN_WEIXIN";

        public final static String BAIDU_LOCATION  = "BAIDU_LOCATION";

        public final static String SHOWERRORPAGE  = "SHOWERRORPAGE";
    }

    /**
     * 消息Extra键类型
     */
    public final static class Extras {

        /**
         * Like the action names, each key's string equals its name; a sender and a receiver must
         * use the same constant for a value to be found.
         */
        public static final String STATUS = "STATUS";

        /**
         * 城市ID
         */
        public static final String CITY = "CITY";

        /**
         * 影院ID
         */
        public static final String CINEMA_ID = "CINEMA_ID";

        /**
         * 电影ID
         */
        public static final String MOVIE_ID = "MOVIE_ID";

        /**
         * 电影名称
         */
        public static final String MOVIE_NAME = "MOVIE_NAME";

        /**
         * 电影视频
         */
        public static final String MOVIE_VIDEO_URL = "MOVIE_VIDEO_URL";

        /**
         * 数据 [电影, 影院]...
         */
        public static final String DATA = "DATA";

        /**
         * 场次ID
         */
        public static final String SHOW_ID = "SHOW_ID";

        /**
         * 场次信息
         */
        public static final String SHOW_INFO = "SHOW_INFO";

        /**
         * 优惠活动URL
         */
        public static final String PROMOTION_URL = "PROMOTION_URL";

        /**
         * 优惠活动标题
         */
        public static final String PROMOTION_TITLE = "PROMOTION_TITLE";

        //已经选择的座位
        public static final String SELECT_SEAT = "SELECT_SEAT";

        //电影票价
        public static final String PRICE = "PRICE";

        public static final String DESC = "DESC";

        //商品信息
        public static final String GOODS = "GOODS";

        //会员卡信息
        public static final String CARD = "CARD";

        //会员卡号码
        public static final String CARD_NUM = "CARD_NUM";

        //会员卡CINAMD_ID
        public static final String CARD_CINAME_ID = "CARD_CINAME_ID";

        public static final String TYPE = "TYPE";

        //会员卡更新
        public static final String UPDATE = "UPDATE";

        //订单信息
        public static final String ORDER = "ORDER";

        public static final String URL = "URL";

        public static final String PROMOTION_DETAIL = "PROMOTION_DETAIL";

        //新密码
        public static final String NEW_PWD = "NEW_PWD";

        /**
         * 是否显示后退（链接）按钮
         */
        public static final String SHOW_BACK_BUTTON = "SHOW_BACK_BUTTON";

        /**
         * 是否结束activity 并后退到主页
         */
        public static final String FINISH_GOTO_HOME = "FINISH_GOTO_HOME";

        /**
         * 跳转移动端SESSION_ID
         */
        public static final String SESSION_ID = "SESSION_ID";

        // 我修改联系人电话
        public static final String MOBILE = "MOBILE";

        //充值获取到的会员卡金额
        public static final String MCARD_BANLANCE = "MCARD_BANLANCE";

        /**
         * 微信返回的code
         */
        public static final String WEIXIN_CODE = "WEIXIN_CODE";

        public static final String HOME_INDEX = "HOME_INDEX";

        public static final String HOME_MOVIE_BUY = "HOME_MOVIE_BUY";

        public static final String CINEMA_MAP="CINEMA_MAP";
        // 传递导航
        public static final String NAVIGATION = "NAVIGATION";
        // 传递目的地名称
        public static final String NAVIGATION_ROUTENAME = "NAVIGATION_ROUTENAME";
        // 传递导航类型
        public static final String NAVIGATION_TYPE = "NAVIGATION_TYPE";
    }

    /**
     * Declared without static, unlike its siblings. Its members are compile-time constants, which
     * Java allows in an inner class, so AppConfig.ResultCode.SUCCESS is read without any AppConfig
     * instance. The codes run 1 to 3 and 10 to 13, so they are not a contiguous range.
     */
    public class ResultCode {
        /**
         * 成功
         */
        public final static int SUCCESS = 1;

        /**
         * 失败
         */
        public final static int FAILURE = 2;

        /**
         * 已拒绝
         */
        public final static int CANCELLED = 3;

        /**
         * 请求超时
         */
        public static final int TIMEOUT = 10;

        /**
         * 网络故障
         */
        public static final int NETWORK_ERROR = 11;

        /**
         * 会话已失效
         */
        public static final int SESSION_EXPIRED = 12;

        /**
         * 未知原因导致
         */
        public static final int UNKNOWN = 13;

    }

    /**
     * 移动服务器定义的类型
     * 获取优惠券
     * 添加意见反馈 user/add-suggestion
     * 订单 1支付宝 2网银 3微信支付 4充值卡支付
     * 意见反馈的类型 1建议 2 bug异常
     * 获取优惠券 1电影首页显示的优惠 2影院的优惠
     */
    public final static class TypeCodes {
        /**
         * Several unrelated requests share these strings, so TYPE_1 means one thing for an order
         * and another for feedback; the constant alone does not say which.
         */
        public static final String TYPE_1 = "1";
        public static final String TYPE_2 = "2";
        public static final String TYPE_3 = "3";
        public static final String TYPE_4 = "4";
    }
}
