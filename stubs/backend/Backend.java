/*
 * Stand-in for the app's PHP backend (http://<host>/food/<name>.php), which can't be had here.
 * A small HTTP server on loopback with its state in memory, seeded from seed.txt beside this
 * file. The app reaches it through the JVM's proxy setting, so it answers by path whatever the
 * host; anything it doesn't hold (image URLs among them) gets 404.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Backend {
    private static HttpServer server;
    private final Map<String, List<Map<String, String>>> tables = new HashMap<>();

    /** Starts the server once, seeded from stubs/backend/seed.txt, and points the JVM's HTTP proxy at it. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            Backend backend = new Backend();
            for (String line : Files.readAllLines(Paths.get("stubs/backend/seed.txt"))) {
                String[] cells = line.split("\t");
                if (line.startsWith("#") || cells.length < 2) continue;
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 1; i < cells.length; i++) {
                    row.put(cells[i].substring(0, cells[i].indexOf('=')), cells[i].substring(cells[i].indexOf('=') + 1));
                }
                backend.table(cells[0]).add(row);
            }
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/food/", backend::handle);
            server.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        }
        return server.getAddress().getPort();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pairs : new String[]{exchange.getRequestURI().getRawQuery(), body}) {
            if (pairs == null || pairs.isEmpty()) continue;
            for (String pair : pairs.split("&")) {
                String[] kv = pair.split("=", 2);
                p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        String name = exchange.getRequestURI().getPath().substring("/food/".length());
        String answer;
        try {
            answer = answer(name, p);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String name, Map<String, String> p) throws JSONException {
        String id = p.get("id");
        Map<String, String> user = find("user", "id", id);
        switch (name) {
            case "reg.php":
                if (find("user", "tel", p.get("tel")) != null) return "found";
                System.out.println("SMS to " + p.get("tel") + ": " + p.get("code"));
                return "sent";
            case "regsubmit.php":
                if (find("user", "tel", p.get("tel")) != null) return "notadded";
                return add("user", "name", p.get("name"), "tel", p.get("tel"), "balance", "0");
            case "login.php":
                user = find("user", "tel", p.get("tel"));
                return user == null ? "notfound" : user.get("id");
            case "getuserinfo.php":
                return json("userinfo", where("user", "id", id), "name", "tel", "balance");
            case "editprofile.php":
                if (user == null) return "notedit";
                user.put("name", p.get("name"));
                user.put("tel", p.get("tel"));
                return user.get("name") + "#-#" + user.get("tel");
            case "charge.php":
                if (user == null) return "no";
                user.put("balance", String.valueOf(Long.parseLong(user.get("balance")) + Long.parseLong(p.get("price"))));
                return user.get("balance");
            case "getaddress.php":
                return json("address", where("address", "uid", id), "id", "address", "lat", "lon");
            case "add_address.php":
                if (user == null) return "notadded";
                add("address", "uid", id, "address", p.get("address"), "lat", "0", "lon", "0");
                return "added";
            case "deletaddress.php":
                return table("address").remove(find("address", "id", id)) ? "deleted" : "no";
            case "getresturant.php":
                List<Map<String, String>> found = new ArrayList<>();
                for (Map<String, String> row : table("resturant")) {
                    if (p.get("name") == null || row.get("name").contains(p.get("name"))) found.add(row);
                }
                JSONArray slider = new JSONArray();
                for (Map<String, String> row : table("slider")) slider.put(row.get("image"));
                return new JSONObject(json("resturant", found, "id", "name", "times", "address", "kerayeh", "icon", "online"))
                        .put("slider", slider).toString();
            case "getresturantinfo.php":
                return json("info", where("resturant", "id", id), "name", "kerayeh", "online", "icon", "address", "times");
            case "rsname.php":
                Map<String, String> restaurant = find("resturant", "id", id);
                return restaurant == null ? "" : restaurant.get("name");
            case "getmenu.php":
                return json("menu", where("menu", "rid", id), "id", "name");
            case "getfood.php":
                return json("food", where("food", "mid", id), "id", "name", "des", "price", "image");
            case "getcomment.php":
                return json("comment", where("comment", "rid", id), "id", "name", "time", "mtn", "rate");
            case "order.php":
                if (find("user", "id", p.get("uid")) == null || find("resturant", "id", p.get("rid")) == null) return "no";
                return add("order", "uid", p.get("uid"), "rid", p.get("rid"), "list", p.get("list"), "price", p.get("price"),
                        "address", p.get("address"), "refid", p.get("refid"), "status", "0",
                        "time", new SimpleDateFormat("yyyy/MM/dd#HH:mm").format(new Date()));
            case "getorder.php":
                return json("order", where("order", "uid", id), "id", "rid", "status", "list", "time", "price", "refid");
            case "orderinfo.php":
                return json("myorder", where("order", "id", id), "list", "status", "time", "price");
            case "setstatus.php":
                Map<String, String> order = find("order", "id", id);
                if (order == null) return "no";
                order.put("status", "4");
                return "set";
            default:
                return null;
        }
    }

    private List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private List<Map<String, String>> where(String table, String key, String value) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : table(table)) {
            if (row.get(key).equals(value)) rows.add(row);
        }
        return rows;
    }

    private Map<String, String> find(String table, String key, String value) {
        List<Map<String, String>> rows = where(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds a row with the next free id, given as key, value, key, value...; answers that id. */
    private String add(String table, String... keysAndValues) {
        int id = 0;
        for (Map<String, String> row : table(table)) id = Math.max(id, Integer.parseInt(row.get("id")));
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", String.valueOf(id + 1));
        for (int i = 0; i < keysAndValues.length; i += 2) row.put(keysAndValues[i], keysAndValues[i + 1]);
        table(table).add(row);
        return row.get("id");
    }

    private static String json(String name, List<Map<String, String>> rows, String... fields) throws JSONException {
        JSONArray array = new JSONArray();
        for (Map<String, String> row : rows) {
            JSONObject object = new JSONObject();
            for (String field : fields) object.put(field, row.get(field));
            array.put(object);
        }
        return new JSONObject().put(name, array).toString();
    }
}
