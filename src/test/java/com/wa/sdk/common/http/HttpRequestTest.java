/*
 * Runs HttpRequest against a local JDK HttpServer on a free port. Its /echo path answers with the
 * request method, raw query and body, and /missing answers 404 with a JSON body. The tests check
 * how parameters are encoded and sorted for POST and GET, that a 404 body still comes back as
 * response data, and how getParamsString treats empty and null values.
 */
package com.wa.sdk.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back after start to build base.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // Answers with the method, the raw query and the body it got.
        server.createContext("/echo", exchange -> answer(exchange, 200, exchange.getRequestMethod() + " "
                + exchange.getRequestURI().getRawQuery() + " " + new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").findWithinHorizon(".*", 0)));
        server.createContext("/missing", exchange -> answer(exchange, 404, "{\"code\":404,\"msg\":\"gone\"}"));
        server.start();
        base = "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, without waiting for exchanges still open.
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        // Giving the length up front sends a fixed-length body; a length of 0 would switch the JDK
        // server to chunked encoding.
        exchange.sendResponseHeaders(status, bytes.length);
        // Closing the response stream ends the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Pairs alternate key, value; an odd count throws ArrayIndexOutOfBoundsException.
     * LinkedHashMap keeps insertion order, so any sorting the tests see comes from HttpRequest.
     */
    private static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> params = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    @Test
    public void postSendsEncodedBodySortedByKey() throws IOException {
        // Given b before a, the body is expected sorted by key, with & encoded as %26 and the
        // space as +.
        HttpResult<String> result = HttpRequest.httpPostRequest("TEST", base + "/echo", params("b", "2 3", "a", "x&y"));

        assertEquals(200, result.getResponseCode());
        // The query reads null because POST puts the parameters only in the body.
        assertEquals("POST null a=x%26y&b=2+3", result.getResponseData());
    }

    @Test
    public void getAppendsParamsToTheQuery() throws IOException {
        // The trailing space is the empty GET body; when the URL already has a query, the new pair
        // is appended after &.
        assertEquals("GET y=2 ", HttpRequest.httpGetRequest(null, base + "/echo", params("y", 2)).getResponseData());
        assertEquals("GET x=1&y=2 ", HttpRequest.httpGetRequest(null, base + "/echo?x=1", params("y", 2)).getResponseData());
    }

    @Test
    public void notFoundComesBackHoldingTheErrorBody() throws IOException {
        HttpResult<String> post = HttpRequest.httpPostRequest(null, base + "/missing", params("a", 1));
        assertEquals(404, post.getResponseCode());
        assertEquals("{\"code\":404,\"msg\":\"gone\"}", post.getResponseData());

        HttpResult<String> get = HttpRequest.httpGetRequest(null, base + "/missing", null);
        assertEquals(404, get.getResponseCode());
        assertEquals("{\"code\":404,\"msg\":\"gone\"}", get.getResponseData());
    }

    @Test
    public void paramsStringKeepsOrDropsEmptyValues() throws IOException {
        // An empty map gives null rather than a string.
        assertNull(HttpRequest.getParamsString(params(), true, true));
        Map<String, Object> params = params("c", "", "b", null, "a", "1 2");
        // With both flags true, keys come out sorted a, b, c; the null value is written as the
        // text null and the empty value kept as "c=".
        assertEquals("a=1+2&b=null&c=", HttpRequest.getParamsString(params, true, true));
        // With both flags false, the empty and null values are dropped and nothing is encoded, so
        // the space stays.
        assertEquals("a=1 2", HttpRequest.getParamsString(params, false, false));
    }
}
