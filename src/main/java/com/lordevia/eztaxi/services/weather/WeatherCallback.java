/*
 * Receives a weather lookup's result, which WeatherTask passes as null on failure.
 */
package com.lordevia.eztaxi.services.weather;

import net.aksingh.owmjapis.CurrentWeather;

public interface WeatherCallback {
    void onWeatherUpdate(CurrentWeather currentWeather);
}
