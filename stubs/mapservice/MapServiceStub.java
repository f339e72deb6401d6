/*
 * Stand-in for the map service that the app reaches at AVL_Service.ITCMapServiceURL: a small
 * working replacement, on loopback only, that answers GET {URL}autocomplete?address=... from a
 * table of its own. Run alone with: java stubs/mapservice/MapServiceStub.java PORT
 */
package mapservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MapServiceStub {

    // place id, street number, route, locality, state, postal code, country, country code, lat, lng
    private static final String[][] ADDRESSES = {
            {"p1", "12", "Harbour Street", "Springfield", "IL", "62701", "United States", "US", "39.8017", "-89.6436"},
            {"p2", "48", "Harbour Road", "Springfield", "IL", "62702", "United States", "US", "39.8120", "-89.6500"},
            {"p3", "7", "Mill Lane", "Riverton", "WY", "82501", "United States", "US", "43.0250", "-108.3801"},
            {"p4", "300", "Main Street", "Riverton", "WY", "82501", "United States", "US", "43.0301", "-108.3890"},
            {"p5", "21", "Station Avenue", "Lakewood", "CO", "80226", "United States", "US", "39.7047", "-105.0814"},
    };

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    /** Serves on the given loopback port (0 for a free one) until the server is stopped. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", MapServiceStub::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String address = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("address=")) {
                address = URLDecoder.decode(pair.substring("address=".length()), StandardCharsets.UTF_8);
            }
        }
        if (!exchange.getRequestURI().getPath().endsWith("/autocomplete") || address == null) {
            send(exchange, 404, "{\"status\":\"NOT_FOUND\"}");
            return;
        }
        List<String> predictions = new ArrayList<>();
        List<String> results = new ArrayList<>();
        for (String[] entry : ADDRESSES) {
            String formatted = entry[1] + " " + entry[2] + ", " + entry[3] + ", " + entry[4] + " " + entry[5] + ", " + entry[6];
            if (containsEveryWord(formatted, address)) {
                predictions.add("{\"description\":\"" + formatted + "\",\"place_id\":\"" + entry[0] + "\"}");
                results.add("{\"place_id\":\"" + entry[0] + "\",\"formatted_address\":\"" + formatted + "\","
                        + "\"address_components\":["
                        + component(entry[1], entry[1], "\"street_number\"") + ","
                        + component(entry[2], entry[2], "\"route\"") + ","
                        + component(entry[3], entry[3], "\"locality\",\"political\"") + ","
                        + component(entry[4], entry[4], "\"administrative_area_level_1\",\"political\"") + ","
                        + component(entry[5], entry[5], "\"postal_code\"") + ","
                        + component(entry[6], entry[7], "\"country\",\"political\"") + "],"
                        + "\"geometry\":{\"location\":{\"lat\":" + entry[8] + ",\"lng\":" + entry[9] + "}}}");
            }
        }
        send(exchange, 200, "{\"status\":\"" + (predictions.isEmpty() ? "ZERO_RESULTS" : "OK") + "\","
                + "\"predictions\":[" + String.join(",", predictions) + "],"
                + "\"results\":[" + String.join(",", results) + "]}");
    }

    private static boolean containsEveryWord(String text, String words) {
        String lowerText = text.toLowerCase(Locale.ROOT);
        for (String word : words.toLowerCase(Locale.ROOT).split("[\\s,]+")) {
            if (!lowerText.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static String component(String longName, String shortName, String types) {
        return "{\"long_name\":\"" + longName + "\",\"short_name\":\"" + shortName + "\",\"types\":[" + types + "]}";
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
