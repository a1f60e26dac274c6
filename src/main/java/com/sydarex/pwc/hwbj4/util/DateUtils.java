package com.sydarex.pwc.hwbj4.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    private static final String DAY_PATTERN = "yyyy.MM.dd";

    /**
     * Formats ms with pattern. A pattern without date fields ("mm:ss", "ss") formats a duration,
     * so it is read in UTC; a date pattern formats an instant in the device zone.
     */
    public static String convertToHMS(long ms, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        if (!pattern.matches(".*[yMdE].*")) {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return format.format(new Date(ms));
    }

    public static boolean isToday(Date date) {
        SimpleDateFormat format = new SimpleDateFormat(DAY_PATTERN, Locale.getDefault());
        return format.format(date).equals(format.format(new Date()));
    }

    /* 本周周一 */
    public static String getWeekFirstDay(String day) throws ParseException {
        return weekDay(day, 0);
    }

    /* 本周周日 */
    public static String getWeekLastDay(String day) throws ParseException {
        return weekDay(day, 6);
    }

    /** The day offset days after the Monday of day's week; weeks run Monday to Sunday. */
    private static String weekDay(String day, int offset) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(DAY_PATTERN, Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(format.parse(day));
        // DAY_OF_WEEK runs Sunday=1 … Saturday=7, so Monday goes back 0 days and Sunday 6.
        int sinceMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, offset - sinceMonday);
        return format.format(calendar.getTime());
    }

    /* 两个日期之间的每一天，包含首尾 */
    public static List<Date> findDates(Date begin, Date end) {
        List<Date> dates = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(begin);
        while (!calendar.getTime().after(end)) {
            dates.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    /* 某月的天数，month 从 1 开始 */
    public static int getDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
