// Stand-in for the OpenWeatherMap current weather service (GET /data/2.5/weather?lat=&lon=&units=metric):
// its host is not reachable from this machine. The app reaches it through the weather.url setting.
// The answer is worked out from the request's coordinates and today's date: sunrise and sunset from
// the sun's declination, temperature from latitude and season, a condition from the coordinates.
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;

/** The current weather route, registered on the shared server. */
class WeatherService {
    private static final String[][] CONDITIONS = {
            {"clear sky", "01"}, {"few clouds", "02"}, {"scattered clouds", "03"},
            {"broken clouds", "04"}, {"light rain", "10"}, {"mist", "50"}};
    private static final String[] SNOW = {"light snow", "13"};
    /** Country boxes (min lat, max lat, min lon, max lon) for the seed's countries. */
    private static final Object[][] COUNTRIES = {
            {"GB", 49.9, 58.7, -8.2, 1.8}, {"SE", 55.3, 69.1, 11.0, 24.2},
            {"NO", 57.9, 71.2, 4.5, 31.1}, {"DE", 47.3, 55.1, 5.9, 15.0}};

    WeatherService(BackendServer server) {
        server.route("GET", "/data/2.5/weather", this::currentWeather);
    }

    private Reply currentWeather(Request r) {
        // Neither appid nor units is read: temperatures are always Celsius, whereas the real
        // service answers in kelvin unless units is given.
        double lat = Double.parseDouble(r.query.get("lat")), lon = Double.parseDouble(r.query.get("lon"));
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        int day = today.getDayOfYear();
        // Sunrise and sunset: hour angle of the sun at the horizon, around solar noon at 12 - lon/15 UTC.
        double declination = Math.toRadians(-23.44 * Math.cos(2 * Math.PI / 365 * (day + 10)));
        double cosHour = -Math.tan(Math.toRadians(lat)) * Math.tan(declination);
        double halfDayHours = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosHour)))) / 15;
        long midnight = today.atStartOfDay(ZoneOffset.UTC).toEpochSecond();
        long noon = midnight + Math.round((12 - lon / 15) * 3600);
        long sunrise = noon - Math.round(halfDayHours * 3600), sunset = noon + Math.round(halfDayHours * 3600);
        long now = System.currentTimeMillis() / 1000;

        // Warmer near the equator, and in each hemisphere's summer (peak mid-July in the north).
        double season = Math.cos(2 * Math.PI * (day - 196) / 365) * Math.signum(lat) * Math.min(Math.abs(lat), 60) / 60;
        double celsius = Math.round((27 - 0.45 * Math.abs(lat) + 10 * season) * 10) / 10.0;
        String[] condition = CONDITIONS[(int) Math.floor(Math.abs(lat) * 7 + Math.abs(lon) * 3) % CONDITIONS.length];
        if (condition[0].equals("light rain") && celsius < 0) condition = SNOW;

        JsonObject weather = new JsonObject();
        weather.addProperty("description", condition[0]);
        weather.addProperty("icon", condition[1] + (now >= sunrise && now < sunset ? "d" : "n"));
        JsonArray weathers = new JsonArray();
        weathers.add(weather);
        JsonObject main = new JsonObject();
        main.addProperty("temp", celsius);
        JsonObject sys = new JsonObject();
        for (Object[] c : COUNTRIES) {
            if (lat >= (double) c[1] && lat <= (double) c[2] && lon >= (double) c[3] && lon <= (double) c[4]) {
                sys.addProperty("country", (String) c[0]);
                break;
            }
        }
        sys.addProperty("sunrise", sunrise);
        sys.addProperty("sunset", sunset);
        // Only weather description and icon, main.temp and sys country, sunrise and sunset are
        // sent; the real answer also carries coord, wind, name, dt and more.
        JsonObject body = new JsonObject();
        body.add("weather", weathers);
        body.add("main", main);
        body.add("sys", sys);
        return Reply.ok(body);
    }
}
