// Stand-in: the crash report ping servers (dump key query, report index) that the app's URLs name.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * the crash report pings (dump key query and report index). Answers 200 to
 * each GET and keeps its host and path with query.
 */
public class CrashPing implements HttpHandler {
    public static final List<String> received = new CopyOnWriteArrayList<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        received.add(exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI());
        StandInServer.send(exchange, 200, new byte[0]);
    }
}
