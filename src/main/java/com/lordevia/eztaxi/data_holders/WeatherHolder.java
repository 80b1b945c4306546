package com.lordevia.eztaxi.data_holders;

import java.util.Date;

import net.aksingh.owmjapis.CurrentWeather;

/**
 * Process-wide in-memory weather cache. It is not persisted and is empty after every restart.
 */
public class WeatherHolder {
    private static WeatherHolder instance;
    private CurrentWeather currentWeather;
    private Date lastUpdated;

    private WeatherHolder() {
    }

    public static WeatherHolder getInstance() {
        if (instance == null) {
            instance = new WeatherHolder();
        }
        return instance;
    }

    /**
     * Get latest weather status
     *
     * @return latest weather status
     */
    public CurrentWeather getCurrentWeather() {
        return currentWeather;
    }

    /**
     * Check if weather need to be updated..
     *
     * @return true if never updated or older than 60 seconds
     */
    public boolean isWeatherOutdated() {
        if (lastUpdated == null) return true;
        // Integer division drops partial seconds: 60.9 s gives 60, which is not outdated, while 61
        // s is.
        long diff = (new Date().getTime() - lastUpdated.getTime()) / 1000;
        return diff > 60;
    }

    /**
     * Update holder with new information.
     *
     * @param currentWeather new weather data
     * @param updateTime     whether to refresh the last update time
     */
    public void updateCurrentWeather(CurrentWeather currentWeather, boolean updateTime) {
        this.currentWeather = currentWeather;
        // Passing false replaces the data but keeps the old timestamp, so the staleness window is
        // not extended.
        if (updateTime) {
            this.lastUpdated = new Date();
        }
    }
}
