/*
 * Shows a Snackbar on the login screen's main layout when a Play services Task completes. The
 * task's result is not read, so the message appears whether the task succeeded or failed.
 */
package app.shift.ui;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import com.dormevo.melnobex.LoginActivity;
import com.dormevo.melnobex.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class LoginCompleteListener implements OnCompleteListener {
    public final LoginActivity activity;
    public final int action;

    public LoginCompleteListener(LoginActivity activity, int i) {
        action = i;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task2) {
        // Action 0 reports a sign-out; every other value reports a disconnect.
        switch (action) {
            case 0:
                final View findViewById = activity.findViewById(R.id.mainLayout);
                Snackbar.make(findViewById, "SignOut success", Snackbar.LENGTH_LONG).show();
                return;
            default:
                final View findViewById2 = activity.findViewById(R.id.mainLayout);
                Snackbar.make(findViewById2, "disconnect success", Snackbar.LENGTH_LONG).show();
                return;
        }
    }
}
