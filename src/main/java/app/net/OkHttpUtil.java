/*
 * Builds one shared OkHttpClient on first use, with a cookie jar, fixed timeouts, an interceptor
 * that adds stored headers, and an optional rewrite of scheme, host and port. postJson sends a
 * JSON body through executeWithRetry, which repeats the call on IO errors and on the server error
 * codes 500, 502, 503 and 504, waiting longer before each retry. setHeader edits the header map
 * the interceptor reads, so it affects every later request.
 */
package app.net;

import okhttp3.RequestBody;

import okhttp3.Request;

import app.common.AppHelper;

import okhttp3.JavaNetCookieJar;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.HttpUrl;


import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public abstract class OkHttpUtil {

  /**
   * Built with kind 0 and a HashMap payload; setHeader and the interceptor lock that same map.
   */
  public static final  RequestInterceptor headerInterceptor = new RequestInterceptor();
  /**
   * A null store makes CookieManager use its built-in in-memory store; every cookie is accepted
   * and kept for the process lifetime.
   */
  public static final CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
  public static OkHttpClient client, syncClient;

  public static OkHttpClient getClient() {
    // Double-checked creation: only the first caller that finds client null inside the lock builds
    // it, and later calls reuse that instance.
    if (client == null) {
      synchronized (OkHttpUtil.class) {
        if (client == null) {
          OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
          clientBuilder.cookieJar(new JavaNetCookieJar(cookieManager));
          TimeUnit cc = TimeUnit.SECONDS;
          clientBuilder.connectTimeout(15L, cc);
          clientBuilder.writeTimeout(15L, cc);
          clientBuilder.readTimeout(30L, cc);
          if (headerInterceptor == null) {
            throw new IllegalArgumentException("interceptor == null");
          }
          // Added before applyServerSetting's interceptor, so headers are set first and the
          // rewritten URL is applied last.
          clientBuilder.interceptors().add(headerInterceptor);
          applyServerSetting(clientBuilder);
          // With OkHttp's own retry turned off, repeats come only from executeWithRetry.
          clientBuilder.retryOnConnectionFailure(false);
          client = clientBuilder.build();
        }
      }
    }
    return client;
  }

  /**
   * Entries stay until overwritten under the same key; there is no way here to remove one.
   */
  public static void setHeader(String key, String value) {
    synchronized ((HashMap) headerInterceptor.payload) {
      ((HashMap) headerInterceptor.payload).put(key, value);
    }
  }

  public static String postJson(String url, String body) throws IOException {

    MediaType mediaType = null;
    try {
      // If the media type string were rejected, mediaType stays null and the body is sent without
      // a content type.
      mediaType = MediaType.get("application/json; charset=utf-8");
    } catch (IllegalArgumentException ignored) {
    }
    RequestBody requestBody = RequestBody.create(mediaType, body);

    Request.Builder requestBuilder = new Request.Builder();
    requestBuilder.url(url);
    requestBuilder.method("POST", requestBody);
    Request request = requestBuilder.build();

    try (Response response = executeWithRetry(getClient(), request, 2, 500)) {
      // at most 2 attempts, the retry waits 500 ms first.

      if (response.isSuccessful()) {
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
          return responseBody.string();
        } else {
          IOException e = new IOException("OkHttpUtil_V4, HTTP POST returned empty body:".concat(url));
          AppHelper.logException(e);
          throw e;
        }
      } else {
        // Only a non-retryable status reaches here, because exhausted 5xx retries throw inside
        // executeWithRetry.
        String msg = "OkHttpUtil_V4, HTTP POST failed:" + response.code() + "," + url;
        AppHelper.logException(new IOException(msg));
        throw new IOException("Post Failed:" + response.code());

      }

    }

  }

  /**
   * maxRetries counts total attempts. A returned response is either successful or a non-retryable
   * error, and the caller must close it; otherwise an IOException is thrown.
   */
  public static Response executeWithRetry(OkHttpClient client, Request request, int maxRetries, long initialBackoffMillis) throws IOException {

    int attempt = 0;
    IOException lastException = null;
    int error = 0;
    Response response;
    HttpUrl url = request.url();

    while (attempt < maxRetries) {

      attempt++;

      try {

        Call call = client.newCall(request);
        response = call.execute();

        if (response.isSuccessful()) {
          return response;
        } else {
          error = response.code();
          switch (response.code()) {
            case 500:
            case 502:
            case 503:
            case 504:
              // Closed before the next attempt so its connection is released.
              response.close();
              break;

            default:
              Log.e("OkHttpUtil_V4", "Non-retryable response: " + response.code());
              return response;
          }
        }

      } catch (IOException e) {
        // A later 5xx does not clear this, so the final throw prefers the last IO error over a
        // server code.
        lastException = e;
        e.getMessage();
      }

      if (attempt < maxRetries) {
        // The wait doubles each time: with 500 ms and three attempts, the waits are 500 ms then
        // 1000 ms, and none follows the last attempt.
        long backoff = (long) (initialBackoffMillis * Math.pow(2, attempt - 1));
        try {
          Thread.sleep(backoff);
        } catch (InterruptedException ignored) {
        }
      }

    }

    // Reached when every attempt returned a retryable server error, or when maxRetries is 0 or
    // less and no call was made, leaving error at 0.
    if (lastException == null) {
      String msg = "OkHttpUtil_V4, executeWithRetry: Max retries:" + attempt + ", reached with unsuccessful responses, server error (" + error + "), " + url;

      AppHelper.logException(new IOException(msg));
      throw new IOException("unsuccessful responses");
    } else {
      String msg = "Giving up after " + attempt + " attempts, last error: " + lastException.getMessage() + ", " + url;

      lastException.printStackTrace();
      // The failure is recorded in Crashlytics with the summary as a custom key, then the original
      // exception is rethrown.
      FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
      crashlytics.setCustomKey("message", msg);
      crashlytics.recordException(lastException);
      throw lastException;
    }



  }



  /**
   * Points the client at the server named by the Java system property "melnobex.server" (for
   * example http://127.0.0.1:8931): every request keeps its path and query and takes the scheme,
   * host and port from it. Unset, the requests keep the URLs the code names.
   */
  public static void applyServerSetting(OkHttpClient.Builder clientBuilder) {
    String server = System.getProperty("melnobex.server");
    if (server == null || server.isEmpty()) {
      return;
    }
    // A malformed property value makes HttpUrl.get throw IllegalArgumentException, which surfaces
    // from getClient.
    HttpUrl base = HttpUrl.get(server);
    clientBuilder.interceptors().add(chain -> {
      Request request = chain.request();
      HttpUrl url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
      return chain.proceed(request.newBuilder().url(url).build());
    });
  }

}
