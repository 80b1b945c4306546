package com.lordevia.eztaxi.services.weather;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;

import com.lordevia.eztaxi.R;

import net.aksingh.owmjapis.CurrentWeather;
import net.aksingh.owmjapis.OpenWeatherMap;

import org.json.JSONException;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;

import timber.log.Timber;

//This program gives the current weather.
public class WeatherTask extends AsyncTask<Void, Void, CurrentWeather> {
    private static final String OWM_URL = "http://api.openweathermap.org/data/2.5/";

    private WeatherCallback callback;
    private Context context;
    private double latitude;
    private double longitude;

    public WeatherTask() { }

    /**
     * Copies the coordinates when the task is built, so later changes to the Location are not
     * seen. A null location throws here.
     */
    public WeatherTask (WeatherCallback callback, Context context, Location location)
    {
       this.callback = callback;
       this.context = context;
       this.latitude = location.getLatitude();
       this.longitude = location.getLongitude();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected CurrentWeather doInBackground(Void... params) {
        CurrentWeather currentWeather = null;
        // Needs the context from the three-argument constructor. The no-argument constructor
        // leaves it null.
        OpenWeatherMap owm = new OpenWeatherMap(context.getResources().getString(R.string.open_weather_map_key));

        owm.setUnits(OpenWeatherMap.Units.METRIC);

        // Weather report for the task's latitude and longitude
        try {
            // Narrowing to float keeps about seven significant digits. For real latitudes and
            // longitudes that is under a metre.
            // The library's own address for these coordinates, on the host the weather.url
            // setting names (default: the library's host).
            String address = owm.getOwmAddressInstance().currentWeatherByCoordinates((float) latitude, (float) longitude)
                    .replace(OWM_URL, System.getProperty("weather.url", OWM_URL));
            currentWeather = owm.currentWeatherFromRawResponse(new Scanner(new URL(address).openStream(), "UTF-8").useDelimiter("\\A").next());
        }catch (JSONException | IOException e)
        {
            // A failed request or reply leaves the result null, and the callback receives it.
            Timber.e(e);
        }

        return currentWeather;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(CurrentWeather currentWeather) {
        super.onPostExecute(currentWeather);
        // Runs on the UI thread. The callback is required and gets null when the lookup failed.
        callback.onWeatherUpdate(currentWeather);
    }
}
