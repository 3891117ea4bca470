/*
 * Checks that the calendar text provider, once loaded with a date, yields the expected lunar day
 * text and Gregorian date-plus-weekday text, including a leap month, and that its static day-name
 * helper names lunar days at the decade boundaries.
 */
package com.kg.v1.notification;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CalendarTextProviderTest {

    /**
     * Takes a 1-based month and converts it to Calendar's 0-based one; clear() drops leftover
     * fields, and noon keeps small zone shifts from moving the date.
     */
    private static Date day(int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, dayOfMonth, 12, 0);
        return c.getTime();
    }

    @Test
    public void lunarNewYearAndALeapMonth() {
        CalendarTextProvider p = new CalendarTextProvider();
        p.load(day(2024, 2, 10));
        assertEquals("正月初一", p.getLunarText());
        assertEquals("2月10日 周六", p.getDateText());

        p.load(day(2023, 3, 22));
        // The same provider is reloaded, so load must replace the earlier day's text.
        assertEquals("闰二月初一", p.getLunarText());
    }

    @Test
    public void lunarDayNames() {
        // The days 10, 11, 20, 21 and 30 cover each switch in naming form at a decade edge.
        assertEquals("初十", CalendarTextProvider.dayText(10));
        assertEquals("十一", CalendarTextProvider.dayText(11));
        assertEquals("二十", CalendarTextProvider.dayText(20));
        assertEquals("廿一", CalendarTextProvider.dayText(21));
        assertEquals("三十", CalendarTextProvider.dayText(30));
    }
}
