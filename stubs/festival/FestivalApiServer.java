/*
 * Stand-in for the festival API server that the app calls, for tests and for the start on this
 * machine. It answers the form-encoded POSTs of ApiInterface from a data file (the token and app id
 * it accepts, and the videos, images and statuses) and serves the media files its rows name.
 */
package festival;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class FestivalApiServer {

    public static final String DATA_FILE = "stubs/festival/festival-data.json";
    private static final Map<String, String> LISTS = Map.of(
            "getVideosFromFestivalDB", "videos",
            "getImageFromFestivalDB", "images",
            "getTextStatusFromFestivalDB", "statuses");
    private static final String BASE_PATH = "videoapp/index.php/Videoappl/";

    private final HttpServer server;
    private volatile JsonObject data;
    private volatile Path folder;

    /**
     * Starts on a free port of this machine's loopback address, serving the rows of dataFile.
     */
    public FestivalApiServer(Path dataFile) throws IOException {
        load(dataFile);
        // Port 0 makes the system pick a free port, so callers take the address from root() or
        // baseUrl() after construction instead of a fixed one.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Serves the rows of another data file from now on; its media paths are relative to it.
     */
    public void load(Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        folder = dataFile.toAbsolutePath().getParent();
    }

    public String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * The base URL the app is to be pointed at.
     */
    public String baseUrl() {
        return root() + BASE_PATH;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        // The media path is resolved before the prefix check, but the file is read only when the
        // path starts with /media/ and names a regular file; every other path goes to the POST
        // branch or a 404.
        Path media = folder.resolve(path.substring(1));
        if (path.startsWith("/media/") && Files.isRegularFile(media)) {
            send(exchange, 200, Files.readAllBytes(media));
        } else if ("POST".equals(exchange.getRequestMethod()) && LISTS.containsKey(name)
                && path.equals("/" + BASE_PATH + name)) {
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JsonObject reply = new JsonObject();
            JsonArray rows = data.getAsJsonArray(LISTS.get(name));
            // A wrong token or app id, a missing list or an empty list all give the same reply:
            // success 0 with no videoData, still with status 200.
            boolean known = data.get("token").getAsString().equals(form.get("token"))
                    && data.get("app_Id").getAsString().equals(form.get("app_Id"));
            if (known && rows != null && rows.size() > 0) {
                reply.addProperty("success", 1);
                reply.add("videoData", withMediaUrls(rows));
            } else {
                reply.addProperty("success", 0);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    /**
     * A copy of the rows in which each "media/..." value is a full URL on this server.
     */
    private JsonArray withMediaUrls(JsonArray rows) {
        JsonArray copy = rows.deepCopy();
        for (JsonElement row : copy) {
            for (Map.Entry<String, JsonElement> field : row.getAsJsonObject().entrySet()) {
                JsonElement value = field.getValue();
                if (value.isJsonPrimitive() && value.getAsString().startsWith("media/")) {
                    field.setValue(new JsonPrimitive(root() + value.getAsString()));
                }
            }
        }
        return copy;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        // An empty body is sent with length -1, which the JDK server reads as no response body.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
