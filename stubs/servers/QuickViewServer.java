package servers;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the card and bank servers' quick view service (the React Native app's widgets and
 * wearable): a local HTTP server on 127.0.0.1 (port 0 picks a free one) keeping members in memory,
 * each reached by the card or bank device token that the app stored for quick view. POST
 * /cardsvcs/acs/quickview/v4/view or /enterprise/mobile/fastcheck/v1/view with
 * {"cardDeviceToken", "bankDeviceToken"} answers the member's card accounts (for a card token) and
 * bank accounts (for a bank token); a token no member holds is refused (401, error 1111), and a
 * member whose card account is closed gets 403 with error 4032118. The card accounts stand under
 * the React Native app's name (cardAccountDetailsList) and the native app's (cardAcctVOList); the
 * native app's card and bank server stand-in (CardBankServer) serves the same on its quick view path.
 */
public class QuickViewServer {
    private final HttpServer server;
    private final Map<String, Member> byCardToken = new LinkedHashMap<>();
    private final Map<String, Member> byBankToken = new LinkedHashMap<>();
    private final List<String> requests = new ArrayList<>();

    public static class Member {
        public final String firstName;
        public boolean closed;
        final List<Map<String, Object>> cards = new ArrayList<>();
        final List<Map<String, Object>> bankAccounts = new ArrayList<>();

        Member(String firstName) {
            this.firstName = firstName;
        }

        /** A card account; amounts as the service writes them, e.g. "1234.56". */
        public Member card(String lastFour, String currentBalance, String availableCredit, String minimumPaymentDue, String paymentDueDate, String rewards) {
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("lastFourAcctNbr", lastFour);
            card.put("cardmemberFirstName", firstName);
            card.put("currentBalance", currentBalance);
            card.put("availableCredit", availableCredit);
            card.put("minimumPaymentDue", minimumPaymentDue);
            card.put("paymentDueDate", paymentDueDate);
            card.put("earnRewardAmount", rewards);
            card.put("incentiveTypeCode", "CBB");
            card.put("externalStatus", "");
            card.put("creditLimitUtilizationPct", 100 * Double.parseDouble(currentBalance)
                    / (Double.parseDouble(currentBalance) + Double.parseDouble(availableCredit)));
            cards.add(card);
            return this;
        }

        /** A bank account of the given type (checking, savings, cd, loan, ...) and balance. */
        public Member bankAccount(String nickname, String type, String balance) {
            Map<String, Object> amount = new LinkedHashMap<>();
            amount.put("value", balance);
            amount.put("formatted", "$" + balance);
            Map<String, Object> account = new LinkedHashMap<>();
            account.put("nickName", nickname);
            account.put("nickname", nickname);
            account.put("type", type);
            account.put("status", "open");
            account.put("balance", amount);
            account.put("currentBalance", amount);
            account.put("availableBalance", amount);
            bankAccounts.add(account);
            return this;
        }
    }

    public QuickViewServer() throws IOException {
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

    /** Adds a member reached by these tokens (either may be null). */
    public synchronized Member addMember(String firstName, String cardToken, String bankToken) {
        Member member = new Member(firstName);
        if (cardToken != null) byCardToken.put(cardToken, member);
        if (bankToken != null) byBankToken.put(bankToken, member);
        return member;
    }

    /** The requests so far, oldest first: path and query, then the session header the app sent. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("x-request-session"));
        if (!exchange.getRequestMethod().equals("POST")
                || !(path.endsWith("/cardsvcs/acs/quickview/v4/view") || path.endsWith("/enterprise/mobile/fastcheck/v1/view"))) {
            answer(exchange, 404, error("404"));
            return;
        }
        JsonObject body;
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            body = new Gson().fromJson(reader, JsonObject.class);
        } catch (RuntimeException e) {
            body = null;
        }
        Member card = body == null ? null : byCardToken.get(text(body, "cardDeviceToken"));
        Member bank = body == null ? null : byBankToken.get(text(body, "bankDeviceToken"));
        if (card == null && bank == null) {
            answer(exchange, 401, error("1111"));
        } else if (card != null && card.closed) {
            answer(exchange, 403, error("4032118"));
        } else {
            Map<String, Object> result = new LinkedHashMap<>();
            if (card != null) result.put("cardAccountDetailsList", card.cards);
            if (card != null) result.put("cardAcctVOList", card.cards);
            if (bank != null) {
                Map<String, Object> details = new LinkedHashMap<>();
                details.put("cardmemberFirstName", bank.firstName);
                details.put("bankAccount", bank.bankAccounts);
                result.put("bankDetails", details);
            }
            answer(exchange, 200, new Gson().toJson(result));
        }
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
    }

    private static String error(String code) {
        return "{\"errorCode\":\"" + code + "\"}";
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
