/*
 * An ApiTask that POSTs a prepared JSON body through OkHttpUtil.postJson to one of five endpoints
 * chosen by kind. These are purchase (0), shift-schedule fetch (1), login (2), data-version fetch
 * (3), and update-record-version fetch for any other value. isValidResponse first checks the reply
 * for a marker string. parseSuccess then decodes it with the supplied Gson into the type for that
 * kind and wraps it in an ApiResponse with status "1", while parseFailure defers to
 * ResponseParser.
 */
package com.dormevo.melnobex.service;

import com.dormevo.product.bean.ApiResponse;
import com.dormevo.sync.bean.Account;
import com.dormevo.sync.bean.TransferVersion;

import com.google.gson.Gson;
import app.net.OkHttpUtil;
import parser.ResponseParser;
import task.ApiTask;
import app.util.DateUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class FetchApiTask implements ApiTask {
    /**
     * The JSON request body, sent unchanged to whichever endpoint kind selects.
     */
    public final String body;
    public final int kind;
    /**
     * Read only by parseSuccess.
     */
    public final Gson gson;

    public FetchApiTask(String body, Gson gson, int kind) {
        this.kind = kind;
        this.body = body;
        this.gson = gson;
    }

    @Override
    public final String call() throws IOException {
        switch (this.kind) {
            case 0:
                return OkHttpUtil.postJson("https://util.server.example/melnobex/accountService/purchase.action", this.body);
            case 1:
                return OkHttpUtil.postJson("https://util.server.example/melnobex/shiftScheduleService/fetch.action", this.body);
            case 2:
                return OkHttpUtil.postJson("https://util.server.example/melnobex/accountService/login.action", this.body);
            case 3:
                return OkHttpUtil.postJson("https://util.server.example/melnobex/accountService/fetchDataVersion.action", this.body);
            default:
                return OkHttpUtil.postJson("https://util.server.example/melnobex/syncDataV2Service/fetchUpdateRecordVersion.action", this.body);
        }
    }

    @Override
    public final ApiResponse parseSuccess(String str) {
        switch (this.kind) {
            case 0:
                GooglePurchaseListToken googlePurchaseListToken = new GooglePurchaseListToken();
                ApiResponse purchaseResponse = new ApiResponse();
                purchaseResponse.setStatus("1");
                // GooglePurchaseListToken keeps the element type, so the list holds GooglePurchase
                // objects rather than Gson's generic maps.
                purchaseResponse.setData((List) this.gson.fromJson(str, googlePurchaseListToken));
                return purchaseResponse;
            case 1:
                ShiftScheduleListToken shiftScheduleListToken = new ShiftScheduleListToken();
                ApiResponse scheduleResponse = new ApiResponse();
                scheduleResponse.setStatus("1");
                // Decoded through ShiftScheduleListToken as an ArrayList of ShiftSchedule.
                scheduleResponse.setData((ArrayList) this.gson.fromJson(str, shiftScheduleListToken));
                return scheduleResponse;
            case 2:
                ApiResponse loginResponse = new ApiResponse();
                loginResponse.setStatus("1");
                loginResponse.setData(this.gson.fromJson(str, Account.class));
                return loginResponse;
            // Kinds 2 and 3 both decode into the sync Account bean, so the data-version reply is
            // read as an account record.
            case 3:
                ApiResponse dataVersionResponse = new ApiResponse();
                dataVersionResponse.setStatus("1");
                dataVersionResponse.setData(this.gson.fromJson(str, Account.class));
                return dataVersionResponse;
            default:
                ApiResponse recordVersionResponse = new ApiResponse();
                recordVersionResponse.setStatus("1");
                recordVersionResponse.setData(this.gson.fromJson(str, TransferVersion.class));
                return recordVersionResponse;
        }
    }

    @Override
    public final ApiResponse parseFailure(String str) {
        switch (this.kind) {
        }
        return ResponseParser.parse(str);
    }

    @Override
    public final boolean isValidResponse(Object obj) {
        String str = (String) obj;
        switch (this.kind) {
            case 0:
                // A purchase reply must mention "packageName", a field of the purchase list.
                return DateUtils.containsText(str, "packageName");
            case 1:
                // A schedule reply must be a JSON array, even an empty "[]".
                return str.startsWith("[");
            case 2:
                // Kinds 2 and 3 both require "userName", matching their shared decoding into
                // Account.
                return DateUtils.containsText(str, "userName");
            case 3:
                return DateUtils.containsText(str, "userName");
            default:
                // Any other kind must contain "tableList", which TransferVersion carries.
                return DateUtils.containsText(str, "tableList");
        }
    }
}
