/*
 * Talks to the shift server through the shared OkHttp helper. The constructor stamps identity
 * headers onto the static header interceptor, so building any instance affects every later
 * request. The upload methods wrap their payload in a one-key JSON object and hand it, inside a
 * task object, to the inherited request method. getDataType tells Gson which typed shape to expect
 * for each named table in transferred data.
 */
package com.dormevo.melnobex.service;

import android.content.Context;

import app.net.AppPreferences;
import app.net.RequestInterceptor;
import app.net.OkHttpUtil;
import app.util.AppUtils;
import app.util.DateUtils;

import com.dormevo.product.bean.ApiResponse;
import com.dormevo.melnobex.R;
import com.dormevo.sync.bean.Account;
import com.dormevo.sync.bean.TransferVersion;
import com.google.gson.reflect.TypeToken;

import com.google.gson.Gson;

import presenter.ShiftRepeatPresenter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public final class ShiftApiClient extends ShiftRepeatPresenter {
    public ShiftApiClient(Context context) {
        super(context, 0);
        // The User-Agent becomes the appId string, a slash, then the app version name.
        String string = context.getString(R.string.appId);
        StringBuilder sb = new StringBuilder();
        sb.append(string);
        sb.append("/");
        sb.append(AppUtils.getAppVersionName(context));
        RequestInterceptor headerStore = OkHttpUtil.headerInterceptor;
        // The header map lives on a static interceptor shared across threads, so the write holds
        // the map's lock.
        synchronized ((HashMap) headerStore.payload) {
            ((HashMap) headerStore.payload).put("User-Agent", sb.toString());
        }
        OkHttpUtil.setHeader("X-App-Identifier", context.getPackageName());
    }

    public static final Type getDataType(ShiftApiClient shiftApiClient, String str) {
        // Maps a table name to the Gson type for its transfer data. Any unmatched name gives null,
        // and a null name throws NullPointerException from the string switch.
        switch (str) {
            case "HOLIDAY_DETAIL":
                return new HolidayDetailTransferDataToken().getType();
            case "HOLIDAY_MASTER":
                return new HolidayMasterTransferDataToken().getType();
            case "PREFERENCE":
                return new PreferenceTransferDataToken().getType();
            case "SHIFT_CALENDAR":
                return new ShiftCalendarTransferDataToken().getType();
            case "SHIFT_PATTERN":
                return new ShiftPatternTransferDataToken().getType();
            case "SHIFT_SETTING":
                return new ShiftSettingTransferDataToken().getType();
            default:
                return null;
        }
    }

    @Override // presenter.ShiftRepeatPresenter
    public final void reloginAccount() throws IOException {
        // The relogin reads the stored account from AppPreferences; constructing a client first
        // re-applies the identity headers before the post.
        Context context = (Context) this.context;
        AppPreferences appPreferences = new AppPreferences(context);
        new ShiftApiClient(context);
        Account account = appPreferences.getAccount();
        Gson converter = new Gson();
        HashMap hashMap = new HashMap();
        // The stored account is sent nested under a single "account" key, so the body is
        // {"account": {...}}.
        hashMap.put("account", account);
        String postJson = OkHttpUtil.postJson("https://util.shiftapp.example/melnobex/accountService/relogin.action", converter.toJson(hashMap));
        ApiResponse apiResponse = new ApiResponse();
        // A reply that contains a userName key counts as success and is parsed back into an
        // Account with status "1". Any other reply is kept verbatim as the status text.
        if (DateUtils.containsKey(postJson, "userName")) {
            apiResponse.setStatus("1");
            apiResponse.setData(converter.fromJson(postJson, new TypeToken<Account>() {
            }));
            return;
        }
        apiResponse.setStatus(postJson);
    }

    public ApiResponse uploadPurchases(ArrayList list) throws IOException {
        Gson converter = new Gson();
        HashMap hashMap = new HashMap();
        // The body has the shape {"purchasesList": [...]}; for example, two purchases serialize as
        // a two-element array under that key. The upload methods pass the same 2 and 500L to the
        // inherited request; only the task object and its JSON differ.
        hashMap.put("purchasesList", list);
        String json = converter.toJson(hashMap);
        return request(2, 500L, new FetchApiTask(json, converter, 0));
    }

    public ApiResponse uploadTransferVersion(TransferVersion transferVersion) throws IOException {
        Gson converter = new Gson();
        HashMap hashMap = new HashMap();
        // The version object is nested under a transferVersion key before serializing, giving
        // {"transferVersion": {...}}.
        hashMap.put("transferVersion", transferVersion);
        return request(2, 500L, new UpdateApiTask(converter.toJson(hashMap), 3));
    }

    /**
     * The name DownloadApiTask uses for getDataType.
     */
    public static final Type resolveSyncDataType(ShiftApiClient shiftApiClient, String str) {
        return getDataType(shiftApiClient, str);
    }
}
