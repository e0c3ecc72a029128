package app.net;

import okhttp3.RequestBody;

import okhttp3.Request;

import okhttp3.internal.http.HttpHeaders;
import okhttp3.internal.http.RealInterceptorChain;
import okhttp3.internal.http.HttpCodec;
import okhttp3.internal.http.RealResponseBody;


import okhttp3.internal.connection.StreamAllocation;

import okhttp3.MediaType;
import okhttp3.CookieJar;
import okhttp3.Headers;
import okio.Okio;
import okhttp3.OkHttpClient;
import okhttp3.Interceptor;
import okhttp3.Cookie;
import okhttp3.Response;
import okhttp3.HttpUrl;



import okhttp3.internal.Util;

import okio.GzipSource;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.internal.connection.RouteException;

/**
 * Picks one of three behaviours by kind. The payload's type must match: a HashMap<String,String>
 * for 0, an HttpClient for 1, and a CookieSource for any other value. A mismatched payload fails
 * with ClassCastException when a request passes through.
 */
public final class RequestInterceptor implements Interceptor {

    public final Object payload;
    public final int kind; // 0 - adds the stored headers, 1 - opens the connection, other - fills in default headers and cookies

    public RequestInterceptor(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }


    @Override
    public final Response intercept(Chain tag) throws IOException {
        switch (kind) {
            case 0:
                Request.Builder builder = tag.request().newBuilder();

                // Locks the same map instance that OkHttpUtil.setHeader locks, so a concurrent put
                // cannot change the map while it is iterated.
                synchronized (((HashMap) payload)) {
                    // set replaces any header with the same name, so stored values win over ones
                    // the caller put on the request.
                    for (Map.Entry<String, String> entry : (((HashMap<String, String>) payload)).entrySet()) {
                        builder.header(entry.getKey(), entry.getValue());
                    }
                }

                return tag.proceed(builder.build());

            case 1:
                return connectAndProceed((RealInterceptorChain) tag);

            default:

            /** Bridges app-level code with the server's HTTP-layer expectations. In both directions,
             * it fills in implied headers (like Content-Length or Transfer-Encoding: chunked) and
             * strips out headers that are no longer necessary. */
                CookieJar cookies = (CookieJar) payload;
                Request userRequest = tag.request();
                Request.Builder requestBuilder = userRequest.newBuilder();

                HttpUrl url = userRequest.url();
                Headers headers = userRequest.headers();
                RequestBody body = userRequest.body();
                if (body != null) {
                    MediaType contentType = body.contentType();
                    if (contentType != null) {
                        requestBuilder.header("Content-Type", contentType.toString());
                    }
                    long contentLength = body.contentLength();
                    // A length of -1 means unknown and leads to chunked transfer. Only one of
                    // Content-Length and Transfer-Encoding is ever left on the request.
                    if (contentLength != -1) {
                        requestBuilder.header("Content-Length", Long.toString(contentLength));
                        requestBuilder.removeHeader("Transfer-Encoding");
                    } else {
                        requestBuilder.header("Transfer-Encoding", "chunked");
                        requestBuilder.removeHeader("Content-Length");
                    }
                }

                // Presence checks read the caller's original headers, so a Host, Connection or
                // User-Agent the caller supplied is kept.
                if (headers.get("Host") == null) {
                    requestBuilder.header("Host", Util.hostHeader(url, false));
                }
                if (headers.get("Connection") == null) {
                    requestBuilder.header("Connection", "Keep-Alive");
                }

                boolean transparentGzip = false;
                // gzip is only added when the caller chose no encoding and sent no Range. That
                // flag is what allows the response to be decompressed below.
                if (headers.get("Accept-Encoding") == null && headers.get("Range") == null) {
                    transparentGzip = true;
                    requestBuilder.header("Accept-Encoding", "gzip");
                }

                // Cookies are joined as "a=1; b=2". An empty list adds no Cookie header.
                List<Cookie> cookies2 = cookies.loadForRequest(url);
                if (!cookies2.isEmpty()) {
                    StringBuilder cookieHeader = new StringBuilder();
                    for (int i = 0, size = cookies2.size(); i < size; i++) {
                        if (i > 0) {
                            cookieHeader.append("; ");
                        }
                        Cookie cookie = cookies2.get(i);
                        cookieHeader.append(cookie.name()).append('=').append(cookie.value());
                    }
                    requestBuilder.header("Cookie", cookieHeader.toString());
                }

                if (headers.get("User-Agent") == null) {
                    requestBuilder.header("User-Agent", "okhttp/3.12.12");
                }

                Response networkResponse = tag.proceed(requestBuilder.build());
                Headers responseHeaders = networkResponse.headers();

                // Response cookies are stored before the body or headers are rewritten.
                HttpHeaders.receiveHeaders(cookies, url, responseHeaders);

                Response.Builder responseBuilder = networkResponse.newBuilder();
                // The returned response reports the caller's request, not the one with added
                // headers.
                responseBuilder.request(userRequest);

                // Decompresses only when this interceptor asked for gzip, the server answered with
                // gzip, and the response has a body.
                if (transparentGzip
                        && "gzip".equalsIgnoreCase(networkResponse.header("Content-Encoding"))
                        && HttpHeaders.hasBody(networkResponse)) {
                    GzipSource responseBody = new GzipSource(networkResponse.body().source());
                    Headers.Builder strippedHeaders = responseHeaders.newBuilder();
                    strippedHeaders.removeAll("Content-Encoding");
                    // The received Content-Length counts compressed bytes, so it is dropped and
                    // the new body length is given as -1.
                    strippedHeaders.removeAll("Content-Length");
                    // copy the remaining headers into a fresh builder
                    responseBuilder.headers(strippedHeaders.build());
                    String contentType2 = networkResponse.header("Content-Type");
                    responseBuilder.body(new RealResponseBody(contentType2, -1L, Okio.buffer(responseBody)));
                }

                return responseBuilder.build();

        }
    }


    /**
     * Finds a connection and opens a codec, then hands both to the chain. Only IOExceptions from
     * that setup are wrapped in RouteException. Failures from proceedWithConnection propagate
     * unchanged.
     */
    private final Response connectAndProceed(RealInterceptorChain realInterceptorChain) throws IOException {
        Request request = realInterceptorChain.request();
        StreamAllocation transmitter1 = realInterceptorChain.streamAllocation();

        // The flag passed to findHealthyConnection is true for every method except GET.
        boolean isHttp2ConnectionHealthy = !request.method().equals("GET");

        OkHttpClient client = (OkHttpClient) payload;



        HttpCodec exchange2;

        try {
            // find a usable connection and open a codec on it
            HttpCodec exchange = transmitter1.newStream(client, realInterceptorChain, isHttp2ConnectionHealthy);

            exchange2 = exchange;
        } catch (IOException e) {
            throw new RouteException(e);
        }

        Response response = realInterceptorChain.proceed(request, transmitter1, exchange2, transmitter1.connection());

        return response;

    }

    /**
     * Kind 0 with an empty header map, which setHeader fills and every request then carries.
     */
    public RequestInterceptor() {
        kind = 0;
        payload = new HashMap<>();
    }

}
