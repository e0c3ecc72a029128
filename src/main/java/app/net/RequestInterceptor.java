package app.net;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

// Invented names of OkHttp classes that only the decompiled steps below use; they stay out of the build.
/*
import body.HttpBody;

import builder.RequestBuilder;

import chain.HeaderUtil;
import chain.InterceptorChain;
import chain.StreamCodec;
import chain.StreamResponseBody;

import app.common.AppHelper;

import connection.ConnectionAllocation;

import http.ContentType;
import http.CookieSource;
import http.HeaderList;
import http.HeadersBuilder;
import http.HttpClient;
import http.HttpInterceptor;
import http.HttpRequest;
import http.HttpResponse;
import http.RequestUrl;
import http.ResponseBuilder;
import http.StoredCookie;

import httputil.HttpUtil;

import stream.GzipInput;
*/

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

            // Decompiled OkHttp internals (ConnectInterceptor, BridgeInterceptor): they need non-public library members, so they stay out of the build; the real client runs these steps itself.
            /*
            case 1:
                return connectAndProceed(tag);

            default:

            /** Bridges app-level code with the server's HTTP-layer expectations. In both directions,
             * it fills in implied headers (like Content-Length or Transfer-Encoding: chunked) and
             * strips out headers that are no longer necessary. */
            /*
                CookieSource cookies = (CookieSource) payload;
                HttpRequest userRequest = tag.request;
                RequestBuilder requestBuilder = userRequest.newBuilder();

                RequestUrl url = userRequest.url;
                HeaderList headers = userRequest.headers;
                HttpBody body = userRequest.body;
                if (body != null) {
                    ContentType contentType = (ContentType) body.contentType;
                    if (contentType != null) {
                        ((HeadersBuilder) requestBuilder.headers).set("Content-Type", contentType.mediaType);
                    }
                    long contentLength = body.contentLength;
                    // A length of -1 means unknown and leads to chunked transfer. Only one of
                    // Content-Length and Transfer-Encoding is ever left on the request.
                    if (contentLength != -1) {
                        ((HeadersBuilder) requestBuilder.headers).set("Content-Length", Long.toString(contentLength));
                        requestBuilder.removeHeader("Transfer-Encoding");
                    } else {
                        ((HeadersBuilder) requestBuilder.headers).set("Transfer-Encoding", "chunked");
                        requestBuilder.removeHeader("Content-Length");
                    }
                }

                // Presence checks read the caller's original headers, so a Host, Connection or
                // User-Agent the caller supplied is kept.
                if (headers.get("Host") == null) {
                    ((HeadersBuilder) requestBuilder.headers).set("Host", HttpUtil.hostHeader(url, false));
                }
                if (headers.get("Connection") == null) {
                    ((HeadersBuilder) requestBuilder.headers).set("Connection", "Keep-Alive");
                }

                boolean transparentGzip = false;
                // gzip is only added when the caller chose no encoding and sent no Range. That
                // flag is what allows the response to be decompressed below.
                if (headers.get("Accept-Encoding") == null && headers.get("Range") == null) {
                    transparentGzip = true;
                    ((HeadersBuilder) requestBuilder.headers).set("Accept-Encoding", "gzip");
                }

                // Cookies are joined as "a=1; b=2". An empty list adds no Cookie header.
                List<StoredCookie> cookies2 = cookies.loadFor(url);
                if (!cookies2.isEmpty()) {
                    StringBuilder cookieHeader = new StringBuilder();
                    for (int i = 0, size = cookies2.size(); i < size; i++) {
                        if (i > 0) {
                            cookieHeader.append("; ");
                        }
                        StoredCookie cookie = cookies2.get(i);
                        cookieHeader.append(cookie.name).append('=').append(cookie.value);
                    }
                    ((HeadersBuilder) requestBuilder.headers).set("Cookie", cookieHeader.toString());
                }

                if (headers.get("User-Agent") == null) {
                    ((HeadersBuilder) requestBuilder.headers).set("User-Agent", "okhttp/3.12.12");
                }

                HttpResponse networkResponse = tag.proceed(requestBuilder.build());
                HeaderList responseHeaders = networkResponse.headers;

                // Response cookies are stored before the body or headers are rewritten.
                HeaderUtil.receiveHeaders(cookies, url, responseHeaders);

                ResponseBuilder responseBuilder = networkResponse.newBuilder();
                // The returned response reports the caller's request, not the one with added
                // headers.
                responseBuilder.request = userRequest;

                // Decompresses only when this interceptor asked for gzip, the server answered with
                // gzip, and the response has a body.
                if (transparentGzip
                        && "gzip".equalsIgnoreCase(networkResponse.header("Content-Encoding"))
                        && HeaderUtil.hasBody(networkResponse)) {
                    GzipInput responseBody = new GzipInput(networkResponse.body.source());
                    HeadersBuilder strippedHeaders = responseHeaders.newBuilder();
                    strippedHeaders.removeAll("Content-Encoding");
                    // The received Content-Length counts compressed bytes, so it is dropped and
                    // the new body length is given as -1.
                    strippedHeaders.removeAll("Content-Length");
                    // copy the remaining headers into a fresh builder
                    ArrayList namesAndValues = strippedHeaders.namesAndValues;
                    String[] values = (String[]) namesAndValues.toArray(new String[namesAndValues.size()]);
                    HeadersBuilder copiedHeaders = new HeadersBuilder();
                    Collections.addAll(copiedHeaders.namesAndValues, values);
                    responseBuilder.headers = copiedHeaders;
                    String contentType2 = networkResponse.header("Content-Type");
                    responseBuilder.body = new StreamResponseBody(contentType2, -1L, AppHelper.buffer(responseBody));
                }

                return responseBuilder.build();
            */
            default:
                // Kinds 1 and 2 are never made: the client's own chain does their work.
                return tag.proceed(tag.request());

        }
    }


    // Decompiled OkHttp internals (ConnectInterceptor): they need non-public library members, so they stay out of the build; the real client runs this step itself.
    /*
    /**
     * Finds a connection and opens a codec, then hands both to the chain. Only IOExceptions from
     * that setup are wrapped in RouteException. Failures from proceedWithConnection propagate
     * unchanged.
     */
    /*
    private final HttpResponse connectAndProceed(InterceptorChain realInterceptorChain) throws IOException, NoSuchAlgorithmException {
        HttpRequest request = realInterceptorChain.request;
        ConnectionAllocation transmitter1 = realInterceptorChain.allocation;

        // The flag passed to findHealthyConnection is true for every method except GET.
        boolean isHttp2ConnectionHealthy = !request.method.equals("GET");

        HttpClient client = (HttpClient) payload;

        int connectTimeout = realInterceptorChain.connectTimeout;
        int readTimeout = realInterceptorChain.readTimeout;
        int writeTimeout = realInterceptorChain.writeTimeout;

        boolean retryOnConnectionFailure = client.retryOnConnectionFailure;

        StreamCodec exchange2;

        try {
            // find a usable connection and open a codec on it
            StreamCodec exchange = transmitter1.findHealthyConnection(connectTimeout, retryOnConnectionFailure, isHttp2ConnectionHealthy, readTimeout, writeTimeout)
                    .newCodec(client, realInterceptorChain, transmitter1);

            // The codec is published under the allocation's own lock.
            synchronized (transmitter1.lock) {
                transmitter1.codec = exchange;
            }

            exchange2 = exchange;
        } catch (IOException e) {
            throw new RouteException(e);
        }

        HttpResponse response = realInterceptorChain.proceedWithConnection(request, transmitter1, exchange2, transmitter1.connection());

        return response;

    }
    */

    /**
     * Kind 0 with an empty header map, which setHeader fills and every request then carries.
     */
    public RequestInterceptor() {
        kind = 0;
        payload = new HashMap<>();
    }

}
