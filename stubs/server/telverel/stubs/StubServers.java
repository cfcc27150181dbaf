// Stand-in for the Telverel API server, the call-token service and Google's web APIs: one local
// HttpServer (127.0.0.1) serving all three, with an outbox for mails, SMS and push messages.
package telverel.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class StubServers {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final List<Map<String, Object>> outbox = Collections.synchronizedList(new ArrayList<>());
    final String base;
    final TelverelApi api;
    final GoogleApis google;

    private StubServers(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        String file = System.getProperty("telverel.stubs.settings", "stubs/server/settings.json");
        String json = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8).replace("{base}", base);
        api = new TelverelApi(this, json);
        google = new GoogleApis(api);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
        use(base);
    }

    /** Points the app's URL settings at stand-in servers running at base. */
    public static void use(String base) {
        System.setProperty("telverel.api.url", base + "/api/");
        System.setProperty("telverel.google.url", base + "/maps/api/");
        System.setProperty("telverel.token.url", base + "/tokens/");
    }

    public static StubServers start() throws IOException { return new StubServers(0); }

    public static StubServers start(int port) throws IOException { return new StubServers(port); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public String url() { return base; }

    /** Mails, SMS and push messages sent so far, oldest first. */
    public List<Map<String, Object>> outbox() {
        synchronized (outbox) { return new ArrayList<>(outbox); }
    }

    /** The newest code (mail/SMS code or reset token) sent to a mail address or phone number. */
    public String lastCode(String to) {
        List<Map<String, Object>> all = outbox();
        for (int i = all.size() - 1; i >= 0; i--)
            if (to.equals(all.get(i).get("to")) && all.get(i).get("code") != null) return (String) all.get(i).get("code");
        return null;
    }

    /** Moves the server clock forward, so codes, tokens and open requests can expire. */
    public void advanceMinutes(long minutes) { api.offset += minutes * 60_000; }

    public void setDisabled(String mail, boolean disabled) { api.setDisabled(mail, disabled); }

    /** The device tokens registered for pushes to a user. */
    public List<String> devices(String mail) { return api.devices(mail); }

    void send(String kind, String to, String text, String code, Map<String, String> data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("kind", kind);
        m.put("to", to);
        m.put("text", text);
        if (code != null) m.put("code", code);
        if (data != null) m.put("data", data);
        outbox.add(m);
    }

    public static void main(String[] args) throws IOException {
        StubServers s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        for (String p : new String[]{"telverel.api.url", "telverel.google.url", "telverel.token.url"})
            System.out.println("-D" + p + "=" + System.getProperty(p));
        System.out.println("outbox: " + s.base + "/outbox");
    }

    /** A reply with an HTTP status other than 200, or (status 200) an error the app shows. */
    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
        Fail(String message) { this(200, message); }
    }

    /** One request: path below its prefix, query, form and multipart fields, uploaded files. */
    static final class Req {
        String method, path, token, remote;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        String s(String k, String def) { String v = p.get(k); return v == null ? def : v; }

        String s(String k) {
            String v = p.get(k);
            if (v == null || v.isBlank()) throw new Fail("Missing " + k);
            return v.trim();
        }

        double d(String k) {
            try { return Double.parseDouble(s(k)); } catch (NumberFormatException e) { throw new Fail("Invalid " + k); }
        }

        int i(String k) {
            try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { throw new Fail("Invalid " + k); }
        }

        int i(String k, int def) { return p.containsKey(k) ? i(k) : def; }
    }

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        Object out;
        try {
            Req r = parse(ex);
            out = route(r);
        } catch (Fail f) {
            code = f.code;
            out = TelverelApi.error(f.getMessage());
        } catch (RuntimeException e) {
            code = 500;
            out = TelverelApi.error(String.valueOf(e));
        }
        byte[] body;
        String type;
        if (out instanceof byte[]) {
            body = (byte[]) out;
            type = URLConnection.guessContentTypeFromName(ex.getRequestURI().getPath());
            if (type == null) type = "image/png";
        } else {
            body = (out instanceof String ? (String) out : GSON.toJson(out)).getBytes(StandardCharsets.UTF_8);
            type = out instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private Object route(Req r) {
        String path = r.path;
        if (path.startsWith("/api/")) { r.path = path.substring(5); return api.handle(r); }
        if (path.startsWith("/maps/api/")) { r.path = path.substring(10); return google.handle(r); }
        if (path.startsWith("/tokens/token")) return google.callToken(r);
        if (path.startsWith("/img/")) return api.image(path.substring(5));
        if (path.equals("/terms")) return api.terms();
        if (path.equals("/outbox")) {
            List<Map<String, Object>> all = outbox();
            String to = r.p.get("to");
            if (to != null) all.removeIf(m -> !to.equals(m.get("to")));
            return all;
        }
        throw new Fail(404, "Not found: " + path);
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        r.remote = ex.getRemoteAddress().getAddress().getHostAddress();
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) r.token = auth.substring(7).trim();
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        else form(new String(body, StandardCharsets.UTF_8), r.p);
        return r;
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) into.merge(dec(kv.substring(0, eq)), dec(kv.substring(eq + 1)), (a, b) -> a + "|" + b);
        }
    }

    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");

    private static void multipart(byte[] body, String boundary, Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            Matcher m = NAME.matcher(part.substring(0, split));
            if (!m.find()) continue;
            byte[] data = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (m.group(3) != null) r.files.put(m.group(1), data);
            else r.p.put(m.group(1), new String(data, StandardCharsets.UTF_8));
        }
    }

    /** A plain PNG: one background colour with filled square dots at the given pixel points. */
    static byte[] png(int w, int h, int rgb, int dotRgb, List<int[]> dots) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int c = rgb;
                for (int[] d : dots) if (Math.abs(d[0] - x) <= 4 && Math.abs(d[1] - y) <= 4) c = dotRgb;
                raw.write(c >> 16);
                raw.write(c >> 8);
                raw.write(c);
            }
        }
        Deflater z = new Deflater();
        z.setInput(raw.toByteArray());
        z.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!z.finished()) idat.write(buf, 0, z.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(out, "IHDR", new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int32(out, data.length);
        out.writeBytes(t);
        out.writeBytes(data);
        int32(out, (int) crc.getValue());
    }

    private static void int32(ByteArrayOutputStream out, int v) {
        out.write(v >> 24); out.write(v >> 16); out.write(v >> 8); out.write(v);
    }
}
