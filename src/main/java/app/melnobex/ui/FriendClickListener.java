package app.melnobex.ui;

import android.os.AsyncTask;
import android.view.View;

import app.holiday.MultiTask;
import app.shift.ui.MultiTypeAdapter;
import app.task.TaskRunner;

import com.dormevo.melnobex.bean.Friend;

// Click listener for handling user interactions on friend items in a RecyclerView.
public final class FriendClickListener implements View.OnClickListener {

    public final FriendViewHolder viewHolder;
    public final MultiTypeAdapter adapter;

    public FriendClickListener(MultiTypeAdapter adapter, FriendViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        // Retrieve the friend associated with the clicked item in the adapter
        MultiTypeAdapter adapter = this.adapter;

        // A j value of -1 makes the lookup fall back to c as the index.
        int position = viewHolder.getLayoutPosition();
       Friend friend = (Friend) adapter.items.get(position == -1 ? viewHolder.getAdapterPosition() : position);

        // The cast holds because ScheduleLoader builds this adapter with the FriendsFragment as
        // its owner.
        FriendsFragment fragment = (FriendsFragment) adapter.source;
        String email = friend.getEmail();
        // Create and execute a TaskRunner configured with a MultiTask initialized with the FriendsFragment, friend's email, and an action code (22)
       TaskRunner taskRunner = new TaskRunner(new MultiTask(fragment, email, 22, false), fragment.activity, 0);
        taskRunner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
}
