package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

/**
 * Stand-in server: answers, on this machine, the servers that the app's URLs name (stubs/hosts
 * maps their host names here). It listens on port 80 of the address in the system property
 * standin.host (127.0.0.1 unless set) and hands each request to the handler registered for the
 * longest matching path. Tests and the start call start(); `main` runs it alone.
 */
public class StandInServer {

    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        InetAddress host = InetAddress.getByName(System.getProperty("standin.host", "127.0.0.1"));
        server = HttpServer.create(new InetSocketAddress(host, 80), 16);
        server.setExecutor(Executors.newCachedThreadPool());
        // Each part of the stand-in registers its paths here.
        // "/" is also the calibration server's path (host flowc.example); other hosts get NotFound.
        server.createContext("/", new CalibrationHandler(new NotFound()));
        server.createContext("/static/res/14/b1/testspeed528.apk", new SpeedTestHandlers.Download());
        server.createContext("/bandwidth.gif", new SpeedTestHandlers.Bandwidth());
        server.createContext("/Rank/rank", new SpeedTestHandlers.Rank());
        server.createContext("/report", new FeedbackForm());
        server.createContext("/common_dump.php", new CrashUpload());
        server.createContext("/dump/publicnet/querydumpkey.php", new CrashPing());
        server.createContext("/Api/index", new CrashPing());
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stand-in server on port 80");
    }

    static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static class NotFound implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            exchange.getRequestBody().readAllBytes();
            send(exchange, 404, new byte[0]);
        }
    }
}
