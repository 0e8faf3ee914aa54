// Stand-in for the app's settings server (POST pname to /api/app_detail.php), which cannot be had:
// a small HTTP server on 127.0.0.1 that answers from a data file (stubs/settings/app_detail.json)
// and serves the app logos that file lists (stubs/settings/logos). A known pname gets
// "Success":"True" with its ids and app list, logo paths made absolute; an unknown or missing one
// gets "Success":"False" with a msg. SplashActivity.apiUrl is pointed at apiUrl().
package settings;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class SettingsServer {

    public static final File DATA_FILE = new File("stubs/settings/app_detail.json");
    private static final File LOGO_DIR = new File("stubs/settings/logos");

    private final HttpServer server;
    private final File dataFile;

    private SettingsServer(File dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/app_detail.php", this::answerSettings);
        server.createContext("/logos/", this::serveLogo);
        server.start();
    }

    public static SettingsServer start(File dataFile) throws IOException {
        return new SettingsServer(dataFile);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String apiUrl() {
        return baseUrl() + "api/app_detail.php";
    }

    public void stop() {
        server.stop(0);
    }

    private void answerSettings(HttpExchange exchange) throws IOException {
        String pname = null;
        for (String pair : new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2 && URLDecoder.decode(keyValue[0], "UTF-8").equals("pname")) {
                pname = URLDecoder.decode(keyValue[1], "UTF-8");
            }
        }
        JsonObject apps = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject reply = new JsonObject();
        if (pname != null && apps.has(pname)) {
            reply.addProperty("Success", "True");
            for (String key : apps.getAsJsonObject(pname).keySet()) {
                reply.add(key, apps.getAsJsonObject(pname).get(key).deepCopy());
            }
            JsonArray data = reply.getAsJsonArray("data");
            for (JsonElement app : data) {
                JsonObject entry = app.getAsJsonObject();
                entry.addProperty("app_logo", baseUrl() + entry.get("app_logo").getAsString());
            }
        } else {
            reply.addProperty("Success", "False");
            reply.addProperty("msg", pname == null ? "pname is missing" : "No settings for " + pname);
        }
        send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void serveLogo(HttpExchange exchange) throws IOException {
        File logo = new File(LOGO_DIR, new File(exchange.getRequestURI().getPath()).getName());
        if (logo.isFile()) {
            send(exchange, 200, "image/png", Files.readAllBytes(logo.toPath()));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
