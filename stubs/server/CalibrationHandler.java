// Stand-in: the calibration server that the app's SMS calibration URL names.
package server;

import cn.telmelin.com.telmelin.calibrate.cloud.Base10Ex;
import cn.telmelin.com.telmelin.calibrate.cloud.FlowCalibrationInternational.CalibRequest;
import cn.telmelin.com.telmelin.calibrate.cloud.FlowCalibrationInternational.CalibResponse;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the calibration upload: takes the multipart part "calibration" holding a CalibRequest
 * and answers a CalibResponse read from the carrier's reply SMS it carries: the amounts with a
 * unit in the text, in order total, used and balance (balance = total - used when only two are
 * given). Result 0 with the figures in bytes, -3 for no SMS text yet, -4 for fewer than two
 * amounts, -1 for a brand that does not decode (Base10Ex) to a brand id 0..8 (0: unknown brand).
 */
class CalibrationHandler implements HttpHandler {
    private static final Pattern AMOUNT = Pattern.compile("(\\d+(?:\\.\\d+)?)\\s*(GB|MB|KB|G|M|K)", Pattern.CASE_INSENSITIVE);
    private final HttpHandler otherHosts;

    CalibrationHandler(HttpHandler otherHosts) {
        this.otherHosts = otherHosts;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null || !host.startsWith("flowc.example")) {
            otherHosts.handle(exchange);
            return;
        }
        byte[] part = Multipart.parse(exchange).get("calibration");
        CalibRequest request;
        try {
            request = CalibRequest.parseFrom(part);
        } catch (Exception e) {
            StandInServer.send(exchange, 400, new byte[0]);
            return;
        }
        StandInServer.send(exchange, 200, answer(request).toByteArray());
    }

    static CalibResponse answer(CalibRequest request) {
        int brand = Base10Ex.decode(request.getIspBrand());
        if (brand < 0 || brand > 8) {
            return CalibResponse.newBuilder().setResult(-1).build();
        }
        if (request.getSms().trim().isEmpty()) {
            return CalibResponse.newBuilder().setResult(-3).build();
        }
        List<Long> amounts = new ArrayList<Long>();
        Matcher matcher = AMOUNT.matcher(request.getSms());
        while (matcher.find()) {
            char unit = Character.toUpperCase(matcher.group(2).charAt(0));
            long scale = unit == 'G' ? 1L << 30 : unit == 'M' ? 1L << 20 : 1L << 10;
            amounts.add((long) (Double.parseDouble(matcher.group(1)) * scale));
        }
        if (amounts.size() < 2) {
            return CalibResponse.newBuilder().setResult(-4).build();
        }
        long total = amounts.get(0);
        long used = amounts.get(1);
        long balance = amounts.size() > 2 ? amounts.get(2) : total - used;
        return CalibResponse.newBuilder().setResult(0).setTotal(total).setUsed(used).setBalance(balance).build();
    }
}
