// Stand-in: the feedback server that the app's feedback URL names.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * the feedback server. Takes the multipart feedback form; a form with a
 * non-empty "content" is accepted with {"code":0}, any other with {"code":1}. Keeps every form.
 */
public class FeedbackForm implements HttpHandler {
    public static final List<Map<String, byte[]>> received = new CopyOnWriteArrayList<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, byte[]> form = Multipart.parse(exchange);
        received.add(form);
        byte[] content = form.get("content");
        int code = content != null && content.length > 0 ? 0 : 1;
        StandInServer.send(exchange, 200, ("{\"code\":" + code + "}").getBytes(StandardCharsets.UTF_8));
    }
}
