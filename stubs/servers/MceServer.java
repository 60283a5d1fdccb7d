package servers;

import app.strings.StringDecoder;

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
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the push SDK's server (co/*): a local HTTP server on 127.0.0.1 (port 0 picks a free
 * one) keeping its channels in memory. It registers devices of its one app key (another key is
 * refused as the real server refuses it), updates their push token, answers phone homes, keeps the
 * events each channel sends, serves the geofences it holds, and keeps the messages sent to a
 * channel until they are delivered to the device (Firebase's part, played by the caller).
 */
public class MceServer {

    /** One registered device: its ids, push token and what it sent. */
    public static class Channel {
        public final String channelId = UUID.randomUUID().toString();
        public final String userId = UUID.randomUUID().toString();
        public final String installId;
        public String pushToken;
        public boolean pushEnabled;
        public String timezone;
        public final List<JSONObject> events = new ArrayList<>();
        public final List<JSONObject> locationSyncs = new ArrayList<>();

        Channel(String installId) {
            this.installId = installId;
        }
    }

    private final String appKey;
    private final Map<String, Channel> channels = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> outbox = new HashMap<>();
    private final List<JSONObject> locations = new ArrayList<>();
    private Date locationsUpdated = new Date(0);
    private HttpServer server;

    public MceServer(String appKey) {
        this.appKey = appKey;
    }

    public MceServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized List<Channel> getChannels() {
        return new ArrayList<>(channels.values());
    }

    /**
     * Sends a message to a registered channel: its data (the alert and the MCE part) waits for the
     * delivery to the device. An unknown channel can't be reached.
     */
    public synchronized void send(String channelId, JSONObject alert, JSONObject mce) {
        if (!channels.containsKey(channelId)) {
            throw new IllegalArgumentException("Unknown channel " + channelId);
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("alert", alert.toString());
        data.put("mce", mce.toString());
        outbox.computeIfAbsent(channelId, k -> new ArrayList<>()).add(data);
    }

    /** The messages waiting for a channel, which the delivery takes away. */
    public synchronized List<Map<String, String>> takeMessages(String channelId) {
        List<Map<String, String>> messages = outbox.remove(channelId);
        return messages != null ? messages : new ArrayList<Map<String, String>>();
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code;
        String body;
        try {
            String request = read(exchange);
            List<String> path = new ArrayList<>(Arrays.asList(exchange.getRequestURI().getPath().substring(1).split("/")));
            synchronized (this) {
                Object[] reply = route(exchange.getRequestMethod(), path, request.isEmpty() ? new JSONObject() : new JSONObject(request));
                code = (Integer) reply[0];
                body = (String) reply[1];
            }
        } catch (JSONException e) {
            code = 400;
            body = "Bad request: " + e.getMessage();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object[] route(String method, List<String> path, JSONObject request) throws JSONException {
        int apps = path.indexOf("apps");
        if (apps < 0 || apps + 1 >= path.size()) {
            return reply(404, "Unknown path");
        }
        if (!appKey.equals(path.get(apps + 1))) {
            return reply(400, "Error: Invalid Application Key " + path.get(apps + 1));
        }
        if ("POST".equals(method) && path.size() == apps + 3 && "channels".equals(path.get(apps + 2))) {
            return register(request);
        }
        // .../users/<userId>/channels/<channelId>[/<operation>]
        int users = path.indexOf("users");
        Channel channel = users > 0 && users + 3 < path.size() ? channels.get(path.get(users + 3)) : null;
        if (channel == null || !channel.userId.equals(path.get(users + 1))) {
            return reply(404, "Unknown channel");
        }
        String tail = users + 4 < path.size() ? path.get(users + 4) : "";
        if ("PUT".equals(method) && tail.isEmpty()) {
            String token = request.optString("registrationId", null);
            channel.pushToken = token != null ? token : channel.pushToken;
            channel.pushEnabled = request.optBoolean("isPushEnabled", false);
            return reply(204, "");
        } else if ("PUT".equals(method) && "timezone".equals(tail)) {
            channel.timezone = request.getString(request.keys().next());
            return reply(202, "");
        } else if ("GET".equals(method) && "phoneHome".equals(tail)) {
            return reply(200, new JSONObject().put("phoneHomeFrequencyHours", 24).put("registrationState", "registered")
                    .put("deviceToken", channel.pushToken != null ? channel.pushToken : "").put("userState", "active")
                    .put(StringDecoder.decode("3267"), channel.userId).put("channelId", channel.channelId).toString());
        } else if ("POST".equals(method) && "events".equals(tail)) {
            JSONArray events = request.getJSONArray("events");
            for (int i = 0; i < events.length(); i++) {
                channel.events.add(events.getJSONObject(i));
            }
            return reply(202, "");
        } else if ("POST".equals(method) && "locations".equals(tail)) {
            channel.locationSyncs.add(request);
            JSONArray served = new JSONArray();
            for (JSONObject location : locations) {
                served.put(location);
            }
            return reply(200, new JSONObject().put("lastSynced", iso(locationsUpdated)).put("locations", served)
                    .put("deletedLocationIds", new JSONArray()).toString());
        }
        return reply(404, "Unknown operation " + method + " " + tail);
    }

    /** A new install gets a channel; an install that registers again keeps its channel. */
    private Object[] register(JSONObject request) throws JSONException {
        String installId = request.getString("installId");
        Channel channel = null;
        for (Channel existing : channels.values()) {
            if (existing.installId.equals(installId)) {
                channel = existing;
            }
        }
        if (channel == null) {
            channel = new Channel(installId);
            channels.put(channel.channelId, channel);
        }
        channel.pushToken = request.optString("registrationId", channel.pushToken);
        channel.pushEnabled = request.optBoolean("isPushEnabled", false);
        channel.timezone = request.optString("timezoneId", null);
        return reply(200, new JSONObject().put("userId", channel.userId).put("channelId", channel.channelId).toString());
    }

    private static Object[] reply(int code, String body) {
        return new Object[]{code, body};
    }

    private static String iso(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(date);
    }

    /** The request body, which the SDK sends gzip-compressed. */
    private static String read(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        try {
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
        } catch (java.io.EOFException empty) {
            // an empty gzip body
        }
        return bytes.toString("UTF-8");
    }
}
