package app.melnobex.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dormevo.melnobex.R;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The viewHolder for showing a friend account.
 */
public  final class FriendViewHolder extends RecyclerView.ViewHolder {

    public final TextView nameView;
    public final TextView emailView;
    public final TextView statusView;
    public final Button actionButton;

    /**
     * Each view is looked up once here, not on every bind. If an id is missing from
     * list_item_friend, its field is null.
     */
    public FriendViewHolder(View view) {
        super(view);

        // Initialize UI components
        nameView = view.findViewById(R.id.itemName); // TextView for friend's name
        emailView = view.findViewById(R.id.itemEmail); // TextView for friend's email
        statusView = view.findViewById(R.id.statusView); // TextView for friend's status
        actionButton = view.findViewById(R.id.btnAction); // Button for friend actions
    }

}
