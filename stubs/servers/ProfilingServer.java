package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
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
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the device-risk profiling server (com/tortazo's TMXProfiling sends each profile to
 * "/fp/clients" on the app's fp server): a local HTTP server on 127.0.0.1 (port 0 picks a free
 * one) that the device reaches as its HTTP proxy, so requests for the fp server's host arrive here.
 * A profile is a form, gzip-compressed or not; it needs an org id and a new session id of 32 hex
 * digits, or it is refused (400; 409 for a session already profiled). Profiles are kept in memory
 * by session, with the host they were addressed to.
 */
public class ProfilingServer {
    /** One profiled session. */
    public static class Profile {
        public final String host;
        public final String orgId;
        public final Map<String, String> fields;

        Profile(String host, String orgId, Map<String, String> fields) {
            this.host = host;
            this.orgId = orgId;
            this.fields = fields;
        }
    }

    private final HttpServer server;
    private final Map<String, Profile> profiles = new LinkedHashMap<>();

    public ProfilingServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The port to give the device as its HTTP proxy's. */
    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized Profile profile(String sessionId) {
        return profiles.get(sessionId);
    }

    public synchronized List<String> sessions(String orgId) {
        List<String> sessions = new ArrayList<>();
        for (Map.Entry<String, Profile> entry : profiles.entrySet()) {
            if (entry.getValue().orgId.equals(orgId)) {
                sessions.add(entry.getKey());
            }
        }
        return sessions;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        byte[] body = read(exchange.getRequestBody());
        if (!"/fp/clients".equals(exchange.getRequestURI().getPath())) {
            answer(exchange, 404, "no such path");
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, "POST a profile");
            return;
        }
        Map<String, String> fields = form(unzip(body));
        String orgId = fields.get("org_id");
        String sessionId = fields.get("session_id");
        if (orgId == null || orgId.isEmpty()) {
            answer(exchange, 400, "org_id missing");
        } else if (sessionId == null || !sessionId.matches("[0-9a-f]{32}")) {
            answer(exchange, 400, "session_id must be 32 hex digits");
        } else if (profiles.containsKey(sessionId)) {
            answer(exchange, 409, "session already profiled");
        } else {
            String host = exchange.getRequestHeaders().getFirst("Host");
            profiles.put(sessionId, new Profile(host, orgId, fields));
            answer(exchange, 200, "session_id=" + sessionId + "&fields=" + fields.size());
        }
    }

    /** A gzip body (magic 1f 8b) is inflated; any other is taken as it is. */
    private static String unzip(byte[] body) throws IOException {
        if (body.length > 1 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
            body = read(new GZIPInputStream(new ByteArrayInputStream(body)));
        }
        return new String(body, StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
