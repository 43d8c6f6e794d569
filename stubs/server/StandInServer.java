// Stand-in for the web APIs that can't be reached here: Baidu's OAuth token endpoint and its
// image-process endpoints (colourize, image_quality_enhance) at aip.baidubce.com, and the scale API
// at techhk.aoscdn.com. One HTTPS server (the JDK's com.sun.net.httpserver) that does the work on
// the image it is sent: colourize maps each pixel's brightness to a colour, enhance and scale
// resample to twice the size. The token endpoint issues the tokens the other calls check.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    private static HttpsServer server;
    private static final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private static final Map<String, byte[]> results = new ConcurrentHashMap<>();

    /** Serves on port 443 with the key in keystore (PKCS12), until the JVM ends. */
    public static synchronized void start(String keystore, String password) throws Exception {
        if (server != null) return;
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keys.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/oauth/2.0/token", StandInServer::token);
        server.createContext("/rest/2.0/image-process/v1/", StandInServer::imageProcess);
        server.createContext("/api/tasks/visual/scale", StandInServer::scale);
        server.createContext("/result/", StandInServer::result);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        start(args[0], args[1]);
        System.out.println("stand-in server on https://127.0.0.1:443");
    }

    private static void token(HttpExchange exchange) throws IOException {
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        // Any non-empty client id and secret get a token here, whereas Baidu's endpoint issues one
        // only for a registered key pair.
        if (!"client_credentials".equals(query.get("grant_type")) || isEmpty(query.get("client_id")) || isEmpty(query.get("client_secret"))) {
            reply(exchange, 401, "{\"error\":\"invalid_client\",\"error_description\":\"unknown client id\"}");
            return;
        }
        String token = UUID.randomUUID().toString();
        // Tokens are never removed from this set, so the expires_in given in the reply is never
        // enforced here, unlike the real service, whose tokens lapse.
        tokens.add(token);
        reply(exchange, 200, "{\"access_token\":\"" + token + "\",\"expires_in\":2592000}");
    }

    private static void imageProcess(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean colourize = path.endsWith("/colourize");
        if (!colourize && !path.endsWith("/image_quality_enhance")) {
            reply(exchange, 404, "{\"error_code\":3,\"error_msg\":\"Unsupported openapi method\"}");
            return;
        }
        if (!tokens.contains(form(exchange.getRequestURI().getRawQuery()).getOrDefault("access_token", ""))) {
            reply(exchange, 200, "{\"error_code\":110,\"error_msg\":\"Access token invalid or no longer valid\"}");
            return;
        }
        BufferedImage image = null;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(form(body).getOrDefault("image", ""))));
        } catch (IllegalArgumentException e) {
            // not Base64: reported below
        }
        if (image == null) {
            reply(exchange, 200, "{\"error_code\":216201,\"error_msg\":\"image format error\"}");
            return;
        }
        if (Math.min(image.getWidth(), image.getHeight()) < 15 || Math.max(image.getWidth(), image.getHeight()) > 4096) {
            reply(exchange, 200, "{\"error_code\":216202,\"error_msg\":\"image size error\"}");
            return;
        }
        BufferedImage out = colourize ? colourize(image) : doubled(image);
        reply(exchange, 200, "{\"log_id\":" + System.nanoTime() + ",\"image\":\"" + Base64.getEncoder().encodeToString(jpeg(out)) + "\"}");
    }

    private static void scale(HttpExchange exchange) throws IOException {
        // Only the header's presence is checked, not its value, unlike the real scale API, which
        // rejects a key it does not know.
        if (exchange.getRequestHeaders().getFirst("X-API-KEY") == null) {
            reply(exchange, 401, "{\"status\":401,\"message\":\"X-API-KEY header is missing\"}");
            return;
        }
        byte[] file = part(exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestBody().readAllBytes(), "image_file");
        BufferedImage image = file == null ? null : ImageIO.read(new ByteArrayInputStream(file));
        if (image == null) {
            reply(exchange, 400, "{\"status\":400,\"message\":\"image_file is missing or not an image\"}");
            return;
        }
        String id = UUID.randomUUID().toString();
        results.put(id, jpeg(doubled(image)));
        reply(exchange, 200, "{\"status\":200,\"message\":\"success\",\"data\":{\"task_id\":\"" + id
                + "\",\"state\":1,\"image\":\"https://techhk.aoscdn.com/result/" + id + ".jpg\"}}");
    }

    private static void result(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/result/".length());
        byte[] image = results.get(name.replace(".jpg", ""));
        if (image == null) {
            reply(exchange, 404, "{\"status\":404,\"message\":\"not found\"}");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, image.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(image);
        }
    }

    /** Brightness picks a colour on a ramp from deep blue through green and orange to white. */
    static BufferedImage colourize(BufferedImage image) {
        int[][] ramp = {{20, 30, 90}, {40, 120, 60}, {210, 140, 60}, {255, 250, 235}};
        BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                float l = (0.299f * (rgb >> 16 & 255) + 0.587f * (rgb >> 8 & 255) + 0.114f * (rgb & 255)) / 255f * 3;
                int i = Math.min((int) l, 2);
                float t = l - i;
                int colour = 0;
                for (int c = 0; c < 3; c++) {
                    colour = colour << 8 | Math.round(ramp[i][c] + (ramp[i + 1][c] - ramp[i][c]) * t);
                }
                out.setRGB(x, y, colour);
            }
        }
        return out;
    }

    static BufferedImage doubled(BufferedImage image) {
        BufferedImage out = new BufferedImage(image.getWidth() * 2, image.getHeight() * 2, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g.drawImage(image, 0, 0, out.getWidth(), out.getHeight(), null);
        g.dispose();
        return out;
    }

    private static byte[] jpeg(BufferedImage image) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", bytes);
        return bytes.toByteArray();
    }

    /** The bytes of the named part of a multipart/form-data body, or null. */
    static byte[] part(String contentType, byte[] body, String name) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) return null;
        // ISO-8859-1 maps each byte to one char and back, so the parts' bytes survive.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + contentType.substring(at + 9).replace("\"", ""))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd > 0 && part.substring(0, headersEnd).contains("name=\"" + name + "\"")) {
                return part.substring(headersEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded == null) return values;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
