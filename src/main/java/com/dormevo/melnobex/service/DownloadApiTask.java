package com.dormevo.melnobex.service;

import Y2.A_2;
import Y2.q_2;
import Y2.r_2;
import Y2.s_2;
import Y2.w_2;
import Y2.y_2;

import app.AppHelper;
import com.dormevo.product.bean.ApiResponse;
import com.dormevo.sync.bean.TransferData;
import com.dormevo.sync.bean.TransferVersion;
import com.google.gson.reflect.TypeToken;

import h2.m_2;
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

/**
 * Fetches friends in mode 0 and downloads sync data in any other mode. The type of source depends
 * on mode: parseSuccess casts it to m_2 in mode 0 and to ShiftApiClient otherwise. A mismatch
 * throws ClassCastException.
 */
public final class DownloadApiTask implements ApiTask {
    public final Object source;
    public final int mode;

    public DownloadApiTask(Object source, int mode) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final String call() {
        try {
            // Left null if the content-type string fails to parse. The request body is then built
            // with a null media type instead of failing.
            q_2 mediaType = null;
            switch (this.mode) {
                case 0: {
                    s_2 defaultClient = OkHttpUtil.defaultClient;
                    M.e_2 requestBuilder = new M.e_2();
                    requestBuilder.z("https://util.server.example/melnobex/friendService/fetch.action");
                    requestBuilder.r("GET", null);
                    w_2 request = requestBuilder.b();
                    // Mode 0 uses the client from getClient() with arguments 2 and 500L. The
                    // download below uses its own shared syncClient with 1 and 1000L.
                    y_2 response = OkHttpUtil.executeWithRetry(OkHttpUtil.getClient(), request, 2, 500L);
                    int code = response.c;
                    String json;
                    try {
                        // A non-success code is first recorded through AppHelper, then thrown as
                        // an IOException that carries the code.
                        if (!response.c()) {
                            AppHelper.recordException(new IOException("OkHttpUtil_V4, HTTP GET failed:" + code
                                    + ",https://util.server.example/melnobex/friendService/fetch.action"));
                            throw new IOException("Get Failed:" + code);
                        }
                        A_2 responseBody = response.j;
                        // A missing body is recorded and thrown rather than returned as empty
                        // text.
                        if (responseBody == null) {
                            IOException e = new IOException("OkHttpUtil_V4, HTTP GET returned empty body:"
                                    .concat("https://util.server.example/melnobex/friendService/fetch.action"));
                            AppHelper.recordException(e);
                            throw e;
                        }
                        json = responseBody.h();
                    } catch (Throwable e) {
                        try {
                            response.close();
                        } catch (Throwable closeError) {
                            e.addSuppressed(closeError);
                        }
                        throw e;
                    }
                    // The success path closes the response too, but only after the body text has
                    // been read.
                    response.close();
                    return json;
                }
                default: {
                    // The request is built from an empty params map.
                    HashMap params = new HashMap<>();
                    String requestJson = new m_2().d(params);
                    s_2 defaultClient = OkHttpUtil.defaultClient;
                    try {
                        mediaType = q_2.a("application/json; charset=utf-8");
                    } catch (IllegalArgumentException e) {
                        // the media type stays null when it cannot be parsed
                    }
                    G.d_2 requestBody = G.d_2.b(mediaType, requestJson);
                    M.e_2 requestBuilder = new M.e_2();
                    requestBuilder.z("https://util.server.example/melnobex/syncDataV2Service/downloadData.action");
                    requestBuilder.r("POST", requestBody);
                    w_2 request = requestBuilder.b();
                    Class<OkHttpUtil> utilClass = OkHttpUtil.class;
                    s_2 syncClient;
                    // The shared sync client is created lazily under the OkHttpUtil class lock.
                    // Only the first call that finds it null builds it, and every later call
                    // reuses the same instance.
                    synchronized (utilClass) {
                        if (OkHttpUtil.syncClient == null) {
                            synchronized (utilClass) {
                                if (OkHttpUtil.syncClient == null) {
                                    r_2 clientBuilder = new r_2();
                                    clientBuilder.h = new A1.c_2(OkHttpUtil.listener, 29);
                                    TimeUnit unit = TimeUnit.SECONDS;
                                    clientBuilder.s = Z2.c_2.d(15L);
                                    clientBuilder.u = Z2.c_2.d(10L);
                                    clientBuilder.t = Z2.c_2.d(180L);
                                    RequestInterceptor interceptor = OkHttpUtil.interceptor;
                                    // The client cannot be built without OkHttpUtil.interceptor.
                                    // If it is null, this throws and syncClient stays null, so the
                                    // next call tries again.
                                    if (interceptor == null) {
                                        throw new IllegalArgumentException("interceptor == null");
                                    }
                                    clientBuilder.d.add(interceptor);
                                    // The builder settings are fixed at creation. Changing them
                                    // later has no effect until syncClient is reset.
                                    clientBuilder.r = false;
                                    OkHttpUtil.syncClient = new s_2(clientBuilder);
                                }
                            }
                        }
                        syncClient = OkHttpUtil.syncClient;
                    }
                    // Uses the shared sync client with arguments 1 and 1000L, not the 2 and 500L
                    // of the friend fetch.
                    y_2 response = OkHttpUtil.executeWithRetry(syncClient, request, 1, 1000L);
                    String json;
                    try {
                        if (!response.c()) {
                            AppHelper.recordException(new IOException("OkHttpUtil_V4, HTTP POST failed:" + response.c
                                    + ",https://util.server.example/melnobex/syncDataV2Service/downloadData.action"));
                            throw new IOException("Post Failed:" + response.c);
                        }
                        A_2 responseBody = response.j;
                        if (responseBody == null) {
                            IOException e = new IOException("OkHttpUtil_V4, HTTP POST returned empty body:"
                                    .concat("https://util.server.example/melnobex/syncDataV2Service/downloadData.action"));
                            AppHelper.recordException(e);
                            throw e;
                        }
                        json = responseBody.h();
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
            // Rethrows checked exceptions such as IOException unwrapped, even though call()
            // declares none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final ApiResponse parseSuccess(String str) {
        ApiResponse data;
        switch (this.mode) {
            case 0:
                FriendListToken friendListToken = new FriendListToken();
                ApiResponse friendResponse = new ApiResponse();
                friendResponse.setStatus("1");
                friendResponse.setData((List) ((m_2) source).b(str, new TypeToken(friendListToken.b)));
                data = friendResponse;
                break;
            default:
                m_2 gson = new m_2();
                // In the sync reply, tableList names the tables, and transferDataMap holds each
                // table's JSON under its name.
                TransferVersion transferVersion = (TransferVersion) gson.b(str, new TypeToken(TransferVersion.class));
                ArrayList arrayList = new ArrayList();
                // The list is attached before it is filled, so transferVersion returns with every
                // parsed table in it.
                transferVersion.setTransferDataList(arrayList);
                List<String> tableList = transferVersion.getTableList();
                Map<String, String> transferDataMap = transferVersion.getTransferDataMap();
                for (int i = 0; i < tableList.size(); i++) {
                    String table = tableList.get(i);
                    String tableJson = transferDataMap.get(table);
                    // Each table's JSON is parsed with the type resolveSyncDataType gives for that
                    // table name. Tables it returns null for are skipped, so the list can be
                    // shorter than tableList.
                    Type resolveSyncDataType = ShiftApiClient.resolveSyncDataType((ShiftApiClient) source, table);
                    if (resolveSyncDataType != null) {
                        arrayList.add((TransferData) gson.b(tableJson, new TypeToken(resolveSyncDataType)));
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
        // The switch has no cases, so both modes parse failure text the same way.
        switch (this.mode) {
        }
        return ResponseParser.parse(str);
    }

    @Override
    public final boolean isValidResponse(Object obj) {
        String str = (String) obj;
        // Friend replies must contain "name". Sync replies must contain "tableList", which
        // parseSuccess iterates.
        switch (this.mode) {
            case 0:
                return DateUtils.containsText(str, "name");
            default:
                return DateUtils.containsText(str, "tableList");
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
