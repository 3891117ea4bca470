package com.pelteno.recyclerview.weather;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import video.yixia.tv.bbfeedplayer.R;

/**
 * The icon of the weather kept last by WeatherDataManager, as the Wi-Fi bar shows it: read from
 * the data's "weather" text (snow, rain, cloud or overcast, clear), a plain icon when unknown.
 */
public class WeatherIconHelper {

    private final String weather;

    private WeatherIconHelper(String weather) {
        this.weather = weather;
    }

    public static WeatherIconHelper from(Context context) {
        String weather = null;
        try {
            String json = WeatherDataManager.getInstance(context).getWeatherData();
            if (!TextUtils.isEmpty(json)) {
                weather = new JSONObject(json).optString("weather", null);
            }
        } catch (Exception e) {
            // unreadable data: the plain icon
        }
        return new WeatherIconHelper(weather);
    }

    public int getIconRes() {
        if (TextUtils.isEmpty(weather)) {
            return R.drawable.weather_unknown;
        }
        if (weather.contains("雪")) {
            return R.drawable.weather_snow;
        }
        if (weather.contains("雨")) {
            return R.drawable.weather_rain;
        }
        if (weather.contains("云") || weather.contains("阴")) {
            return R.drawable.weather_cloudy;
        }
        if (weather.contains("晴")) {
            return R.drawable.weather_sunny;
        }
        return R.drawable.weather_unknown;
    }
}
