package presenter;

import android.content.Context;

import com.dormevo.product.bean.ApiResponse;

import java.io.IOException;

import app.data.db.DatabaseAccessor;
import app.data.db.ShiftDao;
import app.net.AppPreferences;
import task.ApiTask;

/**
 * Base of the DAOs and of the API client. Kind 2 (the DAOs) opens the database through one
 * DatabaseAccessor; any other kind (0, the API client) has no accessor. Each instance reads the
 * default preferences through one AppPreferences.
 */
public class ShiftRepeatPresenter {

    public final Context context;

    /**
     * The accessor of kind 2; null for any other kind.
     */
    public final DatabaseAccessor accessor;

    /**
     * The same accessor as accessor, under the name part of the callers use.
     */
    public final DatabaseAccessor database;

    /**
     * The same accessor as accessor, under the name the screens that queue writes use.
     */
    public final DatabaseAccessor taskRunner;

    /**
     * The DAO the screens update edited rows with; null when there is no accessor.
     */
    public final ShiftDao syncDatabase;

    public final AppPreferences preferences;

    /**
     * The same preferences as preferences, under the name part of the callers use.
     */
    public final AppPreferences appPreferences;

    public ShiftRepeatPresenter(Context context, int kind) {
        this.context = context;
        AppPreferences appPreferences = new AppPreferences(context);
        this.preferences = appPreferences;
        this.appPreferences = appPreferences;
        DatabaseAccessor databaseAccessor = kind == 2 ? new DatabaseAccessor() : null;
        this.accessor = databaseAccessor;
        this.database = databaseAccessor;
        this.taskRunner = databaseAccessor;
        this.syncDatabase = databaseAccessor != null ? databaseAccessor.getShiftDao() : null;
    }

    /**
     * Runs task up to attempts times. A reply the task accepts is parsed by parseSuccess, any
     * other reply by parseFailure. When the call fails with an IOException and attempts remain,
     * the account logs in again, and the call is repeated after backoffMs; the last failure is
     * thrown.
     */
    public ApiResponse request(int attempts, long backoffMs, ApiTask task) throws IOException {
        for (int attempt = 1; ; attempt++) {
            try {
                String reply = task.call();
                return task.isValidResponse(reply) ? task.parseSuccess(reply) : task.parseFailure(reply);
            } catch (IOException e) {
                if (attempt >= attempts) {
                    throw e;
                }
                reloginAccount();
                try {
                    Thread.sleep(backoffMs);
                } catch (InterruptedException interrupted) {
                    throw e;
                }
            }
        }
    }

    /**
     * The same as request.
     */
    public ApiResponse submit(int attempts, long backoffMs, ApiTask task) throws IOException {
        return request(attempts, backoffMs, task);
    }

    /**
     * The same as request.
     */
    public ApiResponse postWithRetry(int attempts, long backoffMs, ApiTask task) throws IOException {
        return request(attempts, backoffMs, task);
    }

    /**
     * Logs the stored account in again before a failed request is repeated. The API client
     * overrides it; a DAO has nothing to log in.
     */
    public void reloginAccount() throws IOException {
    }
}
