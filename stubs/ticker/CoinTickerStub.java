package ticker;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the coin ticker API and its coin icons, which cannot be reached from here. An HTTPS
 * server on localhost:
 * - GET /v1/ticker/?limit=N gives the coins of the JSON data file in rank order, the first N of them
 *   (0 gives all); the file is read at each request;
 * - GET /icons/SIZExSIZE/ID.png gives a solid square whose colour comes from the coin's id;
 * - anything else gives 404, and a data file that cannot be read 500, each with a body
 *   {"msg": ..., "code": ...}.
 * Its certificate, for localhost, is in localhost.p12 beside this file, made once with:
 * keytool -genkeypair -alias localhost -keyalg RSA -keysize 2048 -validity 36500 -dname CN=localhost
 *     -ext SAN=dns:localhost -storetype PKCS12 -keystore localhost.p12 -storepass changeit
 */
public class CoinTickerStub {
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final Pattern ICON = Pattern.compile("/icons/(\\d+)x\\d+/(.+)\\.png");
    private final HttpsServer server;
    private final Path data;

    private CoinTickerStub(int port, Path data) throws Exception {
        this.data = data;
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/localhost.p12")) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
    }

    /** Starts serving the coins of the data file on localhost at the port. */
    public static CoinTickerStub start(int port, Path data) throws Exception {
        CoinTickerStub stub = new CoinTickerStub(port, data);
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher icon = ICON.matcher(path);
        if (path.equals("/v1/ticker/")) {
            String body;
            try {
                body = ticker(exchange.getRequestURI().getQuery());
            } catch (Exception e) {
                send(exchange, 500, "application/json", error("Cannot read the coin data", 500));
                return;
            }
            send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
        } else if (icon.matches()) {
            send(exchange, 200, "image/png", icon(Integer.parseInt(icon.group(1)), icon.group(2)));
        } else {
            send(exchange, 404, "application/json", error("Not found: " + path, 404));
        }
    }

    private String ticker(String query) throws IOException {
        List<JsonElement> coins = new ArrayList<>();
        for (JsonElement coin : new JsonParser().parse(new String(Files.readAllBytes(data), StandardCharsets.UTF_8)).getAsJsonArray()) {
            coins.add(coin);
        }
        coins.sort(Comparator.comparingInt(coin -> coin.getAsJsonObject().get("rank").getAsInt()));
        Matcher limit = Pattern.compile("(?:^|&)limit=(\\d+)").matcher(query == null ? "" : query);
        int count = limit.find() ? Integer.parseInt(limit.group(1)) : 0;
        JsonArray answer = new JsonArray();
        for (JsonElement coin : count == 0 ? coins : coins.subList(0, Math.min(count, coins.size()))) {
            answer.add(coin);
        }
        return answer.toString();
    }

    private static byte[] icon(int size, String id) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        int colour = Color.HSBtoRGB((id.hashCode() & 0xff) / 255f, 0.7f, 0.9f);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static byte[] error(String message, int code) {
        JsonObject body = new JsonObject();
        body.addProperty("msg", message);
        body.addProperty("code", String.valueOf(code));
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
