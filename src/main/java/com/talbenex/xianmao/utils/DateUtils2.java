/*
 * Formats and parses dates with three fixed patterns, computes day, week and month boundaries, and
 * builds a relative "n minutes/hours/days ago" label. Formatting and parsing go through three
 * formatters built once in the static block. The week, month, previous/next-day and date-range
 * methods all share one Calendar, and each call sets its time before reading a result from it. A
 * parse failure is printed and comes back as null. The wording of the relative label comes from
 * the app's string resources.
 */
package com.talbenex.xianmao.utils;

import android.text.TextUtils;

import com.talbenex.xianmao.AdApplication;
import com.talbenex.xianmao.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class DateUtils2 {

    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String TIME_PATTERN = "HH:mm:ss";

    private static final long SECONDS_PER_MINUTE = 60L;
    private static final long SECONDS_PER_HOUR = 3600L;
    private static final long SECONDS_PER_DAY = 86400L;
    private static final long SECONDS_PER_30_DAYS = 30 * SECONDS_PER_DAY;

    private static DateFormat DATE_FORMAT = null;
    private static DateFormat DATE_TIME_FORMAT = null;
    private static DateFormat TIME_FORMAT = null;
    private static Calendar CALENDAR = null;


    static {
        DATE_FORMAT = new SimpleDateFormat(DATE_PATTERN);
        DATE_TIME_FORMAT = new SimpleDateFormat(DATE_TIME_PATTERN);
        TIME_FORMAT = new SimpleDateFormat(TIME_PATTERN);
        CALENDAR = new GregorianCalendar();
    }

    /**
     * 格式化相对于现在的时间
     * @param datetime 毫秒数日期
     * @return n分钟前 | n小时前 | n天前 | yyyy-MM-dd
     */
    public static String formatRelativeTime(long datetime)
    {

        // Integer division truncates the milliseconds: 119999 ms gives 119 s. A datetime in the
        // future gives a negative count, which falls into the first branch and reads as one
        // minute.
        long seconds = (System.currentTimeMillis() - datetime) / 1000;
        String result = null;

        // 1分钟内
        if (seconds <= SECONDS_PER_MINUTE) {
            result = String.format(AdApplication.getInstance()
                    .getString(R.string.str_min_ago), String.valueOf(1));
        }
        else if (seconds <= SECONDS_PER_HOUR) {
            result = String.format(AdApplication.getInstance()
                    .getString(R.string.str_min_ago), String.valueOf((int)(seconds / SECONDS_PER_MINUTE)));
        }
        else if (seconds <= SECONDS_PER_DAY) {
            result = String.format(AdApplication.getInstance()
                            .getString(R.string.str_hour_ago),
                    String.valueOf((int)(seconds / SECONDS_PER_HOUR)));
        }
        else if (seconds <= SECONDS_PER_30_DAYS) {
            result = String.format(AdApplication.getInstance().getString(R.string.str_day_ago),
                    String.valueOf((int)(seconds / SECONDS_PER_DAY)));
        }
        else {
            // Older times fall back to a plain date. The pattern is the same as DATE_PATTERN, but
            // a new formatter is built here.
            result = new SimpleDateFormat("yyyy-MM-dd").format(new Date(datetime));
        }

        return result;
    }

    /** 使用给定的模式解析字符串。*/
    public static Date parseDateWithPattern(String text, String pattern) {
        /**
         * @see java.text.SimpleDateFormat
         */
        DateFormat dateFormat = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            // The parse reads from the start of text and does not require the whole string to
            // match. If no date can be read at the start, the ParseException is printed and null
            // is returned.
            date = dateFormat.parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /** 格式化日期类型为字符串。*/
    public static String formatDate(Date date) {
        return DATE_FORMAT.format(date);
    }

    /** 格式化日期类型为日期和时间字符串。*/
    public static String formatDateTime(Date date) {
        return DATE_TIME_FORMAT.format(date);
    }


    /**
     * 格式化日期类型毫秒数
     * @param mills 毫秒数
     * @return 日期格式的字符串
     * @example yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateTimeMillis(long mills){
        return DATE_TIME_FORMAT.format(new Date(mills));
    }

    /** 格式化日期类型为时间字符串。*/
    public static String formatTime(Date date) {
        return TIME_FORMAT.format(date);
    }

    /** 使用给定模式格式化日期类型。*/
    public static String formatDateWithPattern(Date date, String pattern) {
        String result = null;

        // A null or empty pattern returns null instead of throwing.
        if (!TextUtils.isEmpty(pattern)) {
            DateFormat dateFormat = new SimpleDateFormat(pattern);
            result = dateFormat.format(date);
        }

        return result;
    }
    /** 解析日期字符串为日期类型。*/
    public static Date parseDate(String dateStr) {
        Date date = null;
        try {
            date = DATE_FORMAT.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /** 解析日期字符串为日期和时间类型。*/
    public static Date parseDateTime(String dateStr) {
        Date date = null;
        try {
            date = DATE_TIME_FORMAT.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /** 获取当天。*/
    public static Date getToday() {
        // Formatting and then parsing drops the time of day, which yields midnight of today in the
        // default time zone.
        return parseDate(DATE_FORMAT.format(new Date()));
    }

    /** 获取当前周的第一天。*/
    public static Date getStartOfWeek() {
        // With Monday as the first day, setting DAY_OF_WEEK to it gives the Monday of the current
        // week. The time of day is kept from now, not reset to midnight.
        CALENDAR.setFirstDayOfWeek(Calendar.MONDAY);//set One day of a week
        CALENDAR.setTime(new Date());
        CALENDAR.set(Calendar.DAY_OF_WEEK, CALENDAR.getFirstDayOfWeek());//set day of week
        return CALENDAR.getTime();
    }

    /** 获取当前周的最后一天。*/
    public static Date getEndOfWeek() {
        CALENDAR.setFirstDayOfWeek(Calendar.MONDAY);
        CALENDAR.setTime(new Date());
        CALENDAR.set(Calendar.DAY_OF_WEEK, CALENDAR.getFirstDayOfWeek() + 6);
        return CALENDAR.getTime();
    }

    /** 获取指定日期的周的起始日期。*/
    public static Date getStartOfWeekFor(Date date) {
        // A null date returns null. The variants without a date argument use the current moment
        // instead.
        if (date == null) {
            return null;
        }
        CALENDAR.setFirstDayOfWeek(Calendar.MONDAY);
        CALENDAR.setTime(date);
        CALENDAR.set(Calendar.DAY_OF_WEEK, CALENDAR.getFirstDayOfWeek());
        return CALENDAR.getTime();
    }

    /** 获取指定日期的周的结束日期。*/
    public static Date getEndOfWeekFor(Date date) {
        if (date == null) {
            return null;
        }
        CALENDAR.setFirstDayOfWeek(Calendar.MONDAY);
        CALENDAR.setTime(date);
        CALENDAR.set(Calendar.DAY_OF_WEEK, CALENDAR.getFirstDayOfWeek() + 6);
        return CALENDAR.getTime();
    }

    /** 获取当月的第一天。*/
    public static Date getStartOfMonth() {
        CALENDAR.setTime(new Date());
        // Moves to day 1 of the month but keeps the current time of day.
        CALENDAR.set(Calendar.DATE, 1);
        return CALENDAR.getTime();
    }

    /** 获取当月的最后一天。*/
    public static Date getEndOfMonth() {
        CALENDAR.setTime(new Date());
        // Moving to day 1 before adding a month keeps the month step from clamping. From any day
        // of a 30-day month: day 1, then day 1 of the next month, then back one day gives the
        // 30th.
        CALENDAR.set(Calendar.DATE, 1);
        CALENDAR.add(Calendar.MONTH, 1);
        CALENDAR.add(Calendar.DATE, -1);
        return CALENDAR.getTime();
    }

    /**
     * 获取指定日期月份的起始日期。
     * @param date 指定的日期
     * @return 指定日期月份的第一天
     */
    public static Date getStartOfMonthFor(Date date) {
        // Unlike the week variants, this method has no null check, so the date must not be null.
        CALENDAR.setTime(date);
        CALENDAR.set(Calendar.DATE, 1);
        return CALENDAR.getTime();
    }

    /** 获取指定日期月份的结束日期。*/
    public static Date getEndOfMonthFor(Date date) {
        CALENDAR.setTime(date);
        CALENDAR.set(Calendar.DATE, 1);
        CALENDAR.add(Calendar.MONTH, 1);
        CALENDAR.add(Calendar.DATE, -1);
        return CALENDAR.getTime();
    }

    /** 获取上一天日期。*/
    public static Date getPreviousDay(Date date) {
        CALENDAR.setTime(date);
        int currentDay = CALENDAR.get(Calendar.DAY_OF_MONTH);
        // On day 1 this sets day 0. The default lenient calendar reads that as the last day of the
        // previous month.
        CALENDAR.set(Calendar.DAY_OF_MONTH, currentDay - 1);
        return CALENDAR.getTime();
    }

    /** 获取下一天日期。*/
    public static Date getNextDay(Date date) {
        CALENDAR.setTime(date);
        int currentDay = CALENDAR.get(Calendar.DAY_OF_MONTH);
        // On the last day of a month this sets, for example, day 32, which the lenient calendar
        // rolls over into day 1 of the next month.
        CALENDAR.set(Calendar.DAY_OF_MONTH, currentDay + 1);
        return CALENDAR.getTime();
    }

    /** 获取当年。*/
    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 获取当月。*/
    public static int getCurrentMonth() {
        // 因为月份从0开始，所以加1
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /** 获取当月天数。*/
    public static int getDaysInCurrentMonth() {
        // 当前的月天数
        return Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** 获取两个日期之间的所有日期。*/
    public static List<Date> getDatesBetween(Date start, Date end) {
        // A missing bound yields null, not an empty list.
        if (start == null || end == null) {
            return null;
        }
        // Both bounds are cut to midnight by the format and parse round trip, so the loop steps in
        // whole days.
        start = parseDate(formatDate(start));
        end = parseDate(formatDate(end));
        List<Date> betweenDates = new ArrayList<>();
        CALENDAR.setTime(start);
        // The start is always added, so a start later than the end still gives a one-element list.
        betweenDates.add(CALENDAR.getTime());
        // Both ends are included: Monday to Wednesday gives three dates.
        while (CALENDAR.getTime().compareTo(end) < 0) {
            CALENDAR.add(Calendar.DAY_OF_MONTH, 1);
            betweenDates.add(CALENDAR.getTime());
        }
        return betweenDates;
    }

    /***
     * 获取 n月前的日期
     * @param month n月
     * @return 日期
     */
    public static Date getDateMonthsAgo(int month){
        // Uses its own Calendar, not the shared one. A negative argument moves forward in time.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -month);
        return calendar.getTime();
    }
}
