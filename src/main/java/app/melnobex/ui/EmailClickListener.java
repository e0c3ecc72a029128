/*
 * Validates the address typed on the friends screen and, only when it passes, runs a MelnobexTask
 * with code 6 for it through TaskRunner on the thread-pool executor. Three checks run in order:
 * empty, general address shape, then the narrower gmail-only pattern. The first that fails puts
 * its message on the field's layout and refocuses the field, and nothing is sent.
 */
package app.melnobex.ui;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import app.melnobex.sync.MelnobexTask;
import app.task.TaskRunner;

import com.dormevo.melnobex.R;

import java.util.regex.Pattern;

public final class EmailClickListener implements View.OnClickListener {

    public final FriendsFragment fragment;

    public EmailClickListener(FriendsFragment friendsFragment) {
        this.fragment = friendsFragment;
    }

    @Override
    public void onClick(View view) {
        // All views and resources come from the fragment, so a click works only after the
        // fragment's onCreateView has assigned emailField and emailLayout.
        FriendsFragment friendsFragment = this.fragment;
        String obj = friendsFragment.emailField.getText().toString();
        if (TextUtils.isEmpty(obj)) {
            friendsFragment.emailLayout.setError(friendsFragment.resources.getString(R.string.friend_add_message));
            friendsFragment.emailField.requestFocus();
        } else if (!Patterns.EMAIL_ADDRESS.matcher(obj).matches()) {
            friendsFragment.emailLayout.setError(friendsFragment.resources.getString(R.string.invalid_email_address));
            friendsFragment.emailField.requestFocus();
        } else if (!Pattern.compile("[a-zA-Z0-9._-]+@gmail.com").matcher(obj).matches()) {
            friendsFragment.emailLayout.setError(friendsFragment.resources.getString(R.string.friend_non_gmail));
            friendsFragment.emailField.requestFocus();
        } else {
            // Create and execute a TaskRunner configured with a MelnobexTask for the provided email address
            new TaskRunner(new MelnobexTask(6, friendsFragment, obj), friendsFragment.activity, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
            // Clear any previous error from the email field
            friendsFragment.emailLayout.setError(null);
        }
    }
}
