// Stand-in for the app's backend and for the outside web services the app calls (card
// tokenization here; others register their routes the same way): those hosts are not reachable
// from this machine, so tests and the start command run this small server on a free local port.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTTP plumbing: routes (method + path regex) to handlers, on 127.0.0.1. The app's backend
 * (TphBackend) is registered at construction; other services add theirs with {@link #route}.
 * Start with {@link #start()} (free port) or {@code main [port]}; the app's environment URL is
 * {@link #getUrl()}.
 */
public class BackendServer {

    /** Answers one request; throw {@link Reply} to answer early (e.g. an error). */
    public interface Route {
        Reply handle(Request request) throws IOException;
    }

    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String body;
        private final HttpExchange exchange;
        private Matcher matcher;

        Request(HttpExchange exchange, String body) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.query = parseForm(exchange.getRequestURI().getRawQuery());
            this.body = body;
        }

        /** A capture group of the route's path regex. */
        public String group(int i) {
            return matcher.group(i);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public JsonElement json() {
            return body.isEmpty() ? null : JsonParser.parseString(body);
        }

        public Map<String, String> form() {
            return parseForm(body);
        }

        /** This server's URL as the client reached it, without trailing slash. */
        public String baseUrl() {
            return "http://" + header("Host");
        }
    }

    /** A response; also thrown to end a handler early. */
    public static class Reply extends RuntimeException {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, String body) {
            super(null, null, false, false);
            this.status = status;
            this.contentType = contentType;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }

        public static Reply json(int status, Object value) {
            return new Reply(status, "application/json; charset=utf-8",
                    value instanceof String ? (String) value : GSON.toJson(value));
        }

        public static Reply ok(Object value) {
            return json(200, value);
        }

        public static Reply html(String html) {
            return new Reply(200, "text/html; charset=utf-8", html);
        }
    }

    static final Gson GSON = new Gson();

    private final List<Object[]> routes = new ArrayList<>();
    private final TphBackend tph;
    private HttpServer server;

    public BackendServer() {
        tph = new TphBackend(this);
        new GoogleBackend(this);
        new WeatherService(this);
    }

    /** Adds a handler for requests whose method and whole path match. Earlier routes win. */
    public BackendServer route(String method, String pathRegex, Route handler) {
        routes.add(new Object[]{method, Pattern.compile(pathRegex), handler});
        return this;
    }

    /** Starts on a free local port. */
    public BackendServer start() throws IOException {
        return start(0);
    }

    public BackendServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::dispatch);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL to store as the app's environment (ENV_KEY). */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The app's backend: its state, and the accessors tests read codes with. */
    public TphBackend tph() {
        return tph;
    }

    /** The last confirmation or reset code sent by SMS or e-mail to this address or number. */
    public String lastCode(String recipient) {
        return tph.lastCode(recipient);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange, readBody(exchange.getRequestBody()));
            reply = Reply.json(404, "{\"Message\":\"No HTTP resource was found that matches the request URI.\"}");
            for (Object[] r : routes) {
                Matcher m = ((Pattern) r[1]).matcher(request.path);
                if (r[0].equals(request.method) && m.matches()) {
                    request.matcher = m;
                    try {
                        synchronized (this) {
                            reply = ((Route) r[2]).handle(request);
                        }
                    } catch (Reply early) {
                        reply = early;
                    }
                    break;
                }
            }
        } catch (RuntimeException e) {
            reply = Reply.json(500, "{\"Message\":\"An error has occurred.\",\"ExceptionMessage\":" + GSON.toJson(String.valueOf(e)) + "}");
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** Runs the server until killed: {@code main [port]}; prints the URL to store as ENV_KEY. */
    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend listening on " + backend.getUrl());
    }
}
