// Stand-in: the speed-test servers (download file, bandwidth report, rank) that the app's URLs name.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Speed-test servers: Download sends a large file, Bandwidth takes the GET report (bandwidth.gif
 * with its query) and Rank answers the POSTed result with its place among the results sent so far.
 */
public class SpeedTestHandlers {

    /**
     * 8 MiB per request, sent in 64 KiB chunks; the client may close early. sent counts the bytes
     * written, for a host that has no traffic counters of its own (Robolectric's TrafficStats).
     */
    public static class Download implements HttpHandler {
        static final int SIZE = 8 * 1024 * 1024;
        public static final AtomicLong sent = new AtomicLong();

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, SIZE);
            byte[] chunk = new byte[64 * 1024];
            try (OutputStream out = exchange.getResponseBody()) {
                for (int n = 0; n < SIZE; n += chunk.length) {
                    out.write(chunk);
                    sent.addAndGet(chunk.length);
                }
            } catch (IOException closedByClient) {
                // The test stops reading once it has enough samples.
            }
        }
    }

    /** Keeps the query of each report received and answers with a 1x1 GIF. */
    public static class Bandwidth implements HttpHandler {
        public static final List<String> reports = new CopyOnWriteArrayList<String>();
        static final byte[] GIF = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0, 0, 0, ',', 0, 0, 0, 0,
                1, 0, 1, 0, 0, 2, 1, 'D', 0, ';'};

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            reports.add(exchange.getRequestURI().getRawQuery());
            exchange.getResponseHeaders().set("Content-Type", "image/gif");
            StandInServer.send(exchange, 200, GIF);
        }
    }

    /**
     * Stores the average speed of each result per network type and returns the result's rank
     * there (1 = fastest) as {"code":1,"rank":[{"type":net,"total":n,"rank":r}]}.
     */
    static class Rank implements HttpHandler {
        static final Map<String, List<Long>> averages = new HashMap<String, List<Long>>();

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String body;
            try {
                String net = form.get("net");
                long avg = Long.parseLong(form.get("avg"));
                int total, rank = 1;
                synchronized (averages) {
                    List<Long> list = averages.computeIfAbsent(net, k -> new ArrayList<Long>());
                    list.add(avg);
                    total = list.size();
                    for (long other : list) {
                        if (other > avg) rank++;
                    }
                }
                body = "{\"code\":1,\"rank\":[{\"type\":\"" + net + "\",\"total\":" + total + ",\"rank\":" + rank + "}]}";
            } catch (RuntimeException badForm) {
                body = "{\"code\":0}";
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            StandInServer.send(exchange, 200, body.getBytes(StandardCharsets.UTF_8));
        }

        static Map<String, String> parse(String form) {
            Map<String, String> values = new HashMap<String, String>();
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            return values;
        }
    }
}
