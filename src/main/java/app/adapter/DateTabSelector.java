/*
 * Adapter that shows one date tab per scheduled day and tracks which day is selected. setData
 * appends the dates and their parallel preferential flags, then keeps the previous selected index
 * if it is still in range, otherwise falls back to 0. Binding checks the tab at selectedIndex and
 * remembers it as selectedTab. The static helpers turn yyyy-MM-dd strings into relative labels or
 * month/day text, and map a show's date and time to the day it actually starts.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.distance.ResourceIds;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 首页排期的日期标签：显示有排期的日子，点一个日子选中并通知页面
 */
public class DateTabSelector extends RecyclerView.Adapter<DateTab> {

    static final String DATE_FORMAT = "yyyy-MM-dd";
    static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";
    /**
     * 24*60*60*1000 = 86,400,000 ms, used to turn a millisecond difference into a count of days.
     */
    static final long ONE_DAY = 24 * 60 * 60 * 1000L;

    /**
     * 选中日子的回调
     */
    public interface OnDateSelectListener {
        void onDateSelected(int index, String date);
    }

    private final Context context;
    private final List<String> dates = new ArrayList<String>();
    /**
     * Parallel to dates: binding reads preferentials at the same index as dates, so it needs an
     * entry for every date position.
     */
    private final List<String> preferentials = new ArrayList<String>();
    /**
     * One click listener instance is shared by every inflated tab.
     */
    private final View.OnClickListener clickListener = new DateTabClickListener(this);
    OnDateSelectListener listener;

    /** 选中日子的序号 */
    public int selectedIndex;
    /** 选中的日子（yyyy-MM-dd） */
    public String selectedDate;
    /** 选中的标签 */
    public DateTab selectedTab;

    public DateTabSelector(Context context) {
        this.context = context;
    }

    public void setListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    /**
     * selectedIndex and selectedDate are left as they were, so the next setData tries to reselect
     * the same index.
     */
    public void clear() {
        dates.clear();
        preferentials.clear();
        selectedTab = null;
    }

    /**
     * @param dates         有排期的日子（yyyy-MM-dd）
     * @param preferentials 每天是否有优惠，"1" 为有
     */
    public void setData(List<String> dates, List<String> preferentials) {
        // Both lists are appended to, so without a prior clear() the new dates follow the old
        // ones.
        this.dates.addAll(dates);
        this.preferentials.addAll(preferentials);
        if (!this.dates.isEmpty()) {
            // Example: with selectedIndex 4 and 3 dates, the selection resets to 0. setData does
            // not notify the adapter itself; updateSelection does.
            setSelectedPosition(selectedIndex < this.dates.size() ? selectedIndex : 0);
        }
    }

    /**
     * Views are not refreshed here, and a position outside dates throws from get().
     */
    public void setSelectedPosition(int position) {
        selectedIndex = position;
        selectedDate = dates.get(position);
    }

    /** 按选中的序号刷新标签 */
    public void updateSelection() {
        // Rebinding every row is what moves the checked state and selectedTab to the new index.
        notifyDataSetChanged();
    }

    public void selectTab(int position) {
        setSelectedPosition(position);
        updateSelection();
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    /** 选中日子的称呼：今天、明天…… */
    public String getSelectedDay() {
        return getDateLabel(context, selectedDate);
    }

    @Override
    public DateTab onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.list_item_main_date, parent, false);
        view.setOnClickListener(clickListener);
        // tabValue starts at 0 and is set to the real position in onBindViewHolder.
        return new DateTab(0, view, DateTab.TYPE_DATE);
    }

    @Override
    public void onBindViewHolder(DateTab tab, int position) {
        tab.tabValue = position;
        tab.tabText.setText(getDateLabel(context, dates.get(position)));
        tab.badge.setVisibility("1".equals(preferentials.get(position)) ? View.VISIBLE : View.GONE);
        // Every bound row is checked or unchecked here, and the selected one is remembered as
        // selectedTab until clear() sets it to null.
        tab.setChecked(position == selectedIndex);
        if (position == selectedIndex) {
            selectedTab = tab;
        }
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    /**
     * 日期 yyyy-MM-dd 显示为“MM月dd日”
     */
    public static String formatDate(Context context, String date) {
        String[] parts = date.split("-");
        // A string with fewer than two dashes is returned as it is; otherwise month and day are
        // kept as written, zero padding included.
        if (parts.length < 3) {
            return date;
        }
        return parts[1] + context.getString(ResourceIds.StringIds.common_month)
                + parts[2] + context.getString(ResourceIds.StringIds.common_day);
    }

    /**
     * 今天、明天、后天，其它日子为“MM月dd日”
     */
    public static String getDateLabel(Context context, String date) {
        Calendar day = Calendar.getInstance();
        try {
            // A string that does not parse is returned unchanged instead of a label.
            day.setTime(new SimpleDateFormat(DATE_FORMAT).parse(date));
        } catch (ParseException e) {
            return date;
        }
        Calendar today = Calendar.getInstance();
        // today is cut back to midnight; the parsed day is already at midnight because the format
        // has no time part.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Rounding absorbs a daylight-saving hour, so a 23-hour gap still counts as 1. Example: a
        // day two days ahead gives 172,800,000 / 86,400,000 = 2, the day-after-tomorrow label;
        // past days give negative counts and fall through to formatDate.
        long days = Math.round((double) (day.getTimeInMillis() - today.getTimeInMillis()) / ONE_DAY);
        if (days == 0) {
            return context.getString(ResourceIds.StringIds.common_today);
        } else if (days == 1) {
            return context.getString(ResourceIds.StringIds.common_next_day);
        } else if (days == 2) {
            return context.getString(ResourceIds.StringIds.common_day_after_tomorrow);
        }
        return formatDate(context, date);
    }

    /**
     * 排期日子和开场时间拼成“yyyy-MM-dd HH:mm”
     */
    public static String buildDateTime(String date, String time) {
        // A yyyy-MM-dd date and an HH:mm time give exactly the shape DATE_TIME_FORMAT parses in
        // formatShowDay.
        return date + " " + time;
    }

    /**
     * 场次实际开场的日子（“MM月dd日”）：6 点前的场次排在前一天的排期里，实际在第二天
     */
    public static String formatShowDay(Context context, String dateTime) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(DATE_TIME_FORMAT).parse(dateTime));
        } catch (ParseException e) {
            return dateTime;
        }
        // Example: a show at 01:30 under one day's schedule is moved one day ahead before
        // formatting; a show at 06:00 keeps its day.
        if (calendar.get(Calendar.HOUR_OF_DAY) < 6) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Formatting back to yyyy-MM-dd and reusing formatDate keeps the output in the same
        // month/day shape as the date tabs.
        return formatDate(context, new SimpleDateFormat(DATE_FORMAT).format(calendar.getTime()));
    }
}
