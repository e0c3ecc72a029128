package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import app.common.AppHelper;
import app.net.AppPreferences;
import app.task.Task;

import com.dormevo.melnobex.LoginActivity;
import com.dormevo.melnobex.R;
import com.dormevo.melnobex.service.FetchApiTask;
import com.dormevo.melnobex.service.ShiftApiClient;
import com.dormevo.product.bean.ApiResponse;
import com.dormevo.sync.bean.Account;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

import runnable.RunnableTask;

/**
 * Server login after the Google and Firebase sign-in. fetchData posts the account, with this
 * device, to the login endpoint off the UI thread; showResult stores the account the server
 * answers and opens MainActivity, or shows the login error on the login screen.
 */
public final class LoginAction implements Task {

    public final LoginActivity activity;
    public final Account account;
    public ApiResponse response;

    public LoginAction(LoginActivity activity, Account account) {
        this.activity = activity;
        this.account = account;
    }

    /**
     * Keeps the signed-in account where AppPreferences.getAccount reads it back.
     */
    public static void storeAccount(Context context, Account account) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong("prefAccountId", account.getId());
        editor.putLong("prefDeviceId", account.getDevice().getId());
        editor.putString("prefLoginEmail", account.getEmail());
        editor.putString("prefLoginName", account.getUserName());
        editor.commit();
    }

    @Override
    public void fetchData() {
        activity.progressHelper.postOnMainThread(2);
        account.setDevice(new AppPreferences(activity).getDevice());
        Gson gson = new Gson();
        HashMap<String, Object> params = new HashMap<>();
        params.put("account", account);
        try {
            response = new ShiftApiClient(activity).request(2, 500L,
                    new FetchApiTask(gson.toJson(params), gson, 2));
        } catch (IOException e) {
            AppHelper.logException(e);
        }
    }

    @Override
    public void showResult() {
        // Anything but status "1" (no reply, or a reply without the account) leaves the user on
        // the login screen with the button back, as a failed Firebase sign-in does.
        if (response != null && "1".equals(response.getStatus())) {
            activity.progressHelper.postOnMainThread(3);
            storeAccount(activity, (Account) response.getData());
            activity.progressHelper.postOnMainThread(4);
            new RunnableTask(activity, 4).run();
        } else {
            activity.signInButton.setVisibility(View.VISIBLE);
            activity.progressIndicator.setIndeterminate(false);
            activity.progressIndicator.setProgress(0);
            activity.errorText.setVisibility(View.VISIBLE);
            activity.errorText.setText(R.string.error_login);
        }
    }
}
