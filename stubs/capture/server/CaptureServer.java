/*
 * Stand-in for the identity-capture upload server, which can't be had here: a small local HTTP
 * server (127.0.0.1, a free port) with the calls the capture SDK makes, on an in-memory store.
 *   POST /api/session            starts a session for a document type (LICENSE or PASSPORT) and
 *                                answers its token and screens (front, back for a licence, then
 *                                a selfie when asked for);
 *   POST /api/documents          takes one screen's JPEG image (multipart: documentType,
 *                                consentId, file) for the session of the X-Session-Token header;
 *   PUT  /api/documents/status   takes the session's status event and accepts it once every
 *                                screen has an image and the references sent are the session's.
 * Errors answer {"code": ..., "msg": ...} with HTTP 400 or 401.
 */
package capture.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CaptureServer {
    /** A started session: the screens it needs and the images it has, by screen. */
    public static class Session {
        public final List<String> screens = new ArrayList<>();
        public final Map<String, byte[]> images = new LinkedHashMap<>();
        public final Map<String, String> referenceIds = new LinkedHashMap<>();
        public String status = "STARTED";
    }

    public final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final HttpServer server;

    public CaptureServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/session", route(this::startSession));
        server.createContext("/api/documents/status", route(this::updateStatus));
        server.createContext("/api/documents", route(this::upload));
        server.start();
    }

    private interface Call {
        void answer(HttpExchange exchange) throws Exception;
    }

    /** A request the server can't read is answered 400, bad_request. */
    private static HttpHandler route(Call call) {
        return exchange -> {
            try {
                call.answer(exchange);
            } catch (Exception e) {
                try {
                    error(exchange, 400, 4000, "bad_request");
                } catch (Exception ignored) {
                    exchange.close();
                }
            }
        };
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void startSession(HttpExchange exchange) throws Exception {
        JSONObject config = new JSONObject(new String(read(exchange), StandardCharsets.UTF_8)).optJSONObject("config");
        String documentType = config == null ? "" : config.optString("documentType");
        Session session = new Session();
        if ("LICENSE".equals(documentType)) {
            session.screens.add("LICENSE_FRONT");
            session.screens.add("LICENSE_BACK");
        } else if ("PASSPORT".equals(documentType)) {
            session.screens.add("PASSPORT");
        } else {
            error(exchange, 400, 4001, "unknown_document_type");
            return;
        }
        if (config.optBoolean("enableSelfie")) {
            session.screens.add("SELFIE");
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, session);
        JSONObject data = new JSONObject().put("token", token).put("screens", new JSONArray(session.screens));
        send(exchange, 200, new JSONObject().put("status", "Success").put("data", data));
    }

    private void upload(HttpExchange exchange) throws Exception {
        Session session = sessions.get(String.valueOf(exchange.getRequestHeaders().getFirst("X-Session-Token")));
        if (session == null) {
            error(exchange, 401, 4010, "unknown_session");
            return;
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> parts = multipart(read(exchange), contentType.substring(contentType.indexOf("boundary=") + 9));
        String screen = parts.containsKey("documentType") ? new String(parts.get("documentType"), StandardCharsets.UTF_8) : "";
        byte[] image = parts.get("file");
        if (!session.screens.contains(screen)) {
            error(exchange, 400, 4002, "unexpected_document_type");
        } else if (image == null || image.length < 3 || (image[0] & 0xff) != 0xFF || (image[1] & 0xff) != 0xD8) {
            error(exchange, 400, 4004, "image_not_jpeg");
        } else {
            String referenceId = UUID.randomUUID().toString();
            session.images.put(screen, image);
            session.referenceIds.put(screen, referenceId);
            send(exchange, 200, new JSONObject().put("referenceId", referenceId).put("uuid", UUID.randomUUID().toString()));
        }
    }

    private void updateStatus(HttpExchange exchange) throws Exception {
        Session session = sessions.get(String.valueOf(exchange.getRequestHeaders().getFirst("X-Session-Token")));
        if (session == null) {
            error(exchange, 401, 4010, "unknown_session");
            return;
        }
        JSONObject request = new JSONObject(new String(read(exchange), StandardCharsets.UTF_8));
        JSONArray sent = request.optJSONObject("data") == null ? new JSONArray() : request.getJSONObject("data").optJSONArray("referenceIds");
        List<String> references = new ArrayList<>();
        for (int i = 0; sent != null && i < sent.length(); i++) references.add(sent.getString(i));
        if (!session.images.keySet().containsAll(session.screens)) {
            error(exchange, 400, 4003, "missing_images");
        } else if (!references.containsAll(session.referenceIds.values()) || !session.referenceIds.values().containsAll(references)) {
            error(exchange, 400, 4005, "unknown_reference");
        } else {
            session.status = request.getString("eventType");
            send(exchange, 200, new JSONObject().put("status", "Success"));
        }
    }

    /** The parts of a multipart body by their names. */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameStart = part.indexOf("name=\"");
            if (headerEnd < 0 || nameStart < 0 || nameStart > headerEnd) continue;
            String name = part.substring(nameStart + 6, part.indexOf('"', nameStart + 6));
            String content = part.substring(headerEnd + 4, part.length() - 2);
            parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static byte[] read(HttpExchange exchange) throws IOException {
        try (InputStream input = exchange.getRequestBody()) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) output.write(buffer, 0, n);
            return output.toByteArray();
        }
    }

    private static void error(HttpExchange exchange, int httpCode, int code, String message) throws Exception {
        send(exchange, httpCode, new JSONObject().put("status", "Error").put("code", code).put("msg", message));
    }

    private static void send(HttpExchange exchange, int httpCode, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(httpCode, bytes.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(bytes);
        }
    }
}
