package com.pelteno.recyclerview.weather;

/**
 * The user's location for the weather changed; state 0 asks for the weather to be fetched again.
 */
public class WeatherLocationEvent {
    public int state;

    public WeatherLocationEvent(int state) {
        this.state = state;
    }
}
