/*
 * An ApiTask with two modes. Mode 0 fetches the friend list by GET, and any other mode downloads
 * sync data by POSTing an empty JSON object. call performs the request and returns the raw body,
 * isValidResponse checks the body's shape, parseSuccess turns it into an ApiResponse with status
 * "1", and parseFailure hands the text to ResponseParser. The source object must match the mode:
 * parseSuccess casts it to Gson in mode 0 and to ShiftApiClient otherwise.
 */
package com.dormevo.melnobex.service;

import okhttp3.ResponseBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.common.AppHelper;
import com.dormevo.product.bean.ApiResponse;
import com.dormevo.sync.bean.TransferData;
import com.dormevo.sync.bean.TransferVersion;

import com.google.gson.Gson;
import app.net.OkHttpUtil;
import app.net.RequestInterceptor;
import parser.ResponseParser;
import task.ApiTask;
import app.util.DateUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DownloadApiTask implements ApiTask {
    /**
     * Read only by parseSuccess: a Gson in mode 0 and a ShiftApiClient in any other mode.
     */
    public final Object source;
    /**
     * 0 selects the friend-list GET; any other value selects the sync download POST.
     */
    public final int mode;

    public DownloadApiTask(Object source, int mode) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final String call() {
        // Every throwable, checked ones included, leaves through sneakyThrow unchanged, because
        // call declares no exception.
        try {
            MediaType mediaType = null;
            switch (this.mode) {
                case 0: {
                    OkHttpClient defaultClient = OkHttpUtil.client;
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url("https://util.server.example/melnobex/friendService/fetch.action");
                    requestBuilder.method("GET", null);
                    Request request = requestBuilder.build();
                    // Runs on the shared client from getClient, not on the syncClient built in the
                    // other branch.
                    Response response = OkHttpUtil.executeWithRetry(OkHttpUtil.getClient(), request, 2, 500L);
                    int code = response.code();
                    String json;
                    try {
                        // A status outside 200..299 is reported through AppHelper.recordException
                        // and then thrown, so callers see a message such as "Get Failed:503".
                        if (!response.isSuccessful()) {
                            AppHelper.recordException(new IOException("OkHttpUtil_V4, HTTP GET failed:" + code
                                    + ",https://util.server.example/melnobex/friendService/fetch.action"));
                            throw new IOException("Get Failed:" + code);
                        }
                        ResponseBody responseBody = response.body();
                        if (responseBody == null) {
                            IOException e = new IOException("OkHttpUtil_V4, HTTP GET returned empty body:"
                                    .concat("https://util.server.example/melnobex/friendService/fetch.action"));
                            AppHelper.recordException(e);
                            throw e;
                        }
                        json = responseBody.string();
                    } catch (Throwable e) {
                        try {
                            response.close();
                        } catch (Throwable closeError) {
                            e.addSuppressed(closeError);
                        }
                        throw e;
                    }
                    // Closed only after string() has consumed the whole body, which releases the
                    // connection.
                    response.close();
                    return json;
                }
                default: {
                    HashMap params = new HashMap<>();
                    // An empty map serializes to "{}", so this POST always carries an empty JSON
                    // object.
                    String requestJson = new Gson().toJson(params);
                    OkHttpClient defaultClient = OkHttpUtil.client;
                    try {
                        mediaType = MediaType.get("application/json; charset=utf-8");
                    } catch (IllegalArgumentException e) {
                        // the media type stays null when it cannot be parsed
                    }
                    RequestBody requestBody = RequestBody.create(mediaType, requestJson);
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url("https://util.server.example/melnobex/syncDataV2Service/downloadData.action");
                    requestBuilder.method("POST", requestBody);
                    Request request = requestBuilder.build();
                    Class<OkHttpUtil> utilClass = OkHttpUtil.class;
                    OkHttpClient syncClient;
                    // The sync client is built once, lazily, and shared through
                    // OkHttpUtil.syncClient. Locking on the OkHttpUtil class stops two threads
                    // from both building it. Later calls reuse the stored client, so changes to
                    // these builder settings only reach a client built after syncClient is null
                    // again.
                    synchronized (utilClass) {
                        if (OkHttpUtil.syncClient == null) {
                            synchronized (utilClass) {
                                if (OkHttpUtil.syncClient == null) {
                                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                                    clientBuilder.cookieJar(new okhttp3.JavaNetCookieJar(OkHttpUtil.cookieManager));
                                    TimeUnit unit = TimeUnit.SECONDS;
                                    // Timeouts are 15 s to connect, 10 s to write and 180 s to
                                    // read, so a slow download body has up to three minutes
                                    // between reads.
                                    clientBuilder.connectTimeout(15L, unit);
                                    clientBuilder.writeTimeout(10L, unit);
                                    clientBuilder.readTimeout(180L, unit);
                                    RequestInterceptor interceptor = OkHttpUtil.headerInterceptor;
                                    // Construction fails with IllegalArgumentException while
                                    // OkHttpUtil has no header interceptor. Because syncClient is
                                    // then still null, a later call tries to build the client
                                    // again.
                                    if (interceptor == null) {
                                        throw new IllegalArgumentException("interceptor == null");
                                    }
                                    clientBuilder.interceptors().add(interceptor);
                                    OkHttpUtil.applyServerSetting(clientBuilder);
                                    // OkHttp's own silent retry on connection failure is off;
                                    // retries come only from executeWithRetry below.
                                    clientBuilder.retryOnConnectionFailure(false);
                                    OkHttpUtil.syncClient = clientBuilder.build();
                                }
                            }
                        }
                        syncClient = OkHttpUtil.syncClient;
                    }
                    Response response = OkHttpUtil.executeWithRetry(syncClient, request, 1, 1000L);
                    String json;
                    try {
                        if (!response.isSuccessful()) {
                            AppHelper.recordException(new IOException("OkHttpUtil_V4, HTTP POST failed:" + response.code()
                                    + ",https://util.server.example/melnobex/syncDataV2Service/downloadData.action"));
                            // As in mode 0, the failure is recorded and then thrown, here as "Post
                            // Failed:" followed by the status code.
                            throw new IOException("Post Failed:" + response.code());
                        }
                        ResponseBody responseBody = response.body();
                        if (responseBody == null) {
                            IOException e = new IOException("OkHttpUtil_V4, HTTP POST returned empty body:"
                                    .concat("https://util.server.example/melnobex/syncDataV2Service/downloadData.action"));
                            AppHelper.recordException(e);
                            throw e;
                        }
                        json = responseBody.string();
                    } catch (Throwable e) {
                        try {
                            response.close();
                        } catch (Throwable closeError) {
                            e.addSuppressed(closeError);
                        }
                        throw e;
                    }
                    response.close();
                    return json;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final ApiResponse parseSuccess(String str) {
        ApiResponse data;
        switch (this.mode) {
            case 0:
                // In mode 0 the body is read with the Gson held in source, through
                // FriendListToken, into a List of Lists of Friend.
                FriendListToken friendListToken = new FriendListToken();
                ApiResponse friendResponse = new ApiResponse();
                friendResponse.setStatus("1");
                friendResponse.setData((List) ((Gson) source).fromJson(str, friendListToken));
                data = friendResponse;
                break;
            default:
                Gson gson = new Gson();
                // The download reply carries a tableList of table names and a transferDataMap from
                // each name to that table's JSON.
                TransferVersion transferVersion = gson.fromJson(str, TransferVersion.class);
                ArrayList arrayList = new ArrayList();
                // The empty list is attached before the loop, so transferVersion already holds the
                // decoded entries when the loop ends.
                transferVersion.setTransferDataList(arrayList);
                List<String> tableList = transferVersion.getTableList();
                Map<String, String> transferDataMap = transferVersion.getTransferDataMap();
                for (int i = 0; i < tableList.size(); i++) {
                    String table = tableList.get(i);
                    String tableJson = transferDataMap.get(table);
                    // Each table's JSON is decoded with the type ShiftApiClient resolves for its
                    // name, and tables that resolve to null are skipped. Example: a tableList of
                    // [a, b] where only a resolves gives a single TransferData entry.
                    Type resolveSyncDataType = ShiftApiClient.resolveSyncDataType((ShiftApiClient) source, table);
                    if (resolveSyncDataType != null) {
                        arrayList.add((TransferData) gson.fromJson(tableJson, resolveSyncDataType));
                    }
                }
                ApiResponse versionResponse = new ApiResponse();
                versionResponse.setStatus("1");
                versionResponse.setData(transferVersion);
                data = versionResponse;
                break;
        }
        return data;
    }

    @Override
    public final ApiResponse parseFailure(String str) {
        switch (this.mode) {
        }
        // The failure text is parsed the same way in every mode, by ResponseParser.parse.
        return ResponseParser.parse(str);
    }

    @Override
    public final boolean isValidResponse(Object obj) {
        String str = (String) obj;
        // Friend replies must be the JSON list of lists, empty ones too. Sync replies must contain "tableList", which
        // parseSuccess iterates.
        switch (this.mode) {
            case 0:
                // Example: "[]" and "[[...]]" pass, while an object reply such as "{...}" fails.
                return str.startsWith("[");
            default:
                return DateUtils.containsText(str, "tableList");
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as is; the
        // RuntimeException return type only lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
