package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the push library's servers (com.ralnevan: registration, tags, metrics, locations):
 * a local HTTP server on 127.0.0.1 (port 0 picks a free one) keeping its users in memory. A
 * registration needs an app key and gets a new xid; tags, metrics and locations are kept per xid,
 * and calls for an unknown xid or with another app key are refused.
 */
public class PushServer {
    /** One registered install. */
    public static class User {
        public final String xid;
        public String appKey;
        public final JSONObject registration;
        public final Set<String> tags = new LinkedHashSet<String>();
        public final List<JSONObject> metrics = new ArrayList<JSONObject>();
        public final List<JSONObject> locations = new ArrayList<JSONObject>();

        User(String xid, String appKey, JSONObject registration) {
            this.xid = xid;
            this.appKey = appKey;
            this.registration = registration;
        }
    }

    private final HttpServer server;
    private final Map<String, User> users = new LinkedHashMap<String, User>();

    public PushServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (JSONException e) {
                answer(exchange, 400, "{\"error\":\"" + e.getMessage() + "\"}");
            }
        });
        server.start();
    }

    /** The base URL to point the push library at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized User user(String xid) {
        return users.get(xid);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        Map<String, List<String>> query = query(exchange.getRequestURI().getRawQuery());
        String body = read(exchange.getRequestBody());
        String[] parts = path.split("/");
        // parts: "", "2.0", kind, ...
        if (path.equals("/2.0/users/register")) {
            JSONObject registration = new JSONObject(body);
            String appKey = registration.optString("appKey", "");
            if (appKey.isEmpty()) {
                answer(exchange, 400, "{\"error\":\"appKey missing\"}");
                return;
            }
            User user = new User(UUID.randomUUID().toString(), appKey, registration);
            users.put(user.xid, user);
            answer(exchange, 200, new JSONObject().put("xid", user.xid).toString());
            return;
        }
        if (parts.length < 4) {
            answer(exchange, 404, "");
            return;
        }
        // /2.0/metrics/user/{xid}; every other call has the xid third: /2.0/{kind}/{xid}/{action}
        boolean metrics = parts[2].equals("metrics");
        User user = users.get(metrics ? (parts.length > 4 ? parts[4] : "") : parts[3]);
        if (user == null) {
            answer(exchange, 404, "{\"error\":\"unknown user\"}");
            return;
        }
        String kind = parts[2];
        String action = parts.length > 4 ? parts[4] : "";
        if (kind.equals("users") && action.equals("update")) {
            if (!user.appKey.equals(first(query, "appKey"))) {
                answer(exchange, 403, "");
                return;
            }
            JSONObject update = new JSONObject(body);
            if (update.has("appKey")) {
                user.appKey = update.getString("appKey");
            }
            answer(exchange, 204, null);
        } else if (kind.equals("tags")) {
            if (!user.appKey.equals(first(query, "appKey"))) {
                answer(exchange, 403, "");
                return;
            }
            List<String> tags = query.containsKey("tag") ? query.get("tag") : new ArrayList<String>();
            if (action.equals("tags")) {
                answer(exchange, 200, new JSONObject().put("tags", new JSONArray(user.tags).toString()).toString());
            } else if (action.equals("addtag")) {
                user.tags.addAll(tags);
                answer(exchange, 204, null);
            } else if (action.equals("untag")) {
                user.tags.removeAll(tags);
                answer(exchange, 204, null);
            } else {
                answer(exchange, 404, "");
            }
        } else if (metrics) {
            JSONArray events = new JSONObject(body).getJSONArray("events");
            for (int i = 0; i < events.length(); i++) {
                user.metrics.add(events.getJSONObject(i));
            }
            answer(exchange, 204, null);
        } else if (kind.equals("location") && action.equals("update")) {
            user.locations.add(new JSONObject(body));
            answer(exchange, 204, null);
        } else {
            answer(exchange, 404, "");
        }
    }

    private static String first(Map<String, List<String>> query, String key) {
        List<String> values = query.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static Map<String, List<String>> query(String raw) throws IOException {
        Map<String, List<String>> result = new LinkedHashMap<String, List<String>>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                if (!result.containsKey(key)) {
                    result.put(key, new ArrayList<String>());
                }
                result.get(key).add(value);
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

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
        exchange.close();
    }
}
