/*
 * Sends blocking HTTP POST and GET requests with HttpURLConnection and returns the status code,
 * status message and UTF-8 body wrapped in an HttpResult. Both request methods turn a parameter
 * map into a key-sorted, URL-encoded string through getParamsString and read the body with
 * readFromStream. POST writes that string as the request body, while GET appends it to the URL. On
 * EOFException or FileNotFoundException the body is read from the error stream instead, so callers
 * still get the server's status and message. Any other IOException propagates after the connection
 * is closed.
 */
package com.wa.sdk.common.http;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class HttpRequest {
    /**
     * Both timeouts are in milliseconds, so connecting and each read wait at most ten seconds. A
     * timeout throws SocketTimeoutException, which neither request method catches, so it reaches
     * the caller.
     */
    private static final int CONNECTION_TIMEOUT = 10000;

    private static final int READ_TIMEOUT = 10000;

    private static final String DEFAULT_CHARSET = "UTF-8";

    private static final int HTTP_BUFFER_SIZE = 8192;

    public static HttpResult<String> httpPostRequest(String tag, String url, Map<String, Object> params) throws IOException {
        // A null or empty tag falls back to a fixed default, so every log line has a tag.
        if (StringUtil.isEmpty(tag)) tag = "WA_INTERFACE_3.9.0";

        LogUtil.d(tag, "HttpRequest-POST-url: " + url);

        HttpURLConnection urlConn = null;
        HttpResult<String> result;
        OutputStream out = null;
        String response;
        try {
            urlConn = (HttpURLConnection) new URL(url).openConnection();
            urlConn.setRequestMethod("POST");
            urlConn.setConnectTimeout(CONNECTION_TIMEOUT);
            urlConn.setReadTimeout(READ_TIMEOUT);
            urlConn.setDoInput(true);
            urlConn.setDoOutput(true);
            // connect() runs before getOutputStream(), and the stream then carries the
            // form-encoded body.
            urlConn.connect();

            // With no parameters nothing is written, so the POST goes out with an empty body.
            if (null != params && params.size() > 0) {
                // Encoded with empty values kept, e.g. {b="x y", a=1} becomes a=1&b=x+y.
                String paramsString = getParamsString(params, true, true);
                LogUtil.d(tag, "HttpRequest-POST-Params: " + paramsString);
                out = urlConn.getOutputStream();
                out.write(paramsString.getBytes(DEFAULT_CHARSET));
                out.flush();
            }

            // For statuses such as 404, getInputStream() throws FileNotFoundException, which sends
            // control to the catch blocks below.
            response = readFromStream(urlConn.getInputStream());
            LogUtil.d(tag, "HttpRequest-POST-Resp data:" + response);

            result = new HttpResult<String>(urlConn.getResponseCode(), urlConn.getResponseMessage());
            result.setResponseData(response);
        } catch (EOFException e) {
            LogUtil.e(tag, "HttpRequest-POST-Exception:" + LogUtil.getStackTrace(e));
            if (null != urlConn) {
                response = readFromStream(urlConn.getErrorStream());
                result = new HttpResult<String>(urlConn.getResponseCode(), urlConn.getResponseMessage());
                result.setResponseData(response);
            } else {
                result = new HttpResult<String>(HttpURLConnection.HTTP_INTERNAL_ERROR, "Internal server error:" + e.getMessage());
            }
        } catch (FileNotFoundException e) {
            LogUtil.e(tag, "HttpRequest-POST-Exception:" + LogUtil.getStackTrace(e));
            if (null != urlConn) {
                response = readFromStream(urlConn.getErrorStream());
                result = new HttpResult<String>(urlConn.getResponseCode(), urlConn.getResponseMessage());
                result.setResponseData(response);
            } else {
                result = new HttpResult<String>(HttpURLConnection.HTTP_NOT_FOUND, "Page not found:" + e.getMessage());
            }
        } finally {
            // The finally block closes the body stream and disconnects even when reading the error
            // stream in a catch block throws.
            if (null != out) {
                out.close();
            }
            if (null != urlConn) {
                urlConn.disconnect();
            }
        }

        return result;
    }

    public static HttpResult<String> httpGetRequest(String tag, String url, Map<String, Object> params) throws IOException {
        if (StringUtil.isEmpty(tag)) tag = "WA_INTERFACE_3.9.0";

        LogUtil.d(tag, "HttpRequest-GET-url: " + url);

        String newURL = url;

        if (null != params && params.size() > 0) {
            String paramsString = getParamsString(params, true, true);
            LogUtil.d(tag, "Http request parameter: " + paramsString);
            newURL += (newURL.contains("?") ? "&" : "?") + paramsString;
        }

        HttpURLConnection urlConn = null;
        HttpResult<String> result;
        String response;
        try {
            urlConn = (HttpURLConnection) new URL(newURL).openConnection();
            urlConn.setRequestMethod("GET");
            urlConn.setConnectTimeout(CONNECTION_TIMEOUT);
            urlConn.setReadTimeout(READ_TIMEOUT);
            urlConn.setDoInput(true);
            urlConn.setDoOutput(false);
            urlConn.connect();

            response = readFromStream(urlConn.getInputStream());
            LogUtil.d(tag, "HttpRequest--response data:" + response);

            result = new HttpResult<String>(urlConn.getResponseCode(), urlConn.getResponseMessage());
            result.setResponseData(response);
        } catch (EOFException e) {
            LogUtil.e(tag, "HttpRequest-POST-Exception:" + LogUtil.getStackTrace(e));
            if (null != urlConn) {
                response = readFromStream(urlConn.getErrorStream());
                result = new HttpResult<String>(urlConn.getResponseCode(), urlConn.getResponseMessage());
                result.setResponseData(response);
            } else {
                result = new HttpResult<String>(HttpURLConnection.HTTP_INTERNAL_ERROR, "Internal server error:" + e.getMessage());
            }
        } catch (FileNotFoundException e) {
            LogUtil.e(tag, "HttpRequest-POST-Exception:" + LogUtil.getStackTrace(e));
            if (null != urlConn) {
                response = readFromStream(urlConn.getErrorStream());
                result = new HttpResult<String>(urlConn.getResponseCode(), urlConn.getResponseMessage());
                result.setResponseData(response);
            } else {
                result = new HttpResult<String>(HttpURLConnection.HTTP_NOT_FOUND, "Page not found:" + e.getMessage());
            }
        } finally {
            if (null != urlConn) {
                urlConn.disconnect();
            }
        }

        return result;
    }

    public static String getParamsString(Map<String, Object> params, boolean encode, boolean includeEmptyParam) throws UnsupportedEncodingException {
        // Returns null, not an empty string, for a null or empty map. Both request methods check
        // the size first, so they never append null.
        if (null == params || params.isEmpty()) {
            return null;
        }

        StringBuilder paramsBuilder = new StringBuilder();
        // Parameters are always emitted in key order
        Map<String, Object> sortedParams = new TreeMap<String, Object>(params);
        Set<String> keys = sortedParams.keySet();
        for (String key : keys) {
            // Values are looked up in the original map; the TreeMap only fixes the order.
            Object val = params.get(key);
            // When includeEmptyParam is true, a null value is kept and String.valueOf writes it as
            // the text null. When it is false, null values and empty strings are both skipped,
            // e.g. {a=1, c=""} gives a=1.
            if (val != null || includeEmptyParam) {
                String v = String.valueOf(val);
                if ((v != null && v.length() >= 1) || includeEmptyParam) {
                    // The separator goes before every pair but the first, so no leading or
                    // trailing & is produced.
                    if (paramsBuilder.length() > 0) {
                        paramsBuilder.append("&");
                    }
                    paramsBuilder.append(key).append("=");
                    if (encode) {
                        // URLEncoder uses form encoding, so a space becomes + and any & or =
                        // inside a value is escaped.
                        v = URLEncoder.encode(v, DEFAULT_CHARSET);
                    }
                    paramsBuilder.append(v);
                }
            }
        }

        return paramsBuilder.toString();
    }

    private static String readFromStream(InputStream is) throws IOException {
        // A null stream, which getErrorStream can return, yields an empty body instead of an
        // exception.
        if (null == is) {
            return "";
        }
        ByteArrayOutputStream output = null;
        try {

            byte[] buffer = new byte[HTTP_BUFFER_SIZE];

            output = new ByteArrayOutputStream(1);

            int read;
            while ((read = is.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            output.flush();

            // Decoding happens once, after all bytes are collected, so a multi-byte UTF-8
            // character split across two reads still decodes correctly.
            return new String(output.toByteArray(), DEFAULT_CHARSET);
        } finally {
            if (null != output) {
                output.close();
            }
        }
    }
}
