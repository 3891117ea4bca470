package com.pelteno.recyclerview.weather;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last weather data the server sent (the "data" object of the first-init answer, as
 * JSON text), so that it outlives the process.
 */
public class WeatherDataManager {

    private static final String PREFS = "weather_data";
    private static final String KEY_DATA = "weather_json";

    private static volatile WeatherDataManager instance;

    private final SharedPreferences preferences;

    private WeatherDataManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static WeatherDataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WeatherDataManager.class) {
                if (instance == null) {
                    instance = new WeatherDataManager(context);
                }
            }
        }
        return instance;
    }

    public void setWeatherData(String json) {
        preferences.edit().putString(KEY_DATA, json).apply();
    }

    /** The weather data kept last, or null. */
    public String getWeatherData() {
        return preferences.getString(KEY_DATA, null);
    }
}
