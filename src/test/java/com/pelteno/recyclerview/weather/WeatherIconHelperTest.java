/*
 * Stores weather JSON through the WeatherDataManager singleton and checks which drawable a fresh
 * WeatherIconHelper picks for it. A mixed rain-then-cloudy forecast gives the rain icon, clear
 * weather gives the sunny one, and text that is not JSON gives the unknown one. Each helper is
 * made after its store, so it reads the latest saved data.
 */
package com.pelteno.recyclerview.weather;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import video.yixia.tv.bbfeedplayer.R;

@RunWith(RobolectricTestRunner.class)
public class WeatherIconHelperTest {

    @Test
    public void theWifiBarIconFollowsTheWeatherKeptLast() {
        Context context = RuntimeEnvironment.getApplication();
        WeatherDataManager.getInstance(context).setWeatherData("{\"weather\":\"小雨转多云\"}");
        assertEquals(R.drawable.weather_rain, WeatherIconHelper.from(context).getIconRes());
        WeatherDataManager.getInstance(context).setWeatherData("{\"weather\":\"晴\"}");
        assertEquals(R.drawable.weather_sunny, WeatherIconHelper.from(context).getIconRes());
        WeatherDataManager.getInstance(context).setWeatherData("not json");
        assertEquals(R.drawable.weather_unknown, WeatherIconHelper.from(context).getIconRes());
    }
}
