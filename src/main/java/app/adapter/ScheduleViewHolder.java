/*
 * Binds one showtime row of a schedule list. It fills the price labels, start and end times,
 * language/media, hall and a time-of-day icon, plus a buy button whose text and style show whether
 * the show has passed, is sold out, has a promotion, or how many seats remain. Rows come from
 * create, which loads the shared digital font before the constructor applies it to the start time.
 * bindShowInfo takes the previous row's returned icon as lastIcon and returns its own, so a caller
 * binding rows in order shows a period icon only where the period changes. The row's ShowInfo is
 * stored as the item view's tag.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.PlayInfo;
import com.jalladex.custom.net.entity.ShowInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import app.distance.ResourceIds;
import app.net.StringUtils;
import util.Logger;

/**
 * 排期信息 viewholder
 */
public class ScheduleViewHolder extends RecyclerView.ViewHolder {

    private boolean enabled;
    private boolean selected;
    private FrameLayout memberMoneyLayout;
    private LinearLayout priceLayout;
    /** 现价 */
    private TextView cinemaPriceText;
    /** &yen; 符号 */
    private TextView yuanText;
    /** 会员现价 */
    private TextView memberPriceText;
    /** 会员售价标志 */
    private ImageView memberMoneyIcon;

    private TextView priceText;
    private TextView originalPriceText;

    /** 非会员价格 */
    private LinearLayout nonMemberLayout;


    /** 时段图标 */
    private ImageView timeIcon;
    /** 时段图标下面的线 */
    private View timeIconBottom;
    /** 开始时间 */
    private TextView startTimeText;
    /** 结束时间 */
    private TextView endTimeText;


    /** 支持语言 */
    private TextView mediaText;
    /** 厅名 */
    private TextView hallText;

    /** 快速购票按钮 */
    private TextView buyButton;

    private View lineView;
    /** 横向分割线 */
    private View horizontalDivider;


    OnScheduleTagListener listener;

    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * getTimeIcon returns this for starts from 00:00 to 05:59. For those rows bindShowInfo shows
     * the separator layout instead of a period icon and skips the expiry check.
     */
    private static final int NONE = -1;

    public static final int NO_VALUE = -2;


    /**
     * Loaded once and shared by all holders. applyTheme reads it, so a holder built through the
     * constructor before any create call gets a null typeface, which gives the default font.
     */
    private static Typeface digitalFont;

    public static ScheduleViewHolder create(Context context) {
        if (digitalFont == null) {
            digitalFont = Typeface.createFromAsset(context.getAssets(),
                    "fonts/DS-DIGII.TTF");
        }
        // With no parent, the root's layout_ attributes are not applied until the caller attaches
        // the view.
        View view = LayoutInflater.from(context).inflate(
                ResourceIds.LayoutIds.layout_main_schedule, null, false);
        return new ScheduleViewHolder(view);
    }

    public ScheduleViewHolder(View itemView) {
        super(itemView);
        bindViews();
        applyTheme();
    }

    public void setListener(OnScheduleTagListener listener) {
        this.listener = listener;
    }

    // 绑定控件
    private void bindViews() {
        memberMoneyLayout = (FrameLayout)itemView
                .findViewById(ResourceIds.ViewIds.fa_member_money);
        priceLayout = (LinearLayout)itemView.findViewById(ResourceIds.ViewIds.li_jiage);
        cinemaPriceText = (TextView)itemView
                .findViewById(ResourceIds.ViewIds.cinema_price);

        nonMemberLayout = (LinearLayout)itemView
                .findViewById(ResourceIds.ViewIds.schedule_nonmenber);
        yuanText = (TextView)itemView.findViewById(ResourceIds.ViewIds.schedule_yuan);

        memberPriceText = (TextView)itemView
                .findViewById(ResourceIds.ViewIds.tv_member_price);
        memberMoneyIcon = (ImageView)itemView
                .findViewById(ResourceIds.ViewIds.view_member_money);

        timeIcon = (ImageView)itemView.findViewById(ResourceIds.ViewIds.schedule_time_icon);
        timeIconBottom = itemView.findViewById(ResourceIds.ViewIds.schedule_time_icon_bottom);

        startTimeText = (TextView)itemView.findViewById(ResourceIds.ViewIds.schedule_time_start);
        endTimeText = (TextView)itemView.findViewById(ResourceIds.ViewIds.schedule_time_end);

        mediaText = (TextView) itemView.findViewById(ResourceIds.ViewIds.schedule_media);
        hallText = (TextView) itemView.findViewById(ResourceIds.ViewIds.schedule_hall);
        priceText = (TextView)itemView.findViewById(ResourceIds.ViewIds.schedule_price);
        originalPriceText = (TextView)itemView.findViewById(ResourceIds.ViewIds.schedule_price_original);

        buyButton = (TextView)itemView.findViewById(ResourceIds.ViewIds.schedule_btn);
        // The click listener is created once per holder and given the holder itself.
        buyButton.setOnClickListener(new ScheduleClickListener(this));

        horizontalDivider = itemView.findViewById(ResourceIds.ViewIds.schedule_divider_h);

    }

    private void applyTheme() {
        itemView.setBackgroundColor(ThemeColors.getColor(1));


        yuanText.setTextColor(ThemeColors.getColor(20));
        cinemaPriceText.setTextColor(ThemeColors.getColor(14));
        startTimeText.setTypeface(digitalFont);
        // setTextSize with a single float uses scaled-pixel units, so this is 20sp.
        startTimeText.setTextSize(20);
        startTimeText.setTextColor(ThemeColors.getTextColor());

        endTimeText.setTextColor(ThemeColors.getColor(14));
        mediaText.setTextColor(ThemeColors.getTextColor());
        hallText.setTextColor(ThemeColors.getColor(14));
        priceText.setTextColor(ThemeColors.getColor(20));
        originalPriceText.setTextColor(ThemeColors.getColor(14));

        ThemeColors.applyHorizontalLine(horizontalDivider);
        ThemeColors.applyLine(timeIconBottom);
    }


    public void bindPrices(ShowInfo schedule) {
        // A null schedule leaves every label as it was.
        if (schedule != null) {
            // An empty nonmember_price leaves priceText holding whatever it had, such as the raw
            // value bindShowInfo set just before.
            if (StringUtils.isNotEmpty(schedule.nonmember_price)) {
                priceText.setText(formatPrice(schedule.nonmember_price));
            }

            // The member and original prices are rewritten unconditionally with formatted values;
            // for example, member_price "35.00" ends as "¥35".
            memberPriceText.setText("¥" + formatPrice(schedule.member_price));
            originalPriceText.setText("¥" + formatPrice(schedule.price));
        }
    }


    public int bindShowInfo(ShowInfo schedule, int lastIcon, String selectedDate, long systemOffset, boolean lastNight) {

        // Both price areas are made visible first because the holder is reused and an earlier bind
        // may have hidden one.
        memberPriceText.setVisibility(View.VISIBLE);
        nonMemberLayout.setVisibility(View.VISIBLE);
        // "-1" marks a price that isn't shown. A "-1" nonmember_price shows only the member price,
        // a "-1" member_price shows only the non-member price, and the third branch styles both.
        // nonmember_price is tested first, so it wins when both are "-1". If only market_price is
        // "-1", no branch runs and the backgrounds and member text colour stay as before.
        if (schedule.nonmember_price.equals("-1")) {
            memberPriceText.setText("¥" + schedule.member_price);
            memberMoneyIcon.setBackgroundResource(ResourceIds.DrawableIds.shouye_icon_huiyuanred);
            memberPriceText.setBackgroundResource(ResourceIds.DrawableIds.shouye_icon_huiyuanred);
            originalPriceText.setText("¥" + schedule.price);
            memberPriceText.setTextColor(ThemeColors.getColor(20));
            nonMemberLayout.setVisibility(View.GONE);
        } else if (schedule.member_price.equals("-1")) {
            priceText.setText(schedule.nonmember_price);
            originalPriceText.setText("¥" + schedule.price);
            memberPriceText.setVisibility(View.GONE);
        } else if (!schedule.member_price.equals("-1")
                && !schedule.market_price.equals("-1")
                && !schedule.nonmember_price.equals("-1")) {
            memberMoneyIcon.setBackgroundResource(ResourceIds.DrawableIds.shouye_icon_huiyuanorange);
            memberPriceText.setBackgroundResource(ResourceIds.DrawableIds.shouye_icon_huiyuanorange);
            memberPriceText.setText("¥" + schedule.member_price);
            priceText.setText(schedule.nonmember_price);
            originalPriceText.setText("¥" + schedule.price);
            memberPriceText.setTextColor(ThemeColors.getColor(12));
        }
        // Runs after the branches, so its formatted text replaces the raw price text they set;
        // their visibility, backgrounds and colours remain.
        bindPrices(schedule);

        itemView.setTag(schedule);
        startTimeText.setText(schedule.start_time);
        endTimeText.setText(schedule.end_time + itemView.getContext().getString(ResourceIds.StringIds.common_end));
        mediaText.setText(schedule.language + "/" + schedule.media);
        hallText.setText(schedule.hall_name);

        // Parsed before the branches and later used as an index into the remain_seat_type string
        // array. A non-numeric value throws here; an index outside the array throws only when the
        // last button branch runs.
        int tag = Integer.valueOf(schedule.remain_seat_type);
        int currentIcon = getTimeIcon(schedule.start_time);
        // The separator layout is hidden by default and shown again below only for a period change
        // into an early-morning start.
        itemView.findViewById(ResourceIds.ViewIds.schedule_tomorrow_layout).setVisibility(View.GONE);
        // lastIcon is what the previous row returned. For example, rows at 19:00 and 20:30 both
        // map to the night icon, so the second row hides its icon.
        if (lastIcon == currentIcon) {
            timeIcon.setVisibility(View.GONE);
        } else {
            // A start between 00:00 and 05:59 shows the separator layout; a period icon then
            // appears only when lastNight is set, and only as the night icon.
            if (currentIcon == NONE) {
                View sep = itemView.findViewById(ResourceIds.ViewIds.schedule_tomorrow_divider);
                ThemeColors.applyHorizontalLine(sep);
                itemView.findViewById(ResourceIds.ViewIds.schedule_tomorrow_icon);
                sep = itemView.findViewById(ResourceIds.ViewIds.schedule_tomorrow_layout);
                sep.setVisibility(View.VISIBLE);
                sep = itemView.findViewById(ResourceIds.ViewIds.schedule_tomorrow_line);
                ThemeColors.applyLine(sep);

                TextView text = (TextView)itemView.findViewById(ResourceIds.ViewIds.schedule_tomorrow_text);
                text.setTextColor(ThemeColors.getColor(14));

                if (lastNight) {
                    timeIcon.setVisibility(View.VISIBLE);
                    timeIcon.setImageResource(ResourceIds.DrawableIds.home_icon_night);
                } else {
                    timeIcon.setVisibility(View.GONE);
                }
            } else {
                timeIcon.setVisibility(View.VISIBLE);
                timeIcon.setImageResource(currentIcon);
            }
        }

        // 判断场次是否过期
        boolean expired = false;
        // Early-morning starts, where currentIcon is NONE, are never marked expired. For other
        // rows, "19:30" is parsed as selectedDate followed by " 19:30:00", and the show counts as
        // past once the current time exceeds that value minus systemOffset. With an offset of
        // 60000, that is one minute before the parsed start.
        if (currentIcon != NONE) {
            expired = (parseTimeMillis(
                    selectedDate + " " + schedule.start_time + ":00")
                    - systemOffset < System.currentTimeMillis());
        }
        // Re-enabled first because a recycled holder may still be disabled from an earlier bind.
        // The branches are tried in order, so an expired show reads as expired even if it is also
        // sold out or promoted.
        buyButton.setEnabled(true);
        if (expired) {
            buyButton.setEnabled(false);
            buyButton.setText("场次过期");
            buyButton.setBackgroundDrawable(ThemeColors.getStyle().getButtonBackground(ThemeColors.getColor(7), true));
            buyButton.setTextColor(ThemeColors.getStyle().getButtonTextColor(ThemeColors.getColor(7), 0));
        } else if (schedule.is_all_sold.equals("1")) {
            buyButton.setEnabled(false);
            buyButton.setText("座位售罄");
            buyButton.setBackgroundDrawable(ThemeColors.getStyle().getButtonBackground(ThemeColors.getColor(7), true));
            buyButton.setTextColor(ThemeColors.getStyle().getButtonTextColor(ThemeColors.getColor(7), 0));
        } else if (StringUtils.isNotEmpty(schedule.promo_desc)) {
            ThemeColors.applyPromoStyle(buyButton);
            buyButton.setText(schedule.promo_desc);
        } else {
            ThemeColors.applyOutlineTheme(buyButton);
            buyButton.setText(itemView.getContext().getResources().getStringArray(ResourceIds.ArrayIds.remain_seat_type)[tag]);
        }

        return currentIcon;
    }

    /**
     * Cuts a decimal price string to one digit after the dot, then drops the decimal depending on
     * the length of the integer part. Strings that are empty or have no dot, such as "-1", come
     * back unchanged.
     */
    private String formatPrice(String price) {
        String formatted = price;
        try {
            if (StringUtils.isNotEmpty(price) && price.contains(".")) {
                // If the dot is the last character, this substring runs past the end and throws;
                // the outer catch then returns the input, so "35." stays "35.".
                formatted = price.substring(0, price.indexOf(".") + 2);
                Logger.error("getPrice", "price = " + formatted);
                String[] split = formatted.split("[.]");
                String integerPart = split[0];
                String decimalPart= split[1];
                // A four-digit integer part drops the decimal: "1200.50" becomes "1200.5" and then
                // "1200". A three-digit part keeps its first three characters, so "120.50" becomes
                // "120".
                if (integerPart.length() == 4) {
                    formatted = integerPart;
                } else if (integerPart.length() ==3) {
                    formatted = formatted.substring(0, 3);
                } else {
                    // Shorter integer parts keep their one decimal digit unless it is 0: "35.50"
                    // gives "35.5", while "35.00" gives "35".
                    try {
                        int decimal = Integer.valueOf(decimalPart).intValue();
                        if (decimal == 0) {
                            formatted = integerPart;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatted;
    }

    /**
     * 根据开始时间获得对应的时段icon
     */
    private int getTimeIcon(final String startTime) {
        // Only the hour before the first colon is read: "19:30" gives 19 and the night icon,
        // "05:10" gives NONE. A start without a numeric hour throws NumberFormatException.
        String[] splits = startTime.split(":");
        int hour = Integer.valueOf(splits[0]);
        if (hour < 6) {
            // 00:00-05:59
            return NONE;
        } else if (hour < 12) {
            // 06:00-11:59
            return ResourceIds.DrawableIds.home_icon_morning;
        } else if (hour < 18) {
            // 12:00-17:59
            return ResourceIds.DrawableIds.home_icon_afternoon;
        }
        // 18:00-23:59
        return ResourceIds.DrawableIds.home_icon_night;
    }

    /**
     * 将dateTime转换为相应的毫秒数. 格式为"yyyy-MM-dd HH:mm:ss". 返回值单位为毫秒.
     */
    public static long parseTimeMillis(String dateTime) {
        // A new SimpleDateFormat, in the default locale and time zone, is made on each call, so no
        // formatter instance is shared between calls or threads.
        DateFormat dateFormat = new SimpleDateFormat(DATE_TIME_FORMAT);
        Calendar calendar = Calendar.getInstance();
        try {
            // On a ParseException the calendar keeps the current time from getInstance, so the
            // method returns the moment of the call instead of failing.
            calendar.setTime(dateFormat.parse(dateTime));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar.getTimeInMillis();
    }

    public interface OnScheduleTagListener {
        void onTagClick(Object tag);
    }


    public static List<PlayInfo> playInfos;


}
