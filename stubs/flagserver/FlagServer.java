// Stand-in for the internal-log flag server (not reachable here): a small HTTP server on this
// machine that answers POST api/v1/feature-flags/internal-log/verify from the request it gets.
// A token it knows for the request's app id enables the internal log for ttlSeconds; any other
// token is refused with a reason. A request without appId or userToken gets HTTP 400.
// Point the SDK at it with the system property lantezo.flagServerUrl (see InternalLogFlagManager).
package flagserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class FlagServer implements AutoCloseable {
    private static final String PATH = "/api/v1/feature-flags/internal-log/verify";

    private final Map<String, String> tokens;
    private final int ttlSeconds;
    private final HttpServer server;
    private final Gson gson = new Gson();

    /** tokens: app id -> the token that enables its internal log. */
    public FlagServer(Map<String, String> tokens, int ttlSeconds) throws IOException {
        this.tokens = tokens;
        this.ttlSeconds = ttlSeconds;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    /** The base URL to give the SDK, e.g. http://127.0.0.1:41234/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, error("POST only"));
            return;
        }
        JsonObject request;
        try (InputStreamReader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            request = gson.fromJson(body, JsonObject.class);
        } catch (RuntimeException e) {
            request = null;
        }
        String appId = text(request, "appId");
        String token = text(request, "userToken");
        if (appId == null || token == null) {
            send(exchange, 400, error("appId and userToken are required"));
            return;
        }
        JsonObject answer = new JsonObject();
        boolean known = token.equals(tokens.get(appId));
        answer.addProperty("enableInternalLog", known);
        answer.addProperty("ttlSeconds", known ? ttlSeconds : 0);
        answer.addProperty("reason", known ? "token accepted for " + appId
                : tokens.containsKey(appId) ? "token not valid for " + appId : "unknown app " + appId);
        send(exchange, 200, answer);
    }

    private static String text(JsonObject request, String key) {
        if (request == null || !request.has(key) || request.get(key).isJsonNull()) return null;
        String value = request.get(key).getAsString();
        return value.isBlank() ? null : value;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private void send(HttpExchange exchange, int code, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
