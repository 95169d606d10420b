/*
 * Stand-in for the foods REST API the demo mains of JerseyUtil and RestletUtil call: POST
 * {res}/foods, GET {res}/foods/by_food_name/{name} (JSON array), PUT and DELETE {res}/foods/{name}.
 * JDK HTTP server on 127.0.0.1 and an ephemeral port, foods kept in memory. A GET must carry the
 * Basic credentials the server was started with; any request carrying other credentials gets 401.
 */
package foods;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FoodsServer {

    private static final Pattern PATH = Pattern.compile(".*/foods(/by_food_name)?(?:/([^/]+))?");
    private final Map<String, JsonObject> foods = new LinkedHashMap<>();
    private final HttpServer server;
    private final String auth;
    private int ids;

    /** Starts the server; {res} is "http://127.0.0.1:" + port() + any path prefix. */
    public FoodsServer(String user, String password) throws IOException {
        auth = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), given = ex.getRequestHeaders().getFirst("Authorization");
        Matcher m = PATH.matcher(ex.getRequestURI().getPath());
        Object reply;
        int status = 200;
        if (given == null ? method.equals("GET") : !given.equals(auth)) {
            status = 401;
            reply = error("unauthorized");
        } else if (!m.matches() || (m.group(1) != null) != method.equals("GET") || (m.group(2) == null) != method.equals("POST")) {
            status = 404;
            reply = error("no such resource");
        } else if (method.equals("GET")) {
            JsonArray found = new JsonArray();
            if (foods.containsKey(m.group(2))) {
                found.add(foods.get(m.group(2)));
            }
            reply = found;
        } else if (method.equals("DELETE")) {
            reply = foods.remove(m.group(2));
        } else {
            JsonObject body = new Gson().fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            JsonObject food = method.equals("POST") ? new JsonObject() : foods.get(m.group(2));
            if (food == null) {
                reply = null;
            } else {
                if (method.equals("POST")) {
                    food.addProperty("id", ++ids);
                    food.add("name", body.get("name"));
                }
                for (String field : new String[]{"store_id", "description", "category", "price", "rating", "remarks", "image"}) {
                    food.add(field, body.get(field));
                }
                food.add("favorite", body.get("isFavorite"));
                food.addProperty("modified", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                foods.put(food.get("name").getAsString(), food);
                reply = food;
            }
        }
        if (reply == null) {
            status = 404;
            reply = error("no such food");
        }
        byte[] out = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }
}
