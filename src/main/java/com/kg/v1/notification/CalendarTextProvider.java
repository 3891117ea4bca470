/*
 * load() works out both texts for one date and keeps them, and the getters return what the last
 * load left, empty strings before any load. The lunar month and day come from ChineseCalendar and
 * are turned into text through the table arrays below.
 */
package com.kg.v1.notification;

import android.icu.util.ChineseCalendar;
import android.os.Build;

import java.util.Calendar;
import java.util.Date;

/**
 * The calendar texts of the Wi-Fi bar: the date with its weekday ("12月15日 周二") and the Chinese
 * lunar date ("冬月十五", "闰二月初一"). Below Android 7 the lunar text is empty.
 */
public class CalendarTextProvider {

    private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月",
            "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DAY_UNITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private String lunarText = "";
    private String dateText = "";

    public void load() {
        load(new Date());
    }

    void load(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar months start at 0 and DAY_OF_WEEK runs from 1 for Sunday to 7, hence the +1 and
        // -1; e.g. a Tuesday gives index 2, 周二.
        dateText = (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日 "
                + WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        if (Build.VERSION.SDK_INT >= 24) {
            ChineseCalendar lunar = new ChineseCalendar(date);
            String leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "";
            // ChineseCalendar's MONTH is 0-based, so index 10 is the eleventh month, 冬月.
            lunarText = leap + MONTHS[lunar.get(ChineseCalendar.MONTH)] + dayText(lunar.get(ChineseCalendar.DAY_OF_MONTH));
        } else {
            lunarText = "";
        }
    }

    /**
     * 1 to 30 as 初一 .. 初十, 十一 .. 二十, 廿一 .. 三十.
     */
    static String dayText(int day) {
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        // A multiple of ten takes the previous tens prefix: 10 gives tens 0 and unit 0, 初十; 15
        // gives 十五; 25 gives 廿五. 20 and 30 are returned above because this rule would turn them
        // into 十十 and 廿十.
        int tens = day % 10 == 0 ? day / 10 - 1 : day / 10;
        return DAY_TENS[tens] + DAY_UNITS[day % 10];
    }

    public String getLunarText() {
        return lunarText;
    }

    public String getDateText() {
        return dateText;
    }
}
