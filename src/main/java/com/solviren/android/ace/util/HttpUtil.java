/*
 * Wraps the Apache HTTP client with GET and POST helpers that return response bodies as streams or
 * strings. Every call builds a new DefaultHttpClient from getHttpConnectionParams, which uses
 * HTTP/1.1 and UTF-8, turns off Expect-continue, and replaces non-positive timeouts with the
 * defaults. GET helpers pass exceptions on and unwrap gzip-encoded bodies. POST helpers catch
 * failures, return null, and return a body only for 200 or 201 responses. The overloads chain down
 * to executeAsHttpResponse for GET and to the five-argument executePostAsStream for POST.
 */
package com.solviren.android.ace.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Uses the Apache Http Client package included in the Android framework to
 * provide simple methods for common use cases in Android apps.
 */
@SuppressWarnings("unused")
public class HttpUtil {

    /**
     * The timeouts are in milliseconds: 10 seconds to connect, 3 seconds per socket read.
     */
    public static final String ACCEPT_HEADER = "Accept";
    public static final int CONNECTION_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 3000;

    /**
     * Decodes UTF-8 in 1024-char chunks and closes the stream even when a read throws; a null
     * stream gives an empty string, not null.
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        if (is != null) {
            Writer writer = new StringWriter();
            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                is.close();
            }
            return writer.toString();
        }
        return "";
    }

    /**
     * executeAsHttpResponse passes one timeout as both the connect and the socket timeout, so this
     * uses 10000 ms for both.
     */
    public static String execute(String uriString) throws Exception {
        return execute(uriString, CONNECTION_TIMEOUT);
    }

    public static String execute(String uriString, int connectionTimeout) throws Exception {
        return execute(uriString, null, connectionTimeout);
    }

    /**
     * The 3000 ms READ_TIMEOUT is passed in the connection-timeout slot, so it ends up as both the
     * connect and the socket timeout.
     */
    public static InputStream executeAsStream(String uriString) throws Exception {
        return executeAsStream(uriString, null, READ_TIMEOUT);
    }

    public static String execute(String uriString, Map<String, String> headers, int connectionTimeout) throws Exception {
        // A response with no entity gives a null stream, which convertStreamToString turns into
        // "".
        return convertStreamToString(executeAsStream(uriString, headers, connectionTimeout));
    }

    /**
     * No headers and no raw body; the timeout falls to 3000 ms through the four-argument overload.
     */
    public static InputStream executePostAsStream(String uriString, Map<String, String> formParams) {
        return executePostAsStream(uriString, null, formParams, null);
    }

    public static InputStream executePostAsStream(String uriString, Map<String, String> formParams, int timeoutMs) {
        return executePostAsStream(uriString, null, formParams, timeoutMs, null);
    }

    /**
     * Returns null both when the POST fails or has no usable body and when reading the body throws
     * an IOException.
     */
    public static String runPost(String uriString, Map<String, String> params) {
        InputStream inputStream = executePostAsStream(uriString, params);
        if (inputStream != null) {
            try {
                String responseString = convertStreamToString(inputStream);
                inputStream.close();
                return responseString;
            } catch (IOException e) {
                return null;
            }
        }
        return null;
    }

    public static InputStream executeAsStream(String uriString, Map<String, String> headers, int connectionTimeout) throws Exception {
        HttpResponse response = executeAsHttpResponse(uriString, headers, connectionTimeout);
        HttpEntity entity = response.getEntity();
        if (entity != null) {
            // Checks the Content-Encoding header so that callers always read decompressed bytes.
            if (isGZIPEncoded(entity)) {
                return new GZIPInputStream(entity.getContent());
            } else {
                return entity.getContent();
            }
        }
        return null;
    }

    public static HttpResponse executeAsHttpResponse(String uriString, Map<String, String> headers,
                                                     int connectionTimeout) throws Exception {
        // The same value sets both the connect timeout and the socket timeout.
        DefaultHttpClient httpclient = new DefaultHttpClient(getHttpConnectionParams(connectionTimeout, connectionTimeout));
        HttpGet request = new HttpGet(uriString);
        try {
            if (headers != null) {
                for (String headerName : headers.keySet()) {
                    request.addHeader(headerName, headers.get(headerName));
                }
            }

            HttpResponse response = httpclient.execute(request);

            return response;
        } catch (Exception e) {
            // Aborting releases the connection before the exception is rethrown to the caller.
            request.abort();
            throw e;
        }
    }

    public static InputStream executePostAsStream(String uriString, Map<String, String> headers,
                                                  Map<String, String> formParams, String body) {
        return executePostAsStream(uriString, headers, formParams, 3000, body);
    }

    public static InputStream executePostAsStream(String uriString, Map<String, String> headers,
                                                  Map<String, String> formParams, int timeoutMS, String body) {
        // The connect timeout is always 10000 ms here; only the socket timeout follows timeoutMS.
        DefaultHttpClient httpclient = new DefaultHttpClient(getHttpConnectionParams(CONNECTION_TIMEOUT, timeoutMS));
        HttpPost request = new HttpPost(uriString);

        if (headers != null) {
            for (String headerName : headers.keySet()) {
                request.addHeader(headerName, headers.get(headerName));
            }
        }

        if (body != null) {
            // Encoded with the platform default charset.
            request.setEntity(new ByteArrayEntity(body.getBytes()));
        }

        try {
            if (formParams != null) {
                List<NameValuePair> nvps = new ArrayList<NameValuePair>(formParams.size());
                for (String key : formParams.keySet()) {
                    nvps.add(new BasicNameValuePair(key, formParams.get(key)));
                }
                // setEntity replaces any body set above, so when both formParams and body are
                // given, only the form parameters are sent.
                request.setEntity(new UrlEncodedFormEntity(nvps));
            }

            HttpResponse response = httpclient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            // 204 returns null, 200 and 201 return the entity content when present, and any other
            // status falls through to null.
            if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_NO_CONTENT || statusCode == HttpStatus
                    .SC_CREATED) {
                if (statusCode == HttpStatus.SC_NO_CONTENT) {
                    return null;
                }
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    return entity.getContent();
                }
            }
        } catch (Exception e) {
            // Failures are aborted and turned into a null result instead of being thrown.
            request.abort();
        }
        return null;
    }


    /**
     * Turns a url query string into a map of key=>value pairs
     */
    public static Map<String, String> getQueryMap(String query) {
        // Splits on & and then on the first =, so "a=1&b=x=y&c" gives a→1, b→x=y, c→"". A repeated
        // key keeps the last value, nothing is URL-decoded, and a null query is not accepted.
        String[] params = query.split("&");
        Map<String, String> map = new HashMap<String, String>();
        for (String param : params) {
            String[] pair = param.split("=", 2);
            String name = pair[0];
            String value = pair.length > 1 ? pair[1] : "";
            map.put(name, value);
        }
        return map;
    }

    private static HttpParams getHttpConnectionParams(int connectionTimeout, int readTimeout) {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "utf-8");
        HttpProtocolParams.setUseExpectContinue(params, false);

        // set timeout values
        if (connectionTimeout <= 0) {
            connectionTimeout = CONNECTION_TIMEOUT;
        }
        if (readTimeout <= 0) {
            readTimeout = READ_TIMEOUT;
        }
        HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
        HttpConnectionParams.setSoTimeout(params, readTimeout);

        return params;
    }

    /**
     * True when any Content-Encoding element is named gzip, ignoring case; if the header is
     * absent, the result is false.
     */
    private static boolean isGZIPEncoded(HttpEntity entity) {
        boolean isGZIP = false;
        Header encoding = entity.getContentEncoding();
        if (encoding != null) {
            HeaderElement[] elements = encoding.getElements();
            for (final HeaderElement e : elements)
                if (e.getName().equalsIgnoreCase("gzip")) {
                    return true;
                }
        }
        return isGZIP;
    }

}
