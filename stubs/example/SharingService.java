// Stand-in for the program sharing service that a server's host runs: it keeps the programs sent to
// it in memory, each under a new code, and listens on this machine only.
package example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * {@code POST /api/v1/programs} with a bundle answers its code; {@code GET /api/v1/programs/CODE}
 * answers the bundle. Usage: {@code SharingService [port]}.
 */
public final class SharingService {
    /** What the shell allows a bundle's JSON to weigh. */
    static final int MAX_BUNDLE = 3145728;
    /** Uploads a player may make in an hour. */
    static final int QUOTA = 30;
    /** Programs kept at most. */
    static final int CAPACITY = 10000;

    private static final String ALPHABET = "23456789ABCDEFGHJKMNPQRSTUVWXYZ";
    private static final long HOUR = 3_600_000L;

    private final Map<String, String> programs = new ConcurrentHashMap<>();
    private final Map<String, Deque<Long>> uploads = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;

    public SharingService(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/v1/programs", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        SharingService service = new SharingService(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("sharing.url = \"" + service.url() + "\"");
    }

    /** The address to give the mod's {@code sharing.url} setting. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/v1";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            if (exchange.getRequestMethod().equals("POST") && path.equals("/api/v1/programs")) {
                upload(exchange);
            } else if (exchange.getRequestMethod().equals("GET") && path.startsWith("/api/v1/programs/")) {
                String bundle = programs.get(path.substring("/api/v1/programs/".length()));
                answer(exchange, bundle == null ? 404 : 200, bundle == null ? "" : bundle);
            } else {
                answer(exchange, 400, "");
            }
        }
    }

    private void upload(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readNBytes(MAX_BUNDLE + 1);
        String bundle = new String(body, StandardCharsets.UTF_8);
        if (body.length > MAX_BUNDLE) {
            answer(exchange, 413, "");
        } else if (!bundle.startsWith("{") || !bundle.endsWith("}")) {
            answer(exchange, 422, "");
        } else if (!takeQuota(exchange.getRequestHeaders().getFirst("X-Player"))) {
            answer(exchange, 429, "quota");
        } else if (programs.size() >= CAPACITY) {
            answer(exchange, 507, "");
        } else {
            String code;
            do {
                StringBuilder chars = new StringBuilder();
                for (int i = 0; i < 12; i++) chars.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
                code = chars.toString();
            } while (programs.putIfAbsent(code, bundle) != null);
            answer(exchange, 201, code);
        }
    }

    /** Counts an upload against the player's hour, unless the hour is full. */
    private synchronized boolean takeQuota(String player) {
        Deque<Long> times = uploads.computeIfAbsent(player == null ? "" : player, k -> new ArrayDeque<>());
        long now = System.currentTimeMillis();
        while (!times.isEmpty() && now - times.peekFirst() > HOUR) times.pollFirst();
        if (times.size() >= QUOTA) return false;
        times.addLast(now);
        return true;
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) exchange.getResponseBody().write(bytes);
    }
}
