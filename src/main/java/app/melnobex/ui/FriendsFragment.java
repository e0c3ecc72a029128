package app.melnobex.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.task.TaskRunner;

import com.dormevo.melnobex.R;
import com.dormevo.melnobex.service.ShiftApiClient;
import com.google.android.material.textfield.TextInputLayout;

// Fragment responsible for managing and displaying friends and pending requests.
public class FriendsFragment extends ReportBaseFragment {

    /**
     * Kept because ScheduleLoader finds the recent, pending and blocked section containers through
     * it.
     */
    public View rootView;
    public TextInputLayout emailLayout;
    public EditText emailField;
    public RecyclerView recentList, pendingList, blockedList;
    public ShiftApiClient service;

    @Override
    public final void onActivityCreated(Bundle bundle) {
        // Initialize ApiClient for network requests
        super.onActivityCreated(bundle);
        // The service is assigned here; ScheduleLoader reads it during the load started from
        // onResume, which runs later in the lifecycle.
        this.service = new ShiftApiClient(this.activity);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Inflate the menu layout
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.menu_friend_list, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflate the fragment's layout
        this.rootView = layoutInflater.inflate(R.layout.fragment_friend_list, viewGroup, false);

        // Initialize the TextInputLayout, EditText, RecyclerViews, and Button for email input, lists, and actions
        this.emailField = this.rootView.findViewById(R.id.txtEmail);
        this.emailLayout = this.rootView.findViewById(R.id.layoutEmail);
        // These three lists are filled by ScheduleLoader mode 0.
        this.recentList = this.rootView.findViewById(R.id.recentFriends);
        this.pendingList = this.rootView.findViewById(R.id.pendingFriends);
        this.blockedList = this.rootView.findViewById(R.id.blockedFriends);

        // Set the click listener for the button to handle adding a friend
        ((Button) this.rootView.findViewById(R.id.btnAdd)).setOnClickListener(new EmailClickListener(this));
        return this.rootView;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Check if the menu item selected is the one associated with reloading the friend list
        if (menuItem.getItemId() == R.id.menu_reload) {
            // Create and execute a TaskRunner to load the friend list using ScheduleLoader
            TaskRunner taskRunner = new TaskRunner(new ScheduleLoader(this, 0), this.activity, 0);
            taskRunner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
            // Indicate that the menu item has been handled
            return true;
        }
        // Items other than reload go to the default handling.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onResume() {
        // Call the superclass onResume method first
        super.onResume();
        // Create and execute a TaskRunner to refresh the friend list when the fragment resumes
        TaskRunner taskRunner = new TaskRunner(new ScheduleLoader(this, 0), this.activity, 0);
        // Refreshes on every resume, so returning to the screen always fetches the lists again.
        taskRunner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

}
