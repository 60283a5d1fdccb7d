package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the install and event tracking servers (com.dalmetro): a local HTTP server on
 * 127.0.0.1 (port 0 picks a free one) keeping apps in memory. POST /startup opens an app's
 * tracking with its startup parameters (ids, app version, language); GET /event records one event
 * of an app that has started, and is refused (403) for an app that has not.
 */
public class TrackingServer {
    private final HttpServer server;
    private final Map<String, Map<String, String>> startups = new LinkedHashMap<String, Map<String, String>>();
    private final Map<String, List<Map<String, String>>> events = new LinkedHashMap<String, List<Map<String, String>>>();

    public TrackingServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The startup parameters an app sent, or null before its startup. */
    public synchronized Map<String, String> startup(String appId) {
        return startups.get(appId);
    }

    /** The events recorded for an app, oldest first. */
    public synchronized List<Map<String, String>> events(String appId) {
        List<Map<String, String>> list = events.get(appId);
        return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(list);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String appId = query.get("appid");
        String path = exchange.getRequestURI().getPath();
        if (appId == null || appId.isEmpty()) {
            answer(exchange, 400);
        } else if (path.equals("/startup") && exchange.getRequestMethod().equals("POST")) {
            Map<String, String> params = new LinkedHashMap<String, String>(query);
            params.putAll(parse(read(exchange.getRequestBody())));
            startups.put(appId, params);
            answer(exchange, 200);
        } else if (path.equals("/event")) {
            if (!startups.containsKey(appId)) {
                answer(exchange, 403);
                return;
            }
            if (!events.containsKey(appId)) {
                events.put(appId, new ArrayList<Map<String, String>>());
            }
            events.get(appId).add(query);
            answer(exchange, 200);
        } else {
            answer(exchange, 404);
        }
    }

    private static Map<String, String> parse(String raw) throws IOException {
        Map<String, String> result = new LinkedHashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    result.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return result;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void answer(HttpExchange exchange, int status) throws IOException {
        byte[] body = "OK".getBytes("UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
