/*
 * Stand-in for the SDK's push server, the maker's back end (not here). A small HTTP server on this
 * machine serving the three push endpoints: it reads the URL-encoded body, checks osign (MD5 hex
 * of the request's values in the order the client's task builds it, with the app key it shares
 * with the SDK's settings), keeps what each request carried, and answers {"code":200,...} or
 * {"code":4011,...} when the sign does not match.
 *
 * Start: java -cp target/classes stubs.PushServer PORT APP_KEY, with the port of the
 * com.wa.sdk.REQUEST_BASE_URL meta-data and the value of com.wa.sdk.APP_KEY.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.wa.sdk.common.model.WACallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushServer {

    private static final String KEY = "(app key)";
    /**
     * The values each endpoint's sign is made of, in order.
     */
    private static final Map<String, String[]> SIGNS = new HashMap<>();

    static {
        SIGNS.put("/v1/push_message/refresh_token.do",
                new String[]{"appId", KEY, "sdkVer", "clientId", "userId", "accessToken"});
        SIGNS.put("/v1/push_message/send_receipt.do",
                new String[]{"appId", KEY, "sdkVer", "clientId", "userId", "msgId"});
        SIGNS.put("/v1/push_message/open_message_confirm.do",
                new String[]{"appId", KEY, "sdkVer", "clientId", "userId", "msgId", "actionType", "osVersion",
                        "systemVersion", "appVersion", "deeplinkType", "deeplink", "language", "carrier", "wifi", "imei",
                        "mac", "idfa", "idfv", "adsId", "androidId", "deviceName", "deviceType", "model", "cpsChannel", "extInfo"});
    }

    private final HttpServer server;
    private final String appKey;
    private final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<>();

    public PushServer(int port, String appKey) throws IOException {
        this.appKey = appKey;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        new PushServer(Integer.parseInt(args[0]), args[1]).start();
        System.out.println("Push server stand-in on http://localhost:" + args[0]);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The parameters of every request to path so far, oldest first.
     */
    public List<Map<String, String>> requests(String path) {
        return received.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] signed = SIGNS.get(path);
        int status = 200;
        String answer;
        if (null == signed || !"POST".equals(exchange.getRequestMethod())) {
            status = 404;
            answer = "{\"code\":404,\"msg\":\"no such endpoint\"}";
        } else {
            Map<String, String> params = new HashMap<>();
            for (String pair : read(exchange.getRequestBody()).split("&")) {
                String[] keyValue = pair.split("=", 2);
                params.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
            }
            requests(path).add(params);
            StringBuilder sign = new StringBuilder();
            for (String name : signed) {
                String value = KEY.equals(name) ? appKey : params.get(name);
                sign.append(null == value ? "" : value);
            }
            answer = md5(sign.toString()).equals(params.get("osign"))
                    ? "{\"code\":" + WACallback.CODE_SUCCESS + ",\"msg\":\"ok\"}"
                    : "{\"code\":" + WACallback.CODE_SIGN_ERROR + ",\"msg\":\"sign error\"}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
