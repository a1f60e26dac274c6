/*
 * Plain JUnit tests of DateUtils: formatting durations and instants, Monday-to-Sunday week bounds,
 * inclusive day ranges, month lengths and the today check. Several tests change the JVM default
 * time zone or locale. Because JUnit builds a fresh instance for each test, the fields capture the
 * defaults in force before that test, and restore() puts them back.
 */
package com.sydarex.pwc.hwbj4.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtilsTest {
    private final TimeZone zone = TimeZone.getDefault();
    private final Locale locale = Locale.getDefault();

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    @Test
    public void durationsIgnoreTheZoneAndDaysUseIt() {
        // Kolkata is UTC+5:30. A half-hour offset would shift the minutes if durations were
        // formatted in the local zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // 754,000 ms is 754 s, which is 12 min 34 s.
        assertEquals("12:34", DateUtils.convertToHMS(754000, "mm:ss"));
        // 3,725,000 ms is 1 h 2 min 5 s, and the "ss" pattern keeps only the seconds.
        assertEquals("05", DateUtils.convertToHMS(3725000, "ss"));
        // 2024-03-03 20:00 UTC is already the 4th in Kolkata.
        assertEquals("2024.03.04", DateUtils.convertToHMS(1709496000000L, "yyyy.MM.dd"));
    }

    @Test
    public void weeksRunMondayToSundayWhateverTheLocale() throws Exception {
        // Calendar for Locale.US starts weeks on Sunday, so a Monday result shows the week start
        // is not taken from the locale.
        Locale.setDefault(Locale.US);
        // 10 March 2024 is a Sunday, so it is the last day of the week that began on Monday the
        // 4th.
        assertEquals("2024.03.04", DateUtils.getWeekFirstDay("2024.03.10"));
        assertEquals("2024.03.10", DateUtils.getWeekLastDay("2024.03.10"));
        assertEquals("2024.03.04", DateUtils.getWeekFirstDay("2024.03.04"));
        // Friday 1 March belongs to a week that starts in February (2024 is a leap year, so 26
        // February is that Monday).
        assertEquals("2024.02.26", DateUtils.getWeekFirstDay("2024.03.01"));
        assertEquals("2024.03.03", DateUtils.getWeekLastDay("2024.03.01"));
    }

    @Test
    public void findDatesCountsEveryDayAcrossADaylightSavingChange() throws Exception {
        // Berlin moves its clocks forward on 31 March 2024, which makes that day 23 hours long.
        // The seven dates must still end on the 31st.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        assertEquals(7, DateUtils.findDates(format.parse("2024.03.25"), format.parse("2024.03.31")).size());
        assertEquals("2024.03.31", format.format(
                DateUtils.findDates(format.parse("2024.03.25"), format.parse("2024.03.31")).get(6)));
        // Equal start and end give one date, so both ends are inclusive.
        assertEquals(1, DateUtils.findDates(format.parse("2024.03.25"), format.parse("2024.03.25")).size());
    }

    @Test
    public void daysOfMonthTakeAOneBasedMonth() {
        // Month 2 here means February: the month is one-based, unlike Calendar's zero-based
        // constants.
        assertEquals(29, DateUtils.getDayOfMonth(2024, 2));
        assertEquals(28, DateUtils.getDayOfMonth(2023, 2));
        // 1900 is divisible by 100 but not by 400, so it is not a leap year; 2000 is.
        assertEquals(28, DateUtils.getDayOfMonth(1900, 2));
        assertEquals(29, DateUtils.getDayOfMonth(2000, 2));
        assertEquals(31, DateUtils.getDayOfMonth(2024, 12));
    }

    @Test
    public void isTodayOnlyForToday() {
        assertTrue(DateUtils.isToday(new Date()));
        assertFalse(DateUtils.isToday(new Date(0)));
        // Exactly 24 hours ago is yesterday.
        assertFalse(DateUtils.isToday(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L)));
    }
}
