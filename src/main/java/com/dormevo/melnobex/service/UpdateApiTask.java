/*
 * An ApiTask that POSTs a prepared JSON body to one of four endpoints picked by kind: data-version
 * update (0), friend invite (1), friend approve (2), and sync data upload for any other value.
 * Replies are not decoded; for every kind, parseSuccess puts the raw reply text into the
 * ApiResponse status. isValidResponse accepts any text except for kind 2, which needs "shiftName",
 * and parseFailure defers to ResponseParser.
 */
package com.dormevo.melnobex.service;

import com.dormevo.product.bean.ApiResponse;

import app.net.OkHttpUtil;
import parser.ResponseParser;
import task.ApiTask;
import app.util.DateUtils;

import java.io.IOException;

public final class UpdateApiTask implements ApiTask {
    public final String body;
    public final int kind;

    public UpdateApiTask(String body, int kind) {
        this.kind = kind;
        this.body = body;
    }

    @Override
    public final String call() throws IOException {
        switch (this.kind) {
            case 0:
                return OkHttpUtil.postJson("https://util.server.example/melnobex/accountService/updateDataVersion.action", this.body);
            case 1:
                return OkHttpUtil.postJson("https://util.server.example/melnobex/friendService/invite.action", this.body);
            case 2:
                return OkHttpUtil.postJson("https://util.server.example/melnobex/friendService/approve.action", this.body);
            default:
                return OkHttpUtil.postJson("https://util.server.example/melnobex/syncDataV2Service/uploadData.action", this.body);
        }
    }

    @Override
    public final ApiResponse parseSuccess(String str) {
        switch (this.kind) {
            case 0:
                ApiResponse versionResponse = new ApiResponse();
                // Example: a reply body of "1" becomes status "1"; no data is attached for any
                // kind.
                versionResponse.setStatus(str);
                return versionResponse;
            case 1:
                ApiResponse inviteResponse = new ApiResponse();
                inviteResponse.setStatus(str);
                return inviteResponse;
            case 2:
                ApiResponse approveResponse = new ApiResponse();
                approveResponse.setStatus(str);
                return approveResponse;
            default:
                ApiResponse uploadResponse = new ApiResponse();
                uploadResponse.setStatus(str);
                return uploadResponse;
        }
    }

    @Override
    public final ApiResponse parseFailure(String str) {
        switch (this.kind) {
        }
        // Failure text is parsed the same way for every kind, by ResponseParser.parse.
        return ResponseParser.parse(str);
    }

    @Override
    public final boolean isValidResponse(Object obj) {
        String str = (String) obj;
        switch (this.kind) {
            case 0:
                // Kinds 0, 1 and the default accept any reply, so parseSuccess receives whatever
                // text the server sent.
                return true;
            case 1:
                return true;
            case 2:
                // An approve reply is only accepted when it contains "shiftName".
                return DateUtils.containsText(str, "shiftName");
            default:
                return true;
        }
    }
}
