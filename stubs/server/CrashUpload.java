// Stand-in: the crash upload server that the app's dump upload URL names.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * the crash upload server. Takes a multipart upload whose "filename" part
 * is a zip; answers "0" (accepted) on the first line when it is one, else "1". Keeps every upload.
 */
public class CrashUpload implements HttpHandler {
    public static final List<Map<String, byte[]>> received = new CopyOnWriteArrayList<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, byte[]> form = Multipart.parse(exchange);
        received.add(form);
        byte[] zip = form.get("filename");
        boolean ok = zip != null && zip.length > 4 && zip[0] == 'P' && zip[1] == 'K';
        StandInServer.send(exchange, 200, ((ok ? "0" : "1") + "\n").getBytes(StandardCharsets.UTF_8));
    }
}
