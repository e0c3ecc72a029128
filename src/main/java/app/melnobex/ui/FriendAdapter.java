/*
 * Binds a list of friend beans to recycler rows that show a name and an email. One adapter class
 * serves two lists, chosen by the location value given at construction. Location 0 leaves each
 * row's status view as the layout has it, and any other value also hides the status view. Both
 * hide the action button. Row count and inflated layout are the same for every location.
 */
package app.melnobex.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormevo.melnobex.R;
import com.dormevo.melnobex.bean.Friend;

import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

public final class FriendAdapter extends RecyclerView.Adapter {

    /**
     * Set once in the constructor; ScheduleLoader passes 0 for pending friends and 1 for blocked
     * friends.
     */
    public final int location;

    public final List friends;

    /**
     * The list is kept by reference, so later changes to it show only after the caller notifies
     * the adapter.
     */
    public FriendAdapter(List friends, int i) {
        this.location = i;
        this.friends = friends;
    }

    @Override
    public final int getItemCount() {
        switch (location) {
            // Return the number of friends in the list
            case 0:
                return this.friends.size();
            default:
                return this.friends.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        switch (location) {
            case 0:
                FriendViewHolder friendViewHolder = (FriendViewHolder) viewHolder;
                // Items are cast to Friend, so the list must hold only Friend beans; a
                // setVisibility value of 8 is View.GONE.
                Friend friend = (Friend) friends.get(i);
                // Set the friend's name
                friendViewHolder.nameView.setText(friend.getName());
                // Set the friend's email address
                friendViewHolder.emailView.setText(friend.getEmail());
                // Hide the button for this position
                friendViewHolder.actionButton.setVisibility(8);
                return;
            default:
                FriendViewHolder friendViewHolder2 = (FriendViewHolder) viewHolder;
                Friend friend2 = (Friend) friends.get(i);
                friendViewHolder2.nameView.setText(friend2.getName());
                friendViewHolder2.emailView.setText(friend2.getEmail());
                // Hide the status display
                friendViewHolder2.statusView.setVisibility(8);
                // Hide the button for this position
                friendViewHolder2.actionButton.setVisibility(8);
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (location) {
            // Inflate the layout for a friend item in the RecyclerView
            case 0:
                LayoutInflater inflater1 = LayoutInflater.from(parent.getContext());
                View view1 = inflater1.inflate(R.layout.list_item_friend, parent, false);
                return new FriendViewHolder(view1);
            default:
                LayoutInflater inflater2 = LayoutInflater.from(parent.getContext());
                View view2 = inflater2.inflate(R.layout.list_item_friend, parent, false);
                return new FriendViewHolder(view2);
        }
    }

}
