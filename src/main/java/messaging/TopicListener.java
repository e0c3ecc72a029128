package messaging;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Completion of the push-topic subscription started by activity. Kind 13 is the account topic
 * MainActivity subscribes to; a failed subscription is logged, since sync still runs on its
 * schedule without pushes.
 */
public final class TopicListener implements OnCompleteListener<Void> {

    public final Activity activity;
    public final int kind;

    public TopicListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        if (!task.isSuccessful()) {
            Log.w("TopicListener", "topic subscription failed", task.getException());
        }
    }
}
