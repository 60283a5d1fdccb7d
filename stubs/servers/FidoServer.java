// Stand-in for the FIDO UAF server the app's JavaScript talks to: it issues registration,
// authentication and deregistration requests with fresh random challenges, and checks what the
// client signed with java.security: the final challenge, the attestation signature of a new key,
// the signature and counter of each authentication. Registrations are kept in memory. It serves
// JSON over HTTP on 127.0.0.1 at a free port.
package servers;

import com.google.gson.Gson;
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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FidoServer {
    private static final int TAG_REG_ASSERTION = 0x3E01;
    private static final int TAG_AUTH_ASSERTION = 0x3E02;
    private static final int TAG_KRD = 0x3E03;
    private static final int TAG_SIGNED_DATA = 0x3E04;
    private static final int TAG_SIGNATURE = 0x2E06;
    private static final int TAG_ATTESTATION_BASIC_SURROGATE = 0x3E08;
    private static final int TAG_KEYID = 0x2E09;
    private static final int TAG_FINAL_CHALLENGE_HASH = 0x2E0A;
    private static final int TAG_AAID = 0x2E0B;
    private static final int TAG_PUB_KEY = 0x2E0C;
    private static final int TAG_COUNTERS = 0x2E0D;

    /** One key a user registered on a device. */
    public static class Registration {
        public final String username;
        public final String aaid;
        public final String keyId;
        final PublicKey publicKey;
        long signCounter;

        Registration(String username, String aaid, String keyId, PublicKey publicKey, long signCounter) {
            this.username = username;
            this.aaid = aaid;
            this.keyId = keyId;
            this.publicKey = publicKey;
            this.signCounter = signCounter;
        }
    }

    private final HttpServer server;
    private final String appId;
    private final List<String> aaids;
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    private final Map<String, String> challenges = new HashMap<>();
    private final Map<String, Registration> registrations = new HashMap<>();

    /** Serves registration and authentication with the authenticators of the given AAIDs. */
    public FidoServer(String... aaids) throws IOException {
        this.aaids = Arrays.asList(aaids);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        appId = "http://127.0.0.1:" + server.getAddress().getPort() + "/facets";
        server.createContext("/facets", exchange -> reply(exchange, 200, trustedFacets()));
        server.createContext("/reg/request", exchange -> handle(exchange, this::registrationRequest));
        server.createContext("/reg/response", exchange -> handle(exchange, this::registrationResponse));
        server.createContext("/auth/request", exchange -> handle(exchange, this::authenticationRequest));
        server.createContext("/auth/response", exchange -> handle(exchange, this::authenticationResponse));
        server.createContext("/dereg", exchange -> handle(exchange, this::deregistration));
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String getAppId() {
        return appId;
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<Registration> getRegistrations(String username) {
        List<Registration> result = new ArrayList<>();
        for (Registration registration : registrations.values()) {
            if (registration.username.equals(username)) {
                result.add(registration);
            }
        }
        return result;
    }

    private interface Handler {
        JsonElement handle(JsonObject body) throws Exception;
    }

    private void handle(HttpExchange exchange, Handler handler) throws IOException {
        try {
            JsonObject body = JsonParser.parseString(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonElement result;
            synchronized (this) {
                result = handler.handle(body);
            }
            reply(exchange, 200, gson.toJson(result));
        } catch (FidoException e) {
            JsonObject error = new JsonObject();
            error.addProperty("statusCode", e.status);
            error.addProperty("message", e.getMessage());
            reply(exchange, 400, gson.toJson(error));
        } catch (Exception e) {
            JsonObject error = new JsonObject();
            error.addProperty("statusCode", 1498);
            error.addProperty("message", String.valueOf(e));
            reply(exchange, 400, gson.toJson(error));
        }
    }

    private static final class FidoException extends Exception {
        final int status;

        FidoException(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private String trustedFacets() {
        return "{\"trustedFacets\":[{\"version\":{\"major\":1,\"minor\":1},\"ids\":[]}]}";
    }

    private JsonObject header(String op) {
        JsonObject upv = new JsonObject();
        upv.addProperty("major", 1);
        upv.addProperty("minor", 1);
        JsonObject header = new JsonObject();
        header.add("upv", upv);
        header.addProperty("op", op);
        header.addProperty("appID", appId);
        return header;
    }

    private String newChallenge(String purpose) {
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        String challenge = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        challenges.put(challenge, purpose);
        return challenge;
    }

    private JsonElement registrationRequest(JsonObject body) {
        String username = body.get("username").getAsString();
        JsonArray accepted = new JsonArray();
        for (String aaid : aaids) {
            JsonObject criteria = new JsonObject();
            JsonArray list = new JsonArray();
            list.add(aaid);
            criteria.add("aaid", list);
            JsonArray set = new JsonArray();
            set.add(criteria);
            accepted.add(set);
        }
        JsonObject policy = new JsonObject();
        policy.add("accepted", accepted);
        JsonObject request = new JsonObject();
        request.add("header", header("Reg"));
        request.addProperty("challenge", newChallenge("Reg:" + username));
        request.addProperty("username", username);
        request.add("policy", policy);
        JsonArray requests = new JsonArray();
        requests.add(request);
        return requests;
    }

    private JsonElement registrationResponse(JsonObject body) throws Exception {
        JsonObject response = firstMessage(body.get("response").getAsString());
        String finalChallenge = response.get("fcParams").getAsString();
        String challenge = checkFinalChallenge(finalChallenge, null);
        String purpose = challenges.remove(challenge);
        if (purpose == null || !purpose.startsWith("Reg:")) {
            throw new FidoException(1491, "The challenge was not issued for a registration");
        }
        String username = purpose.substring(4);
        List<Registration> added = new ArrayList<>();
        for (JsonElement element : response.getAsJsonArray("assertions")) {
            byte[] assertion = Base64.getUrlDecoder().decode(element.getAsJsonObject().get("assertion").getAsString());
            Map<Integer, byte[]> outer = parse(assertion, 0, assertion.length);
            Map<Integer, byte[]> regAssertion = parse(outer.get(TAG_REG_ASSERTION));
            byte[] krd = tlv(TAG_KRD, regAssertion.get(TAG_KRD));
            Map<Integer, byte[]> krdTags = parse(regAssertion.get(TAG_KRD));
            String aaid = new String(krdTags.get(TAG_AAID), StandardCharsets.US_ASCII);
            if (!aaids.contains(aaid)) {
                throw new FidoException(1493, "Authenticator " + aaid + " is not accepted");
            }
            if (!Arrays.equals(krdTags.get(TAG_FINAL_CHALLENGE_HASH), sha256(finalChallenge))) {
                throw new FidoException(1491, "The final challenge hash does not match");
            }
            PublicKey publicKey = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(krdTags.get(TAG_PUB_KEY)));
            byte[] signature = parse(regAssertion.get(TAG_ATTESTATION_BASIC_SURROGATE)).get(TAG_SIGNATURE);
            if (!verify(publicKey, krd, signature)) {
                throw new FidoException(1496, "The attestation signature is not valid");
            }
            String keyId = Base64.getUrlEncoder().withoutPadding().encodeToString(krdTags.get(TAG_KEYID));
            added.add(new Registration(username, aaid, keyId, publicKey, signCounter(krdTags.get(TAG_COUNTERS))));
        }
        for (Registration registration : added) {
            registrations.put(registration.keyId, registration);
        }
        return status(1200, "OK");
    }

    private JsonElement authenticationRequest(JsonObject body) {
        String username = body.has("username") && !body.get("username").isJsonNull() ? body.get("username").getAsString() : null;
        JsonArray accepted = new JsonArray();
        for (Registration registration : registrations.values()) {
            if (username != null && !registration.username.equals(username)) {
                continue;
            }
            JsonObject criteria = new JsonObject();
            JsonArray aaidList = new JsonArray();
            aaidList.add(registration.aaid);
            JsonArray keyIds = new JsonArray();
            keyIds.add(registration.keyId);
            criteria.add("aaid", aaidList);
            criteria.add("keyIDs", keyIds);
            JsonArray set = new JsonArray();
            set.add(criteria);
            accepted.add(set);
        }
        JsonObject policy = new JsonObject();
        policy.add("accepted", accepted);
        JsonObject request = new JsonObject();
        request.add("header", header("Auth"));
        request.addProperty("challenge", newChallenge("Auth"));
        request.add("policy", policy);
        JsonArray requests = new JsonArray();
        requests.add(request);
        return requests;
    }

    /**
     * Checks an authentication response. A challenge the server did not issue is accepted only
     * when the request that carried it (made on the device) is given with the response.
     */
    private JsonElement authenticationResponse(JsonObject body) throws Exception {
        JsonObject response = firstMessage(body.get("response").getAsString());
        String deviceChallenge = null;
        if (body.has("request") && !body.get("request").isJsonNull()) {
            deviceChallenge = firstMessage(body.get("request").getAsString()).get("challenge").getAsString();
        }
        String finalChallenge = response.get("fcParams").getAsString();
        String challenge = checkFinalChallenge(finalChallenge, deviceChallenge);
        if (!challenge.equals(deviceChallenge) && !"Auth".equals(challenges.remove(challenge))) {
            throw new FidoException(1491, "The challenge was not issued for an authentication");
        }
        String username = null;
        for (JsonElement element : response.getAsJsonArray("assertions")) {
            byte[] assertion = Base64.getUrlDecoder().decode(element.getAsJsonObject().get("assertion").getAsString());
            Map<Integer, byte[]> authAssertion = parse(parse(assertion, 0, assertion.length).get(TAG_AUTH_ASSERTION));
            byte[] signedData = tlv(TAG_SIGNED_DATA, authAssertion.get(TAG_SIGNED_DATA));
            Map<Integer, byte[]> signedTags = parse(authAssertion.get(TAG_SIGNED_DATA));
            String keyId = Base64.getUrlEncoder().withoutPadding().encodeToString(signedTags.get(TAG_KEYID));
            Registration registration = registrations.get(keyId);
            if (registration == null) {
                throw new FidoException(1493, "The key is not registered");
            }
            if (!Arrays.equals(signedTags.get(TAG_FINAL_CHALLENGE_HASH), sha256(finalChallenge))) {
                throw new FidoException(1491, "The final challenge hash does not match");
            }
            if (!verify(registration.publicKey, signedData, authAssertion.get(TAG_SIGNATURE))) {
                throw new FidoException(1496, "The signature is not valid");
            }
            long counter = signCounter(signedTags.get(TAG_COUNTERS));
            if (counter != 0 && counter <= registration.signCounter) {
                throw new FidoException(1496, "The signature counter did not increase");
            }
            registration.signCounter = counter;
            username = registration.username;
        }
        JsonObject result = status(1200, "OK");
        result.addProperty("username", username);
        return result;
    }

    /** Removes the registration of the given key ID (or all of a user's) and returns the request. */
    private JsonElement deregistration(JsonObject body) throws FidoException {
        JsonArray authenticators = new JsonArray();
        List<String> removed = new ArrayList<>();
        for (Registration registration : registrations.values()) {
            boolean byKey = body.has("keyId") && registration.keyId.equals(body.get("keyId").getAsString());
            boolean byUser = body.has("username") && !body.has("keyId") && registration.username.equals(body.get("username").getAsString());
            if (byKey || byUser) {
                JsonObject entry = new JsonObject();
                entry.addProperty("aaid", registration.aaid);
                entry.addProperty("keyID", registration.keyId);
                authenticators.add(entry);
                removed.add(registration.keyId);
            }
        }
        if (removed.isEmpty()) {
            throw new FidoException(1493, "No such registration");
        }
        registrations.keySet().removeAll(removed);
        JsonObject request = new JsonObject();
        request.add("header", header("Dereg"));
        request.add("authenticators", authenticators);
        JsonArray requests = new JsonArray();
        requests.add(request);
        return requests;
    }

    /** Checks the final challenge parameters and returns the challenge they carry. */
    private String checkFinalChallenge(String finalChallenge, String deviceChallenge) throws FidoException {
        JsonObject params = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(finalChallenge), StandardCharsets.UTF_8)).getAsJsonObject();
        if (!appId.equals(params.get("appID").getAsString())) {
            throw new FidoException(1491, "The final challenge names another AppID");
        }
        String challenge = params.get("challenge").getAsString();
        if (!challenges.containsKey(challenge) && !challenge.equals(deviceChallenge)) {
            throw new FidoException(1491, "Unknown challenge");
        }
        return challenge;
    }

    private static JsonObject firstMessage(String message) {
        JsonElement element = JsonParser.parseString(message);
        return element.isJsonArray() ? element.getAsJsonArray().get(0).getAsJsonObject() : element.getAsJsonObject();
    }

    private static JsonObject status(int code, String message) {
        JsonObject status = new JsonObject();
        status.addProperty("statusCode", code);
        status.addProperty("message", message);
        return status;
    }

    private static boolean verify(PublicKey key, byte[] data, byte[] signature) throws Exception {
        Signature verifier = Signature.getInstance("SHA256withECDSA");
        verifier.initVerify(key);
        verifier.update(data);
        return verifier.verify(signature);
    }

    private static byte[] sha256(String text) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.US_ASCII));
    }

    private static long signCounter(byte[] counters) {
        return (counters[0] & 0xFFL) | (counters[1] & 0xFFL) << 8 | (counters[2] & 0xFFL) << 16 | (counters[3] & 0xFFL) << 24;
    }

    private static Map<Integer, byte[]> parse(byte[] value) {
        return parse(value, 0, value.length);
    }

    /** The TLV objects (two-byte little-endian tag and length) found in the given range. */
    private static Map<Integer, byte[]> parse(byte[] data, int offset, int length) {
        Map<Integer, byte[]> tags = new HashMap<>();
        int end = offset + length;
        while (offset + 4 <= end) {
            int tag = (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8;
            int size = (data[offset + 2] & 0xFF) | (data[offset + 3] & 0xFF) << 8;
            tags.put(tag, Arrays.copyOfRange(data, offset + 4, offset + 4 + size));
            offset += 4 + size;
        }
        return tags;
    }

    private static byte[] tlv(int tag, byte[] value) {
        byte[] out = new byte[value.length + 4];
        out[0] = (byte) tag;
        out[1] = (byte) (tag >> 8);
        out[2] = (byte) value.length;
        out[3] = (byte) (value.length >> 8);
        System.arraycopy(value, 0, out, 4, value.length);
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
