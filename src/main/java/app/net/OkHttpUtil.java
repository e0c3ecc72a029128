package app.net;

import body.HttpBody;

import builder.RequestBuilder;

import common.AppHelper;

import cookie.CookieHandlerAdapter;

import http.CallListener;
import http.ContentType;
import http.HttpCall;
import http.HttpClient;
import http.HttpClientBuilder;
import http.HttpRequest;
import http.HttpResponse;
import http.HttpResponseBody;
import http.RequestUrl;

import httputil.HttpUtil;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public abstract class OkHttpUtil {

  /**
   * This single shared instance is registered on the client. Its map is the one setHeader writes.
   */
  public static final  RequestInterceptor headerInterceptor = new RequestInterceptor();
  public static final CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
  public static HttpClient client, fallbackClient;

  /**
   * Builds the client once, on first use. Later calls return the same instance.
   */
  public static HttpClient getClient() {
    if (client == null) {
      synchronized (OkHttpUtil.class) {
        if (client == null) {
          HttpClientBuilder clientBuilder = new HttpClientBuilder();
          clientBuilder.cookieJar = new CookieHandlerAdapter(cookieManager, 29);
          TimeUnit cc = TimeUnit.SECONDS;
          clientBuilder.connectTimeoutMillis = HttpUtil.timeoutMillis(15L);
          clientBuilder.writeTimeoutMillis = HttpUtil.timeoutMillis(15L);
          clientBuilder.readTimeoutMillis = HttpUtil.timeoutMillis(30L);
          if (headerInterceptor == null) {
            throw new IllegalArgumentException("interceptor == null");
          }
          clientBuilder.interceptors.add(headerInterceptor);
          // Connection-level retry is off. Retries happen in executeWithRetry instead.
          clientBuilder.retryOnConnectionFailure = false;
          client = new HttpClient(clientBuilder);
        }
      }
    }
    return client;
  }

  public static void setHeader(String key, String value) {
    synchronized ((HashMap) headerInterceptor.payload) {
      ((HashMap) headerInterceptor.payload).put(key, value);
    }
  }

  public static String postJson(String url, String body) throws IOException {

    ContentType mediaType = null;
    // If parsing fails, mediaType stays null and the body is sent without a content type.
    try {
      mediaType = ContentType.parse("application/json; charset=utf-8");
    } catch (IllegalArgumentException ignored) {
    }
    HttpBody requestBody = HttpBody.create(mediaType, body);

    RequestBuilder requestBuilder = new RequestBuilder();
    requestBuilder.url(url);
    requestBuilder.method("POST", requestBody);
    HttpRequest request = requestBuilder.build();

    // try-with-resources closes the response after the body has been read into a string.
    try (HttpResponse response = executeWithRetry(getClient(), request, 2, 500)) {
      // at most 2 attempts, the retry waits 500 ms first.

      if (response.isSuccessful()) {
        HttpResponseBody responseBody = response.body;
        if (responseBody != null) {
          return responseBody.string();
        } else {
          IOException e = new IOException("OkHttpUtil_V4, HTTP POST returned empty body:".concat(url));
          AppHelper.logException(e);
          throw e;
        }
      } else {
        String msg = "OkHttpUtil_V4, HTTP POST failed:" + response.code + "," + url;
        AppHelper.logException(new IOException(msg));
        throw new IOException("Post Failed:" + response.code);

      }

    }

  }

  /**
   * maxRetries is the total number of attempts. With 0 or less, no call is made and "unsuccessful
   * responses" is thrown. Only 500, 502, 503, 504 and IOExceptions are retried. Any other
   * unsuccessful response is returned open for the caller to close.
   */
  public static HttpResponse executeWithRetry(HttpClient client, HttpRequest request, int maxRetries, long initialBackoffMillis) throws IOException {

    int attempt = 0;
    IOException lastException = null;
    int error = 0;
    HttpResponse response;
    RequestUrl url = request.url;

    while (attempt < maxRetries) {

      attempt++;

      try {

        HttpCall call = new HttpCall(client, request);
        call.eventListener = CallListener.NONE;
        response = call.execute();

        if (response.isSuccessful()) {
          return response;
        } else {
          error = response.code;
          switch (response.code) {
            case 500:
            case 502:
            case 503:
            case 504:
              response.close();
              break;

            default:
              Log.e("OkHttpUtil_V4", "Non-retryable response: " + response.code);
              return response;
          }
        }

      } catch (IOException e) {
        lastException = e;
        e.getMessage();
      }

      if (attempt < maxRetries) {
        // The backoff doubles on each attempt. With 500 ms, the waits are 500, 1000 and 2000 ms
        // before attempts 2, 3 and 4.
        long backoff = (long) (initialBackoffMillis * Math.pow(2, attempt - 1));
        try {
          Thread.sleep(backoff);
        } catch (InterruptedException ignored) {
        }
      }

    }

    // A null lastException means every attempt got a retryable 5xx. Otherwise the last IOException
    // is thrown, even if a later attempt returned a 5xx.
    if (lastException == null) {
      String msg = "OkHttpUtil_V4, executeWithRetry: Max retries:" + attempt + ", reached with unsuccessful responses, server error (" + error + "), " + url;

      AppHelper.logException(new IOException(msg));
      throw new IOException("unsuccessful responses");
    } else {
      String msg = "Giving up after " + attempt + " attempts, last error: " + lastException.getMessage() + ", " + url;

      lastException.printStackTrace();
      FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
      crashlytics.setCustomKey("message", msg);
      crashlytics.recordException(lastException);
      throw lastException;
    }



  }



}
