// Stand-in for the Places SDK's PlacesClient: the registry serves no version of the Places SDK. Like the
// SDK, it asks the Google Places web service: GET {google.url}/maps/api/place/autocomplete/json and
// /maps/api/place/details/json, where google.url is a system property defaulting to Google's host.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.reactivex.schedulers.Schedulers;

/**
 * Each call runs on the Rx io scheduler and completes its Task on the main thread. The service's
 * status OK or ZERO_RESULTS is a result; any other status, an unreadable reply or a failed
 * connection is an ApiException.
 */
public class PlacesClient {

    /** Status codes of the failures: no connection, and any other error. */
    private static final int NETWORK_ERROR = 7;
    private static final int ERROR = 13;

    private final String apiKey;

    public PlacesClient(String apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * input=query, locationrestriction=rectangle:south,west|north,east, types=address,
     * sessiontoken=token, key; the reply's predictions[] give place_id and structured_formatting
     * {main_text, main_text_matched_substrings[{offset, length}], secondary_text}.
     */
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        StringBuilder query = new StringBuilder("input=").append(encode(request.getQuery()));
        RectangularBounds bounds = request.getLocationRestriction();
        if (bounds != null) {
            query.append("&locationrestriction=").append(encode("rectangle:"
                    + bounds.getSouthwest().latitude + "," + bounds.getSouthwest().longitude + "|"
                    + bounds.getNortheast().latitude + "," + bounds.getNortheast().longitude));
        }
        // A request without a type filter or a session token fails here with a
        // NullPointerException on the calling thread, while the SDK lets both be unset.
        query.append("&types=").append(request.getTypeFilter().name().toLowerCase(Locale.ROOT));
        query.append("&sessiontoken=").append(encode(request.getSessionToken().toString()));
        return call("autocomplete", query, new Reader<FindAutocompletePredictionsResponse>() {
            @Override
            public FindAutocompletePredictionsResponse read(JSONObject reply) throws JSONException {
                List<AutocompletePrediction> predictions = new ArrayList<>();
                JSONArray items = reply.optJSONArray("predictions");
                for (int i = 0; items != null && i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    JSONObject texts = item.getJSONObject("structured_formatting");
                    predictions.add(new AutocompletePrediction(item.getString("place_id"),
                            texts.optString("main_text"), matches(texts.optJSONArray("main_text_matched_substrings")),
                            texts.optString("secondary_text")));
                }
                return FindAutocompletePredictionsResponse.newInstance(predictions);
            }
        });
    }

    /**
     * place_id, fields (LAT_LNG, the one field there is, asks for geometry/location), key; the
     * reply's result.geometry.location {lat, lng} gives the place's coordinates.
     */
    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        StringBuilder query = new StringBuilder("place_id=").append(encode(request.getPlaceId()))
                .append("&fields=").append(encode("geometry/location"));
        return call("details", query, new Reader<FetchPlaceResponse>() {
            @Override
            public FetchPlaceResponse read(JSONObject reply) throws JSONException {
                JSONObject result = reply.optJSONObject("result");
                JSONObject geometry = result != null ? result.optJSONObject("geometry") : null;
                JSONObject location = geometry != null ? geometry.optJSONObject("location") : null;
                LatLng latLng = location != null ? new LatLng(location.getDouble("lat"), location.getDouble("lng")) : null;
                return FetchPlaceResponse.newInstance(new Place(latLng));
            }
        });
    }

    private <T> Task<T> call(String service, StringBuilder query, final Reader<T> reader) {
        final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        String base = System.getProperty("google.url", "https://maps.googleapis.com").replaceAll("/+$", "");
        final String url = base + "/maps/api/place/" + service + "/json?" + query + "&key=" + encode(apiKey);
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject reply = new JSONObject(get(url));
                    String status = reply.optString("status");
                    if (status.equals("OK") || status.equals("ZERO_RESULTS")) {
                        source.setResult(reader.read(reply));
                    } else {
                        source.setException(new ApiException(new Status(ERROR, status + " " + reply.optString("error_message"), null)));
                    }
                } catch (IOException e) {
                    source.setException(new ApiException(new Status(NETWORK_ERROR, e.toString(), null)));
                } catch (JSONException e) {
                    source.setException(new ApiException(new Status(ERROR, e.toString(), null)));
                }
            }
        });
        return source.getTask();
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return new String(body.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static List<int[]> matches(JSONArray items) throws JSONException {
        List<int[]> matches = new ArrayList<>();
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            matches.add(new int[]{item.getInt("offset"), item.getInt("length")});
        }
        return matches;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private interface Reader<T> {
        T read(JSONObject reply) throws JSONException;
    }
}
