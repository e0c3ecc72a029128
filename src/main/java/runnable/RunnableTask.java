package runnable;

import android.app.Activity;
import android.content.Intent;

import com.dormevo.melnobex.MainActivity;

/**
 * A step run on the UI thread of activity. Kind 4 opens MainActivity and closes the splash: the
 * splash posts it when there is no usable network, AccountLoadTask runs it after its load, and
 * LoginAction after the server login.
 */
public final class RunnableTask implements Runnable {

    public final Activity activity;
    public final int kind;

    public RunnableTask(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
