package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the visit and chat server of the native app's chat library (com.evdedex): a local
 * HTTPS server on 127.0.0.1 (port 0 picks a free one), since the library's URL formats are https.
 * Its certificate is made at start by the JDK's keytool, self-signed for 127.0.0.1; trustStore()
 * holds it for a caller to point the platform's trust at. In memory it keeps one account: its
 * skills and the agents who serve them (a skill has agents while one of them has room for another
 * chat), the texts and branding that the chat screens show (the library's bundled ones, with the
 * account's own welcome and colours), the visitors with the details the app sent with their visit,
 * and the chats with their lines.
 * - POST /api/v1/app/launch, then the visit's continue URL: the visit, its next poll, the skills,
 *   and the texts and branding whenever the app's hashes of them differ from the account's.
 * - POST /api/v1/app/funnel: how far a visit got.
 * - POST /api/v2/chat/intro/: a chat for a launched visitor, named by the cookie it sets.
 * - POST /api/v2/chat/events/ID: the chat's event stream (server-sent events), which opens with
 *   the connection's confirmation and, the first time, the (empty) pre-chat survey.
 * - POST /api/v2/chat/{capabilities,advisory,line,survey,outro}/ID, with the chat's cookie. The
 *   visitor's first line brings the agent of the chat's skill with the fewest chats, who joins and
 *   then answers each line from what the server holds: the customer the visit named, the line's
 *   place and words, a card number that the app hid.
 */
public class LiveChatServer {
    public static final String ACCOUNT = "card-services";
    public static final String SKILL = "mobile-service-english";
    public static final String TRUST_PASSWORD = "changeit";
    private static final String RESOURCES = "/com/evdedex/mobile/android/resources/";
    private static final Pattern MASKED_CARD = Pattern.compile("\\*{12,}");

    private final HttpsServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "live-chat-server");
        thread.setDaemon(true);
        return thread;
    });
    private final File trustStore;
    private final Map<String, String> strings = new TreeMap<String, String>();
    private final String stringsHash;
    private final JSONObject branding;
    private final String brandingHash;
    private final Map<String, Integer> agents = new LinkedHashMap<String, Integer>();
    private final int agentRoom = 2;
    private final Map<String, JSONObject> visitors = new LinkedHashMap<String, JSONObject>();
    private final Map<String, String> visitOwners = new LinkedHashMap<String, String>();
    private final Map<String, Chat> chats = new LinkedHashMap<String, Chat>();
    private int nextId = 1000;

    /** One chat: its visitor, skill, agent, lines ("visitor: ..." / "agent: ...") and the events waiting for its stream. */
    public static final class Chat {
        public final String visitorId;
        public final String skill;
        public String agent;
        public final List<String> lines = new ArrayList<String>();
        public final List<String> capabilities = new ArrayList<String>();
        public boolean ended;
        boolean surveyed;
        int eventId;
        final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<String>();

        Chat(String visitorId, String skill) {
            this.visitorId = visitorId;
            this.skill = skill;
        }
    }

    public LiveChatServer() throws Exception {
        agents.put("Dana", 0);
        agents.put("Lee", 0);
        JSONObject defaults = new JSONObject(resource("Localizable.strings"));
        for (Iterator<String> keys = defaults.keys(); keys.hasNext(); ) {
            String key = keys.next();
            strings.put(key, defaults.getString(key));
        }
        strings.put("ChatView.DefaultWelcomeMessageStr", "Welcome to " + ACCOUNT + ". Tell us how we can help.");
        stringsHash = md5(String.join("", strings.values()));
        branding = new JSONObject(resource("Branding.settings"));
        branding.getJSONObject("engagement").getJSONObject("send_bar").getJSONObject("send_button")
                .getJSONObject("background").put("color", "#00695C");
        brandingHash = md5(branding.toString());

        File dir = Files.createTempDirectory("live-chat-server").toFile();
        dir.deleteOnExit();
        File keyStore = new File(dir, "server.p12");
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "server", "-keyalg", "EC", "-groupname", "secp256r1",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", keyStore.getPath(),
                "-storepass", TRUST_PASSWORD, "-keypass", TRUST_PASSWORD).redirectErrorStream(true).start();
        String output = new String(read(keytool.getInputStream()), StandardCharsets.UTF_8);
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, TRUST_PASSWORD.toCharArray());
        }
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("live-chat-server", keys.getCertificate("server"));
        trustStore = new File(dir, "trust.p12");
        try (OutputStream out = new FileOutputStream(trustStore)) {
            trusted.store(out, TRUST_PASSWORD.toCharArray());
        }
        keyStore.deleteOnExit();
        trustStore.deleteOnExit();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, TRUST_PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** The host the library's settings name: "127.0.0.1:port". */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** A PKCS12 trust store (password TRUST_PASSWORD) holding this server's certificate. */
    public String trustStore() {
        return trustStore.getPath();
    }

    public void stop() {
        synchronized (this) {
            for (Chat chat : chats.values()) {
                chat.ended = true;
            }
        }
        server.stop(0);
        executor.shutdownNow();
    }

    /** The visitor's details as the app sent them with the visit (its "params"), or null. */
    public synchronized JSONObject visitor(String visitorId) {
        return visitors.get(visitorId);
    }

    public synchronized List<Chat> chats() {
        return new ArrayList<Chat>(chats.values());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.substring(1).split("/");
        try {
            JSONObject body = new JSONObject(orEmpty(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            if (path.equals("/api/v1/app/launch")) {
                answer(exchange, 200, launch(cookie(exchange, "visitor_id"), null, body), null);
            } else if (path.startsWith("/api/v1/app/visits/")) {
                JSONObject visit = launch(cookie(exchange, "visitor_id"), parts[4], body);
                answer(exchange, visit == null ? 404 : 200, visit, null);
            } else if (path.equals("/api/v1/app/funnel")) {
                answer(exchange, funnel(body.optString("visit_id"), body.optString("funnel")) ? 200 : 404, null, null);
            } else if (path.equals("/api/v2/chat/intro/")) {
                String chatId = intro(cookie(exchange, "visitor_id"), body);
                JSONObject answer = chatId == null ? null : new JSONObject()
                        .put("type", "intro").put("engagement_id", chatId)
                        .put("sse_url", url("/api/v2/chat/events/")).put("post_url", url("/api/v2/chat/"))
                        .put("media_url", url("/api/v2/chat/")).put("pciform_url", url("/api/v2/chat/"));
                answer(exchange, chatId == null ? 403 : 200, answer, chatId == null ? null : "lp_chat=" + chatId + "; Path=/");
            } else if (parts.length == 5 && path.startsWith("/api/v2/chat/")) {
                Chat chat = chat(exchange, parts[4]);
                if (chat == null) {
                    answer(exchange, 403, null, null);
                } else if (parts[3].equals("events")) {
                    stream(exchange, chat);
                } else {
                    answer(exchange, visitorEvent(chat, parts[3], body) ? 200 : 404, null, null);
                }
            } else {
                answer(exchange, 404, null, null);
            }
        } catch (JSONException e) {
            answer(exchange, 400, null, null);
        }
    }

    /** A launch (visitId null) or the continue call of a visit; null for a visit the server doesn't know. */
    private synchronized JSONObject launch(String visitorId, String visitId, JSONObject body) throws JSONException {
        if (visitId != null && !visitOwners.containsKey(visitId)) {
            return null;
        }
        if (visitorId == null || !visitors.containsKey(visitorId)) {
            visitorId = "V" + nextId++;
            visitors.put(visitorId, new JSONObject().put("visits", 0));
        }
        JSONObject visitor = visitors.get(visitorId);
        JSONObject params = body.optJSONObject("params");
        for (Iterator<String> keys = params == null ? new ArrayList<String>().iterator() : params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            visitor.put(key, params.get(key));
        }
        if (visitId == null) {
            visitId = "visit-" + nextId++;
            visitOwners.put(visitId, visitorId);
            visitor.put("visits", visitor.getInt("visits") + 1).put("funnel", "visit");
        }
        JSONObject answer = new JSONObject()
                .put("visit_id", visitId).put("visitor_id", visitorId).put("next_interval", 30)
                .put("continue_url", url("/api/v1/app/visits/" + visitId))
                .put("button_visibility", 1).put("mask_cc", "1").put("button", new JSONObject().put("popup_chat", 1))
                .put("skills", new JSONObject().put("accounts", new JSONObject().put(ACCOUNT, new JSONObject()
                        .put(SKILL, new JSONObject().put("enabled", freeAgent() != null).put("default", true)))));
        if (!stringsHash.equals(body.optString("localized_strings_hash"))) {
            answer.put("localized_strings", new JSONObject().put("langauge", "en").put("strings", new JSONObject(strings)));
        }
        if (!brandingHash.equals(body.optString("branding_hash"))) {
            answer.put("branding", branding).put("branding_md5", brandingHash);
        }
        return answer;
    }

    private synchronized boolean funnel(String visitId, String funnel) throws JSONException {
        String visitorId = visitOwners.get(visitId);
        if (visitorId == null) {
            return false;
        }
        visitors.get(visitorId).put("funnel", funnel);
        return true;
    }

    /** Opens a chat for a visitor whose visit was launched; null otherwise. */
    private synchronized String intro(String visitorId, JSONObject body) {
        if (visitorId == null || !visitors.containsKey(visitorId)) {
            return null;
        }
        String chatId = "E" + nextId++;
        chats.put(chatId, new Chat(visitorId, body.optString("skill", SKILL)));
        return chatId;
    }

    /** The chat that the path names, when the request's cookie names it too. */
    private synchronized Chat chat(HttpExchange exchange, String chatId) {
        Chat chat = chats.get(chatId);
        return chat != null && chatId.equals(cookie(exchange, "lp_chat")) ? chat : null;
    }

    private synchronized boolean visitorEvent(Chat chat, String kind, JSONObject body) throws JSONException {
        if (chat.ended) {
            return false;
        }
        if (kind.equals("capabilities")) {
            chat.capabilities.add(String.valueOf(body.optJSONArray("capabilities")));
        } else if (kind.equals("line")) {
            String text = body.getString("text");
            chat.lines.add("visitor: " + text);
            if (chat.agent == null) {
                chat.agent = freeAgent();
                if (chat.agent == null) {
                    push(chat, new JSONObject().put("type", "advisory").put("action", "queued"));
                    return true;
                }
                agents.put(chat.agent, agents.get(chat.agent) + 1);
                push(chat, new JSONObject().put("type", "advisory").put("action", "connected"));
                push(chat, new JSONObject().put("type", "advisory").put("action", "engagement_started"));
            }
            push(chat, new JSONObject().put("type", "advisory").put("action", "typing_start"));
            String reply = reply(chat, text);
            chat.lines.add("agent: " + reply);
            push(chat, new JSONObject().put("type", "line").put("source", "agent").put("text", reply)
                    .put("sender_name", chat.agent).put("line_id", "L" + nextId++));
        } else if (kind.equals("outro")) {
            chat.ended = true;
            if (chat.agent != null) {
                agents.put(chat.agent, agents.get(chat.agent) - 1);
            }
        } else if (!kind.equals("advisory") && !kind.equals("survey")) {
            return false;
        }
        return true;
    }

    /** The agent's answer to a line, from what the server holds about the chat and its visitor. */
    private String reply(Chat chat, String text) {
        int visitorLines = 0;
        for (String line : chat.lines) {
            if (line.startsWith("visitor: ")) {
                visitorLines++;
            }
        }
        StringBuilder reply = new StringBuilder();
        if (visitorLines == 1) {
            String customer = visitors.get(chat.visitorId).optString("lpcustomerid", "");
            reply.append("Hi, this is ").append(chat.agent).append(" for ").append(chat.skill)
                    .append(customer.isEmpty() ? "" : ", serving customer " + customer).append(". ");
        }
        Matcher card = MASKED_CARD.matcher(text);
        if (card.find()) {
            reply.append("A card number of ").append(card.group().length())
                    .append(" digits was hidden before it reached me; please never send it in chat.");
        } else {
            reply.append("Your message ").append(visitorLines).append(" (")
                    .append(text.trim().split("\\s+").length).append(" words) says: ").append(text.trim());
        }
        return reply.toString();
    }

    private String freeAgent() {
        String best = null;
        for (Map.Entry<String, Integer> agent : agents.entrySet()) {
            if (agent.getValue() < agentRoom && (best == null || agent.getValue() < agents.get(best))) {
                best = agent.getKey();
            }
        }
        return best;
    }

    private synchronized void push(Chat chat, JSONObject event) {
        chat.events.add("id: " + ++chat.eventId + "\ndata: " + event + "\n\n");
    }

    /** Writes the chat's events as they come, until the chat ends or the app goes away. */
    private void stream(HttpExchange exchange, Chat chat) throws IOException, JSONException {
        synchronized (this) {
            push(chat, new JSONObject().put("type", "reintroed").put("success", true));
            if (!chat.surveyed) {
                chat.surveyed = true;
                push(chat, new JSONObject().put("type", "survey").put("prechat", new JSONObject()));
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "text/event-stream");
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            while (!chat.ended) {
                String event = chat.events.poll(200, TimeUnit.MILLISECONDS);
                if (event != null) {
                    out.write(event.getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            // the app closed the stream
        }
    }

    private String url(String path) {
        return "https://" + host() + path;
    }

    private static String cookie(HttpExchange exchange, String name) {
        String header = exchange.getRequestHeaders().getFirst("Cookie");
        if (header != null) {
            for (String pair : header.split(";")) {
                String[] nameValue = pair.trim().split("=", 2);
                if (nameValue.length == 2 && nameValue[0].equals(name)) {
                    return nameValue[1];
                }
            }
        }
        return null;
    }

    private static void answer(HttpExchange exchange, int status, JSONObject body, String cookie) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        if (cookie != null) {
            exchange.getResponseHeaders().set("Set-Cookie", cookie);
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String resource(String name) throws IOException {
        try (InputStream in = LiveChatServer.class.getResourceAsStream(RESOURCES + name)) {
            return new String(read(in), StandardCharsets.UTF_8);
        }
    }

    private static String orEmpty(String json) {
        return json.trim().isEmpty() ? "{}" : json;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }
}
