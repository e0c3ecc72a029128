package task;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import app.common.AppHelper;
import app.core.LoginAction;

import com.dormevo.melnobex.LoginActivity;
import com.dormevo.melnobex.service.FetchApiTask;
import com.dormevo.melnobex.service.ShiftApiClient;
import com.dormevo.product.bean.ApiResponse;
import com.dormevo.sync.bean.Account;
import com.google.gson.Gson;

import model.SyncParams;
import runnable.RunnableTask;

import java.io.IOException;
import java.util.HashMap;

/**
 * Refreshes the stored account at the server (data-version fetch) when the app starts online.
 * The refreshed account is stored and MainActivity opens; when the server no longer knows the
 * account the session is cleared and the login screen opens. Without a reply (server or network
 * down) MainActivity opens with what is stored, as it does offline.
 */
public final class AccountLoadTask extends AsyncTask<Void, Void, ApiResponse> {

    public final SyncParams params;
    public final Activity activity;

    public AccountLoadTask(SyncParams params, Activity activity) {
        this.params = params;
        this.activity = activity;
    }

    @Override
    protected final ApiResponse doInBackground(Void... voids) {
        Gson gson = new Gson();
        HashMap<String, Object> body = new HashMap<>();
        body.put("account", params.account);
        try {
            return new ShiftApiClient(activity).request(2, 500L,
                    new FetchApiTask(gson.toJson(body), gson, 3));
        } catch (IOException e) {
            AppHelper.logException(e);
            return null;
        }
    }

    @Override
    protected final void onPostExecute(ApiResponse response) {
        if (response == null) {
            new RunnableTask(activity, 4).run();
        } else if ("1".equals(response.getStatus())) {
            LoginAction.storeAccount(activity, (Account) response.getData());
            new RunnableTask(activity, 4).run();
        } else {
            AppHelper.clearSession(activity);
            Intent intent = new Intent();
            intent.setClass(activity, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finishAffinity();
        }
    }
}
