// Stand-in for the maker's purchase verification server, which can't be had. It answers
// GET /verify?token=... on loopback for the purchases the billing stand-in holds, with the fields
// the app reads (purchaseState 0: purchased; acknowledgementState 0 or 1), and with {} for others.
// The app finds it through its purchase_verify_url setting.
package verification;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public final class VerificationServer {
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/verify", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String token = query == null ? "" : URLDecoder.decode(query.replaceFirst("^.*token=", "").replaceFirst("&.*$", ""), StandardCharsets.UTF_8);
            Purchase purchase = c.findPurchase(token);
            String body = purchase == null ? "{}"
                    : "{\"purchaseState\":0,\"acknowledgementState\":" + (purchase.isAcknowledged() ? 1 : 0) + "}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }
}
