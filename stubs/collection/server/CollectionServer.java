// Stand-in for the session-monitoring SDK's collection server (its "thickclient" service), which
// can't be had: a local HTTP server on 127.0.0.1 that gives each registered application its
// configuration, with this server's RSA public key (the one EncryptionManager is built with), and
// keeps every report that arrives, opened with the AES key that the SDK wraps for it with that
// public key, so that a run can read back what arrived. Each report is answered with the id that
// the server keeps for the report's session (its "clse").
package collection.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CollectionServer {

    /** One report as it arrived: its application, session, hit number, type and opened body. */
    public static class Report {
        public final String appId;
        public final String sessionId;
        public final int hitId;
        public final String type;
        public final byte[] body;

        Report(String appId, String sessionId, int hitId, String type, byte[] body) {
            this.appId = appId;
            this.sessionId = sessionId;
            this.hitId = hitId;
            this.type = type;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** The private half of the key pair whose public half EncryptionManager holds (PKCS#8, Base64). */
    private static final String PRIVATE_KEY = "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQCRAHXrW9Q4csNXAgXKB2ojT04Rg84qyn1uvFbO600w9em7pJy2LC5DlQapSfl+80mcuDWMcREIOu6k7jyxy1zPU9bgQ8OSQTz5m8VzBPex0k1hkixHL8aa+Ea3a+qepdaI2KDr4kg+snp/Y8FIoqx9VKIzxy4gMpDcm8aEMdREiLasUFqr7zHSl/BxgngK0BmbvSEbYNLhWKsNqh9m1GcGHLet/YDn/q45MuXw2ZcLQQtRR0RdPjSziUZgRc66W0d1Kac795PhsquhOqtI8O9kC4bmUX9xNv5iWgpOp4JnT8o7OBMth+MCvEJk5Sz0IjJ6qjpnRlQQeE2FaAcDSTSlAgMBAAECggEAKy/vby+1GDD6RE5qaf9mWejzcB0JSU5xKIu48T09CvGbcZN4R3wGNYPL7Z0GTgzpJl/pNxCwCXr//Cim9C+FT40BiV81fzimEBQYrYbTvWdNO9vdC0DMDvkWmufuA92R9cVLvKXzbZUcDhgoh9lHtbaA7xoKf3WAFuzgphvvRI/epbOZqh3EyZ6Wk+D117LqRggEmMSl4dfl02frdn5+u6tPuuBV42YrU2yJuURvrNzUekin0lISELq8Td++ILV6+M2tQBXsQX2rlX1At+7on1C0AnTSXNb9wEKKAzXFmchF18i6gM5bnY6GbWrOfPR/6EYkQ9ddtuLXFbQtu+A4ywKBgQDLPpOqZfca+8qbOA31tO9U4+cC8kgABkuLXgTcMtyLwIA20c7u3mm6tyVKrwB9B5sZVFbBxwwPBFfW6rk7VoJlNCnZo6SCM7pCSOnbGb+ML5eZN+LsGWna18qFlmlyuWZYDirtdmCxPsolwIW5tiVZFOkt3pRdbGN8ZVySrNW7NwKBgQC2o7V/J4r/yMHoNlVOMBIEFZlSNeg+TsZwEjIYFOs0PGkX8YafJ++bN0yGMLzBDPkVe4f5ktwI9wVADaGPUzI4r2gbUXLB17QbbReVMmDS9lKIfWPop45cvUrj4ShkG2X43gF6SaMqcsSfVa+Qn4FOjrtHHoo3qYlWmnoqkjeVAwKBgQCRkWk74zn/5pVvZM+CyyublnuPva3Z7qhO0nESsY8KvT5XhR/8L+p0I9aezgbAhiENHD3jHkhBvS+Yq5ctq8FK8PiEe9NIufnOneB439E0e6XNxJxP08fgSSwxT9CIrcdijAss9ts8N6ebMG/W2mGXkwWLp96Fpyr+Hq8WEpomMwKBgHvm274DaXzVCRcrpPuCCPbUYEsxXvjGIEDvVySXLGkngnRH2fgm85ntDfELJ0IgNuqn/zsEslkym1E07iF5Y1ypQosl2iA+4WSpwZHpt13m1V7bEehHo4CuuhuWJ/yhya/njEEVq6ekbFdbndsTGnncwpgg08unLBCgg7hVsXdZAoGAXcVOaMQ6Dhoz/D22nCtldrDBxtFRnEbAAmtouyZFwRCyiisGo7NuBEjDal4XkiU0pIgSaKdPw21uPJytw37flpRSdAp8QcOPSxNTPfTNFieVzr0j7aDgoBI0GjyCcMUIVpbT8lXXYq6p0bVtMoiNrO/0W/wBX1dkM4A+mwS6Vzc=";

    private final HttpServer server;
    private final PrivateKey privateKey;
    private final String publicKey;
    private final Map<String, JSONObject> applications = new LinkedHashMap<>();
    private final List<Report> reports = new ArrayList<>();
    private final Map<String, String> clses = new LinkedHashMap<>();

    public CollectionServer() throws Exception {
        KeyFactory rsa = KeyFactory.getInstance("RSA");
        privateKey = rsa.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        RSAPrivateCrtKey crt = (RSAPrivateCrtKey) privateKey;
        publicKey = Base64.getEncoder().encodeToString(
                rsa.generatePublic(new RSAPublicKeySpec(crt.getModulus(), crt.getPublicExponent())).getEncoded());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/thickclient/configuration/", this::configuration);
        server.createContext("/thickclient/report/", this::report);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Defines an application, or changes it: the settings that its configuration gives. */
    public synchronized void register(String appId, JSONObject settings) {
        applications.put(appId, settings);
    }

    public synchronized List<Report> reports() {
        return new ArrayList<>(reports);
    }

    /** The server's id of the SDK's session, given on its first report. */
    public synchronized String clse(String sessionId) {
        return clses.computeIfAbsent(sessionId, session -> java.util.UUID.randomUUID().toString());
    }

    private synchronized void configuration(HttpExchange exchange) throws IOException {
        String appId = lastSegment(exchange.getRequestURI().getPath());
        JSONObject settings = applications.get(appId);
        if (settings == null) {
            reply(exchange, 404, "");
            return;
        }
        try {
            JSONObject configuration = new JSONObject(settings.toString());
            configuration.put("encryptionPublicKey", publicKey);
            reply(exchange, 200, configuration.toString());
        } catch (Exception e) {
            reply(exchange, 500, e.toString());
        }
    }

    private void report(HttpExchange exchange) throws IOException {
        // /thickclient/report/{appId}/{hitId}?_cls_s={session}
        String[] path = exchange.getRequestURI().getPath().split("/");
        String appId = path.length > 3 ? path[3] : "";
        int hitId = path.length > 4 ? Integer.parseInt(path[4]) : 0;
        String query = exchange.getRequestURI().getQuery();
        String sessionId = null;
        for (String pair : query != null ? query.split("&") : new String[0]) {
            if (pair.startsWith("_cls_s=")) sessionId = pair.substring(7);
        }
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        String type = cookie != null && cookie.contains("CLSTYPE=") ? cookie.replaceAll(".*CLSTYPE=([a-z]).*", "$1") : "?";
        byte[] body;
        synchronized (this) {
            if (!applications.containsKey(appId)) {
                reply(exchange, 404, "");
                return;
            }
        }
        try {
            body = open(exchange.getRequestHeaders().getFirst("X-Glassbox-Client-Key"), readAll(exchange.getRequestBody()));
        } catch (Exception e) {
            reply(exchange, 400, e.toString());
            return;
        }
        synchronized (this) {
            reports.add(new Report(appId, sessionId, hitId, type, body));
        }
        reply(exchange, 200, "{\"clse\":{\"clse\":\"" + clse(sessionId) + "\"}}");
    }

    /** The body decrypted with the AES key that the client key header wraps for this server, gunzipped when zipped. */
    private byte[] open(String clientKey, byte[] body) throws Exception {
        if (clientKey != null && !clientKey.isEmpty()) {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] aesKey = rsa.doFinal(Base64.getMimeDecoder().decode(clientKey));
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
            body = aes.doFinal(body);
        }
        if (body.length > 1 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
            body = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
        }
        return body;
    }

    private static String lastSegment(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
