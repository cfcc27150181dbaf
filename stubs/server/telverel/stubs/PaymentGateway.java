// Stand-in for the payment gateway AsyncProvider talks to (billing): registers transactions, executes
// them and reports their state. Executions answer unpaid (a failure result) unless a test sets paid.
package telverel.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PaymentGateway {
    private static final String RESULT = "https://api.payments.example/transactions/async/";
    private static final String TEXT = ".*\\S.*";
    private static final Map<String, String> RULES = Map.ofEntries(Map.entry("applicationIdentifier", TEXT),
            Map.entry("profileToken", TEXT), Map.entry("amount", "\\d+(\\.\\d+)?"), Map.entry("currency", "[A-Z]{3}"),
            Map.entry("method", "DEBIT|PREAUTHORIZATION|CAPTURE|REGISTRATION"), Map.entry("card.holder", TEXT),
            Map.entry("card.number", "\\d{12,19}"), Map.entry("card.expiryMonth", "0?[1-9]|1[0-2]"),
            Map.entry("card.expiryYear", "\\d{4}"), Map.entry("card.cvv", "\\d{3,4}"), Map.entry("account.holder", TEXT),
            Map.entry("account.iban", "[A-Z]{2}\\d{2}[A-Z0-9]{11,30}"), Map.entry("account.bic", "[A-Z0-9]{8,11}"),
            Map.entry("account.number", "\\d{1,12}"), Map.entry("account.bankCode", "\\d{5,8}"),
            Map.entry("account.country", "[A-Z]{2}"));
    private static final List<String> CARD = List.of("card.holder", "card.number", "card.expiryMonth", "card.expiryYear", "card.cvv");
    private static final Map<String, List<String>> ACCOUNT = Map.of("CREDIT_CARD", CARD, "DEBIT_CARD", CARD,
            "DIRECT_DEBIT_INTERNATIONAL", List.of("account.holder", "account.iban", "account.bic"),
            "DIRECT_DEBIT_NATIONAL", List.of("account.holder", "account.number", "account.bankCode", "account.country"));
    private static final Map<String, String> TARGET = Map.of("DEBIT", "DEBITED", "PREAUTHORIZATION", "PREAUTHORIZED",
            "CAPTURE", "CAPTURED", "REGISTRATION", "TOKEN_OBTAINED");

    /** Set by a test only: executions then succeed. */
    public volatile boolean paid;
    private final HttpServer http;
    /** Registered transactions (their registration fields, session and state) by mobile identifier. */
    private final Map<String, Map<String, String>> transactions = new ConcurrentHashMap<>();

    private PaymentGateway(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        System.setProperty("telverel.payment.url", base);
        System.setProperty("telverel.payment.async.url", base);
    }

    public static PaymentGateway start() throws IOException { return new PaymentGateway(0); }

    public void stop() { http.stop(0); }

    public static void main(String[] args) throws IOException {
        new PaymentGateway(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        for (String p : new String[]{"telverel.payment.url", "telverel.payment.async.url"})
            System.out.println("-D" + p + "=" + System.getProperty(p));
    }

    private void serve(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String path = ex.getRequestURI().getPath();
        String caller = invalid(p, List.of("applicationIdentifier", "profileToken"));
        if (path.equals("/transactions/async") && ex.getRequestMethod().equals("POST")) {
            String error = caller != null ? caller : invalid(p, List.of("amount", "currency", "method"));
            if (error != null) { send(ex, 400, "text/plain", error); return; }
            String id = hex(), session = hex();
            p.put("session", session);
            p.put("state", "NEW");
            transactions.put(id, p);
            send(ex, 201, "application/json", StubServers.GSON.toJson(Map.of("mobileIdentifier", id, "sessionIdentifier", session)));
        } else if (path.equals("/payment") && ex.getRequestMethod().equals("POST")) {
            String id = transactions.entrySet().stream().filter(t -> t.getValue().get("session").equals(p.get("sessionIdentifier"))
                    && t.getValue().get("state").equals("NEW")).map(Map.Entry::getKey).findFirst().orElse(null);
            if (id == null) { send(ex, 200, "text/html", page(RESULT + "transactionnotfound/result/failure/?")); return; }
            Map<String, String> t = transactions.get(id);
            String error = caller != null ? caller : invalid(p, ACCOUNT.getOrDefault(t.get("scheme"), List.of()));
            if (error != null) { send(ex, 200, "text/plain", error); return; }
            boolean ok = paid;
            t.put("state", ok ? TARGET.get(t.get("method")) : "ERROR");
            String unique = hex();
            send(ex, 200, "text/html", page(RESULT + id + "/result/" + (ok ? "success" : "failure")
                    + "?processorReturnCode=" + (ok ? "00" : "51") + "&processorUniqueIdentifier=" + unique
                    + "&processorShortIdentifier=" + unique.substring(0, 12)
                    + "&processorTimestamp=" + enc(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                    + "&processorCustomIdentifier=" + enc(t.getOrDefault("customIdentifier", ""))
                    + "&processorReturnMessage=" + enc(ok ? "Approved" : "Insufficient funds")));
        } else if (path.startsWith("/transactions/async/") && transactions.containsKey(path.substring(20)) && caller == null) {
            String id = path.substring(20);
            send(ex, 200, "application/json", StubServers.GSON.toJson(Map.of("mobileIdentifier", id,
                    "transactionState", transactions.get(id).get("state"))));
        } else {
            send(ex, caller != null ? 400 : 404, "text/plain", caller != null ? caller : "Not found: " + path);
        }
    }

    /** The validation error line for the first missing or invalid field, or null. */
    private static String invalid(Map<String, String> p, List<String> fields) {
        for (String f : fields) {
            String v = p.get(f);
            if (v == null || !v.matches(RULES.get(f)) || f.equals("amount") && Double.parseDouble(v) <= 0)
                return "POST.VALIDATION." + f + " missing or invalid";
        }
        return null;
    }

    private static String page(String url) {
        return "<html><head><script>document.location.href=\"" + url + "\";</script></head><body></body></html>";
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

    private static String hex() { return UUID.randomUUID().toString().replace("-", ""); }
}
