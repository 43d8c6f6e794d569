/*
 * Sends a form-encoded POST and returns the whole reply body as UTF-8 text, whatever the status
 * code. The token overload only appends the token as a query parameter and delegates, so both
 * overloads share one request path.
 */
package app.ads;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class HttpUtil {
    /**
     * Posts the form body to url with the access token and returns the reply text.
     */
    public static String post(String url, String accessToken, String body) throws Exception {
        // The url must not already carry a query string, since the token is joined with a question
        // mark.
        return post(url + "?access_token=" + accessToken, body);
    }

    public static String post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Codes of 400 and up read the error stream, so an error reply comes back as text instead
        // of throwing from getInputStream.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        try (InputStream reply = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = reply.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
