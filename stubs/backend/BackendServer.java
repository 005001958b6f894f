// Stand-in for the app's backend (its servers can't be had here): a small HTTP server on
// 127.0.0.1, on a free port, that tests and the start command run. It answers the ISP lookup
// (/isp) and the server fetch (/servers) with the JSON it is given, and keeps every feedback form
// (/feedback) and server request it receives.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendServer {
    private final HttpServer server;
    public volatile String ispJson;
    public volatile String serversJson;
    public volatile boolean acceptFeedback = true;
    public final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> serverRequests = new CopyOnWriteArrayList<>();

    public BackendServer(String ispJson, String serversJson) throws IOException {
        this.ispJson = ispJson;
        this.serversJson = serversJson;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/isp", exchange -> answer(exchange, 200, this.ispJson));
        server.createContext("/servers", exchange -> {
            serverRequests.add(form(exchange.getRequestURI().getRawQuery()));
            answer(exchange, 200, this.serversJson);
        });
        server.createContext("/feedback", exchange -> {
            feedback.add(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            answer(exchange, acceptFeedback ? 200 : 503, "{}");
        });
        server.start();
    }

    /** The base address, e.g. for the remote config's server domain. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (encoded == null) return fields;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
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
