// Stand-in for the Google Maps web services (directions, distance matrix, Places nearby search,
// autocomplete and details) and for Nominatim's search: those hosts are not reachable from this
// machine. The app reaches them through the system properties google.url and nominatim.url.
// Answers are computed from the request and the places in stubs/data/places.json.
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Routes drive along a meridian, then along a parallel (two legs of a right angle), at 40 km/h;
 * a stretch through a toll road's box gets a "Toll road" note in its instructions. Every Google
 * call needs a key (any non-empty one).
 */
public class GoogleBackend {
    static final double KMH = 40;

    /** Read-only, so loaded once for every server. */
    private static JsonObject data;

    GoogleBackend(BackendServer s) {
        s.route("GET", "/maps/api/directions/json", this::directions)
         .route("GET", "/maps/api/distancematrix/json", this::distanceMatrix)
         .route("GET", "/maps/api/place/nearbysearch/json", this::nearbySearch)
         .route("GET", "/maps/api/place/autocomplete/json", this::autocomplete)
         .route("GET", "/maps/api/place/details/json", this::details)
         .route("GET", "/search", this::nominatimSearch);
    }

    // ---- for tests (Java only) -------------------------------------------------------------

    /** The place nearest to the point within maxMeters, or null. */
    public static JsonObject nearestPlace(double lat, double lng, double maxMeters) {
        JsonObject best = null;
        for (JsonObject p : places()) {
            if (meters(point(p), new double[]{lat, lng}) <= maxMeters
                    && (best == null || meters(point(p), new double[]{lat, lng}) < meters(point(best), new double[]{lat, lng}))) {
                best = p;
            }
        }
        return best;
    }

    /** The country name of a place's country code. */
    public static String countryName(JsonObject place) {
        return data().getAsJsonObject("Countries").get(TphBackend.str(place, "CountryCode")).getAsString();
    }

    // ---- Google ----------------------------------------------------------------------------

    private Reply directions(Request r) {
        key(r);
        // Google also accepts addresses and place_id: references for origin and destination and
        // geocodes them. This stub takes only "lat,lng", so anything else gives NOT_FOUND with no
        // routes. Google follows roads and traffic, but here a found route is always one leg of at
        // most two straight stretches.
        double[] from = latLng(r.query.get("origin")), to = latLng(r.query.get("destination"));
        JsonObject reply = status(from == null || to == null ? "NOT_FOUND" : "OK");
        JsonArray routes = new JsonArray();
        if (from != null && to != null) {
            double[] corner = {to[0], from[1]};
            JsonArray steps = new JsonArray();
            double total = 0;
            List<double[]> path = new ArrayList<>();
            path.add(from);
            for (double[][] stretch : new double[][][]{{from, corner}, {corner, to}}) {
                double m = meters(stretch[0], stretch[1]);
                if (m < 1) continue;
                path.add(stretch[1]);
                total += m;
                JsonObject step = textValues(m);
                step.addProperty("html_instructions", instruction(stretch[0], stretch[1], steps.size() == 0 ? null : from) + toll(stretch[0], stretch[1]));
                steps.add(step);
            }
            JsonObject leg = textValues(total);
            leg.add("steps", steps);
            JsonArray legs = new JsonArray();
            legs.add(leg);
            JsonObject route = new JsonObject();
            route.add("legs", legs);
            route.add("overview_polyline", TphBackend.obj("points", encode(path)));
            routes.add(route);
        }
        reply.add("routes", routes);
        return Reply.ok(reply);
    }

    private Reply distanceMatrix(Request r) {
        key(r);
        JsonArray rows = new JsonArray();
        // Google answers missing origins or destinations with INVALID_REQUEST and adds
        // origin_addresses and destination_addresses arrays to every reply. In this stub a missing
        // list becomes the text "null", which gives one row or element with a NOT_FOUND status,
        // and the two address arrays are never sent.
        for (String origin : String.valueOf(r.query.get("origins")).split("\\|")) {
            JsonArray elements = new JsonArray();
            for (String destination : String.valueOf(r.query.get("destinations")).split("\\|")) {
                double[] from = latLng(origin), to = latLng(destination);
                JsonObject element = from == null || to == null ? new JsonObject() : textValues(meters(from, new double[]{to[0], from[1]}) + meters(new double[]{to[0], from[1]}, to));
                element.addProperty("status", from == null || to == null ? "NOT_FOUND" : "OK");
                elements.add(element);
            }
            JsonObject row = new JsonObject();
            row.add("elements", elements);
            rows.add(row);
        }
        JsonObject reply = status("OK");
        reply.add("rows", rows);
        return Reply.ok(reply);
    }

    /** Places within radius metres whose name or types contain a word of the keyword, nearest first. */
    private Reply nearbySearch(Request r) {
        key(r);
        double[] at = latLng(r.query.get("location"));
        double radius = parse(r.query.get("radius"));
        if (at == null || radius <= 0) return Reply.ok(status("INVALID_REQUEST"));
        String[] words = words(r.query.get("keyword"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : places()) {
            String text = (TphBackend.str(p, "Name") + " " + p.get("Types")).toLowerCase(Locale.ROOT);
            boolean match = words.length == 0;
            for (String w : words) match |= text.contains(w);
            if (match && meters(at, point(p)) <= radius) found.add(p);
        }
        // Google ranks nearby results by prominence unless rankby=distance is asked for, and it
        // pages them 20 at a time with a next_page_token. This stub always sorts nearest first and
        // returns every match in one reply, with no page token.
        found.sort(Comparator.comparingDouble(p -> meters(at, point(p))));
        JsonArray results = new JsonArray();
        for (JsonObject p : found) {
            JsonObject o = TphBackend.obj("place_id", TphBackend.str(p, "PlaceId"), "name", TphBackend.str(p, "Name"),
                    "vicinity", TphBackend.str(p, "Address") + ", " + TphBackend.str(p, "City"));
            o.add("types", p.get("Types"));
            o.add("geometry", geometry(p));
            results.add(o);
        }
        JsonObject reply = status(found.isEmpty() ? "ZERO_RESULTS" : "OK");
        reply.add("results", results);
        return Reply.ok(reply);
    }

    /**
     * Addresses in which every word of the input begins a word, inside the location restriction
     * ("rectangle:south,west|north,east"), at most five.
     */
    private Reply autocomplete(Request r) {
        key(r);
        String[] input = words(r.query.get("input"));
        if (input.length == 0) return Reply.ok(status("INVALID_REQUEST"));
        String restriction = r.query.get("locationrestriction");
        double[] sw = null, ne = null;
        if (restriction != null && restriction.startsWith("rectangle:")) {
            String[] corners = restriction.substring(10).split("\\|");
            sw = latLng(corners[0]);
            ne = latLng(corners.length > 1 ? corners[1] : null);
        }
        JsonArray predictions = new JsonArray();
        for (JsonObject p : places()) {
            double[] at = point(p);
            if (sw != null && ne != null && (at[0] < sw[0] || at[0] > ne[0] || at[1] < sw[1] || at[1] > ne[1])) continue;
            String main = TphBackend.str(p, "Address"), secondary = TphBackend.str(p, "ZipCode") + " " + TphBackend.str(p, "City") + ", " + countryName(p);
            String[] words = words(main + " " + secondary);
            JsonArray matched = new JsonArray();
            boolean all = true;
            for (String w : input) {
                boolean found = false;
                for (String candidate : words) found |= candidate.startsWith(w);
                all &= found;
                int at0 = main.toLowerCase(Locale.ROOT).indexOf(w);
                if (at0 >= 0) {
                    JsonObject m = new JsonObject();
                    m.addProperty("offset", at0);
                    m.addProperty("length", w.length());
                    matched.add(m);
                }
            }
            if (!all || predictions.size() == 5) continue;
            JsonObject texts = TphBackend.obj("main_text", main, "secondary_text", secondary);
            texts.add("main_text_matched_substrings", matched);
            // Real predictions also carry terms, types and matched_substrings for the whole
            // description. This stub leaves them out and reports matches only against main_text.
            JsonObject prediction = TphBackend.obj("place_id", TphBackend.str(p, "PlaceId"), "description", main + ", " + secondary);
            prediction.add("structured_formatting", texts);
            predictions.add(prediction);
        }
        JsonObject reply = status(predictions.size() == 0 ? "ZERO_RESULTS" : "OK");
        reply.add("predictions", predictions);
        return Reply.ok(reply);
    }

    private Reply details(Request r) {
        key(r);
        for (JsonObject p : places()) {
            if (TphBackend.str(p, "PlaceId").equals(r.query.get("place_id"))) {
                // Google returns address_components and many more fields unless the fields
                // parameter narrows them. This stub ignores fields and always returns only
                // place_id, name, formatted_address and geometry.
                JsonObject result = TphBackend.obj("place_id", TphBackend.str(p, "PlaceId"), "name", TphBackend.str(p, "Name"),
                        "formatted_address", TphBackend.str(p, "Address") + ", " + TphBackend.str(p, "ZipCode") + " " + TphBackend.str(p, "City") + ", " + countryName(p));
                result.add("geometry", geometry(p));
                JsonObject reply = status("OK");
                reply.add("result", result);
                return Reply.ok(reply);
            }
        }
        return Reply.ok(status(r.query.get("place_id") == null ? "INVALID_REQUEST" : "NOT_FOUND"));
    }

    /** Google answers a missing key with REQUEST_DENIED (HTTP 200). */
    private static void key(Request r) {
        String key = r.query.get("key");
        // Google also refuses a key that is invalid or not enabled for the API, whereas this stub
        // lets any non-blank key through.
        if (key == null || key.trim().isEmpty()) {
            JsonObject reply = status("REQUEST_DENIED");
            reply.addProperty("error_message", "You must use an API key to authenticate each request to Google Maps Platform APIs.");
            throw Reply.ok(reply);
        }
    }

    // ---- Nominatim -------------------------------------------------------------------------

    /**
     * Structured search: street ("number name"), city, postalcode, countrycodes; the places on
     * that street in that city, the one with the house number first. Coordinates are strings.
     */
    private Reply nominatimSearch(Request r) {
        // Real Nominatim also accepts a free-form q and matches names loosely. This stub reads
        // only the structured fields and needs an exact, case-insensitive street name. Without
        // street, the text becomes "null", which matches no place, so the reply is an empty array.
        String street = String.valueOf(r.query.get("street")).trim(), number = "";
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(\\d+\\w*)\\s+(.*)$|^(.*?)\\s+(\\d+\\w*)$").matcher(street);
        if (m.matches()) {
            number = m.group(1) != null ? m.group(1) : m.group(4);
            street = m.group(1) != null ? m.group(2) : m.group(3);
        }
        String city = r.query.get("city"), zip = r.query.get("postalcode"), countries = r.query.get("countrycodes");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : places()) {
            String[] address = TphBackend.str(p, "Address").split(" (?=\\d)", 2);
            if (!address[0].equalsIgnoreCase(street)) continue;
            if (city != null && !TphBackend.str(p, "City").equalsIgnoreCase(city)) continue;
            if (zip != null && !TphBackend.str(p, "ZipCode").replace(" ", "").equals(zip.replace(" ", ""))) continue;
            if (countries != null && !countries.toLowerCase(Locale.ROOT).contains(TphBackend.str(p, "CountryCode").toLowerCase(Locale.ROOT))) continue;
            if (address.length > 1 && address[1].equalsIgnoreCase(number)) found.add(0, p); else found.add(p);
        }
        JsonArray results = new JsonArray();
        for (JsonObject p : found) {
            // Nominatim honours format and limit, with 10 results by default, and adds fields such
            // as osm_type, osm_id, boundingbox and importance. This stub ignores format and limit
            // and returns every match with only these fields.
            JsonObject o = TphBackend.obj("lat", String.valueOf(point(p)[0]), "lon", String.valueOf(point(p)[1]),
                    "display_name", TphBackend.str(p, "Address") + ", " + TphBackend.str(p, "City") + ", " + TphBackend.str(p, "ZipCode") + ", " + countryName(p));
            // Nominatim's place_id is its own database id. Here it is derived from the hash of the
            // place's PlaceId, so it stays the same for each place but is not Nominatim's value.
            o.addProperty("place_id", Math.abs(TphBackend.str(p, "PlaceId").hashCode()));
            results.add(o);
        }
        return Reply.ok(results);
    }

    // ---- helpers ---------------------------------------------------------------------------

    private static synchronized JsonObject data() {
        if (data == null) data = TphBackend.readJson("stubs/data/places.json");
        return data;
    }

    private static List<JsonObject> places() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("Places")) list.add(e.getAsJsonObject());
        return list;
    }

    private static JsonObject status(String status) {
        return TphBackend.obj("status", status);
    }

    private static double[] point(JsonObject p) {
        return new double[]{TphBackend.num(p, "Latitude"), TphBackend.num(p, "Longitude")};
    }

    private static JsonObject geometry(JsonObject p) {
        JsonObject location = new JsonObject(), geometry = new JsonObject();
        location.addProperty("lat", point(p)[0]);
        location.addProperty("lng", point(p)[1]);
        geometry.add("location", location);
        return geometry;
    }

    /** "lat,lng", or null when it is not one. */
    private static double[] latLng(String s) {
        String[] parts = String.valueOf(s).split(",");
        try {
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(String.valueOf(s));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String[] words(String s) {
        String t = s == null ? "" : s.toLowerCase(Locale.ROOT).trim();
        return t.isEmpty() ? new String[0] : t.split("[^\\p{L}\\p{N}_]+");
    }

    static double meters(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(h));
    }

    /** distance {text, value m} and duration {text, value s} of a drive of m metres. */
    private static JsonObject textValues(double m) {
        long meters = Math.round(m), seconds = Math.round(m / (KMH / 3.6)), minutes = Math.max(1, Math.round(seconds / 60.0));
        JsonObject distance = TphBackend.obj("text", meters < 1000 ? meters + " m" : String.format(Locale.US, "%.1f km", meters / 1000.0));
        distance.addProperty("value", meters);
        JsonObject duration = TphBackend.obj("text", minutes < 60 ? minutes + " mins" : minutes / 60 + (minutes < 120 ? " hour " : " hours ") + minutes % 60 + " mins");
        duration.addProperty("value", seconds);
        JsonObject o = new JsonObject();
        o.add("distance", distance);
        o.add("duration", duration);
        return o;
    }

    /** "Head north", or for a later stretch the turn from the heading of the one before. */
    private static String instruction(double[] a, double[] b, double[] before) {
        String heading = a[0] != b[0] ? (b[0] > a[0] ? "north" : "south") : (b[1] > a[1] ? "east" : "west");
        if (before == null) return "Head <b>" + heading + "</b>";
        boolean north = a[0] > before[0], east = b[1] > a[1];
        return "Turn <b>" + (north == east ? "right" : "left") + "</b> to head <b>" + heading + "</b>";
    }

    /** The note of the toll roads whose boxes the straight stretch a→b passes through. */
    private static String toll(double[] a, double[] b) {
        StringBuilder note = new StringBuilder();
        for (JsonElement e : data().getAsJsonArray("TollRoads")) {
            JsonObject t = e.getAsJsonObject();
            for (int i = 0; i <= 100; i++) {
                double lat = a[0] + (b[0] - a[0]) * i / 100, lng = a[1] + (b[1] - a[1]) * i / 100;
                if (lat >= TphBackend.num(t, "South") && lat <= TphBackend.num(t, "North") && lng >= TphBackend.num(t, "West") && lng <= TphBackend.num(t, "East")) {
                    note.append("<div style=\"font-size:0.9em\">Toll road: ").append(TphBackend.str(t, "Name")).append("</div>");
                    break;
                }
            }
        }
        return note.toString();
    }

    /** The encoded polyline format: E5 deltas in 5-bit chunks, each plus 63. */
    private static String encode(List<double[]> path) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : path) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long delta : new long[]{lat - lastLat, lng - lastLng}) {
                long v = delta < 0 ? ~(delta << 1) : delta << 1;
                while (v >= 0x20) {
                    out.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                out.append((char) (v + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }
}
