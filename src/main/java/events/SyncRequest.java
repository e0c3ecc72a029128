package events;

import app.net.OkHttpUtil;
import app.util.DateUtils;

import com.dormevo.melnobex.service.ShiftApiClient;
import com.dormevo.product.bean.ApiResponse;
import com.dormevo.sync.bean.TransferData;
import com.google.gson.Gson;

import java.io.IOException;

import parser.ResponseParser;
import task.ApiTask;

/**
 * The sync exchange of one table. kind holds the request JSON {"transferData": target}; the reply is
 * the server's TransferData for target's table, read with the type ShiftApiClient.getDataType gives
 * for that table.
 */
public final class SyncRequest implements ApiTask {
    public ShiftApiClient owner;
    public String kind;
    public Gson payload;
    public TransferData target;

    @Override
    public final String call() throws IOException {
        return OkHttpUtil.postJson("https://util.server.example/melnobex/syncDataV2Service/transferData.action", this.kind);
    }

    @Override
    public final ApiResponse parseSuccess(String str) {
        ApiResponse transferResponse = new ApiResponse();
        // As in the other tasks, the status "1" is set here; the reply only supplies the data.
        transferResponse.setStatus("1");
        transferResponse.setData((TransferData) this.payload.fromJson(str, ShiftApiClient.getDataType(this.owner, this.target.getTableName())));
        return transferResponse;
    }

    @Override
    public final ApiResponse parseFailure(String str) {
        return ResponseParser.parse(str);
    }

    /**
     * A reply is accepted only if it names its table; nothing is parsed here.
     */
    @Override
    public final boolean isValidResponse(Object obj) {
        return DateUtils.containsText((String) obj, "tableName");
    }
}
