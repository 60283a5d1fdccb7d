package servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the customer-chat SDK's server: a local HTTP server on 127.0.0.1 (port 0 picks a
 * free one) that keeps one app's channels, the users' conversations, their files, the FAQ
 * categories and articles, votes and satisfaction answers in memory. Every call carries the app's
 * key and the user's alias. An agent answers each message of the user at once, from what it
 * holds: a sent file is confirmed by its name and size, a question is matched against the FAQ
 * articles' words, and thanks or "solved" resolve the conversation and open its survey.
 */
public class ChatServer {
    private final HttpServer server;
    private final String appId;
    private final String appKey;
    private final JsonArray channels = new JsonArray();
    private final JsonArray participants = new JsonArray();
    private final List<JsonObject> categories = new ArrayList<>();
    private final List<JsonObject> articles = new ArrayList<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final Map<String, JsonObject> conversations = new LinkedHashMap<>();
    private final Map<String, JsonObject> files = new LinkedHashMap<>();
    private final List<JsonObject> csatAnswers = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private final List<long[]> bookings = new ArrayList<>();
    private final List<Map<String, String>> pushes = new ArrayList<>();
    private long nextId = 100;

    public ChatServer(String appId, String appKey) throws IOException {
        this.appId = appId;
        this.appKey = appKey;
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

    /** Adds a channel the users can write to. */
    public synchronized void addChannel(long id, String name, String... tags) {
        JsonObject channel = new JsonObject();
        channel.addProperty("id", id);
        channel.addProperty("channelAlias", "channel-" + id);
        channel.addProperty("name", name);
        channel.addProperty("position", channels.size());
        channel.addProperty("isDefault", channels.size() == 0);
        channel.add("tags", strings(tags));
        channels.add(channel);
    }

    /** Adds an agent who answers in the conversations. */
    public synchronized void addAgent(String alias, String firstName) {
        JsonObject agent = new JsonObject();
        agent.addProperty("alias", alias);
        agent.addProperty("firstName", firstName);
        participants.add(agent);
    }

    /** Adds an FAQ category. */
    public synchronized void addCategory(String id, String title, String description) {
        JsonObject category = new JsonObject();
        category.addProperty("categoryId", id);
        category.addProperty("categoryAlias", "category-" + id);
        category.addProperty("title", title);
        category.addProperty("description", description);
        category.addProperty("position", categories.size());
        categories.add(category);
    }

    /** Adds an FAQ article to a category. */
    public synchronized void addArticle(String id, String categoryId, String title, String content) {
        JsonObject article = new JsonObject();
        article.addProperty("articleId", id);
        article.addProperty("articleAlias", "article-" + id);
        article.addProperty("categoryId", categoryId);
        article.addProperty("title", title);
        article.addProperty("content", content);
        article.addProperty("upVotes", 0);
        article.addProperty("downVotes", 0);
        articles.add(article);
    }

    /** The messages of a user's conversations, oldest first. */
    public synchronized List<JsonObject> messages(String userAlias) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject message : messages) {
            if (userAlias.equals(message.get("owner").getAsString())) {
                found.add(message);
            }
        }
        return found;
    }

    /**
     * The data of the pushes the server sent for its agents' replies to a user, oldest first (the
     * app's Firebase service receives them).
     */
    public synchronized List<Map<String, String>> pushes(String userAlias) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> push : pushes) {
            if (userAlias.equals(push.get("user_alias"))) {
                found.add(new LinkedHashMap<>(push));
            }
        }
        return found;
    }

    /** An FAQ article as the server holds it, votes included. */
    public synchronized JsonObject article(String id) {
        for (JsonObject article : articles) {
            if (id.equals(article.get("articleId").getAsString())) {
                return article;
            }
        }
        return null;
    }

    /** The satisfaction answers received, oldest first. */
    public synchronized List<JsonObject> csatAnswers() {
        return new ArrayList<>(csatAnswers);
    }

    /** The files users uploaded, by hash. */
    public synchronized Map<String, JsonObject> files() {
        return new LinkedHashMap<>(files);
    }

    /** The method and path of every call served, oldest first. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        requests.add(method + " " + path);
        String prefix = "/app/" + appId;
        if (!path.startsWith(prefix + "/") && !path.equals(prefix)) {
            answer(exchange, 404, "{}");
            return;
        }
        path = path.substring(prefix.length());
        if (!appKey.equals(exchange.getRequestHeaders().getFirst("X-App-Key"))) {
            answer(exchange, 401, "{\"error\":\"bad app key\"}");
            return;
        }
        String user = exchange.getRequestHeaders().getFirst("X-User-Alias");
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        byte[] body = read(exchange.getRequestBody());
        if (path.startsWith("/files/") && method.equals("GET")) {
            JsonObject file = files.get(path.substring("/files/".length()));
            if (file == null) {
                answer(exchange, 404, "{}");
            } else {
                exchange.sendResponseHeaders(200, file.get("size").getAsLong());
                exchange.getResponseBody().write(java.util.Base64.getDecoder().decode(file.get("bytes").getAsString()));
                exchange.close();
            }
            return;
        }
        if (path.startsWith("/calendars/") && method.equals("GET")) {
            answer(exchange, 200, calendar().toString());
            return;
        }
        if (path.startsWith("/faq/")) {
            serveFaq(exchange, method, path, query, body);
            return;
        }
        if (user == null || user.isEmpty()) {
            answer(exchange, 403, "{\"error\":\"no user\"}");
            return;
        }
        if (path.equals("/messages") && method.equals("GET")) {
            answer(exchange, 200, fetch(user, query.containsKey("since") ? Long.parseLong(query.get("since")) : 0).toString());
        } else if (path.equals("/messages") && method.equals("POST")) {
            JsonObject message = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject stored = receive(user, message);
            answer(exchange, stored == null ? 400 : 200, stored == null ? "{\"error\":\"unknown channel\"}" : stored.toString());
        } else if (path.equals("/files") && method.equals("POST")) {
            String hash = upload(user, exchange.getRequestHeaders().getFirst("Content-Type"), body);
            answer(exchange, hash == null ? 400 : 200, hash == null ? "{}" : "{\"fileHash\":\"" + hash + "\"}");
        } else if (path.equals("/csat") && method.equals("POST")) {
            answer(exchange, csat(user, JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject()), "{}");
        } else if (path.equals("/votes") && method.equals("POST")) {
            answer(exchange, vote(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject()), "{}");
        } else if (method.equals("POST")) {
            answer(exchange, 200, "{}");
        } else {
            answer(exchange, 404, "{}");
        }
    }

    private void serveFaq(HttpExchange exchange, String method, String path, Map<String, String> query, byte[] body) throws IOException {
        if (path.equals("/faq/categories")) {
            int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
            JsonObject result = new JsonObject();
            JsonArray list = new JsonArray();
            if (page == 1) {
                for (JsonObject category : categories) {
                    list.add(category);
                }
            }
            result.add("categories", list);
            answer(exchange, 200, result.toString());
        } else if (path.equals("/faq/articles")) {
            String categoryId = query.get("categoryId");
            JsonArray list = new JsonArray();
            for (JsonObject article : articles) {
                if (categoryId == null || categoryId.equals(article.get("categoryId").getAsString())) {
                    list.add(article);
                }
            }
            JsonObject result = new JsonObject();
            result.add("articles", list);
            answer(exchange, 200, result.toString());
        } else if (path.startsWith("/faq/articles/")) {
            JsonObject article = article(path.substring("/faq/articles/".length()));
            if (article == null) {
                answer(exchange, 404, "{}");
                return;
            }
            JsonObject result = new JsonObject();
            JsonArray list = new JsonArray();
            list.add(article);
            result.add("articles", list);
            answer(exchange, 200, result.toString());
        } else if (path.equals("/faq/votes") && method.equals("POST")) {
            JsonObject vote = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            vote.addProperty("articleId", vote.get("faqId").getAsString());
            vote.addProperty("vote", "up".equals(vote.get("vote").getAsString()) ? "Upvote" : "Downvote");
            answer(exchange, vote(vote), "{}");
        } else {
            answer(exchange, 404, "{}");
        }
    }

    /**
     * What changed for the user since the time given: the channels with their latest messages, the
     * conversations' states, the agents, and the messages.
     */
    private JsonObject fetch(String user, long since) {
        long now = System.currentTimeMillis();
        JsonObject result = new JsonObject();
        JsonArray channelList = new JsonArray();
        JsonArray states = new JsonArray();
        for (JsonElement element : channels) {
            JsonObject channel = element.getAsJsonObject().deepCopy();
            JsonObject conversation = conversations.get(user + "/" + channel.get("id").getAsLong());
            JsonObject latest = null;
            for (JsonObject message : messages(user)) {
                if (message.get("channelId").getAsLong() == channel.get("id").getAsLong()) {
                    latest = message;
                }
            }
            if (latest != null) {
                channel.add("latestMessage", clientCopy(latest));
            }
            channelList.add(channel);
            if (conversation != null) {
                states.add(conversation);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject message : messages(user)) {
            if (message.get("updatedMillis").getAsLong() > since) {
                list.add(clientCopy(message));
            }
        }
        result.add("channels", channelList);
        result.add("states", states);
        result.add("participants", participants);
        result.add("messages", list);
        result.addProperty("time", String.valueOf(now));
        return result;
    }

    private static JsonObject clientCopy(JsonObject message) {
        JsonObject copy = message.deepCopy();
        copy.remove("owner");
        copy.remove("updatedMillis");
        return copy;
    }

    private JsonObject channel(long id) {
        for (JsonElement element : channels) {
            if (element.getAsJsonObject().get("id").getAsLong() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Keeps a message of the user in the conversation of its channel (made on the first one), its
     * files joined to the uploads of the same name, then has an agent answer it.
     */
    private JsonObject receive(String user, JsonObject message) {
        long channelId = message.has("channelId") ? message.get("channelId").getAsLong() : 0;
        if (channel(channelId) == null) {
            return null;
        }
        String key = user + "/" + channelId;
        JsonObject conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new JsonObject();
            conversation.addProperty("channelId", channelId);
            conversation.addProperty("conversationId", nextId++);
            conversations.put(key, conversation);
        }
        long now = System.currentTimeMillis();
        message.addProperty("id", nextId++);
        message.addProperty("conversationId", conversation.get("conversationId").getAsLong());
        message.addProperty("createdMillis", now);
        message.addProperty("messageUserType", 1);
        message.addProperty("messageUserAlias", user);
        message.addProperty("read", true);
        message.addProperty("owner", user);
        message.addProperty("updatedMillis", now);
        List<String> attached = new ArrayList<>();
        for (JsonElement element : message.getAsJsonArray("messageFragments")) {
            JsonObject fragment = element.getAsJsonObject();
            int type = fragment.get("fragmentType").getAsInt();
            if (type == 11) {
                boolean booked = book(fragment.get("startMillis").getAsLong(), fragment.get("endMillis").getAsLong());
                fragment.addProperty("status", booked ? "SCHEDULED" : "FAILED");
                attached.add(booked ? "your booking for " + new java.util.Date(fragment.get("startMillis").getAsLong())
                        + "; the meeting link goes to " + fragment.get("content").getAsString() : "no booking: that slot is not free");
            } else if (type == 2 || type == 6) {
                JsonObject file = uploadOf(user, fragment.has("fileName") ? fragment.get("fileName").getAsString() : null);
                if (file != null) {
                    fragment.addProperty("content", url() + "/app/" + appId + "/files/" + file.get("hash").getAsString());
                    fragment.addProperty("fileHash", file.get("hash").getAsString());
                    fragment.addProperty("fileSize", file.get("size").getAsLong());
                    attached.add(file.get("name").getAsString() + " (" + file.get("size").getAsLong() + " bytes)");
                }
            }
        }
        messages.add(message);
        reply(user, conversation, channelId, now + 1, attached, text(message));
        return clientCopy(message);
    }

    /**
     * The agent's answer: files are confirmed by name and size; thanks or a solved issue resolve
     * the conversation and open its survey; otherwise the FAQ article sharing the most words with
     * the question is offered, or the question is noted for an agent.
     */
    private void reply(String user, JsonObject conversation, long channelId, long when, List<String> attached, String text) {
        String answer;
        String lower = text.toLowerCase(Locale.US);
        JsonObject invite = null;
        if (!attached.isEmpty()) {
            answer = "We received " + String.join(", ", attached) + ".";
        } else if (lower.matches(".*\\b(thanks|thank you|solved|resolved)\\b.*")) {
            conversation.addProperty("csatId", "csat-" + conversation.get("conversationId").getAsLong());
            conversation.addProperty("csatQuestion", "How did " + firstName(0) + " do?");
            answer = "Glad that is sorted. This conversation is resolved.";
        } else if (lower.matches(".*\\b(call|meeting|meet)\\b.*")) {
            invite = new JsonObject();
            invite.addProperty("calendarAgentAlias", participants.size() > 0 ? participants.get(0).getAsJsonObject().get("alias").getAsString() : "agent");
            invite.addProperty("calendarInviteId", "invite-" + conversation.get("conversationId").getAsLong());
            answer = firstName(0) + " can meet you: pick a time that suits you.";
        } else {
            JsonObject best = null;
            int bestScore = 0;
            Set<String> words = words(lower);
            for (JsonObject article : articles) {
                Set<String> common = words(article.get("title").getAsString() + " " + article.get("content").getAsString());
                common.retainAll(words);
                if (common.size() > bestScore) {
                    bestScore = common.size();
                    best = article;
                }
            }
            answer = best != null
                    ? "This article answers it: " + best.get("title").getAsString() + "."
                    : "Noted: \"" + text.trim() + "\". An agent will follow up.";
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("id", nextId++);
        reply.addProperty("alias", "agent-message-" + reply.get("id").getAsLong());
        reply.addProperty("channelId", channelId);
        reply.addProperty("conversationId", conversation.get("conversationId").getAsLong());
        reply.addProperty("createdMillis", when);
        reply.addProperty("messageUserType", 2);
        reply.addProperty("messageUserAlias", participants.size() > 0 ? participants.get(0).getAsJsonObject().get("alias").getAsString() : "agent");
        reply.addProperty("read", false);
        JsonArray fragments = new JsonArray();
        JsonObject fragment = new JsonObject();
        fragment.addProperty("fragmentType", 1);
        fragment.addProperty("content", answer);
        fragment.addProperty("contentType", "text/html");
        fragments.add(fragment);
        reply.add("messageFragments", fragments);
        if (invite != null) {
            reply.add("calendarMessageMeta", invite);
        }
        reply.addProperty("owner", user);
        reply.addProperty("updatedMillis", when);
        messages.add(reply);
        Map<String, String> push = new LinkedHashMap<>();
        push.put("source", "freshchat");
        push.put("user_alias", user);
        push.put("channel_id", String.valueOf(channelId));
        push.put("conv_id", String.valueOf(conversation.get("conversationId").getAsLong()));
        push.put("body", answer);
        pushes.add(push);
    }

    /** Tomorrow's open hours, in the server's time zone. */
    private static long[][] openHours() {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_YEAR, 1);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        long[][] hours = new long[][]{{9, 11}, {14, 15}};
        long[][] ranges = new long[hours.length][];
        for (int i = 0; i < hours.length; i++) {
            day.set(java.util.Calendar.HOUR_OF_DAY, (int) hours[i][0]);
            long from = day.getTimeInMillis();
            day.set(java.util.Calendar.HOUR_OF_DAY, (int) hours[i][1]);
            ranges[i] = new long[]{from, day.getTimeInMillis()};
        }
        return ranges;
    }

    /** The calendar's free time ranges (open hours less bookings) and its 30-minute meetings. */
    private JsonObject calendar() {
        JsonArray free = new JsonArray();
        for (long[] open : openHours()) {
            long from = open[0];
            for (long[] booking : bookings) {
                if (booking[0] >= from && booking[1] <= open[1]) {
                    if (booking[0] > from) {
                        free.add(range(from, booking[0]));
                    }
                    from = booking[1];
                }
            }
            if (from < open[1]) {
                free.add(range(from, open[1]));
            }
        }
        JsonObject calendar = new JsonObject();
        calendar.add("calendarTimeSlots", free);
        calendar.addProperty("meetingLength", 1800);
        calendar.addProperty("calendarType", 1);
        return calendar;
    }

    private static JsonObject range(long from, long to) {
        JsonObject range = new JsonObject();
        range.addProperty("from", from);
        range.addProperty("to", to);
        return range;
    }

    /** Books the slot when it lies in the open hours and meets no booking. */
    private boolean book(long from, long to) {
        boolean open = false;
        for (long[] hours : openHours()) {
            open |= from >= hours[0] && to <= hours[1] && from < to;
        }
        for (long[] booking : bookings) {
            open &= to <= booking[0] || from >= booking[1];
        }
        if (open) {
            bookings.add(new long[]{from, to});
            bookings.sort((a, b) -> Long.compare(a[0], b[0]));
        }
        return open;
    }

    private String firstName(int index) {
        return participants.size() > index ? participants.get(index).getAsJsonObject().get("firstName").getAsString() : "the agent";
    }

    private static String text(JsonObject message) {
        StringBuilder text = new StringBuilder();
        for (JsonElement element : message.getAsJsonArray("messageFragments")) {
            JsonObject fragment = element.getAsJsonObject();
            if (fragment.get("fragmentType").getAsInt() == 1 && fragment.has("content") && !fragment.get("content").isJsonNull()) {
                text.append(fragment.get("content").getAsString()).append(' ');
            }
        }
        return text.toString();
    }

    private static Set<String> words(String text) {
        Set<String> words = new HashSet<>();
        for (String word : text.toLowerCase(Locale.US).split("[^a-z0-9]+")) {
            if (word.length() > 3) {
                words.add(word);
            }
        }
        return words;
    }

    private JsonObject uploadOf(String user, String name) {
        JsonObject found = null;
        for (JsonObject file : files.values()) {
            if (user.equals(file.get("owner").getAsString()) && (name == null || name.equals(file.get("name").getAsString()))) {
                found = file;
            }
        }
        return found;
    }

    /**
     * Keeps the "file" part of a multipart upload; an upload without one, or an empty one, is
     * refused.
     */
    private String upload(String user, String contentType, byte[] body) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return null;
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.contains("name=\"file\"")) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            if (content.isEmpty()) {
                return null;
            }
            int nameAt = headers.indexOf("filename=\"");
            String name = nameAt < 0 ? "file" : headers.substring(nameAt + 10, headers.indexOf('"', nameAt + 10));
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            String hash = Integer.toHexString(java.util.Arrays.hashCode(bytes)) + "-" + (nextId++);
            JsonObject file = new JsonObject();
            file.addProperty("hash", hash);
            file.addProperty("name", name);
            file.addProperty("size", bytes.length);
            file.addProperty("owner", user);
            file.addProperty("bytes", java.util.Base64.getEncoder().encodeToString(bytes));
            files.put(hash, file);
            return hash;
        }
        return null;
    }

    /**
     * Takes the answer to a conversation's open survey: its id must be the one the server asked
     * for and the stars 0 to 5; the survey then closes.
     */
    private int csat(String user, JsonObject request) {
        JsonObject response = request.getAsJsonObject("response");
        if (response == null || !response.has("csatId")) {
            return 400;
        }
        int stars = response.has("stars") ? response.get("stars").getAsInt() : 0;
        if (stars < 0 || stars > 5) {
            return 400;
        }
        for (JsonObject conversation : conversations.values()) {
            if (conversation.has("csatId") && conversation.get("csatId").getAsString().equals(response.get("csatId").getAsString())) {
                conversation.remove("csatId");
                conversation.remove("csatQuestion");
                JsonObject answer = response.deepCopy();
                answer.addProperty("user", user);
                csatAnswers.add(answer);
                return 200;
            }
        }
        return 404;
    }

    private int vote(JsonObject vote) {
        JsonObject article = vote.has("articleId") ? article(vote.get("articleId").getAsString()) : null;
        if (article == null) {
            return 404;
        }
        String field = "Upvote".equals(vote.get("vote").getAsString()) ? "upVotes" : "downVotes";
        article.addProperty(field, article.get(field).getAsInt() + 1);
        return 200;
    }

    private static JsonArray strings(String... values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }

    private static Map<String, String> parse(String raw) throws IOException {
        Map<String, String> result = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return result;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                result.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return result;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
